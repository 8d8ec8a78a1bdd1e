/*
 * Callback contract that ResendChatHelper.resend uses to re-run the send stage of a chat entry,
 * chosen by the entry's kind and stored step.
 */
package com.dorlavo.beiligong.im.resend;

import com.dorlavo.beiligong.ChatEntity;

public interface IChat4Resend {
    ResendChatHelper getResendChatHelper();

    void sendMessage_Im(ChatEntity entity);
    void sendMessage_PNG(ChatEntity entity);// 发送图片
    void sendMessage_PNG_IM(ChatEntity entity);// 发送IM
    void sendVoice_im(ChatEntity entity);
    void upLoadVoice(ChatEntity entity);
}
