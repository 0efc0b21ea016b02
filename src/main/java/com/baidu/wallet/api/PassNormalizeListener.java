/*
 * Callback that initWallet registers along with an explicit listener. It logs the event, passes
 * each login-change result to the wallet's current listener and returns false.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

class PassNormalizeListener implements PassUtil.IPassNormalize {
	final BaiduWallet wallet;

	PassNormalizeListener(BaiduWallet wallet) {
		this.wallet = wallet;
	}

	@Override
	public boolean onNormalize(Context context, int requestCode, Map result) {

		LogUtil.logd("onNormalize ");

		if (wallet.walletListener != null) {
			wallet.walletListener.onLoginChanaged(context, result);
		}

		return false;
	}
}
