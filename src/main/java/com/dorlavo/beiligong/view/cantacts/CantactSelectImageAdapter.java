/*
 * Supplies avatar cells for a set of chosen contacts: one cell per JSON object, whose "iconimg"
 * URL the shared ImageLoader loads asynchronously with the MyApplication.headPic options, plus one
 * extra trailing cell that shows a fixed drawable. setData only swaps the list reference, so the
 * caller must refresh the view afterwards.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CantactSelectImageAdapter extends BaseAdapter {
	
	private List<JSONObject> dataArray;
	private Context context;
	private ImageLoader imageLoader;// 图片下载器

	public CantactSelectImageAdapter(Context context, List<JSONObject> dataArray) {
		super();
		this.context = context;
		this.dataArray = dataArray;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		
		// A null list still yields one cell, the trailing placeholder, which getView then draws
		// through its else branch.
		if(dataArray == null){
			return 1;
		}
		// Three objects give four cells: positions 0 to 2 show avatars and position 3 the
		// placeholder.
		return dataArray.size()+1;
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
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cantact_select_image, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		// Reset first so a recycled cell never shows the previous avatar while the new one loads.
		holder.iv_image.setImageResource(R.drawable.personal_default_image);
		
		if(dataArray != null && position != getCount()-1){
			JSONObject jo = dataArray.get(position);
			
			imageLoader.displayImage(jo.optString("iconimg"), holder.iv_image,MyApplication.headPic);
		}else{
			holder.iv_image.setImageResource(R.drawable.cantact_select_no_image);
		}
		
		return convertView;
	}
	
	class Holder{
		ImageView iv_image;
	}


	public void setData(List<JSONObject> dataArray) {
		this.dataArray = dataArray;
	}
	

}
