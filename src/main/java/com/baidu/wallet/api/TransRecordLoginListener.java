/*
 * Login callback for the transaction-record entry: on success it repeats the logged-in branch of
 * checkTransRecords, and on failure it shows a login-failed toast.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.WalletController;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

class TransRecordLoginListener implements ILoginBackListener {
	final BaiduWallet wallet;
	final Context context;

	TransRecordLoginListener(BaiduWallet wallet, Context context) {
		this.wallet = wallet;
		this.context = context;
	}

	@Override
	public void onSuccess(int loginType, String accessToken) {
		if (wallet.walletManager == null) {
			wallet.walletManager = WalletController.getInstance();
		}
		// If the host now reports a login, AccountManager gets the new type and token before the
		// record page opens.
		wallet.syncAccount(context);

		BeanConstants.mHasHomePage = false;
		PrivacyProtectionCheck.getInstance().checkPwdActivity(context, BaiduWallet.SERVICE_ID_RECORD);
	}

	@Override
	public void onFail(int errorCode, String errorMsg) {
		GlobalUtils.toast(context,ResUtils.getString(context,"wallet_base_login_fail"));
	}
}
