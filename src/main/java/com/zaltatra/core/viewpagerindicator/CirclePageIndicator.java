/*
 * Draws one circle per page of a bound ViewPager and fills the circle of the selected page.
 * setViewPager makes the indicator the pager's page-change listener and an observer of its
 * adapter. Page selections update mCurrentPage and trigger a redraw. All three pager callbacks are
 * passed on to the optional listener given to setOnPageChangeListener. Both the measured size and
 * the drawing come from the adapter's page count and the radius: circle centres sit three radii
 * apart, so the gap between two circles is one radius.
 */
package com.zaltatra.core.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatra.milai.R;

/**
 * A row of circles under a ViewPager, one per page, the current one filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	/**
	 * The page count can change with the adapter's data, so the view is measured again for its
	 * width and then redrawn.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = getResources().getDimension(R.dimen.core_indicator_radius);
		mPagePaint.setColor(getResources().getColor(R.color.core_indicator_page));
		mFillPaint.setColor(getResources().getColor(R.color.core_indicator_fill));
	}

	/**
	 * Binds the pager; its adapter must be set already.
	 */
	public void setViewPager(ViewPager view) {
		// The previously bound pager stops reporting page changes to this view.
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		PagerAdapter adapter = view.getAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Starts from the pager's own page so the filled circle is right before any swipe.
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	/**
	 * Moves the bound pager to item.
	 */
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		// Set here directly so the fill follows the requested item without waiting for a pager
		// callback.
		mCurrentPage = item;
		invalidate();
	}

	/**
	 * Also told of the bound pager's page changes.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * No pager or no adapter counts as zero pages: onMeasure then gives just the padding plus one
	 * pixel of width, and onDraw draws nothing.
	 */
	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The width is count circles of diameter 2r, plus count-1 gaps of r, plus one pixel; e.g.
		// 3 pages at radius 4 give 24 + 8 + 1 = 33 px besides padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * mRadius;
		// left is the first circle's centre. The row, count*step - r wide, is centred in the
		// padded width; e.g. width 33, no padding, 3 pages, r 4: the row is 32 wide, (33-32)/2 + 4
		// = 4.5, so the centres are 4.5, 16.5 and 28.5.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()
				- (count * step - mRadius)) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
		}
	}
}
