/*
 * Handles the group chat's handler messages. Message 0 is a one-second countdown that ends the
 * recording. Message 1 polls the recorder's loudness every 30 ms to pick a level frame. Message 2
 * only refreshes the group adapter. Messages 0 and 1 repost themselves and share the activity's
 * lastTime, isCancel, isStopRecorder and isOutTime fields.
 */
package com.dorlavo.beiligong.view.huihua;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlavo.beiligong.R;

class GroupChatActivityRecordHandlerCallback implements Handler.Callback {

    final GroupChatActivity activity;

    GroupChatActivityRecordHandlerCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // lastTime counts the seconds remaining. A value of 0 posts one more tick without
                // showing text, and that tick's decrement takes it below zero.
                if (activity.lastTime >= 0) {
                    if (activity.lastTime > 0) {
                        if (activity.toastTv.getVisibility() == View.GONE) {
                            activity.toastTv.setVisibility(View.VISIBLE);
                        }
                        // Shows the seconds left, then post-decrements, so 3 is shown and 2 is
                        // left.
                        activity.toastTv.setText("\u8fd8\u5269\u4e0b" + activity.lastTime-- + "\u79d2\u949f");
                    } else {
                        activity.lastTime--;
                    }
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                }

                // Once lastTime is -1, this removes both pending messages, including the tick just
                // posted. It resets lastTime to 10 for the next recording, stops the recorder
                // unless it is already stopped, and clears both flags.
                if (activity.lastTime < 0) {
                    activity.isOutTime = true;
                    activity.toastTv.setVisibility(View.GONE);
                    activity.record_tipIv.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(0);
                    activity.handler.removeMessages(1);
                    activity.lastTime = 10;

                    if (!activity.isStopRecorder) {
                        activity.record.stopRecorder(activity.isCancel);
                    }

                    activity.isCancel = false;
                    activity.isStopRecorder = false;
                }
                break;

            case 1:

                if (Record.mediaRecorder != null) {
                    if (!activity.isCancel) {
                        // getMaxAmplitude is 0 to 32767, giving a level from 0 to 9. For example,
                        // 22000 gives 220000/32768 = 6, which picks record_animate_4. A level of 9
                        // keeps the current frame.
                        int db = Record.mediaRecorder.getMaxAmplitude() * 10/ 32768;

                        if (db <= 0) {
                            activity.record_tipIv.setImageResource(R.drawable.record_animate_1);
                        } else if (db < 3) {
                            activity.record_tipIv.setImageResource(R.drawable.record_animate_2);
                        } else if (db < 5) {
                            activity.record_tipIv.setImageResource(R.drawable.record_animate_3);
                        } else if (db < 7) {
                            activity.record_tipIv.setImageResource(R.drawable.record_animate_4);
                        } else if (db < 8) {
                            activity.record_tipIv.setImageResource(R.drawable.record_animate_5);
                        } else if (db < 9) {
                            activity.record_tipIv.setImageResource(R.drawable.record_animate_6);
                        }
                    }

                    // Keeps polling every 30 ms while Record.mediaRecorder is non-null, including
                    // while cancelling.
                    activity.handler.sendEmptyMessageDelayed(1, 30);
                }
                break;
            case 2:
                activity.iGroupChatAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }
}
