/*
 * Shows education fields as label/value rows. names fixes the row order and count, values maps
 * each label to its current text, and isEditable decides whether the row arrows show. The map is
 * held by reference, so the owner's edits appear after notifyDataSetChanged, which also recomputes
 * isEmpty.
 */
package com.dorlavo.beiligong.view.me;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.HashMap;

/**
 * <p>Description: 编辑教育信息适配器</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
public class EditEducationInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private static final String TAG = "EditEducationInfoAdapter";
	private HashMap<String, String> values;
	/**
	 * setEditable only changes this flag; rows already on screen update at the next bind, for
	 * example after notifyDataSetChanged.
	 */
	private boolean isEditable=true;
	/**
	 * Result of checkEmpty, recomputed in the constructor and on every notifyDataSetChanged.
	 */
	private boolean isEmpty=true;
	private String[] names;
	public EditEducationInfoAdapter(String[] names,LayoutInflater inflater,HashMap<String, String> values,boolean isEditable) {
		this.names=names;
		this.inflater=inflater;
		this.values=values;
		this.isEditable=isEditable;
		isEmpty=checkEmpty();
	}
	/**
	 * Only labels that are present in values with an empty or null text count; labels missing from
	 * the map do not. With names {A, B}, values {A:""} gives true and an empty map gives false.
	 */
	private boolean checkEmpty()
	{
		boolean ret=false;
		for(int i=0;i<names.length;i++)
		{
			if(values.containsKey(names[i]))
			{
				if(TextUtils.isEmpty(values.get(names[i])))
				{
					ret=true;
					break;
				}
			}
		}
		return ret;
	}
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if( null==convertView )
		{
			convertView=inflater.inflate(R.layout.setting_edit_item, null);
			holder=new Holder();
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// The views are looked up again on every bind, even for recycled rows; the holder only
		// carries them.
		holder.tv_name=(TextView) convertView.findViewById(R.id.tv_setting_edit_name);
		holder.tv_text=(TextView) convertView.findViewById(R.id.tv_setting_edit_text);
		holder.arrow=(ImageView) convertView.findViewById(R.id.iv_menu_arrow);
		holder.tv_name.setText(names[position]);
		// A label with no entry shows an empty string, which also clears text left over from a
		// recycled row.
		if(!values.containsKey(names[position]))
		{
			holder.tv_text.setText("");
		}else{
			holder.tv_text.setText(values.get(names[position]));
		}
		if(isEditable)
		{
			holder.arrow.setVisibility(View.VISIBLE);
		}else{
			holder.arrow.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	@Override
	public void notifyDataSetChanged() {
		isEmpty=checkEmpty();
		super.notifyDataSetChanged();
	}
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	class Holder
	{
		TextView tv_name;
		TextView tv_text;
		ImageView arrow;
	}
}
