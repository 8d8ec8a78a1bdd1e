/*
 * Zoomable image view used in the chat image viewer; all behaviour comes from the jcom PhotoView
 * it extends.
 */
package com.dorlavo.beiligong.yyimsdk.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天看大图里的可缩放ImageView，实现见 {@link com.dorlavo.jcom.widget.imagehandle.PhotoView}
 */
public class PhotoView extends com.dorlavo.jcom.widget.imagehandle.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
