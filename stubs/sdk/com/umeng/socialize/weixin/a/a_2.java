// Stand-in for the share/sign-in SDK (not available here): the WeChat handler; i() registers it,
// b(true) makes it share to the circle.
package com.umeng.socialize.weixin.a;

import android.app.Activity;

public class a_2 {
	public final String appId;
	public boolean toCircle;
	public boolean added;

	public a_2(Activity activity, String appId, String appSecret) {
		this.appId = appId;
	}

	public void b(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void i() {
		added = true;
	}
}
