package com.galnovex.sns.im.core;

import com.galnovex.sns.im.entity.YYUser;

class YYIMChatManagerClosure14 extends Thread {

    final YYIMChatManager manager;

    final String userId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerClosure14(YYIMChatManager manager, String userId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.userId = userId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        super.run();
        int requstCode = YYIMProviderHandler.getInstance().getUserProvider().loadUser(userId);
        if (yyimCallBack != null && requstCode >= 0) {
            yyimCallBack.onError(requstCode, "");
        } else if (yyimCallBack != null) {
            YYUser user = manager.queryUser(userId);
            yyimCallBack.onSuccess(user);
        }
    }
}
