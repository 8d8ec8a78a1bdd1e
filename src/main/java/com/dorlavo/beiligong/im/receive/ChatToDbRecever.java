/*
 * Turns decoded IM server responses and pushes into local chat state. onReceive dispatches on the
 * header command to handlers that de-duplicate against stored history, write chat rows, notices
 * and friend or group changes through Facade4db, and update the conversation list. Those handlers
 * also send acknowledgements or follow-up fetch requests through ImConnect. They may play a beep,
 * post a NEW_MESSAGE broadcast, or raise a status-bar notification while the app is in the
 * background. The static groupDirectory carries per-group paging state from a group check response
 * to the later group fetch responses, so a check must be handled before its fetch replies. The
 * instance fields message and name feed the notification text.
 */
package com.dorlavo.beiligong.im.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.business.VoiceLoadQueueManage;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.GrpInfo;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.PushGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.PushMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqGetGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqNotice;
import com.dorlavo.beiligong.im.Donsonim.ReqNoticeAck;
import com.dorlavo.beiligong.im.Donsonim.ReqOfflineMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqPushGrpMsgAck;
import com.dorlavo.beiligong.im.Donsonim.ReqPushMsgAck;
import com.dorlavo.beiligong.im.Donsonim.RspCheckGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspGetGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspHeader;
import com.dorlavo.beiligong.im.Donsonim.RspNotice;
import com.dorlavo.beiligong.im.Donsonim.RspOfflineMsg;
import com.dorlavo.beiligong.im.Donsonim.RspUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspUpMsg;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.im.resend.IsHasLookManage.ChatType;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.utils.log.SaveLog;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;
import com.dorlavo.beiligong.view.huihua.ChatAdapter;
import com.dorlavo.beiligong.view.huihua.GroupChatActivity;
import com.dorlavo.beiligong.view.huihua.PlayTip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.protobuf.GeneratedMessageV3;
import unnamed.PageNavigator;
import unnamed.LogUtil;

/**
 * 收到im消息广播的接收类。处理im信息
 */
public class ChatToDbRecever extends ImBroadcastReceiver {

	/**
	 * Upper bound on the count in each offline group fetch request; a gap of 35 between the latest
	 * and read ids becomes a request for 20, a gap of 7 stays 7.
	 */
	public static final int MAXCOUNT_OFFLINE_MSG = 20;
	/**
	 * Holds the text of the latest handled message and is used as the notification body by
	 * presentNotify; onReceive branches overwrite it with a response's toString, and pushMsg sets
	 * it to the raw message payload.
	 */
	String message = "";
	String id = "";
	/**
	 * Static, so it is shared by every instance: maps a group id string to "latestMsgid#readid" as
	 * recorded by groupOfflinMsgCheck, and getGroupOfflineMsg splits it on '#' to decide whether
	 * to keep paging or to acknowledge.
	 */
	private static Map<String, String> groupDirectory = new HashMap<String, String>();
	/**
	 * Sender username of the latest single-chat push, used as the notification title by
	 * presentNotify.
	 */
	String name = "";

