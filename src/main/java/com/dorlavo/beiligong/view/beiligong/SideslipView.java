/*
 * Inflates include_side_left with no parent, so each getView call returns a new view tree not
 * attached to any container.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlavo.beiligong.R;

public class SideslipView {
	private Context          context;

	public SideslipView(Context context) {
		this.context = context;
	}

	public View getView() {
		return LayoutInflater.from(context).inflate(R.layout.include_side_left, null);
	}
}
