/*
 * Binds sign-up entries, one JSON object per row, to a list row with a round avatar and a name.
 * Avatars load through the shared ImageLoadQueue and are set from its callback, while rows without
 * an image URL get the default drawable as background. Tapping an avatar passes that row's userid
 * to the peopleInfo page as srcPeopleFriendId and opens it on top of the current page.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadListener;
import unnamed.ImageLoadQueue;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class BaomingPeopleListAdapter extends BaseAdapter {
	private static final String TAG = "BaomingPeopleListAdapter";
	private Context context;
	private ImageLoadQueue imageLoadStackManage = ImageLoadQueue.getInstance();
//	参与者列表
	private JSONArray list;
	private LayoutInflater inflater;
	
	public BaomingPeopleListAdapter(Context context,JSONArray list){
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows.
		return list!=null?list.length():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.optJSONObject(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if(list!=null){
			JSONObject item = list.optJSONObject(position);
			Holder holder = null;
			if(view==null){
				view = inflater.inflate(R.layout.item_activity_people_list,null);
				holder = new Holder();
				view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
//			参与人头像
			holder.iv_attend_icon = (CircleImageView) view.findViewById(R.id.iv_attend_icon);
			// The view is copied to a final local so the load callback can set the bitmap once it
			// arrives.
			final CircleImageView iv_attend_icon = holder.iv_attend_icon;
			if(!item.optString("iconimg").equals("")){
				imageLoadStackManage.loadImage(item.optString("iconimg"), new ImageLoadListener() {
					@Override
					public void onLoadSuccee(String url, Bitmap bitmap) {
						iv_attend_icon.setImageBitmap(bitmap);
					}
				});
			}else{
				// Clearing the bitmap removes any image left on a reused row, so the default
				// background shows through.
				holder.iv_attend_icon.setImageBitmap(null);
				holder.iv_attend_icon.setBackgroundResource(R.drawable.dora);
			}
			// The tag carries the userid to the click listener, which reads it back from the
			// tapped view.
			holder.iv_attend_icon.setTag(item.optString("userid"));
			holder.iv_attend_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PageRouter.paramsFor(PageDataKey.peopleInfo).put("srcPeopleFriendId", (String)view.getTag());
	    			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
				}
			});
//			参与人名称
			holder.tv_attend_name = (TextView) view.findViewById(R.id.tv_attend_name);
			holder.tv_attend_name.setText(item.optString("username"));
		}
		return view;
	}

	class Holder {
//		参与者头像
		CircleImageView iv_attend_icon;
//		参与者名称
		TextView tv_attend_name;
	}
}
