/*
 * Renders a prompt message as one line of text from a single layout. Sent and received messages
 * look the same, and MediaRowViewHolder is reused only for its text view.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaRowViewHolder;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.galnovex.sns.im.entity.YYMessage;

/**
 * 提示消息（如入群、退群）：居中的一行灰色提示
 */
public class PromptMessageRow extends BaseMessageRow {

	public PromptMessageRow(Context context) {
		super(context);
	}

	@Override
	public int getRowType() {
		// One row type covers prompts in both directions.
		return MessageEnum.PROMPT_MESSAGE_ENUM.ordinal();
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.yyim_chat_row_prompt, parent, false);
			// The holder is cached on creation, and bindView relies on the tag being a
			// MediaRowViewHolder.
			convertView.setTag(new MediaRowViewHolder(convertView));
		}
		return convertView;
	}

	@Override
	public View bindView(View view, YYMessage message) {
		((MediaRowViewHolder) view.getTag()).rowText.setText(message.getChatContent().getMessage());
		return view;
	}
}
