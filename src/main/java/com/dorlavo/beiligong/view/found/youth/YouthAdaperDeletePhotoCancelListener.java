/*
 * Serves as the cancel button of the delete-photo dialog. It only dismisses the dialog, and the
 * entry stays in place.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperDeletePhotoCancelListener
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;

  YouthAdaperDeletePhotoCancelListener(YouthAdaper paramYouthAdaper)
  {
    this.adaper = paramYouthAdaper;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
