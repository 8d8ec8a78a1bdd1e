/*
 * Shows a group's members in a grid built from a JSONArray, and may add trailing action cells for
 * inviting contacts and for switching delete mode on and off. getView recycles rows through
 * Holder, fills member cells in setViewData, then lets operateShow draw the action cells. Each row
 * stores its position as a tag, and onClick reads that tag to open the contact picker, toggle
 * isDel, open a member's profile, or, from a member's remove button, confirm and send a
 * DelGroupMember request. A successful delete hands the refresh back to the owning activity.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class CantactsGroupDetailAdapter extends BaseAdapter implements View.OnClickListener, IBusinessHandle {

	private CantactsGroupDetailActivity activity;
	/**
	 * 传递过来的数据集
	 */
	private JSONArray dataArray;
	private ImageHelper pool;
	/**
	 * When true, getCount adds the delete-toggle cell, and setViewData may show remove buttons;
	 * set through setRight.
	 */
	private boolean isRight = false;
	/**
	 * 2 shows members only, and any other value appends action cells, though operateShow draws
	 * their icon and label only for 1; also sent as "type" with a delete request.
	 */
	private int type;
	private String groupId;
	private String groupyyid;
	/**
	 * Toggled by tapping the cell at position length+1; while true, remove buttons appear on other
	 * members' rows and tapping a member no longer opens their profile.
	 */
	public boolean isDel = false;

	public CantactsGroupDetailAdapter(CantactsGroupDetailActivity activity, JSONArray dataArray) {
		this.activity = activity;
		this.dataArray = dataArray;
		pool = new ImageHelper(activity);
		pool.setLoadingImage(R.drawable.transparent);
	}

	/**
	 * The final index is captured so the confirm button deletes the row that was tapped; Cancel
	 * has no listener and just closes the dialog.
	 */
	private void delMember(final int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除吗?");
		builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendDelMemberRequest(i);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * Collects every current member's userid in array order so the contact picker can block them.
	 */
	private List<String> getExistId() {
		List<String> datas = new ArrayList<String>();
		int length = dataArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject e = dataArray.optJSONObject(i);
			datas.add(e.optString("userid"));
		}
		return datas;
	}

	/**
	 * Runs after setViewData, which returns early for positions past the last member, so these
	 * calls supply the icon and label those cells would otherwise lack.
	 */
	private void operateShow(int i, Holder holder, View conv) {
		if (type == 1) {
			int len = dataArray.length();
			//邀请加好友
			if (i == len) {
				holder.iv_image.setImageResource(R.drawable.chat_setup_addgroup_btn_normal);
				holder.tv_name.setText(activity.getString(R.string.invite_friend));
				//删除好友
			} else if (i == len + 1) {
				holder.iv_image.setImageResource(R.drawable.chat_setup_delete_btn_normal);
				holder.tv_name.setText(activity.getString(R.string.delete_friend));
			}
		}
	}

	/**
	 * 发送删除群成员的请求
	 */
	final void sendDelMemberRequest(int i) {
		// The request carries a one-element idlist, e.g. deleting row 3 sends only that row's
		// userid, plus the group ids, type, and the caller's own user id and token.
		JSONArray jsonArray = new JSONArray();
		JSONObject jobj = dataArray.optJSONObject(i);
		jsonArray.put(jobj.optString("userid"));
		EBusinessType.DelGroupMember.createModel(this).putReqParam("groupid", groupId).putReqParam("groupyyid", groupyyid).putReqParam("type", type).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("idlist", jsonArray).requestData();
	}

	private void setViewData(int i, Holder holder) {
		// The position is tagged even on action cells, because onClick reads it back to tell
		// invite, toggle and member taps apart.
		holder.iv_image.setTag(i);
		// Positions at or past the member count are action cells: they have no member data and
		// never show a remove button.
		if (i >= dataArray.length()) {
			holder.iv_exit.setVisibility(View.GONE);
			return;
		}
		JSONObject obj = dataArray.optJSONObject(i);

		if (dataArray.length() != 0) {
			pool.display(obj.optString("iconimg"), holder.iv_image);
		}
		String userId = obj.optString("userid");
		holder.tv_name.setText(obj.optString("username"));
		// A remove button needs both delete mode and permission, and never appears on the current
		// user's own row; its tag tells onClick which row to delete.
		if (isDel && isRight && !userId.equals(LocalBusiness.getUserId())) {
			holder.iv_exit.setTag(i);
			holder.iv_exit.setVisibility(View.VISIBLE);
		} else {
			holder.iv_exit.setVisibility(View.GONE);
		}

	}

	private void toSelectCantacts() {
		PageParams pageLocalParams = PageRouter.paramsFor(PageDataKey.selectContact);
		pageLocalParams.put("xuanChuLiFangShi", 0);
		pageLocalParams.put("src_type", 1);
		// Keeps current members from being picked again; the params must be filled before
		// navigating.
		pageLocalParams.put("banSelectIds", getExistId());
		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}

	@Override
	public Context getContext() {
		return activity;
	}

	@Override
	public int getCount() {
		// With 5 members and type 1: isRight true gives 7 cells (members 0–4, invite 5, toggle 6),
		// false gives 6; with type 2 it is 5; null data gives 2 if isRight, else 0.
		int size = 0;
		if (type == 2) {
			size = dataArray == null ? 0 : dataArray.length();
		} else {
			if (dataArray == null) {
				if (isRight) {
					size = 2;
				} else {
					return size;
				}
			} else {
				size = dataArray.length();
				if (isRight) {
					size += 2;
				} else {
					size += 1;
				}
			}
		}
		return size;
	}

	@Override
	public Object getItem(int i) {
		// optJSONObject returns null for action-cell positions past the array's end.
		return dataArray.optJSONObject(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View conv, ViewGroup parent) {
		Holder holder;
		// Inflate once and cache the children in a Holder tag; the row and its remove button both
		// route clicks to this adapter.
		if (conv == null) {
			holder = new Holder();
			conv = LayoutInflater.from(activity).inflate(R.layout.common_cantacts_activity_item, null);
			holder.iv_image = (ImageView) conv.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) conv.findViewById(R.id.tv_name);
			holder.iv_exit = (ImageView) conv.findViewById(R.id.iv_exit);
			holder.iv_exit.setOnClickListener(this);
			conv.setOnClickListener(this);
			conv.setTag(holder);
		} else {
			holder = (Holder) conv.getTag();
		}
		setViewData(i, holder);
		operateShow(i, holder, conv);
		return conv;
	}

	@Override
	public void onCancel(EBusinessType eBusinessType, Object data) {

	}

	@Override
	public void onClick(View v) {
		// The remove button is told apart by its id; any other click is a row click, whose
		// position comes from iv_image's tag.
		if (v.getId() == R.id.iv_exit) {
			int i = (Integer) v.getTag();
			delMember(i);
		} else {
			ImageView iv = (ImageView) v.findViewById(R.id.iv_image);
			int i = (Integer) iv.getTag();
			// With 5 members, tag 5 opens the picker, and tag 6 flips delete mode and redraws so
			// remove buttons appear or vanish.
			int limit = dataArray.length();
			// 邀请添加好友
			if (i == limit) {
				toSelectCantacts();
			} else if (i == limit + 1) {
				isDel = !isDel;
				notifyDataSetChanged();
			}
			// 查看好友
			else if (!isDel) {
				// Reached only for member positions outside delete mode.
				JSONObject obj = dataArray.optJSONObject(i);
				String userId = obj.optString("userid");
				PageParams pageLocalParams2 = PageRouter.paramsFor(PageDataKey.peopleInfo);
				pageLocalParams2.put("srcPeopleFriendId", userId);
				PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
			}
		}
	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String failCode, String failMsg, Object data) {

	}

	/**
	 * 设置传递过来的数据集
	 */
	public void setData(JSONArray dataArray) {
		// Only swaps the array; the grid shows it after the next notifyDataSetChanged.
		this.dataArray = dataArray;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupyyid(String groupyyid) {
		this.groupyyid = groupyyid;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isCache, JSONObject object, Object data) {
		if (eBusinessType == EBusinessType.DelGroupMember) {
			// The adapter's own array is left as is; the activity's updataData is left to reload.
			activity.updataData();
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		ImageView iv_exit;
	}
}
