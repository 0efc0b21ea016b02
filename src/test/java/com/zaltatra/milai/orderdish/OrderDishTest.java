/*
 * Robolectric tests for ordering from a shop's menu against StubServer. They cover filling the
 * cart and opening the ticket, the menu-not-ready and load-error screens, a server-priced submit
 * followed by payment, the phone-binding gate, and saving, deleting and refunding tickets. Helpers
 * log the demo member in, open ActOrderdish, and wait on screen or server state through await,
 * which fails with a dump of the screen. The server is restarted once for the class, and the
 * payment flag is reset after every test.
 */
package com.zaltatra.milai.orderdish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.model.CartItem;
import com.zaltatra.milai.model.User;
import com.zaltatra.milai.ui.MainActivity;
import com.zaltatra.milai.ui.auth.ActBoundTel;
import com.zaltatra.milai.ui.neighbor.ActShopDetail;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;
import com.zaltatra.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J33 menu and cart, J34 the ticket: submit and pay, save, delete a draft, refund; the phone gate. */
@RunWith(RobolectricTestRunner.class)
public class OrderDishTest {
	@BeforeClass
	public static void server() throws Exception {
		// Runs once before all tests. menuNotReadyAndLoadError stops the server and restarts it in
		// its finally block.
		StubServer.restart();
	}

	@After
	public void unpaid() {
		// Clears the paid flag set by j34SubmitIsPricedByServerThenPaid, so the next test starts
		// unpaid.
		AliPay.setPaidForTest(false);
	}

