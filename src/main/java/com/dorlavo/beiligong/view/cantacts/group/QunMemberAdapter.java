/*
 * Shows a JSONArray of group members as photo cells, and for type 0 adds an invite cell after
 * them, plus a delete-toggle cell for admins. Each cell's photo view is tagged with its position,
 * and onClick reads that tag to invite, toggle delete mode, or open a member's info page. In
 * delete mode an admin sees an x on the other members. Confirming the dialog sends a
 * DelGroupMember request and records the position in itemPosition, and onSucceed removes that
 * entry and refreshes. The group id, admin flag and member flag come from setters, and groupId
 * goes into every delete request.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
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
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class QunMemberAdapter extends BaseAdapter implements View.OnClickListener, IBusinessHandle {

	private Context icontext;
	private JSONArray dataArray;

	/**
	 * Adds the delete cell in getCount and, together with isDel, is needed before any x is shown.
	 */
	private boolean isGroupAdmin = false;
	/**
	 * Delete mode, flipped by tapping the cell at dataArray.length()+1; while it is on, x marks
	 * show and member taps do nothing.
	 */
	private boolean isDel = false;
	private String groupId;
	/**
	 * Index of the member whose removal was last requested, which onSucceed removes; it stays -1
	 * until a request is sent, and JsonArrayRemove ignores negative values.
	 */
	private int itemPosition = -1;
	/**
	 * Chooses JSON keys: 0 and 2 read iconimg/username, and 1 reads Icon/UserName/UserID; only 0
	 * adds trailing cells.
	 */
	private int type;
	/**
	 * Gates the invite cell: non-members get a toast instead of the contact picker.
	 */
	private boolean isMember=false;

	public QunMemberAdapter(Context icontext, JSONArray dataArray, int type) {
		this.icontext = icontext;
		this.dataArray = dataArray;
		this.type = type;
	}

	/**
	 * 删除成员的选择框
	 */
	private void delMember(int tag) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(icontext);// 构建对话框
		dialog.setTitle("提示");
		dialog.setMessage("你确定要删除吗?");
		// The listener keeps tag and calls sendDelMemberRequest on confirm; the cancel button only
		// closes the dialog.
		dialog.setPositiveButton(icontext.getString(R.string.sure), new QunMemberDeleteListener(this, tag));
		dialog.setNegativeButton(icontext.getString(R.string.cancel), null);
		dialog.create().show();
	}

	/**
	 * 获取已存在成员的id
	 */
	private List<String> getExistId() {
		List<String> existid = new ArrayList<String>();
		for (int i = 0; i < dataArray.length(); i++) {
			existid.add(dataArray.optJSONObject(i).optString("userid"));
		}
		return existid;
	}

	/**
	 * 对最后两个图片进行一些特殊的处理
	 */
	private void operateShow(int position, QunMemberHolder viewHolder) {
		// Runs after setViewData so it overwrites the cell's image and text; e.g. with 3 members,
		// position 3 is invite and 4 is delete.
		if (position == dataArray.length()) {
			viewHolder.iv_image.setImageResource(R.drawable.icon_add_member);
			viewHolder.tv_name.setText(icontext.getString(R.string.invite));
		} else if (position == dataArray.length() + 1) {
			viewHolder.iv_image.setImageResource(R.drawable.icon_del_member);
			viewHolder.tv_name.setText(icontext.getString(R.string.delete));
		}
	}

	/**
	 * 发送删除成员的请求
	 */
	final void sendDelMemberRequest(int tag) {
		JSONArray idlist = new JSONArray();
		// Stored before the request is sent; a second delete sent before the first answer arrives
		// overwrites it.
		itemPosition = tag;

		idlist.put(dataArray.optJSONObject(tag).optString("userid"));
		// Sends the group id, type 2, the local user's id and token, and a one-element idlist
		// holding the member's userid.
		EBusinessType.DelGroupMember.createModel(this).batching().putReqParam("groupid", groupId)//
				.putReqParam("type", 2).putReqParam("userid", LocalBusiness.getUserId())//
				.putReqParam("token", LocalBusiness.getUserToken()).putReqParam("idlist", idlist)//
				.requestData();

	}

	private void setViewData(int position, QunMemberHolder viewHolder) {
		// onClick reads this tag to map a click back to a position, including the trailing cells.
		viewHolder.iv_image.setTag(position);
		if (position >= dataArray.length()) {
			viewHolder.iv_exit.setVisibility(View.GONE);
		} else {
			JSONObject obj = dataArray.optJSONObject(position);
			// Types other than 0, 1 and 2 leave the recycled cell's image and name as they were.
			if (dataArray.length() != 0) {
				if (type == 0 || type == 2) {
					ImageLoader.getInstance().displayImage(obj.optString("iconimg"), viewHolder.iv_image, MyApplication.headPic);
					viewHolder.tv_name.setText(obj.optString("username"));
				} else if (type == 1) {
					ImageLoader.getInstance().displayImage(obj.optString("Icon"), viewHolder.iv_image, MyApplication.headPic);
					viewHolder.tv_name.setText(obj.optString("UserName"));
				}
			}
			// 是创建者/管理员并且不是自己才可以踢人
			String ppp = obj.optString("userid");
			// An x shows only in delete mode, for an admin, and never on the local user's own
			// cell.
			if ((isDel == true) && (isGroupAdmin == true) && (!ppp.equals(LocalBusiness.getUserId()))) {
				viewHolder.iv_exit.setTag(position);
				viewHolder.iv_exit.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_exit.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 邀请按钮点击事件 进入到选择联系人界面
	 */
	private void toSelectCantacts() {
		PageParams pageParam = PageRouter.paramsFor(PageDataKey.selectContact);
		pageParam.put("xuanChuLiFangShi", 0);
		pageParam.put("src_type", 1);
		// The ids of members already in the group go to the picker as banSelectIds.
		pageParam.put("banSelectIds", getExistId());
		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}

	/**
	 * 通过反射从dataArray中移除指定位置的元素
	 * 
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("unchecked")
	public void JsonArrayRemove(int x) throws IllegalAccessException, NoSuchFieldException {
		if (x >= 0) {
			// Removes in place through JSONArray's private list field "values"; a missing field
			// throws NoSuchFieldException, which onSucceed catches.
			Field valuesField = JSONArray.class.getDeclaredField("values");
			valuesField.setAccessible(true);
			List<Object> values = (List<Object>) valuesField.get(dataArray);
			// Indexes past the end are ignored.
			if (x < values.size()) {
				values.remove(x);
			}
		}
	}

	@Override
	public Context getContext() {
		return icontext;
	}

	@Override
	public int getCount() {
		if (dataArray == null) {
			return 0;
		} else {
			int count = dataArray.length();
			// Only type 0 adds cells: invite for everyone, plus delete for admins; e.g. 5 members
			// as admin gives 7.
			if (type == 0) {
				if (isGroupAdmin) {
					count = count + 2;
				} else {
					count = count + 1;
				}
			}
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		// For trailing cells the position is past the array end, so optJSONObject returns null.
		return dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup rootView) {
		QunMemberHolder viewHolder = null;
		// A new cell is inflated and wired only when none is recycled; the adapter handles clicks
		// on both the x and the whole cell.
		if (convertView == null) {
			viewHolder = new QunMemberHolder(this);
			convertView = LayoutInflater.from(icontext).inflate(R.layout.item_user_photo, null);
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_user_photo);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_user_photo);
			viewHolder.iv_exit = (ImageView) convertView.findViewById(R.id.iv_exit);
			viewHolder.iv_exit.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QunMemberHolder) convertView.getTag();
		}
		setViewData(position, viewHolder);
		operateShow(position, viewHolder);

		return convertView;
	}

	@Override
	public void onCancel(EBusinessType eBusinessType, Object data) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_exit) {// 点击删除的x
			int i = (Integer) v.getTag();
			delMember(i);

		} else {// 点击条目
			View view = v;
			// Whole-cell clicks read the position from the photo view's tag, because the cell's
			// own tag holds the holder.
			ImageView im = (ImageView) view.findViewById(R.id.iv_user_photo);
			int positon = (Integer) im.getTag();
			if (positon == dataArray.length()) {// 最后的加号
				if(isMember)
				{
					toSelectCantacts();
				}
				
				else {
					ToastHelper.show(icontext, "你不是群成员，请点击申请加入吧");
				}
			} else if (positon == dataArray.length() + 1) {// 最后的减号
				isDel = !isDel;
				// Refreshing redraws every cell so the x marks appear or disappear.
				notifyDataSetChanged();
			} else {

				// In delete mode, member taps are ignored so that only the x acts.
				if (isDel != true) {
					// 点击人头
					JSONObject obj = dataArray.optJSONObject(positon);
					String userId = obj.optString("userid");
					if (type == 1) {
						userId = obj.optString("UserID");
					}
					PageParams pageParams = PageRouter.paramsFor(PageDataKey.peopleInfo);
					pageParams.put("srcPeopleFriendId", userId);
					PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
				}
			}
		}

	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String code, String msg, Object data) {

		// Any failed request, of any type, shows the same toast.
		ToastHelper.show(icontext, "操作失败，请重新操作！");
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean needCache, JSONObject result, Object data) {
		// Only delete results are handled: the stored entry is removed, then the grid refreshes
		// with one cell fewer.
		if (eBusinessType.equals(EBusinessType.DelGroupMember)) {

			try {
				JsonArrayRemove(itemPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}

	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setIsGroupAdmin(boolean isGroupAdmin) {
		this.isGroupAdmin = isGroupAdmin;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}
}
