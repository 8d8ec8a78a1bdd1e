/*
 * Binds a JSON array of activity posts to list rows of the item_huodongfragment layout. Each
 * element's own fields give the poster's icon and name, while its nested AtInfoList object gives
 * cover, photos, title, place, apply count, type and times. getView reads the element at its
 * position, reuses or inflates a row whose child views are cached in a ViewHolder tag, sets which
 * images show, then fills the views. Images load through the shared ImageLoader with the
 * MyApplication.hotactivity options. setArray replaces the array without notifying observers, so
 * the list changes only after a refresh.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.beiligong.utils.UIUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class HotActivityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private JSONArray jsonArray=new JSONArray();
	/**
	 * Per-row scratch state: getView overwrites these and the fields below on each call, so they
	 * describe only the row last bound.
	 */
	private JSONObject dataObject,detailObject;
	
	private View view;
	private ViewHolder holder;
	private int photoCont=0;
	private String Photos;
	/**
	 * The array is kept by reference; getCount and getView read it on every call.
	 */
	public HotActivityAdapter(Context context,JSONArray jsonArray) {
		this.context = context;
		this.jsonArray=jsonArray;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return jsonArray.length()==0?0:jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null for an out-of-range position or a non-object element instead
		// of throwing.
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A non-null convertView is a row built earlier by this method, carrying its ViewHolder as
	 * tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		try{
		// When the position holds no object, dataObject is null, and the resulting exception is
		// caught here only to log.
		dataObject=jsonArray.optJSONObject(position);
		detailObject=dataObject.optJSONObject("AtInfoList");
		Log.i("skyhttp活动整体数据", dataObject+"");
		}catch(Exception e){
			UIUtils.log("解析异常----");
		}
		view=convertView;	
		
		if (view == null) {
			holder = new ViewHolder();
			// With no parent given, the XML root's layout_* attributes are not applied as layout
			// params.
			view = inflater.inflate(R.layout.item_huodongfragment, null);
			holder.iv_item_huodong_img_show=(ImageView) view.findViewById(R.id.iv_item_huodong_img_show);
			holder.iv_item_huodong_img_show_2=(ImageView) view.findViewById(R.id.iv_item_huodong_img_show_2);
			holder.iv_item_huodong_img_show_3=(ImageView) view.findViewById(R.id.iv_item_huodong_img_show_3);
			holder.iv_item_huodong_img_show_4=(ImageView) view.findViewById(R.id.iv_item_huodong_img_show_4);
			holder.iv_headphoto = (RoundImageView) view
					.findViewById(R.id.iv_item_huodong_img_headphoto);
			holder.tv_username = (TextView) view
					.findViewById(R.id.tv_item_huodong_img_username);
			holder.tv_publictime = (TextView) view
					.findViewById(R.id.tv_item_huodong_img_time);
			holder.tv_item_huodong_img_state = (TextView) view
					.findViewById(R.id.tv_item_huodong_img_state);
			holder.tv_atytype = (TextView) view
					.findViewById(R.id.tv_item_item_scanner_type);
			holder.tv_item_huodong_title = (TextView) view
					.findViewById(R.id.tv_item_huodong_title);
			holder.tv_num = (TextView) view
					.findViewById(R.id.tv_item_huodong_num);
			holder.tv_item_huodong_place = (TextView) view
					.findViewById(R.id.tv_item_huodong_place);
			holder.tv_item_huodong_item = (TextView) view
					.findViewById(R.id.tv_item_huodong_item);
			holder.tv_totalcount = (TextView) view
					.findViewById(R.id.tv_item_huodong_totalcount);
			holder.ll_imageright=(LinearLayout) view
					.findViewById(R.id.ll_imageright_huodongfragment);
			// The tag links the row to its holder, so a recycled row skips the findViewById
			// lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}		
		if (jsonArray == null){
			view = inflater.inflate(R.layout.fragment_kfc, null);
		}
		// Photos is comma-separated and the count adds one for the cover: "a.jpg,b.jpg" splits
		// into 2 parts, giving 3. The empty check matters because "".split(",") yields one
		// element, which would give 2.
		Photos=detailObject.optString("Photos");
		if(("").equals(Photos)){
			photoCont=1;
		}else{
			photoCont=Photos.split(",").length+1;
		}
		Log.i("skyhttp活动item照片数", photoCont+"");
		
		// Resetting every image to VISIBLE clears GONE states a recycled row may carry from an
		// earlier item.
		holder.ll_imageright.setVisibility(View.VISIBLE);
		holder.iv_item_huodong_img_show.setVisibility(View.VISIBLE);
		holder.iv_item_huodong_img_show_2.setVisibility(View.VISIBLE);
		holder.iv_item_huodong_img_show_3.setVisibility(View.VISIBLE);
		holder.iv_item_huodong_img_show_4.setVisibility(View.VISIBLE);
			photoCont=1;	
		
		// Case 1 shows the cover alone and hides the right-hand column; 2 and 3 hide images beyond
		// the count; any other value shows all four.
		switch(photoCont){
		case 1:
			holder.iv_item_huodong_img_show.setVisibility(View.VISIBLE);
			holder.iv_item_huodong_img_show_2.setVisibility(View.GONE);
			holder.iv_item_huodong_img_show_3.setVisibility(View.GONE);
			holder.iv_item_huodong_img_show_4.setVisibility(View.GONE);
			holder.ll_imageright.setVisibility(View.GONE);
			break;
		case 2:
			holder.iv_item_huodong_img_show_3.setVisibility(View.GONE);
			holder.iv_item_huodong_img_show_4.setVisibility(View.GONE);
			break;
		case 3:
			holder.iv_item_huodong_img_show_4.setVisibility(View.GONE);
			break;
			default:
				holder.iv_item_huodong_img_show_2.setVisibility(View.VISIBLE);
				holder.iv_item_huodong_img_show_3.setVisibility(View.VISIBLE);
				holder.iv_item_huodong_img_show_4.setVisibility(View.VISIBLE);
				holder.ll_imageright.setVisibility(View.VISIBLE);
		}
		
		try{
			Log.i("skyhttp服务-校友风采活动列表加载的图片", position+"==="+detailObject.optString("Cover"));
		// displayImage loads asynchronously; any exception is swallowed so the header and text
		// below are still bound.
		ImageLoader.getInstance().displayImage(detailObject.optString("Cover"),holder.iv_item_huodong_img_show, MyApplication.hotactivity);
		}catch(Exception e){
			
		}
		ImageLoader.getInstance().displayImage(dataObject.optString("UserIcon"),holder.iv_headphoto, MyApplication.hotactivity);		
		holder.tv_username.setText(dataObject.optString("UserName"));
		// TimeUtil formats the raw time strings; the state and the time span both derive from
		// StartTime and EndTime.
		holder.tv_publictime.setText(TimeUtil.publishTime(detailObject.optString("CreateTime")));		
		holder.tv_item_huodong_img_state.setText(TimeUtil.atvState(detailObject.optString("StartTime"), detailObject.optString("EndTime")));		
		holder.tv_atytype.setText(detailObject.optString("ActivityType"));
		holder.tv_item_huodong_title.setText(detailObject.optString("Title"));
		holder.tv_num.setText(detailObject.optString("ApplyCount"));
		holder.tv_item_huodong_place.setText(detailObject.optString("Address"));
		holder.tv_item_huodong_item.setText(TimeUtil.subTime(detailObject.optString("StartTime"), detailObject.optString("EndTime")));
		// Cleared on every bind so a recycled row shows no stale total.
		holder.tv_totalcount.setText("");
		
		return view;
	}
	
	
	
	public void setArray(JSONArray jsonArray){
		this.jsonArray=jsonArray;
	}
}
