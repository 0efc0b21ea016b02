/*
 * Shows the menu-not-ready layout, titled with the shop name or, when no shopName extra is given,
 * with a fixed not-ready string. Taps on back and show-other go to MenuNotReadyClickListener, and
 * onResume and onPause keep the Umeng session tracking paired.
 */
package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.auth.ActAuthBase;

import com.umeng.analytics.MobclickAgent;

public class ActMenuNotReady extends ActAuthBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdish_menu_not_ready);
		LayoutUtils.setupTitleBar((LinearLayout) findViewById(R.id.ll_tile));
		Intent intent = getIntent();
		String shopName = null;
		// The key here is shopName, unlike the shop_name key that the order screen reads.
		if (intent.hasExtra("shopName"))
			shopName = intent.getStringExtra("shopName");

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (shopName != null)
			titleView.setText(shopName);
		else
			titleView.setText(getString(R.string.menu_not_ready));
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.bt_show_other).setOnClickListener(clickListener);
	}

	// Button的独立监听器
	private View.OnClickListener clickListener = new MenuNotReadyClickListener(this);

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
