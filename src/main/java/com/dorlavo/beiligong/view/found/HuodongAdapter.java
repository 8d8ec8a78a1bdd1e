/*
 * Binds a JSONArray of activity records to list rows, each with a thumbnail, status or remaining
 * time, a compact time range, a coloured sign-up count, a place and a name. getView reads each
 * row's record and fills the views through dataFormat and getColorText. Thumbnails load through
 * the shared ImageLoadQueue. The URL stored as the ImageView tag ensures that a recycled row only
 * accepts the bitmap it last asked for.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadListener;
import unnamed.ImageLoadQueue;

public class HuodongAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private JSONArray datas = new JSONArray();
	private ImageLoadQueue imageLoadStackManage = ImageLoadQueue.getInstance();

	public HuodongAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Expects each argument as "date time", with date parts separated by '/' and time parts by
	 * ':'. It keeps the second and third date parts and the hour and minute: "a/b/c h:m:s" and
	 * "d/e/f i:j:k" become "b-c h:m--e-f i:j". An input missing the space or any of these parts
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String dataFormat(String startT, String endT) {
		String[] alltimeV = startT.split(" ");
		String[] alltimeV2 = endT.split(" ");
		String[] temp1 = alltimeV[0].split("/");
		String[] temp2 = alltimeV2[0].split("/");
		String[] temp3 = alltimeV[1].split(":");
		String[] temp4 = alltimeV2[1].split(":");

		StringBuilder builder = new StringBuilder(temp1[1]).append("-")
				.append(temp1[2]).append(" ").append(temp3[0]).append(":")
				.append(temp3[1]).append("--").append(temp2[1]).append("-")
				.append(temp2[2]).append(" ").append(temp4[0]).append(":")
				.append(temp4[1]);
		return builder.toString();
	}

	// type 0：以“后”为界给剩余时间着色；type 1：显示报名人数并着色
	public void getColorText(TextView view, String temp, int type) {
		String string;
		SpannableStringBuilder builder;
		ForegroundColorSpan what;
		switch (type) {
		case 0:
			// Text before the first "后" is green and the rest grey. Text without "后" returns
			// early, leaving the view's text unchanged.
			if (temp.contains("后")) {
				string = temp;
				int indexof = string.indexOf("后");
				builder = new SpannableStringBuilder(string);
				what = new ForegroundColorSpan(
						Color.parseColor("#028405"));
				builder.setSpan(what, 0, indexof, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				what = new ForegroundColorSpan(
						Color.parseColor("#646464"));
				builder.setSpan(what,indexof, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.setText(builder);
			} else {
				return;
			}
			break;
		case 1:
			string = "已有" + temp + "人报名";
			builder = new SpannableStringBuilder(string);
			// 设置字体前景色
			if (string.length() > 5) {
				what = new ForegroundColorSpan(
						Color.parseColor("#646464"));
				builder.setSpan(what, 0, 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				what = new ForegroundColorSpan(
						Color.parseColor("#028405"));
				builder.setSpan(what, 2, string.length() - 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				what = new ForegroundColorSpan(
						Color.parseColor("#646464"));

				builder.setSpan(what, string.length() - 2, string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				// Reached only for an empty temp ("已有人报名"); everything from the second character
				// on is grey.
				what = new ForegroundColorSpan(
						Color.parseColor("#646464"));
				builder.setSpan(what, 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
			view.setText(builder);
			break;
		}
	}

	class Holder {
		TextView tv_item_huodong_img_state;
		TextView tv_item_huodong_title;
		TextView tv_item_huodong_date;
		TextView tv_item_huodong_item;
		TextView tv_item_huodong_people;
		TextView tv_item_huodong_place;
		ImageView iv_item_huodong_img_show;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final JSONObject dataJson= datas.optJSONObject(position);
		// The Holder is stored on a new row's tag and read back on reuse, but each field is still
		// looked up with findViewById on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_find_huodong_item, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.iv_item_huodong_img_show = (ImageView) convertView
				.findViewById(R.id.iv_item_huodong_img_show);

		final ImageView iv_item_huodong_img_show = holder.iv_item_huodong_img_show;
		final String thrumbUrl = dataJson.optString("thrumb");
		// Tagging with the URL and clearing the old image makes the callback below ignore a bitmap
		// that arrives after this row has been rebound to another URL.
		iv_item_huodong_img_show.setTag(thrumbUrl);
		iv_item_huodong_img_show.setImageDrawable(null);
		imageLoadStackManage.loadImage(thrumbUrl,
				new ImageLoadListener() {
					@Override
					public void onLoadSuccee(String url, Bitmap bitmap) {
						if (bitmap != null
								&& thrumbUrl.equals(iv_item_huodong_img_show.getTag())) {
							iv_item_huodong_img_show
									.setScaleType(ScaleType.CENTER_CROP);
							iv_item_huodong_img_show.setImageBitmap(bitmap);
						}
					}
				});
		int dateState= dataJson.optInt("zhuangtai");
		holder.tv_item_huodong_date=(TextView) convertView.findViewById(R.id.tv_item_huodong_date);
		// A zhuangtai of 2 shows the ended text; any other value shows the hasday text coloured by
		// getColorText type 0.
		if(dateState==2){
		holder.tv_item_huodong_date.setText("活动已结束");
		}else{
	    getColorText(holder.tv_item_huodong_date, dataJson.optString("hasday"), 0);
		}
		holder.tv_item_huodong_item = (TextView) convertView
				.findViewById(R.id.tv_item_huodong_item);
		holder.tv_item_huodong_item.setText(dataFormat(dataJson.optString("starttime"),
				dataJson.optString("endtime")));
		
		holder.tv_item_huodong_people = (TextView) convertView
				.findViewById(R.id.tv_item_huodong_people);
		 getColorText(holder.tv_item_huodong_people,
		 dataJson.optString("baoming"), 1);

		holder.tv_item_huodong_place = (TextView) convertView
				.findViewById(R.id.tv_item_huodong_place);
		holder.tv_item_huodong_place.setText(dataJson.optString("address"));

		holder.tv_item_huodong_title = (TextView) convertView
				.findViewById(R.id.tv_item_huodong_title);
		holder.tv_item_huodong_title.setText(dataJson.optString("huodongname"));
		return convertView;
	}
}
