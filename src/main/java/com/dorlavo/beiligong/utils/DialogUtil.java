/*
 * Keeps one shared helper per Context that shows a wheel picker in a dialog. getInstance replaces
 * the instance whenever a different context asks for it. The dialog is built on the first
 * showSelectYearDialog call and reused after that.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.widget.OnWheelChangedListener;
import com.dorlavo.beiligong.view.widget.WheelView;

public class DialogUtil {
	private final static String TAG = "DialogUtil";
	
	private static DialogUtil instance;
	
	Context context;
	private WheelView mWheelView;
	
	private Dialog selectYeadDialog;
	
	private DialogUtil(Context context) {
		this.context = context;
		mWheelView = new WheelView(context);
	}
	
	public static DialogUtil getInstance(Context context) {
		// Contexts are compared by identity. A different context creates a new instance with a new
		// WheelView and no dialog yet.
		if(null == instance || instance.context != context) {
			synchronized (DialogUtil.class) {
				instance = new DialogUtil(context);
			}
		}
		
		return instance;
	}
	
	public void showSelectYearDialog() {
		// The adapter, colours, text size and change listener are applied only on first show;
		// later calls just show the existing dialog.
		if (selectYeadDialog == null) {
			mWheelView.setAdapter(new UserWheelAdapter());
			mWheelView.setValueTextColor(R.color.ece014);
			mWheelView.setItemTextColor(R.color.gray);
			mWheelView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.home_textsize));
			selectYeadDialog = Util.createDialog(context, mWheelView);

			mWheelView.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// On each change, shows the wheel's old and new values in a toast.
					Toast.makeText(context, oldValue + "         " + newValue, 200).show();
				}
			});
			
		}
		
		
		selectYeadDialog.show();
	}
}