	/**
	 * Entry point for every decoded response; the message parameter shadows the field of the same
	 * name, which is why the branches below write this.message explicitly.
	 */
	@Override
	public void onReceive(Context context, RspHeader head, GeneratedMessageV3 message) {
		// When LoginReceiver.isExsit is set, all incoming traffic is ignored, including
		// acknowledgements for uploads.
		if (LoginReceiver.isExsit) {
			return;
		}
		Cmd cmd = head.getCmd();
		// A null body is dropped after the command is read, so no handler ever receives null.
		if (message == null) {
			return;
		}
		switch (cmd) {

		case CMD_CHECKGRPMSG:
			groupOfflinMsgCheck(context, head, message);
			Log.i("recevierlutao", "CMD_CHECKGRPMSG");
			break;

		case CMD_GETGRPMSG:
			// Each branch casts the body to the response type paired with its command; a body of
			// another type would throw ClassCastException out of onReceive.
			RspGetGrpMsg msg6 = (RspGetGrpMsg) message;
			this.message = msg6.toString();
			List<PushGrpMsg> mLists7 = msg6.getMessagesList();
			if (mLists7 != null) {
				for (int i = 0; i < mLists7.size(); i++) {
					
					SaveLog.Save("CMD_GETGRPMSG", mLists7.get(i).getMsg().toString());
				}
			}
			// Logging comes first, then the full response is handed to the paging and storage
			// logic.
			getGroupOfflineMsg(context, head, message);
			Log.i("recevierlutao", "CMD_GETGRPMSG");
			break;

		case CMD_NOTICE:
			RspNotice msg7 = (RspNotice) message;
			this.message = msg7.toString();
			List<PushMsg> mList8 = msg7.getMessagesList();
			if (mList8 != null) {
				for (int i = 0; i < mList8.size(); i++) {
					
					SaveLog.Save("CMD_NOTICE", mList8.get(i).getMsg().toString());
				}
			}
			// 处理通知消息
			noticeMsg(context, head, message);
			Log.i("recevierlutao", "CMD_NOTICE");
			break;
		case CMD_OFFLINEMSG:
			RspOfflineMsg msg5 = (RspOfflineMsg) message;
			this.message = msg5.toString();
			List<PushMsg> mList5 = msg5.getMessagesList();
			if (mList5 != null) {
				for (int i = 0; i < mList5.size(); i++) {
					
					SaveLog.Save("CMD_OFFLINEMSG", mList5.get(i).getMsg().toString());
				}
			}

			// offLineMsg both continues or acknowledges the offline pull and stores this page.
			offLineMsg(context, head, message);
			Log.i("recevierlutao", "CMD_OFFLINEMSG");
			break;
		case CMD_PUSHGRPMSG:
			
			// A real-time group push is logged and then processed; groupMsg decides on its own
			// whether to store and acknowledge it.
			SaveLog.Save("CMD_PUSHGRPMSG", ((PushGrpMsg) message).getMsg().toString());
			this.groupMsg(context, head, message);
			Log.i("recevierlutao", "CMD_PUSHGRPMSG");
			break;
		case CMD_PUSHMSG:
			
			SaveLog.Save("CMD_PUSHMSG", ((PushMsg) message).getMsg().toString());
			this.pushMsg(context, head, message);
			Log.i("recevierlutao", "CMD_PUSHMSG");
			break;
		case CMD_UPGRPMSG:
			// Server reply to one of our group uploads: the header sequence number identifies the
			// locally stored outgoing row, which gets step 0 and the server time.
			int seq2 = head.getSeq();
			RspUpGrpMsg msg2 = (RspUpGrpMsg) message;
			this.message = msg2.toString();
			int talkType = 0;
			// Response type 0 maps to talk type 4 and any other value to 5, matching the "4"/"5"
			// conversation-list types used for incoming group messages.
			if (msg2.getType() == 0) {
				talkType = 4;
			} else {
				talkType = 5;
			}

			int timel = msg2.getTime();
			String time2 = timel + "";
			// Seconds are widened to long before multiplying, so the int seconds times 1000 cannot
			// overflow int; for example, 1500 seconds becomes "1500000".
			long tt = Long.parseLong(time2);
			tt = tt * 1000;

			String time3 = tt + "";

			int groupid = msg2.getGrpid();

			ChatEntity resendTextPutonHasLookManage = new ChatEntity();
			resendTextPutonHasLookManage.setStep(0);
			resendTextPutonHasLookManage.setChatTime(time3);
			resendTextPutonHasLookManage.setGroupId(groupid + "");
			resendTextPutonHasLookManage.setId(seq2);
			// updateTalk finds the pending row by the id set from the sequence number, under talk
			// type 4 or 5.
			Facade4db.updateTalk(talkType, resendTextPutonHasLookManage);

			// Refreshes the conversation-list entry for this group with the server time and
			// message id; a JSONException from putOpt skips only this refresh, because the talk
			// row is already updated.
			JSONObject update = new JSONObject();
			try {
				update.putOpt("fromId", groupid + "");
				update.putOpt("time", time3);
				update.putOpt("msgid", msg2.getMsgid());
				update.putOpt("type",talkType+"");
				Facade4db.updateChatMsgTime(update);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SaveLog.Save("CMD_UPGRPMSG_huibao", msg2.toString());
			Log.i("recevierlutao", "CMD_UPGRPMSG");
			break;
		// Reply to a single-chat upload, handled like the group case but keyed by the recipient's
		// uin.
		case CMD_UPMSG:
			Log.i("chattest", "发送消息成功");
			int seq = head.getSeq();
			RspUpMsg msg1 = (RspUpMsg) message;
			this.message = msg1.toString();

			int time = 0;
			time = msg1.getTime();
			String time1 = time + "";
			long t = Long.parseLong(time1);
			t = t * 1000;
			String time12 = t + "";

			// The recipient uin goes into fromId, because the conversation-list entry is keyed by
			// the other party.
			int tuserid = msg1.getTouin();

			int talkType1 = 0;
			talkType1 = 0;

			// Talk type 0 is the single-chat table, and the list entry below uses type "3".
			ChatEntity resendTextPutonHasLookManage1 = new ChatEntity();
			resendTextPutonHasLookManage1.setStep(0);
			resendTextPutonHasLookManage1.setChatTime(time12);
			resendTextPutonHasLookManage1.setFromId(tuserid + "");
			resendTextPutonHasLookManage1.setId(seq);
			Facade4db.updateTalk(talkType1, resendTextPutonHasLookManage1);
			JSONObject update2 = new JSONObject();
			try {
				update2.putOpt("fromId", tuserid + "");
				update2.putOpt("time", time12);
				update2.putOpt("msgid", msg1.getMsgid());
				update2.putOpt("type","3");
				Facade4db.updateChatMsgTime(update2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SaveLog.Save("CMD_UPMSG_huibao", msg1.toString());
			Log.i("recevierlutao", "CMD_UPMSG");
			break;
		// Other commands, including acknowledgement replies, need no handling here.
		default:
			break;
		}
	}

	/**
	 * Handles one page of fetched offline group messages: it either finishes paging for the group
	 * with an acknowledgement or asks for the next page, then stores the page.
	 */
	private void getGroupOfflineMsg(Context context, RspHeader head,
			GeneratedMessageV3 message) {
		RspGetGrpMsg msg = (RspGetGrpMsg) message;

		List<PushGrpMsg> offlineMsgList = msg.getMessagesList();
		// An empty page does nothing at all, so no acknowledgement, follow-up or write happens.
		if ((offlineMsgList != null) && (offlineMsgList.size() > 0)) {

			// Group id and type are taken from the first message only, so the page is treated as
			// belonging to a single group.
			int groupId = msg.getMessages(0).getGrpid();

			int type = msg.getMessages(0).getType();

			// With no entry for this group (no prior check recorded it, or paging already
			// finished), the page is still stored below but neither an acknowledgement nor a new
			// request is sent.
			String ids = groupDirectory.get(groupId + "");
			if(ids!=null)
			{
				// The split relies on the '#' separator written by groupOfflinMsgCheck: element 0
				// is the latest id at check time and element 1 is the read id.
				String[] id = ids.split("#");

			String recordId = id[0];
			String msgid = id[1];

			// Worked example: a check stored "50#10". If the response msgid is 10 or lower, the
			// entry is removed and 50 is acknowledged. A response msgid of 30 instead asks for 20
			// more before 30, and a response msgid of 25 asks for 15.
			if (msg.getMsgid() <= Integer.parseInt(msgid)) {

				// Removing the entry first means any later page for this group takes the no-entry
				// path above.
				groupDirectory.remove(groupId + "");

				ReqPushGrpMsgAck.Builder msgack = ReqPushGrpMsgAck.newBuilder();
				msgack.setMsgid(Integer.parseInt(recordId));
				msgack.setGrpid(groupId);
				msgack.setType(type);
				ReqPushGrpMsgAck tolist = msgack.build();
				ImConnect.getInstance().sendImInfo(Cmd.CMD_PUSHGRPMSGACK,
						head.getSeq(), tolist);
				// 发送消息确认包
			} else {
				// The entry is left in place so that the next page can be compared against the
				// same read id.
				int records = 0;

				if ((msg.getMsgid() - Integer.parseInt(msgid)) > MAXCOUNT_OFFLINE_MSG) {
					records = MAXCOUNT_OFFLINE_MSG;
				} else {
					records = msg.getMsgid() - Integer.parseInt(msgid);

				}

				ReqGetGrpMsg.Builder groupMsg = ReqGetGrpMsg.newBuilder();
				groupMsg.setMsgid(msg.getMsgid());
				groupMsg.setCount(records);
				groupMsg.setGrpid(groupId);
				groupMsg.setType(type);
				ReqGetGrpMsg group = groupMsg.build();
				ImConnect.getInstance().sendImInfo(Cmd.CMD_GETGRPMSG,
						head.getSeq(), group);
				
				// 还没拉完继续拉取消息
			}
			}
			// 把offlinelist遍历，存数据库
			writeOfflineGroupMsg(context, offlineMsgList);
		}

	}

	/**
	 * 新的群消息通过广播方式，处理此类消息
	 */
	private void groupMsg(Context context, RspHeader head, GeneratedMessageV3 message) {

		// Real-time group message push. Duplicates are dropped before acknowledging, so a message
		// already in history is neither stored again nor acknowledged.
		int grpid = ((PushGrpMsg) message).getGrpid();
		int fromuin = ((PushGrpMsg) message).getFromuin();
		Msg users = ((PushGrpMsg) message).getMsg();
		String atuserid = ((PushGrpMsg) message).getAtuserid();
		int type = ((PushGrpMsg) message).getType();

		int msgids = users.getMsgid();

		// Group type 0 is stored under talk type 1 and any other value under talk type 2; the same
		// value selects the history to search.
		int chatToDbId = 0;
		if (type == 0) {
			chatToDbId = 1;
		} else {
			chatToDbId = 2;
		}
		// 历史消息
		List<ChatEntity> histalk = Facade4db.getHistoryTalk(grpid + "",
				chatToDbId);
		// 判断新消息是否存在历史消息中去
		boolean isExit = false;
		// The whole stored history of the group is scanned for the same server message id.
		for (int i = 0; i < histalk.size(); i++) {
			if (msgids == histalk.get(i).getMsid()) {
				// 为true不存数据库
				isExit = true;
				break;
			}
		}

		if (!isExit) {
			// 存数据库
			boolean isreceive = true;
			// The per-group receive switch only decides whether to beep; the message is stored and
			// acknowledged either way. Groups with no matching entry default to receiving, and if
			// several entries match, the last one wins.
			JSONArray groupInfoInfoSwitchList = Facade4db.searchGroupInfoSwitchList();
			// 是否需要接收群消息
			if (groupInfoInfoSwitchList != null) {
				for (int i = 0; i < groupInfoInfoSwitchList.length(); i++) {
					JSONObject receive = groupInfoInfoSwitchList
							.optJSONObject(i);
					if (receive != null) {
						String grupidtest = receive.optString("groupid");
						if ((grpid + "").equals(grupidtest)) {
							int is = receive.optInt("ifreceive");
							if (is == 1) {
								isreceive = true;
							} else {
								isreceive = false;
							}
						}
					}

				}
			}
			// The beep plays unless the user is already looking at this group in
			// GroupChatActivity.
			if (isreceive
					&& (!(PageNavigator.getCurrentActivity() instanceof GroupChatActivity)
							|| (GroupChatActivity.groupId == null)
							|| !GroupChatActivity.groupId.equals(grpid + ""))) {
				// The beep is skipped while the shared player is still playing, so bursts of
				// messages do not overlap sounds.
				if (PlayTip.mediaPlayer == null
						|| PlayTip.mediaPlayer != null
						&& !PlayTip.mediaPlayer.isPlaying()) {

					PlayTip.initBeepSoundAndPlay(context);
				}
			}

			// Server seconds become milliseconds as a string, using the same long widening as the
			// upload replies.
			long msgtime = Long.parseLong(users.getTime() + "");
			msgtime = msgtime * 1000;
			String time = msgtime + "";

			// Only the first content element of the message is used for type and payload.
			Donsonim.MsgType msgtype = users.getMessages(0).getType();
			String msg = users.getMessages(0).getMsg();
			String userId = users.getUsername();
			String userIcon = users.getIconimg();

			// The acknowledgement goes out before the database writes, so a later JSON error does
			// not stop the server from treating the message as delivered.
			ReqPushGrpMsgAck.Builder messgeack = ReqPushGrpMsgAck.newBuilder();
			messgeack.setGrpid(grpid);
			messgeack.setMsgid(msgids);
			messgeack.setType(type);
			Log.i("im_", "群消息确认包" + msgids);
			ReqPushGrpMsgAck acklist = messgeack.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_PUSHGRPMSGACK,
					head.getSeq(), acklist);

			// The entity collects the sender, group and time shared by all types; each case below
			// adds its type-specific fields before writeTalk.
			ChatEntity resendTextPutonHasLookManage = new ChatEntity();
			resendTextPutonHasLookManage.setName(userId);
			resendTextPutonHasLookManage.setUserImage(userIcon);
			resendTextPutonHasLookManage.setChatTime(time + "");
			resendTextPutonHasLookManage.setFromId(fromuin + "");
			resendTextPutonHasLookManage.setGroupId(grpid + "");
			resendTextPutonHasLookManage.setMsid(msgids);
			resendTextPutonHasLookManage.setComeMsg(true);

			JSONObject update = new JSONObject();
			try {
				switch (msgtype) {
				// For a picture, the payload is a JSON string: the whole string is kept as the
				// url, and its "img" field becomes the large-image url.
				case Msg_Pic:
					resendTextPutonHasLookManage.setImag(true);
					JSONObject jo3 = new JSONObject(msg.toString());
					resendTextPutonHasLookManage.setUrl(msg);
					resendTextPutonHasLookManage.setBigImagUrl(jo3
							.optString("img"));

					resendTextPutonHasLookManage.setChatTime(time + "");
					Facade4db.writeTalk(chatToDbId,
							resendTextPutonHasLookManage);
					update.putOpt("msg", userId + ":" + "[图片]");
					break;
				// For audio, the payload JSON gives the remote file in "Voice" and the duration in
				// "time".
				case Msg_Audio:
					resendTextPutonHasLookManage.setVoice(true);
					JSONObject jo5 = new JSONObject(msg);

					resendTextPutonHasLookManage.setUrl(jo5.optString("Voice"));
					resendTextPutonHasLookManage.setVoiceTime(jo5
							.optInt("time"));
					resendTextPutonHasLookManage.setChatTime(time + "");
					update.putOpt("msg", userId + ":" + "[语音]");

					// 放进isHasLookList
					if ((!(PageNavigator.getCurrentActivity() instanceof GroupChatActivity)
							|| (GroupChatActivity.groupId == null) || !GroupChatActivity.groupId
								.equals(grpid))) {
						// Records the message id as unheard voice for this group in
						// IsHasLookManage and republishes that group's list to
						// ChatAdapter.isHasLookList.
						IsHasLookManage.addObject(ChatType.groupChat, grpid
								+ "", msgids);
						ChatAdapter.isHasLookList = IsHasLookManage
								.getHasLookList(ChatType.groupChat, grpid + "");
					}

					// The row is written before the download is queued, so the download listener
					// works on an entity that is already stored.
					Facade4db.writeTalk(chatToDbId,
							resendTextPutonHasLookManage);

					// 下载真实文件
					downloadVoice(resendTextPutonHasLookManage);
					break;
				// For text, the list preview is "user:text", prefixed with the mention marker when
				// the at-user field contains the local user id.
				case Msg_Text:
					resendTextPutonHasLookManage.setContent(msg);
					resendTextPutonHasLookManage.setChatTime(time + "");
					Facade4db.writeTalk(chatToDbId,
							resendTextPutonHasLookManage);
					String text = userId + ":" + msg;
					if (atuserid.contains(LocalBusiness.getUserId())) {
						text = "[有人@我]" + userId + ":" + msg;
					}

					update.putOpt("msg", text + "");

					break;
				// Other content types write no talk row, but the conversation list is still
				// updated below without a "msg" key.
				default:

					break;
				}
				// 我的群消息还是我的讨论组消息
				update.putOpt("fromId", grpid + "");
				// These keys are shared by all types; "type" is "4" for group type 0 and "5"
				// otherwise.
				update.putOpt("time", time + "");
				update.putOpt("msgid", msgids);
				if (type == 0) {
					update.putOpt("type", "4");
				} else {
					update.putOpt("type", "5");
				}

				// The list update and the broadcast run only if no JSONException was thrown above,
				// for example by an unparsable picture or audio payload.
				Facade4db.updateChatMsg(update);
				sendNewMsgBrocast();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends an implicit broadcast with no extras through the application instance, so listeners
	 * elsewhere learn that stored messages changed.
	 */
	private void sendNewMsgBrocast() {
		Intent intent = new Intent("com.dorlavo.beiligong.im.NEW_MESSAGE");
		MyApplication.instance.sendBroadcast(intent);
	}

	/**
	 * 未读群消息拉取接口，处理此类消息
	 */
	private void groupOfflinMsgCheck(Context context, RspHeader head,
			GeneratedMessageV3 message) {
		// Response to the unread-group check: for each group with unread messages, it records
		// paging state and asks for the newest batch.
		RspCheckGrpMsg msg = (RspCheckGrpMsg) message;
		List<GrpInfo> msglist = msg.getGrpinfoList();
		int type = msg.getType();// 获取的是群组还是讨论组的离线消息

		// All requests in the loop reuse the check response's sequence number.
		for (GrpInfo info : msglist) {

			// A group qualifies only if its latest id is above its read id and nonzero.
			if (info.getReadid() < info.getMsgid() && info.getMsgid() != 0) {

				// 计算离线消息条数
				int records = 0;
				// Example: latest 8 and read 3 ask for 5; latest 100 and read 10 ask for 20.
				if ((info.getMsgid() - info.getReadid()) > MAXCOUNT_OFFLINE_MSG) {
					records = MAXCOUNT_OFFLINE_MSG;
				} else {
					records = info.getMsgid() - info.getReadid();

				}

				// Overwrites any earlier entry for the group, which restarts its paging with the
				// new bounds.
				groupDirectory.put(info.getGrpid() + "", info.getMsgid() + "#"
						+ info.getReadid());

				// 拉取离线消息
				ReqGetGrpMsg.Builder getOfflineMsg = ReqGetGrpMsg.newBuilder();
				getOfflineMsg.setMsgid(info.getMsgid());
				getOfflineMsg.setCount(records);
				getOfflineMsg.setGrpid(info.getGrpid());
				getOfflineMsg.setType(type);
				ReqGetGrpMsg offlinelist = getOfflineMsg.build();
				ImConnect.getInstance().sendImInfo(Cmd.CMD_GETGRPMSG,
						head.getSeq(), offlinelist);

				
			}
		}

	}

	/**
	 * 通知消息，确认并继续拉取通知
	 */
	private void noticeMsg(Context context, RspHeader head, GeneratedMessageV3 message) {
		// Handles a page of notices: it keeps pulling from the server's notice id, acknowledges
		// the highest id seen, then stores the page.
		RspNotice notice = (RspNotice) message;
		List<PushMsg> noticeList = notice.getMessagesList();
		// 收到的最大通知id
		int maxNoticeId = notice.getNoticeid() - 1;
		// The acknowledged id starts one below the response's notice id and is raised to the
		// largest message id in the page. For example, notice id 7 with messages 3 and 9
		// acknowledges 9, and notice id 4 with no messages acknowledges 3.
		for (int i = 0; i < notice.getMessagesCount(); i++) {
			int msgids = notice.getMessages(i).getMsg().getMsgid();
			if (maxNoticeId < msgids) {
				maxNoticeId = msgids;
			}
		}

		// While the server reports a positive notice id, the next 5 notices starting from it are
		// requested.
		if (notice.getNoticeid() > 0) {
			// 拉取通知
			ReqNotice.Builder getNotice = ReqNotice.newBuilder();
			getNotice.setNoticeid(notice.getNoticeid());
			getNotice.setCount(5);
			ReqNotice noticeitem = getNotice.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_NOTICE,
					head.getSeq(), noticeitem);
		}

		// A notice id of 0 with no messages leaves the value at -1, so no acknowledgement is sent.
		if (maxNoticeId >= 0) {
			// 发送确认包
			ReqNoticeAck.Builder noticeAck = ReqNoticeAck.newBuilder();
			noticeAck.setNoticeid(maxNoticeId);
			ReqNoticeAck acklist = noticeAck.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_NOTICEACK,
					head.getSeq(), acklist);
		}

		writeNoticeMsg(context, noticeList);
	}

	/**
	 * 把通知消息存入数据库
	 */
	private void writeNoticeMsg(Context context, List<PushMsg> noticeList) {
		// Stores each notice that is not already in the sender's single-chat history, applying any
		// friend or group change it carries.
		Msg users;
		// Declared outside the loop, so once a notice turns the beep off it stays off for the rest
		// of the page.
		boolean isTip = true;
		for (int i = 0; i < noticeList.size(); i++) {
			users = noticeList.get(i).getMsg();

			// Entries without content elements are skipped but still count toward the last-index
			// broadcast check.
			if (users != null && users.getMessagesCount() > 0) {

				int fromuin = noticeList.get(i).getFromuin();

				int msgids = users.getMsgid();
				// 历史消息
				List<ChatEntity> histalk = Facade4db.getHistoryTalk(fromuin
						+ "", 0);
				// 判断新消息是否存在历史消息中去
				boolean isExit = false;
				// Duplicates are detected in talk type 0 history keyed by the sender uin.
				for (int j = 0; j < histalk.size(); j++) {
					if (msgids == histalk.get(j).getMsid()) {
						// 为true不存数据库
						isExit = true;
						break;
					}
				}
				if (!isExit) {

					MsgType msgtypelog = users.getMessages(0).getType();
					String msglog = users.getMessages(0).getMsg();

					// Only the list payload uses this millisecond time; notices do not write a
					// talk row.
					long msgtime = Long.parseLong(users.getTime() + "");
					msgtime = msgtime * 1000;
					String time = msgtime + "";

					ChatEntity resendTextPutonHasLookManage = new ChatEntity();
					resendTextPutonHasLookManage.setChatTime(time + "");
					resendTextPutonHasLookManage.setFromId(fromuin + "");
					resendTextPutonHasLookManage.setMsid(msgids);
					resendTextPutonHasLookManage.setComeMsg(true);

					JSONObject update = new JSONObject();
					try {
						update.putOpt("fromId", fromuin + "");
						update.putOpt("time", time + "");
						update.putOpt("msgid", msgids);
						// Only notice and file types do anything; the whole payload string becomes
						// the list "msg".
						switch (msgtypelog) {
						case Msg_Notice:
						case Msg_File: {
							boolean isDiss = false;
							// 处理通知消息
							String fromId = "";
							JSONObject jo = new JSONObject(msglog);
							update.putOpt("msg", msglog);

							JSONObject notify = jo.optJSONObject("notifyinfo");
							// The action comes from notifyinfo.type; a missing notifyinfo gives 0,
							// which matches no branch and stores nothing.
							int param = notify != null ? notify.optInt("type") : 0;
							// Types 1, 13 and 15 store a notification row with type "0"; 11, 14
							// and 16 use "1"; 12 uses "6".
							if (param == 1) {
								// 显示是系统信息
								update.putOpt("type", "0");
								Facade4db.addNotificationMsg(update);
							} else if (param == 2) {
								// 加为好友对方执行
								JSONObject personInfo = jo
										.optJSONObject("personinfo");
								// Adds the friend twice, first from the full personinfo object and
								// then from a reduced copy with imid, username and iconimg.
								Facade4db.updateFriendList(personInfo, 1);

								JSONObject frile = jo
										.optJSONObject("personinfo");
								JSONObject add = new JSONObject();
								add.putOpt("imid", frile.optString("userid"));
								add.putOpt("username",
										frile.optString("username"));
								add.putOpt("iconimg", frile.optString("iconimg"));
								Facade4db.updateFriendList(add, 1);

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 3) {
								// 删除好友
								JSONObject friend1 = jo
										.optJSONObject("personinfo");
								// Removes the friend and marks the chat state keyed by that user
								// id for deletion below.
								Facade4db.updateFriendList(friend1, 2);

								isDiss = true;
								fromId = jo.optJSONObject("personinfo")
										.optString("userid");

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 4) {
								// 同意加入群聊
								JSONObject group = jo.optJSONObject("groupinfo");
								// Joins a group via LocalBusiness.addQun with entry type 2.
								JSONObject addGroup = new JSONObject();
								addGroup.putOpt("groupiconurl",
										group.optString("iconimg"));
								addGroup.putOpt("groupid",
										group.optString("groupid"));
								addGroup.putOpt("groupname",
										group.optString("groupname"));
								addGroup.putOpt("type", 2);// 群聊
								LocalBusiness.addQun(addGroup);

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 5) {
								// 被踢出群聊
								isDiss = true;
								// Types 5 and 6 both mark the group's chat state for deletion and
								// store a notification row.
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 6) {
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 7) {
								// 加入讨论组
								JSONObject group1 = jo.optJSONObject("groupinfo");
								JSONObject addGroup1 = new JSONObject();
								addGroup1.putOpt("groupiconurl",
										group1.optString("iconimg"));
								addGroup1.putOpt("groupid",
										group1.optString("groupid"));
								addGroup1.putOpt("groupname",
										group1.optString("groupname"));
								addGroup1.putOpt("type", 1);// 讨论组
								// Joins a discussion group with entry type 1; no notification row
								// is written and the beep is turned off.
								LocalBusiness.addTaolunzu(addGroup1);
								isTip = false;

							} else if (param == 8) {
								// 被踢出群组
								isDiss = true;
								// Types 8, 9 and 10 delete the group's chat state, turn the beep
								// off, and store no notification row.
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								isTip = false;
							} else if (param == 9) {
								// 群组解散
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								isTip = false;
							} else if (param == 10) {
								// 退出群组
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								isTip = false;
							} else if (param == 11) {

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 12) {
								// 说说评论
								update.putOpt("type", "6");
								Facade4db.addNotificationMsg(update);
							} else if (param == 13) {
								// 显示是系统信息
								update.putOpt("type", "0");
								Facade4db.addNotificationMsg(update);
							} else if (param == 14) {

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);
							} else if (param == 15) {
								// 显示是系统信息
								update.putOpt("type", "0");
								Facade4db.addNotificationMsg(update);
							} else if (param == 16) {
								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);
							}

							// fromId is set only by the removal types, so the delete runs with a
							// real id.
							if (isDiss) {
								// 删除数据库
								Facade4db.deleteChatMesStateByChatoId(fromId);
							}
							break;
						}
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 只在第一条消息时提示
					if (i == 0 && isTip) {
						// The beep can play only for the first entry of the page, and only if that
						// entry was new.
						if (PlayTip.mediaPlayer == null
								|| PlayTip.mediaPlayer != null
								&& !PlayTip.mediaPlayer.isPlaying()) {

							PlayTip.initBeepSoundAndPlay(context);
						}
					}
				}
			}

			// Broadcasts once per page, on the last index, whether or not any entry was stored; an
			// empty list sends nothing.
			if (i == noticeList.size() - 1) {
				sendNewMsgBrocast();
			}
		}
	}

	/**
	 * 把离线消息存入数据库
	 */
	private void writeOfflineMsg(Context context,
			List<PushMsg> offlineMsgList) {
		// Stores a page of offline single-chat messages; the flow is like writeNoticeMsg, but it
		// also writes picture, audio and text rows under talk type 0.
		Msg users;
		// True only while handling the first entry, which is the only entry that may beep.
		boolean isLast = false;
		boolean isTip = true;
		for (int i = 0; i < offlineMsgList.size(); i++) {
			users = offlineMsgList.get(i).getMsg();

			// Entries without content are skipped.
			if (users != null && users.getMessagesCount() > 0) {

				int fromuin = offlineMsgList.get(i).getFromuin();

				int msgids = users.getMsgid();
				// 历史消息
				List<ChatEntity> histalk = Facade4db.getHistoryTalk(fromuin
						+ "", 0);
				// 判断新消息是否存在历史消息中去
				boolean isExit = false;
				for (int j = 0; j < histalk.size(); j++) {
					if (msgids == histalk.get(j).getMsid()) {
						// 为true不存数据库
						isExit = true;
						break;
					}
				}
				// Entries already in the sender's history are skipped entirely, so no list update
				// or download happens for them.
				if (!isExit) {
		
					MsgType msgtypelog = users.getMessages(0).getType();
					String msglog = users.getMessages(0).getMsg();

					if (i == 0) {
						isLast = true;

					} else {
						isLast = false;

					}

					long msgtime = Long.parseLong(users.getTime() + "");
					msgtime = msgtime * 1000;
					String time = msgtime + "";

					ChatEntity resendTextPutonHasLookManage = new ChatEntity();
					resendTextPutonHasLookManage.setChatTime(time + "");
					resendTextPutonHasLookManage.setFromId(fromuin + "");
					resendTextPutonHasLookManage.setMsid(msgids);
					resendTextPutonHasLookManage.setComeMsg(true);

					JSONObject update = new JSONObject();
					try {
						update.putOpt("fromId", fromuin + "");
						update.putOpt("time", time + "");
						update.putOpt("msgid", msgids);
						// Each content case writes its own list entry with type "3" and a preview
						// string.
						switch (msgtypelog) {
						// Same picture parsing as groupMsg, with preview "[图片]".
						case Msg_Pic:
							resendTextPutonHasLookManage.setImag(true);
							JSONObject jo3 = new JSONObject(msglog.toString());
							resendTextPutonHasLookManage.setUrl(msglog);
							resendTextPutonHasLookManage.setBigImagUrl(jo3
									.optString("img"));

							Facade4db.writeTalk(0,
									resendTextPutonHasLookManage);
							update.putOpt("type", "3");
							update.putOpt("msg", "[图片]");
							Facade4db.updateChatMsg(update);
							break;
						// Audio is stored, marked as unheard under the condition below, and queued
						// for download.
						case Msg_Audio:
							resendTextPutonHasLookManage.setVoice(true);
							resendTextPutonHasLookManage.setChatTime(time + "");

							JSONObject jo5 = new JSONObject(msglog);

							resendTextPutonHasLookManage.setUrl(jo5
									.optString("Voice"));
							resendTextPutonHasLookManage.setVoiceTime(jo5
									.optInt("time"));

							// 放进isHasLookList
							if ((!(PageNavigator.getCurrentActivity() instanceof ChatActivity) || (ChatActivity.friendId == null) || !ChatActivity.friendId
									.equals(fromuin))) {
								// Records the id as unheard voice for this sender and republishes
								// the sender's list to ChatAdapter.isHasLookList.
								IsHasLookManage.addObject(ChatType.chat, fromuin
										+ "", msgids);
								ChatAdapter.isHasLookList = IsHasLookManage
										.getHasLookList(ChatType.chat, fromuin
												+ "");
							}

							Facade4db.writeTalk(0,
									resendTextPutonHasLookManage);

							// 下载真实文件
							downloadVoice(resendTextPutonHasLookManage);

							update.putOpt("type", "3");
							update.putOpt("msg", "[语音]");
							Facade4db.updateChatMsg(update);
							break;
						// The list preview for text is the raw message text.
						case Msg_Text:
							resendTextPutonHasLookManage.setContent(msglog);
							Facade4db.writeTalk(0,
									resendTextPutonHasLookManage);
							update.putOpt("type", "3");
							update.putOpt("msg", msglog + "");
							Facade4db.updateChatMsg(update);
							break;
						// Notice and file payloads follow the same notifyinfo.type table as
						// writeNoticeMsg.
						case Msg_Notice:
						case Msg_File: {
							boolean isDiss = false;
							// 处理通知消息
							String fromId = "";
							JSONObject jo = new JSONObject(msglog);
							update.putOpt("msg", msglog + "");

							JSONObject notify = jo.optJSONObject("notifyinfo");
							int param = notify != null ? notify.optInt("type") : 0;
							if (param == 1) {
								// 显示是系统信息
								update.putOpt("type", "0");
								Facade4db.addNotificationMsg(update);
							} else if (param == 2) {
								// 加为好友对方执行
								JSONObject personInfo = jo
										.optJSONObject("personinfo");
								// Friend addition writes both the full and the reduced friend
								// object.
								Facade4db.updateFriendList(personInfo, 1);

								JSONObject frile = jo
										.optJSONObject("personinfo");
								JSONObject add = new JSONObject();
								add.putOpt("imid", frile.optString("userid"));
								add.putOpt("username",
										frile.optString("username"));
								add.putOpt("iconimg", frile.optString("iconimg"));
								Facade4db.updateFriendList(add, 1);

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 3) {
								// 删除好友对方好友执行
								JSONObject friend1 = jo
										.optJSONObject("personinfo");
								Facade4db.updateFriendList(friend1, 2);

								// 删除好友 好友关系表
								fromId = jo.optJSONObject("personinfo")
										.optString("userid");

								// The user id taken from personinfo is the key of the chat state
								// deleted below.
								isDiss = true;

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 4) {
								// 同意加入群聊
								JSONObject group = jo.optJSONObject("groupinfo");
								JSONObject addGroup = new JSONObject();
								addGroup.putOpt("groupiconurl",
										group.optString("iconimg"));
								addGroup.putOpt("groupid",
										group.optString("groupid"));
								addGroup.putOpt("groupname",
										group.optString("groupname"));
								addGroup.putOpt("type", 2);
								LocalBusiness.addQun(addGroup);

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 5) {
								// 被踢出群聊关系表

								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 6) {
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								// 删除讨论组关系表

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 7) {
								// 加入讨论组
								JSONObject group1 = jo.optJSONObject("groupinfo");
								JSONObject addGroup1 = new JSONObject();
								addGroup1.putOpt("groupiconurl",
										group1.optString("iconimg"));
								addGroup1.putOpt("groupid",
										group1.optString("groupid"));
								addGroup1.putOpt("groupname",
										group1.optString("groupname"));
								addGroup1.putOpt("type", 1);
								LocalBusiness.addTaolunzu(addGroup1);
								isTip = false;

							} else if (param == 8) {
								// 被踢出群组
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								isTip = false;
							} else if (param == 9) {
								// 群组解散
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								isTip = false;
							} else if (param == 10) {
								// 退出群组
								isDiss = true;
								fromId = jo.optJSONObject("groupinfo")
										.optString("groupid");
								isTip = false;
							} else if (param == 11) {

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);

							} else if (param == 12) {
								// 说说评论
								update.putOpt("type", "6");
								Facade4db.addNotificationMsg(update);
							} else if (param == 13) {
								// 显示是系统信息
								update.putOpt("type", "0");
								Facade4db.addNotificationMsg(update);
							} else if (param == 14) {

								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);
							} else if (param == 15) {
								// 显示是系统信息
								update.putOpt("type", "0");
								Facade4db.addNotificationMsg(update);
							} else if (param == 16) {
								// 显示是系统信息
								update.putOpt("type", "1");
								Facade4db.addNotificationMsg(update);
							}

							if (isDiss) {
								// 删除数据库
								Facade4db.deleteChatMesStateByChatoId(fromId);
							}
							break;
						}
						// A kick-offline message inside an offline page is ignored; only pushMsg
						// acts on it.
						case Msg_Offline:

							break;
						default:
							break;
						}

					} catch (Exception e) {
						// Unlike the notice writer, any exception is caught here, so a runtime
						// failure in one entry, such as a missing groupinfo, abandons that entry
						// and the loop goes on.
						e.printStackTrace();
					}

					// 只在第一条消息时提示
					if (isLast && isTip) {
						// The beep fires only if the first entry was new and no entry before it
						// turned the beep off.
						if (PlayTip.mediaPlayer == null
								|| PlayTip.mediaPlayer != null
								&& !PlayTip.mediaPlayer.isPlaying()) {

							PlayTip.initBeepSoundAndPlay(context);
						}

					}
				}
			}

			// One broadcast per page, on the last index.
			if (i == offlineMsgList.size() - 1) {
				sendNewMsgBrocast();
			}
		}

	}

	/**
	 * im离线消息
	 */
	private void offLineMsg(Context context, RspHeader head, GeneratedMessageV3 message) {
		// 获得离线消息
		RspOfflineMsg msg = (RspOfflineMsg) message;
		// Handles one offline single-chat response: it keeps pulling one message at a time while
		// the server's latest id is ahead of the read id, otherwise it acknowledges, then stores
		// the page.
		List<PushMsg> offlineMsgList = msg.getMessagesList();
		// Example: msgid 12 and readid 10 request one more message before 12; msgid 10 and readid
		// 10 fall through to the acknowledgement.
		if (msg.getMsgid() > msg.getReadid()) {// 若离线消息的id大于已读id就发读取离线消息的命令
			// 拉取离线消息
			ReqOfflineMsg.Builder getOfflineMsg = ReqOfflineMsg.newBuilder();

			getOfflineMsg.setMsgid(msg.getMsgid());
			getOfflineMsg.setCount(1);
			ReqOfflineMsg offlinelist = getOfflineMsg.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_OFFLINEMSG,
					head.getSeq(), offlinelist);

		}

		// The acknowledgement uses the highest id kept by LoginReceiver and is skipped while that
		// value is 0.
		if (msg.getMsgid() <= msg.getReadid() && LoginReceiver.maxMsgId != 0) {
			Log.i("YYYYYYYY", "offLineMsg maxMsgId:"+LoginReceiver.maxMsgId);
			ReqPushMsgAck.Builder sendPushMsg = ReqPushMsgAck.newBuilder();
			sendPushMsg.setMsgid(LoginReceiver.maxMsgId);
			sendPushMsg.setFromuin(123);
			ReqPushMsgAck info = sendPushMsg.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_PUSHMSGACK,
					head.getSeq(), info);
		}

