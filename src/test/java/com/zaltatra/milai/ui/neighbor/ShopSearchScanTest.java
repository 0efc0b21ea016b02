/*
 * Drives three journeys that start from the nearby-shop list, with the Driver acting as the user
 * against a stub server: a keyword search and then a tag search, the shop detail screen with its
 * dial, map and coupon-claim actions, and the pay-code scanner. Results are read from views by id
 * and from the intents the Driver keeps in its external list. The server restarts only once for
 * the class, so all three tests share its state.
 */
package com.zaltatra.milai.ui.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.pay.ActCaptureMoneyPay;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;
import com.zaltatra.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J27 search, J28 shop detail, J29 scanning a pay code, each from the nearby list. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchScanTest {
	/**
	 * Runs once before any test, not before each, so one test can see what an earlier one left on
	 * the server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	/**
	 * Throws if the id is not visible in the top window (Driver.find) or if the view is not a
	 * TextView.
	 */
	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void searchByKeywordThenByAServerTag() {
		// Starts with no stored tags, so the tags checked below can only come from this search.
		AppPrefs.setSearchTags(new String[0]);
		Driver d = Nearby.openList();
		d.click("btn_search");
		assertTrue(d.top() instanceof ActSearchNeighbor);
		d.type("et_search_key", "烤鸭");
		d.click("btn_search");
		// Waits for exactly one row and no dialog together, so the list is not read while a load
		// is still running.
		assertTrue(d.waitFor(5000, () -> Nearby.names(d, "llv_neighbor_list").size() == 1 && !Nearby.dialogUp(d)));
		assertEquals(Arrays.asList("全聚烤鸭店"), Nearby.names(d, "llv_neighbor_list"));
		// a shop without in-app pay: its row offers no 买单
		android.widget.ListView found = (android.widget.ListView) d.find("llv_neighbor_list");
		// Position getHeaderViewsCount() is the first data row below any headers; binding it with
		// a null convertView gives a fresh row whose pay area is GONE.
		assertEquals(android.view.View.GONE, found.getAdapter().getView(found.getHeaderViewsCount(), null, found).findViewById(com.zaltatra.milai.R.id.rl_pay).getVisibility());
		// The search result also brought the server's tags, which are now saved in AppPrefs.
		assertTrue(Arrays.asList(AppPrefs.getSearchTags()).containsAll(Arrays.asList("面食", "北京菜", "咖啡")));
		// an empty keyword does nothing
		d.type("et_search_key", "");
		d.click("btn_search");
		// Gives a request 300 ms to happen; an unchanged list shows the empty keyword did not
		// replace the result.
		d.waitMs(300);
		assertEquals(Arrays.asList("全聚烤鸭店"), Nearby.names(d, "llv_neighbor_list"));

		// the next search screen offers the tags; one tap searches by it
		d.back();
		d.click("btn_search");
		// This is a new search screen, so its list starts empty and offers the saved tags, with
		// the first one shown in tv_tag.
		assertTrue(Nearby.names(d, "llv_neighbor_list").isEmpty());
		assertEquals("面食", text(d, "tv_tag"));
		d.click("tv_tag");
		assertTrue(d.waitFor(5000, () -> Nearby.names(d, "llv_neighbor_list").size() == 1 && !Nearby.dialogUp(d)));
		assertEquals(Arrays.asList("老北京炸酱面馆"), Nearby.names(d, "llv_neighbor_list"));
		d.item("llv_neighbor_list", 0);
		assertTrue(d.top() instanceof ActShopDetail);
		// getLongExtra defaults to 0, so a missing or int-typed shop_id fails here instead of
		// matching 101.
		assertEquals(101L, d.top().getIntent().getLongExtra("shop_id", 0));
	}

	@Test
	public void shopDetailShowsShopOffersAndCallsNavigatesClaims() {
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		Nearby.openList(Nearby.home(d, 39.91, 116.40, 1, "北京"));
		// Row 2 is the third row below the headers; which shop appears there depends on the stub
		// server's data and on the given home position.
		d.item("llv_neighbor_list", 2);
		// The detail fills in after the screen opens, so this waits for a non-empty name before
		// comparing fields.
		assertTrue(d.waitFor(5000, () -> !Nearby.dialogUp(d) && text(d, "tv_shop_name").length() > 0));
		assertEquals("老北京炸酱面馆", text(d, "tv_shop_name"));
		assertEquals("北京市东城区东直门内大街12号", text(d, "tv_shop_addr"));
		assertEquals("010-64001234", text(d, "tv_shop_tel"));
		assertEquals("人均：35", text(d, "tv_average"));
		// Only the unit is checked, because the distance depends on the stub location.
		assertTrue(text(d, "tv_distance").endsWith("千米"));
		assertEquals("满100减10", text(d, "tv_discount"));
		assertEquals(2, ((android.widget.ListView) d.find("list_coupon")).getCount());

		d.click("rl_shop_tel");
		d.click("rl_shop_addr");
		// Neither intent is answered by an activity of the app, so each one lands in external, in
		// the order of the taps.
		assertEquals(2, d.external.size());
		assertEquals(Intent.ACTION_DIAL, d.external.get(0).getAction());
		assertEquals("tel:010-64001234", d.external.get(0).getDataString());
		assertEquals("geo:39.9405,116.428?q=39.9405,116.428(老北京炸酱面馆)", d.external.get(1).getDataString());

		d.click("bt_get_coupon");
		assertTrue(d.top() instanceof ActWebView);
		String link = d.top().getIntent().getStringExtra("link");
		// The link is passed as the assertion message so a failure shows the whole URL.
		assertTrue(link, link.contains("/web/coupon/claim?offerId=11&uid=" + AppPrefs.getUserIdStr()));
	}

	@Test
	public void scanningAPayCodeOpensThePayScreenAnythingElseIsRefused() {
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		Nearby.openList(Nearby.home(d, 39.91, 116.40, 1, "北京"));
		d.click("btn_qr");
		assertTrue(d.top() instanceof ActCaptureMoneyPay);
		// The count is read before the scan so a refused code can be checked as exactly one more
		// restart.
		int restarts = ((ActCaptureMoneyPay) d.top()).restarts;
		d.scan("http://example.com/");
		// A non-pay URL gives a toast, opens nothing outside the app and leaves the scanner on
		// top.
		assertTrue(d.lastToast() != null && d.external.isEmpty());
		assertTrue(d.top() instanceof ActCaptureMoneyPay);
		assertEquals(restarts + 1, ((ActCaptureMoneyPay) d.top()).restarts);
		// Colon-separated fields as the assertions below read them: ticket 5001, shop 101, the
		// shop name, and 3500 carried as the int money_amount.
		d.scan("msptpay:5001:101:老北京炸酱面馆:3500");
		assertTrue(d.waitFor(3000, () -> d.top() instanceof ActPayTicketPay));
		Intent pay = d.top().getIntent();
		assertEquals(5001L, pay.getLongExtra("ticket_id", 0));
		assertEquals(101L, pay.getLongExtra("shop_id", 0));
		assertEquals(3500, pay.getIntExtra("money_amount", 0));
		assertEquals("老北京炸酱面馆", pay.getStringExtra("shop_name"));
	}
}
