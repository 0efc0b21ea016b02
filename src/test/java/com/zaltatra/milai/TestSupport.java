package com.zaltatra.milai;

import android.content.Intent;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.auth.ActLogin;

/** Shared steps of the tests: the app past its first start, and the demo member logged in as a user does. */
public final class TestSupport {
	public static final String DEMO_TEL = "13800000000";
	public static final String DEMO_PASSWORD = "123456";

	private TestSupport() {
	}

	/** The guide seen and 北京 (id 1) picked, as after the first start. */
	public static void pastFirstStart() {
		AppPrefs.setGuidePending(false);
		AppPrefs.setSavedCity("北京");
		AppPrefs.setCityId(1);
	}

	/** Logs in through the login screen with the given phone and password; true when it was accepted. */
	public static boolean login(Driver d, String tel, String password) {
		d.start(new Intent(d.app(), ActLogin.class));
		d.type("et_UserName", tel);
		d.type("et_Password", password);
		d.click("bt_Login");
		return d.waitFor(8000, () -> !(d.top() instanceof ActLogin)) && !AppPrefs.getUserIdStr().isEmpty();
	}

	public static boolean loginDemo(Driver d) {
		return login(d, DEMO_TEL, DEMO_PASSWORD);
	}
}
