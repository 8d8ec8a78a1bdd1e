/*
 * Handles taps on the second smiley page of the group chat. Cell 23 deletes from the input. Any
 * other cell p appends smiley text p + 23, so cell 0 gives mSmileyTexts[23].
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class GroupChatActivitySecondSmileyGridClickListener implements AdapterView.OnItemClickListener {

    final GroupChatActivity activity;

    GroupChatActivitySecondSmileyGridClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position != 23) {
            CharSequence smiley = SmileyParser.getInstance()
                    .addSmileySpans(SmileyParser.mSmileyTexts[position + 23]);

            activity.contentEditText.append(smiley);
        } else {
            ChatActivity.deleteString(activity.contentEditText);
        }
    }
}
