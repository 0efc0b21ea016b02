/*
 * Shows the recommendation page from a ShopInfo handed in through setShopInfo rather than loaded
 * from storage. It uses the reference name as title, the key picture, the reference title as head
 * and the reference comment as text.
 */
package com.zaltatra.milai.ui.recmnd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.milai.model.ShopInfo;

/**
 * The recommendation: who recommends the shop, the title and the comment, with the key picture.
 */
public class FragRecPage extends FragPagerBase {
	private ShopInfo shopInfo;

	public FragRecPage() {
	}

	public void setViewClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a ShopInfo, an empty one fills the page instead of null.
		ShopInfo shop = shopInfo != null ? shopInfo : new ShopInfo();
		return createTextPage(inflater, container, shop.getReferenceName(), shop.getKeyPicture(),
				shop.getReferenceTitle(), shop.getReferenceComment());
	}
}
