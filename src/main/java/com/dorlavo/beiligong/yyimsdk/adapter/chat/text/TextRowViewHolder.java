/*
 * Holds the emoji-capable text view of a text row, found once by id so TextMessageRow.bindView can
 * set its text on each reuse.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.text;

import android.view.View;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseRowViewHolder;
import com.dorlavo.beiligong.yyimsdk.emojiview.EmojiTextView;

/**
 * 聊天消息View的ViewHolder
 */
public class TextRowViewHolder extends BaseRowViewHolder {

    /** 文本消息 */
    EmojiTextView textMessage;

    public TextRowViewHolder(View convertView) {
        super(convertView);
        this.textMessage = (EmojiTextView) convertView
                .findViewById(R.id.textMessage);
    }

}
