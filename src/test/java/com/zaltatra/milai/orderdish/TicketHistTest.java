/*
 * Drives the dish-ticket history journey. Two tickets are posted straight to the server with post,
 * and then the user opens the history from my centre. The test checks the row order and row
 * contents, opens the older ticket, and uses a second Driver to pay the newer one from its row.
 * The server restarts once per class, so any ticket posted in this class stays listed for the rest
 * of it.
 */
package com.zaltatra.milai.orderdish;

import static com.zaltatra.milai.orderdish.OrderDishTest.post;
import static com.zaltatra.milai.orderdish.OrderDishTest.await;
import static com.zaltatra.milai.orderdish.OrderDishTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.ui.mycenter.ActMyCenter;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;
import com.zaltatra.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: my centre -> my dish tickets, newest first; a row opens its ticket, its pay button pays it. */
@RunWith(RobolectricTestRunner.class)
public class TicketHistTest {
	/**
	 * This runs once for the class, not before each test, so every test method here shares the
	 * server state.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	/**
	 * Posts a one-dish ticket with type 1 and operState 1 to ticket/submit, bypassing the UI, and
	 * returns the ticketId from the reply. A reply without ticketId makes getLong throw
	 * JSONException.
	 */
	static long submit(long shopId, long dishId, int qty) throws Exception {
		return post("ticket/submit", new JSONObject().put("shopId", shopId).put("type", 1).put("operState", 1)
				.put("dishes", new JSONArray().put(new JSONObject().put("dishId", dishId).put("qty", qty)))).getLong("ticketId");
	}

	@Test
	public void j36HistoryListsOpensAndPaysTickets() throws Exception {
		TestSupport.pastFirstStart();
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		// older is submitted first, so with newest first it is expected in row 1; newer, at shop
		// 104, is expected in row 0.
		long older = submit(101, 1001, 2);
		long newer = submit(104, 1041, 1);
		d.start(new Intent(d.app(), ActMyCenter.class));
		d.click("ll_my_order_dish");
		assertTrue(await(d, () -> d.top() instanceof ActMyDishTicketHist
				&& ((ListView) d.find("lv_ticket_hist")).getCount() == 2));
		ListView list = (ListView) d.find("lv_ticket_hist");
		// Row 0 holds the newer ticket, so its shop name is shop 104's.
		assertEquals("西单麻辣烫", ((TextView) list.getChildAt(0).findViewById(R.id.tv_shop_name)).getText().toString());
		// Row 1 is the older ticket: 2 of dish 1001 at shop 101.
		assertEquals("2份（炸酱面）", ((TextView) list.getChildAt(1).findViewById(R.id.tv_total_quantity)).getText().toString());
		d.item("lv_ticket_hist", 1);
		// This is checked without await, so tapping the row must put the ticket screen on top at
		// once; its content loads later.
		assertTrue(d.top() instanceof ActDishTicket);
		assertEquals(older, d.top().getIntent().getLongExtra("ticket_id", 0));
		// the shop is not cached: its loading dialog and the ticket's both close
		assertTrue(await(d, () -> d.find("bt_cancle").isShown() && d.shownDialogs().isEmpty()
				&& ((ListView) d.find("lv_ordered_dishes")).getCount() == 3));
		// bt_cancle shows this label once the ticket has loaded.
		assertEquals("退单", text(d, "bt_cancle"));
		assertTrue(d.find("tv_order_time").isShown());
		// the newer row's pay button pays that ticket
		Driver again = new Driver();
		// The second Driver opens the history screen directly, without passing through my centre.
		again.start(new Intent(again.app(), ActMyDishTicketHist.class));
		assertTrue(await(again, () -> ((ListView) again.find("lv_ticket_hist")).getCount() == 2));
		((ListView) again.find("lv_ticket_hist")).getChildAt(0).findViewById(R.id.btn_pay).performClick();
		// settle runs the work the click posted before the top activity is checked.
		again.settle();
		assertTrue(again.top() instanceof ActPayTicketPay);
		assertEquals(newer, again.top().getIntent().getLongExtra("ticket_id", 0));
		// The pay screen receives the newer ticket's total as money_amount: 1800 for one of dish
		// 1041.
		assertEquals(1800, again.top().getIntent().getIntExtra("money_amount", 0));
	}
}
