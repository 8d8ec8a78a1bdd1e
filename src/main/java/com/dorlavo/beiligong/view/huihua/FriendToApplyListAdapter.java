/*
 * Backs a list of pending friend and group-join requests, where each element carries an id, an
 * mstate and an mrecord string holding nested JSON with notifyinfo and personinfo objects. getView
 * parses that record, uses mstate and the notification type to pick between status text and
 * accept/ignore buttons, and loads the avatar asynchronously. Button clicks go through
 * lgnoreOrAccepted, which either settles the request locally or sends a HandleMakeFriend or
 * HandleJoinGroup request with an extras array. onSucceed reads that array back by index, updates
 * the stored message state and calls the activity's setData to reload the list.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.DESUtil;
import com.dorlavo.jcom.view.CircleImageView;
import com.galnovex.sns.im.core.YYIMRosterManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageStackLoader;
import unnamed.ImageTarget;
import unnamed.LogUtil;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * Acts both as the list adapter and as the callback target for the business requests it starts.
 */
public class FriendToApplyListAdapter extends BaseAdapter implements IBusinessHandle{
	private FriendToApplyActivity context;
	private LayoutInflater lInflater;
	private ImageStackLoader imageLoadStackManage;
	
	/**
	 * Read by position in getView and again later in the row click handler, so it must still hold
	 * the same elements when a row is tapped.
	 */
	JSONArray dataArray;

	public FriendToApplyListAdapter(FriendToApplyActivity context, JSONArray dataArray) {
		lInflater = LayoutInflater.from(context);
		this.dataArray = dataArray;
		this.context = context;
		imageLoadStackManage = ImageStackLoader.getInstance();
		
	}

	// 判断一个用户是不是好友
	private boolean isFriend(String userid) {
		boolean isFriend = false;
		// The whole friend list is loaded from the local database on every call and scanned in
		// order; a null or empty list yields false.
		JSONArray friendArray = Facade4db.searchFriendList();
		if (friendArray != null && friendArray.length() > 0) {
			int length = friendArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject object = friendArray.optJSONObject(i);
				String id = object.optString("userid");
				if (userid.equals(id)) {
					isFriend = true;
					break;
				}
			}
		}

