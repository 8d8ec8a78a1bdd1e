/*
 * Shows a bottom-anchored, full-width dialog with two publish choices and a cancel entry.
 * showDialog stores the caller's listener before showing. A tap on either publish choice forwards
 * the tapped view to that listener, whose id tells which choice was picked, and then dismisses the
 * dialog. Cancel only dismisses.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class PublishDialog implements View.OnClickListener {
	private static final String TAG = "PublishDialog";
	private Context context;
	private LayoutInflater inflater;
	private View popView;
	private Dialog dialog;
	private int width;
	private float density;
	private TextView tv_publish_content;
	private TextView tv_publish_img;
	private TextView tv_cancel;
	private View.OnClickListener listener;

	public PublishDialog(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.popView = inflater.inflate(R.layout.dialog_publish, null);
		popView.findViewById(R.id.tv_publish_content).setOnClickListener(this);
		popView.findViewById(R.id.tv_publish_img).setOnClickListener(this);
		popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// Screen width in pixels, later applied as the dialog window's width.
		width = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
		initDialog();
	}

	private void initDialog() {
		dialog = new Dialog(context, R.style.publish_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(popView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish_img:
			// With no listener stored, a tap on either publish choice only closes the dialog.
			if (listener != null) {
				listener.onClick(v);
			}
			dialog.dismiss();
			break;
		case R.id.tv_publish_content:
			if (listener != null) {
				listener.onClick(v);
			}
			dialog.dismiss();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
		default:
			break;
		}
	}

	public void showDialog(View.OnClickListener listener) {
		// Each call replaces the listener, so the latest caller receives the next choice.
		this.listener = listener;
		dialog.show();
	}

}
