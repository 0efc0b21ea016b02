/*
 * Runs on the timer's thread and sends a what=1 message to the dialog's dismissHandler, which then
 * finishes the dialog.
 */
package com.zaltatra.milai.ui;

import android.os.Message;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {
	
	final ActSuccessDialog successDialog;
	
	DismissTimerTask(ActSuccessDialog dialog) {
		this.successDialog = dialog;
	}

    @Override
    public void run() {
        Message message = new Message ();
        message.what = 1;
        successDialog.dismissHandler.sendMessage(message);
    }
}
