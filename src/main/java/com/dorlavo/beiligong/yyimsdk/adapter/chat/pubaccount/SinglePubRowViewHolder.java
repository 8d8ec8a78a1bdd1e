/*
 * Holds the child views of the single-article row, found once by id right after inflation so that
 * each bind reuses them.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseRowViewHolder;

public class SinglePubRowViewHolder extends BaseRowViewHolder {
	TextView pubMessageDigist;
	ImageView pubMessageIcon;
	TextView pubMessageTitle;
	/**
	 * The whole content area, kept as a plain View since it only receives click and long-click
	 * listeners.
	 */
	View pubMessageContent;
	TextView textDate;

	public SinglePubRowViewHolder(View contentView) {
		this.pubMessageDigist = (TextView) contentView
				.findViewById(R.id.pubsinglemessagedigist);
		this.pubMessageIcon = (ImageView) contentView
				.findViewById(R.id.pubsinglemessageicon);
		this.pubMessageTitle = (TextView) contentView
				.findViewById(R.id.pubsinglemessagetitle);
		this.pubMessageContent = contentView
				.findViewById(R.id.pubsinglemessagecontent);
		this.textDate = (TextView) contentView
				.findViewById(R.id.message_date);
	}
}
