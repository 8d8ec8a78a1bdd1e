/*
 * Requests the next page of a large group's history on its own thread, continuing the paging that
 * OffLineHistoryCallback started for the same group.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.entity.YYHistroyList;

class GroupHistoryLoader extends Thread {

    final OffLineHistoryCallback callback;

    final YYHistroyList list;

    GroupHistoryLoader(OffLineHistoryCallback callback, YYHistroyList list) {
        super();
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // The next page begins right after the previous one: start 0 with size 100 gives 100.
        int start = list.getSize() + list.getStart();
        MessageHandler.getBigChatGroupOffLineMessage(callback.mucId, start);
    }
}
