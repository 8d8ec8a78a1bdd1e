/*
 * Serves as the cancel button of the delete-comment dialog. It only dismisses the dialog and
 * leaves the comment and the adapter state untouched.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperDeleteCommentCancelListener
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;

  YouthAdaperDeleteCommentCancelListener(YouthAdaper paramYouthAdaper)
  {
    this.adaper = paramYouthAdaper;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
