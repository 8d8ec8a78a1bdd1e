/*
 * Feeds a ListView with ItemMenu rows. Each row is inflated from menu_list_item only when no
 * recycled view is offered, and its gap, two icons and title are refilled on every getView call.
 * setList swaps the backing list and makes the list redraw.
 */
package com.dorlavo.beiligong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.List;

/**
 * List of menu rows (ItemMenu): icon, title, right arrow; a gap above rows that have an interval.
 */
public class MenuListAdapter extends BaseAdapter {
	private List<ItemMenu> list;
	private final Context context;

	public MenuListAdapter(List<ItemMenu> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<ItemMenu> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView has nothing to ask getView for.
		return list == null ? 0 : list.size();
	}

	@Override
	public ItemMenu getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false keeps the row's XML layout params without
			// adding the row to the list here.
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
		}
		ItemMenu item = list.get(position);
		// Every part is set on every call because a recycled row still shows the previous item's
		// gap, images and title.
		convertView.findViewById(R.id.menu_item_interval).setVisibility(item.isHasInterval() ? View.VISIBLE : View.GONE);
		setImage((ImageView) convertView.findViewById(R.id.menu_item_icon), item.getIconId());
		setImage((ImageView) convertView.findViewById(R.id.menu_item_right), item.getRightId());
		((TextView) convertView.findViewById(R.id.menu_item_title)).setText(item.getTitle());
		return convertView;
	}

	private void setImage(ImageView view, int resId) {
		// A resource id of 0 means no image. The view is hidden so that a recycled row does not
		// show an old drawable; for example, rightId 0 hides the arrow.
		view.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
		if (resId != 0) {
			view.setImageResource(resId);
		}
	}
}
