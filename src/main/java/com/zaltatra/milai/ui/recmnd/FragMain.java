/*
 * Hosts the vertical five-page main pager for one message id and starts a food load for that id
 * when its view is built. The id is stored in the arguments and read back in onCreate, so it
 * survives recreation; the listener is a plain field. scrollToNext moves one page past
 * currentPage, and an animated arrow starts that move on a tap. One LoadFoodTask runs at a time,
 * and it is cancelled on destroy.
 */
package com.zaltatra.milai.ui.recmnd;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.DirectionalViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;

@SuppressLint("NewApi")
public class FragMain extends Fragment {

	AdapterMainPageVrtl adapter;

	/**
	 * 点击监听器
	 */
	ItemClickListener listener;

	private DirectionalViewPager pager;

	private long id;

	BaseNetTask<Integer> loadTask = null;
	
	/**
	 * 当前页面的位置
	 */
	int currentPage = 0;
	
	/**
	 * 向上飞的图标
	 */
	ImageView flingView = null;
	
	/**
	 * 点击向上飞的图标
	 */
	private View.OnClickListener flingClickListener = new FlingClickListener(
			this);

	public FragMain() {
	}

	/**
	 * The listener is kept in a field, not in the arguments, so it is not restored when the
	 * fragment is recreated; the id is kept in the arguments too.
	 */
	public static FragMain createInstance(final ItemClickListener listener,
			long id) {
		FragMain fragment = new FragMain();
		fragment.setClickListener(listener);
		fragment.setId(id);

		return fragment;
	}

	/**
	 * 设置消息id
	 * 
	 * @param id
	 */
	public void setId(long id) {
		// setArguments replaces any earlier arguments. The support library refuses the call once
		// the fragment is active, so it belongs before the fragment is added.
		this.id = id;
		Bundle args = new Bundle();
		args.putLong("index", id);
		setArguments(args);
	}

	public void setClickListener(ItemClickListener listener) {
		this.listener = listener;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		
		View view = inflater.inflate(R.layout.layout_frag_main,
				container, false);
		pager = (DirectionalViewPager) view.findViewById(R.id.pager1);

		// The child fragment manager is used because the pages are nested inside this fragment.
		// null is passed for the page listener.
		adapter = new AdapterMainPageVrtl(getActivity(), getChildFragmentManager(),
				listener, null, id);
		pager.setAdapter(adapter);

		// 设置为垂直翻页
		pager.setOrientation(DirectionalViewPager.VERTICAL);
		
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		
		loadFood(id);

		flingView = (ImageView)view.findViewById(R.id.iv_fling_up);
		flingView.setOnClickListener(flingClickListener);
		((AnimationDrawable)flingView.getBackground()).start();
		return view;
	}
	
	/**
	 * 滚屏到下一页
	 */
	public void scrollToNext() {
		// currentPage must match the visible page for this call to land on the next page.
		pager.setCurrentItem(currentPage + 1, true);
	}

	public void getFoodRefresh(long id) {
		loadFood(id);
	}
	private void loadFood(long id) {
		// Cancelling the earlier task keeps a refresh from overlapping an older load.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new LoadFoodTask(this, getActivity(), id);

		// From Honeycomb on, plain execute runs tasks one after another on a single background
		// thread. The thread pool executor lets the food load run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else {
			loadTask.execute();
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
    
}
