/*
 * Builds the shop's must-read page from the shop row stored under the given id. The page has a
 * fixed title and no picture, with the key text as head and the introduction as body.
 */
package com.zaltatra.milai.ui.recmnd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.ShopInfo;

/**
 * What to know about the shop: its key text and its introduction.
 */
public class FragMustKnow extends FragPagerBase {
	private long id;

	public static FragMustKnow createInstance(long id) {
		FragMustKnow fragment = new FragMustKnow();
		// The id is kept only in this field; no arguments are written.
		fragment.id = id;
		return fragment;
	}

	public void setViewClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ShopInfo shop = ShopManager.getInstance().loadShop(getActivity(), id);
		// When no row is stored, an empty ShopInfo is used, so the page still inflates.
		if (shop == null) {
			shop = new ShopInfo();
		}
		return createTextPage(inflater, container, "必读", null, shop.getKeyText(),
				shop.getShopIntro());
	}
}
