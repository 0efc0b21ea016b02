// Stand-in for the share/sign-in SDK (not available here): a single sign-on handler with app id and key;
// i() registers it.
package com.umeng.socialize.sso;

import android.app.Activity;

public class o {
	public final String appId;
	public final String appKey;
	public boolean added;

	public o(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void i() {
		added = true;
	}
}
