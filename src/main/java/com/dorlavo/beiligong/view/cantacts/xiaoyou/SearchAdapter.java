/*
 * Turns a list of JSON person records into list rows that show an avatar, a name line and a call
 * button, and handles clicks on those rows. getView inflates or reuses a row, and setViewData
 * fills it and decides visibility and clickability from the record's flags. Each row's phone
 * number and user id are stored as tags on its views, so the adapter acts as one shared click
 * listener for every row. A call click shows a confirm dialog and then dials, and an avatar click
 * opens the person's info page. setData swaps the backing list.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageListLoader;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class SearchAdapter extends BaseAdapter implements View.OnClickListener{

	Context context;
	
	/**
	 * May be null, which getCount reports as zero rows. getItem and getView read it directly.
	 */
	private List<JSONObject> showData;
	/**
	 * Loads each row's avatar from its URL into the ImageView, passing the row position as well.
	 */
	private ImageListLoader listImgPool = new ImageListLoader();

	public SearchAdapter(Context context,List<JSONObject> list) {
		super();
		this.context = context;
		showData = list;
	}
	
	@Override
	public int getCount() {
		return showData==null?0:showData.size();
	}

	@Override
	public Object getItem(int position) {
		return showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates and wires the listeners only when no recycled row exists. The Holder is kept in
		// the view's tag so a reused row skips findViewById.
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cantacts_list_item_people, null);
			holder.iv_image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_introduce= (TextView)convertView.findViewById(R.id.tv_introduce);
			holder.tv_Letter= (TextView)convertView.findViewById(R.id.tv_Letter);
			holder.lin_call = (LinearLayout)convertView.findViewById(R.id.lin_call);
			holder.lin_call.setOnClickListener(this);
			holder.iv_image.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Every row has the introduce line hidden, whether it is fresh or recycled.
		holder.tv_introduce.setVisibility(View.GONE);
		JSONObject json = showData.get(position);
		try {
			// When "Year" or "departmentname" is missing, getString throws, and the remaining
			// setters in setViewData are skipped for this row.
			setViewData(holder,json,convertView,position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/**设置手机是否可见**/
		if(json.optString("userid").equals(LocalBusiness.getUserId())){
			holder.lin_call.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private void setViewData(Holder holder,JSONObject json,View convertView,int position) throws JSONException{
		listImgPool.display(json.optString("iconimg"),holder.iv_image,position);
		// getString throws a JSONException if the key is absent, unlike the opt* reads.
		String uYear=json.getString("Year");
		String departmentname=json.getString("departmentname");
		
		// With username "Li", Year "2010" and EducationName "MSc", the text is "Li\t2010MSc".
		String s1=new StringBuilder(json.optString("username")).append("\t").append(uYear).append(json.optString("EducationName")).toString();
		holder.tv_name.setText(s1);
		String classname=json.optString("classname");
		holder.tv_introduce.setText(classname);
		holder.tv_introduce.setVisibility(View.GONE);
		// onClick reads this tag as the number to dial. optString gives "" when "mobile" is
		// absent, and that is treated as having no phone.
		holder.lin_call.setTag(json.optString("mobile"));
		// onClick reads this tag as the user id for the info page.
		holder.iv_image.setTag(json.optString("userid"));
		
		/**判断是不是我的朋友**/
		int isfriend = json.optInt("isfriend");
		
		/**设置手机是否可见**/
		if(json.optInt("isvisible")==0){
			holder.lin_call.setVisibility(View.GONE);
		}else{
			holder.lin_call.setVisibility(View.VISIBLE);
		}
		
		/**根据是不是我的朋友设置点击效果**/
		if(isfriend==0){
			holder.iv_image.setClickable(false);
		}else{
			holder.iv_image.setClickable(true);
			holder.lin_call.setVisibility(View.VISIBLE);
		}
	}
	
	class Holder{
		ImageView iv_image;
		TextView tv_name;
		TextView tv_introduce;
		TextView tv_Letter;
		LinearLayout lin_call;
	}

	@Override
	public void onClick(View v) {
		// Only lin_call and iv_image get this listener, so any other id here is the avatar.
		if(v.getId()==R.id.lin_call){
			final String tag = (String)v.getTag();
			if(tag.length()==0){
				ToastHelper.show(context, context.getString(R.string.cantacts_not_people_tel));
			}else{
				// The dialog's positive action dismisses the dialog and then starts ACTION_CALL
				// with a "tel:" URI. ACTION_CALL needs the CALL_PHONE permission.
				Util.showDialog(context, context.getString(R.string.cantacts_detail_dialog_title), tag, context.getString(R.string.cantacts_detail_dialog_message), context.getString(R.string.call), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+tag));
						context.startActivity(intent);
					}
					
				}, null);
			}
		}else{
			final String tag = (String)v.getTag();
			// The params are filled before navigating, so the peopleInfo page can read
			// srcPeopleFriendId.
			PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
			params.put("srcPeopleFriendId",tag);
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}
	}
	
	/**
	 * Only replaces the reference. The caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<JSONObject> data){
		showData = data;
	}

}
