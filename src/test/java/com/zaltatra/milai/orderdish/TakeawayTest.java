package com.zaltatra.milai.orderdish;

import static com.zaltatra.milai.orderdish.OrderDishTest.fromShopDetail;
import static com.zaltatra.milai.orderdish.OrderDishTest.plus;
import static com.zaltatra.milai.orderdish.OrderDishTest.ready;
import static com.zaltatra.milai.orderdish.OrderDishTest.await;
import static com.zaltatra.milai.orderdish.OrderDishTest.text;
import static com.zaltatra.milai.orderdish.OrderDishTest.tickets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.Time;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;
import com.zaltatra.milai.ui.takeaway.ActTakeawayAddress;
import com.zaltatra.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** J35 takeaway at shop 101 (delivery 9:00-21:30, from 20.00 yuan): address book, arrival slots, minimum, hours. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayTest {
	private static final TimeZone zone = TimeZone.getDefault();

	@Before
	public void server() throws Exception {
		StubServer.restart();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Puts the device (and the server beside it) in a time zone where the app's clock shows the given hour; gives that time in minutes. */
	static int localHour(int hour) {
		for (String id : TimeZone.getAvailableIDs()) {
			TimeZone.setDefault(TimeZone.getTimeZone(id));
			Time now = new Time();
			now.setToNow();
			if (now.hour == hour)
				return now.hour * 60 + now.minute;
		}
		throw new AssertionError("no zone at " + hour);
	}

	static int minutes(String hm) {
		return Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3, 5));
	}

	static void addAddress(Driver d, String addr) {
		assertTrue(await(d, () -> d.top() instanceof ActTakeawayAddress));
		d.type("et_name", "小吃货");
		d.type("et_tel", "13800000000");
		d.type("et_addr", addr);
		d.click("bt_add_address");
		assertTrue(await(d, () -> d.top() instanceof ActDishTicket));
		assertEquals(addr, text(d, "tv_addr"));
	}

	@Test
	public void j35TakeawayNeedsAddressAndMinimumThenGoesToPay() throws Exception {
		int from = localHour(12) + 30;
		Driver d = fromShopDetail("bt_takeaway");
		plus(d, 2); // 豆汁焦圈 8.00
		d.click("bt_checkout");
		assertTrue(await(d, () -> ready(d, "bt_submit")));
		assertTrue(d.find("rl_invoice").isShown());
		Spinner slots = (Spinner) d.find("sp_arrival_time");
		String first = (String) slots.getAdapter().getItem(0);
		// from now + 30 minutes (the clock runs on meanwhile)
		assertTrue(first, minutes(first) >= from && minutes(first) < 13 * 60 + 30);
		from = minutes(first);
		assertEquals(from + 15, minutes(first.substring(6)));
		String last = (String) slots.getAdapter().getItem(slots.getAdapter().getCount() - 1);
		assertTrue(last, minutes(last.substring(6)) < 21 * 60 + 30);
		// no address yet: the address book opens and nothing is sent
		d.click("bt_submit");
		addAddress(d, "东直门内大街1号");
		assertEquals(0, tickets().length());
		d.click("bt_submit");
		assertTrue(await(d, () -> "未达到起送金额20.00元".equals(d.lastToast())));
		assertEquals(0, tickets().length());
		// the menu again, as the shop detail opens it (a fresh menu, an empty cart)
		d.start(new Intent(d.app(), ActOrderdish.class).putExtra("shop_id", 101L).putExtra("takeaway", 2));
		assertTrue(await(d, () -> d.top() instanceof ActOrderdish && d.shownDialogs().isEmpty() && ((ListView) d.find("lv_menu")).getCount() == 4));
		d.click("btn_plus"); // 炸酱面 22.00
		d.click("bt_checkout");
		assertTrue(await(d, () -> ready(d, "bt_submit")));
		// the address book lists the saved address; picking it keeps it
		d.click("rl_address");
		assertTrue(await(d, () -> ((ListView) d.find("lv_address")).getCount() == 1));
		d.item("lv_address", 0);
		assertEquals("东直门内大街1号", text(d, "tv_addr"));
		d.type("et_receipt_note", "美食公司");
		d.click("bt_submit");
		assertTrue(await(d, () -> d.top() instanceof ActPayTicketPay));
		JSONObject t = tickets().getJSONObject(0);
		assertEquals(2, t.getInt("type"));
		assertEquals(2200, t.getInt("priceTotal"));
		assertEquals("东直门内大街1号", t.getString("address"));
		assertEquals("美食公司", t.getString("receiptNote"));
		Calendar arrive = Calendar.getInstance();
		arrive.setTimeInMillis(t.getLong("arriveTime") * 1000);
		assertEquals(from, arrive.get(Calendar.HOUR_OF_DAY) * 60 + arrive.get(Calendar.MINUTE));
	}

	@Test
	public void outsideDeliveryHoursIsRefused() throws Exception {
		localHour(22);
		Driver d = fromShopDetail("bt_takeaway");
		d.click("btn_plus");
		d.click("bt_checkout");
		assertTrue(await(d, () -> ready(d, "bt_submit")));
		// after the last delivery: only the now-to-30-minutes entry, no slot of the past
		assertEquals(1, ((Spinner) d.find("sp_arrival_time")).getAdapter().getCount());
		int before = tickets().length();
		d.click("rl_address");
		addAddress(d, "西单北大街2号");
		d.click("bt_submit");
		assertTrue(await(d, () -> "不在配送时间内".equals(d.lastToast())));
		assertEquals(before, tickets().length());
	}
}
