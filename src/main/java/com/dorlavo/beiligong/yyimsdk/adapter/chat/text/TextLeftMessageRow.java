/*
 * Supplies the received-side text row. It reports its own row type and inflates the received text
 * layout only when no view is recycled. It attaches a TextRowViewHolder, so the inherited bindView
 * can fill the view later.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class TextLeftMessageRow extends TextMessageRow {

    public TextLeftMessageRow(Context context) {
        super(context);
    }

    @Override
    public int getRowType() {
        return MessageEnum.TEXT_LEFT_MESSAGE_ENUM.ordinal();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.chat_text_row_received_message, parent, false);
            // bindView only fills views tagged with a TextRowViewHolder, so this tag is required.
            convertView.setTag(new TextRowViewHolder(convertView));
        }
        return convertView;
    }

}
