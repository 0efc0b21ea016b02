/*
 * Abstract base for screens that receive a UnionPay result in onActivityResult and report it in an
 * alert dialog. In onCreate it stores itself as context and creates a Handler that uses itself as
 * the callback. It implements Handler.Callback and Runnable but does not define their methods, so
 * subclasses must supply them.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class ActUnionPay extends Activity  implements Handler.Callback,Runnable{

	Context context = null;
	private final String payMode = "01";
	int payStatus = 0;
	private Handler handler = null;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A Handler built with a callback on the main thread delivers its messages to this
		// activity's handleMessage on that thread.
		handler = new Handler(this);
	}
	
	//处理银联支付结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No dialog is shown when no data intent comes back.
		if (data == null) {
			return;
		}
		String message = "";
		// Results are compared ignoring case; a value other than success, fail or cancel leaves
		// the message empty, but the dialog is still shown.
		String result = data.getExtras().getString("pay_result");
		if (result.equalsIgnoreCase("success")) {
			message = "支付成功！";
		} else if (result.equalsIgnoreCase("fail")) {
			message = "支付失败！";
		} else if (result.equalsIgnoreCase("cancel")) {
			message = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(message);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DismissListener(this));
		builder.create().show();
	}

	private final View.OnClickListener dialogClickListener = new UnionPayClickListener(this);

}
