/*
 * Checks the refusals behind the account journeys: empty, mismatched or short input, the 60-second
 * resend lock, wrong and expired codes, and phones already registered or bound. Tests use the same
 * screens, stub server and helpers as AccountJobsTest, with the server restarted per class and
 * reset before each test. Expiry comes from asking the server to age a stored code rather than
 * waiting.
 */
package com.zaltatra.milai.ui.auth;

import static com.zaltatra.milai.ui.auth.AccountJobsTest.code;
import static com.zaltatra.milai.ui.auth.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** The rules J11-J15 rest on: empty fields, short phones, the resend lock, wrong / expired codes, taken phones. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	/**
	 * A number other than the demo phone, used where a phone must not belong to any member yet.
	 */
	static final String TEL = "13900002222";
	final Driver d = new Driver();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	@Before
	public void reset() throws Exception {
		new URL("http://127.0.0.1:18640/admin/reset").openStream().close();
		TestSupport.pastFirstStart();
	}

	String s(int id) {
		return d.app().getString(id);
	}

	/** Fills the register form (code typed as given) and submits it; returns the toast that follows. */
	String register(String tel, String code, String password2) {
		d.type("et_username", tel);
		d.type("et_v_code", code);
		d.type("et_passwd", "abc123");
		d.type("et_passwd2", password2);
		d.type("et_nick_name", "新米");
		d.click("bt_reg");
		d.waitMs(1500);
		return d.lastToast();
	}

	@Test
	public void emptyOrUnequalFieldsSendNothing() {
		d.start(new Intent(d.app(), ActLogin.class));
		d.click("bt_Login");
		assertEquals("用户名不能为空", d.lastToast());
		d.type("et_UserName", TestSupport.DEMO_TEL);
		d.click("bt_Login");
		assertEquals("密码不能为空", d.lastToast());
		assertTrue(d.top() instanceof ActLogin);

		d.click("tv_register");
		// The code 123456 was never requested, and the expected toast is the password mismatch.
		assertEquals(s(R.string.second_password_input_different), register(TEL, "123456", "abc124"));
		d.type("et_nick_name", "");
		d.type("et_passwd2", "abc123");
		d.click("bt_reg");
		assertEquals("昵称不能为空", d.lastToast());

		assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActBoundTel.class));
		d.type("et_tel", TEL);
		d.click("btn_bind_now");
		assertEquals(s(R.string.vcode_missing), d.lastToast());
		assertEquals(TestSupport.DEMO_TEL, AppPrefs.getTel());
	}

	@Test
	public void shortPhonesGetNoCode() throws Exception {
		d.start(new Intent(d.app(), ActReg.class));
		// Ten digits, one short of the eleven in the other numbers used here.
		d.type("et_username", "1390000222");
		d.click("tv_verify");
		assertEquals(s(R.string.tel_digit_error), d.lastToast());
		d.waitMs(1200);
		// After 1.2 seconds the button still shows its plain label, so no countdown started. The
		// outbox also has nothing for the number.
		assertEquals(s(R.string.verify), text(d, "tv_verify"));
		assertNull(Driver.smsCode("1390000222"));

		assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActBoundTel.class));
		d.type("et_tel", "1390000222");
		d.type("et_code", "123456");
		d.click("btn_bind_now");
		assertEquals(s(R.string.tel_digit_error), d.lastToast());
	}

	@Test
	public void aCodeWaitsSixtySecondsBeforeTheNext() throws Exception {
		d.start(new Intent(d.app(), ActReg.class));
		d.type("et_username", TEL);
		d.click("tv_verify");
		String first = code(d, TEL);
		d.waitMs(1100);
		// One second after the send, the countdown reads 59, having started from 60. A second tap
		// inside it gives the send_wait toast.
		assertEquals("59秒", text(d, "tv_verify"));
		d.click("tv_verify");
		assertEquals(s(R.string.send_wait), d.lastToast());

		// the reset screen has its own lock; the server refuses, and the screen lets the user try again
		d.start(new Intent(d.app(), ActForgotPwd.class));
		d.type("et_username", TEL);
		d.click("tv_verify");
		assertTrue(d.waitFor(5000, () -> "验证码已发送，请60秒后再试".equals(d.lastToast())));
		d.click("tv_verify");
		assertTrue(d.waitFor(5000, () -> "验证码已发送，请60秒后再试".equals(d.lastToast())));
		// The outbox still holds the first code, so neither refused tap on the reset screen
		// produced a new one.
		assertEquals(first, Driver.smsCode(TEL));
	}

	@Test
	public void registerRefusesWrongOrExpiredCodesAndTakenPhones() throws Exception {
		d.start(new Intent(d.app(), ActReg.class));
		d.type("et_username", TEL);
		d.click("tv_verify");
		String good = code(d, TEL);
		// Picks a six-digit code that cannot equal the sent one: 000000, or 000001 if the server
		// happened to send 000000.
		assertEquals("验证码错误", register(TEL, good.equals("000000") ? "000001" : "000000", "abc123"));
		// Tells the stub server that the stored code for TEL is 11 × 60000 = 660000 ms old, or
		// eleven minutes, so the right code is now refused as expired.
		new URL("http://127.0.0.1:18640/admin/sms?tel=" + TEL + "&age=" + 11 * 60000).openStream().close();
		assertEquals("验证码已过期", register(TEL, good, "abc123"));
		assertTrue(d.top() instanceof ActReg);

		d.start(new Intent(d.app(), ActReg.class));
		d.type("et_username", TestSupport.DEMO_TEL);
		d.click("tv_verify");
		// The demo phone still gets a code, and the refusal comes only when the form is submitted.
		assertEquals("该手机号已注册", register(TestSupport.DEMO_TEL, code(d, TestSupport.DEMO_TEL), "abc123"));
	}

	@Test
	public void bindRefusesAnotherMembersPhoneAndAWrongCode() {
		UMSocialService.setSignInAccount(new j("小米", "qq-icon", Gender.MALE, "qq-7"));
		d.start(new Intent(d.app(), ActLogin.class));
		d.click("iv_qq_login");
		assertTrue(d.waitFor(8000, () -> d.top() instanceof ActBoundTel));
		UMSocialService.setSignInAccount(null);
		d.type("et_tel", TestSupport.DEMO_TEL);
		d.click("btn_verify");
		assertTrue(d.waitFor(5000, () -> "该手机号已绑定其他账号".equals(d.lastToast())));

		d.type("et_tel", TEL);
		// 999999 was never sent to TEL, so the bind is refused, the screen stays and the member
		// still has no phone.
		d.type("et_code", "999999");
		d.click("btn_bind_now");
		assertTrue(d.waitFor(5000, () -> s(R.string.bound_tel_fail).equals(d.lastToast())));
		assertTrue(d.top() instanceof ActBoundTel);
		assertEquals("", AppPrefs.getTel());
	}

	@Test
	public void aFailedSignInLeavesTheUserLoggedOut() {
		UMSocialService.setSignInAccount(null);
		d.start(new Intent(d.app(), ActLogin.class));
		d.click("iv_weixin_login");
		// With no sign-in account set, one second later the login screen is still on top and no
		// user id was stored.
		d.waitMs(1000);
		assertTrue(d.top() instanceof ActLogin);
		assertEquals("", AppPrefs.getUserIdStr());
	}
}
