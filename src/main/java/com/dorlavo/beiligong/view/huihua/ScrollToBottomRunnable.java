/*
 * Moves the group chat list view's selection to the end of the chat list, reaching the activity
 * through the stored touch listener.
 */
package com.dorlavo.beiligong.view.huihua;

class ScrollToBottomRunnable implements Runnable {

    final GroupChatActivityEditTextHidePanelsTouchListener touchListener;

    ScrollToBottomRunnable(GroupChatActivityEditTextHidePanelsTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // The selected position is the chat list's size, one past the last index; a null list
        // selects position 0 instead.
        touchListener.activity.chatListView.setSelection(touchListener.activity.chatList == null ? 0
                : touchListener.activity.chatList.size());
    }
}
