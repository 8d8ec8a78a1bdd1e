/*
 * Handles taps on the fifth emoji grid, where positions map to emoticon texts from index 95
 * onward. Position 10 deletes from the input instead of adding an emoticon.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class ChatActivityFifthSmileyGridClickListener implements AdapterView.OnItemClickListener {
  final ChatActivity activity;

  ChatActivityFifthSmileyGridClickListener(ChatActivity paramChatActivity) {
    this.activity = paramChatActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
      long paramLong) {
    if (paramInt != 10) {
      // For example, tapping position 3 appends the spans built for mSmileyTexts[98].
      CharSequence localSpannable = SmileyParser.getInstance().addSmileySpans(
          SmileyParser.mSmileyTexts[(paramInt + 95)]);
      activity.contentEditText.append(localSpannable);
      return;
    }
    ChatActivity.deleteString(activity.contentEditText);
  }
}
