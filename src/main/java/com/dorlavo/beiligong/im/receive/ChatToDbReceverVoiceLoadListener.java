/*
 * Voice-download callback created for a receiver, which it keeps a reference to.
 */
package com.dorlavo.beiligong.im.receive;

import com.dorlavo.beiligong.business.VoiceLoadQueueManage;

class ChatToDbReceverVoiceLoadListener implements VoiceLoadQueueManage.loadListener {
    /**
     * The receiver that created this listener, set once in the constructor.
     */
    final ChatToDbRecever recever;

    ChatToDbReceverVoiceLoadListener(ChatToDbRecever recever) {
        this.recever = recever;
    }

    @Override
    public void onLoadSuccee(String value) {
    }
}
