/*
 * Holds the five text views of one search-result row; HuodongSearchResultAdapter keeps it as the
 * row's tag and refills it each bind.
 */
package com.dorlavo.beiligong.view.found;

import android.widget.TextView;

class Holder {
	final HuodongSearchResultAdapter adapter;

	Holder(HuodongSearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	TextView tv_huodong_search_result_me;

	TextView tv_huodong_search_result_place;

	TextView tv_huodong_search_result_state;

	TextView tv_huodong_search_result_time;

	TextView tv_huodong_search_result_title;

}
