/*
 * Copies each finished caption edit into the adapter's backing list, then prints every entry's
 * caption to standard output.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Map;

class PicListAdapterViewHolderTextWatcher implements TextWatcher {

	final PicListAdapterViewHolder holder;

	PicListAdapterViewHolderTextWatcher(PicListAdapterViewHolder our) {
		holder = our;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The tag is the row position set in getView, so the edit goes to whichever entry the
		// recycled row currently shows.
		int position = (int) holder.editText.getTag();
		holder.adapter.list.get(position).put("attr", s.toString());
		for(int i=0;i<holder.adapter.list.size();i++){
			System.out.println(i+"---"+holder.adapter.list.get(i).get("attr"));
		}
	}

}
