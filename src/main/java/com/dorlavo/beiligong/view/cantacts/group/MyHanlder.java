/*
 * Applies scroll-driven UI changes to QunDetailActivity according to the integer code in each
 * message. Codes 6 and 7 switch the navigation, 8 and 9 restyle the table header, and 10 and 11
 * hide or show the floating table bar. Nothing is done once the weakly held activity is gone.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.lang.ref.WeakReference;

public class MyHanlder extends Handler {

    final QunDetailActivity activity;

    /**
     * Only this weak reference is checked before acting, while the changes themselves go through
     * the strong activity field.
     */
    WeakReference<Activity> mActivity;

    public MyHanlder(QunDetailActivity qunDetailActivity, Activity activity) {
        this.activity = qunDetailActivity;
        mActivity = new WeakReference<Activity>(activity);


    }

    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        // If the referenced activity has been garbage collected, every message, whatever its code,
        // is dropped here.
        if (mActivity.get() == null)
            return;
        switch (msg.what) {
            // Codes 6 and 7 pass 1 and 2 respectively to updateNavigation.
            case 6:
                activity.updateNavigation(1);
                break;

            case 7:
                activity.updateNavigation(2);
                break;

            // Codes 8 and 9 are opposite states: MyThread sends 9 when the top view has scrolled
            // above -220 and 8 otherwise.
            case 8:
                ((RelativeLayout) activity.findViewById(R.id.tableDescribe)).setBackgroundColor(Color.TRANSPARENT);
                ((TextView) activity.findViewById(R.id.tableText)).setTextColor(activity.getResources()
                        .getColor(R.color.button_color));
                break;
            case 9:
                ((RelativeLayout) activity.findViewById(R.id.tableDescribe))
                        .setBackgroundColor(activity.getResources().getColor(R.color.common_bg));
                ((TextView) activity.findViewById(R.id.tableText)).setTextColor(activity.getResources()
                        .getColor(R.color.white));
                break;
            // Code 10 hides the floating bar and 11 shows it; any code outside 6–11 falls through
            // the switch with no effect.
            case 10:
                ((RelativeLayout) activity.findViewById(R.id.floating_tableDescribe)).setVisibility(View.GONE);
                break;
            case 11:
                ((RelativeLayout) activity.findViewById(R.id.floating_tableDescribe)).setVisibility(View.VISIBLE);
                break;
        }
    }
}
