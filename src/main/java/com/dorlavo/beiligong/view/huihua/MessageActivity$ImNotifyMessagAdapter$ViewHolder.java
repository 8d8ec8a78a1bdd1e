package com.dorlavo.beiligong.view.huihua;

import android.widget.TextView;

import com.dorlavo.jcom.view.CircleImageView;

class MessageActivity$ImNotifyMessagAdapter$ViewHolder {
  CircleImageView imag;

  TextView tvName;

  TextView tvNum;

  TextView group_fellow_class;

  TextView tv_time;

  final MessageActivity$ImNotifyMessagAdapter adapter;

  MessageActivity$ImNotifyMessagAdapter$ViewHolder(MessageActivity$ImNotifyMessagAdapter adapter) {
    this.adapter = adapter;
  }
}
