/*
 * Runs the account journeys in Robolectric against a local stub server: password login, QQ
 * sign-in, registration, password reset and phone change. Each test drives screens by view id
 * through a Driver, then checks toasts, the activity on top, AppPrefs and the stored profile row.
 * The server restarts once per class, and its reset URL is requested before each test.
 * AccountRulesTest imports the text and code helpers.
 */
package com.zaltatra.milai.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.User;
import com.zaltatra.milai.ui.mycenter.ActMyCenter;
import com.zaltatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** J11-J15: log in, third-party login, register, reset the password, bind or change the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Used by both j13 and j15, and it is not the TEL number in AccountRulesTest, so the two
	 * classes never register the same phone.
	 */
	static final String NEW_TEL = "13900001111";
	final Driver d = new Driver();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	@Before
	public void reset() throws Exception {
		// Only opening and closing the stream is needed; the GET is sent and no body is read.
		new URL("http://127.0.0.1:18640/admin/reset").openStream().close();
		TestSupport.pastFirstStart();
	}

	static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The code the server's outbox holds for tel, once the send has got there. */
	static String code(Driver d, String tel) {
		// A one-slot array lets the lambda keep the code it found, since a plain local would have
		// to be effectively final.
		String[] c = new String[1];
		// Polls for up to five seconds, and a lookup that throws counts as not there yet rather
		// than failing. The assert below names the phone if nothing arrived.
		d.waitFor(5000, () -> {
			try {
				return (c[0] = Driver.smsCode(tel)) != null;
			} catch (Exception e) {
				return false;
			}
		});
		assertNotNull("no code sent to " + tel, c[0]);
		return c[0];
	}

	static User profile(Driver d) {
		return UserProfileDao.getInstance().getByUserId(d.app(), AppPrefs.getUserIdStr());
	}

	@Test
	public void j11LoginFromMyCentre() {
		d.start(new Intent(d.app(), ActMyCenter.class));
		d.click("btn_login");
		Activity login = d.top();
		d.type("et_UserName", TestSupport.DEMO_TEL);
		d.type("et_Password", "wrong1");
		d.click("bt_Login");
		assertTrue(d.waitFor(8000, () -> d.lastToast() != null));
		assertEquals(d.app().getString(R.string.login_failed), d.lastToast());
		assertTrue(d.top() == login && AppPrefs.getUserIdStr().isEmpty());

		d.type("et_Password", TestSupport.DEMO_PASSWORD);
		d.click("bt_Login");
		assertTrue(d.waitFor(8000, () -> d.top() instanceof ActMyCenter));
		// Besides my centre coming back, the login screen must have set RESULT_OK. The prefs then
		// hold member 1001, the demo phone and ten grabs left.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1001", AppPrefs.getUserIdStr());
		assertEquals(TestSupport.DEMO_TEL, AppPrefs.getTel());
		assertEquals("10", AppPrefs.getGrabLeft());
		assertEquals("小吃货", text(d, "tv_username"));
		assertEquals(TestSupport.DEMO_TEL, text(d, "tv_edit_tel"));

		// a second login keeps one profile row for the member
		assertTrue(TestSupport.loginDemo(d));
		// Counting rows for user_id 1001 through the content provider catches a second login that
		// adds a row instead of reusing one.
		Cursor c = d.app().getContentResolver().query(User.contentUri, null, "user_id = ?", new String[] {"1001"}, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void j12QqLoginMakesTheMemberThenAsksForAPhone() {
		// The values passed here come back below as the profile name and the login key.
		UMSocialService.setSignInAccount(new j("小米", "qq-icon", Gender.FEMALE, "qq-42"));
		d.start(new Intent(d.app(), ActLogin.class));
		Activity login = d.top();
		d.click("iv_qq_login");
		assertTrue(d.waitFor(8000, () -> d.top() instanceof ActBoundTel));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(3, AppPrefs.getLoginType());
		assertEquals("qq-42", AppPrefs.getLoginKey());
		assertEquals("小米", profile(d).getUserName());
		assertEquals("", profile(d).getTel());
		assertEquals(d.app().getString(R.string.bind), text(d, "tv_title"));

		// the same account signs in to the same member
		String uid = AppPrefs.getUserIdStr();
		// Kept so the wait below can tell a newly opened bind screen from this one, which is still
		// on top until the second sign-in finishes.
		Activity bind = d.top();
		d.start(new Intent(d.app(), ActLogin.class));
		d.click("iv_qq_login");
		assertTrue(d.waitFor(8000, () -> d.top() instanceof ActBoundTel && d.top() != bind));
		assertEquals(uid, AppPrefs.getUserIdStr());
		// Cleared so later tests in this JVM start with no sign-in account set.
		UMSocialService.setSignInAccount(null);
	}

	@Test
	public void j13RegisterWithAnSmsCode() {
		d.start(new Intent(d.app(), ActLogin.class));
		d.click("tv_register");
		assertTrue(d.top() instanceof ActReg);
		d.type("et_username", NEW_TEL);
		d.click("tv_verify");
		d.type("et_v_code", code(d, NEW_TEL));
		d.type("et_passwd", "abc123");
		d.type("et_passwd2", "abc123");
		d.type("et_nick_name", "新米");
		d.click("bt_reg");
		// The last toast is the assert's message, so a refused registration shows the reason it
		// was given.
		assertTrue(d.lastToast(), d.waitFor(8000, () -> d.top() instanceof ActLogin));
		assertEquals("注册成功", d.lastToast());
		assertEquals(NEW_TEL, AppPrefs.getTel());
		d.back();
		assertTrue(TestSupport.login(d, NEW_TEL, "abc123"));
		assertEquals("新米", profile(d).getUserName());
	}

	@Test
	public void j14ResetThePasswordWithAnSmsCode() {
		d.start(new Intent(d.app(), ActLogin.class));
		d.click("tv_ForgetPassword");
		assertTrue(d.top() instanceof ActForgotPwd);
		d.type("et_username", TestSupport.DEMO_TEL);
		d.click("tv_verify");
		d.type("et_v_code", code(d, TestSupport.DEMO_TEL));
		d.type("et_passwd", "newpw1");
		d.type("et_passwd_check", "newpw1");
		d.click("bt_reset");
		// Success lands on the login screen, and the follow-up login proves that newpw1 replaced
		// the demo password.
		assertTrue(d.lastToast(), d.waitFor(8000, () -> d.top() instanceof ActLogin));
		assertEquals("密码重置成功，请登录", d.lastToast());
		d.back();
		assertTrue(TestSupport.login(d, TestSupport.DEMO_TEL, "newpw1"));
	}

	@Test
	public void j15ChangeThePhone() {
		assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActBoundTel.class));
		assertEquals(TestSupport.DEMO_TEL, text(d, "tv_bound_tel"));
		assertEquals(d.app().getString(R.string.change_tel), text(d, "tv_title"));
		d.type("et_tel", NEW_TEL);
		d.click("btn_verify");
		d.type("et_code", code(d, NEW_TEL));
		d.click("btn_bind_now");
		// The change is done when the bind screen is gone. Both the prefs and the profile row must
		// then hold the new number, and login must work with it and the old password.
		assertTrue(d.waitFor(8000, () -> !(d.top() instanceof ActBoundTel)));
		assertEquals(NEW_TEL, AppPrefs.getTel());
		assertEquals(NEW_TEL, profile(d).getTel());
		assertTrue(TestSupport.login(d, NEW_TEL, TestSupport.DEMO_PASSWORD));
	}
}
