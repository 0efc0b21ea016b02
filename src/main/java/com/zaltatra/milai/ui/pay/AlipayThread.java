/*
 * Runs one Alipay payment on a worker thread and posts the raw result string to the paying
 * activity's handler as message code 1. That is the code PayResultHandler parses as an Alipay
 * result.
 */
package com.zaltatra.milai.ui.pay;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class AlipayThread extends Thread {
	final AlipayOrderTask task;
	
	final String orderInfo;
	
	AlipayThread(AlipayOrderTask task, String orderInfo){
		this.task = task;
		this.orderInfo = orderInfo;
	}
	
	public void run() {
		// 构造 AliPay 对象
		AliPay alipay = new AliPay(task.pay, task.pay.handler);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Log.i("alipay-base", "result = " + result);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		task.pay.handler.sendMessage(msg);
	}
}
