/*
 * Builds, once in the constructor, a bottom dialog with camera, photo and cancel options.
 * showDialog stores the caller's listener and shows the dialog. Camera and photo clicks pass the
 * clicked view to that listener and then dismiss the dialog, while cancel only dismisses it.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class ChangeBgDialog implements View.OnClickListener {

	private static final String TAG = "PublishDialog";
	private Context context;
	private LayoutInflater inflater;
	private TextView tv_cancel;
	private TextView tv_publish_content;
	private TextView tv_publish_img;

	private View popView;
	private Dialog dialog;
	private View.OnClickListener listener;
	private int width;
	private float density;

	public ChangeBgDialog(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		popView = inflater.inflate(R.layout.view_popup_change_bg, null);

		popView.findViewById(R.id.tv_camera).setOnClickListener(this);
		popView.findViewById(R.id.tv_photo).setOnClickListener(this);
		popView.findViewById(R.id.tv_cancel).setOnClickListener(this);

		width = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
		initDialog();
	}

	private void initDialog() {
		dialog = new Dialog(context, R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(popView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Stretches the dialog to the screen width read in the constructor, with its height
		// wrapping the content.
		WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
		attr.width = width;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_camera:
			// The listener is null if showDialog was given null; the dialog still closes.
			if (listener!=null) {
				listener.onClick(v);
			}
			dialog.dismiss();
			break;
		case R.id.tv_photo:
			if (listener!=null) {
				listener.onClick(v);
			}
			dialog.dismiss();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	public void showDialog(View.OnClickListener listener) {
		// This replaces any earlier listener, so only the latest caller is notified.
		this.listener=listener;
		dialog.show();
	}
}
