/*
 * Unpacks an IM server response from a broadcast intent and routes it by result code. The header
 * and protobuf body are read from the extras, and a zero ret goes to the subclass's abstract
 * onReceive. Any other value goes to onError, which by default shows the header's message as a
 * long toast.
 */
package com.dorlavo.beiligong.im.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorlavo.beiligong.im.Donsonim;

import com.google.protobuf.GeneratedMessageV3;
import unnamed.LogUtil;

public abstract class ImBroadcastReceiver extends BroadcastReceiver {
    /**
     * Intent extra keys under which senders must put the Donsonim.RspHeader and the protobuf body
     * for onReceive to find them.
     */
    public static final String rspHeaderKey = "rspHeaderKey";
    public static final String rspKey = "rspKey";
    public static final String BD_CMD_LOGIN = "com.dorlavo.beiligong.im.BD_CMD_LOGIN";//登录响应的广播
    public static final String BD_CMD_HEARTBEAT="com.dorlavo.beiligong.im.BD_CMD_HEARTBEAT";//心跳信号
    public static final String BD_IM_other="com.dorlavo.beiligong.im.BD_IM_other";//各种的应答
    public static final String BD_IM_inform="com.dorlavo.beiligong.im.BD_IM_inform";//其他人发送过来的推送
    public static final String NEW_MESSAGE="com.dorlavo.beiligong.im.NEW_MESSAGE";//用于刷新通知的界面
	/**
	 * Final, so subclasses cannot bypass the ret check; they implement the four-argument onReceive
	 * and may override onError instead.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		Donsonim.RspHeader rspHeader=(Donsonim.RspHeader) intent.getSerializableExtra(rspHeaderKey);
		GeneratedMessageV3 rsp=(GeneratedMessageV3) intent.getSerializableExtra(rspKey);
		// Both branches log the command and body under the im_ tag before dispatching.
		if(rspHeader.getRet()==0){
			LogUtil.infoWithTag("im_", rspHeader.getCmd()+": 成功！ rsp = "+rsp);
			onReceive(context, rspHeader,rsp);
		}else{
			LogUtil.warnWithTag("im_", rspHeader.getCmd()+": 失败！ rsp = "+rsp);
			onError(context,rspHeader);
		}
	}
	public void onError(Context context,Donsonim.RspHeader header){
		Toast.makeText(context,  header.getMessage(), Toast.LENGTH_LONG).show();
	}
	public abstract  void onReceive(Context context,Donsonim.RspHeader rspHeader,GeneratedMessageV3 rsp);
}
