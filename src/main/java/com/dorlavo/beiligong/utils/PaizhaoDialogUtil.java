/*
 * Offers a picture source choice in two ways: a bottom-sheet Dialog whose album and camera items
 * start PhotoUtil's picker or capture intents directly, and a static AlertDialog list that only
 * reports the chosen index to a callback. The Dialog variant needs an Activity as its Context,
 * because its clicks cast the Context to Activity before starting an intent for a result.
 */
package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.AlertDialogCallBack;

public class PaizhaoDialogUtil implements View.OnClickListener {
	private Dialog popDialog;

	private View popView;

	private LayoutInflater inflater;
	private Context context;
	private int width;
	private float density;
	
	public PaizhaoDialogUtil(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		popView = inflater.inflate(R.layout.lay_paizhao_dialog_item,
				null);
		// All three items send their clicks to this object's onClick.
		popView.findViewById(R.id.tv_photo).setOnClickListener(this);
				popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
				popView.findViewById(R.id.tv_paishe).setOnClickListener(this);
		
		width = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;

		initDialog();
	}

	private void initDialog() {
		popDialog = new Dialog(context, R.style.dialog_sheet);
		popDialog.setCanceledOnTouchOutside(true);
		popDialog.setContentView(popView);
		popDialog.getWindow().setGravity(Gravity.BOTTOM);
		android.view.WindowManager.LayoutParams lp = popDialog
				.getWindow().getAttributes();
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The intent is launched before dismissing; the image comes back through the Activity's
		// onActivityResult with request code 1 for the album and 2 for the camera.
		case R.id.tv_photo:
			//从相册
			PhotoUtil.goPhoto((Activity) context);
			popDialog.dismiss();	
			break;
		case R.id.tv_cancel:
			popDialog.dismiss();
			break;
		case R.id.tv_paishe:
			//拍照
			PhotoUtil.goCarmer((Activity) context);
			popDialog.dismiss();
			break;
		}
		
	}
	

	public void showDialog() {
		popDialog.show();
	}

	/** Asks where a picture comes from: album (0) or camera (1); the choice goes to callBack. */
	public static void showDialog(Context context, String title, final AlertDialogCallBack callBack) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.dialogCallBack(which);
					}
				}).show();
	}

	/**
	 * Lets the caller close the sheet without a choice, just as the cancel item does.
	 */
	public void dismiss() { popDialog.dismiss(); }
}
