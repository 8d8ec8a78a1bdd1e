/*
 * Holds the child views of the multi-article row, looked up once by id when the row layout is
 * inflated so bindView can fill them on every reuse.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseRowViewHolder;

public class MixedPubRowViewHolder extends BaseRowViewHolder {
	ImageView pubMixedMessageIcon;
	/**
	 * Kept as a plain View because only its long-click listener is set.
	 */
	View pubMixedMessageContent;
	TextView pubMixedMessageTitle;
	ListView pubMixedMessageList;
	TextView textDate;

	public MixedPubRowViewHolder(View contentView) {
		this.pubMixedMessageContent = contentView
				.findViewById(R.id.pubmixmessagecontent);
		this.pubMixedMessageIcon = (ImageView) contentView
				.findViewById(R.id.pubmixmessageicon);
		this.pubMixedMessageList = (ListView) contentView
				.findViewById(R.id.pubmixmessageotherlist);
		this.pubMixedMessageTitle = (TextView) contentView
				.findViewById(R.id.pubmixmessagetitle);
		this.textDate = (TextView) contentView
				.findViewById(R.id.message_date);
	}
}
