/*
 * Handles the login response broadcast: saves the IM token, stores the offline messages bundled
 * with the login reply, then from a background thread asks the server to check group messages,
 * pull offline messages and pull notices. Offline messages are matched against the sender's chat
 * history and then written to the database and conversation list, or turned into friend, group and
 * notification updates. A NEW_MESSAGE broadcast then asks screens to refresh. The static isExsit
 * flag gates the background requests, and the static maxMsgId carries the highest message id seen
 * for the acknowledgement.
 */
package com.dorlavo.beiligong.im.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.log.SaveLog;
import com.dorlavo.beiligong.view.huihua.PlayTip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import com.google.protobuf.GeneratedMessageV3;
import unnamed.LogUtil;

public class LoginReceiver extends ImBroadcastReceiver implements IBusinessHandle{
	private static final String TAG="LoginReceiver";
	/**为true时，登录后不再检查群消息、拉取消息和通知*/
	public static boolean isExsit=false;
	
	
	/**
	 * Highest message id seen by the last laquXiaoxi call; it is static, so every instance shares
	 * and overwrites it.
	 */
	public static int  maxMsgId=0;

	/**
	 * Resets isExsit on each login response, so the background requests in setSuccessData run
	 * unless the flag is set to true again before that thread checks it.
	 */
	@Override
	public void onReceive(Context context, final Donsonim.RspHeader header, GeneratedMessageV3 rsp) {
		this.context=context;
		isExsit=false;
		// The body is cast to RspLogin here; its apiresponse string is parsed as JSON, but
		// setSuccessData does not read the result, so a parse failure only logs a warning and
		// passes null.
		String content=((Donsonim.RspLogin)rsp).getApiresponse();
		JSONObject data=null;
		try {
			data=new JSONObject(content);
		} catch (JSONException e) {
			LogUtil.warn(e.toString());
		}
		String imtoken=((Donsonim.RspLogin)rsp).getToken();
		// An empty or missing token leaves any previously saved token in place.
		if(!TextUtils.isEmpty(imtoken)){
			LocalBusiness.saveIMLoginToken(context, imtoken);
		}
		
		
		
		setSuccessData(context, data, rsp, header);
	}

