/*
 * Lists image URLs plus one trailing placeholder cell. Rows 0 to size-1 load their URL through
 * Universal Image Loader with the MyApplication.headPic options, and the last row shows the
 * default_people drawable. setList swaps the list and refreshes the view.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import java.util.List;

public class AddPeopleAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public AddPeopleAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Adds one slot for the placeholder, and a null list still yields that single slot.
		// Example: three URLs give a count of 4, and position 3 is the placeholder.
		return list == null ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_add_people_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("rsd", position + "--" + getCount());
		// The placeholder test uses getCount, so with a null list position 0 is the only row,
		// takes this branch and never reads list.
		if (position == getCount() - 1) {
			holder.image.setImageResource(R.drawable.default_people);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position), holder.image,
					MyApplication.headPic);
		}
		return convertView;
	}

	public void setList(List<String> list) {
		this.list = list;
		// Notifies so the attached view recounts and redraws with the new list.
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView image;

		public ViewHolder(View convertView) {
			image = (ImageView) convertView.findViewById(R.id.iv_img);
		}
	}
}
