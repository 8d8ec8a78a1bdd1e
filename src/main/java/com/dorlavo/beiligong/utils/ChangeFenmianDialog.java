/*
 * Shows a full-width dialog at the bottom of the screen with two options inflated from
 * change_fenmian_dialog. The view and dialog are built once in the constructor; each showDialog
 * call stores a listener and shows that same dialog. Choosing set_fenmian_modle dismisses the
 * dialog and forwards the click to the listener, while set_fenmian_ydy only dismisses it.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorlavo.beiligong.R;

public class ChangeFenmianDialog implements View.OnClickListener {
	private final static String TAG = "ChangeFenmianDialog";

	private Context context;
	private Dialog popDialog;
	/**
	 * Set by showDialog; a later call replaces the earlier listener.
	 */
	private View.OnClickListener listener;
	private LayoutInflater inflater;
	private View popView;

	// 屏幕宽度
	private int width;
	private float density;

	public ChangeFenmianDialog(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;

		this.popView = inflater.inflate(R.layout.change_fenmian_dialog, null);
		popView.findViewById(R.id.set_fenmian_modle).setOnClickListener(this);
		popView.findViewById(R.id.set_fenmian_ydy).setOnClickListener(this);

		// 设定宽度和显示位置
		this.width = context.getResources().getDisplayMetrics().widthPixels;
		this.density = context.getResources().getDisplayMetrics().density;

		initDialog();
	}

	// 生成Dialog
	private void initDialog() {
		popDialog = new Dialog(context, R.style.userDialog);
		popDialog.setCanceledOnTouchOutside(true);

		popDialog.setContentView(popView);
		popDialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = popDialog.getWindow().getAttributes();
		// Edits the window's attribute object in place: the screen width measured in the
		// constructor, and a height that wraps the content.
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

	}

	@Override
	public void onClick(View v) {
		// 点击事件设置
		switch (v.getId()) {
			case R.id.set_fenmian_modle:
				popDialog.dismiss();

				if (listener != null) {
					// The listener receives the pressed option's own view.
					listener.onClick(v);
				}

				break;
			case R.id.set_fenmian_ydy:
				popDialog.dismiss();
				break;
		}
	}

	// 给Dialog中的View设置监听事件
	public void showDialog(View.OnClickListener listener) {
		this.listener = listener;
		popDialog.show();
	}
}
