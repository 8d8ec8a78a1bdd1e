/*
 * Tracks the send progress of an outgoing chat entry as a step number saved in the database, and
 * decides when and how to retry it. Each in* method sets the step for the stage being started: 1
 * before an upload or a plain IM send, and 2 before the IM call that follows an upload. onSuccee
 * sets the step to 0. Every change is written through Facade4db.writeTalk with a table code taken
 * from the chat type. isShowResend flags entries still pending after 15 seconds. resend restamps
 * such an entry and calls back into IChat4Resend for the stage that matches its step.
 */
package com.dorlavo.beiligong.im.resend;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;

/**
 * 重发消息助手
 * 发消息步骤:
 * 1、存入数据库 (nStep = 1)
 * 2、上传图片 (nStep = 1)
 * 3、IM通讯 (nStep = 2)
 * 4、IM返回 (nStep = 0)
 */
public final class ResendChatHelper {
    public enum ChatType {
        friend, group, taolunzu
    }

    private ChatType chatType;

    public ResendChatHelper(ChatType type) {
        this.chatType = type;
    }

    /**
     * Maps friend to 0 and group to 1; taolunzu, or a null chatType, falls through to 2.
     */
    private void saveChatEntity(ChatEntity chatEntity) {
        int nType;

        if (chatType == ChatType.friend) {
            nType = 0;
        } else if (chatType == ChatType.group) {
            nType = 1;
        } else {
            nType = 2;
        }

        Facade4db.writeTalk(nType, chatEntity);
    }

    public final void inSendMessage_Im(ChatEntity chatEntity) {
        chatEntity.setStep(1);
        saveChatEntity(chatEntity);
    }

    public final void inSendMessage_PNG(ChatEntity chatEntity) {
        chatEntity.setStep(1);
        saveChatEntity(chatEntity);
    }

    public final void inSendMessage_PNG_IM(ChatEntity chatEntity) {
        chatEntity.setStep(2);
        saveChatEntity(chatEntity);
    }

    public final void inSendVoice_im(ChatEntity chatEntity) {
        chatEntity.setStep(2);
        saveChatEntity(chatEntity);
    }

    public final void inUpLoadVoice(ChatEntity chatEntity) {
        chatEntity.setStep(1);
        saveChatEntity(chatEntity);
    }

    public final boolean isShowResend(ChatEntity myEntity) {
        // A step of 0 or less means the send has completed, so no resend is offered.
        if (myEntity.getStep() <= 0) {
            return false;
        }
        long time = System.currentTimeMillis();
        // 超过15秒没返回,算丢包
        if (time - myEntity.getTimestamp() > 15 * 1000) {
            return true;
        }
        return false;
    }

    public final void onSuccee(ChatEntity myEntity) {
        myEntity.setStep(0);
        saveChatEntity(myEntity);
    }

    public final void resend(IChat4Resend chat4Resend, ChatEntity chatEntity) {
        if (chatEntity != null) {
            // 重置时间
            chatEntity.setTimestamp(System.currentTimeMillis());
            // Saved before the callback, so the new timestamp keeps isShowResend false for another
            // 15 seconds.
            saveChatEntity(chatEntity);
            if (chatEntity.isImag()) {
                // Step 2 means the upload is already done, so only the IM call is repeated;
                // otherwise the image is sent again from the start.
                if (chatEntity.getStep() == 2) {
                    chat4Resend.sendMessage_PNG_IM(chatEntity);
                } else {
                    chat4Resend.sendMessage_PNG(chatEntity);
                }
            } else if (chatEntity.isVoice()) {
                if (chatEntity.getStep() == 2) {
                    chat4Resend.sendVoice_im(chatEntity);
                } else {
                    chat4Resend.upLoadVoice(chatEntity);
                }
            } else {
                chat4Resend.sendMessage_Im(chatEntity);
            }
        }
    }

}
