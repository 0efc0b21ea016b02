package com.zaltatra.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatra.milai.R;

/**
 * Shows the web page of extra link under the title of extra linkTitle.
 */
public class ActWebView extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_act_web_view);
		((TextView) findViewById(R.id.core_tv_page_title)).setText(getIntent().getStringExtra("linkTitle"));
		findViewById(R.id.core_btn_page_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.core_wv_page);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
