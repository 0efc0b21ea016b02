// Stand-in for the share/sign-in SDK (not available here): a single sign-on handler; i() registers it.
package com.umeng.socialize.sso;

public class l {
	public boolean added;

	public void i() {
		added = true;
	}
}
