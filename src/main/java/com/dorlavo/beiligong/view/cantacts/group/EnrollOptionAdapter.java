/*
 * Renders the shared option list as rows of icon and title, each with a delete button that removes
 * its entry from the activity's static list and refreshes. The list is held by reference, not
 * copied, so changes made by the activity show after notifyDataSetChanged.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.EnrollOptionBean;

import java.util.ArrayList;

/**
 * 设置报名项目ListAdapter
 * 
 */
public class EnrollOptionAdapter extends BaseAdapter {
	
	private ArrayList<EnrollOptionBean> optionBeans;
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private View view;
	
	public EnrollOptionAdapter(Context context,ArrayList<EnrollOptionBean> optionBeans) {
		this.context = context;
		this.optionBeans = optionBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return optionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return optionBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given, reading its holder from the tag; otherwise it inflates the
	 * row and caches its three views. Icon, title and delete listener are rebound on every call,
	 * since a reused row still shows an older item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.view = convertView;
		holder = new ViewHolder();
		if (view == null) {
			view = inflater.inflate(R.layout.item_enrollbigoption, null);
			holder.iv_item_enrolloption = (ImageView) view.findViewById(R.id.iv_item_enrolloption);
			holder.tv_item_enrolloption = (TextView) view.findViewById(R.id.tv_item_enrolloption);
			holder.iv_item_deleteoption = (ImageView) view.findViewById(R.id.iv_item_deleteoption);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.iv_item_enrolloption.setImageResource(optionBeans.get(position).imageID);
		holder.tv_item_enrolloption.setText(optionBeans.get(position).optionTitle);
		// The listener captures this call's position and removes that index from
		// EnrollOptionActivity.optionBeans, the same list this adapter reads.
		holder.iv_item_deleteoption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EnrollOptionActivity.optionBeans.remove(position);
				notifyDataSetChanged();
			}
		});
		return view;
	}
	
	private static class ViewHolder {
		public ImageView iv_item_enrolloption,iv_item_deleteoption;
		public TextView tv_item_enrolloption;
	}
	

}
