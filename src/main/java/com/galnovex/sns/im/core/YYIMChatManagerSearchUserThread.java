/*
 * Searches users by keyword through the user provider on a background thread, logs every
 * exception, and maps results to callback codes the same way as the chat group search.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.entity.YYSearchEntity;
import com.galnovex.sns.im.log.YYIMLogger;

import java.util.List;

import org.jump.JUMPException;

class YYIMChatManagerSearchUserThread extends Thread {

    final YYIMChatManager manager;

    final String key;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerSearchUserThread(YYIMChatManager manager, String key, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.key = key;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        // Thread.run does nothing for a thread built without a Runnable, as this one is, so this
        // call has no effect.
        super.run();
        try {
            List<YYSearchEntity> list = YYIMProviderHandler.getInstance().getUserProvider().searchUserByKey(key);
            // Only a non-empty list counts as success, and a null or empty result sends 1010; the
            // callback null check keeps that unguarded call from running when there is no
            // callback.
            if ((null != list && list.size() > 0) || yyimCallBack == null) {
                if (yyimCallBack != null) {
                    yyimCallBack.onSuccess(list);
                }
            } else {
                yyimCallBack.onError(1010, "未查到数据");
            }
        } catch (JUMPException.NoResponseException e) {
            YYIMLogger.d(e);
            if (yyimCallBack != null) {
                yyimCallBack.onError(2000, "服务器未响应");
            }
        } catch (JUMPException.NotConnectedException e) {
            YYIMLogger.d(e);
            if (yyimCallBack != null) {
                yyimCallBack.onError(4001, "未连接");
            }
        } catch (Exception e) {
            YYIMLogger.d(e);
            if (yyimCallBack != null) {
                yyimCallBack.onError(0, e.getMessage());
            }
        }
    }
}
