/*
 * Positive-button handler of the username-change dialog. It dismisses the dialog, then calls the
 * activity's request to submit the new name.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

class UserNameConfirmListener implements DialogInterface.OnClickListener
{

    final UserNameChangeActivity activity;

    UserNameConfirmListener(UserNameChangeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
        activity.request();
        
    }
}
