/*
 * Binds share messages into a row view that a subclass inflates. The holder found in the view's
 * tag gets the share image, title and description from the message's chat content. Long-pressing
 * the frame opens the message options dialog. Each row instance owns one image cache, created by
 * the field initializer and started in the constructor.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.share;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.BaseMessageRow;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.galnovex.sns.im.entity.YYMessage;

public abstract class ShareMessageRow extends BaseMessageRow {

    /** 显示分享的图片的管理器 */
    private BitmapCacheManager shareImageCachemanage = new BitmapCacheManager(
	    getContext(), true, 0, 40);

    public ShareMessageRow(Context context) {
	super(context);
	// Starts the cache's work before bindView can ask it to load any image.
	this.shareImageCachemanage.generateBitmapCacheWork();
    }

    @Override
    public View bindView(View view, final YYMessage message) {
	Object tag = view.getTag();
	// A view whose tag is not a ShareRowViewHolder is returned untouched. The subclass's getView
	// therefore has to set that tag.
	if (tag instanceof ShareRowViewHolder) {
	    ShareRowViewHolder shareMessage = (ShareRowViewHolder) tag;

	    shareMessage.shareContainer.setVisibility(View.VISIBLE);
	    // The share image URL and the target image view are passed to the cache, which fills the
	    // image view.
	    this.shareImageCachemanage.loadFormCache(message.getChatContent()
		    .getShareImageUrl(), shareMessage.shareImage);
	    shareMessage.shareTitle.setText(message.getChatContent()
		    .getShareTitle());
	    shareMessage.shareDesc.setText(message.getChatContent()
		    .getShareDesc());
	    shareMessage.shareContainer.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	    });
	    // Listeners are set again on every bind, so a recycled view acts on the message it now
	    // shows rather than an earlier one.
	    shareMessage.viewFrame
		    .setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
			    showOpMessageDialog(message, true, false, false);
			    // Returning false leaves the long press unconsumed.
			    return false;
			}
		    });
	}
	return view;
    }

}
