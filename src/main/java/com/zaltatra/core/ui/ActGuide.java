/*
 * Shows the guide as one TextView page per entry of the core_guide_pages string array, with a
 * circle indicator bound to the pager. The start button marks the guide as shown, then opens the
 * city picker with first_use when no city id is saved, or MainActivity otherwise, and finishes.
 */
package com.zaltatra.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.MainActivity;

/**
 * The guide pages of the first start. Leaving it marks the guide as shown and goes on to the city
 * picker (first use) or home.
 */
public class ActGuide extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_act_guide);
		final String[] pages = getResources().getStringArray(R.array.core_guide_pages);
		ViewPager pager = (ViewPager) findViewById(R.id.core_vp_guide);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// An empty array gives a pager with no pages, though the start button still works.
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = (TextView) getLayoutInflater().inflate(R.layout.core_guide_page, container, false);
				page.setText(pages[position]);
				// The page must be in the container before it is returned, or the pager has
				// nothing to show.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		((CirclePageIndicator) findViewById(R.id.core_indicator_guide)).setViewPager(pager);
		findViewById(R.id.core_btn_guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cleared before navigating so the guide is not shown again on the next start.
		AppPrefs.setGuidePending(false);
		Intent intent = new Intent();
		// City id 0 means no city saved yet; the picker then opens MainActivity itself because of
		// first_use.
		if (AppPrefs.getCityId() == 0) {
			intent.putExtra("first_use", true);
			intent.setClass(this, ActCitySel.class);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		// Finishing keeps back from returning to the guide.
		finish();
	}
}
