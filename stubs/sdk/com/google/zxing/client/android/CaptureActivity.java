// Stand-in for the barcode scanner screen (a camera device, not available here): an Activity with a
// status_view TextView; showCode hands a(String) the text of a code that the launcher or a test shows it.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	public int restarts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		TextView status = new TextView(this);
		status.setId(getResources().getIdentifier("status_view", "id", getPackageName()));
		root.addView(status);
		setContentView(root);
	}

	/** The camera saw a code with this text. */
	public void showCode(String text) {
		a(text);
	}

	/** Handles a decoded text; true when it was used. */
	public boolean a(String text) {
		return false;
	}

	/** Restarts the preview after the given delay: counted only, there is no camera. */
	public void a(long delayMillis) {
		restarts++;
	}
}
