/*
 * Adapter for a list of activities: each row shows a thumbnail loaded asynchronously, a status
 * badge, a remaining-time line, the time range, the sign-up count, the address and the name. Rows
 * are recycled through a Holder stored in the view tag. The helper methods reformat the start and
 * end times and color parts of the text.
 */
package com.dorlavo.beiligong.view.me;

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
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadListener;
import unnamed.ImageLoadQueue;

/*
 * 我的活动界面的适配器
 */
public class MeHuodongAdapter  extends BaseAdapter {
	private Context context;
	private JSONArray datas;
	private LayoutInflater inflater;
	/**
	 * Shared image loading queue; it calls back asynchronously for each requested url.
	 */
	private ImageLoadQueue imageLoadStackManage = ImageLoadQueue.getInstance();
	public MeHuodongAdapter(Context context, JSONArray datas2) {
		this.context = context;
		datas = datas2;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Row id is its position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		final Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_me_huodong,null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.iv_item_huodong_img_show = (ImageView) convertView.findViewById(R.id.iv_item_huodong_img_show);
		final ImageView iv_item_huodong_img_show = holder.iv_item_huodong_img_show;
		final String thrumb = data.optString("thrumb");
		// The url is kept in the tag so the callback can tell whether this recycled view still
		// shows the same row; clearing the drawable stops the previous row's image from showing
		// meanwhile.
		iv_item_huodong_img_show.setTag(thrumb);
		iv_item_huodong_img_show.setImageDrawable(null);
		imageLoadStackManage.loadImage(thrumb, new ImageLoadListener() {
			
			@Override
			public void onLoadSuccee(String url, Bitmap bitmap) {
				// Applied only when a bitmap arrived and the view's tag still equals the url it
				// was requested for.
				if(bitmap!=null && thrumb.equals(iv_item_huodong_img_show.getTag())){
					iv_item_huodong_img_show.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv_item_huodong_img_show.setImageBitmap(bitmap);
				}
				
			}
			
			
		});
		holder.iv_item_huodong_img_state = (ImageView) convertView.findViewById(R.id.iv_item_huodong_img_state);
		int zhuangtai = data.optInt("zhuangtai");
		// Status picks the badge drawable; 3 clears it, and any other value leaves whatever badge
		// the recycled view already had.
		switch (zhuangtai) {
		case 0:
			holder.iv_item_huodong_img_state.setBackgroundResource(R.drawable.me_huodong_not_start);
			break;
		case 1:
			holder.iv_item_huodong_img_state.setBackgroundResource(R.drawable.me_huodong_apply);
			break;
		case 2:
			holder.iv_item_huodong_img_state.setBackgroundResource(R.drawable.me_huodong_finish);
			break;
		case 3:
			holder.iv_item_huodong_img_state.setBackgroundResource(0);
			break;
		default:
			break;
		}
		holder.tv_item_huodong_date = (TextView) convertView.findViewById(R.id.tv_item_huodong_date);
		// Status 2 gets fixed text; otherwise hasday is colored, and getColorText leaves the text
		// unchanged if hasday has no "后".
		if (zhuangtai == 2) {
			holder.tv_item_huodong_date.setText("活动已结束");
		}
		else{
			getColorText(holder.tv_item_huodong_date,data.optString("hasday"),0);
		}
		holder.tv_item_huodong_item = (TextView) convertView.findViewById(R.id.tv_item_huodong_item);
		holder.tv_item_huodong_item.setText(dataFormat(data.optString("starttime"),data.optString("endtime")));
		holder.tv_item_huodong_people = (TextView) convertView.findViewById(R.id.tv_item_huodong_people);
		getColorText(holder.tv_item_huodong_people,data.optString("baoming"),1);
		holder.tv_item_huodong_place = (TextView) convertView.findViewById(R.id.tv_item_huodong_place);
		holder.tv_item_huodong_place.setText(data.optString("address"));
		holder.tv_item_huodong_title = (TextView) convertView.findViewById(R.id.tv_item_huodong_title);
		holder.tv_item_huodong_title.setText(data.optString("huodongname"));
		return convertView;
	}
	class Holder{
		ImageView iv_item_huodong_img_show;
		TextView tv_item_huodong_title;
		TextView tv_item_huodong_item;
		TextView tv_item_huodong_date;
		TextView tv_item_huodong_place;
		TextView tv_item_huodong_people;
		ImageView iv_item_huodong_img_state;
	}
	/**
	 * Expects "date time" with date parts split by "/" and time parts by ":", keeping month, day,
	 * hour and minute; e.g. "x/3/7 9:05:00" and "x/3/8 18:00:00" give "3-7 9:05--3-8 18:00". Input
	 * without a space, or with fewer date or time parts, throws ArrayIndexOutOfBoundsException.
	 */
	public String dataFormat(String one,String two){
		String[] s_start = one.split(" ");
		String[] s_end = two.split(" ");
		String[] s_data = s_start[0].split("/");
		String[] e_data = s_end[0].split("/");
		String[] s_time = s_start[1].split(":");
		String[] e_time = s_end[1].split(":");
		StringBuilder sb = new StringBuilder().append(s_data[1]);
		sb.append("-");
		sb.append(s_data[2]);
		sb.append(" ");
		sb.append(s_time[0]);
		sb.append(":");
		sb.append(s_time[1]);
		sb.append("--");
		sb.append(e_data[1]);
		sb.append("-");
		sb.append(e_data[2]);
		sb.append(" ");
		sb.append(e_time[0]);
		sb.append(":");
		sb.append(e_time[1]);
		String text = sb.toString();
		return text;
	}
	/**
	 * Mode 0 colors the text before the first "后" green and the rest grey (e.g. "3天后": indexes 0–1
	 * green, 2 onward grey), and returns without setting text if there is no "后". Mode 1 wraps the
	 * count as "已有N人报名": for "12" the length is 7, "已有" (0–2) is grey, "12" (2–4) green, "报名"
	 * (5–7) grey, and "人" has no span. An empty count gives length 5, so only indexes 1 to the end
	 * are grey. Any other mode returns without setting text.
	 */
	public void getColorText(TextView tv,String temp,int i){
		SpannableStringBuilder style;
        //颜色设置：
		switch (i) {
		case 0:
			if (temp.contains("后")) {
				int findex = temp.indexOf("后");
				style = new SpannableStringBuilder(temp);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#028405")), 0, findex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), findex, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			else return ;
			break;
		case 1:
			temp = "已有"+temp+"人报名";
			style = new SpannableStringBuilder(temp);
			if (temp.length()>5) {
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#028405")), 2, temp.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), temp.length()-2, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}else {
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
			}
			break;

		default:
			return;
		}
		tv.setText(style);
	}

}
