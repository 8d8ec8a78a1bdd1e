/*
 * Base for attachment rows that share one bubble layout. getView inflates the sent or received
 * layout once and caches a MediaRowViewHolder in the view tag. bindView then resets the image and
 * text visibility, lets the subclass fill the bubble through bindContent, and attaches a
 * long-press that opens the message dialog.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.galnovex.sns.im.entity.YYMessage;

/**
 * 图片、语音、文件、位置消息行的基类：收到的消息用左侧布局，发出的用右侧布局；长按弹出删除框
 */
public abstract class MediaMessageRow extends BaseMessageRow {

	private final boolean sent;
	private final MessageEnum rowType;

	protected MediaMessageRow(Context context, boolean sent, MessageEnum rowType) {
		super(context);
		this.sent = sent;
		this.rowType = rowType;
	}

	/** 填充消息框内容并设置点击 */
	protected abstract void bindContent(MediaRowViewHolder holder, YYMessage message);

	@Override
	public int getRowType() {
		// The enum ordinal is the adapter row type, so every sent or received subclass gets its
		// own recycled views.
		return rowType.ordinal();
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					sent ? R.layout.yyim_chat_row_sent : R.layout.yyim_chat_row_received, parent, false);
			MediaRowViewHolder holder = new MediaRowViewHolder(convertView);
			// Only the sent layout has right-side views to initialise.
			if (sent) {
				holder.initRightView(convertView);
			}
			convertView.setTag(holder);
		}
		return convertView;
	}

	@Override
	public View bindView(View view, final YYMessage message) {
		MediaRowViewHolder holder = (MediaRowViewHolder) view.getTag();
		// Resets to text mode first, because a recycled view may still show an earlier image;
		// image rows switch back inside bindContent.
		holder.rowImage.setVisibility(View.GONE);
		holder.rowText.setVisibility(View.VISIBLE);
		bindContent(holder, message);
		holder.viewFrame.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpMessageDialog(message, true, false, false);
				return true;
			}
		});
		return view;
	}
}
