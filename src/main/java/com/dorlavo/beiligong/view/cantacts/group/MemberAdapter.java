/*
 * Binds sorted member rows to list items. Each row shows a letter heading, an avatar, the username
 * and the company from its Content JSON, plus a selection mark. A heading appears on the first row
 * and wherever the letter differs from the previous row, so the rows must arrive grouped by
 * letter. The edit flag and the SelectHanlder decide whether the mark shows and which image it
 * uses.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MemberAdapter extends BaseAdapter{

	
	/**
	 * Caches the five child views of a row, so a recycled row is rebound without calling
	 * findViewById again.
	 */
	class ViewHolder{
		final MemberAdapter adapter;
		
		public ViewHolder(MemberAdapter adapter,View root){
			this.adapter = adapter;
			letter = (TextView) root.findViewById(R.id.member_item_letter);
			name = (TextView) root.findViewById(R.id.member_item_name);
			other = (TextView) root.findViewById(R.id.member_item_other);
			head = (ImageView) root.findViewById(R.id.member_item_head);
			select = (ImageView) root.findViewById(R.id.member_item_select);
			
		}
		TextView letter;
		ImageView head;
		TextView name;
		TextView other;
		ImageView select;
	}
	
	private Context context;
	private List<Content> showData;
	private SelectHanlder selectHanlder;
	private boolean isEdit = false;
	
	public MemberAdapter(Context context,List<Content> showData,SelectHanlder selectHanlder){
		this.context = context;
		this.showData = showData;
		this.selectHanlder = selectHanlder;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such guard and needs a valid index.
		return showData==null?0:showData.size();
	}

	@Override
	public Content getItem(int position) {
		
		return showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_group_member_item, null);
			holder = new ViewHolder(this,convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Content content = showData.get(position);
		//如果是第一条记录就显示,排序后的第一条item一定显示首字母(不管首字母是否和前一个重复)
		if (position != 0) {
			// Each heading is compared with the row above it. Example: letters A, A, B show
			// headings on rows 0 and 2 only.
			String previewLetter = showData.get(position-1).getLetter();
			String letter = content.getLetter();
			if (letter.equals(previewLetter)) {
				holder.letter.setVisibility(View.GONE);
			}else {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(letter);
			}
		}else {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(content.getLetter());
		}
		
		ImageLoader.getInstance().displayImage(content.getObject().optString("iconimg"), holder.head, MyApplication.headPic);
		holder.name.setText(content.getObject().optString("username"));
		holder.other.setText(content.getObject().optString("company"));
		// In edit mode the mark shows for every member except the local user, whose mark is
		// INVISIBLE so the row layout does not shift. Outside edit mode the mark is GONE for
		// everyone.
		if (isEdit) {
			holder.select.setVisibility(View.VISIBLE);
			//隐藏自己
			if (LocalBusiness.getUserId().equals(content.getObject().optString("userid"))) {
				holder.select.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.select.setVisibility(View.GONE);
			if (LocalBusiness.getUserId().equals(content.getObject().optString("userid"))) {
				holder.select.setVisibility(View.GONE);
			}
		}
		// The mark image is set on every bind because a recycled row may still show another
		// member's image.
		if (selectHanlder.contains(content.getObject().optString("userid"))) {
			holder.select.setImageResource(R.drawable.info_select9 );
		}else {
			holder.select.setImageResource(R.drawable.info_select8);
		}
		return convertView;
	}

	
	
	/**
	 * These setters only store values; the list changes on the next notifyDataSetChanged, which
	 * MemberActivity's UpdateListener calls.
	 */
	public void setShowData(List<Content> showData) {
		this.showData = showData;
	}

	public void setSelectHanlder(SelectHanlder selectHanlder) {
		this.selectHanlder = selectHanlder;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Scans from the top and returns the first adapter index with the given letter, or -1 when no
	 * row has it.
	 */
	public int getFirstPosition(String letter) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getLetter().equals(letter)) {
				return i;
			}
		}
		return -1;
	}
}
