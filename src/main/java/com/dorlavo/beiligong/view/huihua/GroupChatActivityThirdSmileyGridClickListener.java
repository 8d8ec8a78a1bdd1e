/*
 * Handles taps on the third smiley page of the group chat. Cell 23 deletes from the input. Any
 * other cell p appends smiley text p + 46, so cell 0 gives mSmileyTexts[46].
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.AdapterView;

class GroupChatActivityThirdSmileyGridClickListener implements AdapterView.OnItemClickListener {

    final GroupChatActivity activity;

    GroupChatActivityThirdSmileyGridClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position != 23) {
            CharSequence smiley = SmileyParser.getInstance()
                    .addSmileySpans(SmileyParser.mSmileyTexts[position + 46]);
            activity.contentEditText.append(smiley);
        } else {
            ChatActivity.deleteString(activity.contentEditText);
        }
    }
}
