/*
 * Renders one row per entry in data, showing its worktypename and an expand icon. Rows whose
 * isShowChild flag is set get their child container filled from the single dataArraySub list of
 * organizations. The activity owns the flag array and the child list, and pushes both in through
 * the setters before calling notifyDataSetChanged. Each organization view stores its
 * organizationid as its tag, and the adapter handles clicks on these views by opening the class
 * detail page for that ID.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageParams;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class XiaoYouHuiAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private JSONArray data;
	private ImageLoadFactory imageFactory;
	/**
	 * A single child list shared by every expanded row; it must be set before any flag is true,
	 * because setSubViewData reads its length.
	 */
	private JSONArray dataArraySub;
	/**
	 * Indexed by row position, so it must be at least as long as data.
	 */
	private boolean[] isShowChild;
	private Integer curType;

	public XiaoYouHuiAdapter(JSONArray data,
			Context context,boolean[] b) {
		super();
		this.imageFactory = new ImageLoadFactory();
		this.data = data;
		this.context = context;
		isShowChild = b;
		imageFactory.setDefaultLoadImageing(R.drawable.default_head_image);
	}

	@Override
	public int getCount() {
		return data.length();
	}

	/**
	 * Rows are not exposed through getItem or getItemId; the activity reads rows from its own
	 * array by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject json = data.optJSONObject(position);
		XiaoYouHuiHolder holder;
		View v;
		// A new row view is inflated with its holder stored in the tag, and recycled views get
		// their holder back from the tag instead of looking up views again.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_xiaoyouhui, null);
			holder = new XiaoYouHuiHolder(this);
			holder.name = (TextView) v
					.findViewById(R.id.tv_name);
			holder.image = (ImageView) v
					.findViewById(R.id.iv_image);
			holder.child = (LinearLayout) v.findViewById(R.id.child);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (XiaoYouHuiHolder) convertView.getTag();
		}
		// Rows are filled only when the position holds a JSON object.
		if (json != null) {
			setViewData(v, json, holder,position);
		}

		return v;
	}

	private void setViewData(View v, JSONObject current, XiaoYouHuiHolder holder,int position) {
			holder.name.setText(current.optString("worktypename"));
			// A recycled view may still hold another row's children, so collapsed rows empty the
			// container as well as hiding it.
			if(!isShowChild[position]){
				holder.child.removeAllViews();
				holder.child.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.studyassociation_graysexpand_web);
			}
			else{
				holder.child.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.studyassociation_bluesexpand_web);
				setSubViewData(holder);
			}
	}

	private void setSubViewData(XiaoYouHuiHolder holder) {
		int length = dataArraySub.length();
		// The container is emptied before it is rebuilt, so repeated getView calls on an expanded
		// row do not add duplicate entries.
		holder.child.removeAllViews();
		for(int i=0;i<length;i++){
			JSONObject object = dataArraySub.optJSONObject(i);
			View v = LayoutInflater.from(context).inflate(R.layout.item_acuitylist, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_master = (TextView) v.findViewById(R.id.tv_master);
			TextView tv_validate_time = (TextView) v.findViewById(R.id.tv_validate_time);
			ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
			TextView tv_industry = (TextView) v.findViewById(R.id.tv_industry);
			String organizationid = object.optString("organizationid");
			tv_name.setText(object.optString("organizationname"));
			tv_validate_time.setText(object.optString("period"));
			String organizationiconurl = object.optString("organizationiconurl");
			imageFactory.loadImageCircle(iv_image, organizationiconurl, i);
			String master = object.optString("master");
			String worktype = object.optString("worktype");
			tv_master.setText("会长："+master);
			tv_industry.setText("行业："+worktype);
			// onClick reads this tag as the detail ID.
			v.setTag(organizationid);
			v.setOnClickListener(this);
			holder.child.addView(v);
			// If both fields are empty, both lines are hidden and the item shows only its name and
			// period.
			if(master.length()==0&&worktype.length()==0){
				tv_master.setVisibility(View.GONE);
				tv_industry.setVisibility(View.GONE);
				continue;
			}else{
				tv_master.setVisibility(View.VISIBLE);
				tv_industry.setVisibility(View.VISIBLE);
			}
			// When only master is empty, for example worktype "IT", the master line is reused to
			// show "行业：IT" and the industry line is hidden. When only worktype is empty, the
			// master line shows and the industry line is hidden.
			if(worktype.length()==0)
				tv_industry.setVisibility(View.GONE);
			if(master.length()==0){
				tv_master.setVisibility(View.GONE);
				if(worktype.length()==0) continue;
				tv_master.setVisibility(View.VISIBLE);
				tv_master.setText("行业："+worktype);
				tv_industry.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag is always the organizationid string set in setSubViewData.
		String detailId = (String) v.getTag();
		PageParams params = PageRouter
				.paramsFor(PageDataKey.classDetail);
		
		// The parameters are filled before navigating, so the detail page can read type 1 and the
		// detail ID.
		params.put("type", 1);
		params.put("detailId", detailId);
		PageNavigator
		.toPageKeepSelf(PageDataKey.classDetail);
	}

	/**
	 * Keeps the reference that is passed in; the child list takes effect on the next
	 * notifyDataSetChanged.
	 */
	public void setDataArraySub(JSONArray dataArraySub) {
		this.dataArraySub = dataArraySub;
	}



	public void setData(JSONArray data) {
		this.data = data;
	}

	public void setShowChild(boolean[] isShowChild) {
		this.isShowChild = isShowChild;
	}

	public void setCurType(Integer curType) {
		this.curType = curType;
	}
	
}
