/*
 * Supplies the received-side share row. It reports its own row type and inflates the received
 * share layout only when no view is recycled. It attaches a ShareRowViewHolder, so the inherited
 * bindView can fill the view on each reuse.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class ShareLeftMessageRow extends ShareMessageRow {

    public ShareLeftMessageRow(Context context) {
        super(context);
    }

    @Override
    public int getRowType() {
        return MessageEnum.SHARE_LEFT_MESSAGE_ENUM.ordinal();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.chat_share_row_received_message, parent, false);
            // bindView only fills views whose tag is a ShareRowViewHolder, so this tag is what
            // makes the row show content.
            convertView.setTag(new ShareRowViewHolder(convertView));
        }
        return convertView;
    }

}
