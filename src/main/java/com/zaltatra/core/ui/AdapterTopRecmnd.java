/*
 * Backs a ViewPager with one picture page per row of a top_recmnd cursor supplied through
 * swapCursor. Each page loads the row's picture URL and, when getTarget finds a target, stores the
 * Intent as the view's tag so onClick can start it.
 */
package com.zaltatra.core.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.neighbor.ActSearchNeighbor;
import com.zaltatra.milai.ui.neighbor.ActShopDetail;
import com.zaltatra.milai.ui.recmnd.ActShopRecmnd;

/**
 * One page per top_recmnd row, showing its picture. Tapping a page opens the row's target: its link
 * in ActWebView, else its recommendation message, its shop or a search for its keyword. The cursor
 * belongs to the loader, so it is never closed here.
 */
public class AdapterTopRecmnd extends PagerAdapter implements View.OnClickListener {

	private final Context context;
	/**
	 * Not owned: swapCursor returns the previous cursor without closing it, and does not call
	 * notifyDataSetChanged, which the caller must do.
	 */
	private Cursor cursor;

	public AdapterTopRecmnd(Context ctx) {
		this.context = ctx;
	}

	public Cursor swapCursor(Cursor newCursor) {
		Cursor old = cursor;
		cursor = newCursor;
		return old;
	}

	@Override
	public int getCount() {
		// No cursor means no pages.
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Every page is rebuilt on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page after notifyDataSetChanged,
		// so a swapped cursor shows fully.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Moves the shared cursor; picture and target are both read before any other page moves
		// it.
		cursor.moveToPosition(position);
		LoadableImageView page = (LoadableImageView) LayoutInflater.from(context).inflate(
				R.layout.core_top_recmnd_page, container, false);
		// ImageUtils turns a relative picture path into a file-server URL and passes null and
		// absolute URLs through.
		page.setImageUri(ImageUtils.toUri(cursor.getString(cursor.getColumnIndex("picture"))));
		Intent target = getTarget(cursor);
		// Rows with no target get no click listener, so tapping them does nothing.
		if (target != null) {
			page.setTag(target);
			page.setOnClickListener(this);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Checked in order link, messageId, shopId, keyword; for example link "" with messageId 0,
	 * shopId 12 and keyword "x" opens ActShopDetail with shop_id 12. A row with none of them gives
	 * null.
	 */
	private Intent getTarget(Cursor c) {
		Intent intent = new Intent();
		String link = c.getString(c.getColumnIndex("link"));
		long messageId = c.getLong(c.getColumnIndex("messageId"));
		long shopId = c.getLong(c.getColumnIndex("shopId"));
		String keyword = c.getString(c.getColumnIndex("keyword"));
		if (!StringUtils.isEmpty(link)) {
			intent.setClass(context, ActWebView.class);
			intent.putExtra("link", link);
			intent.putExtra("linkTitle", c.getString(c.getColumnIndex("linkTitle")));
		} else if (messageId > 0) {
			intent.setClass(context, ActShopRecmnd.class);
			intent.putExtra("msg_id", messageId);
		} else if (shopId > 0) {
			intent.setClass(context, ActShopDetail.class);
			intent.putExtra("shop_id", shopId);
		} else if (!StringUtils.isEmpty(keyword)) {
			intent.setClass(context, ActSearchNeighbor.class);
			intent.putExtra("keyword", keyword);
		} else {
			return null;
		}
		return intent;
	}

	@Override
	public void onClick(View v) {
		// The tag was set only together with this listener, so it is always an Intent here.
		context.startActivity((Intent) v.getTag());
	}
}
