/*
 * Pager adapter showing one zoomable PhotoView per entry of a string list. Entries of type
 * LOCAL_URL are parsed as URIs and set directly; every other type, including the default -1, loads
 * through the shared ImageLoader.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.jcom.widget.imagehandle.PhotoView;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewPagerAdapter extends PagerAdapter{
	private List<String> imageUrls;
	private Context context;
	public static final int NET_URL = 2;
	public static final int LOCAL_URL = 1;
	private int type = -1;
	
	public ViewPagerAdapter(List<String> imageUrls, int type, Context context){
		this.imageUrls = imageUrls;
		this.type = type;
		this.context = context;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
		
	@Override
	public int getCount() {
		return imageUrls.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final PhotoView imageView = new PhotoView(context);
		if(type == LOCAL_URL)
			imageView.setImageURI(Uri.parse(imageUrls.get(position)));
		else {
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
		}
		container.addView(imageView);
		// The page object is the view itself, which is why isViewFromObject compares by identity
		// and destroyItem can remove the object directly.
		return imageView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
