/*
 * Waits 500 ms, then polls every 100 ms while Constants.IS_THREAD_RUN equals 1. Each pass reads
 * the window positions of the floating table bar and the top view's ll_top bar and sends two
 * messages to QunDetailActivity.handler: 8 or 9 for the header style, and 10 or 11 for the
 * floating bar. The loop stops only once another part of the program changes the flag away from 1.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.common.Constants;

/**
 * 子线程每隔100毫秒检查标签栏位置，通知handler更新标题栏和悬浮标签栏
 */
public class MyThread implements Runnable {

    final QunDetailActivity activity;

    public MyThread(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The flag is read fresh on each pass, so clearing it ends the loop after at most one more
        // 100 ms sleep.
        while (Constants.IS_THREAD_RUN == 1) {
            int[] tableMainLocation = new int[2];
            int[] tabLiveLocation = new int[2];

            ((RelativeLayout) activity.findViewById(R.id.floating_tableDescribe)).getLocationInWindow(tableMainLocation);
            ((LinearLayout) activity.topView.findViewById(R.id.ll_top)).getLocationInWindow(tabLiveLocation);

            // For example, a top of -300 sends 9 and a top of -100 sends 8; a message is sent on
            // every pass even if nothing changed.
            if(activity.topView.getTop() < -220) {
                QunDetailActivity.handler.sendEmptyMessage(9);
            } else {
                QunDetailActivity.handler.sendEmptyMessage(8);
            }

            // Compares y coordinates with a 5 px margin: the floating bar at 200 and ll_top at 203
            // give 205 > 203, so 11 shows it.
            if (tableMainLocation[1] + 5 > tabLiveLocation[1]) {
                QunDetailActivity.handler.sendEmptyMessage(11);
            } else {
                QunDetailActivity.handler.sendEmptyMessage(10);
            }
            // An interrupt is only printed, and the loop keeps running.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
