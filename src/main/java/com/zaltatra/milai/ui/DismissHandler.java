/*
 * Handler that finishes the success dialog activity on a message whose what is 1, which
 * DismissTimerTask sends; other codes are ignored.
 */
package com.zaltatra.milai.ui;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	
	final ActSuccessDialog successDialog;
	
	DismissHandler(ActSuccessDialog dialog) {
		this.successDialog = dialog;
	}
	
    @Override
    public void handleMessage (Message msg) {
        switch (msg.what) {
        case 1:
        	successDialog.finish();
            break;
        default:
        	break;
        }
        super.handleMessage(msg);
    }
}