		return isFriend;
	}

	/**
	 * Gives the business layer the hosting activity.
	 */
	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		return dataArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled: a fresh view is inflated and its children are cached in a ViewHolder
		// kept as the view's tag.
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.item_to_apply_user, null);
			holder = new ViewHolder();

			holder.iv_pic = (CircleImageView) convertView
					.findViewById(R.id.iv_pic);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.btn_accepted = (Button) convertView
					.findViewById(R.id.btn_accepted);
			holder.btn_lgnore = (Button) convertView
					.findViewById(R.id.btn_lgnore);

			holder.tv_yichuli = (TextView) convertView
					.findViewById(R.id.tv_yichuli);

			holder.chuli_layout = (RelativeLayout) convertView
					.findViewById(R.id.chuli_layout);
			holder.rl_apply_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_apply_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject object = dataArray.optJSONObject(position);

		JSONObject object2;
		String mrecord = object.optString("mrecord");

		// If mrecord is not valid JSON, the view is returned without being rebound for this
		// position.
		try {
			object2 = new JSONObject(mrecord);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return convertView;
		}

		JSONObject notifyinfo = object2.optJSONObject("notifyinfo");
		JSONObject infoA = object2.optJSONObject("personinfo");
		String infoA_title = infoA.optString("content");
		String time = notifyinfo.optString("time");
		final int type = notifyinfo.optInt("type");
		int mstate = object.optInt("mstate");
		// mstate 0 with type 1 means friend added, mstate 0 with type 13 or 15 means group joined,
		// mstate 1 or 3 shows the action buttons, and mstate 2 means ignored; any other
		// combination changes neither view.
		if (mstate == 0 && type == 1) {
			holder.tv_yichuli.setVisibility(View.VISIBLE);
			holder.tv_yichuli.setText("好友添加成功");
			holder.chuli_layout.setVisibility(View.GONE);
		} else if (mstate == 0 && (type == 13 || type == 15)) {
			holder.tv_yichuli.setVisibility(View.VISIBLE);
			holder.tv_yichuli.setText("成功加入群");
			holder.chuli_layout.setVisibility(View.GONE);
		} else if (mstate == 1 || mstate == 3) {
			holder.tv_yichuli.setVisibility(View.GONE);
			holder.chuli_layout.setVisibility(View.VISIBLE);
		} else if (mstate == 2) {
			holder.tv_yichuli.setVisibility(View.VISIBLE);
			holder.tv_yichuli.setText("已忽略好友请求");
			holder.chuli_layout.setVisibility(View.GONE);
		}

		String imageUrl = null, userId = null;
		// The avatar URL and user id are only read for types 1, 13 and 15; for other types both
		// stay null.
		if (type == 1 || type == 13 || type == 15) {// 个人申请好友||群申请
			try {
				imageUrl = DESUtil.doDecrypt("CHANGEME",
						infoA.optString("iconimg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			userId = infoA.optString("userid");
		}

		String groupid = null;
		if (type == 13 || type == 15) {
			groupid = infoA.optString("groupid");
		}
		// Tags are rebound on each call, so the click handlers below read the values of whatever
		// row this view currently shows, and the image callback can detect a stale load.
		holder.iv_pic.setTag(position);
		holder.btn_accepted.setTag(userId);
		holder.btn_lgnore.setTag(type);

		holder.tv_name.setText(infoA_title);

		if (TextUtils.isEmpty(infoA_title)) {
			holder.tv_name.setVisibility(View.GONE);
		} else {
			holder.tv_name.setVisibility(View.VISIBLE);
		}

		// 用于传递数据
		final JSONObject params = new JSONObject();
		// These params become the fourth extras element; onSucceed reads itemid back from them to
		// update the message state.
		try {
			params.put("itemid", object.optInt("id"));
			params.put("groupid", groupid);
			params.put("infoA", infoA);
			params.put("infoId", -1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		//同意添加
		holder.btn_accepted.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// doType 1 means accept.
				String otherId = holder.btn_accepted.getTag().toString();
				int type = (Integer) holder.btn_lgnore.getTag();
				lgnoreOrAccepted(otherId, type, 1, params);

			}
		});

		holder.btn_lgnore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String otherId = holder.btn_accepted.getTag().toString();
				int type = (Integer) holder.btn_lgnore.getTag();
				// doType 2 means ignore.
				lgnoreOrAccepted(otherId, type, 2, params);
			}
		});

		holder.rl_apply_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only type 15 rows open a detail page; the raw list element is stored in the
				// router params before navigating.
				if(type==15){
					PageRouter.paramsFor(PageDataKey.applyJsonDetail).put("applyJson", dataArray.optJSONObject(position));
					PageNavigator.toPageKeepSelf(PageDataKey.applyJsonDetail);
				}
			}
		});
		
		// Cleared first so a recycled row does not keep the previous avatar while the new one
		// loads.
		holder.iv_pic.setImageDrawable(null);
		imageLoadStackManage.load(imageUrl,new ImageTarget(){
			@Override
			public void onLoadSuccee(String localPath, Bitmap bitmap) {
				// Example: if this view began loading for position 3 and was then rebound to
				// position 7, its tag is 7, so the callback for 3 is dropped.
				if(bitmap==null || !Integer.valueOf(position).equals(holder.iv_pic.getTag()))return;
				holder.iv_pic.setImageBitmap(bitmap);
				
			}});

		return convertView;
	}

	// 处理用户请求 doType=1:接受 doType=2:忽略
	final void lgnoreOrAccepted(String otherId, int type, int doType,
			JSONObject params) {
		// For friend types, an existing friendship is handled locally by deleting the system
		// message and reloading, with no request sent; otherwise the server request carries reason
		// 3 and the chosen action.
		if (type == 1 || type == 10) {
			if (isFriend(otherId)) {
				int infoId = params.optInt("itemid");
				Facade4db.deleteDataOfSystem(infoId);
				
				context.setData();
				Toast.makeText(context, "你们已经为好友", Toast.LENGTH_LONG).show();
				
			} else {
				// 申请添加好友
				Object[] extras = { otherId, type, doType, params };
				EBusinessType.HandleMakeFriend.createModel(this).batching()
						.putReqParam("userid", LocalBusiness.getUserId())
						.putReqParam("otherid", otherId)
						.putReqParam("reason", 3).putReqParam("action", doType)
						.putReqParam("token", LocalBusiness.getUserToken())
						.requestData(extras);
			}
		} else if (type == 13 || type == 15) {
			// If infoA is missing, both values stay empty strings and the request is still sent
			// with them.
			String groupname = "";
			String groupid = "";
			int handleType = -1;
			try {
				JSONObject infoA = params.getJSONObject("infoA");
				groupname = infoA.optString("groupname");
				groupid = params.optString("groupid");
			} catch (Exception e) {
			}

			// Type 13 maps to handleType 2 and type 15 to handleType 1.
			if (type == 13) {
				handleType = 2;
			} else if (type == 15) {
				handleType = 1;
			}
			// Order matters: onSucceed and onErrorResult cast elements 0 to 3 as otherId, type,
			// doType and params.
			Object[] extras = { otherId, type, doType, params };
			EBusinessType.HandleJoinGroup.createModel(this).batching()
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("otherid", otherId)
					.putReqParam("action", doType).putReqParam("groupid", groupid)
					.putReqParam("type", handleType)
					.putReqParam("groupyyid", groupname).requestData(extras);
		}
	}

	@Override
	public void onErrorResult(EBusinessType type, String code, String message,
			Object requestData) {
		// Only the type and action are read back; nothing else happens on error.
		int type1 = (Integer) ((Object[]) requestData)[1];
		int doType = (Integer) ((Object[]) requestData)[2];

	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object requestData) {
		PageRouter.paramsFor(context.getClass().getName());
		int result = response.optInt("response");
		String userIdS = (String) ((Object[]) requestData)[0];
		int type = (Integer) ((Object[]) requestData)[1];
		int doType = (Integer) ((Object[]) requestData)[2];
		// Element 3 is the params object built in getView, so the person record sits under its
		// infoA key and itemid is the list element's id.
		JSONObject infoA = (JSONObject) ((Object[]) requestData)[3];

		LogUtil.errorWithTag("evan", "infoA" + infoA.toString()
				+ " handleType:" + doType + " doType:" + type);

		if (businessType.equals(EBusinessType.HandleMakeFriend)) {

			// Only type 1 is acted on here; a success for any other type changes nothing.
			if (type == 1) {

				int systemId = 0;

				// An accepted request with response 1 saves the friend, marks the message state 0
				// (shown as added) and accepts the roster invite. Every other case, including an
				// accept that got a different response, marks state 2 (shown as ignored) and
				// refuses the invite.
				if (doType == 1 && result == 1) {

					 Facade4db.updateFriendList(infoA.optJSONObject("infoA"),
					 1);

					String errorString = "";
					switch (result) {
					case 1:
						errorString = "操作成功！";
						break;
					case 2:
						errorString = "操作失败！";
						break;
					}

					Toast.makeText(context, errorString, Toast.LENGTH_LONG)
							.show();
					systemId = infoA.optInt("itemid");
					Facade4db.updateShengqingMesState(systemId + "", 0);
					YYIMRosterManager.getInstance().acceptRosterInvite(
							userIdS, null);
				} else {

					systemId = infoA.optInt("itemid");
					// 更新系统消息表的状态
					Facade4db.updateShengqingMesState(systemId + "", 2);

					YYIMRosterManager.getInstance().refuseRosterInvite(userIdS,
							null);
				}
				// Reloads the list so the new state appears.
				context.setData();

			}
		} else if (businessType.equals(EBusinessType.HandleJoinGroup)) {

			// Follows the same state rules as friend requests, but makes no roster call.
			if (type == 13 || type == 15) {
				if (doType == 1 && result == 1) {

					String errorString = "";
					switch (result) {
					case 1:
						errorString = "操作成功！";
						break;
					case 2:
						errorString = "操作失败！";
						break;
					}

					Toast.makeText(context, errorString, Toast.LENGTH_LONG)
							.show();
					int systemId = infoA.optInt("itemid");
					Facade4db.updateShengqingMesState(systemId + "", 0);
				} else {

					int systemId = infoA.optInt("itemid");
					// 更新系统消息表的状态
					Facade4db.updateShengqingMesState(systemId + "", 2);
				}
				context.setData();
			}

		}

	}

	/**
	 * Cancellation needs no handling here.
	 */
	@Override
	public void onCancel(EBusinessType businessType, Object requestData) {

	}

	/**
	 * Holds one row's child views so recycled rows skip repeated findViewById lookups.
	 */
	static class ViewHolder {

		Button btn_accepted, btn_lgnore;
		RelativeLayout chuli_layout;
		CircleImageView iv_pic;
		TextView tv_yichuli, tv_name;
		RelativeLayout rl_apply_item;
	}
}
