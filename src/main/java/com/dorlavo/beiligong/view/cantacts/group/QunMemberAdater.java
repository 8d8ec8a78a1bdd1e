/*
 * Feeds a list of group members from a list of Content entries, each wrapping a JSON object with
 * fields such as username, classname, company, iconimg, mobile and userid. getView binds one row
 * through a ViewHolder and shows a letter header only where a row's letter differs from the
 * previous row's. It also tags the phone icon with the row position, so the click handler can dial
 * the member shown there. The isEdit flag decides whether each row's selection icon shows.
 * sendDelMemberRequest reads the group identifiers from the hosting MemberActivity to build a
 * delete request.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.dorlavo.jcom.view.CircleImageView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.nostra13.universalimageloader.core.ImageLoader;

public class QunMemberAdater extends BaseAdapter {
	List<Content> showData;
	private JSONArray dataArray;
	MemberActivity context;
	/**
	 * Holder of the row most recently bound in getView; hitPhone and setCheck work on this field,
	 * so they are only meaningful right after getView assigns it.
	 */
	ViewHolder holder;
	private SelectHanlder selectHanlder;
	public boolean deleteFlag; // 是否是删除操作
	boolean isEdit = false;
	private int itemPosition = -1;
	/**
	 * Number read on the last phone click; set to null when the entry has no readable mobile
	 * field.
	 */
	String phone = null;

	public QunMemberAdater(MemberActivity context, List<Content> showData,
			SelectHanlder selectHanlder) {
		this.context = context;
		this.showData = showData;
		this.selectHanlder = selectHanlder;
	}

	// 拨打电话
	private void hitPhone() {
		holder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v
						.getTag(R.id.cantacts_qunzu_phone_image);
				try {
					// getString throws JSONException when mobile is absent, which the catch turns
					// into a null number and the toast branch.
					phone = showData
							.get(position).getObject().getString("mobile");
				} catch (JSONException e) {
					phone = null;
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(phone)) {
					// ACTION_DIAL only opens the dialer with the number filled in and does not
					// place the call, so no call permission is needed.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + phone);
					intent.setData(data);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "这位同学没有留下电话！", 200).show();
				}

			}
		});
	}

	/**
	 * In edit mode the select icon shows for every member except the signed-in user, whose icon is
	 * INVISIBLE so the row keeps its layout; outside edit mode it is GONE for everyone.
	 */
	private void setCheck(Content content) {

		if (isEdit) {

			holder.select.setVisibility(View.VISIBLE);
			if (LocalBusiness.getUserId().equals(
					content.getObject().optString("userid"))) {
				holder.select.setVisibility(View.INVISIBLE);
			}

		} else {

			holder.select.setVisibility(View.GONE);

			if (LocalBusiness.getUserId().equals(
					content.getObject().optString("userid"))) {
				holder.select.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Removes element postion from dataArray in place by reading JSONArray's private values list
	 * through reflection; negative or out-of-range positions are ignored. NoSuchFieldException is
	 * thrown if the JSONArray in use has no field of that name.
	 */
	public void  JsonArrayRemove(int postion) throws IllegalAccessException, NoSuchFieldException{
		
		if(postion>=0){
			Field valuesField = JSONArray.class.getDeclaredField("values");
			valuesField.setAccessible(true);
			List values = (List)valuesField.get(dataArray);
			
			if(postion < values.size()){
				values.remove(postion);
			}
			
		}
	}

	public void removeList(String id) {
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return showData == null ? 0 : showData.size();
	}

	/**
	 * Linear scan returning the first row whose letter equals the given one, or -1 when none does;
	 * e.g. letters A, A, B with B gives 2. Since getView puts a header on the first row of each
	 * run of equal letters, this index is where that letter's header appears.
	 */
	public int getFirstPosition(String letter) {

		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getLetter().equals(letter))
				return i;
		}
		return -1;
	}

	@Override
	public Content getItem(int position) {
		return showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qunzu_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Content content = showData.get(position);

		// A header shows on row 0 and wherever the letter changes; e.g. letters A, A, B show
		// headers on rows 0 and 2 only.
		if (position != 0) {

			String heard = showData.get(position - 1).getLetter();

			if (content.getLetter().equals(heard)) {
				holder.letter.setVisibility(View.GONE);
			} else {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(content.getLetter());
			}
		} else {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(content.getLetter());
		}

		LogUtils.i("字母letter----->" + content.getLetter());
		ImageLoader.getInstance().displayImage(
				content.getObject().optString("iconimg"), holder.heads,
				MyApplication.headPic);
		holder.name.setText(content.getObject().optString("username"));
		holder.kemu.setText(content.getObject().optString("classname"));
		holder.location.setText(content.getObject().optString("company"));
		setCheck(content);
		// The tag is keyed by the icon's view id, so hitPhone reads it back with the same key.
		holder.phone
				.setTag(R.id.cantacts_qunzu_phone_image, Integer.valueOf(position));
		hitPhone();
		return convertView;
	}

	/**
	 * Caches a row's child views, looked up once at inflation and reused whenever the row is
	 * recycled.
	 */
	class ViewHolder {
		TextView name;
		TextView kemu;
		CircleImageView heads;
		TextView location;
		ImageView chbox;
		ImageView head;
		ImageView phone;
		ImageView select;
		TextView letter;

		public ViewHolder(View convertView) {
			letter = (TextView) convertView
					.findViewById(R.id.cantacts_qunzu_list_text_letter);
			name = (TextView) convertView
					.findViewById(R.id.cantacts_qunzu_name);
			kemu = (TextView) convertView
					.findViewById(R.id.cantacts_qunzu_kemu);
			heads = (CircleImageView) convertView
					.findViewById(R.id.cantacts_qunzu_heads);
			location = (TextView) convertView
					.findViewById(R.id.cantacts_qunzu_location);
			phone = (ImageView) convertView
					.findViewById(R.id.cantacts_qunzu_phone_image);
			select = (ImageView) convertView
					.findViewById(R.id.cantacts_qunzu_select);
		}
	}

	/**
	 * Rows change only when the list is refreshed, since getView reads showData at bind time.
	 */
	public void setShowData(List<Content> showData) {
		this.showData = showData;
	}

	public void setDeleteFlag(boolean b) {
		this.deleteFlag = b;
	}

	/**
	 * setCheck runs only from getView, so visible rows change only after the list is refreshed.
	 */
	public void setIsEdit(boolean edit) {

		this.isEdit = edit;
	}

	public void setSelectHanlder(SelectHanlder selectHanlder) {
		this.selectHanlder = selectHanlder;
	}

	// 删除群组成员请求
	public void sendDelMemberRequest(String allIdsList) {
		LogUtils.i("uid-------------->" + allIdsList);
		EBusinessType.DelGroupMember.createModel(context).batching()
				.putReqParam("groupid", context.groupId)
				.putReqParam("groupyyid", context.groupyyid)
				.putReqParam("type", context.type)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("idlist", allIdsList).requestData();

	}
}
