/*
 * Delivers a stored error code and message to a callback's onError on a separate thread; the
 * callback must be non-null, since run calls it unguarded.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerNotifyErrorThread extends Thread {
   private final YYIMChatManager chatManager;
   private final YYIMCallBack yyimCallBack;
   private final int errno;
   private final String errmsg;

   YYIMChatManagerNotifyErrorThread(YYIMChatManager manager, YYIMCallBack callBack, int errno, String errmsg) {
      this.chatManager = manager;
      this.yyimCallBack = callBack;
      this.errno = errno;
      this.errmsg = errmsg;
   }

   public void run() {
      this.yyimCallBack.onError(this.errno, this.errmsg);
   }
}
