/*
 * Shows the food page as a nested horizontal pager with one FragFood per food row stored for the
 * message id. onCreate reads the id back from the arguments. onCreateView queries the food content
 * provider for rows with that msgId and hands the cursor to Adapter3rdPageHrztl. When the page
 * becomes visible, it forwards the hint to the current inner page and tells the shared listener
 * whether the first page is showing.
 */
package com.zaltatra.milai.ui.recmnd;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.milai.R;
import com.zaltatra.milai.model.FoodInfo;

public class Frag3rdPage extends FragPagerBase {

	private Adapter3rdPageHrztl adapter;

	private ViewPager pager;
	
	long id;
	
	ItemClickListener listener;
	
	/**
	 * Must be called before the fragment is added, because the query uses it. It is kept in the
	 * arguments, so a recreated fragment queries with the same id.
	 */
	public void setId(long id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putLong("index", id);
		setArguments(args);
	}

    public Frag3rdPage() {
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getLong("index");
        }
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

		//query Uri
		Cursor cursor = getActivity()
				.managedQuery(FoodInfo.contentUri, null,
						"msgId=?",
						new String[] { String.valueOf(id) }, null);
		// managedQuery ties the cursor to the activity's lifecycle, so this code does not close
		// it. The id is bound as a string; for example, id 42 gives the selection msgId="42".
		adapter = new Adapter3rdPageHrztl(this, listener, cursor);
		pager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		
		// 页面切换监听
		mIndicator.setOnPageChangeListener(new FoodPageChangeListener(this));
		
		mIndicator.setViewPager(pager);
		return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser &&
                adapter != null && pager != null) {
            FragFood fragment = adapter.getFragment(pager.getCurrentItem());
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
            // 指示当前是否在第一页
            if (pager.getCurrentItem() == 0) {
            	// The listener must already be set through setViewClickListener, because it is
            	// used here without a null check.
            	listener.setFirstPage(true);
            } else {
            	listener.setFirstPage(false);
            }
        }
    }

}
