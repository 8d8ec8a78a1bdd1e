/*
 * Shows up to three image URLs from a list as thumbnails, each loaded through Universal Image
 * Loader, and a tap opens a full-size viewer page at that index with the whole list. The
 * IBusinessHandle callbacks have empty bodies.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片列表适配器，最多显示3张
 */
public class ImageAdapter extends BaseAdapter implements IBusinessHandle {
	public LayoutInflater inflater;

	private Holder holder = null;

	ArrayList<String> imageList;

	private Context icontext;

	private DynamicBean bean;

	public ImageAdapter(Context context, DynamicBean bean ,ArrayList<String> imageList) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageList = imageList;
		this.icontext  = context;
		this.bean = bean;
	}

	/**
	 * The viewer receives the full list, not just the three shown, with type 0 and the tapped
	 * index.
	 */
	final void toBiGImage(int position, ArrayList<String> imageList) {
		
		PageParams params = PageRouter.paramsFor(PageDataKey.bigimagescan);
		params.put("imageurl", imageList);
		params.put("type", 0);
		params.put("index", position);
		PageNavigator.toPage(PageDataKey.bigimagescan);
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public int getCount() {
		// Caps the count at 3, so a list of 5 URLs shows items 0 to 2.
		int size = imageList.size();
		return size <= 3 ? size:3 ;
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.fragment_people_and_my_dynamic_item_image, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The image view is looked up on every bind, and a new click listener is set each time so
		// a recycled view opens its current position.
		holder.iv_Image = (ImageView) convertView.findViewById(R.id.iv_image);

		ImageLoader.getInstance().displayImage(imageList.get(position), holder.iv_Image, MyApplication.littleImageOption);

		holder.iv_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toBiGImage(position , imageList);
			}
		});

		return convertView;
	}

	@Override
	public void onCancel(com.dorlavo.beiligong.business.EBusinessType type, Object target) {

	}

	@Override
	public void onErrorResult(com.dorlavo.beiligong.business.EBusinessType type, String errorCode, String errorMessage, Object target) {

	}

	@Override
	public void onSucceed(com.dorlavo.beiligong.business.EBusinessType type, boolean isFormCache, JSONObject result, Object target) {

	}

	class Holder {
		ImageView iv_Image;
	}

}
