/*
 * When the group chat input is touched, hides the smiley panel and the camera panel, then scrolls
 * the list to the bottom after 50 ms.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.MotionEvent;
import android.view.View;

class GroupChatActivityEditTextHidePanelsTouchListener implements View.OnTouchListener {

    final GroupChatActivity activity;

    GroupChatActivityEditTextHidePanelsTouchListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.simle_lay.setVisibility(View.GONE);
        activity.camer_postion.setVisibility(View.GONE);
        activity.chatListView.postDelayed(new ScrollToBottomRunnable(
                GroupChatActivityEditTextHidePanelsTouchListener.this), 50);

        // Returning false leaves the touch to the EditText, so it still takes focus and places the
        // cursor.
        return false;
    }
}
