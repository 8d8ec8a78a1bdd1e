/*
 * Adapts a JSONArray of club records to rows that show an icon, the club name and a line naming
 * its head. The array is supplied through setData, and a null array gives zero rows. Icons load
 * through ImageHelper, with a default drawable shown while they load.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class SheTuanAdapter extends BaseAdapter {

	private ImageLoadFactory imageFactory = new ImageLoadFactory();
	private Context context;
	private ImageHelper listImgPool;
	private JSONArray dataArray;

	public SheTuanAdapter(Context context) {
		this.context = context;
		imageFactory.setDefaultLoadImageing(R.drawable.default_image3);
		// default_image3 is shown in the ImageView until the icon from "communityiconurl" loads.
		this.listImgPool = new ImageHelper(context);
		this.listImgPool.setLoadingImage(R.drawable.default_image3);
	}

	@Override
	public int getCount() {
		return dataArray==null?0:dataArray.length();
	}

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
		Holder holder;
		// Inflates club_item only when there is no recycled view, and caches its children in a
		// Holder stored as the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.club_item, null);
			
			holder.iv_image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_introduce= (TextView)convertView.findViewById(R.id.tv_introduce);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();		
		}
		JSONObject json = dataArray.optJSONObject(position);
		listImgPool.display(json.optString("communityiconurl"),holder.iv_image,position);
		holder.tv_name.setText(json.optString("communityname"));
		String master = json.optString("master");
		// The line is hidden when "master" is missing or empty. Its text is set either way, so a
		// hidden row holds just the prefix.
		if(master.length()==0){
			holder.tv_introduce.setVisibility(View.GONE);
		}else{
			holder.tv_introduce.setVisibility(View.VISIBLE);
		}
		holder.tv_introduce.setText("社长："+master);
		return convertView;
	}

	/**
	 * Only replaces the array. The caller must call notifyDataSetChanged for the view to redraw.
	 */
	public void setData(JSONArray array) {
		this.dataArray = array;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		TextView tv_introduce;
	}

}
