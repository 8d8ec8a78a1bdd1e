/*
 * Handles group-chat IM events for an open GroupChatActivity, reading and changing its chatList,
 * type, groupId, adapter and list view directly. Replies to an uploaded group message find the
 * local entry whose id equals the reply's seq. onReceive marks that entry as sent and onError
 * marks it as failed, and both persist it through Facade4db.updateTalk. A pushed message for this
 * group becomes a new incoming ChatEntity that is cached, stored and appended to the list. A
 * notice push naming this group can close the activity.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.receive.ImBroadcastReceiver;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.utils.AndroidUtils;

import org.json.JSONObject;

import com.google.protobuf.GeneratedMessageV3;

public class GroupChatActivity$Group_Chat_Receive_BroadCastReceiver extends ImBroadcastReceiver {
   
   final GroupChatActivity activity;
   
	public GroupChatActivity$Group_Chat_Receive_BroadCastReceiver(GroupChatActivity activity)
   {
      this.activity = activity;
   }

   @Override
    public void onError(Context ctx, Donsonim.RspHeader head) {	
    	//上传组消息失败
    	if(head.getCmd().equals(Donsonim.Cmd.CMD_UPGRPMSG)){
    		// The upload's seq was used as the local entry id, so matching on it finds the
    		// outgoing row this reply answers; the loop stops at the first match.
    		int seq = head.getSeq();
    		for(ChatEntity talk:activity.chatList){
    			if(talk.getId()==seq){
    				// A timestamp of -1 makes the adapter's elapsed-time check exceed 15 seconds
    				// for a pending entry, so the row shows the resend mark instead of the
    				// spinner.
    				talk.setTimestamp(-1);
    				Facade4db.updateTalk(activity.type, talk);
    				break;
    			}
    		}
        	activity.iGroupChatAdapter.notifyDataSetChanged();
    	}
	}

	@Override
	public void onReceive(Context ctx, Donsonim.RspHeader head, GeneratedMessageV3 body) {
		// A wrong body cast, a bad JSON payload or a non-numeric groupId lands in the catch below,
		// so that event is logged and dropped.
		try {
			//群中自己上传消息获得响应
			Log.e("fan","群cmd::"+head.getCmd());
			if(head.getCmd().equals(Donsonim.Cmd.CMD_UPGRPMSG)){
				int seq = head.getSeq();
				int time = ((Donsonim.RspUpGrpMsg)body).getTime();
				// The server time is in seconds and chatTime is kept in milliseconds, so a time of
				// 5 is stored as "5000".
				long timestamp=Long.parseLong(time+"")*1000;
				for(ChatEntity talk:activity.chatList){
	    			if(talk.getId()==seq){
	    				// Step 0 is what the adapter reads as delivered, which hides the spinner
	    				// and the error mark.
	    				talk.setStep(0);
	    				talk.setChatTime(timestamp + "");
	    				Facade4db.updateTalk(activity.type, talk);
	    				break;
	    			}
	    		}
				activity.iGroupChatAdapter.notifyDataSetChanged();
			}else if(head.getCmd().equals(Donsonim.Cmd.CMD_PUSHGRPMSG)){
				Donsonim.PushGrpMsg push=(Donsonim.PushGrpMsg) body;
				Log.e("fan", "群cmd::"+push.getGrpid()+"::"+activity.groupId);
				// groupId is a String, so it is parsed to compare with the numeric push id; pushes
				// for other groups are ignored here.
				if(push.getGrpid()==Integer.valueOf(activity.groupId)){//是本群的联系人
					Donsonim.Msg pushMsg=push.getMsg();
					String fromId = push.getFromuin()+"";//来自哪个用户
					String userName = pushMsg.getUsername();
					String userImagurl = pushMsg.getIconimg();//头像地址
					ChatEntity chatEntity=new ChatEntity();
					chatEntity.setGroupId(activity.groupId);
					// Only the first rich item of the message is read.
					Donsonim.RichMsg richmsg=pushMsg.getMessages(0);//富信内容
					String timestamp = pushMsg.getTime()+"";
					String chatTime=(Long.parseLong(timestamp+"")*1000)+"";
					chatEntity.setMsid(pushMsg.getMsgid());
					chatEntity.setComeMsg(true);//消息来自别人
					if(richmsg.getType().equals(Donsonim.MsgType.Msg_Text)){//文本消息
						chatEntity.setChatTime(chatTime);
						chatEntity.setImag(false);
						String msg = richmsg.getMsg();
						chatEntity.setContent(msg);
					}else if(richmsg.getType().equals(Donsonim.MsgType.Msg_Pic)){//图片消息
						chatEntity.setChatTime(chatTime);
						chatEntity.setImag(true);
						String msg = richmsg.getMsg();
						JSONObject jsonObject = new JSONObject(msg+"");
						// The url gets the raw JSON text, while the full-size image address comes
						// from its "img" field.
						chatEntity.setUrl(richmsg.getMsg());
						chatEntity.setBigImagUrl(jsonObject.optString("img"));
					}else if(richmsg.getType().equals(Donsonim.MsgType.Msg_Audio)){//语音消息
						chatEntity.setChatTime(chatTime);
						chatEntity.setImag(false);
						chatEntity.setVoice(true);
						//保存是否查看过语音
						IsHasLookManage.addObject(IsHasLookManage.ChatType.groupChat, activity.groupId, pushMsg.getMsgid());
						// The voice id is recorded first and the adapter's shared set is then
						// reloaded, so the new row finds its id in isHasLookList at once.
						GroupChatAdapter.isHasLookList=IsHasLookManage.getHasLookList(IsHasLookManage.ChatType.groupChat, activity.groupId+"");
						
						String msg = richmsg.getMsg();
						JSONObject jsonObject = new JSONObject(msg+"");
						chatEntity.setUrl(jsonObject.optString("Voice"));
						chatEntity.setVoiceTime(jsonObject.optInt("time"));
					}
					chatEntity.setName(userName);
					chatEntity.setFromId(fromId);
					chatEntity.setUserImage(userImagurl);
					
					//缓存头像和名字
					JSONObject subInfoJo = AndroidUtils.chatEntityToJo(chatEntity);
					// The sender's name and avatar are cached so the adapter can later look them
					// up by fromId.
					Facade4db.saveUserInfo(fromId, subInfoJo, System.currentTimeMillis());

					Facade4db.updateTalk(activity.type, chatEntity);
					activity.chatList.add(chatEntity);
					activity.iGroupChatAdapter.notifyDataSetChanged();
					// Selecting the position equal to the list size moves the view to the newest
					// message.
					activity.chatListView.setSelection(activity.chatList.size());
					Log.e("fan", "群接受群消息");
				}
			}else if(head.getCmd().equals(Donsonim.Cmd.CMD_PUSHMSG)){
				((Donsonim.PushMsg) body).getFromuin();
				Donsonim.Msg msgTk = ((Donsonim.PushMsg) body).getMsg();
				if(msgTk.getMessages(0).getType().equals(Donsonim.MsgType.Msg_Notice)){//通知消息
					String msg = msgTk.getMessages(0).getMsg();
					JSONObject jsonObject = new JSONObject(msg + "");
					int type = jsonObject.optJSONObject("notifyinfo").optInt("type");
					jsonObject.optJSONObject("groupinfo").optString("userid");
					String groupID = jsonObject.optJSONObject("groupinfo").optString("groupid");
					if(groupID.equals(activity.groupId)){
						// Only these four notice types, and only for the current group, close the
						// chat screen.
						if(type==5||type==8||type==6||type==9)
							activity.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
