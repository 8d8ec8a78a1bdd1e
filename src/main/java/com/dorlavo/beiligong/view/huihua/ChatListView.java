/*
 * Chat history list built on LazyListView; the no-argument onRefreshComplete forwards to the
 * parent's version with the argument 1.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlavo.jcom.view.LazyListView;

/**
 * 聊天记录列表，下拉加载更早的消息
 */
public class ChatListView extends LazyListView {

	public ChatListView(Context context) {
		super(context);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 历史消息加载完，收起下拉头 */
	public void onRefreshComplete() {
		onRefreshComplete(1);
	}
}
