/*
 * Feeds a horizontal pager inside a fragment with exactly one page: a FragMustKnow built for the
 * stored id and given the shared click listener. Each created page is recorded by position in a
 * map, so the owning fragment can reach the live page. destroyItem drops the entry.
 */
package com.zaltatra.milai.ui.recmnd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Adapter2ndPageHrztl extends FragmentPagerAdapter {

    private Map<Integer, FragMustKnow> fragments = new HashMap<Integer, FragMustKnow>();
    
    ItemClickListener listener;
	
	long index;
	
	public Adapter2ndPageHrztl(Fragment fragment, ItemClickListener listener, long id) {
		super(fragment.getChildFragmentManager());
		this.listener = listener;
		this.index = id;
	}

	@Override
	public Fragment getItem(int position) {
		FragMustKnow fragment = FragMustKnow.createInstance(index);
		fragment.setViewClickListener(listener);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}

	/**
	 * Returns null when the page at that position has not been created yet or has been destroyed.
	 */
	public FragMustKnow getFragment(int key) {
		return fragments.get(key);
	}
}
