/*
 * Builds one centered confirm dialog with a title, an OK button and a cancel button, and reuses it
 * for every showing. The showDialog overloads set the title and, in some cases, the button texts,
 * store the caller's listener and show the dialog. onClick sends both button taps to that single
 * listener and then closes the dialog.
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

public class SureDialogUtil implements OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private Dialog popDialog;
	private TextView btn_cancel, btn_ok,tv_sure_title;
	private OnClickListener listener;
	private View popView;
	private int width;
	private float density;

	public SureDialogUtil(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		popView = inflater.inflate(R.layout.sure_dialog_pop_style, null);
		btn_cancel = (TextView) popView.findViewById(R.id.btn_cancle);
		btn_ok = (TextView) popView.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		width = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().heightPixels;
		tv_sure_title = (TextView) popView.findViewById(R.id.tv_sure_title);
		initDialog();
	}

	private void initDialog() {
		popDialog = new Dialog(context, R.style.translucent_noTitle);
		popDialog.setCanceledOnTouchOutside(true);
		popDialog.setContentView(popView);
		popDialog.getWindow().setGravity(Gravity.CENTER);
		LayoutParams layoutParams = popDialog.getWindow().getAttributes();
		// The width comes from AndroidUtils.px2px applied to 440, and the height fits the content.
		layoutParams.width = AndroidUtils.px2px(context, 440f);
		layoutParams.height = LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View v) {
		// Both buttons call the same listener with the tapped view, so the listener has to tell OK
		// from cancel by v.getId(). A null listener just dismisses.
		switch (v.getId()) {
		case R.id.btn_cancle:
			if (listener != null) {
				listener.onClick(v);
			}
			popDialog.dismiss();
			break;

		case R.id.btn_ok:
			if (listener != null) {
				listener.onClick(v);
			}
			popDialog.dismiss();
			break;
		}
		
	}

	/**
	 * Reuses the title, button texts and listener left by the previous showDialog call.
	 */
	public void showDialog() {

		popDialog.show();
	}
	
	public void showDialog(int title,int ok_btn,int cancel_btn,OnClickListener listener) {
		this.listener = listener;
		tv_sure_title.setText(title);
		btn_ok.setText(ok_btn);
		btn_cancel.setText(cancel_btn);
		popDialog.show();
	}
	
	/**
	 * Changes only the title, so the buttons keep the texts set by an earlier call or by the
	 * layout.
	 */
	public void showDialog(String title,OnClickListener listener) {
		this.listener = listener;
		tv_sure_title.setText(title);
		popDialog.show();
	}
	
	public void showDialog(String title,String ok_btn,String cancel_btn,OnClickListener listener) {
		this.listener = listener;
		tv_sure_title.setText(title);
		btn_ok.setText(ok_btn);
		btn_cancel.setText(cancel_btn);
		popDialog.show();
	}
}
