/*
 * Supplies the sent-side text row. It reports its own row type and inflates the sent text layout
 * only when no view is recycled. Each new view gets a TextRowViewHolder that is prepared for the
 * right-hand side.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class TextRightMessageRow extends TextMessageRow {

    public TextRightMessageRow(Context context) {
        super(context);
    }

    @Override
    public int getRowType() {
        return MessageEnum.TEXT_RIGHT_MESSAGE_ENUM.ordinal();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.chat_text_row_sent_message, parent, false);
            TextRowViewHolder holder = new TextRowViewHolder(convertView);
            // Only the sent-side row calls initRightView; the received row skips it.
            holder.initRightView(convertView);
            convertView.setTag(holder);
        }
        return convertView;
    }

}
