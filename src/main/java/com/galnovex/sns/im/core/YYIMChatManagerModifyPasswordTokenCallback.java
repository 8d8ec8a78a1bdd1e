/*
 * Changes the user's password once a token has been fetched. An instance is passed as the token
 * callback. It sends an HTTP PUT with the token and the new password to a path built from settings
 * and the session user, then reports the result to the wrapped callback.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.YYHttpClient;
import com.galnovex.sns.im.http.utils.builder.BaseBuilder;
import com.galnovex.sns.im.http.utils.callback.StringCallback;

class YYIMChatManagerModifyPasswordTokenCallback implements YYIMCallBack {
   private final YYIMChatManager chatManager;
   private final String newPassword;
   private final YYIMCallBack yyimCallBack;

   YYIMChatManagerModifyPasswordTokenCallback(YYIMChatManager manager, String newPassword, YYIMCallBack callBack) {
      this.chatManager = manager;
      this.newPassword = newPassword;
      this.yyimCallBack = callBack;
   }

   public void onError(int errno, String errmsg) {
      // Token failures pass through with their original code and message.
      this.yyimCallBack.onError(errno, errmsg);
   }

   public void onProgress(int progress, String status) {
      this.yyimCallBack.onProgress(progress, status);
   }

   // object is the token obtained before the password change request
   public void onSuccess(Object object) {
      String etpkey = this.chatManager.getYmSettings().getEtpKey();
      String appkey = this.chatManager.getYmSettings().getAppKey();
      String userId = YYIMSessionManager.getInstance().getUserId();
      // Path example: servlet base S, etp key E, app key A and user U give "S/E/A/U/password".
      String modifyPasswordServlet = this.chatManager.getYmSettings().getModifyPasswordServlet() + "/" + etpkey + "/" + appkey + "/" + userId + "/password";
      BaseBuilder baseBuilder = YYHttpClient.put().url(modifyPasswordServlet);
      // The cast requires the token to arrive as a String; any other type throws
      // ClassCastException here.
      baseBuilder.addParams("token", (String)object).addParams("password", this.newPassword);
      baseBuilder.build().execute(new StringCallback() {
         public void onError(Request request, Throwable e) {
            if(yyimCallBack != null) {
               yyimCallBack.onError(9001, TextUtils.isEmpty(e.getMessage())?"修改密码失败":e.getMessage());
            }

         }

         public void onSuccess(String s) {
            if(yyimCallBack != null) {
               // Success hands back the new password; the response body is ignored.
               yyimCallBack.onSuccess(newPassword);
            }

         }
      });
   }
}
