/*
 * Binds a letter-grouped contact picker: each row shows avatar, name and position from its JSON
 * object, a letter header at the start of each letter run, and a check icon whose state comes from
 * the SelectHanlder. Unlike the plain contacts adapter, every getView call inflates a fresh row
 * and ignores the recycled one. isShowCheck and the handler are read on each bind, so changing
 * either and refreshing the list updates every row.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;

import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CantactsSelectAdapter extends BaseAdapter implements SectionIndexer{
	
	/**
	 * Public flag read on every bind: true shows the check icon, and false hides it as INVISIBLE
	 * so the row keeps its layout width.
	 */
	public boolean isShowCheck;
	private List<Content> showData;
	private Context context;
	private ImageLoader imageLoader;//图片下载器
	private SelectHanlder selectHanlder;

	public CantactsSelectAdapter(Context context, List<Content> showData,SelectHanlder selectHanlder,boolean isShowCheck) {
		super();
		this.context = context;
		this.showData = showData;
		this.selectHanlder = selectHanlder;
		this.isShowCheck = isShowCheck;
		this.imageLoader = ImageLoader.getInstance();
	}
	
	class Holder{
		ImageView iv_image;
		TextView tv_name;
		TextView tv_introduce;
		TextView tv_Letter;
		ImageView iv_select;
		//获取该同学职位
		TextView tv_position;
		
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
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = new Holder();
			
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_cantact_select, null);
		holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
		holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		holder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_introduce = (TextView)convertView.findViewById( R.id.tv_introduce);
		holder.tv_Letter = (TextView)convertView.findViewById(R.id.tv_letter);
		holder.tv_position = (TextView)convertView.findViewById(R.id.tv_position);
		convertView.setTag(holder);
		if(isShowCheck){
			holder.iv_select.setVisibility(View.VISIBLE);
		}else{
			holder.iv_select.setVisibility(View.INVISIBLE);
		}
		Content content = showData.get(position);
		JSONObject jo = content.getObject();
		// setViewData still writes the class name into tv_introduce, but this hides it, so it
		// never appears.
		holder.tv_introduce.setVisibility(View.GONE);
		setViewData(holder, jo, convertView,position);
		// Same header rule as the plain list: position 0 and each row whose letter differs from
		// the previous one show the letter; there is no divider to toggle here.
		if(position != 0 ){
			String frontContentLetter = showData.get(position-1).getLetter();
			String Letter = content.getLetter();
			if(Letter.equals(frontContentLetter)){
				holder.tv_Letter.setVisibility(View.GONE);
			}else{
				holder.tv_Letter.setVisibility(View.VISIBLE);
				holder.tv_Letter.setText(content.getLetter());
			}
		}else{
			holder.tv_Letter.setVisibility(View.VISIBLE);
			holder.tv_Letter.setText(content.getLetter());
		}
		//对于是否选中的处理
		String userid = content.getObject().optString("userid");
		// Order matters: a user in the ban set gets the disabled full check even if also selected;
		// otherwise a selected user gets the full check and all others the off icon.
		if(selectHanlder.banContains(userid)){
			holder.iv_select.setImageResource(R.drawable.btn_check_buttonfull_disable);
		}else if(selectHanlder.contains(userid)){
			holder.iv_select.setImageResource(R.drawable.btn_check_buttonfull);
		}else{
			holder.iv_select.setImageResource(R.drawable.btn_check_off_disable_holo_light);
		}
		
		return convertView;
	}

	private void setViewData(Holder holder, JSONObject jo, View convertView,int position) {
		holder.iv_image.setImageResource(R.drawable.personal_default_image);
		imageLoader.displayImage(jo.optString("iconimg"), holder.iv_image,MyApplication.headPic);
		String username=jo.optString("username");
		holder.tv_name.setText(username);
		String classname=jo.optString("classname");
		holder.tv_introduce.setText(classname);
		String position2 = jo.optString("position");
		holder.tv_position.setText(position2);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Same lookup as the plain list, returning the matching index plus one, 0 for '!' and -1
		// when no row's letter starts with the requested char.
		if(section == '!'){
			return 0;
		}
		for(int i=0;i<getCount();i++){
			String sortStr = showData.get(i).getLetter();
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
	
	/**
	 * Replacing the handler changes check states only after the list is redrawn, since getView
	 * computes them.
	 */
	public void setSelectHanlder(SelectHanlder selectHanlder) {
		this.selectHanlder = selectHanlder;
	}

}
