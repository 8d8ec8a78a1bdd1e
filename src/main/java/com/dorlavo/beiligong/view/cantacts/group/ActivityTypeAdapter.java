/*
 * Binds a list of ActivityTypeBean to rows that show an icon, a name and a selection mark. getView
 * inflates a row only when no recycled view is given and keeps its child views in a ViewHolder
 * stored as the view's tag. It then rebinds every field from the bean at that position.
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
import com.dorlavo.beiligong.bean.ActivityTypeBean;

import java.util.ArrayList;

public class ActivityTypeAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ActivityTypeBean> activityTypes = new ArrayList<ActivityTypeBean>();
	private LayoutInflater inflater;
	private ViewHolder holder;
	public ActivityTypeAdapter(Context context, ArrayList<ActivityTypeBean> activityTypes) {
		this.context = context;
		// The caller's list reference replaces the empty one from the field initializer, so
		// getCount and getView read whatever that list holds at the time.
		this.activityTypes = activityTypes;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activityTypes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activityTypes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = inflater.inflate(R.layout.tab_item_atydongtai_selecttype_item, null);
			holder.iv_atytype = (ImageView) arg1.findViewById(R.id.iv_atytype);
			holder.isselect = (ImageView) arg1.findViewById(R.id.isselect);
			holder.tv_atyname = (TextView) arg1.findViewById(R.id.tv_atyname);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		holder.iv_atytype.setImageResource(activityTypes.get(arg0).typeImage);
		holder.tv_atyname.setText(activityTypes.get(arg0).typeName);
		// Both branches are needed: a recycled row keeps the visibility from its previous item, so
		// a mark left VISIBLE would show on an unselected type.
		if (activityTypes.get(arg0).isSelect) {
			holder.isselect.setVisibility(View.VISIBLE);
		} else {
			holder.isselect.setVisibility(View.GONE);
		}
		return arg1;
	}
	
	class ViewHolder {
		public ImageView isselect;
		public TextView tv_atyname;
		public ImageView iv_atytype;
	}
}
