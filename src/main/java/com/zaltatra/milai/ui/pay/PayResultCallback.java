/*
 * Receives the Baidu wallet PayCallBack result, logs the code and description, and forwards both
 * unchanged to ActPayTicketPay.onPayResult; isHideLoadingDialog answers false.
 */
package com.zaltatra.milai.ui.pay;

import android.util.Log;

import com.baidu.android.pay.PayCallBack;

/**
 * 百度钱包支付的监听事件
 */
class PayResultCallback implements PayCallBack {
    final ActPayTicketPay payActivity;

    PayResultCallback(ActPayTicketPay payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onPayResult(int resultCode, String desc) {
        Log.d("alipay-base", "rsult=" + resultCode + "#desc=" + desc);
        payActivity.onPayResult(resultCode, desc);

    }

    @Override
    public boolean isHideLoadingDialog() {
        return false;
    }
}
