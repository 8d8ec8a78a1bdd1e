/*
 * Adapts a JSONArray of news items to list rows that show the title, publish time, browse count
 * and an optional thumbnail. Titles are colored by whether the item's "newsid" is in a read-id set
 * loaded from Util. notifyDataSetChanged reloads that set before redrawing, so ids saved since
 * creation are recolored.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.view.CTextView;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class NewsHeadLineAdapter extends BaseAdapter {

	private static final String TAG = "NewsHeadLineAdapter";
	/**
	 * Public so the owner can swap in a new array; getCount and getView read it on every call.
	 */
	public JSONArray datas;
	private Context context;
	private LayoutInflater inflater;
	private ImageHelper imageHelper;
	private HashSet<String> newsReadIDSet;
	private int newsReadColor;
	private int newsUnReadColor;

	public NewsHeadLineAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageHelper = new ImageHelper(context);
		imageHelper.setLoadingImage(R.drawable.pic_default);
		newsReadIDSet = Util.getReadNewsId(context);
		newsReadColor = context.getResources().getColor(R.color.chartreuse);
		newsUnReadColor = context.getResources()
				.getColor(R.color.aquamarine_1);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int positon) {
		return datas.optJSONObject(positon);
	}

	@Override
	public long getItemId(int positon) {
		// The position doubles as the id, which NewsCommonView relies on to index its array.
		return positon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("qq", "beiligong............");
		JSONObject jo = datas.optJSONObject(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.head_line_item, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.iv_news_icon = (ImageView) convertView
				.findViewById(R.id.iv_news_icon);
		holder.tv_news_content = (CTextView) convertView
				.findViewById(R.id.tv_news_content);
		holder.tv_news_time = (TextView) convertView
				.findViewById(R.id.tv_news_time);
		holder.tv_scan_count = (TextView) convertView
				.findViewById(R.id.tv_scan_count);

		holder.tv_news_content.setText(jo.optString("newstitle"));
		holder.tv_news_time.setText("  " + jo.optString("publishtime"));
		holder.tv_scan_count.setText("  " + jo.optInt("browsecount"));

		// Rows are recycled through convertView, so both the color and the icon visibility are set
		// explicitly on every pass rather than left from a previous item.
		if (newsReadIDSet.contains(jo.optString("newsid"))) {
			holder.tv_news_content.setTextColor(newsReadColor);
		} else {
			holder.tv_news_content.setTextColor(newsUnReadColor);
		}

		// A missing "hasthumbnailimg" reads as 0 and hides the icon; otherwise the trimmed
		// "imgurl" is loaded into it.
		if (jo.optInt("hasthumbnailimg") == 0) {
			holder.iv_news_icon.setVisibility(View.GONE);
		} else {
			holder.iv_news_icon.setVisibility(View.VISIBLE);
			imageHelper.display(jo.optString("imgurl").trim(),
					holder.iv_news_icon, position);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Reread before the base call so the rows drawn next use the current read ids.
		newsReadIDSet = Util.getReadNewsId(context);
		super.notifyDataSetChanged();
	}

	class Holder {
		public ImageView iv_news_icon;
		public CTextView tv_news_content;
		public TextView tv_news_time;
		public TextView tv_scan_count;
	}
}
