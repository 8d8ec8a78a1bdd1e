/*
 * Marks messages at a Uri as failed by setting status 1 where status is still 0.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.net.Uri;

class YYIMChatManagerMarkSendingMessagesFailedRunnable implements Runnable {
    final YYIMChatManager chatManager;
    final Uri uri;

    YYIMChatManagerMarkSendingMessagesFailedRunnable(YYIMChatManager chatManager, Uri uri) {
        this.chatManager = chatManager;
        this.uri = uri;
    }

    public void run() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(1));
        // The status=0 condition leaves rows with any other status untouched, so only messages
        // still at 0 are marked.
        YYIMChatDBUtil.updateMessage(this.uri, contentValues, "status=?", new String[]{String.valueOf(0)});
    }
}
