/*
 * Calls the wallet plugin serves without UI: init and the three queries report through callbacks,
 * while getWalletServiceList returns its value directly as a long.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.UserInfoQueryListener;

import java.util.Map;

public interface BaiduWalletPluginInterface {

    long getWalletServiceList(Context context);

    void init(Context context, Map initParam, InitCallBack initCallBack);

    void getWaitingRecvCount(Context context, UserInfoQueryListener listener);

    void hasNewBalance(Context context, BaiduWalletPluginManagerProxy.IHasBalanceCallback callback);

    void getBindCardAmount(Context context, UserInfoQueryListener listener);
}
