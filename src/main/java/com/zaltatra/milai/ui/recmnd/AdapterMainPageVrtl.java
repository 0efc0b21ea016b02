/*
 * Supplies the five pages of the vertical main pager for one message id. Each getItem call first
 * loads the shop for the id through ShopManager. It then builds the page for that position, hands
 * it the shared click listener, and passes it either the id or the loaded shop.
 */
package com.zaltatra.milai.ui.recmnd;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.ShopInfo;

public class AdapterMainPageVrtl extends FragmentPagerAdapter {
	
	ItemClickListener listener;
	
	PageListener pageListener;

	private Activity activity;

	private long id;
	
	/**
	 * This affects only pages created after the call; pages already built keep the id they were
	 * given.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public AdapterMainPageVrtl(
			Activity activity,
			FragmentManager fm,
			final ItemClickListener listener,
			final PageListener pageListener,
			long id) {
		super(fm);
		this.listener = listener;
		this.pageListener = pageListener;
		this.id = id;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) { 
		Fragment fragment = null;
		// The shop is loaded for every position, though only the address page and the default page
		// use it.
		ShopInfo shopInfo = ShopManager.getInstance().loadShop(activity, id);
		// Position 0 is the main page, 2 is Frag2ndPage, 3 is Frag3rdPage and 4 is the address
		// page. Position 1 falls to default and shows FragRecPage.
		switch (position) {
		case 0:
			FragMainPage mainPage = FragMainPage.createInstance(id);
			fragment = mainPage;
			
			mainPage.setViewClickListener(listener);
			mainPage.setId(id);
			break;
		case 2:
			Frag2ndPage secondPage = Frag2ndPage.createInstance(id);
			fragment = secondPage;
			secondPage.setViewClickListener(listener);
			break;
		case 3:
			Frag3rdPage thirdPage = new Frag3rdPage();
			fragment = thirdPage;
			thirdPage.setViewClickListener(listener);
			thirdPage.setId(id);
			break;
		case 4: 
			FragAddrPage addrPage = new FragAddrPage();
			fragment = addrPage;
			addrPage.setViewClickListener(listener);
			addrPage.setShopInfo(shopInfo);
			break;
		default:
			FragRecPage recPage = new FragRecPage();
			fragment = recPage;
			recPage.setViewClickListener(listener);
			recPage.setShopInfo(shopInfo);
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Fixed at five, matching positions 0 to 4 in getItem.
		return 5;
	}
}
