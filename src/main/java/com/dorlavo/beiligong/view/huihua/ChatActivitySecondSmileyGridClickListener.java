/*
 * Handles taps on the second smiley page of the one-to-one chat. Cell 23 deletes from the input.
 * Any other cell p appends smiley text p + 23 as a span.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class ChatActivitySecondSmileyGridClickListener implements AdapterView.OnItemClickListener {
  final ChatActivity activity;

  ChatActivitySecondSmileyGridClickListener(ChatActivity paramChatActivity) {
    this.activity = paramChatActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
      long paramLong) {
    // For example, cell 0 maps to mSmileyTexts[23], the first entry after the 23 shown on page
    // one.
    if (paramInt != 23) {
      CharSequence localSpannable = SmileyParser.getInstance().addSmileySpans(
          SmileyParser.mSmileyTexts[(paramInt + 23)]);
      activity.contentEditText.append(localSpannable);
    }
    if (paramInt == 23)
      ChatActivity.deleteString(activity.contentEditText);
  }
}
