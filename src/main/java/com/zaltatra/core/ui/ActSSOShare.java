/*
 * A screen whose onCreate obtains the share service from the Umeng UMServiceFactory and passes the
 * QQ and WeChat id and key pairs from AppConfig to two Umeng SDK objects.
 */
package com.zaltatra.core.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * A screen that can share through mController, with the QQ and WeChat handlers registered.
 */
public class ActSSOShare extends FragmentActivity {

	/**
	 * Null until onCreate has run.
	 */
	public UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		new com.umeng.socialize.sso.o(this, AppConfig.getQqAppId(), AppConfig.getQqAppKey()).i();
		new com.umeng.socialize.weixin.a.a_2(this, AppConfig.getWxAppId(), AppConfig.getWxAppSecret()).i();
	}

	protected void closePage() {
		finish();
	}

	public void finishAndAni() {
		// Delegates to closePage, so a subclass overriding closePage changes both exits.
		closePage();
	}
}
