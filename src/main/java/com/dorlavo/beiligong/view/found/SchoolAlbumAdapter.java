/*
 * Grid adapter over a JSON array of albums owned by the caller. It reads the array live, so
 * changes made by the owner appear after notifyDataSetChanged. Each cell shows the thumbnail
 * through ImageHelper with a placeholder image, plus the title, a formatted publish time and the
 * photo count followed by 张. handleTime turns a "date time" string into 今天 or 昨天 plus hours and
 * minutes when the date matches today or yesterday, and otherwise keeps the date part.
 */
package com.dorlavo.beiligong.view.found;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class SchoolAlbumAdapter extends BaseAdapter {
	private JSONArray datas;
	private ImageHelper imageHelper;
	private Context context;
	private int layoutId;

	public SchoolAlbumAdapter(Context context, int layoutId, JSONArray datas) {
		this.context = context;
		this.layoutId = layoutId;
		this.datas = datas;
		imageHelper = new ImageHelper(context);
		imageHelper.setLoadingImage(R.drawable.albumbg);
	}

	@SuppressLint("SimpleDateFormat")
	private String handleTime(String time) {
		// Expects a date with two slashes, a space, and a time with at least one colon. Otherwise
		// the array indexing or parsing below throws.
		String[] tmp = time.split(" ");
		String[] tmp1 = tmp[1].split(":");
		String[] tmp2 = tmp[0].split("/");

		int y = Integer.parseInt(tmp2[0]);
		int m = Integer.parseInt(tmp2[1]);
		int d = Integer.parseInt(tmp2[2]);

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
		Calendar ca = Calendar.getInstance();	
		int year = ca.get(Calendar.YEAR);//获取年份
		int month = ca.get(Calendar.MONTH) + 1;//获取月份
		int day = ca.get(Calendar.DATE);

		// Calendar handles month and year rollover, so on the first of a month "yesterday" is the
		// last day of the previous month.
		ca.add(Calendar.DAY_OF_MONTH, -1);
		int year1 = ca.get(Calendar.YEAR);//获取年份
		int month1 = ca.get(Calendar.MONTH) + 1;//获取月份
		int day1 = ca.get(Calendar.DATE);
		// Example: a time part of "14:05:00" on today's date returns "今天  14:05" with two spaces.
		// On an older date it returns the date part, one space, then "14:05".
		if (year == y && month == m && day == d) {
			return "今天" + "  " + tmp1[0] + ":" + tmp1[1];
		} else if (year1 == y && month1 == m && day1 == d) {
			return "昨天" + "  " + tmp1[0] + ":" + tmp1[1];
		}
		return tmp[0] + " " + tmp1[0] + ":" + tmp1[1];
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int index) {
		return datas.opt(index);
	}

	@Override
	public long getItemId(int index) {
		// Position doubles as the id, which SchoolAlbumActivity relies on to index its array.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jo = datas.optJSONObject(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		SchoolAlbumAdapterHolder holder;
		// A recycled cell reuses the views cached in its holder tag; only a new cell is inflated
		// and looked up.
		if (convertView == null) {
			holder = new SchoolAlbumAdapterHolder(this);
			convertView = inflater.inflate(layoutId, null);
			holder.album_pic= (ImageView) convertView.findViewById(R.id.album_pic);
			holder.album_title= (TextView) convertView.findViewById(R.id.album_title);
			holder.album_time= (TextView) convertView.findViewById(R.id.album_time);
			holder.album_quantity= (TextView) convertView.findViewById(R.id.album_quantity);
			convertView.setTag(holder);
		} else {
			holder = (SchoolAlbumAdapterHolder) convertView.getTag();
		}
		// The URL is trimmed before loading, and the position is passed along with the target
		// image view.
		imageHelper.display(jo.optString("thrumb").trim(), holder.album_pic, position);
		holder.album_title.setText(jo.optString("xuexiaophonetitle"));
		holder.album_time.setText(handleTime(jo.optString("publishtime")));
		holder.album_quantity.setText(jo.optString("count")+"张");
		return convertView;
	}

}
