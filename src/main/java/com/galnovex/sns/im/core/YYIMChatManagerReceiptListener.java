/*
 * Turns message receipts from the connection into message state updates on the chat manager,
 * choosing the state from the receipt's state value.
 */
package com.galnovex.sns.im.core;

import com.galnovex.uap.sns.protocol.packet.message.MessageReceiptsPacket;

import org.jump.ReceiptReceivedListener;

class YYIMChatManagerReceiptListener implements ReceiptReceivedListener {

    final YYIMChatManager manager;

    YYIMChatManagerReceiptListener(YYIMChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceiptReceived(String pid, Integer state, long delay) {
        // Arrival passes state 2 together with the receipt delay; read passes 4 and any other
        // state passes 3, both through access$100 and without a delay.
        if(MessageReceiptsPacket.STATE_ARRIVAL.equals(state)){
            manager.updateMessageState(pid,2,delay);
        }else if(MessageReceiptsPacket.STATE_READED.equals(state)){
            YYIMChatManager.access$100(manager,pid,4);
        }else{
            YYIMChatManager.access$100(manager,pid,3);
        }
    }
}
