/*
 * Clears MainActivity's static exitPending flag when its timer fires, on the timer's own thread.
 */
package com.zaltatra.milai.ui;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final MainActivity activity;

    ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.exitPending = false;
    }
}
