package com.zaltatra.milai.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.api.ApiClient;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.zaltatra.milai.ui.MainActivity;
import com.zaltatra.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** J30: pay a bill with a coupon, rice points and a channel; the rules the pay screen and the server keep. */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {
	static final String WEB = "http://127.0.0.1:18640/";

	@Before
	public void server() throws Exception {
		StubServer.restart();
		AliPay.setPaidForTest(false);
		TestSupport.pastFirstStart();
	}

	static JSONObject post(String path, Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return HttpClient.getInstance().postJson(WEB + path, o, false);
	}

	/** The demo member claims a shop offer on its claim page (11: 满50减10 of shop 101, 12: 5元红包). */
	static void claim(int offerId) throws Exception {
		new URL(WEB + "web/coupon/claim?uid=1001&offerId=" + offerId).openStream().close();
	}

	static JSONArray payments() throws Exception {
		return post("api/pay/list", "uid", "1001").getJSONArray("data");
	}

	static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** Logged in, near shop 101, the pay screen opened from the shop's row in the neighbour list, reached from home. */
	static ActPayTicketPay openFromShopRow(Driver d) {
		assertTrue(TestSupport.loginDemo(d));
		d.location(39.9405, 116.428, "北京", "东直门内大街");
		// through home, which saves the fix first: the list then loads once, by distance from here
		d.start();
		assertTrue(d.waitFor(5000, () -> d.top() instanceof MainActivity));
		d.click("rl_orderdish");
		assertTrue(d.waitFor(8000, () -> {
			try {
				return d.find("rl_pay") != null;
			} catch (IllegalStateException e) {
				return false;
			}
		}));
		d.click("rl_pay");
		d.waitMs(300);
		return (ActPayTicketPay) d.top();
	}

	/** Types the amount; the coupons and points for it load when the keyboard closes. */
	static void typeAmount(Driver d, String yuan) {
		d.type("et_money", yuan);
		d.waitMs(1500);
	}

	@Test
	public void payWithCouponAndPointsStaysUnpaidUntilTheSdkSaysPaid() throws Exception {
		claim(11);
		claim(12);
		Driver d = new Driver();
		ActPayTicketPay pay = openFromShopRow(d);
		assertEquals("老北京炸酱面馆", text(d, "tv_name"));
		typeAmount(d, "60");
		// the best coupon applies first and the 5 米 of the balance are offered in full
		assertEquals("10元红包", text(d, "tv_coupon_value"));
		assertEquals("5.00", text(d, "et_score_value"));
		assertTrue(text(d, "bt_pay").startsWith("实际支付￥45.00"));
		d.click("tv_more_coupon");
		d.item("lv_coupons", 1);
		assertEquals("5元红包", text(d, "tv_coupon_value"));
		assertTrue(text(d, "bt_pay").startsWith("实际支付￥50.00"));

		d.click("rl_alipay");
		d.click("bt_pay");
		assertTrue(d.waitFor(5000, () -> "用户取消".equals(d.lastToast())));
		assertTrue(d.top() == pay);
		JSONArray p = payments();
		assertEquals(1, p.length());
		assertEquals("50.00", p.getJSONObject(0).getString("priceTotal"));
		assertEquals(0, p.getJSONObject(0).getInt("status"));

		AliPay.setPaidForTest(true);
		d.click("rl_alipay");
		d.click("bt_pay");
		assertTrue(d.waitFor(5000, () -> d.top() != pay));
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(0, payments().getJSONObject(0).getInt("status"));
	}

	@Test
	public void zeroAmountNoChannelAndPointsAboveTheLimitAreRefused() throws Exception {
		Driver d = new Driver();
		openFromShopRow(d);
		d.click("bt_pay");
		assertEquals("支付金额不能为0", d.lastToast());
		typeAmount(d, "20");
		d.click("bt_pay");
		assertEquals("请选择支付方式", d.lastToast());
		// 9 米 typed over the 5 offered: the box takes it back to 5, and counts once checked again
		d.type("et_score_value", "9");
		assertEquals("5.00", text(d, "et_score_value"));
		assertTrue(text(d, "bt_pay").startsWith("实际支付￥20.00"));
		d.click("rl_myScore");
		assertTrue(text(d, "bt_pay").startsWith("实际支付￥15.00"));
		// points that are no number: the box does not stay checked, so the pay below reads none
		d.type("et_score_value", ".");
		d.click("rl_myScore");
		assertEquals("输入正确米数", d.lastToast());
		d.click("rl_weixin");
		d.click("bt_pay");
		assertEquals("小编没有检测到您的微信工具，先去安装吧！", d.lastToast());
		assertTrue(d.find("bt_pay").isClickable());
		assertEquals(0, payments().length());
	}

	@Test
	public void couponNotApplicableIsNotOfferedAndRefusedByTheServer() throws Exception {
		claim(11);
		claim(12);
		Driver d = new Driver();
		openFromShopRow(d);
		typeAmount(d, "30");
		assertEquals("5元红包", text(d, "tv_coupon_value"));
		assertFalse(d.top().findViewById(com.zaltatra.milai.R.id.tv_more_coupon).isShown());

		// the 满50减10 coupon, for 20 yuan: offered for 60, refused below its minimum
		JSONObject big = post("api/pay/coupons", "uid", "1001", "shopId", 101, "amount", 6000).getJSONArray("coupon_list").getJSONObject(0);
		assertEquals("10", big.getString("value"));
		ApiClient api = ApiClient.getInstance();
		assertRefused("未达到红包使用条件", () -> api.createAlipayOrder("1001", "s", "b", "2000", 101, 0, big.getString("code"), 0));
		assertRefused("米数不足", () -> api.createAlipayOrder("1001", "s", "b", "2400", 101, 0, "", 600));
		assertRefused("支付金额有误", () -> api.createAlipayOrder("1001", "s", "b", "0", 101, 0, "", 0));
		assertRefused("该商家暂不支持在线支付", () -> api.createAlipayOrder("1001", "s", "b", "100", 103, 0, "", 0));
		assertEquals(0, payments().length());
	}

	interface Call {
		Object run() throws Exception;
	}

	static void assertRefused(String msg, Call call) {
		try {
			call.run();
		} catch (Exception e) {
			assertEquals(msg, e.getMessage());
			return;
		}
		throw new AssertionError("accepted, expected " + msg);
	}

	@Test
	public void loginGateSendsToLoginThenBackToThePayScreen() {
		Driver d = new Driver();
		Intent i = new Intent(d.app(), ActPayTicketPay.class).putExtra("shop_id", 101L).putExtra("shop_name", "老北京炸酱面馆")
				.putExtra("money_amount", 3000).putExtra("ticket_id", 0L);
		d.start(i);
		assertTrue(d.top() instanceof ActLogin);
		assertTrue(ShadowToast.showedToast("您还未登陆，请登陆后重试"));
		d.type("et_UserName", TestSupport.DEMO_TEL);
		d.type("et_Password", TestSupport.DEMO_PASSWORD);
		d.click("bt_Login");
		assertTrue(d.waitFor(8000, () -> d.top() instanceof ActPayTicketPay));
		assertEquals("30.00", text(d, "et_money"));
		// the coupon load was refused before the login: no 更多 with nothing behind it
		assertFalse(d.top().findViewById(com.zaltatra.milai.R.id.tv_more_coupon).isShown());
		d.back();
		assertTrue(d.top() == null);
	}
}
