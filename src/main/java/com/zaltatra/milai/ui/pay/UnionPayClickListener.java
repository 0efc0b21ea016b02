package com.zaltatra.milai.ui.pay;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

/**
 * Starts a UnionPay payment on the ActUnionPay screen. The tapped view's tag must be an Integer,
 * which becomes payStatus before a thread running the activity is started under a progress dialog.
 */
class UnionPayClickListener implements View.OnClickListener {

	final ActUnionPay activity;
	
	UnionPayClickListener(ActUnionPay act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Log.e("PayDemo", " " + v.getTag());
		activity.payStatus = (Integer)v.getTag();
        activity.progressDialog = ProgressDialog.show(activity.context, 
                "", "", true);
        new Thread(activity).start();
    }
}
