/*
 * Leaves a chat group on a background thread by having the group provider delete it, then reports
 * the boolean result to the optional callback.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerLeaveChatGroupThread extends Thread {

    final YYIMChatManager manager;

    final String chatGroupId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerLeaveChatGroupThread(YYIMChatManager manager, String chatGroupId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.chatGroupId = chatGroupId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        super.run();
        // A false return is mapped to error 5002.
        if (YYIMProviderHandler.getInstance().getChatGroupProvider().deleteChatGroup(chatGroupId)) {
            if (yyimCallBack != null) {
                yyimCallBack.onSuccess(null);
            }
        } else {
            if (yyimCallBack != null) {
                yyimCallBack.onError(5002, "离开房间失败");
            }
        }
    }
}
