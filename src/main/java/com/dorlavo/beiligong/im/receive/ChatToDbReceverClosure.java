package com.dorlavo.beiligong.im.receive;

import com.dorlavo.beiligong.business.VoiceLoadQueueManage;

class ChatToDbReceverClosure implements VoiceLoadQueueManage.loadListener {
    final ChatToDbRecever recever;

    ChatToDbReceverClosure(ChatToDbRecever recever) {
        this.recever = recever;
    }

    @Override
    public void onLoadSuccee(String value) {
    }
}
