/*
 * Takes a bitmap picked from the gallery, builds a chat entity with send_Imag and the current
 * time, and sends it with sendMessage_PNG. A null bitmap is dropped and nothing is sent.
 */
package com.dorlavo.beiligong.view.huihua;

import android.graphics.Bitmap;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.utils.PhotoUtil.PhotoCallback;

class GroupChatActivityGalleryPhotoCallback implements PhotoCallback {

    final GroupChatActivity activity;

    GroupChatActivityGalleryPhotoCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void obtainBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ChatEntity chatEntity = activity.send_Imag(activity.getTime(),
                    bitmap);
            activity.sendMessage_PNG(chatEntity);
        }
    }
}
