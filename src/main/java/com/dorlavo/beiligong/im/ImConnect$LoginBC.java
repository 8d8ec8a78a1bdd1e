package com.dorlavo.beiligong.im;

import android.content.Context;

import com.dorlavo.beiligong.im.receive.ImBroadcastReceiver;

import unnamed.MessageBody;
import unnamed.Logger2;

class ImConnect$LoginBC extends ImBroadcastReceiver {
    final ImConnect this$0;

    ImConnect$LoginBC(final ImConnect connect) {
        super();
        this$0 = connect;
    }

    @Override
    public void onError(final Context context, final Donsonim$RspHeader rspHeader) {
        Logger2.warnWithTag("im_心跳", String.valueOf(rspHeader.getCmd()) + "失败!");
        switch (rspHeader.getCmd()) {
            default: {
                break;
            }
            case CMD_HEARTBEAT: {
                Logger2.warnWithTag("im_心跳", "心跳回包失败!");
                this$0.reStartConnect();
                break;
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Donsonim$RspHeader rspHeader, final MessageBody body) {
        switch (rspHeader.getCmd()) {
            default: {
                break;
            }
            case CMD_LOGIN: {
                Logger2.debugWithTag("im_心跳", "登陆成功!");
                this$0.startHeartBeat();
                break;
            }
            case CMD_HEARTBEAT: {
                Logger2.infoWithTag("im_心跳", "心跳回包正常!");
                break;
            }
        }
    }
}
