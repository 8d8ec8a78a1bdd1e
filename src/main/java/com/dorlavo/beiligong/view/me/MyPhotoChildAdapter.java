/*
 * Renders one day's album entries, held as JSON objects, as rows with text, an optional thumbnail,
 * an image count and a lock flag. userId is read once, at construction, from the PageRouter params
 * that MyPhotoAdapter fills just before creating this adapter. It is compared with
 * LocalBusiness.getUserId() to decide whether to show the flag. Rows are reused through a Holder
 * stored in the view tag, so getView sets each visibility on every call to clear state left by a
 * recycled row.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;

/**
 * 我的相册里面的相册的适配器Adapter
 */
public class MyPhotoChildAdapter extends BaseAdapter {
	private List<JSONObject> datas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Id of the profile whose albums are shown, compared with the logged-in user's id in getView.
	 */
	private String userId;
	private Drawable groupVisibleIcon;
	private Drawable privateIcon;
/* 我的相册中的相册的构造方法 */
	public MyPhotoChildAdapter(List<JSONObject> datas, Context context) {
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Both flag icons are loaded once per adapter rather than once per row.
		this.groupVisibleIcon=context.getResources().getDrawable(R.drawable.news_lock_icon1);
		this.privateIcon=context.getResources().getDrawable(R.drawable.news_lock_icon2);
		// Depends on MyPhotoAdapter having put "friendid" into these params first.
		this.userId=PageRouter.paramsFor(MyPhotoChildAdapter.class.getName()).getString("friendid");
	}
	
    /* 重留Holder，写入我的相册的布局内容 */
	private class Holder {
		ImageView iv_album_icon;
		RelativeLayout rl_album_icon;
		TextView tv_text_message;
		TextView tv_image_count;
		ImageView iv_flag;
	}
    /* 返回集合的长度 */
	@Override
	public int getCount() {
		return datas.size();
	}
   /* 返回item对象 */
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}
   /* 返回item的id，即position */
	@Override
	public long getItemId(int position) {
		return position;
	}
   /* 设置相册适配器视图 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject object = datas.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.albums_view_item, null);
			holder = new Holder();
			holder.iv_album_icon = (ImageView) convertView
					.findViewById(R.id.iv_album_icon);
			holder.rl_album_icon = (RelativeLayout) convertView
					.findViewById(R.id.rl_album_icon);
			holder.tv_text_message = (TextView) convertView
					.findViewById(R.id.tv_text_message);
			holder.tv_image_count = (TextView) convertView
					.findViewById(R.id.tv_image_count);
			holder.iv_flag=(ImageView) convertView.findViewById(R.id.iv_flag);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_text_message.setText(object.optString("content"));
		Log.i("issimi", "是否私密："+object.optInt("issimi")+",被浏览主页id："+userId+",当前用户id："+LocalBusiness.getUserId());
		// The flag shows only when the viewed profile is the current user's own. isfenzu is
		// checked before issimi, so when both are 1 groupVisibleIcon wins.
		if(object.optInt("isfenzu")==1&&userId.equals(LocalBusiness.getUserId())){
			holder.iv_flag.setVisibility(View.VISIBLE);
			holder.iv_flag.setImageDrawable(groupVisibleIcon);
		}else if(object.optInt("issimi")==1&&userId.equals(LocalBusiness.getUserId())){
			holder.iv_flag.setVisibility(View.VISIBLE);
			holder.iv_flag.setImageDrawable(privateIcon);
		}else{
			// Hiding the flag explicitly clears an icon left by a recycled row.
			holder.iv_flag.setVisibility(View.GONE);
		}
		// With no images, the thumbnail block is removed from the layout (GONE). The count turns
		// INVISIBLE and keeps its space.
		if (object.optInt("imgcount") == 0) {
			holder.rl_album_icon.setVisibility(View.GONE);
			holder.tv_image_count.setVisibility(View.INVISIBLE);
		} else {
			holder.rl_album_icon.setVisibility(View.VISIBLE);
			holder.tv_image_count.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(object.optString("trumburl"),holder.iv_album_icon, MyApplication.zhiqingchunOption);
			// The count shows only for more than one image: imgcount 3 fills R.string.image_count
			// with 3, while imgcount 1 hides it.
			if (object.optInt("imgcount") > 1) {
				holder.tv_image_count.setText(context.getResources().getString(
						R.string.image_count, object.optInt("imgcount")));
			} else {
				holder.tv_image_count.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}
