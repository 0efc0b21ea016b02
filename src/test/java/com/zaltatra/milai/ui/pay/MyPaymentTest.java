/*
 * Tests the member's payment list and refunds against a stub server that is restarted before each
 * test. Orders are created directly through ApiClient and then marked paid, cancelled or listed by
 * posting to the server with PayBillTest's post helper. The screen is opened from my center, and
 * its rows are read by binding views from the list's adapter. The row helpers count one list row
 * before the data and one after it.
 */
package com.zaltatra.milai.ui.pay;

import static com.zaltatra.milai.ui.pay.PayBillTest.claim;
import static com.zaltatra.milai.ui.pay.PayBillTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.api.ApiClient;
import com.zaltatra.milai.ui.mycenter.ActMyCenter;
import com.zaltatra.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31 my payments (list, refresh, load more) and J32 refund. */
@RunWith(RobolectricTestRunner.class)
public class MyPaymentTest {
	/**
	 * Runs before each test, so counts such as the 20 rows below begin from a server with no
	 * orders.
	 */
	@Before
	public void server() throws Exception {
		StubServer.restart();
		TestSupport.pastFirstStart();
	}

	/** An order of shop 101 for the demo member, unpaid until the provider's notify comes. */
	static String order(int fen, String coupon, int score) throws Exception {
		// The amount goes in as a string of fen for shop 101; the returned outTradeNo is the key
		// that paid() and the cancel call use.
		return ApiClient.getInstance().createAlipayOrder("1001", "老北京炸酱面馆-餐费", "b", Integer.toString(fen), 101, 0, coupon, score)
				.getString("outTradeNo");
	}

	static void paid(String outTradeNo) throws Exception {
		// Posts the provider's notify with status 1, which marks the order paid.
		post("admin/pay-notify", "outTradeNo", outTradeNo, "channel", "alipay", "status", 1);
	}

	static ListView openMyPayments(Driver d) {
		assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActMyCenter.class));
		d.click("ll_my_payment");
		assertTrue(d.top() instanceof ActMyPayment);
		ListView list = (ListView) d.find("llv_mypayment");
		// The waitFor result is ignored here; when no rows arrive, the assertions that follow fail
		// instead.
		d.waitFor(5000, () -> rows(list) > 0);
		return list;
	}

	static int rows(ListView list) {
		// Count minus one leading and one trailing row; for example, a count of 22 means 20
		// payments.
		return list.getCount() - 2;
	}

	/** Row n's view as the list binds it. */
	static String row(ListView list, int n, int id) {
		// Position n + 1 skips the leading row; a hidden view reads as "", so a GONE refund button
		// compares equal to the empty string.
		View v = list.getAdapter().getView(n + 1, null, list).findViewById(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
	}

	@Test
	public void listsNewestFirstWithStatusesAndLoadsMore() throws Exception {
		// Creates 22 orders at 100 to 121 fen; no[21] at 121 fen is the newest, so it comes first
		// as ￥1.21.
		String[] no = new String[22];
		for (int i = 0; i < no.length; i++)
			no[i] = order(100 + i, "", 0);
		paid(no[21]);
		paid(no[20]);
		// no[20] is paid and then cancelled, so row 1 reads as refunded; row 2 is the unpaid
		// no[19], which shows as 交易失败.
		post("api/pay/cancel", "uid", "1001", "shopId", 101, "outTradeNum", no[20]);
		Driver d = new Driver();
		ListView list = openMyPayments(d);
		// The first page holds 20 of the 22 orders.
		assertEquals(20, rows(list));
		assertEquals("￥1.21", row(list, 0, R.id.tv_total_price));
		assertEquals("已支付", row(list, 0, R.id.tv_pay_status));
		assertEquals("退款", row(list, 0, R.id.bt_payment_refund));
		assertEquals("已退款", row(list, 1, R.id.tv_pay_status));
		assertEquals("", row(list, 1, R.id.bt_payment_refund));
		assertEquals("交易失败", row(list, 2, R.id.tv_pay_status));
		assertEquals("老北京炸酱面馆", row(list, 2, R.id.tv_shop_name));

		d.scrollToEnd("llv_mypayment");
		// A scroll to the end loads the remaining two; row 21 is no[0], the oldest, at 100 fen,
		// which is ￥1.00.
		assertTrue(d.waitFor(5000, () -> rows(list) == 22));
		assertEquals("￥1.00", row(list, 21, R.id.tv_total_price));
		// A second scroll finds nothing more and only changes the footer text.
		d.scrollToEnd("llv_mypayment");
		assertTrue(d.waitFor(5000, () -> "没有更多了".equals(((TextView) d.find("core_footer_text")).getText().toString())));
	}

	@Test
	public void refundGivesBackCouponAndPointsAndShowsAfterRefresh() throws Exception {
		claim(12);
		// Takes the code of the coupon claimed from offer 12, as the server offers it for a
		// 1000-fen amount.
		String coupon = post("api/pay/coupons", "uid", "1001", "shopId", 101, "amount", 1000).getJSONArray("coupon_list").getJSONObject(0).getString("code");
		paid(order(300, coupon, 200));
		// Once that coupon is spent, the server no longer offers it.
		assertEquals(0, post("api/pay/coupons", "uid", "1001", "shopId", 101, "amount", 1000).getJSONArray("coupon_list").length());
		Driver d = new Driver();
		ListView list = openMyPayments(d);
		assertEquals("￥3.00", row(list, 0, R.id.tv_total_price));
		d.click("bt_payment_refund");
		assertTrue(d.shownDialogs().size() == 1);
		// button1 is the platform's id for the dialog's positive button; Driver.find falls back to
		// android ids.
		d.click("button1");
		// Polls the server rather than the row, because the screen does not update the row; an
		// exception counts as not yet done.
		assertTrue(d.waitFor(5000, () -> {
			try {
				return post("api/pay/list", "uid", "1001").getJSONArray("data").getJSONObject(0).getInt("status") == 2;
			} catch (Exception e) {
				return false;
			}
		}));
		JSONObject back = post("api/pay/coupons", "uid", "1001", "shopId", 101, "amount", 1000);
		assertEquals(coupon, back.getJSONArray("coupon_list").getJSONObject(0).getString("code"));
		// After the refund the coupon is offered again and the points balance reads 500.
		assertEquals(500, back.getJSONObject("data").getInt("score"));

		// the row is not refreshed by itself: a second refund is refused, a pull shows it refunded
		assertEquals("已支付", row(list, 0, R.id.tv_pay_status));
		d.click("bt_payment_refund");
		d.click("button1");
		// The row still shows 已支付, so the screen lets the tap through and the server refuses it.
		assertTrue(d.waitFor(5000, () -> "只有已支付的订单可以退款".equals(d.lastToast())));
		// Only a pull-to-refresh reloads the rows.
		d.pull("llv_mypayment");
		assertTrue(d.waitFor(5000, () -> "已退款".equals(row(list, 0, R.id.tv_pay_status))));
		assertEquals("", row(list, 0, R.id.bt_payment_refund));
	}
}
