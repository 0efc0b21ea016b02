// Stand-in for the Baidu wallet SDK (billing, not available here): the pay result callback.
package com.baidu.android.pay;

public interface PayCallBack {
	void onPayResult(int resultCode, String desc);

	boolean isHideLoadingDialog();
}
