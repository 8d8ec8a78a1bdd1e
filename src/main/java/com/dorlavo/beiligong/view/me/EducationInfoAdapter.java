/*
 * Adapts a JSON array of education records to list rows, each showing the education level name,
 * the department with class, and the time span.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.EducationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class EducationInfoAdapter extends BaseAdapter {
	private static final String TAG= "EducationInfoAdapter";
	private JSONArray datas;
	private Context context;
	private LayoutInflater inflater;
	public EducationInfoAdapter(JSONArray dats, Context context){
		this.context = context;
		// The array is kept by reference, so rows reflect changes its owner makes once
		// notifyDataSetChanged is called.
		this.datas = dats;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.adapter_education_info, null);
    		holder = new Holder();
    		convertView.setTag(holder);
    	}else{
    		// The Holder only marks a recycled row; its text views are looked up again on every
    		// call.
    		holder = (Holder)convertView.getTag();
    	}
    	JSONObject obj = datas.optJSONObject(position);
		
		holder.tv_xueli = (TextView) convertView.findViewById(R.id.tv_xueli);
		holder.tv_banji = (TextView) convertView.findViewById(R.id.tv_banji);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

		// EducationUtil turns the education id into a name, department and class are joined by a
		// space, and the times by a dash, so starttime 2010 and endtime 2014 show as 2010-2014.
		holder.tv_xueli.setText(EducationUtil.getEdNameByEdId(obj.optInt("education"), context));
		holder.tv_banji.setText(obj.optString("departmentname")+" " + obj.optString("classname"));
		holder.tv_time.setText(obj.optString("starttime")+"-"+obj.optString("endtime"));
		return convertView;
	}




    class Holder {
        TextView tv_xueli;
        TextView tv_banji;
        TextView tv_time;
    }


}
