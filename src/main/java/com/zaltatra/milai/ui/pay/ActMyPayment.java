/*
 * Shows the user's payment history in a LoadableListView backed by a cursor over PaymentProvider,
 * sorted newest first by createTime. The pull-to-refresh and load-more listeners call refresh()
 * and loadMore(), which start PaymentRefreshTask and PaymentLoadMoreTask. Those tasks fetch
 * through DataManager, then update the noMore flag through updateNoMoreFlag and redraw the footer
 * through updateFootView. Footer state 0 is used while more can load, 2 once noMore is set, and 3
 * when the list is empty, in which case the tv_bg_data_status text is also shown.
 */
package com.zaltatra.milai.ui.pay;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.task.BaseAsyncTask;
import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.manager.DataManager;
import com.zaltatra.milai.model.PaymentProvider;
import com.zaltatra.milai.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

//我的费用
public class ActMyPayment extends ActAuthBase {
	

	LoadableListView listView;
	private AdapterMyPayment adapter;
	/**
	 * Once set, stays true until PaymentRefreshTask.doWork clears it; updateNoMoreFlag only asks
	 * DataManager while it is false.
	 */
	boolean noMore;
	/**
	 * Holds the running load-more task so that a new request can cancel the previous one.
	 */
	private BaseAsyncTask loadMoreTask = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_payment);

		Button btnBack = (Button) findViewById(R.id.btn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.my_payment));
		btnBack.setOnClickListener(backClickListener);

		listView = (LoadableListView) findViewById(R.id.llv_mypayment);

		// managedQuery ties this cursor's lifecycle to the activity.
		Cursor cursor = managedQuery(PaymentProvider.CONTENT_URI, null, null, null,
				"createTime DESC");
		adapter = new AdapterMyPayment(this, cursor);
		listView.setAdapter(adapter);

		listView.setFootViewState(0);
		listView.setOnRefreshListener(new PaymentRefreshListener(this));
		listView.setOnLoadMoreListener(new PaymentLoadMoreListener(this));

		// Starts a network refresh and sets the empty view at once from whatever the cursor
		// already holds; the empty view is checked again when the refresh finishes, through
		// updateFootView.
		refresh();
		updateEmptyView();

	}


	/**
	 * Field initializers run at construction, so this listener already exists when onCreate uses
	 * it, even though it is declared below onCreate.
	 */
	private View.OnClickListener backClickListener = new PaymentBackListener(this);

	final void refresh() {
		new PaymentRefreshTask(this, this).execute();
	}

	//加载更多
	@SuppressLint("NewApi")
	final void loadMore() {
		// Only one load-more task runs at a time: an unfinished one is cancelled before the new
		// one starts.
		if (loadMoreTask != null) {
			loadMoreTask.cancel(true);
			loadMoreTask = null;
		}
		loadMoreTask = new PaymentLoadMoreTask(this, this);
		// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread pool
		// executor lets this load-more run without waiting behind other tasks; older versions fall
		// back to execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			loadMoreTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			loadMoreTask.execute();
	}

	final void updateNoMoreFlag() {
		if (!noMore)
			noMore = DataManager.getInstance().hasNoMorePayments(this);
	}

	/**
	 * State 2 marks the end of the data and state 0 lets the user load more; updateEmptyView may
	 * then replace either with 3 when the adapter is empty.
	 */
	protected void updateFootView() {
		if (noMore)
			listView.setFootViewState(2);
		else
			listView.setFootViewState(0);
		updateEmptyView();
	}

	private void updateEmptyView() {
		TextView statusView = (TextView) findViewById(R.id.tv_bg_data_status);

		if (adapter != null) {
			Log.d("listViewChildCount",
					Integer.toString(adapter.getCount()));
			// For example, a first refresh that returns no rows shows the status text and sets
			// footer state 3, overriding whatever updateFootView had just set.
			if (adapter.getCount() == 0) {
				statusView.setVisibility(View.VISIBLE);
				listView.setFootViewState(3);
			} else {
				statusView.setVisibility(View.GONE);
				// When noMore is true, the footer state 2 set by updateFootView is left as it is.
				if (!noMore)
					listView.setFootViewState(0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
