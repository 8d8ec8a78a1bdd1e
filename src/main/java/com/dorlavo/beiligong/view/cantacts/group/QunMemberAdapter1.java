/*
 * Runs a grid of group members as a BaseAdapter. The cells are the entries of a JSONArray, and
 * when type is 0 they are followed by an add-member cell and, for admins, a delete-mode toggle
 * cell. getView inflates each row once; setViewData then binds member data and a position tag, and
 * operateShow overrides the two action cells. Every click goes to onClick, which reads that tag.
 * Tapping a row's exit icon asks for confirmation, sends a DelGroupMember request and keeps its
 * index in itemPosition; onSucceed then removes that entry from the shared array and refreshes.
 * The setters are meant to run before rows are shown or clicked.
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

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.ToastHelper;

public class QunMemberAdapter1 extends BaseAdapter
		implements
			View.OnClickListener,
			IBusinessHandle {

	/**
	 * Member rows, held by reference. Positions at or past its length are action cells, not
	 * members.
	 */
	private JSONArray dataArray;
	private QunDetailActivity activity;
	private boolean isGroupAdmin = false;
	/**
	 * Picks the JSON keys: 0 and 2 read "iconimg"/"username", 1 reads "Icon"/"UserName". Only 0
	 * adds the trailing action cells.
	 */
	private int type;
	/**
	 * Delete mode. While it is on, tapping a member opens nothing, and exit icons appear on rows
	 * the admin may remove.
	 */
	private boolean isDel = false;
	/**
	 * Index of the member whose delete request is pending, read back in onSucceed. -1 is ignored
	 * by JsonArrayRemove because it is negative.
	 */
	private int itemPosition = -1;
	private String groupId;
	/**
	 * Sent as the "type" request parameter of the delete call.
	 */
	private int mtype;
	private boolean isMember = false;
	/**
	 * User id of the group holder. A matching row shows the header badge and never gets an exit
	 * icon.
	 */
	private String groupHolderid;

	public QunMemberAdapter1(QunDetailActivity activity, JSONArray array,
			int type) {
		this.activity = activity;
		this.dataArray = array;
		this.type = type;
	}

	@Override
	public Context getContext() {
		return this.activity;
	}

	public void setIsGroupAdmin(boolean isGroupAdmin) {
		this.isGroupAdmin = isGroupAdmin;
	}

	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setmTyep(int mType) {
		this.mtype = mType;
	}

	public void setGroupHolderid(String groupHolderid) {
		this.groupHolderid = groupHolderid;
	}

	@Override
	public int getCount() {
		if (dataArray == null) {
			return 0;
		} else {
			// Example: 5 members, type 0 and admin gives 7 cells (add at 5, toggle at 6). A
			// non-admin gets 6 cells, and type 1 or 2 gets 5.
			int length = dataArray.length();
			if (type == 0) {
				if (isGroupAdmin) {
					length = length + 2;
				} else {
					length += 1;
				}
			}
			return length;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null for action-cell positions, since optJSONObject returns null past the end.
		return dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		// 删除
		if (v.getId() == R.id.iv_qun_member_exit) {
			// This tag is set only when setViewData made the exit icon visible for that row.
			int postion = (Integer) v.getTag();
			delMember(postion);
		} else {
			// v is the whole row. Its image view carries the position tag, which setViewData sets
			// for every cell, including the action cells.
			ImageView imageView = (ImageView) v
					.findViewById(R.id.iv_qun_member_image);
			int postion = (Integer) imageView.getTag();
			int imageSize = dataArray.length();
			// 添加群成员
			if (postion == imageSize) {
				if (isMember) {
					toSelectCantacts();
				} else {
					ToastHelper.show(activity, "你不是群成员，请点击申请加入吧");
				}

			} else if (postion == imageSize + 1) {// 群成员操作,删除
				// Flips the mode and hands it to the hosting activity instead of refreshing this
				// adapter directly.
				isDel = !isDel;
				activity.updataAdapter(isDel);
			} else {// 查看群成员信息
				if (!isDel) {
					String useId = dataArray.optJSONObject(postion)
							.optString("userid");
					// The member's userid is stored in the profile page's params before
					// navigating, so that page can read it.
					PageRouter
							.paramsFor(PageDataKey.peopleInfo)
							.put("srcPeopleFriendId", useId);
					PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
				}

			}
		}

	}

	/**
	 * Runs after setViewData. It changes only the image and label at the two action positions and
	 * leaves member rows untouched.
	 */
	private void operateShow(int position, Holder holder) {
		int dataLength = dataArray.length();
		// 到达添加操作
		if (position == dataLength) {
			holder.iv_image.setImageResource(R.drawable.button_addgroup);
			holder.tv_name.setText(activity
					.getString(R.string.group_add_group_number));
		} else if (position == dataLength + 1) {
			// 删除操作
			holder.iv_image.setImageResource(R.drawable.button_outgroup);
			holder.tv_name.setText(activity
					.getString(R.string.group_del_group_number));
		}
	}

	private void setViewData(int position, Holder holder) {

		// The tag is set before any branching, so action cells also carry their position for
		// onClick.
		holder.iv_image.setTag(position);
		if (position < dataArray.length()) {
			JSONObject itemObjct = dataArray.optJSONObject(position);
			if (dataArray.length() != 0) {
				if (type == 0 || type == 2) {
					ImageLoader.getInstance().displayImage(
							itemObjct.optString("iconimg"), holder.iv_image,
							MyApplication.headPic);
					holder.tv_name.setText(itemObjct.optString("username"));
				} else if (type == 1) {
					ImageLoader.getInstance().displayImage(
							itemObjct.optString("Icon"), holder.iv_image,
							MyApplication.headPic);
					holder.tv_name.setText(itemObjct.optString("UserName"));
				}
			}

			// If groupHolderid is still null, equals returns false and no badge shows.
			if (itemObjct.optString("userid").equals(groupHolderid)) {
				holder.iv_header.setVisibility(View.VISIBLE);
			} else {
				holder.iv_header.setVisibility(View.GONE);
			}
			/**
			 * 删除时，只有群主可以删除群成员，群主不可以删除自己
			 */
			if (isDel && isGroupAdmin) {
				if (!itemObjct.optString("userid").equals(
						LocalBusiness.getUserId())) {
					if (!itemObjct.optString("userid").equals(groupHolderid)) {
						holder.iv_exit.setTag(position);
						holder.iv_exit.setVisibility(View.VISIBLE);
					} else {
						holder.iv_exit.setVisibility(View.GONE);
					}

				} else {
					holder.iv_exit.setVisibility(View.GONE);
				}

			} else {
				holder.iv_exit.setVisibility(View.GONE);
			}
		} else {
			// Action cells hide the exit icon, so a recycled member row cannot show it there.
			holder.iv_exit.setVisibility(View.GONE);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated and its Holder cached once. The listeners are attached a single time
		// because onClick works out the position from tags, not from a captured index.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.cantacts_node, null);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_qun_member_image);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_qun_member_name);
			holder.iv_exit = (ImageView) convertView
					.findViewById(R.id.iv_qun_member_exit);
			holder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_qun_member_header);
			holder.iv_exit.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setViewData(position, holder);
		operateShow(position, holder);
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		ImageView iv_exit;
		ImageView iv_header;
	}

	private void toSelectCantacts() {
		PageParams params = PageRouter.paramsFor(PageDataKey.selectContact);
		params.put("xuanChuLiFangShi", 0);
		params.put("src_type", 1);
		params.put("banSelectIds", getExistId()); // 已在群中的成员不可再选
		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}

	/**
	 * Collects each member's userid in array order; an empty array yields an empty list.
	 */
	private List<String> getExistId() {
		List<String> list = new ArrayList<String>();
		int length = dataArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject userJson = dataArray.optJSONObject(i);
			list.add(userJson.optString("userid"));
		}
		return list;
	}

	/**
	 * The request is sent only on the positive button. The negative button has no listener and
	 * just closes the dialog.
	 */
	private void delMember(final int postion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除吗?");
		builder.setPositiveButton(activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendDelMemberRequest(postion);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.create().show();
	}

	final void sendDelMemberRequest(int postion) {
		JSONArray jsonArray = new JSONArray();
		// Recorded before the request so onSucceed knows which row to drop.
		itemPosition = postion;
		// idlist is a one-element JSON array. The caller's own id and token go as userid and
		// token.
		jsonArray.put(dataArray.optJSONObject(postion).optString("userid"));
		EBusinessType.DelGroupMember.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", mtype)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("idlist", jsonArray).requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject responseObject, Object obj) {
		if (businessType == EBusinessType.DelGroupMember) {
			try {
				// Reflection failures are only printed; the list still refreshes with the array
				// unchanged.
				JsonArrayRemove(itemPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Reads JSONArray's private "values" list by reflection and removes the entry in place. The
	 * caller's array, being the same object, changes too. Example: 5 members, index 2 leaves 4,
	 * and an admin's type 0 count drops from 7 to 6. Out-of-range indexes are skipped.
	 */
	public void JsonArrayRemove(int index)
			throws IllegalAccessException, NoSuchFieldException {
		if (index < 0) {
			return;
		}
		Field f = JSONArray.class.getDeclaredField("values");
		f.setAccessible(true);
		List<Object> values = (List<Object>) f.get(dataArray);
		if (index < values.size()) {
			values.remove(index);
		}
	}

	@Override
	public void onCancel(EBusinessType businessType, Object obj) {

	}

	/**
	 * Any failure shows one generic toast; itemPosition and the data stay as they were.
	 */
	@Override
	public void onErrorResult(EBusinessType businessType, String resultCode,
			String errorDescroption, Object obj) {
		ToastHelper.show(activity, "操作失败，请重新操作！");
	}
}
