package com.zaltatra.milai.ui;

import android.content.DialogInterface;

/**
 * Clears shakeBusy when the dialog closes, so ShakeHandler accepts the next shake.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.shakeBusy = false;
    }
}
