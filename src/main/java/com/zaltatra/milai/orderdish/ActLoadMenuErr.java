/*
 * Shows the menu load error layout for one shop and sends the back, check-network and retry taps
 * to LoadMenuErrClickListener. onResume and onPause keep the Umeng session tracking paired.
 */
package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.auth.ActAuthBase;

import com.umeng.analytics.MobclickAgent;

public class ActLoadMenuErr extends ActAuthBase {
	/**
	 * Comes from the shop_id extra, or -1 when it is absent.
	 */
	long shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdish_load_menu_err);
		LayoutUtils.setupTitleBar((LinearLayout) findViewById(R.id.ll_tile));

		Intent intent = getIntent();
		shopId = intent.getLongExtra("shop_id", -1);

		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_check_net).setOnClickListener(clickListener);
		findViewById(R.id.btn_retry).setOnClickListener(clickListener);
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

	/** 单击事件的监听器 */
	private View.OnClickListener clickListener = new LoadMenuErrClickListener(this);

}
