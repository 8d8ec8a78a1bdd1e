/*
 * Pushes changes to a user through the user provider on a background thread, and reports success
 * with null, or an error code, to the callback.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.log.YYIMLogger;

import org.jump.JUMPException;

class YYIMChatManagerUpdateUserThread extends Thread {

    final YYIMChatManager manager;

    final YYUser user;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerUpdateUserThread(YYIMChatManager manager, YYUser user, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.user = user;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        // Thread.run has no Runnable to run here, so this call does nothing.
        super.run();
        try {
            YYIMProviderHandler.getInstance().getUserProvider().updateUser(user);
            if (yyimCallBack != null) {
                yyimCallBack.onSuccess(null);
            }
        } catch (JUMPException.NotConnectedException e) {
            // Both failure paths log the exception; 4001 marks a missing connection, and 0 marks
            // any other failure, sent with its message.
            YYIMLogger.d("YYIMChatManager", "update User faild!", e);
            if (yyimCallBack != null) {
                yyimCallBack.onError(4001, "未连接");
            }
        } catch (Exception e) {
            YYIMLogger.d("YYIMChatManager", "update User faild!", e);
            if (yyimCallBack != null) {
                yyimCallBack.onError(0, e.getMessage());
            }
        }
    }
}
