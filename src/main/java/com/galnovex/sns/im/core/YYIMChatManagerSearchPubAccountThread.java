/*
 * Searches public accounts by keyword on a background thread: sends a search request packet, waits
 * for the reply and wraps each returned item in a YYPubAccount. A non-empty list goes to
 * onSuccess, an empty one gives 1010, and connection problems give 2000 or 4001.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.entity.YYPubAccount;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.PubaccountItem;
import com.galnovex.uap.sns.protocol.packet.IQ.search.request.PubaccountSearchRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.result.PubaccountSearchResultPacket;

import java.util.ArrayList;
import java.util.List;

import org.jump.JUMPException;

class YYIMChatManagerSearchPubAccountThread extends Thread {

    final YYIMChatManager manager;

    final String key;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerSearchPubAccountThread(YYIMChatManager manager, String key, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.key = key;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        List list = new ArrayList();
        PubaccountSearchRequestPacket packet = new PubaccountSearchRequestPacket(key);
        try {
            PubaccountSearchResultPacket resultPacket = (PubaccountSearchResultPacket) JUMPManager.getInstance().getConnection()
                    .createPacketCollectorAndSend(packet).nextResultOrThrow();
            // A null reply leaves the list empty, which then reports 1010 just like a search
            // without hits.
            if (resultPacket != null) {
                for (PubaccountItem item : resultPacket.getItems()) {
                    YYPubAccount account = new YYPubAccount(item);
                    list.add(account);
                }
            }
            // The callback null check in this condition routes the no-callback case away from the
            // else branch, whose onError call is unguarded.
            if (list.size() > 0 || yyimCallBack == null) {
                if (yyimCallBack != null) {
                    yyimCallBack.onSuccess(list);
                }
            } else {
                yyimCallBack.onError(1010, "未查到数据");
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
            // Any other exception reports code 0 with its message, which may be null.
            if (yyimCallBack != null) {
                yyimCallBack.onError(0, e.getMessage());
            }
        }
    }
}
