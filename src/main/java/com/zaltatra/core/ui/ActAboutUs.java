/*
 * Shows the about page with the installed versionName in the core_about_us_version text; an
 * unknown version shows "" there.
 */
package com.zaltatra.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.autoupdate.AppVersion;
import com.zaltatra.milai.R;

/**
 * About us: the app's name and version.
 */
public class ActAboutUs extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_act_about_us);
		((TextView) findViewById(R.id.core_tv_page_title)).setText(R.string.core_about_us_title);
		((TextView) findViewById(R.id.core_tv_about_version)).setText(getString(R.string.core_about_us_version,
				AppVersion.getVersionName()));
		// The back button is the only view wired to onClick, so any click closes the page.
		findViewById(R.id.core_btn_page_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		// Called after finish so the exit uses the left_in and right_out animations.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
