/*
 * Shows a list of greeting messages and lets the user accept one as a friend request. Each row of
 * dataArray holds a stored record whose mrecord string is parsed in getView to get the sender's
 * name, text and encrypted avatar. Accepting first checks the local friend list, then sends a
 * HandleMakeFriend request with this adapter as the handler. The request carries an Object array
 * of user id, action and an info object. onSucceed unpacks that array by position, updates the
 * friend list and marks every greeting from that sender as handled before the owning activity
 * reloads through setData.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.DESUtil;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogUtil;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.StringUtil;

public class DazhaohuListAdapter extends BaseAdapter implements IBusinessHandle {

	private LayoutInflater lInflater;
	/**
	 * Public so the activity can read it. Each element is a row object with an id and an mrecord
	 * JSON string, and getCount, getItem and getView take their count and positions from it.
	 */
	public JSONArray dataArray;
	private DazhaohuActivity context;

	public DazhaohuListAdapter(DazhaohuActivity context, JSONArray dataArray) {
		this.lInflater = LayoutInflater.from(context);
		this.dataArray = dataArray;
		this.context = context;
	}

	/**
	 * Scans the whole stored friend list linearly on each call. userid must be non-null because
	 * equals is called on it, and a null or empty list means not a friend.
	 */
	private boolean isFriend(String userid) {
		boolean flg = false;
		JSONArray arr = Facade4db.searchFriendList();
		if (arr != null && arr.length() > 0) {
			int len = arr.length();
			JSONObject obj = null;
			for (int i = 0; i < len; i++) {
				obj = arr.optJSONObject(i);
				if (userid.equals(obj.optString("userid"))) {
					return true;
				}
			}
		}
		return flg;
	}

	/**
	 * Takes the other user's id, the action code sent to the server (getView passes 1) and the
	 * info object built for the row. An existing friendship short-circuits: the row's itemid is
	 * deleted from the system store, the activity reloads and a toast is shown, and no request is
	 * sent.
	 */
	final void lgnoreOrAccepted(String accepted_userid, int action,
			JSONObject infoA) {
		if (isFriend(accepted_userid)) {
			Facade4db.deleteDataOfSystem(infoA.optInt("itemid"));
			context.setData();
			Toast.makeText(context, "你们已经为好友", Toast.LENGTH_LONG).show();
			return;
		}
		EBusinessType
				.HandleMakeFriend
				.createModel(this)
				.batching()
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("otherid", accepted_userid)
				.putReqParam("reason", 3)
				.putReqParam("action", action)
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData(
						new Object[] { accepted_userid, action, infoA });

	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return dataArray.length();
	}

	@Override
	public Object getItem(int arg0) {
		return dataArray.opt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.renwushadapterlist_item,
					null);
			holder = new ViewHolder();

			holder.iv_pic = (CircleImageView) convertView
					.findViewById(R.id.dazha_pic);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.dazha_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.common_content_int_id);
			holder.btn_accepted = (Button) convertView
					.findViewById(R.id.dazha_accept);
			holder.btn_lgnore = (Button) convertView
					.findViewById(R.id.dazha_unknow);
			holder.tv_yichuli = (TextView) convertView
					.findViewById(R.id.dazha_yichuli);
			holder.chuli_layout = (RelativeLayout) convertView
					.findViewById(R.id.dazha_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The ignore button is hidden on every bind, so accepting is the only action offered.
		holder.btn_lgnore.setVisibility(View.GONE);
		JSONObject data_dazhao = dataArray.optJSONObject(position);
		String mrecord_dazhao = data_dazhao.optString("mrecord");
		// States 0 and 4 show the added-friend label, and states 1 and 3 show the accept controls.
		int mstate=data_dazhao.optInt("mstate");//状态
		if(mstate==0 ||mstate==4){
			holder.tv_yichuli.setVisibility(View.VISIBLE);
			holder.tv_yichuli.setText("好友添加成功");
			holder.chuli_layout.setVisibility(View.GONE);
		}else if(mstate==1 || mstate==3){
			holder.tv_yichuli.setVisibility(View.GONE);
			holder.chuli_layout.setVisibility(View.VISIBLE);
		}

		JSONObject jsondazhao = null;
		// A row whose mrecord is not valid JSON is shown blank with a null accept tag, so tapping
		// accept on it does nothing.
		try {
			jsondazhao = new JSONObject(mrecord_dazhao);
		} catch (JSONException e1) {
			e1.printStackTrace();
			holder.btn_accepted.setTag(null);
			holder.tv_name.setText("");
			holder.tv_content.setText("");
			return convertView;
		}
		JSONObject jsondazhao_notifyinfo = jsondazhao.optJSONObject("notifyinfo");
		JSONObject personinfo = jsondazhao.optJSONObject("personinfo");

		String content = personinfo.optString("content");

		String time = jsondazhao_notifyinfo.optString("time");
		int kind = jsondazhao_notifyinfo.optInt("type");

		String iconimg = null;
		String userid = null;
		// Only notification types 1 and 12 yield an avatar and a user id. For any other type both
		// stay null, the accept tag becomes null and the button click returns early.
		switch (kind) {
		case 1:
		case 12:
			// If decryption throws, iconimg stays null and the image loader receives null as the
			// address.
			try {
				iconimg = DESUtil.doDecrypt("YOUR_KEY",
						personinfo.optString("iconimg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			userid = personinfo.optString("userid");
			break;

		default:
			break;
		}
		holder.iv_pic.setTag(position);
		// The id travels on the button's tag, so the click reads whatever the latest bind of this
		// recycled row stored.
		holder.btn_accepted.setTag(userid);
		if (StringUtil.isBlank(content)) {
			content = "向你打了招呼";
		}

		holder.tv_content.setText(content);
		holder.tv_name.setText(personinfo.optString("username"));
		// Wrapper handed to lgnoreOrAccepted. itemid is the row's id, used to delete the row when
		// the users are already friends, and infoA is the sender's personinfo that onSucceed
		// stores in the friend list. For a row with id 7 it becomes {itemid:7, infoA:{...},
		// infoId:-1}.
		JSONObject infoA = new JSONObject();
		try {
			infoA.put("itemid", data_dazhao.optInt("id"));
			infoA.put("groupid", null);
			infoA.put("infoA", personinfo);
			infoA.put("infoId", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String finuserid = userid;
		final ViewHolder finholder = holder;
		final JSONObject finInfoA = infoA;
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parameters are put on the PageParams for the peopleInfo key before navigating to
				// that key.
				PageParams pp = PageRouter
						.paramsFor(PageDataKey.peopleInfo);
				pp.put("srcPeopleFriendId", finuserid);
				pp.put("srcFrom", 1);
				PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			}
		});
		holder.btn_accepted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = finholder.btn_accepted.getTag();
				if (tag == null) {
					return;
				}
				lgnoreOrAccepted(tag.toString(), 1,
						finInfoA);
			}
		});
		ImageLoader.getInstance().displayImage(iconimg, holder.iv_pic,
				MyApplication.headPic);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView iv_pic;
		TextView tv_name;
		TextView tv_content;
		Button btn_lgnore;
		Button btn_accepted;
		TextView tv_yichuli;
		RelativeLayout chuli_layout;

	}

	@Override
	public void onSucceed(EBusinessType type, boolean isOnDataBase,
			JSONObject data, Object contextData) {
		// Runs for any business type this adapter started, and first records the hosting activity
		// as PageRouter's current page.
		PageRouter.setCurrentPage(context.getClass().getName());
		int response = data.optInt("response");
		Object[] objs = (Object[]) contextData;
		int mOuterParams = (Integer) objs[1];
		JSONObject infoAndId = (JSONObject) objs[2];
		JSONObject infoA = null;
		// Only a HandleMakeFriend reply for action 1 is handled. contextData is the array sent in
		// lgnoreOrAccepted.
		if (type.equals(EBusinessType.HandleMakeFriend) && mOuterParams == 1) {
			// A response of 1 stores the sender as a friend and shows a toast.
			if (response == 1) {
				Facade4db.updateFriendList(
						infoAndId.optJSONObject("infoA"), 1);
				String tip = "";
				switch (response) {
				case 1:
					tip = "操作成功！";
					break;
				case 2:
					tip = "操作失败！";
					break;
				}
				Toast toast = Toast.makeText(context, tip,
						Toast.LENGTH_LONG);
				toast.show();
				//更新所有打招呼消息
				infoA = infoAndId.optJSONObject("infoA");
				String infoAid = infoA.optString("userid");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jsonItem = dataArray.optJSONObject(i);
					try {
						String record = jsonItem.optString("mrecord");
						JSONObject jsonMrecord;
						jsonMrecord = new JSONObject(record);
						JSONObject mpersoninfo = jsonMrecord.optJSONObject("personinfo");
						String userid = mpersoninfo.optString("userid");
						int dazhao_id= jsonItem.optInt("id");
						if (infoAid.equals(userid)) {
							Facade4db.updateDazhaohuMesState(dazhao_id+"", 0);
						}
					} catch (JSONException e) {
						LogUtil.logError("tag", e);
					}
				}
				
			}
			// The activity reloads for any response value, not only for 1.
			context.setData();
		}

	}

	@Override
	public void onCancel(EBusinessType type, Object contextData) {

	}

	@Override
	public void onErrorResult(EBusinessType type, String errCode,
			String errMsg, Object contextData) {
		Object[] objs = (Object[]) contextData;
		int mOuterParams = (Integer) objs[1];
	}

}
