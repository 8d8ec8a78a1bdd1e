/*
 * Holds a row's image, name and child container views so that getView can reuse an inflated row
 * without looking them up again.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

 class XiaoYouHuiHolder  {

	final XiaoYouHuiAdapter adapter ;
	ImageView image;
	TextView name;
	LinearLayout child;
	String id;
	XiaoYouHuiHolder(XiaoYouHuiAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
