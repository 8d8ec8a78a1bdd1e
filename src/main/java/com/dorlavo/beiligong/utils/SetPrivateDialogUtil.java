/*
 * Builds one bottom-anchored popup with a privacy toggle item and a cancel item, and reuses it for
 * every showing. The constructor inflates the layout, makes this object the click handler for both
 * items and then builds the Dialog, so initDialog runs only after popView and width are set.
 * showDialog stores the caller's listener and picks the toggle label; onClick forwards only the
 * toggle tap to that listener and then closes the dialog.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class SetPrivateDialogUtil implements OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private Dialog popDialog;
	private View popView;
	private int width;
	private float density;
	private OnClickListener onClickListener;
	private TextView tv_set_private;

	public SetPrivateDialogUtil(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		popView = inflater.inflate(R.layout.set_private_pop_view, null);
		tv_set_private = (TextView) popView.findViewById(R.id.tv_set_private);
		tv_set_private.setOnClickListener(this);
		popView.findViewById(R.id.tv_set_cancel).setOnClickListener(this);
		width = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
		initDialog();
	}

	/**
	 * The window is pinned to the bottom edge, spans the full screen width in pixels and is as
	 * tall as its content; touching outside closes it.
	 */
	private void initDialog() {
		popDialog = new Dialog(context, R.style.translucent_noTitle);
		popDialog.setCanceledOnTouchOutside(true);
		popDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.pop_transparent_style);
		popDialog.setContentView(popView);
		popDialog.getWindow().setGravity(Gravity.BOTTOM);
		LayoutParams layoutParams = popDialog.getWindow().getAttributes();
		layoutParams.width = width;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The caller's listener runs before dismiss, and it receives the tapped TextView as its
		// view.
		case R.id.tv_set_private:
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
			popDialog.dismiss();
			break;
		case R.id.tv_set_cancel:
			popDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call replaces the listener stored by the previous call. When isPrivate is true the item
	 * shows the cancel-private label, otherwise the set-private label.
	 */
	public void showDialog(OnClickListener onClickListener, boolean isPrivate) {
		this.onClickListener = onClickListener;
		if (isPrivate) {
			tv_set_private.setText(R.string.set_private_cancle);
		} else {
			tv_set_private.setText(R.string.set_private);
		}
		popDialog.show();
	}
}
