/*
 * Watches its own text and focus and reports to the one CallBack set by setCallBack. Gaining focus
 * while empty calls onFocus, and each text change calls onClear or onSearch with the trimmed text.
 * With no callback set, changes are ignored.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框：获得焦点、输入关键字、清空时通知页面
 */
public class SearchEditText extends EditText implements TextWatcher {

	public interface CallBack {
		/** 输入了关键字 */
		void onSearch(String content);

		/** 开始搜索（输入框获得焦点） */
		void onFocus();

		/** 关键字被清空，恢复原列表 */
		void onClear();
	}

	private CallBack callBack;

	public SearchEditText(Context context) {
		super(context);
		// Both constructors register the view as its own TextWatcher, so afterTextChanged fires on
		// every edit.
		addTextChangedListener(this);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && callBack != null && length() == 0) {
			callBack.onFocus();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (callBack == null) {
			return;
		}
		String content = s.toString().trim();
		// Whitespace-only input counts as empty, so typing spaces calls onClear rather than
		// onSearch.
		if (content.length() == 0) {
			callBack.onClear();
		} else {
			callBack.onSearch(content);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
