/*
 * Builds a bottom-sheet dialog of actions (send, save, favorite, set, delete, cancel) whose
 * visible items depend on the fromType given at construction. The constructor inflates the layout,
 * routes every item's clicks to this object and then builds the Dialog. showDialog stores the
 * caller's listener and shows the sheet. Taps on action items are forwarded to that listener with
 * the tapped view, so the caller tells actions apart by view id.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class MoreDialogUtil implements View.OnClickListener {
	private Dialog popDialog;

	private View popView;

	private LayoutInflater inflater;

	private Context context;
	private int width;
	private float density;
	private TextView tv_set;
	private TextView tv_favorite;
	private TextView tv_delete;
	private TextView tv_save_phone;
	private TextView tv_send_friend;

	private View.OnClickListener listener;
	
	/**
	 * Values for fromType; any other value leaves every item as the layout defines it.
	 */
	public static final int FROM_TYPE_1 = 1;
	public static final int FROM_TYPE_2 = 2;
	public static final int FROM_TYPE_3 = 3;
	public static final int FROM_TYPE_4 = 4;

	public MoreDialogUtil(Context context, int fromType) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		popView = inflater.inflate(R.layout.lay_morehome_dialog_item, null);
		tv_send_friend = (TextView) popView.findViewById(R.id.tv_send_friend);
		tv_send_friend.setOnClickListener(this);
		tv_save_phone = (TextView) popView.findViewById(R.id.tv_save_phone);
		tv_save_phone.setOnClickListener(this);
		tv_favorite = (TextView) popView.findViewById(R.id.tv_favorite);
		tv_favorite.setOnClickListener(this);
		popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_set = (TextView) popView.findViewById(R.id.tv_set);

		// Types 2 and 4 hide the same two items, while type 3 hides set and favorite and keeps
		// delete.
		tv_delete = (TextView) popView.findViewById(R.id.tv_delete);
		// 隐藏设置和删除
		if (fromType == 2) {
			tv_set.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
		} else if (fromType == 1) {
			//显示设置和删除功能
			tv_set.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
		} else if(fromType == 3){
			//隐藏设置和收藏
			tv_set.setVisibility(View.GONE);
			tv_favorite.setVisibility(View.GONE);
		}else if(fromType == 4){
			//隐藏设置和删除
			tv_set.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
		}

		tv_favorite.setText(R.string.dialog_favorites);
		// Set and delete get their listeners here, after the visibility step; hidden items simply
		// cannot be tapped.
		popView.findViewById(R.id.tv_set).setOnClickListener(this);
		popView.findViewById(R.id.tv_delete).setOnClickListener(this);

		// Full screen width in pixels, given to the window attributes so the sheet spans the
		// screen.
		width = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;

		initDialog();
	}

	private void initDialog() {
		popDialog = new Dialog(context, R.style.dialog_sheet);
		popDialog.setCanceledOnTouchOutside(true);
		popDialog.setContentView(popView);
		// Anchors the sheet to the bottom edge of the screen.
		popDialog.getWindow().setGravity(Gravity.BOTTOM);
		android.view.WindowManager.LayoutParams lp = popDialog.getWindow()
				.getAttributes();
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_friend:
			popDialog.dismiss();
			if (null != listener) {
				listener.onClick(v);
			}
			break;
		case R.id.tv_save_phone:
			popDialog.dismiss();
			if (null != listener) {
				listener.onClick(v);
			}
			break;
		case R.id.tv_favorite:
			popDialog.dismiss();
			if (null != listener) {
				listener.onClick(v);
			}
			break;
		// Delete and set call the listener before dismissing, the other actions dismiss first, so
		// a listener sees the dialog still showing only for these two.
		case R.id.tv_delete:
			if (null != listener) {
				listener.onClick(v);
			}
			popDialog.dismiss();
			break;
		case R.id.tv_set:
			if (null != listener) {
				listener.onClick(v);
			}
			popDialog.dismiss();
			break;

		// Cancel only closes the dialog and never reaches the listener.
		case R.id.tv_cancel:
			popDialog.dismiss();
			break;
		}
	}

	public void showDialog(View.OnClickListener listener) {
		// Replaces any earlier listener; taps go only to the most recent one.
		this.listener = listener;
		popDialog.show();
	}
	public void showDialog(View.OnClickListener listener, boolean isDefault) {
		this.listener = listener;
		// isDefault picks the label of the set item, switching between the cancel-default and
		// set-default texts.
		if (isDefault) {
			tv_set.setText(R.string.dialog_cancel_default);
		} else {
			tv_set.setText(R.string.dialog_set_default);
		}
		popDialog.show();
	}

}
