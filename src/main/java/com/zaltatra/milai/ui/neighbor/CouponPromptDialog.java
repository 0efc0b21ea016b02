package com.zaltatra.milai.ui.neighbor;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Prompt shown when a grab is refused. Closing it either way clears the map activity's grabbing
 * flag.
 */
class CouponPromptDialog extends MyDialogUtil
{
  final GrabCouponTask grabTask;

  CouponPromptDialog(GrabCouponTask grabTask, Context context)
  {
    super(context);
    this.grabTask = grabTask;
  }

  @Override
  public void onConfirm()
  {
    grabTask.mapActivity.grabbing = false;
  }

  @Override
  public void onCancel()
  {
    grabTask.mapActivity.grabbing = false;
  }
}
