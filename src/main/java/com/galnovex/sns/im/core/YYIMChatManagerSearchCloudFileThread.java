/*
 * Searches an owner's cloud disk by keyword: sends an attachment search packet, waits for the
 * reply and turns each returned attachment item into a YYCloudFile for the callback. A reply
 * without an attachment list reports 8003, and so does any exception, after it is logged. Without
 * a callback the search still runs, but its result is dropped.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentSearchPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;

import java.util.ArrayList;
import java.util.Iterator;

class YYIMChatManagerSearchCloudFileThread extends Thread {
   private final YYIMChatManager chatManager;
   private final String keyWord;
   private final String owner;
   private final YYIMCallBack yyimCallBack;

   YYIMChatManagerSearchCloudFileThread(YYIMChatManager manager, String keyWord, String owner, YYIMCallBack callBack) {
      this.chatManager = manager;
      this.keyWord = keyWord;
      this.owner = owner;
      this.yyimCallBack = callBack;
   }

   public void run() {
      AttachmentSearchPacket packet = new AttachmentSearchPacket();
      packet.setKeyword(this.keyWord);
      packet.setOwner(JUMPHelper.getCloudDiskOwner(this.owner));

      try {
         AttachmentSearchResultPacket resultPacket = (AttachmentSearchResultPacket)JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
         if(this.yyimCallBack != null) {
            ArrayList ymCloudFiles = new ArrayList();
            // A null list counts as failure with 8003, whereas a list that is present but empty is
            // reported as success with an empty list.
            if(resultPacket.getAttachs() != null) {
               Iterator results = resultPacket.getAttachs().iterator();

               while(results.hasNext()) {
                  AttachmentItem item = (AttachmentItem)results.next();
                  // Each file gets the mapped owner that was sent in the request, not the raw
                  // owner string.
                  ymCloudFiles.add(new YYCloudFile("", JUMPHelper.getCloudDiskOwner(this.owner), item));
               }

               this.yyimCallBack.onSuccess(ymCloudFiles);
            } else if(this.yyimCallBack != null) {
               this.yyimCallBack.onError(8003, "搜索文件为空");
            }
         }
      } catch (Exception e) {
         YYIMLogger.d("YYIMChatManager", "searchCloudFile :" + (TextUtils.isEmpty(e.getMessage())?"搜索文件失败":e.getMessage()));
         if(this.yyimCallBack != null) {
            // The same message, or its fallback when empty, goes to both the log and the callback.
            this.yyimCallBack.onError(8003, TextUtils.isEmpty(e.getMessage())?"搜索文件失败":e.getMessage());
         }
      }

   }
}
