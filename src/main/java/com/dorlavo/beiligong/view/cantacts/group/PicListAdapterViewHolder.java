/*
 * Looks up a row's image and caption views once per inflated row and gives the caption one text
 * watcher, which uses the adapter reference to reach the list.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorlavo.beiligong.R;

class PicListAdapterViewHolder {

	final PicListAdapter adapter;
	ImageView imageView;
	EditText editText;

	public PicListAdapterViewHolder(PicListAdapter adapter, View convertView) {
		this.adapter = adapter;
		imageView = (ImageView) convertView.findViewById(R.id.iv_image);
		editText = (EditText) convertView.findViewById(R.id.et_title);
		editText.addTextChangedListener(new PicListAdapterViewHolderTextWatcher(this));
	}

}
