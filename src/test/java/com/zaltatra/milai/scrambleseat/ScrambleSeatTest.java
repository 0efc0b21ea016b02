/*
 * Tests the seat voucher and seat history pieces directly, without the flow that normally reaches
 * them. The voucher intent is built with every extra a caller supplies. History rows are inserted
 * into the ScrambleSeatHistory content provider, read back through a cursor and rendered by
 * AdapterMyScramble. A ScrambleSeatHistory is also parsed from a JSON record. The server is
 * restarted once for the whole class.
 */
package com.zaltatra.milai.scrambleseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.model.ScrambleSeatHistory;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.zaltatra.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** J40: the seat-won voucher started with its extras as a caller would, and the history row adapter. */
@RunWith(RobolectricTestRunner.class)
public class ScrambleSeatTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	/**
	 * tel is optional; null leaves the extra out entirely, so the screen gets no phone number
	 * rather than an empty one.
	 */
	private static Intent voucher(Driver d, String sn, String tel) {
		Intent i = new Intent(d.app(), ActScrambleSeatSucc.class);
		i.putExtra("shopName", "老北京涮肉").putExtra("sn", sn).putExtra("desc", "到店出示券号即可入座")
				.putExtra("lat", 39.915).putExtra("lon", 116.404).putExtra("addr", "王府井大街1号")
				.putExtra("valid_date", "2026-12-31");
		return tel == null ? i : i.putExtra("tel", tel);
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/**
	 * Reads a TextView inside an adapter row by resource id; the row need not be attached to any
	 * activity.
	 */
	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Without a login the voucher sends the user to the login screen; logged in it shows the voucher, dials and maps. */
	@Test
	public void voucherShowsExtrasDialsAndOpensMap() {
		Driver d = new Driver();
		d.start(voucher(d, "SN0123456789012", "010-65123456"));
		// Logged out, the voucher intent lands on the login screen, so after logging in it is
		// started a second time.
		assertTrue(d.top() instanceof ActLogin);
		d.type("et_UserName", TestSupport.DEMO_TEL);
		d.type("et_Password", TestSupport.DEMO_PASSWORD);
		d.click("bt_Login");
		// The wait polls up to 8000 ms because logging in is a server round trip.
		assertTrue(d.waitFor(8000, () -> !(d.top() instanceof ActLogin)));

		d.start(voucher(d, "SN0123456789012", "010-65123456"));
		assertTrue(d.top() instanceof ActScrambleSeatSucc);
		assertEquals("老北京涮肉", text(d, "tv_title"));
		// For this 15-character sn the screen shows its last 12 characters as three groups of four
		// after "SN:": "0123456789012" ends in "123456789012", shown as "1234 5678 9012".
		assertEquals("SN:1234 5678 9012", text(d, "tv_sn"));
		assertEquals("到店出示券号即可入座", text(d, "tv_use_guide"));
		assertEquals("2026-12-31", text(d, "tv_valid_date"));
		assertEquals("010-65123456", text(d, "tv_shop_tel"));
		assertEquals("王府井大街1号", text(d, "tv_shop_addr"));

		d.click("ll_tel");
		// The first tap only opens a dialog that shows the number; nothing is dialled yet.
		assertEquals(1, d.shownDialogs().size());
		assertEquals("010-65123456", text(d, "tv_dialog"));
		// While the dialog is up, ll_tel resolves to the dialog's row. Tapping it closes the
		// dialog and sends one ACTION_DIAL intent.
		d.click("ll_tel"); // the dialog's row
		assertTrue(d.shownDialogs().isEmpty());
		// d.external records the intents sent outside the app in order, so index 0 is the dial and
		// index 1 the map.
		assertEquals(1, d.external.size());
		assertEquals(Intent.ACTION_DIAL, d.external.get(0).getAction());
		assertEquals("tel:010-65123456", d.external.get(0).getDataString());

		d.click("ll_addr");
		assertEquals(Intent.ACTION_VIEW, d.external.get(1).getAction());
		// The geo URI uses lat,lon both as the centre and as the query, with the shop name in
		// parentheses as its label.
		assertEquals("geo:39.915,116.404?q=39.915,116.404(老北京涮肉)", d.external.get(1).getData().toString());

		d.click("btn_back");
		assertFalse(d.top() instanceof ActScrambleSeatSucc);
	}

	/** An sn of 20 characters or more is shown as given; with no tel extra the phone row opens nothing. */
	@Test
	public void longSnShownRawAndRowWithoutTelInert() {
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		// At 20 characters the sn is not grouped, unlike the 15-character one above.
		d.start(voucher(d, "SN012345678901234567", null));
		assertEquals("SN012345678901234567", text(d, "tv_sn"));
		// With no tel extra, the tap opens no dialog at all.
		d.click("ll_tel");
		assertTrue(d.shownDialogs().isEmpty());
	}

	/** A history row shows shop, formatted SN, the 24-hour time and the tag of its status and snStatus. */
	@Test
	public void historyRowsShowTimeAndResultTags() {
		// Any plain activity serves as the context, because the adapter is built directly.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5, 15, 30);
		// Each pair is {status, snStatus}. The first three pairs are won seats with snStatus 1, 2
		// and 3; the last is a miss with status 0.
		int[][] states = {{1, 1}, {1, 2}, {1, 3}, {0, 0}};
		for (int[] s : states) {
			ContentValues v = new ContentValues();
			v.put("shopName", "老北京涮肉");
			// The miss row gets a 21-character sn, which is expected unchanged; the 12-digit sn is
			// expected in groups of four.
			v.put("sn", s[0] == 0 ? "012345678901234567890" : "123456789012");
			v.put("status", s[0]);
			v.put("snStatus", s[1]);
			// All rows share 2026-03-05 15:30 local time. The seconds and milliseconds left over
			// from getInstance do not show in the minute-level format.
			v.put("seatCreateTime", c.getTimeInMillis());
			a.getContentResolver().insert(ScrambleSeatHistory.contentUri, v);
		}
		// Ordering by _id makes row i the i-th inserted pair, which matches tags[i].
		Cursor cursor = a.getContentResolver().query(ScrambleSeatHistory.contentUri, null, null, null, "_id");
		AdapterMyScramble adapter = new AdapterMyScramble(a, cursor);
		ListView parent = new ListView(a);
		String[] tags = {"有效", "已使用", "已过期", "未抢到"};
		for (int i = 0; i < tags.length; i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View row = adapter.getView(i, null, parent);
			assertEquals(tags[i], rowText(row, R.id.tv_scramble_result));
			assertEquals("老北京涮肉", rowText(row, R.id.tv_shop_name));
			assertEquals(i == 3 ? "012345678901234567890" : "1234 5678 9012",
					rowText(row, R.id.tv_scramble_sn));
			assertEquals("2026-03-05 15:30", rowText(row, R.id.tv_scramble_time));
		}
		cursor.close();
	}

	/** A history record read from the server keeps both of its effect starts. */
	@Test
	public void historyRecordKeepsBothEffectStarts() throws Exception {
		org.json.JSONObject json = new org.json.JSONObject("{seatId:1,shopId:101,shopName:'老北京涮肉',frontPicture:'',"
				+ "sn:'SN-123456789012',memberTel:'',status:1,seatCreateTime:0,isShow:1,actName:'',actExplan:'',address:'',"
				+ "telephone:'',lon:116.4,lat:39.9,snStatus:1,effectStart:1000,effectStartAlt:2000}");
		// The JSON is parsed leniently: names are unquoted and strings single-quoted. effectStart
		// and effectStartAlt must come back as two separate values.
		ScrambleSeatHistory history = new ScrambleSeatHistory(json);
		assertEquals(1000, history.getEffectStart());
		assertEquals(2000, history.getEffectStartAlt());
	}
}
