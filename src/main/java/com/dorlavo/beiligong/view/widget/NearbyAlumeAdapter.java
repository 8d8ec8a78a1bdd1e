/*
 * Binds a JSONArray of user objects to list rows. Each row shows a name, an avatar loaded through
 * the shared ImageLoader with the app's head-picture options, a sex icon, a distance text and a
 * signature. The array sits in a public field, so callers may replace it and then notify the
 * adapter; the row count follows its current length.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class NearbyAlumeAdapter extends BaseAdapter{
	private static final String TAG = "NearbyAlumeAdapter";
	private LayoutInflater inflater;
	/**
	 * May be null; getCount then reports zero rows, so no row is requested.
	 */
	public JSONArray array;
	public NearbyAlumeAdapter(JSONArray array,Context context)
	{
		this.array = array;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return array==null ? 0 : array.length();
	}

	@Override
	public Object getItem(int position) {
		// With no array this returns the boxed Integer 0, not null; otherwise opt gives null for
		// an index out of range.
		return array==null ? 0 : array.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		JSONObject user = array.optJSONObject(position);
		Holder holder = null;
		// A recycled row reuses the Holder stored as its tag; a new row is inflated and gets a
		// fresh Holder attached.
		if(contentView==null)
		{
			contentView = inflater.inflate(R.layout.item_nearby_user_list,null);
			holder = new Holder();
			contentView.setTag(holder);
		}else
		{
			holder = (Holder) contentView.getTag();
		}
		holder.iv_icon =(CircleImageView) contentView.findViewById(R.id.iv_icon);
		holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		holder.iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
		holder.tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
		holder.tv_qianming =(TextView) contentView.findViewById(R.id.tv_qianming);
		holder.tv_name.setText(   user.optString("username")==null?"":user.optString("username"));
		ImageLoader.getInstance().displayImage(user.optString("iconimg")==null?"":user.optString("iconimg"), holder.iv_icon, MyApplication.headPic);
		// optInt yields 0 when the key is missing, so only a value of exactly 1 shows the male
		// icon; 0, 2 or a missing field all show the female icon.
		int sex = user.optInt("sex");
		if(sex==1)
		{
			holder.iv_sex.setImageResource(R.drawable.male_blue);
		}else
		{
			holder.iv_sex.setImageResource(R.drawable.female_red);
		}
		String distance = user.optString("distance")==null?"":user.optString("distance");
		holder.tv_distance.setText(distance);
		holder.tv_qianming.setText(user.optString("sign")==null?"":user.optString("sign"));
		return contentView;
	}

	/**
	 * Caches the row's child views and is attached to the row through setTag.
	 */
	class Holder
	{
		CircleImageView iv_icon;
		ImageView iv_sex;
		TextView tv_distance;
		TextView tv_name;
		TextView tv_qianming;
	}

}
