/*
 * Receives push SDK callbacks and keeps the latest registration id, alias, topic, accept-time
 * window and message content in instance fields. On a successful registration result, it also
 * saves the registration id to preferences. When a notification is clicked and its extras have
 * msgType news or custom, it opens DetailActivity. The activity gets a JSON string holding the
 * news id, an empty title and the link.
 */
package com.dorlavo.beiligong.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.view.beiligong.DetailActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommandResult;
import unnamed.LogUtil;
import unnamed.NotificationMessage;

public class MiPushBroadcast extends PushMessageReceiver {
	/**
	 * These fields hold only the latest values seen by this receiver instance.
	 */
	private String mRegId;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mStartTime;
	private String mEndTime;
	private long mResultCode = -1;
	private String mReason;
	private String mCommand;
	private Map<String,String>extraMap;

	@Override
	public void onCommandResult(Context context, CommandResult message) {
		String command = message.getCommand();
		List<String> arguments = message.getArguments();
		// Null when the result has no arguments or too few; the same holds for cmdArg2.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			// A result code of 0 means success; on any other code the fields keep their old
			// values.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				// The first argument is stored as the window start and the second as the window
				// end.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context,NotificationMessage message) {
			mMessage = message.getContent();
		// A topic takes priority over an alias; if both are empty, neither field changes.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context,NotificationMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		extraMap=message.getExtra();
		// The news and custom types build the same intent from the same extras.
		if ("news".equals(extraMap.get("msgType"))) {
			JSONObject jo=new JSONObject();
			try {
				jo.put("newsid", extraMap.get("newsId"));
				jo.put("newstitle", "");
				jo.put("detailurl", extraMap.get("cusLink"));
			} catch (JSONException e) {
				// If a put fails, the activity still starts with whatever JSON was built.
				LogUtil.logError("ChatAdapter", e);
			}
			Intent intentc=new Intent(context, DetailActivity.class);
			intentc.putExtra("data", jo.toString());
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an Activity.
			intentc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentc);		
		}else if("custom".equals(extraMap.get("msgType"))){
			JSONObject jo=new JSONObject();
			try {
				jo.put("newsid", extraMap.get("newsId"));
				jo.put("newstitle", "");
				jo.put("detailurl", extraMap.get("cusLink"));
			} catch (JSONException e) {
				LogUtil.logError("ChatAdapter", e);
			}
			Intent intentc=new Intent(context, DetailActivity.class);
			intentc.putExtra("data", jo.toString());
			intentc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentc);
			
		}
	}

	@Override
	public void onReceivePassThroughMessage(Context context,NotificationMessage message) {
		
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		
	}

	@Override
	public void onReceiveRegisterResult(Context context, CommandResult message) {
		String command = message.getCommand();
		List<String> arguments = message.getArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				// Saved under key MiPushRegID in the MiPushFile preferences; onCommandResult keeps
				// the id only in memory.
				PreferenceHelper.write(context, "MiPushFile", "MiPushRegID", mRegId);
			}
		}
	}
}
