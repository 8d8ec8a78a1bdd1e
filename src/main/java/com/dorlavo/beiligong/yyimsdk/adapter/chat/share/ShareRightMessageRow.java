/*
 * Supplies the sent-side share row. It reports its own row type and inflates the sent share layout
 * only when no view is recycled. Each new view gets a ShareRowViewHolder that is prepared for the
 * right-hand side.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class ShareRightMessageRow extends ShareMessageRow {

    public ShareRightMessageRow(Context context) {
        super(context);
    }

    @Override
    public int getRowType() {
        return MessageEnum.SHARE_RIGHT_MESSAGE_ENUM.ordinal();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.chat_share_row_sent_message, parent, false);
            ShareRowViewHolder holder = new ShareRowViewHolder(convertView);
            // Only the sent-side row calls initRightView; the received row leaves the holder as
            // built.
            holder.initRightView(convertView);
            convertView.setTag(holder);
        }
        return convertView;
    }

}
