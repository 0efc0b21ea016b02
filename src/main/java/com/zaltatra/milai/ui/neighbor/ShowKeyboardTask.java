/*
 * Timer task that brings up the soft keyboard for one edit text. It asks the input method manager
 * to show input for that field, then toggles the keyboard with the forced flag.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{
  Context mContext;
  EditText et;

  ShowKeyboardTask(Context context, EditText editText)
  {
    this.mContext = context;
    this.et = editText;
  }
  @Override
  public void run() {
    // This runs on the Timer's own thread, not the main thread.
    InputMethodManager im = (InputMethodManager)this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    im.showSoftInput(this.et, InputMethodManager.SHOW_FORCED);
    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
}
