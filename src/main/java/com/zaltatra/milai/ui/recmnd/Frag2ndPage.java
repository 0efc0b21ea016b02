/*
 * Shows the second main page as a nested horizontal pager holding a single FragMustKnow for the
 * message id. The id travels in the arguments under "index" through createInstance. The click
 * listener is a plain field, which has to be set before onCreateView builds the adapter. When this
 * page becomes visible, it passes the visibility hint on to its current inner page.
 */
package com.zaltatra.milai.ui.recmnd;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.milai.R;

public class Frag2ndPage extends FragPagerBase {

	Adapter2ndPageHrztl adapter = null;

	ViewPager pager = null;
	
	private ItemClickListener listener;
	
	public static Frag2ndPage createInstance(long id) {
		Frag2ndPage fragment = new Frag2ndPage();
		
		Bundle args = new Bundle();
		args.putLong("index", id);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public long getShownIndex() {
		// Needs a fragment made by createInstance, which sets the arguments. The -1 is returned
		// only when the key is absent from them.
		return getArguments().getLong("index", -1);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	/**
	 *　Set view click listener. 
	 *
	 */
	public void setViewClickListener(ItemClickListener _listener) {
		this.listener = _listener;
		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frag_pager_hrzt, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager_hrzt);

		adapter = new Adapter2ndPageHrztl(this, listener, getShownIndex());
		pager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		// The indicator stays hidden because the inner pager has only one page.
		mIndicator.setVisibility(View.INVISIBLE);
		return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser &&
                adapter != null && pager != null) {
            FragMustKnow fragment = adapter.getFragment(pager.getCurrentItem());
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }
}