	/**
	 * Sends one CMD_CHECKGRPMSG request carrying every id in qunMsg plus the given type, reusing
	 * the login header's sequence number; an empty list still sends a request with no ids.
	 * setSuccessData passes 0 for the getQun and getShetuan lists and 1 for the getTaolun list.
	 */
	public static void checkQunMsg(Donsonim.RspHeader header,List<Integer> qunMsg, final int type) {
		Donsonim.ReqCheckGrpMsg.Builder builder = Donsonim.ReqCheckGrpMsg.newBuilder();
        for (Integer integer : qunMsg) {
            builder.addGrpid(integer);
		}
        builder.setType(type);
        Donsonim.ReqCheckGrpMsg body = builder.build();
        ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_CHECKGRPMSG, header.getSeq(), body);
		Log.i("TTTTTTTTTTt", "checkQunMsg");
	}
	
	/**
	 * Sends the notice request with the login header's sequence number, like every other request
	 * this class issues.
	 */
	final void laquNotify(Donsonim.RspHeader rspHeaderback) {
        Donsonim.ReqNotice.Builder reqNotice = Donsonim.ReqNotice.newBuilder();
        reqNotice.setNoticeid(0);//通知id从0开始
        reqNotice.setCount(5);//拉取5条通知
        Donsonim.ReqNotice req = reqNotice.build();
        Log.i("TTTTTTTTTTt", "CMD_NOTICE");
        ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_NOTICE, rspHeaderback.getSeq(), req);
	}
	
	//拉取消息
	final void laquXiaoxi(Donsonim.RspHeader header, Donsonim.RspOfflineMsg offmsg) {
		// maxMsgId starts from the reply's own msgid and is raised to any larger id among the
		// bundled messages; for msgid 10 with messages 12 and 8 it ends at 12.
		maxMsgId=offmsg.getMsgid();
        for (int i=0;i<offmsg.getMessagesCount();i++) {
        	int msid=offmsg.getMessages(i).getMsg().getMsgid();
        	if(maxMsgId<msid){
        		maxMsgId=msid;
        	}
		}
        // While the server's msgid is ahead of readid, one more offline message is requested from
        // msgid. When the two are equal, the acknowledgement below is sent instead. When msgid is
        // below readid, neither request goes out.
        if (offmsg.getMsgid()>offmsg.getReadid()) {
            Donsonim.ReqOfflineMsg.Builder reqOfflineMsg = Donsonim.ReqOfflineMsg.newBuilder();
            reqOfflineMsg.setMsgid(offmsg.getMsgid());
            reqOfflineMsg.setCount(1);//拉取1条消息
            Donsonim.ReqOfflineMsg body = reqOfflineMsg.build();
            ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_OFFLINEMSG, header.getSeq(), body);
		}
        //拉取到了全部消息，再向服务器返回读取的消息id
		if (offmsg.getMsgid() == offmsg.getReadid()) {
			// A zero maxMsgId sends no acknowledgement.
			if (maxMsgId != 0) {
				Log.i("心跳", "laquXiaoxi maxMsgId:" + maxMsgId);
				Donsonim.ReqPushMsgAck.Builder builder5 = Donsonim.ReqPushMsgAck.newBuilder();
				builder5.setMsgid(maxMsgId);
				builder5.setFromuin(123);
				Donsonim.ReqPushMsgAck pack = builder5.build();
				ImConnect.getInstance().sendImInfo(Donsonim.Cmd.CMD_PUSHMSGACK, header.getSeq(), pack);
			}

		}
	}
	
	/**
	 * Saved by onReceive and returned from getContext.
	 */
	private Context context;
	/**
	 * Stores each offline message not already in local history, walking the list from last to
	 * first so index 0 is handled last and triggers the tip sound and the refresh broadcast.
	 * isPlay is shared across iterations: once any notice of type 7 to 10 clears it, the sound is
	 * skipped for the whole batch.
	 */
	private void offLineMsg(Context context,Donsonim.RspHeader header,Donsonim.RspOfflineMsg offline) {
		boolean isPlay=true;
		List<Donsonim.PushMsg> msgArray =offline.getMessagesList();  //获取离线消息列表
		for (int j = msgArray.size()-1; j >= 0; j--) {
			Donsonim.Msg msgBean=msgArray.get(j).getMsg();
			// Only the first entry of a message's inner list is used below; messages with no
			// entries are skipped but still reach the broadcast check at index 0.
			if(msgBean!=null&&msgBean.getMessagesCount()>0){
				int formId=msgArray.get(j).getFromuin();
				int MSG_ID=msgBean.getMsgid();
				boolean isHas=false;
				// A linear scan of the sender's stored history for a matching msid keeps repeated
				// offline deliveries from being written twice.
				List<ChatEntity> hisitoryChatList=Facade4db.getHistoryTalk(formId+"",0); //判断目前聊天记录里是否已经包含此消息
				for(int k=0;k<hisitoryChatList.size();k++){
					if(MSG_ID==hisitoryChatList.get(k).getMsid()){
						isHas=true;
						break;
					}
				} //end of for
				if (!isHas) { //如果此消息没有接受过接着接受（避免重复接收离线消息)
					Donsonim.MsgType type=msgBean.getMessages(0).getType();   //获取推送消息中消息的类型
					String content=msgBean.getMessages(0).getMsg();

					// Server time is in seconds; for example 1500 becomes 1500000 milliseconds,
					// stored as a string in both the entity and the JSON.
					long playTime=Long.parseLong(""+msgBean.getTime()) * 1000;//秒转为毫秒
					String timeMillis = playTime+"";

					ChatEntity cMsg = new ChatEntity();//聊天表对应的bean
					cMsg.setChatTime(timeMillis+"");      //消息发送时间
					cMsg.setFromId(formId+"");    //消息发送人Id
					cMsg.setMsid(MSG_ID);       //消息id
					cMsg.setComeMsg(true);
					// Shared conversation or notification payload; each branch below adds its own
					// type and msg fields.
					JSONObject jsonContent = new JSONObject();
					try {
						jsonContent.putOpt("fromId", formId+"");
						jsonContent.putOpt("time", timeMillis+"");
						jsonContent.putOpt("msgid", MSG_ID);
						switch (type) {
							case Msg_Text:    //文字
								cMsg.setContent(content);
								if (cMsg.getFromId() != null && !"".equals(cMsg.getFromId())) {
									Facade4db.writeTalk(0, cMsg);      //存入数据库
								}
								jsonContent.putOpt("type", "3" );
								jsonContent.putOpt("msg", content+"");

								Facade4db.updateChatMsg(jsonContent);//更新会话列表
								break;
							case Msg_Pic:    //图片
								cMsg.setImag(true);//是否是以图片的样式出现
								// The whole content string is kept as the image URL, while the
								// large image URL comes from its img field; malformed JSON jumps
								// to the catch and skips storing this message.
								JSONObject json = new JSONObject(content.toString());
								cMsg.setUrl(content);
								cMsg.setBigImagUrl(json.optString("img"));
								if (cMsg.getFromId() != null && !"".equals(cMsg.getFromId())) {
									Facade4db.writeTalk(0, cMsg);      //存入数据库
								}
								jsonContent.putOpt("type","3");
								jsonContent.putOpt("msg", "[图片]");
								Facade4db.updateChatMsg(jsonContent);//更新会话列表
								break;
							case Msg_Audio://语音
								// Voice content is JSON with the audio URL under Voice and the
								// length under time; the message is registered with
								// IsHasLookManage before being written.
								cMsg.setVoice(true);//是否是语音
								cMsg.setChatTime(timeMillis+"");
								JSONObject jsonVoice = new JSONObject(content);
								cMsg.setUrl(jsonVoice.optString("Voice"));//语音url
								cMsg.setVoiceTime(jsonVoice.optInt("time"));//语音时长
								if (cMsg.getFromId() != null && !"".equals(cMsg.getFromId())) {
									IsHasLookManage.addObject(IsHasLookManage.ChatType.chat,formId + "",MSG_ID);
									Facade4db.writeTalk(0, cMsg);      //存入数据库
								}
								jsonContent.putOpt("type", "3");
								jsonContent.putOpt("msg", "[语音]");
								Facade4db.updateChatMsg(jsonContent);//更新会话列表
								break;
							// File and notice messages share this path: content is JSON whose
							// notifyinfo.type selects the action. A missing notifyinfo gives 0,
							// which matches no branch, so nothing is stored.
							case Msg_File:
							case Msg_Notice:
								boolean isDelete=false;
								String useridStr="";
								JSONObject json1 = new JSONObject(content);
								jsonContent.putOpt("msg", content+"");
								JSONObject jObj = json1.optJSONObject("notifyinfo");
								int infoType = jObj != null ? jObj.optInt("type") : 0;
								if(infoType==1){
									jsonContent.putOpt("type", "0");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==2){ //更新好友列表
									JSONObject info = json1.optJSONObject("personinfo");
									Facade4db.updateFriendList(json1.optJSONObject("personinfo"), 1);
									JSONObject FriendJsonObject=new JSONObject();
									FriendJsonObject.putOpt("imid", info.optString("userid"));
									FriendJsonObject.putOpt("username", info.optString("username"));
									FriendJsonObject.putOpt("iconimg", info.optString("iconimg"));
									Facade4db.updateFriendList(FriendJsonObject, 1);
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==3){ //更新好友列表
									// Types 3, 5, 6, 8, 9 and 10 set isDelete with the user or
									// group id, so the conversation with that id is removed after
									// the chain.
									Facade4db.updateFriendList(json1.optJSONObject("personinfo"), 2);
									isDelete=true;
									useridStr = json1.optJSONObject("personinfo").optString("userid");
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==4){
									// Types 4 and 7 build the same group record, differing only in
									// its type field and in whether it goes to addQun or
									// addTaolunzu.
									JSONObject info = json1.optJSONObject("groupinfo");
									JSONObject qun = new JSONObject();
									qun.putOpt("groupiconurl", info.optString("iconimg"));
									qun.putOpt("groupid", info.optString("groupid"));
									qun.putOpt("groupname", info.optString("groupname"));
									qun.putOpt("type", 2);
									LocalBusiness.addQun(qun);
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==5){
									isDelete=true;
									useridStr = json1.optJSONObject("groupinfo").optString("groupid");
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==6){
									isDelete=true;
									useridStr = json1.optJSONObject("groupinfo").optString("groupid");
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==7){
									// Types 7 to 10 add no notification entry and silence the tip
									// sound.
									JSONObject info = json1.optJSONObject("groupinfo");
									JSONObject qun = new JSONObject();
									qun.putOpt("groupiconurl", info.optString("iconimg"));
									qun.putOpt("groupid", info.optString("groupid"));
									qun.putOpt("groupname", info.optString("groupname"));
									qun.putOpt("type", 1);
									LocalBusiness.addTaolunzu(qun);
									isPlay=false;
								}else if(infoType==8){
									isDelete=true;
									useridStr = json1.optJSONObject("groupinfo").optString("groupid");
									isPlay=false;
								}else if(infoType==9){
									isDelete=true;
									useridStr = json1.optJSONObject("groupinfo").optString("groupid");
									isPlay=false;
								}else if(infoType==10){
									isDelete=true;
									useridStr = json1.optJSONObject("groupinfo").optString("groupid");
									isPlay=false;
								}else if(infoType==11){
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}else if(infoType==12){
									jsonContent.putOpt("type", "6");
									Facade4db.addNotificationMsg(jsonContent);
								} else if(infoType==13){
									jsonContent.putOpt("type", "0");
									Facade4db.addNotificationMsg(jsonContent);
								} else if (infoType == 14) {
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								} else if (infoType == 15) {
									jsonContent.putOpt("type", "0");
									Facade4db.addNotificationMsg(jsonContent);
								} else if (infoType == 16) {
									jsonContent.putOpt("type", "1");
									Facade4db.addNotificationMsg(jsonContent);
								}
								//删除对应的会话
								if(isDelete){
									Facade4db.deleteChatMesStateByChatoId(useridStr);
								}
								break;
							default:
								break;
						} //end of switch
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Plays the tip only when the message at index 0 is new, no notice in the
					// batch cleared isPlay, and no tip is already playing.
					if(j==0){
						if(isPlay){
							if(PlayTip.mediaPlayer==null||(PlayTip.mediaPlayer!=null&&!PlayTip.mediaPlayer.isPlaying())){
								PlayTip.initBeepSoundAndPlay(context);
							}
						}
					}
				}
			}
			// Runs once per batch after the last iteration, whether or not any message was stored.
			if(j==0){
				sendNewMsgBrocast();
			}
		}

	}	


	/*发送新消息广播，通知界面刷新*/
	private void sendNewMsgBrocast() {
		// Uses the NEW_MESSAGE action from ImBroadcastReceiver and sends through the application
		// instance rather than the stored context.
		Intent intent=new Intent(NEW_MESSAGE);
		MyApplication.instance.sendBroadcast(intent);
	}
	
	/**
	 * 设置登录成功后需要的数据
	 * @param object
	 * @param rsp
	 * @param header 
	 */
	private void setSuccessData(final Context context, JSONObject object, GeneratedMessageV3 rsp, final Donsonim.RspHeader header) {
		// Offline messages bundled with the login reply are stored synchronously on the calling
		// thread before the background requests start.
		final Donsonim.RspOfflineMsg offMsg = ((Donsonim.RspLogin)rsp).getMsg();
        if(offMsg.getMessagesList().size()>0){
        	SaveLog.Save("RspOfflineMsg", offMsg.toString());
        	
        	offLineMsg(context, header, offMsg);   //接收登陆后返回的聊天记录
        }
        // Requests go out from a new thread in a fixed order: group checks for getQun (type 0) and
        // getTaolun (type 1), then the offline pull or acknowledgement, then notices, then
        // getShetuan (type 0). All of them use the login header's sequence number, and a null list
        // just skips its check.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Read when the thread runs, not when it was started, so setting isExsit after
				// login still cancels every request.
				if(!isExsit){
					JSONArray qunarray = LocalBusiness.getQun();
					if(qunarray!=null){
						List<Integer> qunMsg = new ArrayList<Integer>();
						for (int i = 0; i < qunarray.length(); i++) {
							// Entries without a groupid contribute 0 to the id list.
							qunMsg.add(qunarray.optJSONObject(i).optInt("groupid"));
						}
						checkQunMsg(header, qunMsg, 0);
					}

					JSONArray taolunzu = LocalBusiness.getTaolun();
					if(taolunzu!=null){
						List<Integer> qunMsg = new ArrayList<Integer>();
						for (int i = 0; i < taolunzu.length(); i++) {
							qunMsg.add(taolunzu.optJSONObject(i).optInt("groupid"));
						}
						checkQunMsg(header, qunMsg, 1);
					}


					//拉取消息
					laquXiaoxi(header, offMsg);
					laquNotify(header);
					JSONArray shetuanarray = LocalBusiness.getShetuan();
					if(shetuanarray!=null){
						List<Integer> qunMsg = new ArrayList<Integer>();
						for (int i = 0; i < shetuanarray.length(); i++) {
							qunMsg.add(shetuanarray.optJSONObject(i).optInt("groupid"));
						}
						checkQunMsg(header, qunMsg, 0);
					}
				}
			}
		}).start();
	}

	/**
	 * Business callbacks from IBusinessHandle are ignored.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isSuccess, JSONObject responseJson, Object businessConfig) {
	}

	@Override
	public void onCancel(EBusinessType type, Object businessConfig) {
	}

	@Override
	public void onErrorResult(EBusinessType type, String msg, String responseCode, Object businessConfig) {
	}

	/**
	 * On a failed login the base toast is replaced by closing every open dialog.
	 */
	@Override
	public void onError(Context context,Donsonim.RspHeader header){
		DialogUtil.dismissAll();
	}

	@Override
	public Context getContext() {
		return context;
	}
	
}
