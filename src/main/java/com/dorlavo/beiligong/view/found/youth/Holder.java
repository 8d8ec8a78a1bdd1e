/*
 * Caches the text views of one search-result row, so ActivitySearchAdapter can rebind recycled
 * rows without looking them up again.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.widget.TextView;

public class Holder {
	TextView tv_name;
	TextView  tv_compp;
	TextView tv_xueli;
	TextView tv_dizhi;
	TextView tv_time;
	TextView tv_money;
	TextView tv_fasongmingpian;//发送名片
	
}
