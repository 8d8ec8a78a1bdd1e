/*
 * Toggles the soft keyboard and gives focus to the adapter's comment input. Because it is a
 * Runnable, it can be posted to run after the input has been made visible.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.inputmethod.InputMethodManager;

class YouthAdaperShowKeyboardRunnable
  implements Runnable
{
  final YouthAdaper adaper;

  YouthAdaperShowKeyboardRunnable(YouthAdaper paramYouthAdaper)
  {
    this.adaper = paramYouthAdaper;
  }

  @Override
  public void run()
  {
    ((InputMethodManager) this.adaper.icontext.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    // The input is made focusable first, because requestFocus has no effect on a view that cannot
    // take focus.
    this.adaper.contentEditText.setFocusable(true);
    this.adaper.contentEditText.requestFocus();
  }
}
