/*
 * Handles taps on the first smiley page of the group chat. Cell 23 deletes from the input. Any
 * other cell appends the smiley text at the same index, with no offset.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class GroupChatActivityFirstSmileyGridClickListener implements AdapterView.OnItemClickListener {

    final GroupChatActivity activity;

    GroupChatActivityFirstSmileyGridClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 23) {
            ChatActivity.deleteString(activity.contentEditText);

        } else {
            // For example, cell 0 maps to mSmileyTexts[0]. Later pages add 23, 46, 72 and 95.
            CharSequence smiley = SmileyParser.getInstance()
                    .addSmileySpans(SmileyParser.mSmileyTexts[position]);

            activity.contentEditText.append(smiley);
        }
    }
}
