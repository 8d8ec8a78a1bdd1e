/*
 * Holds the share-specific subviews of a share row, found once by id in the inflated layout.
 * ShareMessageRow.bindView can then set them on each reuse without searching again.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseRowViewHolder;

/**
 * 聊天消息View的ViewHolder
 */
public class ShareRowViewHolder extends BaseRowViewHolder {

    /** 消息布局容器 */
    View shareContainer;

    /** 消息分享图 */
    ImageView shareImage;
    /** 消息分享标题 */
    TextView shareTitle;
    /** 消息分享描述 */
    TextView shareDesc;

    public ShareRowViewHolder(View convertView) {
        super(convertView);
        // bindView uses all four views without null checks, so every layout given to this holder
        // needs these ids.
        this.shareContainer = convertView.findViewById(R.id.share_container);
        this.shareImage = (ImageView) convertView.findViewById(R.id.share_image);
        this.shareTitle = (TextView) convertView.findViewById(R.id.share_title);
        this.shareDesc = (TextView) convertView.findViewById(R.id.share_desc);
    }

}
