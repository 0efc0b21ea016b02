/*
 * Shows one food item full screen. onCreate reads an optional description and an optional image
 * address from the launching intent, puts them into the layout's image and text views, and gives
 * both views the same click listener. onResume and onPause report to the Umeng analytics agent.
 */
package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.LocalLoadableImageView;
import com.zaltatra.milai.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示全屏的美食
 *
 */
public class ActFoodFullScreen extends FragmentActivity {

	// View clickListerner. 点击文字，　点击图片
	private View.OnClickListener clickListener = new FullScreenClickListener(
			this);

	// 显示的美食描述
	private String foodContent;

	// 显示的美食图片uri
	private String imgUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Either extra may be absent. The matching field then stays null and is passed on to the
		// views as it is.
		Intent inIntent = getIntent();
		if (inIntent.hasExtra("food_content")) {
			foodContent = inIntent.getStringExtra("food_content");
		}
		if (inIntent.hasExtra("food_img_url")) {
			imgUrl = inIntent.getStringExtra("food_img_url");
		}

		setContentView(R.layout.layout_food_full_scr);

		LocalLoadableImageView imgView = (LocalLoadableImageView) findViewById(R.id.img_food);
		imgView.setImageUri(ImageUtils.toUri(imgUrl));

		TextView content = (TextView) findViewById(R.id.tv_food_content);
		content.setText(foodContent);

		// set click listener
		content.setOnClickListener(clickListener);
		imgView.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This call is paired with MobclickAgent.onPause below, so the agent sees each resume
		// matched by a pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
