/*
 * Negative-button handler for the username-change confirmation dialog. It only dismisses the
 * dialog, so no request is sent.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

class UserNameCancelListener implements DialogInterface.OnClickListener
{

    final UserNameChangeActivity activity;

    UserNameCancelListener(UserNameChangeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
        
    }
}