		writeOfflineMsg(context, offlineMsgList);
	}

	

	/**
	 * Stores a page of offline group messages, walking from the last element to the first.
	 */
	private void writeOfflineGroupMsg(Context context,
			List<PushGrpMsg> offlineMsgList) {
		PushGrpMsg users;

		// 从后向前遍历
		for (int i = offlineMsgList.size() - 1; i >= 0; i--) {
			// Because the loop runs backwards, the last-index broadcast at the bottom fires on the
			// first pass, before the remaining entries are written.
			users = offlineMsgList.get(i);
			String atuserid = users.getAtuserid();
			int type2 = users.getType();
			Msg msg3 = users.getMsg();

			if (msg3 != null && msg3.getMessagesCount() > 0) {

				int fromuin = users.getFromuin();

				int grpid = users.getGrpid();

				int msgids = msg3.getMsgid();

				int talkType = 0;
				// Group type 0 uses talk type 1 and any other value uses 2, as in groupMsg.
				if (type2 == 0) {// grouptype

					talkType = 1;
				} else {
					talkType = 2;
				}

				// 历史消息
				List<ChatEntity> histalk = Facade4db.getHistoryTalk(grpid + "",
						talkType);
				// 判断新消息是否存在历史消息中去
				boolean isExit = false;
				for (int j = 0; j < histalk.size(); j++) {
					if (msgids == histalk.get(j).getMsid()) {
						// 为true不存数据库
						isExit = true;
						break;
					}
				}

				// New entries are stored whatever the receive switch says; the switch only gates
				// the beep.
				if (!isExit) {
					// 存数据库
					boolean isreceive = true;
					// The switch list is read again for every new entry; the last matching group
					// entry wins, and the default is to receive.
					JSONArray groupInfoInfoSwitchList = Facade4db.searchGroupInfoSwitchList();
					// 是否需要接收群消息
					if (groupInfoInfoSwitchList != null) {
						for (int j = 0; j < groupInfoInfoSwitchList.length(); j++) {
							JSONObject receive = groupInfoInfoSwitchList.optJSONObject(j);
							if (receive != null) {
								String grupidtest = receive.optString("groupid");
								if ((grpid + "").equals(grupidtest)) {
									int is = receive.optInt("ifreceive");
									if (is == 1) {
										isreceive = true;
									} else {
										isreceive = false;
									}
								}
							}
						}
					}
					// Index 0 is the final entry processed, so the beep comes at the end of the
					// page.
					if (isreceive) {

						if (!isExit && i == 0
								&& (PlayTip.mediaPlayer == null
								|| PlayTip.mediaPlayer != null
								&& !PlayTip.mediaPlayer.isPlaying())) {
							// 提示
							PlayTip.initBeepSoundAndPlay(context);
						}
					}

					// Type and payload come from the first content element, like the other
					// writers.
					Donsonim.MsgType msgtypelog = users.getMsg().getMessages(0).getType();
					String msglog = users.getMsg().getMessages(0).getMsg();

					String userId = msg3.getUsername();
					String userIcon = msg3.getIconimg();

					// Seconds become milliseconds, shared by the talk row and the list entry.
					long msgtime = Long.parseLong(msg3.getTime() + "");
					msgtime = msgtime * 1000;
					String time = msgtime + "";

					ChatEntity resendTextPutonHasLookManage = new ChatEntity();
					resendTextPutonHasLookManage.setChatTime(time + "");
					resendTextPutonHasLookManage.setFromId(fromuin + "");
					resendTextPutonHasLookManage.setGroupId(grpid + "");
					resendTextPutonHasLookManage.setMsid(msgids);
					resendTextPutonHasLookManage.setComeMsg(true);
					resendTextPutonHasLookManage.setName(userId);
					resendTextPutonHasLookManage.setUserImage(userIcon);

					JSONObject update = new JSONObject();
					try {
						update.putOpt("fromId", grpid + "");
						update.putOpt("time", time + "");
						update.putOpt("msgid", msgids);
						switch (msgtypelog) {

						// Each content case writes a talk row and a "4"/"5" list entry with a
						// "user:" preview.
						case Msg_Pic:
							resendTextPutonHasLookManage.setImag(true);
							JSONObject jo3 = new JSONObject(msglog.toString());
							resendTextPutonHasLookManage.setUrl(msglog);
							resendTextPutonHasLookManage.setBigImagUrl(jo3
									.optString("img"));
							Facade4db.writeTalk(talkType,
									resendTextPutonHasLookManage);
							if (type2 == 0) {
								update.putOpt("type", "4");
							} else {
								update.putOpt("type", "5");
							}
							update.putOpt("msg", userId + ":" + "[图片]");
							Facade4db.updateChatMsg(update);

							break;
						// Audio also saves the sender's info, built from the entity, with the
						// current time.
						case Msg_Audio:
							resendTextPutonHasLookManage.setVoice(true);
							resendTextPutonHasLookManage.setChatTime(time + "");

							JSONObject jo5 = new JSONObject(msglog);

							resendTextPutonHasLookManage.setUrl(jo5
									.optString("Voice"));
							resendTextPutonHasLookManage.setVoiceTime(jo5
									.optInt("time"));

							// 放进isHasLookList
							if ((!(PageNavigator.getCurrentActivity() instanceof GroupChatActivity)
									|| (GroupChatActivity.groupId == null) || !GroupChatActivity.groupId
										.equals(grpid))) {
								// Records the id as unheard voice for this group and republishes
								// that group's list to ChatAdapter.isHasLookList.
								IsHasLookManage.addObject(ChatType.groupChat,
										grpid + "", msgids);
								ChatAdapter.isHasLookList = IsHasLookManage
										.getHasLookList(ChatType.groupChat,
												grpid + "");
							}

							Facade4db.writeTalk(talkType,
									resendTextPutonHasLookManage);

							// 下载文件
							downloadVoice(resendTextPutonHasLookManage);
							if (type2 == 0) {
								update.putOpt("type", "4");
							} else {
								update.putOpt("type", "5");
							}
							update.putOpt("msg", userId + ":" + "[语音]");
							Facade4db.updateChatMsg(update);
							// Stores the sender's details keyed by uin, with a millisecond
							// timestamp from System.currentTimeMillis.
							Facade4db.saveUserInfo(fromuin + "",
									AndroidUtils
											.chatEntityToJo(resendTextPutonHasLookManage),
									System.currentTimeMillis());

							break;
						case Msg_Text:
							resendTextPutonHasLookManage.setContent(msglog);

							Facade4db.writeTalk(talkType,
									resendTextPutonHasLookManage);
							if (type2 == 0) {
								update.putOpt("type", "4");
							} else {
								update.putOpt("type", "5");
							}
							// 我的群消息还是我的讨论组消息

							String text = userId + ":" + msglog;
							// Mentions are detected by a substring test of the at-user field
							// against the local user id.
							if (atuserid.contains(LocalBusiness.getUserId())) {
								text = "[有人@我]" + userId + ":" + msglog;
							}

							update.putOpt("msg", text + "");

							Facade4db.updateChatMsg(update);

							break;

						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Broadcasts on the first pass of the backward loop; an empty page sends nothing.
			if (i == offlineMsgList.size() - 1) {
				sendNewMsgBrocast();
			}
		}
	}

	/**
	 * 将im推送过来的消息存入数据库
	 */
	private void pushMsg(Context context, RspHeader head, GeneratedMessageV3 info) {
		// Handles one real-time single-chat push. Unlike groupMsg, it always acknowledges and
		// updates the conversation list; the duplicate check only gates the talk-row write and the
		// beep.
		int fromuin = ((PushMsg) info).getFromuin();
		Msg users = ((PushMsg) info).getMsg();
		int msgids = users.getMsgid();

		// 历史消息
		List<ChatEntity> histalk = Facade4db.getHistoryTalk(fromuin + "", 0);
		// 判断新消息是否存在历史消息中去
		boolean isExit = false;
		// Scans the sender's talk type 0 history for the same server message id.
		for (int i = 0; i < histalk.size(); i++) {
			if (msgids == histalk.get(i).getMsid()) {
				// 为true不存数据库
				isExit = true;
				break;
			}
		}

		// Only the first content element is used.
		MsgType msgtype = users.getMessages(0).getType();
		String msg = users.getMessages(0).getMsg();
		// With the parameter named info, these assignments set the instance fields that
		// presentNotify reads later.
		message = msg;
		id = Integer.toString(fromuin);
		name = users.getUsername();

		long msgtime = Long.parseLong(users.getTime() + "");
		msgtime = msgtime * 1000;
		String time = msgtime + "";

		// 发送确认包
		if (msgtype == Donsonim.MsgType.Msg_Notice && msgids > 0) {
			// A notice with a positive id is acknowledged as a notice; every other message,
			// including a notice with id 0, gets a push acknowledgement carrying the sender and
			// message id.
			ReqNoticeAck.Builder notice = ReqNoticeAck.newBuilder();
			notice.setNoticeid(msgids);
			ReqNoticeAck noticeitem = notice.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_NOTICEACK,
					head.getSeq(), noticeitem);
		} else
		{
			ReqPushMsgAck.Builder messgeack = ReqPushMsgAck.newBuilder();
			messgeack.setFromuin(fromuin);
			messgeack.setMsgid(msgids);
			ReqPushMsgAck acklist = messgeack.build();
			ImConnect.getInstance().sendImInfo(Cmd.CMD_PUSHMSGACK,
					head.getSeq(), acklist);
		}

		// The entity is filled per type below and written only when the message is new.
		ChatEntity resendTextPutonHasLookManage = new ChatEntity();
		resendTextPutonHasLookManage.setChatTime(time + "");
		resendTextPutonHasLookManage.setFromId(fromuin + "");
		resendTextPutonHasLookManage.setMsid(msgids);
		resendTextPutonHasLookManage.setComeMsg(true);

		// isDiss marks chat state for deletion; isTip stays true unless a discussion-group or
		// removal notice turns it off.
		boolean isDiss = false;// 是否需要删除
		boolean isTip = true;// 是否需要提示音
		JSONObject update = new JSONObject();
		try {
			update.putOpt("fromId", fromuin + "");// 来自用户id
			update.putOpt("time", time + "");
			update.putOpt("msgid", msgids);// 引入服务器返回的消息id值
			// Text, picture, audio and notice cases each broadcast on their own; the kick-offline
			// and default cases do not.
			switch (msgtype) {
			case Msg_Text:
				resendTextPutonHasLookManage.setContent(msg);

				// Even a duplicate rewrites the list entry and broadcasts, which refreshes the
				// preview without adding a second row.
				if (!isExit) Facade4db.writeTalk(0, resendTextPutonHasLookManage);
                update.putOpt("type", "3");
                update.putOpt("msg", msg+ "");
				Facade4db.updateChatMsg(update);
				sendNewMsgBrocast();
				break;
			case Msg_Pic:
				resendTextPutonHasLookManage.setImag(true);
				JSONObject jo = new JSONObject(msg.toString());
				resendTextPutonHasLookManage.setUrl(msg);
				resendTextPutonHasLookManage.setBigImagUrl(jo
						.optString("img"));
				if (!isExit) Facade4db.writeTalk(0, resendTextPutonHasLookManage);
				update.putOpt("type", "3");
				update.putOpt("msg", "[图片]");
				Facade4db.updateChatMsg(update);
				sendNewMsgBrocast();
				break;
			case Msg_Audio:
				resendTextPutonHasLookManage.setVoice(true);
				resendTextPutonHasLookManage.setChatTime(time + "");
				JSONObject jo1 = new JSONObject(msg);

				resendTextPutonHasLookManage.setUrl(jo1
						.optString("Voice"));
				resendTextPutonHasLookManage.setVoiceTime(jo1
						.optInt("time"));

				// 放进isHasLookList
				if ((!(PageNavigator.getCurrentActivity() instanceof ChatActivity) || (ChatActivity.friendId == null) || !ChatActivity.friendId.equals(fromuin))) {
					IsHasLookManage.addObject(ChatType.chat, fromuin+ "", msgids);
					ChatAdapter.isHasLookList = IsHasLookManage.getHasLookList(ChatType.chat, fromuin + "");
				}

				if (!isExit) Facade4db.writeTalk(0,
						resendTextPutonHasLookManage);

				// 下载这个语音
				downloadVoice(resendTextPutonHasLookManage);
				update.putOpt("type", "3");
				update.putOpt("msg", "[语音]");
				Facade4db.updateChatMsg(update);
				sendNewMsgBrocast();
				break;
			// Kicked offline: closes the connection, clears the friend list and both session
			// stores, then opens the login page and shows a toast using the current activity's
			// string resources.
			case Msg_Offline:
				LogUtil.warnWithTag("心跳", "被挤下线");
				ImConnect.getInstance().close();
				Facade4db.deleteFriendList();
				AndroidUtils.clearSession(MyApplication.instance);
				AndroidUtils.clearSessionUser(MyApplication.instance);
				Util.toLoginPage();
				Toast.makeText(MyApplication.instance, PageNavigator.getCurrentActivity().getString(R.string.beikicked_offline), Toast.LENGTH_LONG).show();
				break;
			// Same notifyinfo.type table as the offline writers; a missing notifyinfo gives 0 and
			// only the broadcast runs.
			case Msg_Notice:
			case Msg_File:
				// 处理通知消息
				String fromid = "";
				JSONObject jo3 = new JSONObject(msg);
				update.putOpt("msg", msg);

				JSONObject notify = jo3.optJSONObject("notifyinfo");
				int param = notify != null ? notify.optInt("type") : 0;
				if (param == 1) {
					// 显示是系统信息
					update.putOpt("type", "0");
					Facade4db.addNotificationMsg(update);

				} else if (param == 2) {
					// 加好友
					Facade4db.updateFriendList(jo3.optJSONObject("personinfo"), 1);

					// Writes a reduced friend object in addition to the full personinfo.
					JSONObject frile = jo3.optJSONObject("personinfo");
					JSONObject add = new JSONObject();
					add.putOpt("imid", frile.optString("userid"));
					add.putOpt("username",
							frile.optString("username"));
					add.putOpt("iconimg", frile.optString("iconimg"));
					Facade4db.updateFriendList(add, 1);

					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);

				} else if (param == 3) {
					// 执行删除好友操作
					Facade4db.updateFriendList(jo3.optJSONObject("personinfo"), 2);
					// The removed friend's id becomes the chat state key to delete.
					fromid = jo3.optJSONObject("personinfo").optString(
							"userid");

					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);
					isDiss = true;

				} else if (param == 4) {
					// 同意加入群聊

					JSONObject group = jo3.optJSONObject("groupinfo");
					JSONObject addGroup = new JSONObject();
					addGroup.putOpt("groupiconurl", group.optString("iconimg"));
					addGroup.putOpt("groupid", group.optString("groupid"));
					addGroup.putOpt("groupname", group.optString("groupname"));
					addGroup.putOpt("type", 2);// 群聊
					LocalBusiness.addQun(addGroup);

					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);

				} else if (param == 5) {
					// 群聊关系表被踢出群聊的
					fromid = jo3.optJSONObject("groupinfo").optString("groupid");

					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);
					isDiss = true;

				} else if (param == 6) {
					// 讨论组关系表该群解散
					fromid = jo3.optJSONObject("groupinfo").optString("groupid");

					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);
					isDiss = true;

				} else if (param == 7) {

					JSONObject group1 = jo3.optJSONObject("groupinfo");
					JSONObject addGroup1 = new JSONObject();
					addGroup1
							.putOpt("groupiconurl", group1.optString("iconimg"));
					addGroup1.putOpt("groupid", group1.optString("groupid"));
					addGroup1
							.putOpt("groupname", group1.optString("groupname"));
					addGroup1.putOpt("type", 1);// 讨论组
					// Discussion-group join uses entry type 1 and silences the beep.
					LocalBusiness.addTaolunzu(addGroup1);
					isTip = false;

				} else if (param == 8) {
					// 被踢出群组
					fromid = jo3.optJSONObject("groupinfo").optString("groupid");
					// Types 8 to 10 delete the group's chat state and stay silent, with no
					// notification row.
					isDiss = true;
					isTip = false;
				} else if (param == 9) {
					// 群组解散
					fromid = jo3.optJSONObject("groupinfo").optString("groupid");
					isDiss = true;
					isTip = false;
				} else if (param == 10) {
					// 退出群组
					fromid = jo3.optJSONObject("groupinfo").optString("groupid");
					isDiss = true;
					isTip = false;
				} else if (param == 11) {
					// 显示是系统信息
					update.putOpt("type", "1");

					Facade4db.addNotificationMsg(update);

				} else if (param == 12) {
					// 说说评论
					update.putOpt("type", "6");
					Facade4db.addNotificationMsg(update);

				} else if (param == 13) {
					// 显示是系统信息
					update.putOpt("type", "0");
					Facade4db.addNotificationMsg(update);
				} else if (param == 14) {

					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);
				} else if (param == 15) {
					// 显示是系统信息
					update.putOpt("type", "0");
					Facade4db.addNotificationMsg(update);

				} else if (param == 16) {
					// 显示是系统信息
					update.putOpt("type", "1");
					Facade4db.addNotificationMsg(update);
				}

				// fromid is non-empty only for the removal types that set isDiss.
				if (isDiss) {
					Facade4db.deleteChatMesStateByChatoId(fromid);

				}

				sendNewMsgBrocast();

				break;
			default:
				break;

			}

			// The field holds the raw payload, so any non-empty message, notices and the
			// kick-offline case included, can raise a background notification.
			if (!message.equals("")) {

					presentNotify(context);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only a new message can beep, and only if no notice turned the beep off.
		if (!isExit) {// 不存在数据库才去播放提示音
			// 讨论组变动的通知不提示
			if (isTip) {
				// The beep is skipped when ChatActivity is showing this sender's chat.
				if ((!(PageNavigator.getCurrentActivity() instanceof ChatActivity) || (ChatActivity.friendId == null) || !ChatActivity.friendId.equals(fromuin + ""))) {
					if (PlayTip.mediaPlayer == null
							|| PlayTip.mediaPlayer != null
							&& !PlayTip.mediaPlayer.isPlaying()) {

						PlayTip.initBeepSoundAndPlay(context);
					}
				}
			}
		}
	}

	/**
	 * Shows a status-bar notification only while the app is in the background; in the foreground
	 * it does nothing.
	 */
	private void presentNotify(final Context context) {
		if (BaseActivity.isAppIsInBackground()) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// A fixed resource id serves as the notification id, so each new notification replaces
			// the previous one instead of stacking.
			int NOTIFICATION_ID = R.string.local_service_started;

			Notification n = new Notification();

			n.icon = R.drawable.ic_launcher;// 通知出现时顶部第一个图标
			// FLAG_AUTO_CANCEL removes the notification once it is tapped.
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			// Tapping opens MainActivity in a new task, and CLEAR_TOP removes any activities above
			// an existing instance.
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// FLAG_UPDATE_CURRENT reuses the pending intent for this request code and refreshes
			// its extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 包含了跳到另外一个页面的Intent信息的PendingIntent

			// 配置notification，点击notification传递传递一个带有附加信息的Intent对象以跳到其他页面
			n.setLatestEventInfo(context, name, message,
					pendingIntent);

			// 发通知
			notificationManager.notify(NOTIFICATION_ID, n);
		}
	}

	
	/**
	 * 下载语音消息
	 */
	private void downloadVoice(final ChatEntity entity) {

		// Queues the remote voice file for download; the listener is bound to this receiver so the
		// result can be applied to the stored entity.
		VoiceLoadQueueManage.getInstance().loadFile(entity,
				new ChatToDbReceverVoiceLoadListener(this));
	}

	/**
	 * Reads the command of the failed request, but no branch acts on it, so a failure leaves
	 * stored rows and paging state untouched.
	 */
	@Override
	public void onError(Context Context, RspHeader head) {
		Cmd cmd = head.getCmd();
		if (cmd.equals(Cmd.CMD_UPMSG)) {
		}
	}

}
