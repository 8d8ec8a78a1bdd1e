/*
 * Parses one JSON page of large-group history and builds a MUCMessagePacket with its version for
 * each item. When the page does not reach the total, it starts a GroupHistoryLoader that requests
 * the next page for the same group. Any exception while parsing or building is logged and ends
 * this page, including the next-page request.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.entity.YYHistroyItem;
import com.galnovex.sns.im.entity.YYHistroyList;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.utils.callback.StringCallback;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket.ContentType;
import com.galnovex.uap.sns.protocol.packet.message.MUCMessagePacket;

import com.alibaba.fastjson.JSON;

final class OffLineHistoryCallback extends StringCallback {

    /**
     * Group id reused by each next-page request.
     */
    final String mucId;

    OffLineHistoryCallback(String mucId) {
        super();
        this.mucId = mucId;
    }

    @Override
    public final void onError(Request request, Throwable t) {
        YYIMLogger.d(MessageHandler.TAG, t);
    }

    @Override
    public final void onSuccess(String histroy) {
        try {
            YYHistroyList list = JSON.parseObject(histroy, YYHistroyList.class);
            YYIMLogger.d(MessageHandler.TAG, "count:" + list.getTotal() + "size:" + list.getSize() + "start:" + list.getStart());

            // More pages remain while total exceeds start plus size: total 250 gives pages at 0,
            // 100 and 200, and the page at 200 ends because 250 is not above 300.
            if (list.getTotal() > list.getSize() + list.getStart()) {
                // Items may be absent; the next page is still requested.
                if (list.getItems() != null) {
                    for (YYHistroyItem item : list.getItems()) {
                        // The sender goes through processUserId, the receiver is this user, and
                        // the dateline is turned into a Long.
                        new MUCMessagePacket(item.getPacketId(),
                                             JUMPHelper.processUserId(item.getSender()),
                                             YYIMSessionManager.getInstance().getUserId(),
                                             ContentType.valueOf(item.getContentType()),
                                             item.getContent(),
                                             true,
                                             Long.valueOf(item.getDateline())).setPacketVersion(item.getVersion());
                    }
                }
                // Started only after every item of this page has been built.
                new GroupHistoryLoader(this, list).start();
            } else {
                // Last page: build its items and stop paging.
                if (list.getItems() != null) {
                    for (YYHistroyItem item : list.getItems()) {
                        new MUCMessagePacket(item.getPacketId(),
                                             JUMPHelper.processUserId(item.getSender()),
                                             YYIMSessionManager.getInstance().getUserId(),
                                             ContentType.valueOf(item.getContentType()),
                                             item.getContent(),
                                             true,
                                             Long.valueOf(item.getDateline())).setPacketVersion(item.getVersion());
                    }
                }
            }
        } catch (Exception e) {
            YYIMLogger.d(MessageHandler.TAG, e);
        }
    }
}
