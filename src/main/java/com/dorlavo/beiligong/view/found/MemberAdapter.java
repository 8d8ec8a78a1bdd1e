/*
 * Adapts a list of Content entries to contact rows. Each row shows a letter heading, an avatar
 * loaded through Universal Image Loader from iconimg, and the username and company from the
 * entry's JSON object. Rows are recycled: a ViewHolder made for a new row is stored as its tag and
 * read back when Android passes that row in again.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.entity.Content;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MemberAdapter extends BaseAdapter{

	private List<Content>  showData;
	private Context context;
	
	public MemberAdapter(Context context,List<Content> showData) {
		this.context = context;
		this.showData = showData;
	}
	
	@Override
	public int getCount(){
		// A null list counts as empty, giving zero rows.
		return null == showData?0:showData.size();
	}

	@Override
	public Object getItem(int position) {
		return showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cantacts, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Content content = showData.get(position);
		// The letter heading shows only on row 0 or when the letter differs from the previous
		// row's letter. For letters A, A, B, rows 0 and 2 show it and row 1 hides it. Both
		// branches set visibility because a recycled row may still carry the state of its last
		// use.
		if(position != 0){
			String lastTitle = showData.get(position-1).getLetter();
			if(content.getLetter().equals(lastTitle)){
				viewHolder.letter.setVisibility(View.GONE);
			}else{
				viewHolder.letter.setVisibility(View.VISIBLE);
				viewHolder.letter.setText(content.getLetter());
			}
		}else{
			viewHolder.letter.setVisibility(View.VISIBLE);
			viewHolder.letter.setText(content.getLetter());
		}
		ImageLoader.getInstance().displayImage(content.getObject().optString("iconimg"), viewHolder.head,MyApplication.headPic);
		viewHolder.name.setText(content.getObject().optString("username"));
		viewHolder.other.setText(content.getObject().optString("company"));
		return convertView;
	}


	/**
	 * 
	 * 提取View
	 * ***/
	class ViewHolder{
		TextView letter;
		TextView name;
		TextView other;
		ImageView head;
		
		public ViewHolder(View convertView) {
			letter = (TextView) convertView.findViewById(R.id.first_word);
			this.name = (TextView) convertView.findViewById(R.id.name);
			this.other = (TextView) convertView.findViewById(R.id.other);
			this.head = (ImageView) convertView.findViewById(R.id.item_head);
		}
	}

}
