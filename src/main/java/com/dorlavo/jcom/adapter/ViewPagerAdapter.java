/*
 * Supplies a fixed list of views to a ViewPager, built from image addresses, from local drawable
 * ids or given directly. The List and JSONArray constructors convert their input to a String array
 * and take the same path as the array constructor, which builds one ImageView per address, shows
 * an optional placeholder, and asks ImageStackLoader to load the picture and set it when done.
 * Every built view gets the chosen scale type and optional click and long-click callbacks that
 * report its position. instantiateItem adds the cached view to the container and returns it as the
 * key, so isViewFromObject only needs identity, and destroyItem just removes it.
 */
package com.dorlavo.jcom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dorlavo.jcom.interf.IOnClickListener;
import com.dorlavo.jcom.interf.IOnLongClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.ImageStackLoader;
import unnamed.ImageTarget;
import android.support.v4.view.PagerAdapter;

public class ViewPagerAdapter extends PagerAdapter{
	private static final String TAG = "ViewPagerAdapter";
	/**
	 * One view per page, indexed by position; it is filled once in a constructor and not rebuilt,
	 * so getCount is its size.
	 */
	private List<View> datas;

	/**
	 * @param context
	 * @param datas 图片地址
	 * @param defaultDisplay 缩放方式，为null时使用CENTER_CROP
	 * @param defaultPic 默认图片，-1表示不设置
	 * @param listener 单击事件监听
	 * @param longClickListener 长按事件监听
	 */
	public ViewPagerAdapter(Context context,List<String> datas,ScaleType defaultDisplay,int defaultPic,IOnClickListener listener,IOnLongClickListener longClickListener){
		this(context,listToArray(datas),defaultDisplay,defaultPic,listener,longClickListener);
	}

	/**
	 * @param context
	 * @param datas 图片地址
	 * @param defaultDisplay 缩放方式，为null时使用CENTER_CROP
	 * @param defaultPic 默认图片，-1表示不设置
	 * @param listener 单击事件监听
	 * @param longClickListener 长按事件监听
	 */
	public ViewPagerAdapter(Context context,JSONArray datas,ScaleType defaultDisplay,int defaultPic,IOnClickListener listener,IOnLongClickListener longClickListener){
		this(context,jsonArrayToArray(datas),defaultDisplay,defaultPic,listener,longClickListener);
	}
	/**
	 * @param context
	 * @param datas 图片地址
	 * @param defaultDisplay 缩放方式，为null时使用CENTER_CROP
	 * @param defaultPic 默认图片，-1表示不设置
	 * @param listener 单击事件监听
	 * @param longClickListener 长按事件监听
	 */
	public ViewPagerAdapter(Context context,String[] datas,ScaleType defaultDisplay,int defaultPic,IOnClickListener listener,IOnLongClickListener longClickListener) {
		initView(context, datas,defaultDisplay,defaultPic, listener, longClickListener);
	}
	
	/**
	 * @param datas 本地图片id数组
	 * @param defaultDisplay 缩放方式，为null时使用CENTER_CROP
	 * @param listener 单击事件监听
	 * @param longClickListener 长按事件监听
	 */
	public ViewPagerAdapter(Context context,int[] datas,ScaleType defaultDisplay,int defaultPic,IOnClickListener listener,IOnLongClickListener longClickListener) {
		this.datas = new ArrayList<View>();
		for (int i = 0; i < datas.length; i++) 
		{
			final int pos = i;
			final ImageView view = new ImageView(context);
			view.setImageResource(datas[i]);
			
			if(defaultDisplay == null)
			{
				// The null check sits inside the loop, but once the parameter is set on the first
				// pass, later passes keep that value.
				defaultDisplay = ScaleType.CENTER_CROP;
			}
			if(listener != null)
			{
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(pos);
					}
				});
			}
			if(longClickListener != null)
			{
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Enables the drawing cache so getDrawingCache can give the listener a
						// bitmap of what the view shows; returning false means the long press is
						// not marked as consumed.
						view.setDrawingCacheEnabled(true);
						longClickListener.onLongClick(pos, view.getDrawingCache());
						return false;
					}
				});
			}
			view.setScaleType(defaultDisplay);
			this.datas.add(view);
		}
	}
	/**
	 * 自定义view进入
	 * @param datas
	 */
	public ViewPagerAdapter(List<View> datas)
	{
		this.datas = datas;
	}

	private void initView(Context context,String[] datas,ScaleType defaultDisplay,int defaultPic,IOnClickListener listener,IOnLongClickListener longClickListener)
	{
		this.datas = new ArrayList<View>();
		final ImageStackLoader imageLoader = ImageStackLoader.getInstance();
		for (int i = 0; i < datas.length; i++) 
		{
			final int pos = i;
			final ImageView view = new ImageView(context);
			if(listener != null)
			{
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(pos);
					}
				});
			}
			if(longClickListener != null)
			{
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						view.setDrawingCacheEnabled(true);
						longClickListener.onLongClick(pos, view.getDrawingCache());
						return false;
					}
				});
			}
			// -1 means no placeholder; otherwise the drawable shows until the loader calls back.
			if(defaultPic != -1)
			{
				view.setImageResource(defaultPic);
			}
			// The callback captures this view, so the loaded bitmap lands on the page for the
			// address at index i.
			imageLoader.load(datas[i],new ImageTarget() {
				@Override
				public void onLoadSuccee(String pic, Bitmap bm) {
					view.setImageBitmap(bm);
				}
			});
			if(defaultDisplay == null)
			{
				defaultDisplay = ScaleType.CENTER_CROP;
			}
			view.setScaleType(defaultDisplay);
			this.datas.add(view);
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same View object is reused each time the page is instantiated, since views are
		// created up front rather than per call.
		container.addView(this.datas.get(position));
		return this.datas.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	private static String[] listToArray(List<String> pics)
	{
		String[] array = new String[pics.size()];
		for (int i = 0; i < pics.size(); i++) 
		{
			array[i] = pics.get(i);
		}
		return array;
	}
	private static String[] jsonArrayToArray(JSONArray pics)
	{
		String[] array = new String[pics.length()];
		for (int i = 0; i < pics.length(); i++) 
		{
			// optString returns a fallback instead of throwing when an entry is missing.
			array[i] = pics.optString(i);
		}
		return array;
	}
}
