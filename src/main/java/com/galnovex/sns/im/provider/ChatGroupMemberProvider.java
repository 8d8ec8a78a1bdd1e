/*
 * Manages chat-group membership by sending group packets over the connection and keeping the local
 * member table in step. Fetching members gets the full list from the server and upserts each
 * returned member. It then deletes local rows whose ids the server no longer lists and sends one
 * member-change notification. Local reads only query the table, scoped to the signed-in user.
 * Inviting waits for the server's reply and reports through the callback, while removing a member
 * sends the kick packet without waiting.
 */
package com.galnovex.sns.im.provider;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.db.ChatGroupMemberDBTable;
import com.galnovex.sns.im.entity.YYChatGroupMember;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.MUCMemberItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.MUCMemberItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCInviterPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCKickOutMemberPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员加载提供者
 */
public class ChatGroupMemberProvider extends IChatGroupMemberProvider {


    private static final String TAG = ChatGroupMemberProvider.class.getSimpleName();

    /**
     * Rows are scoped to both the group and the current user's full id and ordered by _id. Ids are
     * returned bare so they can be matched against the bare form of server jids.
     */
    private List<String> queryGroupMemberIds(String chatGroupId) {
        // 查询本地群组包含的聊天联系人数
        final String userId = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
        final String groupId = JUMPHelper.getFullId(chatGroupId);

        Cursor cursor = YYIMDBHandler.getInstance().query(ChatGroupMemberDBTable.CONTENT_URI, ChatGroupMemberDBTable.ALL_COLUMNS,
                "chat_group_id=? and user_id=?", new String[]{groupId, userId},
                "_id");
        List<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            String memberId = YMDbUtil.getString(cursor, "id");
            ids.add(JUMPHelper.getBareId(memberId));
        }
        cursor.close();
        return ids;
    }

    /**
     * 添加群成员
     */
    @Override
    public void addGroupMember(List<String> members, String groupId, YYIMCallBack callback) {
        groupId = JUMPHelper.processChatGroupId(groupId);
        String userId = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
        MUCInviterPacket packet = new MUCInviterPacket();
        packet.setTo(JUMPHelper.processChatGroupId(groupId));
        List<String> invitees = new ArrayList<>();
        for(String id : members){
            // Invitees are always sent as full ids, whatever form the caller passed.
            invitees.add(JUMPHelper.getFullId(id));
        }
        packet.setInvitees(invitees);
        packet.setFrom(userId);
        try {
            // Blocks for the server's reply. Any exception from the send or the reply is turned
            // into an error code below.
            JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            YYIMLogger.d(e);
            if (callback != null) {
                //错误信息
                if (!TextUtils.isEmpty(e.getMessage()) && (e.getMessage().contains("limit") || e.getMessage().contains("最大人数"))) {
                    callback.onError(5005, "邀请成员超过群组成员数量上限");
                } else {
                    callback.onError(5006, "邀请人失败");
                }
            }
        }
    }

    /**
     * 从群中移除指定群成员
     *
     * @param groupId, 群组id
     * @return 如果删除成功,则返回true
     */
    @Override
    public boolean deleteGroupMember(String groupId, String memberId) {
        boolean ret = true;
        groupId = JUMPHelper.processChatGroupId(groupId);
        memberId = JUMPHelper.getFullId(memberId);
        MUCKickOutMemberPacket packet = new MUCKickOutMemberPacket(groupId, memberId);
        try {
            // A true result means only that the packet was handed to the connection, not that the
            // server removed the member.
            JUMPManager.getInstance().getConnection().sendPacket(packet);
        } catch (Exception e) {
            YYIMLogger.d(e);
            ret = false;
        }
        return ret;
    }

    /**
     * <p>
     * 获取群组的成员列表
     * <p/>
     */
    @Override
    public List<YYChatGroupMember> getGroupMembers(String groupId) {
        List<YYChatGroupMember> result = null;
        if (TextUtils.isEmpty(groupId)) {
            // An empty id returns null rather than an empty list, so callers must handle null here
            // and on any failure below.
            return result;
        }
        groupId = JUMPHelper.processChatGroupId(groupId);
        MUCMemberItemsRequestPacket packet = new MUCMemberItemsRequestPacket(groupId);
        try {
            MUCMemberItemsResultPacket packet1 = (MUCMemberItemsResultPacket) JUMPManager.getInstance().getConnection()
                    .createPacketCollectorAndSend(packet).nextResultOrThrow();
            List<MucMemberItem> items = packet1.getItems();
            result = new ArrayList<>();
            for (MucMemberItem memberItem : items) {
                YYChatGroupMember member = new YYChatGroupMember(memberItem, groupId);
                result.add(member);
                // Each server member is written to the table as soon as it is read.
                YYIMChatDBUtil.insertOrUpdateMember(member,false);
            }
            // Diff step: start from the local ids and remove every id the server returned, so what
            // remains is stale. For example, local {a, b, c} and server {a, c} leave {b}, which is
            // then deleted.
            List<String> memberIds =  queryGroupMemberIds(groupId);
            for(MucMemberItem item : items){
                memberIds.remove(JUMPHelper.getBareId(item.getJid()));
            }
            for(String id :memberIds) {
                YYIMChatDBUtil.deleteMember(id, groupId,false);
            }
            // One notification is sent after all inserts and deletes.
            YYIMDBNotifier.getInstance().notifyMember();
        } catch (Exception e) {
            YYIMLogger.d(TAG, "load GroupMembers faild!" + groupId + " pid:" + packet.getId(), e);
            // Any failure returns null, even if some members were already written to the table
            // above.
            result = null;
        }
        return result;
    }

    /**
     * <p>
     * 获取群组的本地群成员列表
     * <p/>
     */
    @Override
    public List<YYChatGroupMember> queryGroupMembers(String groupId) {
        List<YYChatGroupMember> result = null;
        Cursor cursor = null;
        try {
            final String userId = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
            cursor = YYIMDBHandler.getInstance().query(ChatGroupMemberDBTable.CONTENT_URI, ChatGroupMemberDBTable.ALL_COLUMNS,
                    ChatGroupMemberDBTable.tableColumn("chat_group_id") + "=? and "
                            + ChatGroupMemberDBTable.tableColumn("user_id") + "=?",
                    new String[]{JUMPHelper.getFullId(groupId), userId},
                    ChatGroupMemberDBTable.tableColumn("affiliation") + ","
                            + ChatGroupMemberDBTable.tableColumn("id"));
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(new YYChatGroupMember(cursor));
            }
        } catch (Exception e) {
            YYIMLogger.d(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
