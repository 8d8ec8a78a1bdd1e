/*
 * Builds a photo grid from a JSONArray of user entries, followed by two fixed action cells, Add
 * and Delete. Clicks on both action cells and on every delete badge go to the hosting context,
 * which must be a BaseActivity. The image views carry ids 0 and 1 and each badge carries its
 * position as a tag, so that activity can tell the clicks apart. isDelete toggles the badges and
 * switches the Delete cell's label between delete and cancel.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.PhotoListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;

public class PhotoAdapter extends BaseAdapter {
	public JSONArray photoList;
	private LayoutInflater inflater;
	Context context;
	private ImageLoader imageLoader;
	public boolean isDelete;

	public PhotoAdapter(JSONArray groupList,boolean isDelete,Context context) {
		this.photoList = groupList;
		this.context = context;
		this.isDelete = isDelete;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		// Two extra cells follow the photos: with 3 photos the count is 5, and positions 3 and 4
		// are Add and Delete. A null list still shows both.
		return photoList==null ? 2 : photoList.length()+2;
	}

	public Object getItem(int index) {
		// For the two trailing positions opt has no entry and returns null.
		return photoList.opt(index);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so nothing from a previous
		// position carries over.
		View view = inflater.inflate(R.layout.item_photos, null);
		ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
    	TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		iv_delete.setTag(position);
		iv_delete.setOnClickListener((BaseActivity)context);
		// 末尾两项固定为"添加"和"删除"按钮
		int size = photoList == null ? 0 : photoList.length();
		if(position == size){
			iv_photo.setImageResource(R.drawable.add_up);
			iv_photo.setBackgroundDrawable(null);
			// Id 0 marks the Add cell for the activity's click handler; id 1 below marks the
			// Delete cell.
			iv_photo.setId(0);
			iv_photo.setOnClickListener((BaseActivity)context);
			tv_photo.setText("添加");
		}else if(position==size+1){
			iv_photo.setId(1);
			iv_photo.setBackgroundDrawable(null);
			iv_photo.setImageResource(R.drawable.add_photo_del);
			iv_photo.setOnClickListener((BaseActivity)context);
			if(isDelete)
			{
				tv_photo.setText("取消删除");
			}else
			{
				tv_photo.setText("删除");
			}
		}else{
			if(photoList!=null){
				JSONObject obj = photoList.optJSONObject(position);
				if(obj!=null){
					String url = obj.optString("iconimg");
					tv_photo.setText(obj.optString("username"));
					// Copied into a final local so the click listener can capture it.
					final String userId = obj.optString("userid");
					imageLoader.displayImage(url, iv_photo);
					iv_photo.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							// The friend id is left in PageRouter's parameters for myPhoto before
							// PhotoListActivity starts, so that screen can read it.
							PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", userId);
							context.startActivity(new Intent(context,PhotoListActivity.class));
						}
					});
		        }
			}
			
			if(isDelete)
			{
				iv_delete.setVisibility(View.VISIBLE);
			}else
			{
				iv_delete.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
