/*
 * Short-lived success popup: the "type" extra picks the message, and a tap on the dialog area
 * closes it. The timer and its task are fields, so onDestroy can stop them.
 */
package com.zaltatra.milai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.zaltatra.milai.R;

import java.util.Timer;
import java.util.TimerTask;

public class ActSuccessDialog extends Activity {

	Timer timer = new Timer();
	TimerTask closeTask = new DismissTimerTask(this);
	final Handler dismissHandler= new DismissHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_success_dialog);
		TextView tvContent = (TextView)this.findViewById(R.id.tv_content);
		
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", -1);
		// 1 means like, 2 share and 3 dinner. A missing extra gives -1, and any other value leaves
		// the layout's own text.
		if(type == 1){
			tvContent.setText(getString(R.string.success_like));
		}
		else if(type == 2){
			tvContent.setText(getString(R.string.success_share));
		}
		else if(type == 3){
			tvContent.setText(getString(R.string.success_dinner));
		}
		findViewById(R.id.ll_dialog).setOnClickListener(new DialogCloseListener(this) );
		// DismissTimerTask runs once after 1000 ms on the Timer's own thread. A TimerTask can be
		// scheduled only once.
		timer.schedule(closeTask, 1000);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops the pending close task if the activity is destroyed first,
		// and it ends the Timer's thread.
		timer.cancel();
	}
	
}
