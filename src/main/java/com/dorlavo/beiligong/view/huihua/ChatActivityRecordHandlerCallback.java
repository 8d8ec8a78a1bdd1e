/*
 * Drives the voice-record UI on the chat activity's handler. Message 1 polls the recorder's
 * loudness to choose a level image. Message 0 is the one-second countdown that ends a recording.
 * Each message reposts itself until it is stopped, and both share the activity's lastTime,
 * isCancel, isStopRecorder and isOutTime fields.
 */
package com.dorlavo.beiligong.view.huihua;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlavo.beiligong.R;

class ChatActivityRecordHandlerCallback implements Handler.Callback {
  final ChatActivity activity;

  ChatActivityRecordHandlerCallback(ChatActivity paramChatActivity) {
    this.activity = paramChatActivity;
  }

  @Override
  public boolean handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
      default:
        return false;
      case 1:
        if (Record.mediaRecorder != null) {
          if (!activity.isCancel) {
            // getMaxAmplitude gives 0 to 32767, so this is a level from 0 to 9. For example, 16384
            // gives 163840/32768 = 5, which picks anniu_5. A level of 9 matches no branch and
            // leaves the current image as it is.
            int i = 10 * Record.mediaRecorder.getMaxAmplitude() / 32768;
            if (i <= 0) {
              activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_2);
            } else if (i < 3) {
              activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_3);
            } else if (i < 5) {
              activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_4);
            } else if (i < 7) {
              activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_5);
            } else if (i < 8) {
              activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_6);
            } else if (i < 9) {
              activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_7);
            }
          }
          // Polls every 10 ms for as long as Record.mediaRecorder is non-null, even while
          // cancelling.
          activity.handler.sendEmptyMessageDelayed(1, 10L);
        }
        return false;
      case 0:
        if (activity.lastTime >= 0) {
          if (activity.lastTime > 0) {
            // 8 is the value of View.GONE.
            if (activity.toastTv.getVisibility() == 8)
              activity.toastTv.setVisibility(View.VISIBLE);
            // Shows the seconds left and then decrements, so a value of 3 is shown and 2 is left
            // for the next tick.
            activity.toastTv.setText("还剩下" + activity.lastTime--
                + "秒钟");
          } else {
            activity.lastTime--;
          }
          activity.handler.sendEmptyMessageDelayed(0, 1000L);
        }
        // After the 0 tick, lastTime drops to -1. Removing message 0 here also drops the tick
        // posted just above. lastTime goes back to 10 for the next recording, and the recorder is
        // stopped unless it was already stopped.
        if (activity.lastTime < 0) {
          activity.isOutTime = true;
          activity.toastTv.setVisibility(View.GONE);
          activity.record_tipIv.setVisibility(View.INVISIBLE);
          activity.handler.removeMessages(0);
          activity.handler.removeMessages(1);
          activity.lastTime = 10;
          if (!activity.isStopRecorder)
            activity.record.stopRecorder(activity.isCancel);
          activity.isCancel = false;
          activity.isStopRecorder = false;
        }
      }
    return false;
  }
}
