/*
 * Turns IM responses for one open ChatActivity into changes to that activity's message list,
 * adapter and local database. Upload acknowledgements (CMD_UPMSG) find the local ChatEntity whose
 * id equals the response sequence number, then stamp it with the server time and mark it
 * delivered. Upload errors mark that entity as failed. Pushed messages (CMD_PUSHMSG) and offline
 * batches (CMD_OFFLINEMSG) from the current friend are built into incoming entities, appended to
 * activity.chatList, shown, and recorded in the database. Any exception inside onReceive is caught
 * and ignored, so a bad message stops the rest of that call without an error.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.receive.ImBroadcastReceiver;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;

import java.util.List;

import org.json.JSONObject;

import com.google.protobuf.GeneratedMessageV3;

/**
 * [广播]聊天消息接收
 */
public class ChatActivity$Chat_Receive_BroadCastReceiver extends
		ImBroadcastReceiver {

	/**
	 * [构造函数]
	 */
	public ChatActivity$Chat_Receive_BroadCastReceiver(ChatActivity activity) {
		super();
		// The receiver reads and changes the activity's chatList, chatAdapter, chatListView, imId
		// and friendUrl directly, so it must be registered only while that activity is alive.
		this.activity = activity;
	}

	ChatActivity activity;

	@Override
	public void onError(Context context, Donsonim.RspHeader rsp) {
		// Only failed uploads are handled; errors for other commands are ignored.
		if (rsp.getCmd().equals(Donsonim.Cmd.CMD_UPMSG)) {
			int seq = rsp.getSeq();
			for (ChatEntity entity : activity.chatList) {
				if (entity.getId() == seq) {
					// A timestamp of -1 makes ChatAdapter's check "now minus timestamp > 15000"
					// true for an outgoing row whose step is not 0. That row then shows the resend
					// icon instead of the progress spinner.
					entity.setTimestamp(-1l);
					Facade4db.updateTalk(0, entity);
					activity.chatAdapter
							.notifyDataSetChanged();
					// Sequence numbers are matched once; later entities with the same id are left
					// untouched.
					break;
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Donsonim.RspHeader rsp, GeneratedMessageV3 response) {
		try {
			if (rsp.getCmd().equals(Donsonim.Cmd.CMD_UPMSG)) {

				int seq = rsp.getSeq();
				int time = ((Donsonim.RspUpMsg) response).getTime();
				// The server sends seconds; parseLong yields a long, so the multiply by 1000
				// cannot overflow int (e.g. 1700000000 becomes 1700000000000 ms).
				Long timeOfLong = Long.parseLong(time + "") * 1000;
				ChatEntity sendChatEntity = null;
				for (ChatEntity entity : activity.chatList) {
					if (entity.getId() == seq) {
						entity.setChatTime(timeOfLong + "");
						// Step 0 is what the adapter treats as delivered: it hides both the
						// spinner and the error icon.
						entity.setStep(0);
						sendChatEntity = entity;
						break;
					}
				}
				Facade4db.updateTalk(0,
						sendChatEntity);
				activity.chatAdapter
						.notifyDataSetChanged();
			} else if (rsp.getCmd().equals(Donsonim.Cmd.CMD_PUSHMSG)) {
				Donsonim.PushMsg pushMsg = ((Donsonim.PushMsg) response);

				Donsonim.Msg pushMsgMsg = pushMsg.getMsg();
				// Only the first rich-message element is read; an empty element list throws and
				// ends up in the silent catch.
				Donsonim.RichMsg pushMsgMessages = pushMsgMsg.getMessages(0);
				Donsonim.MsgType pushMsgType = pushMsgMessages.getType();
				// friendUrl is overwritten by every push, including pushes from other senders,
				// before the sender check runs.
				activity.friendUrl = pushMsgMsg.getIconimg();
				// Messages from anyone other than the open conversation's peer are dropped here.
				if (pushMsg.getFromuin() == Integer.valueOf(activity.imId)) {
					ChatEntity chatEntity = new ChatEntity();
					chatEntity.setFromId(activity.imId);
					chatEntity.setUserImage(activity.friendUrl);
					chatEntity.setMsid(pushMsgMsg.getMsgid());
					Long timeOfLong = Long.parseLong(pushMsgMsg.getTime() + "") * 1000;
					String time = timeOfLong + "";
					if (pushMsgType.equals(Donsonim.MsgType.Msg_Text)) {
						chatEntity.setChatTime(time);
						chatEntity.setComeMsg(true);
						chatEntity.setImag(false);
						chatEntity.setContent(pushMsgMessages.getMsg());
					} else if (pushMsgType.equals(Donsonim.MsgType.Msg_Pic)) {
						chatEntity.setChatTime(time);
						chatEntity.setComeMsg(true);
						chatEntity.setImag(true);
						// Picture payloads are JSON text: the whole text is kept as url, and its
						// "img" field becomes the full-size image url. Invalid JSON throws and
						// aborts the handler.
						JSONObject object = new JSONObject(pushMsgMessages.getMsg()
								.toString());
						chatEntity.setUrl(pushMsgMessages.getMsg().toString());
						chatEntity.setBigImagUrl(object.optString("img"));
					} else if (pushMsgType.equals(Donsonim.MsgType.Msg_Audio)) {
						chatEntity.setChatTime(time);
						chatEntity.setComeMsg(true);
						chatEntity.setImag(false);
						chatEntity.setVoice(true);
						// The audio message id is recorded, and the shared set is reloaded into
						// ChatAdapter.isHasLookList. As a result, the adapter shows the indicator
						// icon for this incoming voice row immediately.
						IsHasLookManage.addObject(
								IsHasLookManage.ChatType.chat,
								activity.imId + "",
								pushMsgMsg.getMsgid());
						ChatAdapter.isHasLookList = IsHasLookManage
								.getHasLookList(IsHasLookManage.ChatType.chat,
										activity.imId + "");
						String msg = pushMsgMessages.getMsg();
						JSONObject object = new JSONObject(msg);
						// A missing "time" gives 0, which the adapter turns into a bubble width
						// based on (0-1)*10+70 = 60.
						chatEntity.setUrl(object.optString("Voice"));
						chatEntity.setVoiceTime(object.optInt("time"));

					} else if (pushMsgType.equals(Donsonim.MsgType.Msg_Notice)) {
						String notifyInfo = pushMsgMsg.getMessages(0).getMsg();
						JSONObject notifyInfojson = new JSONObject(notifyInfo);
						notifyInfojson = notifyInfojson.optJSONObject("notifyinfo");
						// A notice of type 3 closes the chat screen and returns before anything is
						// appended. Other notice types fall through and append an entity that has
						// only sender, avatar and message id set.
						if (notifyInfojson.optInt("type") == 3) {
							activity.finish();// 通知类型为3时结束当前聊天界面
							return;
						}
					}
					activity.chatList.add(chatEntity);
					activity.chatAdapter.notifyDataSetChanged();
					activity.chatListView
							.setSelection(activity.chatList.size());

					Facade4db
							.updateChatMesStateByChatoId(activity.imId);
					Log.e("fan", "接受好友消息");
				}
			} else if (rsp.getCmd().equals(Donsonim.Cmd.CMD_OFFLINEMSG)) {
				// Offline messages go through the same conversion as pushes, except that
				// Msg_Notice is not special-cased, so a notice is appended as a bare entity.
				List<Donsonim.PushMsg> pushMsgs = ((Donsonim.RspOfflineMsg) response)
						.getMessagesList();
				for (int i = 0; i < pushMsgs.size(); i++) {

					Donsonim.Msg pushMsgMsg = pushMsgs.get(i).getMsg();
					Donsonim.RichMsg pushMsgMessages = pushMsgMsg.getMessages(0);
					Donsonim.MsgType pushMsgType = pushMsgMessages.getType();
					activity.friendUrl = pushMsgMsg.getIconimg();
					if (pushMsgs.get(i).getFromuin() == Integer
							.valueOf(activity.imId)) {
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setFromId(activity.imId);
						chatEntity.setUserImage(activity.friendUrl);
						chatEntity.setMsid(pushMsgMsg.getMsgid());
						Long timeOfLong = Long.parseLong(pushMsgMsg.getTime()
								+ "") * 1000;
						String time = timeOfLong + "";
						if (pushMsgType.equals(Donsonim.MsgType.Msg_Text)) {
							chatEntity.setChatTime(time);
							chatEntity.setComeMsg(true);
							chatEntity.setImag(false);
							chatEntity.setContent(pushMsgMessages.getMsg());
						} else if (pushMsgType.equals(Donsonim.MsgType.Msg_Pic)) {
							chatEntity.setChatTime(time);
							chatEntity.setComeMsg(true);
							chatEntity.setImag(true);
							JSONObject object = new JSONObject(
									pushMsgMessages.getMsg().toString());
							chatEntity.setUrl(pushMsgMessages.getMsg()
									.toString());
							chatEntity.setBigImagUrl(object
									.optString("img"));
						} else if (pushMsgType.equals(Donsonim.MsgType.Msg_Audio)) {
							chatEntity.setChatTime(time);
							chatEntity.setComeMsg(true);
							chatEntity.setImag(false);
							chatEntity.setVoice(true);
							IsHasLookManage.addObject(
									IsHasLookManage.ChatType.chat,
									activity.imId + "",
									pushMsgMsg.getMsgid());
							ChatAdapter.isHasLookList = IsHasLookManage
									.getHasLookList(IsHasLookManage.ChatType.chat,
											activity.imId + "");
							String msg = pushMsgMessages.getMsg();
							JSONObject object = new JSONObject(msg);
							chatEntity.setUrl(object.optString("Voice"));
							chatEntity
									.setVoiceTime(object.optInt("time"));

						}
						// The adapter refresh, scroll and database update run once per matching
						// message rather than once per batch.
						activity.chatList.add(chatEntity);
						activity.chatAdapter.notifyDataSetChanged();
						activity.chatListView.setSelection(activity.chatList
								.size());
						Facade4db
								.updateChatMesStateByChatoId(activity.imId);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
