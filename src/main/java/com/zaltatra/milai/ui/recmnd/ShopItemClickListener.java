package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.view.View;

import com.zaltatra.milai.R;
import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.ShopInfo;

/**
 * The recommendation screen's answers to its pages: back closes it, share opens the composer
 * with the message's subject and picture, and the fling-up arrow shows only on the first food.
 */
class ShopItemClickListener implements ItemClickListener {
	final ActShopRecmnd activity;

	ShopItemClickListener(ActShopRecmnd activity) {
		this.activity = activity;
	}

	@Override
	public void setFirstPage(boolean firstPage) {
		if (activity.mainFragment != null && activity.mainFragment.flingView != null) {
			activity.mainFragment.flingView.setVisibility(firstPage ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onBack() {
		activity.finishAndAni();
	}

	@Override
	public void onShare(String subject, String picture) {
		Intent intent = new Intent();
		intent.setClass(activity, ActPublishInviteMsg.class);
		intent.putExtra("msg_id", activity.msgId);
		intent.putExtra("subject", subject);
		intent.putExtra("pic_uri", picture);
		ShopInfo shop = ShopManager.getInstance().loadShop(activity, activity.msgId);
		if (shop != null) {
			intent.putExtra("share_lon", shop.getLon());
			intent.putExtra("share_lat", shop.getLat());
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
