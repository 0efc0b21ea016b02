package com.zaltatra.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltatra.milai.R;

/**
 * A spinner with a message; the message line is hidden when it is empty.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context ctx, String message) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.core_progress_dialog);
		setCanceledOnTouchOutside(false);
		TextView msgView = (TextView) findViewById(R.id.core_progress_msg);
		msgView.setText(message);
		msgView.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
