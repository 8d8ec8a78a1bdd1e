/*
 * Pager for the chat image viewer; it adds nothing beyond the HackyViewPager it extends.
 */
package com.dorlavo.beiligong.yyimsdk.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlavo.jcom.widget.imagehandle.HackyViewPager;

/**
 * 看大图用的ViewPager，吞掉PhotoView多点触控时的异常
 */
public class PhotoViewPager extends HackyViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
