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
    // "input_method" is Context.INPUT_METHOD_SERVICE. Flag 2 is SHOW_FORCED and 1 is
    // HIDE_IMPLICIT_ONLY.
    InputMethodManager im = (InputMethodManager)this.mContext.getSystemService("input_method");
    im.showSoftInput(this.et, 2);
    im.toggleSoftInput(2, 1);
  }
}
