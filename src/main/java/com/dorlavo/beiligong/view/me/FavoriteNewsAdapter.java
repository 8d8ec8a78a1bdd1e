/*
 * An adapter that renders the JSON array it is given, one row per element. Each row shows a
 * thumbnail loaded from "imgurl" by ImageHelper, the "newstitle" text and the "publishtime" text.
 * Rows are recycled through a view holder.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class FavoriteNewsAdapter extends BaseAdapter {
	
	private ImageHelper pool;
	private Context context;
	
	private JSONArray datas;

	public FavoriteNewsAdapter(Context c,JSONArray d){
		this.context=c;
		datas=d;
		
		// Sets notice_picture as the image helper's loading image for every row.
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.notice_picture);
	}
	@Override
	public int getCount() {
		// The count follows the shared array's current length, so changes the owner makes appear
		// after notifyDataSetChanged.
		return datas.length();
	}

	@Override
	public Object getItem(int idx) {
		return datas.opt(idx);
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	static class Holder{
		ImageView iv_thumbnail;
		TextView tv_title;
		TextView tv_time;
	}
	@Override
	public View getView(int idx, View view, ViewGroup parent) {
		JSONObject jb=datas.optJSONObject(idx);
		
		Holder holder;
		LayoutInflater inflater=LayoutInflater.from(context);
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused.
		if(view==null){
			holder=new Holder();
			view=inflater.inflate(R.layout.app_list_item_layout, null);
			holder.iv_thumbnail=(ImageView) view.findViewById(R.id.iv_thumbnail);
			holder.tv_title=(TextView) view.findViewById(R.id.tv_default_title);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_default_subtitle);
			view.setTag(holder);
		}
		else{
			holder=(Holder) view.getTag();
		}
		// The URL is trimmed before loading, and the row index is passed along with the target
		// view.
		pool.display(jb.optString("imgurl").trim(), holder.iv_thumbnail, idx);
		holder.tv_title.setText(jb.optString("newstitle"));
		holder.tv_time.setText(jb.optString("publishtime"));
		
		
		return view;
	}

}
