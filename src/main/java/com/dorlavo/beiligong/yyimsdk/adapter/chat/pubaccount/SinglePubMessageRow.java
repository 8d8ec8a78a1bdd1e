/*
 * Renders a public-account message carrying a single article as one chat row. getView inflates the
 * layout once and tags it with a SinglePubRowViewHolder. bindView fills the date, title and
 * digest, and the cover image when the article asks for one. It also wires a long press on the
 * content area to the message options dialog.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.dorlavo.beiligong.yyimsdk.util.TimeUtil;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessagePubContent;

public class SinglePubMessageRow extends BaseMessageRow {

	public SinglePubMessageRow(Context context) {
		super(context);
		localBitmapCacheManager = new BitmapCacheManager(getContext(), false, 0,
				120);
		localBitmapCacheManager
				.setDefaultImage(R.drawable.messageimagedefaulticon);
		localBitmapCacheManager.generateBitmapCacheWork();
	}

	private BitmapCacheManager localBitmapCacheManager;

	@Override
	public View bindView(View contentView, final YYMessage message) {
		Object viewHolder = contentView.getTag();
		if (viewHolder instanceof SinglePubRowViewHolder) {
			SinglePubRowViewHolder pubViewHolder = (SinglePubRowViewHolder) viewHolder;
			pubViewHolder.textDate.setText(TimeUtil.parseTimeExplicit(message
					.getDate()));
			// Unlike the multi-article row, res_local is passed straight to the image loader here
			// rather than parsed as JSON.
			YYMessagePubContent content = message.getChatContent()
					.getMessagePubContent();
			pubViewHolder.pubMessageTitle.setText(content.getTitle());
			pubViewHolder.pubMessageDigist.setText(content.getDigest());
			// Visibility is set in both branches because a recycled view may still hold the
			// previous message's state. GONE, unlike INVISIBLE, lets the layout reclaim the icon's
			// space.
			if (content.isShowCoverPic()) {
				localBitmapCacheManager.loadFormCache(message.getRes_local(),
						pubViewHolder.pubMessageIcon);
				pubViewHolder.pubMessageIcon.setVisibility(View.VISIBLE);
			} else {
				pubViewHolder.pubMessageIcon.setVisibility(View.GONE);
			}
			pubViewHolder.pubMessageContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			pubViewHolder.pubMessageContent
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							showOpMessageDialog(message, false, false, false);
							// Returning false leaves the long click unconsumed, so further
							// long-click handling can still run.
							return false;
						}
					});
		}
		return contentView;
	}

	@Override
	public int getRowType() {
		return MessageEnum.SINGLE_PUB_MESSAGE_ENUM.ordinal();
	}

	@Override
	public View getView(View contentView, ViewGroup container) {
		// Only a fresh view is inflated and tagged; a recycled one already carries its holder.
		if (contentView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			contentView = layoutInflater.inflate(
					R.layout.listview_message_row_pubsingle_content, container,
					false);
			contentView.setTag(new SinglePubRowViewHolder(contentView));
		}
		return contentView;
	}

	@Override
	public boolean isBindCommonView() {
		return false;
	}
}
