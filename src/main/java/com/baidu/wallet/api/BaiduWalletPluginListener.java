/*
 * Host hook that launches the wallet's temporary activity from an intent.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.content.Intent;

public interface BaiduWalletPluginListener {

    void startTempActivity(Context context, Intent intent);
}
