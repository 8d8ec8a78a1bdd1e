/*
 * Handles taps on the fifth smiley page of the group chat. This page's delete cell is at position
 * 10, not 23. Any other cell p appends smiley text p + 95.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class GroupChatActivityFifthSmileyGridClickListener implements AdapterView.OnItemClickListener {

    final GroupChatActivity activity;

    GroupChatActivityFifthSmileyGridClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // For example, cell 3 maps to mSmileyTexts[98]. Pages one to four cover indices 0 to 94,
        // in steps of 23 after the first.
        if (position != 10) {
            CharSequence smiley = SmileyParser.getInstance()
                    .addSmileySpans(SmileyParser.mSmileyTexts[position + 95]);
            activity.contentEditText.append(smiley);
        } else {
            ChatActivity.deleteString(activity.contentEditText);
        }
    }
}
