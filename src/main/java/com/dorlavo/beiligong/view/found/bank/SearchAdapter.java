/*
 * Feeds a list view from a JSONArray of job posts. Each row shows position, company, education,
 * city (or "未知" when it is missing), formatted update time and salary. A send-card button on each
 * row opens a shared popup for that row's positionid. Rows are recycled through a Holder stored in
 * each view's tag.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.found.viewhanlder.SendCardPopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAdapter extends BaseAdapter {
	private static final String TAG = "AreaAdapter";
	private JSONArray getData;
	private LayoutInflater inflater;
	private Activity context;
	 /**
	  * A single popup, created once in the constructor, is shared by every row; each click passes
	  * in its own row's positionid.
	  */
	 SendCardPopupWindow pop;

	public SearchAdapter(JSONArray getData, Activity context) {
		super();
		this.getData = getData;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pop=new SendCardPopupWindow(context);
		LogUtils.i("找工作itemJson>>>>>>>>>>" + getData);
	}

	@Override
	public int getCount() {
		return getData.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null when the entry is missing or is not an object; getView guards
		// against that.
		return getData.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			h = new Holder();
			convertView = inflater.inflate(R.layout.znf_activity_znf_job_item,
					null);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_compp = (TextView) convertView.findViewById(R.id.tv_compp);
			h.tv_xueli = (TextView) convertView.findViewById(R.id.tv_xueli);
			h.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			h.tv_fasongmingpian=(TextView) convertView.findViewById(R.id.tv_fasongmingpian);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		final JSONObject object = getData.optJSONObject(position);
		if (object != null) {
			h.tv_name.setText(object.optString("positionname"));
			h.tv_compp.setText(object.optString("companyname"));
			// optString gives "" for a missing key, so both an absent and an empty city show "未知";
			// education is set in either case.
			if (object.optString("city").length() > 0) {
				h.tv_dizhi.setText(object.optString("city"));
				h.tv_xueli.setText(object.optString("xueli"));
			} else {
				h.tv_dizhi.setText("未知");
				h.tv_xueli.setText(object.optString("xueli"));
			}
			// 时间格式化
			h.tv_time.setText(FomatTime.praseTime(object
					.optString("updatetime")));
			h.tv_money.setText(object.optString("salary"));
			// The listener is set again on every bind, so a recycled row sends the card for the
			// object it now shows, held in the final local variable.
			h.tv_fasongmingpian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.sendPop(object.optString("positionid"));
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's text views between binds.
	 */
	public class Holder {
		TextView tv_name;// 职位名称
		TextView tv_compp;// 公司名称
		TextView tv_xueli;// 学历
		TextView tv_dizhi;// 工作地点
		TextView tv_time;// 发布时间
		TextView tv_money;// 月薪
		TextView tv_fasongmingpian;//发送名片
	}
}
