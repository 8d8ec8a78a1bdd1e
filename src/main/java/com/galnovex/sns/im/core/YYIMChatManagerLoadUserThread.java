/*
 * Loads a user from the server through the user provider on a background thread, then returns the
 * locally queried user to the optional callback.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.entity.YYUser;

class YYIMChatManagerLoadUserThread extends Thread {

    final YYIMChatManager manager;

    final String userId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerLoadUserThread(YYIMChatManager manager, String userId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.userId = userId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        super.run();
        int requstCode = YYIMProviderHandler.getInstance().getUserProvider().loadUser(userId);
        // A code of zero or more is treated as an error code and passed on with an empty message;
        // only a negative code leads to reading the user back with queryUser.
        if (yyimCallBack != null && requstCode >= 0) {
            yyimCallBack.onError(requstCode, "");
        } else if (yyimCallBack != null) {
            YYUser user = manager.queryUser(userId);
            yyimCallBack.onSuccess(user);
        }
    }
}
