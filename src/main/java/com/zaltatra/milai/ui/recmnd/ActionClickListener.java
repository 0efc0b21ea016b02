/*
 * Routes clicks from the shop page's title bar to the fragment's listener. The left button goes
 * back; any other click shares the shop's name and address with its front picture, but only once
 * shopInfo is set.
 */
package com.zaltatra.milai.ui.recmnd;

import android.view.View;

import com.zaltatra.milai.R;

/** The shop page's back and share buttons. */
class ActionClickListener implements View.OnClickListener {
	final FragAddrPage fragment;

	ActionClickListener(FragAddrPage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			fragment.listener.onBack();
		} else if (fragment.shopInfo != null) {
			fragment.listener.onShare(fragment.shopInfo.getShopName() + "：" + fragment.shopInfo.getAddress(),
					fragment.shopInfo.getFrontPicture());
		}
	}
}
