/*
 * Handles taps on the first emoji grid. Position 23 calls ChatActivity.deleteString on the input,
 * and any other position p appends the emoticon for mSmileyTexts[p], with no offset.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class ChatActivityFirstSmileyGridClickListener implements AdapterView.OnItemClickListener {
  final ChatActivity activity;

  ChatActivityFirstSmileyGridClickListener(ChatActivity paramChatActivity) {
    this.activity = paramChatActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
      long paramLong) {
    if (paramInt == 23) {
      ChatActivity.deleteString(activity.contentEditText);
      return;
    }
    // addSmileySpans turns the emoticon text into spans before it is appended.
    CharSequence localSpannable = SmileyParser.getInstance().addSmileySpans(
        SmileyParser.mSmileyTexts[paramInt]);
    activity.contentEditText.append(localSpannable);
  }
}
