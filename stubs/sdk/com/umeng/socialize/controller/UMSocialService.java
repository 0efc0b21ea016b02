// Stand-in for the share/sign-in SDK's service (no share or sign-in servers here). Sharing records the
// content and opens nothing. Sign-in answers, on the main looper, with the account that a test or the
// launcher set with setSignInAccount, else with an error.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	public interface SignInListener {
		void onSignIn(String error, j account, SHARE_MEDIA media);
	}

	private static j signInAccount;

	private final SocializeConfig config = new SocializeConfig();
	public String shareText;
	public UMediaObject shareMedia;
	public int shareCount;

	/** Set by a test or the launcher: the account the next sign-ins return (null: sign-in fails). */
	public static void setSignInAccount(j account) {
		signInAccount = account;
	}

	public SocializeConfig a() {
		return config;
	}

	public void a(String text) {
		shareText = text;
	}

	public void a(UMediaObject media) {
		shareMedia = media;
	}

	/** Opens the share panel: here only counts the share. */
	public void a(Activity activity, boolean forceLogin) {
		shareCount++;
	}

	public void signIn(Context context, final SHARE_MEDIA media, final SignInListener listener) {
		final j account = signInAccount;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (account == null)
					listener.onSignIn("no account signed in on " + media, null, media);
				else
					listener.onSignIn(null, account, media);
			}
		});
	}

	public void signOut(Context context, SHARE_MEDIA media) {
		signInAccount = null;
	}
}
