/*
 * Lists a group's activities from a JSONArray whose elements each hold an AtInfoList object with
 * fields such as Title, Cover, Address, StartTime, EndTime, ActivityType, CreateTime, IsTop and
 * Id. The constructor parses masterlist as a JSON array of user ids and marks the signed-in user
 * as a manager when their id is found. getView fills each row and records the row's Id and IsTop
 * in two lists indexed by row position. When flag matches one fixed label and the user is a
 * manager, a pin label shows. Clicking it passes those values through the GroupBean singleton to
 * GroupBeanHanlder, which pins or unpins the activity.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.beiligong.view.cantacts.entity.GroupBean;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBeanHanlder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class QunzuHuodongAdapter extends BaseAdapter {

	private Context context;
	private JSONArray jsonArray = new JSONArray();
	private JSONObject jsonObject = new JSONObject();
	private JSONObject tempObject = new JSONObject();
	private LayoutInflater inflater;

	private int device;
	private int type;
	/**
	 * Activity Id per row position, filled by getView through putAt and read by the pin click
	 * handler.
	 */
	ArrayList<String> list = new ArrayList<String>();
	private boolean mIsTop;
	/**
	 * IsTop value per row position; replaced by the list GroupBeanHanlder returns after each pin
	 * or unpin.
	 */
	List<String> list_istop = new ArrayList<String>();
	/**
	 * True when the signed-in user's id appears in masters; the pin label is shown only then.
	 */
	private boolean isAnage;

	private JSONArray masters;
	private String masterlist;
	private ViewHolder holder;
	private View view;

	private boolean isSearch;

	private String flag;

	String groupId;

	public QunzuHuodongAdapter(Context context, JSONArray jsonArray,
			String flag, String groupId, String masterlist) {
		this.context = context;
		this.jsonArray = jsonArray;
		inflater = LayoutInflater.from(context);
		this.flag = flag;
		this.groupId = groupId;
		this.masterlist = masterlist;
		// Any parse failure, caught as Exception, leaves masters empty, so nobody counts as a
		// manager.
		try {
			masters = new JSONArray(masterlist);
		} catch (Exception e) {
			e.printStackTrace();
			masters = new JSONArray();
		}

		String userId = LocalBusiness.getUserId();
		for (int i = 0; i < masters.length(); i++) {
			if (masters.optString(i).equals(userId)) {
				isAnage = true;
			}
		}

	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and builds a new holder, ignoring convertView.
		view = null;
		holder = new ViewHolder();
		if (null == view) {
			view = inflater.inflate(R.layout.qunzu_detail_list_item, null);
			holder.iv_atyicon = (ImageView) view
					.findViewById(R.id.qunzu_detail_atyicon);
			holder.tv_atytitle = (TextView) view
					.findViewById(R.id.qunzu_detail_atytitle);
			holder.tv_position = (TextView) view
					.findViewById(R.id.qunzu_detail_position);
			holder.tv_startendtime = (TextView) view
					.findViewById(R.id.qunzu_detail_startendtime);
			holder.tv_atytype = (TextView) view
					.findViewById(R.id.qunzu_detail_atytype);
			holder.tv_atystate = (TextView) view
					.findViewById(R.id.qunzu_detail_atystate);
			holder.tv_publictime = (TextView) view
					.findViewById(R.id.qunzu_detail_publishtime);
			holder.textview1 = (TextView) view
					.findViewById(R.id.cantacsct_group_activitydetail_textview1);

			// An error here swallows the exception and leaves the rest of this row's fields unset.
			try {
				tempObject = jsonArray.getJSONObject(position);
				jsonObject = tempObject.getJSONObject("AtInfoList");
				ImageLoader.getInstance().displayImage(jsonObject.optString("Cover"),
						holder.iv_atyicon, MyApplication.hotactivity);
				holder.tv_atytitle.setText(jsonObject.optString("Title"));
				// Address values containing null have the substring ,null removed; e.g.
				// Beijing,null shows as Beijing.
				if (jsonObject.optString("Address").contains("null")) {
					holder.tv_position.setText(jsonObject.optString("Address")
							.replace(",null", ""));
				} else {
					holder.tv_position
							.setText(jsonObject.optString("Address"));
				}
				holder.tv_startendtime.setText(TimeUtil.subTime(
						jsonObject.optString("StartTime"),
						jsonObject.optString("EndTime")));
				holder.tv_atytype.setText(jsonObject.optString("ActivityType"));
				holder.tv_atystate.setText(TimeUtil.atvState(
						jsonObject.optString("StartTime"),
						jsonObject.optString("EndTime")));
				holder.tv_publictime.setText(TimeUtil.publishTime(jsonObject
						.optString("CreateTime")));
			} catch (Exception e) {
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Stores this row's IsTop and Id at its position and tags the label with that position, so
		// the click handler can look both up.
		try {
			String isTop = jsonArray.getJSONObject(position)
					.optJSONObject("AtInfoList").optString("IsTop");
			putAt(list_istop, position, isTop);
			holder.textview1.setTag(position);
			holder.id = jsonArray.getJSONObject(position)
					.optJSONObject("AtInfoList").optString("Id");
			putAt(list, position, holder.id);

			// An IsTop of 1 selects the pinned text and anything else the unpinned text.
			if (isTop.equals("1")) {
				((TextView) view
						.findViewById(R.id.cantacsct_group_activitydetail_textview1))
						.setText("已置顶");
			} else {
				((TextView) view
						.findViewById(R.id.cantacsct_group_activitydetail_textview1))
						.setText("置顶");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (flag.equals("校友活动") && isAnage ) {
			holder.textview1.setVisibility(View.VISIBLE);
			holder.textview1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					String aid = list.get(position);
					String istop = list_istop.get(position);
					GroupBean.getInstans().setData(list_istop);
					GroupBean.getInstans().setGroupID(groupId);
					// 传入活动详情id
					GroupBean.getInstans().setTitleID(aid);
					GroupBean.getInstans().setType("1");
					GroupBean.getInstans().setV(v);
					GroupBean.getInstans().setPosition(position);
					// The flag given to GroupBean is the label text the row should show
					// afterwards, which is the opposite of its current state.
					if (istop.equals("1")) {
						GroupBean.getInstans().setFlag("置顶");
						list_istop = GroupBeanHanlder
								.canceltopAtDd(GroupBean.getInstans());
					} else {
						GroupBean.getInstans().setFlag("已置顶");
						list_istop = GroupBeanHanlder
								.StickAtDa(GroupBean.getInstans());
					}
				}
			});
		} else {
			holder.textview1.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * Pads l with empty strings up to pos before setting, so rows bound out of order still land at
	 * their own index; e.g. size 2 and pos 4 adds three entries, then sets index 4.
	 */
	private void putAt(List<String> l, int pos, String val) {
		while (l.size() <= pos) {
			l.add("");
		}
		l.set(pos, val);
	}

	/**
	 * Per-row references; id and isTop are the values held for the row, alongside its child views.
	 */
	class ViewHolder {
		public String id;
		public String isTop;
		ImageView iv_atyicon;
		TextView tv_atytitle;
		TextView tv_position;
		TextView tv_startendtime;
		TextView tv_atytype;
		TextView tv_atystate;
		TextView tv_publictime;
		TextView textview1;
	}

}
