package com.zaltatra.milai.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.ui.ActSetting;
import com.zaltatra.milai.ui.auth.ActBoundTel;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.zaltatra.stubserver.StubServer;
import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** J16-J23: my centre, log out, personal details, gender and birthday, avatar, ID QR, coupons / coins, passport. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
	@Before
	public void server() throws Exception {
		StubServer.restart();
	}

	private static Driver center(boolean login) {
		Driver d = new Driver();
		TestSupport.pastFirstStart();
		if (login)
			assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActMyCenter.class));
		return d;
	}

	/** My centre, logged in, then the details screen loaded from the server. */
	private static Driver details() {
		Driver d = center(true);
		d.click("rl_myavatar");
		assertTrue(d.top() instanceof ActMyInfoDetail);
		assertTrue(d.waitFor(5000, () -> text(d, "tv_tel").equals(TestSupport.DEMO_TEL)));
		return d;
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	private static Dialog dialog(Driver d) {
		return d.shownDialogs().get(d.shownDialogs().size() - 1);
	}

	/** J16: logged out the header asks for a login and entries open the login first; after it, the member shows. */
	@Test
	public void headerFollowsTheLoginAndEntriesAskForItFirst() {
		Driver d = center(false);
		assertEquals("未登录", text(d, "tv_username"));
		d.click("rl_my_coin");
		assertTrue(d.top() instanceof ActLogin);
		d.type("et_UserName", TestSupport.DEMO_TEL);
		d.type("et_Password", TestSupport.DEMO_PASSWORD);
		d.click("bt_Login");
		assertTrue(d.waitFor(5000, () -> d.top() instanceof ActMyCenter));
		assertEquals("小吃货", text(d, "tv_username"));
		assertEquals(TestSupport.DEMO_TEL, text(d, "tv_edit_tel"));
		assertTrue(d.find("btn_logout").isShown());
	}

	/** J16, J20: a third-party member without a phone gets the source badge, entries ask to bind a phone first, and the avatar stays. */
	@Test
	public void thirdPartyMemberWithoutPhoneBindsFirst() {
		Driver d = center(false);
		d.click("btn_login");
		UMSocialService.setSignInAccount(new j("小青", "test", Gender.MALE, "qq-7"));
		d.click("iv_qq_login");
		assertTrue(d.waitFor(5000, () -> d.top() instanceof ActBoundTel));
		d.back();
		assertTrue(d.top() instanceof ActMyCenter);
		assertEquals("小青", text(d, "tv_username"));
		assertTrue(d.find("img_login_from").isShown());
		assertTrue(d.find("tv_bind_tel").isShown());
		d.click("rl_my_coupon");
		assertTrue(d.top() instanceof ActBoundTel);
		d.start(new Intent(d.app(), ActMyInfoDetail.class));
		d.click("rl_myavatar");
		assertEquals("第三方登陆不可更改头像", d.lastToast());
		assertTrue(d.shownDialogs().isEmpty());
	}

	/** J17: log out clears the stored login and the cached profile, and the header shows logged out again. */
	@Test
	public void logoutClearsTheLogin() {
		Driver d = center(true);
		String uid = AppPrefs.getUserIdStr();
		d.click("btn_logout");
		assertEquals("", AppPrefs.getUserIdStr());
		assertNull(UserProfileDao.getInstance().getByUserId(d.app(), uid));
		assertFalse(d.top().findViewById(R.id.rl_edit_tel).isShown());
		assertEquals("未登录", text(d, "tv_username"));
		assertTrue(d.find("btn_login").isShown());
		assertFalse(d.top().findViewById(R.id.btn_logout).isShown());
		d.click("rl_my_coupon");
		assertTrue(d.top() instanceof ActLogin);
	}

	/** J18: the details load from the server; an edit is validated and stored there, and the nickname reaches the header. */
	@Test
	public void detailsLoadAndEditsAreStored() {
		Driver d = details();
		assertEquals("小吃货", text(d, "tv_nick"));
		d.click("rl_email");
		d.type("et_change", "not-an-email");
		d.click("btn_right");
		assertTrue(d.waitFor(5000, () -> "邮箱格式不正确".equals(d.lastToast())));
		d.type("et_change", "");
		d.click("btn_right");
		assertEquals("输入不能为空", d.lastToast());
		d.type("et_change", "mi@example.com");
		d.click("btn_right");
		assertTrue(d.waitFor(5000, () -> text(d, "tv_email").equals("mi@example.com")));
		d.click("rl_signature");
		d.type("et_change", new String(new char[101]).replace('\0', '米'));
		d.click("btn_right");
		assertTrue(d.waitFor(5000, () -> "签名不能超过100字".equals(d.lastToast())));
		d.click("btn_left");
		d.click("rl_nick");
		d.type("et_change", "小米饭");
		d.click("btn_right");
		assertTrue(d.waitFor(5000, () -> text(d, "tv_nick").equals("小米饭")));
		d.click("btn_left");
		assertTrue(d.top() instanceof ActMyCenter);
		assertEquals("小米饭", text(d, "tv_username"));
	}

	/** J19: a gender pick is stored; a January birthday is kept and reopens on it. */
	@Test
	public void genderAndBirthdayAreStored() {
		Driver d = details();
		d.click("rl_gender");
		d.click("rl_female");
		assertTrue(d.waitFor(5000, () -> text(d, "tv_gender").equals("女")));
		d.click("rl_birthday");
		d.date(1990, 1, 7);
		assertTrue(d.waitFor(5000, () -> text(d, "tv_birthday").equals("1990-01-07")));
		d.click("rl_birthday");
		DatePickerDialog picker = (DatePickerDialog) dialog(d);
		assertEquals(1990, picker.getDatePicker().getYear());
		assertEquals(0, picker.getDatePicker().getMonth());
	}

	/** J20: gallery, crop, upload: the server keeps the file and the avatar view loads it from the file server. */
	@Test
	public void avatarFromTheGalleryIsUploadedAndShown() throws Exception {
		Driver d = details();
		d.click("rl_myavatar");
		AlertDialog options = (AlertDialog) dialog(d);
		options.getListView().performItemClick(null, 1, 1);
		d.settle();
		File face = new File(d.app().getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(face)) {
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		d.pickImage(face.getPath());
		assertEquals("com.android.camera.action.CROP", d.external.get(0).getAction());
		d.pickImage(face.getPath());
		String uid = AppPrefs.getUserIdStr();
		assertTrue(d.waitFor(5000, () -> UserProfileDao.getInstance().getByUserId(d.app(), uid).getPicture()
				.startsWith(AppPrefs.getFileServer() + "avatar/")));
		ImageView avatar = (ImageView) d.find("user_avatar");
		assertTrue(d.waitFor(5000, () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.core_default_avatar));
	}

	/** J21: the ID dialog shows the nickname and id, and its QR code reads back as the id. */
	@Test
	public void idQrCodeHoldsTheUserId() throws Exception {
		Driver d = details();
		d.click("rl_id_qr");
		String uid = AppPrefs.getUserIdStr();
		assertEquals("id:" + uid, text(d, "tv_my_id"));
		assertEquals("昵称:小吃货", text(d, "tv_nick"));
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.find("iv_my_id_qr")).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
		assertEquals(uid, new QRCodeReader().decode(image).getText());
	}

	/** J22: my coupons and my coins open the server's pages for this member. */
	@Test
	public void couponsAndCoinsOpenTheMembersPages() {
		Driver d = center(true);
		String uid = AppPrefs.getUserIdStr();
		d.click("rl_my_coupon");
		assertTrue(d.top() instanceof ActWebView);
		assertEquals(ApiUrls.getMyCouponUrl() + "?uid=" + uid, shadowOf((WebView) d.find("core_wv_page")).getLastLoadedUrl());
		d.back();
		d.click("rl_my_coin");
		assertEquals(ApiUrls.getMyCoinUrl() + "?uid=" + uid, shadowOf((WebView) d.find("core_wv_page")).getLastLoadedUrl());
	}

	/** J23: settings open the foodie passport with the member's passport number. */
	@Test
	public void passportFromSettingsShowsTheNumber() {
		Driver d = center(true);
		d.click("rl_sys_setting");
		assertTrue(d.top() instanceof ActSetting);
		d.click("rl_my_cat_passport");
		assertTrue(d.top() instanceof ActCatePassport);
		assertEquals("No. 10001001", text(d, "tv_passport_no"));
	}
}
