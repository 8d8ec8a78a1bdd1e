/*
 * Loads one level of the organization structure for pid on a background thread. It requests the
 * items under pid over the JUMP connection. It stores the parent node, the child org items and the
 * user items locally. It then returns the parent, followed by the locally stored children of pid,
 * to the optional callback.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYOrgStruct;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.UserItem;
import com.galnovex.uap.sns.protocol.packet.IQ.organization.OrgItemEntity;
import com.galnovex.uap.sns.protocol.packet.IQ.organization.OrgItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.organization.OrgItemsResultPacket;

import java.util.ArrayList;
import java.util.List;

class YYIMChatManagerLoadOrgStructThread extends Thread {
    final YYIMChatManager chatManager;
    final String pid;
    final YYIMCallBack yyimCallBack;

    YYIMChatManagerLoadOrgStructThread(YYIMChatManager chatManager, String pid, YYIMCallBack yyimCallBack) {
        this.chatManager = chatManager;
        this.pid = pid;
        this.yyimCallBack = yyimCallBack;
    }

    public void run() {
        super.run();
        OrgItemsRequestPacket orgItemsRequestPacket = new OrgItemsRequestPacket(this.pid);
        try {
            OrgItemsResultPacket orgItemsResultPacket = (OrgItemsResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(orgItemsRequestPacket).nextResultOrThrow();
            YYOrgStruct parentStruct = null;
            // A parent node is built only when the result names one; an empty name leaves it null
            // and keeps it out of the returned list.
            if (!TextUtils.isEmpty(orgItemsResultPacket.getParentName())) {
                parentStruct = new YYOrgStruct();
                parentStruct.setId(orgItemsResultPacket.getParentId());
                parentStruct.setName(orgItemsResultPacket.getParentName());
                YYIMChatDBUtil.insertOrUpdateStruct(parentStruct);
            }
            if (orgItemsResultPacket.getOrgItems() != null) {
                for (OrgItemEntity orgItemEntity : orgItemsResultPacket.getOrgItems()) {
                    // Children are stored under the result's parent id, not under the requested
                    // pid.
                    YYIMChatDBUtil.insertOrUpdateStruct(new YYOrgStruct(orgItemEntity, orgItemsResultPacket.getParentId()));
                }
            }
            if (orgItemsResultPacket.getUserItems() != null) {
                for (UserItem userItem : orgItemsResultPacket.getUserItems()) {
                    YYIMChatDBUtil.insertOrUpdateStruct(new YYOrgStruct(userItem, orgItemsResultPacket.getParentId()));
                }
            }
            if (this.yyimCallBack != null) {
                List<YYOrgStruct> returnYyOrgStructs = new ArrayList<YYOrgStruct>();
                if (parentStruct != null) {
                    returnYyOrgStructs.add(parentStruct);
                }
                // Children are read back from the database, so rows stored earlier for pid are
                // returned as well as those from this result.
                returnYyOrgStructs.addAll(YYIMChatDBUtil.queryStruct(this.pid));
                this.yyimCallBack.onSuccess(returnYyOrgStructs);
            }
        } catch (Exception e) {
            YYIMLogger.d(e);
            if (this.yyimCallBack != null) {
                // Errors pass code 0 with the raw exception message, which may be null.
                this.yyimCallBack.onError(0, e.getMessage());
            }
        }
    }
}