	/** The demo member logged in, on the menu of a shop as the shop detail opens it. */
	static Driver menu(long shopId, int takeaway) {
		TestSupport.pastFirstStart();
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActOrderdish.class).putExtra("shop_id", shopId).putExtra("takeaway", takeaway));
		// Returns only once the menu list has rows, so callers can tap its buttons straight away.
		assertTrue(await(d, () -> d.top() instanceof ActOrderdish && ((ListView) d.find("lv_menu")).getCount() > 0));
		return d;
	}

	/** Waits for the condition; on a timeout fails with what the screen shows. */
	static boolean await(Driver d, java.util.function.BooleanSupplier condition) {
		// Throwing the dump instead of returning false puts the screen state in the failure. The
		// method only ever returns true, which lets callers wrap it in assertTrue.
		if (!d.waitFor(8000, condition))
			throw new AssertionError(d.dump());
		return true;
	}

	/** Taps + on the menu's row n. */
	static void plus(Driver d, int n) {
		((ListView) d.find("lv_menu")).getChildAt(n).findViewById(R.id.btn_plus).performClick();
		d.settle();
	}

	/** The ticket screen has shown its shop, and so wired its buttons, and shows this one. */
	static boolean ready(Driver d, String button) {
		return text(d, "tv_title").length() > 0 && d.find(button).isShown();
	}

	static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	static JSONObject post(String path, JSONObject body) throws Exception {
		// Calls the server directly as uid 1001, the member whose tickets the tests read. The uid
		// is put into the caller's body object itself.
		return HttpClient.getInstance().postJson("http://127.0.0.1:18640/api/" + path, body.put("uid", "1001"), false);
	}

	/** The demo member's tickets on the server, newest first. */
	static JSONArray tickets() throws Exception {
		// Because the list is newest first, index 0 is the ticket the test has just made.
		return post("ticket/list", new JSONObject()).getJSONArray("data");
	}

	static AlertDialog dialog(Driver d) {
		assertTrue(await(d, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The demo member logged in, from home through the first neighbour shop (101) to its menu by the given button. */
	static Driver fromShopDetail(String button) {
		TestSupport.pastFirstStart();
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		d.location(39.9405, 116.428, "北京", "东城区");
		d.start();
		assertTrue(await(d, () -> d.top() instanceof MainActivity));
		d.click("rl_orderdish");
		assertTrue(await(d, () -> {
			ListView shops = (ListView) d.find("llv_neighbor_list");
			// Header and footer views are subtracted, so a list that only shows its header does
			// not count as loaded.
			return shops.getCount() > shops.getHeaderViewsCount() + shops.getFooterViewsCount();
		}));
		d.item("llv_neighbor_list", 0);
		assertTrue(await(d, () -> d.top() instanceof ActShopDetail && d.find(button).isEnabled()));
		d.waitMs(500);
		d.click(button);
		// Four menu rows and no dialog showing mean the menu has finished loading.
		assertTrue(await(d, () -> d.top() instanceof ActOrderdish && d.shownDialogs().isEmpty() && ((ListView) d.find("lv_menu")).getCount() == 4));
		return d;
	}

	@Test
	public void j33MenuFromShopDetailFillsCartAndOpensTicket() {
		Driver d = fromShopDetail("bt_orderdish");
		// the menu is in the dishes table, by type and order
		Cursor c = d.app().getContentResolver().query(CartItem.contentUri, null, "shopId=101", null, "typeOrder, dishOrder");
		assertEquals(4, c.getCount());
		c.moveToFirst();
		assertEquals("炸酱面", c.getString(c.getColumnIndex("dishName")));
		c.close();
		d.click("btn_plus");
		d.click("btn_plus");
		plus(d, 2);
		d.click("btn_minus");
		// Three plus taps and one minus leave two portions, which the cart summary reports.
		assertEquals("共2份 ￥30.00", text(d, "tv_cart_summary"));
		d.click("bt_checkout");
		// Checkout opens the ticket screen at once, but its title appears only after the shop has
		// loaded.
		assertTrue(d.top() instanceof ActDishTicket);
		assertTrue(await(d, () -> "老北京炸酱面馆".equals(text(d, "tv_title"))));
		// two cart rows and the total row
		assertEquals(3, ((ListView) d.find("lv_ordered_dishes")).getAdapter().getCount() - 1);
		assertEquals("确认并支付", text(d, "bt_submit"));
	}

	@Test
	public void menuNotReadyAndLoadError() throws Exception {
		TestSupport.pastFirstStart();
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		d.start(new Intent(d.app(), ActOrderdish.class).putExtra("shop_id", 103L).putExtra("takeaway", 1));
		// The server answers for shop 103 in a way that leads to the menu-not-ready screen.
		assertTrue(await(d, () -> d.top() instanceof ActMenuNotReady));
		// With the server stopped, the menu fetch fails. The finally block restarts it even when
		// the wait fails, so later tests still have a server.
		StubServer.stop();
		try {
			d.start(new Intent(d.app(), ActOrderdish.class).putExtra("shop_id", 101L).putExtra("takeaway", 1));
			assertTrue(await(d, () -> d.top() instanceof ActLoadMenuErr));
		} finally {
			StubServer.restart();
		}
		// With the server back, retry loads the same four-row menu.
		d.click("btn_retry");
		assertTrue(await(d, () -> d.top() instanceof ActOrderdish && d.shownDialogs().isEmpty() && ((ListView) d.find("lv_menu")).getCount() == 4));
	}

	@Test
	public void j34SubmitIsPricedByServerThenPaid() throws Exception {
		Driver d = menu(101, 1);
		d.click("btn_plus");
		d.click("btn_plus");
		// a cart price changed on the device does not change what is charged
		ContentValues cheap = new ContentValues();
		cheap.put("price", 1);
		// Every cart row of shop 101 is set to price 1, so a total priced on the device would be
		// far below the 4400 asserted below.
		d.app().getContentResolver().update(CartItem.contentUri, cheap, "shopId=101", null);
		d.click("bt_checkout");
		assertTrue(await(d, () -> ready(d, "bt_submit")));
		d.type("et_value_note", "不要香菜");
		d.click("bt_submit");
		assertTrue(await(d, () -> d.top() instanceof ActPayTicketPay));
		JSONObject t = tickets().getJSONObject(0);
		assertEquals(1, t.getInt("status"));
		// The charged total, 4400, comes from the server and ignores the price of 1 written on the
		// device.
		assertEquals(4400, t.getInt("priceTotal"));
		assertEquals("不要香菜", t.getString("note"));
		assertEquals(4400, d.top().getIntent().getIntExtra("money_amount", 0));
		assertEquals(t.getLong("ticketId"), d.top().getIntent().getLongExtra("ticket_id", 0));
		// Submitting empties the cart: no row keeps a positive qty.
		Cursor c = d.app().getContentResolver().query(CartItem.contentUri, null, "qty>0", null, null);
		assertEquals(0, c.getCount());
		c.close();
		// The payment flag is set to report success before paying; the @After method clears it.
		AliPay.setPaidForTest(true);
		d.click("rl_alipay");
		d.click("bt_pay");
		assertTrue(await(d, () -> d.lastToast() != null && d.lastToast().startsWith("支付成功")));
	}

	@Test
	public void noBoundPhoneAsksToBindAndSubmitsNothing() throws Exception {
		Driver d = menu(101, 1);
		// Blanking user_tel on every user row leaves the member with no bound phone.
		ContentValues noTel = new ContentValues();
		noTel.put("user_tel", "");
		d.app().getContentResolver().update(User.contentUri, noTel, null, null);
		// Taken before the attempt, so the check below shows that the refused submit created no
		// ticket.
		int before = tickets().length();
		d.click("btn_plus");
		d.click("bt_checkout");
		assertEquals(d.app().getString(R.string.bound_tel), text(d, "tv_value_tel"));
		assertTrue(await(d, () -> ready(d, "bt_submit")));
		d.click("bt_submit");
		AlertDialog dialog = dialog(d);
		assertEquals(d.app().getString(R.string.tel_need), shadowOf(dialog).getMessage().toString());
		assertEquals(before, tickets().length());
		// Accepting the dialog leads to the phone-binding screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.settle();
		assertTrue(d.top() instanceof ActBoundTel);
	}

	@Test
	public void draftIsSavedThenDeletedWhileSubmittedOneIsRefunded() throws Exception {
		Driver d = menu(101, 1);
		d.click("btn_plus");
		d.click("bt_checkout");
		assertTrue(await(d, () -> ready(d, "bt_savetemp")));
		d.click("bt_savetemp");
		assertTrue(await(d, () -> "订单已保存".equals(d.lastToast())));
		JSONObject draft = tickets().getJSONObject(0);
		// A saved draft has status 0.
		assertEquals(0, draft.getInt("status"));
		// the draft opened for changes: its second button voids it
		d.start(new Intent(d.app(), ActDishTicket.class).putExtra("ticket_id", draft.getLong("ticketId"))
				.putExtra("shop_id", 101L).putExtra("isModify", true).putExtra("status", 0).putExtra("takeaway", 1));
		// Waits until the draft's dishes are listed before using its button.
		assertTrue(await(d, () -> d.find("bt_savetemp").isShown() && ((ListView) d.find("lv_ordered_dishes")).getCount() > 2));
		assertEquals("取消", text(d, "bt_savetemp"));
		d.click("bt_savetemp");
		assertTrue(await(d, () -> {
			try {
				// The draft is gone once the list is empty or a different ticket is first. A
				// failed server call counts as not yet gone.
				return tickets().length() == 0 || tickets().getJSONObject(0).getLong("ticketId") != draft.getLong("ticketId");
			} catch (Exception e) {
				return false;
			}
		}));
		// a submitted ticket is not deleted: 退单 refunds it
		JSONObject sent = post("ticket/submit", new JSONObject().put("shopId", 101).put("type", 1).put("operState", 1)
				.put("dishes", new JSONArray().put(new JSONObject().put("dishId", 1001).put("qty", 1))));
		long id = sent.getLong("ticketId");
		// Opened with status 1 and a total_price of 2200, as a submitted ticket.
		d.start(new Intent(d.app(), ActDishTicket.class).putExtra("ticket_id", id).putExtra("shop_id", 101L)
				.putExtra("status", 1).putExtra("takeaway", 1).putExtra("total_price", 2200));
		assertTrue(await(d, () -> ready(d, "bt_cancle")));
		assertEquals("退单", text(d, "bt_cancle"));
		d.click("bt_cancle");
		// The refund asks for confirmation before it goes ahead.
		dialog(d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.settle();
		// A refund keeps the ticket: it stays first in the list and only its status changes, to 5.
		assertTrue(await(d, () -> {
			try {
				return tickets().getJSONObject(0).getInt("status") == 5;
			} catch (Exception e) {
				return false;
			}
		}));
		assertEquals(id, tickets().getJSONObject(0).getLong("ticketId"));
	}
}
