/*
 * Adapts a JSON array of job postings to list rows showing title, company, xueli, publish time,
 * salary and city, with long city names cut to six characters.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavPostionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray getData;
	private static final String TAG = "AreaAdapter";
	
	public FavPostionAdapter(JSONArray getData,Context context){
		// The array is held by reference, so the count and rows follow its current contents.
		this.getData = getData;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return this.getData.length();
	}

	@Override
	public Object getItem(int position) {
		return this.getData.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row bind is logged at error level under the tag fan.
		Log.e("fan", "getView "+position);
		Holder holder = null;
    	if(convertView == null){
    		holder = new Holder();
    		convertView = inflater.inflate(R.layout.adapter_fav_position, null);
      		convertView.setTag(holder);
    	}else{
    		holder = (Holder)convertView.getTag();
    	}
    	// Text views are looked up again on each bind; the Holder only travels along as the row's
    	// tag.
    	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    	holder.tv_compp = (TextView) convertView.findViewById(R.id.tv_compp);
    	holder.tv_xueli = (TextView) convertView.findViewById(R.id.tv_xueli);
    	holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
    	holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
    	holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
    	JSONObject obj = getData.optJSONObject(position);
    	// Text is set only when the entry at this position is a JSON object.
    	if(obj!=null){
    		holder.tv_name.setText(obj.optString("newstitle"));
    		holder.tv_compp.setText(obj.optString("companyname"));
    		// City text longer than six characters is cut to its first six, so an eight-character
    		// name keeps characters 0 to 5; xueli is set the same way in both branches.
    		if(obj.optString("city").length()>6){
    			holder.tv_xueli.setText(obj.optString("xueli"));
    			holder.tv_dizhi.setText(obj.optString("city").substring(0, 6));
    		}else{
    			holder.tv_dizhi.setText(obj.optString("city"));
    			holder.tv_xueli.setText(obj.optString("xueli"));
    		}
    		holder.tv_time.setText(obj.optString("publishtime"));
    		holder.tv_money.setText(obj.optString("salary"));
	    	
    	}
		return convertView;
	}
	
    public class Holder {
        TextView tv_name;
        TextView tv_compp;
        TextView tv_xueli;
        TextView tv_time;
        TextView tv_money;
        public TextView tv_dizhi;

    }
}
