/*
 * Turns a JSONArray of donation records into list rows that show an avatar, the user name with
 * donation info, the project name, and a date broken over two lines. The adapter keeps the
 * caller's array itself, so entries the caller appends show up after notifyDataSetChanged.
 * Recycled rows are reused through a Holder stored as the view's tag.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class OperatinAdapter extends BaseAdapter{
	@SuppressWarnings("unused")
	private static final String TAG = "OperatinAdapter";
	/**
	 * The caller's array, not a copy; getCount and getView read it live.
	 */
	private JSONArray datas;
	private LayoutInflater inflater;
	private ImageHelper pool ;
	public OperatinAdapter(JSONArray datas,Context context){
		this.datas = datas;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.icon);
	}
	
	/**
	 * Splits at the first "日" and puts a newline after it, so "A日 B" becomes "A日\nB". Text with no
	 * "日", or ending in it (split drops trailing empties), comes back unchanged. With two or more
	 * "日", text after the second is dropped.
	 */
	private String getTimeStr(String timestr){
		String[] strs = timestr.split("日");
		if(strs.length < 2){
			return timestr;
		}
		
		return strs[0].trim()+"日\n"+strs[1];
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
		JSONObject object = datas.optJSONObject(position);
		Holder h = null;
		
		// A new row gets a Holder tag; a recycled row reuses the one it already carries.
		if(convertView == null){
			h = new Holder();
			convertView = inflater.inflate(R.layout.view_donate_list_item, null);
			convertView.setTag(h);
		}else{
			h = (Holder) convertView.getTag();
		}
		// The child views are looked up again on every call, including for reused rows.
		h.iv_user_icon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
		h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		h.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
		h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		
		pool.display(object.optString("iconimg"), h.iv_user_icon,position);
		
		// optString returns "" for missing keys, so a row with no fields still renders.
		h.tv_content.setText(object.optString("username")+"　"+object.optString("donationinfo"));
		h.tv_project.setText("捐赠项目："+object.optString("project"));
		h.tv_time.setText(getTimeStr(object.optString("date")));
		return convertView;
	}

	class Holder{
		public CircleImageView iv_user_icon;
		public TextView tv_content;
		public TextView tv_project;
		public TextView tv_time;
	}

}
