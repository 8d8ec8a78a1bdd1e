/*
 * Holds one member cell's photo, name and x views plus the owning adapter; it is stored as the
 * cell view's tag.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 群成员的holder defined
 * 
 * 
 */
class QunMemberHolder {

	ImageView iv_image;
	TextView tv_name;
	ImageView iv_exit;
	final QunMemberAdapter adapter;
	
	
	QunMemberHolder(QunMemberAdapter adapter)
	{
		this.adapter=adapter;
	}
}
