/*
 * Renders post entries from a JSONArray as rows: avatar, username, formatted time, an optional
 * like icon, a comment with smiley spans, and either a thumbnail or the text content. Images load
 * through Universal Image Loader with app-wide display options from MyApplication. A recycled view
 * is reused, but every call builds a new Holder and finds each child again. Each visibility is set
 * in both branches, so a recycled row never keeps an earlier item's state.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.utils.GetBitmapFromUrl;
import com.dorlavo.beiligong.view.huihua.SmileyParser;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotosNewAdapter extends BaseAdapter{
	/**
	 * The initial empty array is replaced by the constructor argument.
	 */
	private JSONArray array = new JSONArray();
	private GetBitmapFromUrl getbitmap;
	private LayoutInflater inflater;
	private Context context;
	private static final String TAG = "PhotosNewAdapter";
	SmileyParser parser;

	
	public PhotosNewAdapter(JSONArray array,Context context){
		this.array = array;
		this.context = context;
		inflater = LayoutInflater.from(context);
		parser = SmileyParser.getInstance();
	}

	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getbitmap = new GetBitmapFromUrl();
		JSONObject json = array.optJSONObject(position);
		// The Holder is not stored as a tag; it only lives for this call.
		Holder holder = new Holder();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_my_photos_new, null);
		}
		

		holder.iv_iconimg = (ImageView) convertView.findViewById(R.id.iv_iconimg);
		ImageLoader.getInstance().displayImage(json.optString("iconimg"), holder.iv_iconimg, MyApplication.gerenImg);
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		
		holder.iv_trumburl = (ImageView) convertView.findViewById(R.id.iv_trumburl);
		// optString gives "" for a missing key. A non-empty "trumburl" shows the thumbnail and
		// hides the text; otherwise the text is shown instead.
		if((json.optString("trumburl")!=null)&&(!json.optString("trumburl").equals(""))){
			holder.iv_trumburl.setVisibility(View.VISIBLE);
			holder.tv_content.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(json.optString("trumburl"), holder.iv_trumburl, MyApplication.zhiqingchunOption);
		}else{
			holder.iv_trumburl.setVisibility(View.GONE);
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(json.optString("content"));
		}
		holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
		// Only "iszan" equal to 1 shows the like icon. A missing key gives 0 and hides it.
		if(json.optInt("iszan")==1){
			holder.iv_zan.setVisibility(View.VISIBLE);
		}else{
			holder.iv_zan.setVisibility(View.GONE);
		}
		
		holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		// An empty or missing comment hides the comment view.
		if(json.optString("comment").equals("")||(json.optString("comment")==null)){
			holder.tv_comment.setVisibility(View.GONE);
		}else{
			// When no smiley parser instance is available, the comment is shown as plain text.
			if(parser!=null){
				CharSequence charSequence = parser.addSmileySpans(json.optString("comment"));
				holder.tv_comment.setText(charSequence);
			}else{
				holder.tv_comment.setText(json.optString("comment"));
			}
			holder.tv_comment.setVisibility(View.VISIBLE);
		}
		
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// Time formatting and setText are handed to FomatTime.
		FomatTime.setNewsTime(holder.tv_time, json.optString("time"));
		holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
		holder.tv_username.setText(json.optString("username"));
		return convertView;
	}

	class Holder{
		ImageView iv_iconimg;//用户头像
		TextView tv_content;//内容
		ImageView iv_zan;//赞图标
		TextView tv_comment;//评论
		TextView tv_time;//时间
		TextView tv_username; //用户姓名
		ImageView iv_trumburl;
	}
		
}
