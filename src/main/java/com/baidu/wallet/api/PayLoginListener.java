/*
 * Login callback for a payment that was waiting on login: on success it starts the saved payment,
 * and on failure it reports code -5 to the pay callback.
 */
package com.baidu.wallet.api;

import android.app.Activity;
import android.util.Log;

import com.baidu.android.pay.PayCallBack;
import com.baidu.paysdk.api.BaiduPay;

import java.util.HashMap;
import java.util.Map;

class PayLoginListener implements ILoginBackListener {
    final private Activity activity;
    final private String orderInfo;
    final private PayCallBack payCallback;
    final BaiduWallet wallet;

    PayLoginListener(BaiduWallet wallet, Activity activity, String orderInfo, PayCallBack payCallback) {
        this.wallet = wallet;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.payCallback = payCallback;
    }

    @Override
    public void onSuccess(int loginType, String accessToken) {
        Map uinfo = new HashMap();
        Log.d("BaiduWallet", "loginType=" + loginType);
        // The pay call gets a new map, with the login type as a string under "userType" and the
        // token under "tokenValue"; the extInfo given to doPay is not carried here.
        uinfo.put("userType", "" + loginType);
        uinfo.put("tokenValue", accessToken);
        Log.d("xl", "login SUCCES~ goto MyBankCardActivity");
        if (wallet.baiduPay == null) {
            wallet.baiduPay = BaiduPay.getInstance();
        }
        wallet.baiduPay.doPay(activity, orderInfo, payCallback, uinfo);

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (payCallback != null) {
            payCallback.onPayResult(-5, "");
        }
    }
}
