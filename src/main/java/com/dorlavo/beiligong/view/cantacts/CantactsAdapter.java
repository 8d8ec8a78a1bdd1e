/*
 * Binds a letter-grouped contact list in which each row wraps a JSON object and a sort letter.
 * getView reuses recycled rows through a Holder and fills in name, employer and avatar. It stores
 * the row's mobile number and user id as view tags, and shows a letter header only at the first
 * row of each letter run. The adapter itself is the click listener: a tap on the call area
 * confirms and then places a phone call, and any other tap it handles opens the person's info
 * page. getPositionForSection lets an index bar jump to a letter.
 */
package com.dorlavo.beiligong.view.cantacts;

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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.cantacts.entity.Content;

import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class CantactsAdapter extends BaseAdapter implements View.OnClickListener,SectionIndexer {

	private List<Content> showData;
	Context context;

	public CantactsAdapter(Context context, List<Content> showData) {
		super();
		this.context = context;
		this.showData = showData;
	}
	
	class Holder{
		ImageView iv_image;
		TextView tv_name;
		TextView tv_introduce;
		TextView tv_Letter;
		LinearLayout lin_call;
		View view_line;
		
	}

	@Override
	public int getCount() {
		if (showData == null) {
			return 0;
		} else {
			return showData.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if(convertView == null ){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cantact, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_introduce = (TextView)convertView.findViewById( R.id.tv_introduce);
			holder.tv_Letter = (TextView)convertView.findViewById(R.id.tv_letter);
			holder.lin_call = (LinearLayout) convertView.findViewById(R.id.lin_call);
			holder.view_line=convertView.findViewById(R.id.view_line);
			// Listeners are attached once per inflated row; since setViewData rewrites the tags on
			// every bind, a click always reads the data of the row currently shown.
			holder.lin_call.setOnClickListener(this);
			holder.iv_image.setOnClickListener(this);
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		
		Content content = showData.get(position);
		JSONObject jo = content.getObject();
		
		setViewData(holder, jo, convertView,position);

		if(position != 0 ){
			String frontContentLetter = showData.get(position-1).getLetter();
			String Letter = content.getLetter();
			// Header and divider are exclusive: the first row of a letter group shows the letter
			// and hides the divider line, and later rows in the group hide the letter and show the
			// line.
			if(Letter.equals(frontContentLetter)){
				holder.tv_Letter.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.VISIBLE);
			}else{
				holder.tv_Letter.setVisibility(View.VISIBLE);
				holder.tv_Letter.setText(content.getLetter());
				holder.view_line.setVisibility(View.GONE);
			}
		}else{
			holder.tv_Letter.setVisibility(View.VISIBLE);
			holder.tv_Letter.setText(content.getLetter());
			holder.view_line.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private void setViewData(Holder holder, JSONObject jo, View convertView,int position) {
		holder.iv_image.setImageResource(R.drawable.personal_default_image);
		ImageLoader.getInstance().displayImage(jo.optString("iconimg"), holder.iv_image,MyApplication.headPic);
		String username = jo.optString("username");
		String year = jo.optString("Year");
		String departmentname = jo.optString("departmentname");
		String EducationName=jo.optString("EducationName");
		// optString yields an empty string for absent keys, so username "A", Year "2010",
		// departmentname "Physics" and an empty EducationName give "A(2010Physics)", and with all
		// three detail fields missing the result is "A()".
		String name = username + "(" +year+departmentname+EducationName+")";
		holder.tv_name.setText(name);
		String job = jo.optString("company");
		if(job.equals("")){
			holder.tv_introduce.setText("该同学暂无工作单位!");
		}else{
			holder.tv_introduce.setText(job);
		}
		holder.lin_call.setTag(jo.optString("mobile"));
		holder.iv_image.setTag(jo.optString("userid"));
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		// No section array or section lookup is provided; only getPositionForSection returns real
		// positions.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// section is compared as a char code: '!' maps to the top, and otherwise the first row
		// whose uppercased letter starts with that char wins, returning its index plus one; with
		// letters A, A, B, asking for 'B' returns 3, and a letter no row has returns -1.
		if(section == '!'){
			return 0;
		}
		for(int i=0;i<getCount();i++){
			String sortStr = showData.get(i).getLetter();
			if(sortStr == null || sortStr.length() <= 0){
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		return -1;
	}

	public void setData(List<Content> showData) {
		this.showData = showData;
	}


	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.lin_call){
			final String tag = (String)view.getTag();
			if(tag.length() == 0){
				ToastHelper.show(context, context.getString(R.string.nophonenumber));
			}else{
				Util.showDialog(context,context.getString(R.string.callup), tag, context.getString(R.string.confirm), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The CALL action places the call directly rather than opening the dialer,
						// so the dialog's confirm button is the user's only check; the app needs
						// the CALL_PHONE permission for it.
						Intent intent =new  Intent("android.intent.action.CALL", Uri.parse("tel:"+tag));
						context.startActivity(intent);
					}
				}, null);
			}
			
		}else{
			String userid = (String) view.getTag();
			PageRouter.paramsFor(PageDataKey.peopleInfo).put("srcPeopleFriendId",userid);
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}
	}
}
