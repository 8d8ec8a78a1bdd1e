/*
 * Feeds an expandable list of titled groups of organizations: parentDatas gives the group titles
 * in order and childDatas maps each title to its organization objects. Group rows show the title
 * and an arrow that follows the expanded state; child rows show one organization's icon, name and
 * member count. The constructor's defaultImgType picks the placeholder image for the icons.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ImageHelper;

/***
 * 系部，社团，团体
 * 
 */
public class ExpendListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> parentDatas;
	/**
	 * Every title in parentDatas needs an entry here, since child lookups call size and get on the
	 * mapped list directly.
	 */
	private HashMap<String, ArrayList<JSONObject>> childDatas;
	private ImageHelper pool;

	public ExpendListAdapter(Context context, ArrayList<String> parentDatas, HashMap<String, ArrayList<JSONObject>> childDatas,
			int defaultImgType) {
		this.parentDatas = parentDatas;
		this.childDatas = childDatas;
		this.inflater = LayoutInflater.from(context);

		pool = new ImageHelper(context);
		// A defaultImgType other than 1 or 2 sets no placeholder.
		if (defaultImgType == 1) {
			pool.setLoadingImage(R.drawable.image_bg_default4);
		} else if (defaultImgType == 2) {
			pool.setLoadingImage(2130837999);
		}

	}

	@Override
	public int getGroupCount() {
		return parentDatas.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childDatas.get(parentDatas.get(groupPosition));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childDatas.get(parentDatas.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentDatas.get(groupPosition);
	}

	/** 子项显示组织图标、名称与人数 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup arg4) {
		JSONObject data = childDatas.get(parentDatas.get(groupPosition)).get(childPosition);
		// Recycled child views are reused; their fields are looked up and rewritten on each call.
		if (view == null) {
			view = inflater.inflate(R.layout.cantacts_expend_child_item, null);
		}
		ImageView iv_image = (ImageView) view.findViewById(R.id.massage_img);
		TextView name = (TextView) view.findViewById(R.id.massage_name);
		TextView info = (TextView) view.findViewById(R.id.tv_user_count);

		pool.display(data.optString("organizationiconurl"), iv_image);
		name.setText(data.optString("organizationname"));
		// optInt gives 0 for a missing count, so such a row reads 0 followed by the unit.
		info.setText(data.optInt("membercount") + "人");
		return view;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions and hasStableIds is false, so ids follow rows rather than items.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.cantacts_expend_group_item, null);
		}

		TextView title = (TextView) view
				.findViewById(R.id.cantanct_expend_group_title);
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_expend_head_image);
		title.setText(parentDatas.get(groupPosition));
		// The arrow is set on every bind so a recycled group view never keeps an old state.
		if (isExpanded) {
			iv_image.setImageResource(R.drawable.public_bg_expand_arrow);
		} else {
			iv_image.setImageResource(R.drawable.public_bg_collapse_arrow);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
