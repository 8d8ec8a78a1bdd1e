/*
 * Binds group JSON objects to rows of the find_group_item layout, using a per-row holder so that
 * recycled rows skip the view lookups. setArray swaps the backing array and refreshes the list.
 * The activity calls it whenever it switches between the full list and search results.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FindGroupAdapter extends BaseAdapter
{
	class QunHolder
	{
		ImageView imageView;
		TextView name;
		TextView renshu;
		TextView loc;
		TextView other;
		public QunHolder(View rootView)
		{
			imageView = (ImageView) rootView.findViewById(R.id.icon);
			name = (TextView) rootView.findViewById(R.id.name);
			renshu = (TextView) rootView.findViewById(R.id.renshu);
			loc = (TextView) rootView.findViewById(R.id.loc);
			other = (TextView) rootView.findViewById(R.id.other);
		}
	}

	private Context context;
	private JSONArray array;
	
	public FindGroupAdapter(Context context,JSONArray array)
	{
		this.context = context;
		this.array = array;
	}
	
	@Override
	public int getCount()
	{
		// A null array gives zero rows, for example before the first response or after the array
		// is set to null.
		return array == null ? 0 : array.length();
	}

	@Override
	public JSONObject getItem(int position)
	{
		// optJSONObject yields null for an out-of-range index or a non-object entry.
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QunHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.find_group_item, null);
			holder = new QunHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			// Recycled rows carry their holder in the tag set when they were first inflated.
			holder = (QunHolder) convertView.getTag();
		}
		JSONObject o = getItem(position);
		ImageLoader.getInstance().displayImage(o.optString("groupiconurl"), holder.imageView, MyApplication.groupPic);
		
		String loc = o.optString("groupArea");
		// optString returns "" when the key is missing, so a missing area and an empty area both
		// show "未知".
		if(loc.equals("")) holder.loc.setText("未知");
		else holder.loc.setText(loc);
		
		holder.name.setText(o.optString("groupname"));
		holder.other.setText(o.optString("groupIntro"));
		holder.renshu.setText("成员个数:"+o.optString("memberCount"));
		return convertView;
	}
	
	/**
	 * Stores the reference rather than a copy, so later puts into the same array appear once the
	 * list is notified again.
	 */
	public void setArray(JSONArray array)
	{
		this.array = array;
		this.notifyDataSetChanged();
	}

}
