/*
 * Adds pull-to-refresh and load-more to a ListView through a header and a footer built in the
 * constructor. The header is hidden by a negative top padding equal to its own height. Dragging
 * down from the top shrinks that padding, and releasing after at least one full header height of
 * pull calls OnRefreshListener. Load-more fires when scrolling stops with the footer in view, or
 * when the footer is clicked. The caller must call onRefreshComplete after a refresh and
 * setFootViewState after each load. Until it does, further refreshes and loads stay blocked.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.milai.R;

/**
 * A list with pull-down-to-refresh in a header and load-more in a footer. Foot states: 0 more can
 * load, 1 loading, 2 no more pages, 3 empty list (footer hidden). The header counts as position 0
 * for OnItemClickListener.
 */
public class LoadableListView extends ListView implements AbsListView.OnScrollListener {

	public static interface OnRefreshListener {
		void onRefresh();
	}

	public static interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * The header moves half as far as the finger.
	 */
	private static final int PULL_RATIO = 2;

	private final View mHeader;
	private final TextView mHeaderText;
	private final View mHeaderProgress;
	private final int mHeaderHeight;
	private final TextView mFooterText;
	private final View mFooterProgress;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private int mFootState;
	private boolean mRefreshing;
	private boolean mReleaseToRefresh;
	private float mStartY = -1;

	public LoadableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.core_list_header, null);
		mHeaderText = (TextView) mHeader.findViewById(R.id.core_header_text);
		mHeaderProgress = mHeader.findViewById(R.id.core_header_progress);
		// Measured unconstrained before being attached so that its natural height is known, both
		// for hiding it and as the release threshold.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);
		addHeaderView(mHeader, null, false);

		View footer = inflater.inflate(R.layout.core_list_footer, null);
		mFooterText = (TextView) footer.findViewById(R.id.core_footer_text);
		mFooterProgress = footer.findViewById(R.id.core_footer_progress);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		setFootViewState(0);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	public void setFootViewState(int state) {
		mFootState = state;
		mFooterProgress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		mFooterText.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
		if (state == 0) {
			mFooterText.setText(R.string.core_load_more);
		} else if (state == 1) {
			mFooterText.setText(R.string.core_loading);
		} else if (state == 2) {
			mFooterText.setText(R.string.core_no_more);
		}
	}

	/**
	 * Hides the header again after a refresh.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.core_pull_to_refresh);
		setHeaderTop(-mHeaderHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so the last position is the footer; e.g. 10
		// rows give a count of 12 with the footer at 11.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loading more waits for the scroll to stop, see onScrollStateChanged.
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the header's row is the first visible one; -1 means no
			// pull is being tracked.
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Picks up a drag that only reaches the top of the list after it has started.
			if (mStartY < 0 && getFirstVisiblePosition() == 0) {
				mStartY = ev.getY();
			}
			if (mStartY >= 0 && !mRefreshing && mRefreshListener != null) {
				// The drag is cast to int before being halved. E.g. with a 60 px header, a 150 px
				// drag gives 75: the top padding becomes 15, and release-to-refresh is set since
				// 75 >= 60.
				int pulled = (int) (ev.getY() - mStartY) / PULL_RATIO;
				if (pulled > 0) {
					setHeaderTop(pulled - mHeaderHeight);
					mReleaseToRefresh = pulled >= mHeaderHeight;
					mHeaderText.setText(mReleaseToRefresh ? R.string.core_release_to_refresh
							: R.string.core_pull_to_refresh);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// Cancel is treated like a lift, so a cancelled gesture past the threshold also starts a
		// refresh.
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing) {
				if (mReleaseToRefresh && mRefreshListener != null) {
					mRefreshing = true;
					setHeaderTop(0);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderText.setText(R.string.core_refreshing);
					mRefreshListener.onRefresh();
				} else {
					setHeaderTop(-mHeaderHeight);
				}
			}
			mReleaseToRefresh = false;
			mStartY = -1;
			break;
		}
		// super always gets the event, so the list still scrolls normally while a pull is tracked.
		return super.onTouchEvent(ev);
	}

	private void loadMore() {
		// Switching to state 1 before calling the listener blocks repeat triggers from footer
		// clicks or scroll stops. They stay blocked until the caller sets another state.
		if (mFootState == 0 && !mRefreshing && mLoadMoreListener != null) {
			setFootViewState(1);
			mLoadMoreListener.onLoadMore();
		}
	}

	private void setHeaderTop(int top) {
		mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(),
				mHeader.getPaddingBottom());
	}
}
