package com.zaltatra.milai.ui.recmnd;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.ShopInfo;

/**
 * Five vertically paged screens for one shop message id.
 */
public class AdapterMainPageVrtl extends FragmentPagerAdapter {
	
	ItemClickListener listener;
	
	PageListener pageListener;

	private Activity activity;

	private long id;
	
	/**
	 * Affects only pages created after the call.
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
		// Loads the shop on every getItem call, even for pages that do not use it.
		ShopInfo shopInfo = ShopManager.getInstance().loadShop(activity, id);
		// Position 0 is the main page, 2 is Frag2ndPage, 3 is Frag3rdPage and 4 is the address
		// page. Position 1 falls to default and shows FragRecPage. The variable names do not
		// follow the positions.
		switch (position) {
		case 0:
			FragMainPage page1 = FragMainPage.createInstance(id);
			fragment = page1;
			
			page1.setViewClickListener(listener);
			page1.setId(id);
			break;
		case 2:
			Frag2ndPage page3 = Frag2ndPage.createInstance(id);
			fragment = page3;
			page3.setViewClickListener(listener);
			break;
		case 3:
			Frag3rdPage page2 = new Frag3rdPage();
			fragment = page2;
			page2.setViewClickListener(listener);
			page2.setId(id);
			break;
		case 4: 
			FragAddrPage page5 = new FragAddrPage();
			fragment = page5;
			page5.setViewClickListener(listener);
			page5.setShopInfo(shopInfo);
			break;
		default:
			FragRecPage page4 = new FragRecPage();
			fragment = page4;
			page4.setViewClickListener(listener);
			page4.setShopInfo(shopInfo);
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 5;
	}
}
