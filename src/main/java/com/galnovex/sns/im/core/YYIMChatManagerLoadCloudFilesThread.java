/*
 * Syncs one cloud-disk folder listing from the server into the local database on a background
 * thread. It sends a listing request carrying the folder's stored modify date. Every returned file
 * and folder is upserted and struck from a list of rows already stored under the result's folder
 * id. The folder's modify date is then set to the server timestamp. When the result code is 200,
 * the rows left in that list are deleted. For the public owner, the result's admin value also
 * updates the manager mark in settings.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;

import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentRequestPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentResultPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.DirectoryItem;

import java.util.Iterator;
import java.util.List;

class YYIMChatManagerLoadCloudFilesThread extends Thread {
    final YYIMChatManager chatManager;
    final String dirId;
    final String owner;

    YYIMChatManagerLoadCloudFilesThread(YYIMChatManager chatManager, String dirId, String owner) {
        this.chatManager = chatManager;
        this.dirId = dirId;
        this.owner = owner;
    }

    public void run() {
        try {
            YYCloudFile dirfile = YYIMChatDBUtil.queryCloudFile(this.dirId, this.owner);
            // When there is no local row for the folder, ts 0 is sent.
            long modifyDate = dirfile == null ? 0 : dirfile.getModifyDate();
            AttachmentRequestPacket attachmentRequestPacket = new AttachmentRequestPacket(0, 1000, JUMPHelper.getCloudDiskOwner(this.owner));
            attachmentRequestPacket.setTs(modifyDate);
            attachmentRequestPacket.setDirId(this.dirId);
            AttachmentResultPacket att = (AttachmentResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(attachmentRequestPacket).nextResultOrThrow();
            // local copies not matched by the server result are removed afterwards
            List<YYCloudFile> dbfileList = YYIMChatDBUtil.queryCloudFiles(att.getDirId() == null ? "" : att.getDirId(), this.owner);
            YYCloudFile file;
            YYCloudFile yyCloudFile;
            if (this.owner.equals("cloud_disk_pub_owner")) {
                // The server's admin value, or 0 when absent, is stored in settings as the
                // public-manager mark for the current session user.
                this.chatManager.getYmSettings().setCloudDiskPublicManagerMark(att.getAdmin() == null ? 0 : att.getAdmin(), YYIMSessionManager.getInstance().getUserId());
            }

            if (att.getAttachs() != null) {
                Iterator it = att.getAttachs().iterator();
                while (it.hasNext()) {
                    int index;
                    AttachmentItem attachmentItem = (AttachmentItem) it.next();
                    // Each file is upserted before matching, so entries present both in the result
                    // and locally are refreshed rather than deleted.
                    file = new YYCloudFile(att.getDirId(), att.getOwner(), attachmentItem);
                    YYIMChatDBUtil.insertOrUpdateCloudFile(file);
                    for (index = 0; index < dbfileList.size(); index++) {
                        yyCloudFile = dbfileList.get(index);
                        // A local row matches when id, parent folder and parent owner are all
                        // equal; only the first match is removed, and the break ends the scan
                        // right after the removal shifts later indexes.
                        if (yyCloudFile.getId().equals(file.getId())
                                && yyCloudFile.getParentDirId().equals(file.getParentDirId())
                                && yyCloudFile.getParentOwner().equals(file.getParentOwner())) {
                            dbfileList.remove(index);
                            break;
                        }

                    }
                }
            }
            if (att.getDirs() != null) {
                Iterator iterator2 = att.getDirs().iterator();
                while (iterator2.hasNext()) {
                    DirectoryItem directoryItem = (DirectoryItem) iterator2.next();
                    // Directory entries take the result's ts, or 0 when it is null, as their
                    // modify date.
                    file = new YYCloudFile(att.getTs() == null ? 0 : att.getTs(), att.getDirId(), att.getOwner(), directoryItem);
                    YYIMChatDBUtil.insertOrUpdateCloudFile(file);
                    for (int i = 0; i < dbfileList.size(); i++) {
                        yyCloudFile = dbfileList.get(i);
                        if (yyCloudFile.getId().equals(file.getId())
                                && yyCloudFile.getParentDirId().equals(file.getParentDirId())
                                && yyCloudFile.getParentOwner().equals(file.getParentOwner())) {
                            dbfileList.remove(i);
                            break;
                        }
                    }
                }
            }
            ContentValues contentValues = new ContentValues();
            // The folder timestamp is written whatever the result code is.
            contentValues.put(YYCloudFile.MODIFY_DATE, att.getTs());
            YYIMChatDBUtil.updateCloudDirFile(this.dirId, this.owner, contentValues);
            // Example: local rows A, B and C with a result listing A and C leave only B in the
            // list, so B is deleted; with any other code nothing is removed.
            if (att.getCode() == 200) {
                for (YYCloudFile f : dbfileList) {
                    YYIMChatDBUtil.deleteCloudFile(f.getId(), f.getParentDirId(), f.getParentOwner());
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed request, is only logged, because this thread has no
            // callback to report to.
            YYIMLogger.d("YYIMChatManager", "getCloudFile", e);
        }
    }
}
