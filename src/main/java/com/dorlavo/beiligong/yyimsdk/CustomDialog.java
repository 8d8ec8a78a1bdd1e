/*
 * Builder creates the dialog at once and applies each setter to it directly. create returns that
 * same instance, so later setter calls still change it.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.app.AlertDialog;
import android.content.Context;

/**
 * YYIM界面的确认对话框（标题、提示、确定/取消），用 {@link Builder} 链式创建
 */
public class CustomDialog extends AlertDialog {

	CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private final CustomDialog dialog;

		public Builder(Context context) {
			dialog = new CustomDialog(context);
		}

		public Builder setTitle(int title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(int message) {
			// The resource-id overloads resolve their text through the dialog's own context.
			return setMessage(dialog.getContext().getString(message));
		}

		public Builder setMessage(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(int text, OnClickListener listener) {
			// Each button type holds one entry, so setting it again replaces the earlier text and
			// listener.
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getString(text), listener);
			return this;
		}

		public Builder setNegativeButton(int text, OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getString(text), listener);
			return this;
		}

		public CustomDialog create() {
			return dialog;
		}
	}
}
