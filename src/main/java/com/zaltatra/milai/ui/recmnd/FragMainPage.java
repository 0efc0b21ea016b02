/*
 * Builds the story's opening page from the shop row stored under the given id. The shop name is
 * used as both title and head, over the front picture and front text.
 */
package com.zaltatra.milai.ui.recmnd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.ShopInfo;

/**
 * The story's first page: the shop's front picture and text.
 */
public class FragMainPage extends FragPagerBase {
	private long id;

	public static FragMainPage createInstance(long id) {
		FragMainPage fragment = new FragMainPage();
		fragment.setId(id);
		return fragment;
	}

	/**
	 * Also writes the id to the arguments under "index", so onCreate can restore it when the
	 * system recreates the fragment with the no-argument constructor and the field starts at 0.
	 */
	public void setId(long id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putLong("index", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			id = getArguments().getLong("index");
		}
	}

	public void setViewClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ShopInfo shop = ShopManager.getInstance().loadShop(getActivity(), id);
		// When no row is stored, an empty ShopInfo fills the page, so createTextPage never
		// receives a null shop.
		if (shop == null) {
			shop = new ShopInfo();
		}
		return createTextPage(inflater, container, shop.getShopName(), shop.getFrontPicture(),
				shop.getShopName(), shop.getFrontText());
	}
}
