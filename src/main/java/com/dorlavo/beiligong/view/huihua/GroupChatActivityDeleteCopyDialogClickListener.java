/*
 * Acts on the long-press dialog for a group message. Choice 0 removes the message from the list,
 * the view and the database. Choice 1 copies its text to the clipboard. The dialog is dismissed
 * for every choice, including unlisted indices.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;

class GroupChatActivityDeleteCopyDialogClickListener implements DialogInterface.OnClickListener {

    private final ChatEntity chatEntity;
    final GroupChatActivity activity;

    GroupChatActivityDeleteCopyDialogClickListener(GroupChatActivity activity, ChatEntity chatEntity) {
        this.activity = activity;
        this.chatEntity = chatEntity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:// 删除
                // The position is read before removal so the list can reselect near where the
                // message was.
                int position = chatEntity.getPosition();
                activity.chatList.remove(chatEntity);
                activity.iGroupChatAdapter.notifyDataSetChanged();
                activity.chatListView.setSelection(activity.chatList == null ? 0
                        : position);
                // Both database calls use the same entity: one deletes the talk row for this chat
                // type, and the other updates the message record with code 4.
                Facade4db.deleteSingleTalk(activity.type, chatEntity);
                Facade4db.updateMsg(4, chatEntity);

                break;

            case 1:
                // Uses the text-only android.text.ClipboardManager, so only getContent() as plain
                // text is copied.
                ClipboardManager cm = (ClipboardManager) activity
                        .getSystemService(activity.CLIPBOARD_SERVICE);
                cm.setText(chatEntity.getContent());
                break;
        }

        dialog.dismiss();
    }

}
