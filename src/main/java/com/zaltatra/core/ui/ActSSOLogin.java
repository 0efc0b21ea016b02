package com.zaltatra.core.ui;

import android.support.v4.app.FragmentActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * A screen that signs in through a third-party platform; the outcome comes to OnOAuthResult on the
 * main thread.
 */
public abstract class ActSSOLogin extends FragmentActivity {

	public void ssologin(SHARE_MEDIA platform) {
		UMServiceFactory.getUMSocialService("com.umeng.login").signIn(this, platform,
				new UMSocialService.SignInListener() {
					@Override
					public void onSignIn(String error, j account, SHARE_MEDIA media) {
						OnOAuthResult(error, account, media);
					}
				});
	}

	/**
	 * Drops the platform's sign-in.
	 */
	public void ssologout(SHARE_MEDIA platform) {
		UMServiceFactory.getUMSocialService("com.umeng.login").signOut(this, platform);
	}

	/**
	 * error null and account set means signed in.
	 */
	public abstract void OnOAuthResult(String error, j account, SHARE_MEDIA platform);
}
