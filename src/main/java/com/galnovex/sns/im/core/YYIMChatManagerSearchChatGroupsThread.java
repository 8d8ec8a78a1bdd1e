/*
 * Searches chat groups by keyword through the chat group provider on a background thread, and maps
 * the outcome to callback results and error codes.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.entity.YYChatGroup;

import java.util.List;

import org.jump.JUMPException;

class YYIMChatManagerSearchChatGroupsThread extends Thread {

    final YYIMChatManager manager;

    final String key;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerSearchChatGroupsThread(YYIMChatManager manager, String key, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.key = key;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        try {
            List<YYChatGroup> list = YYIMProviderHandler.getInstance().getChatGroupProvider().searchChatGroupsByKey(key);
            // Success is reported only for a non-empty list, and a null or empty result gives
            // 1010. The yyimCallBack == null term keeps the else branch, whose onError call is
            // unguarded, from running when there is no callback.
            if ((null != list && list.size() > 0) || yyimCallBack == null) {
                if (yyimCallBack != null) {
                    yyimCallBack.onSuccess(list);
                }
            } else {
                yyimCallBack.onError(1010, "未搜索到数据");
            }
        } catch (JUMPException.NoResponseException e) {
            if (yyimCallBack != null) {
                yyimCallBack.onError(2000, "服务器未响应");
            }
        } catch (JUMPException.NotConnectedException e) {
            if (yyimCallBack != null) {
                yyimCallBack.onError(4001, "未连接");
            }
        } catch (Exception e) {
            // Any other failure reports code 0 with the exception's message.
            if (yyimCallBack != null) {
                yyimCallBack.onError(0, e.getMessage());
            }
        }
    }
}
