/*
 * Grid adapter for the photo picker that works on the caller's list of maps in place. Row 0 is
 * always drawn as a camera tile without a checkbox. Every other row loads its image from the file
 * path and mirrors its "isselect" flag. One shared checkbox listener writes ticks back into the
 * maps and keeps a running selectcount, refusing new ticks once Maxcount is reached. The activity
 * reads the flags back through getList.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectPicAdapter extends BaseAdapter {

	List<Map<String, Object>> list;
	int selectcount;
	Context context;
	int Maxcount;
	private AbsListView.LayoutParams params;
	

	public SelectPicAdapter(List<Map<String, Object>> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// Three square cells per screen row, each 5 pixels narrower than a third of the width, so
		// a 1080-pixel screen gives 355 by 355 cells.
		int width =  context.getResources().getDisplayMetrics().widthPixels/3-5;
		params = new AbsListView.LayoutParams(width, width);
	}

	@Override
	public int getCount() {
		// A null list still yields one cell, the camera tile, which getView draws without touching
		// the list.
		return list == null?1:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	@Override
	public View getView(int index, View view, ViewGroup group) {
		ViewHolder viewHolder;
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.item_select_pic, group, false);
			view.setLayoutParams(params);
			viewHolder = new ViewHolder(this, view);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		if (index == 0) {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.imageView.setImageResource(R.drawable.mr_picture);
		}else {
			Map<String, Object> itemMap = list.get(index);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" +(String)(itemMap.get("path")), viewHolder.imageView,MyApplication.zhiqingchunOption);
			// The tag is set before setChecked because setChecked on a recycled view can fire the
			// listener, which reads this tag to find its map.
			viewHolder.checkBox.setTag(Integer.valueOf(index));
			viewHolder.checkBox.setChecked((Boolean)(itemMap.get("isselect")));
		}
		
		return view;
	}

	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			int index = (Integer) v.getTag();
			boolean selected = (Boolean)(list.get(index).get("isselect"));
			// Only a new tick is refused at the limit. With Maxcount 9 and nine ticked, a tenth
			// shows the toast and is unchecked again; that setChecked(false) re-enters the
			// listener with nothing to change.
			if (isChecked && selectcount >= Maxcount) {
				if (!selected) {
					Toast.makeText(context, "不能选择更多了。。。", Toast.LENGTH_SHORT).show();
					v.setChecked(false);
				}
			} else {
				// When binding sets a box to its stored value, isChecked equals selected, so the
				// count stays as it is and only the same flag is rewritten.
				if (isChecked && !selected) {
					selectcount++;
				} else if (!isChecked && selected) {
					selectcount--;
				}
				list.get(index).put("isselect", isChecked);
			}
		}
	};
	
	public void setMaxCount(int count){
		Maxcount = count;
	}

	static class ViewHolder {
		final SelectPicAdapter adapter;
		ImageView imageView;
		CheckBox checkBox;

		public ViewHolder(SelectPicAdapter adapter, View itemView) {
			this.adapter = adapter;
			imageView = (ImageView) itemView.findViewById(R.id.image);
			checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_photo);
			// All holders share one listener, which tells rows apart only through the index stored
			// in the checkbox tag.
			checkBox.setOnCheckedChangeListener(adapter.checkChangeListener);
		}
	}

}
