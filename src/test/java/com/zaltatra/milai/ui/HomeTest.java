/*
 * Exercises MainActivity through a Driver: city choice, location fix, the top-recommendation
 * pager, shake-to-grab, and the double-back exit. Before each test the StubServer restarts and
 * LocationManagerProxy's fix is cleared. Each test then sets preferences, cached rows or a fix
 * before home() starts the activity, because the screen reads them at start. Helpers read view
 * text, the pager's page count and content-provider row counts. grabSeed tells the local server
 * which prize the next draw gives.
 */
package com.zaltatra.milai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.zaltatra.core.cache.RequestCacheHelper;
import com.zaltatra.core.contract.TopRecmndContract;
import com.zaltatra.core.data.CityHelper;
import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.zaltatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;

/** J2-J6: the home screen (city, location, top recommendations, grab, leaving). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * JUnit 4 builds a new instance for each test, so each test gets its own Driver.
	 */
	final Driver d = new Driver();
	/**
	 * Set only by home(). grab() and the tests read grabDialog, viewPager and shakeBusy through
	 * it, so home() must run first.
	 */
	MainActivity main;

	@Before
	public void server() throws Exception {
		StubServer.restart();
		// Clears any fix left by an earlier test, so a test that never calls d.location starts
		// with none.
		LocationManagerProxy.setFix(null);
	}

	private MainActivity home() {
		d.start(new Intent(d.app(), MainActivity.class));
		return main = (MainActivity) d.top();
	}

	private String text(String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	private int pages() {
		return ((ViewPager) d.find("pager_hrzt")).getAdapter().getCount();
	}

	/**
	 * The cursor is closed in finally, so a failing count still releases it.
	 */
	private int rows(Uri uri, String where, String... args) {
		Cursor c = d.app().getContentResolver().query(uri, null, where, args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private static void grabSeed(int seed) throws Exception {
		// Opening and closing the stream is enough to send the GET; the response body is ignored.
		new URL("http://127.0.0.1:18640/admin/grab-seed?seed=" + seed).openStream().close();
	}

	/** Shakes and waits for the prize dialog; returns its title. */
	private String grab() {
		d.shake();
		assertTrue(d.waitFor(5000, () -> main.grabDialog != null && main.grabDialog.isShowing()));
		return text("tv_title");
	}

	@Test
	public void switchingTheCityReloadsHome() {
		TestSupport.pastFirstStart();
		home();
		// The starting city has three pages; after row 1 is picked, the pager reloads with the two
		// pages for city 2.
		assertTrue(d.waitFor(5000, () -> pages() == 3));
		d.click("rl_sel_city");
		assertTrue(d.top() instanceof ActCitySel);
		// Opened from home, the picker gets no first_use extra, unlike the first-run path.
		assertFalse(d.top().getIntent().hasExtra("first_use"));
		assertTrue(d.waitFor(5000, () -> ((android.widget.ListView) d.find("core_lv_city")).getCount() == 4));
		d.item("core_lv_city", 1);
		assertTrue(d.top() instanceof MainActivity);
		assertEquals("上海", text("tv_cur_city"));
		assertEquals(2, AppPrefs.getCityId());
		assertTrue(d.waitFor(5000, () -> pages() == 2));
	}

	@Test
	public void locationFixNamesTheCityTitleAndLoadsHotCities() throws Exception {
		AppPrefs.setGuidePending(false);
		// The cached city list is loaded before start, so the fix's city name can be matched to id
		// 2 straight away.
		RequestCacheHelper.getInstance().loadCityId(d.app()); // the city list of an earlier run
		d.location(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道200号");
		home();
		// With a fix already present at start, the locating spinner is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.pb_locating).getVisibility());
		assertEquals("上海市", text("tv_cur_city"));
		assertEquals("上海市黄浦区人民大道200号", text("tv_title"));
		assertEquals(2, AppPrefs.getCityId());
		assertEquals(31.2304f, AppPrefs.getMyLat(), 1e-4f);
		// Hot cities are written to the provider after the server answers, so the row count is
		// polled.
		assertTrue(d.waitFor(5000, () -> rows(Uri.parse("content://com.zaltatra.milai/hot_city"), null) == 2));
	}

	@Test
	public void cityNamesMatchWithOrWithoutShiAndFixKeepsASavedCity() {
		TestSupport.pastFirstStart();
		d.location(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道200号");
		home();
		// findCity returns the id as a string at index 0. "北京市" gives 1 and "上海" gives 2, with or
		// without the trailing 市, and an unknown city gives "0". The test waits because the city
		// list loads after start.
		assertTrue(d.waitFor(5000, () -> "1".equals(CityHelper.getInstance().findCity(d.app(), "北京市")[0])));
		assertEquals("2", CityHelper.getInstance().findCity(d.app(), "上海")[0]);
		assertEquals("0", CityHelper.getInstance().findCity(d.app(), "拉萨市")[0]);
		// A city is already saved from pastFirstStart, so the fix does not replace it, and the
		// title leaves out the fix's address. The fix's coordinates are still stored.
		assertEquals("北京", text("tv_cur_city"));
		assertEquals(1, AppPrefs.getCityId());
		assertFalse(text("tv_title").contains("人民大道"));
		assertEquals(121.4737f, AppPrefs.getMyLon(), 1e-4f);
	}

	@Test
	public void topRecommendationsReplaceTheCityRowsScrollAndOpenTheLink() {
		TestSupport.pastFirstStart();
		AppPrefs.setSavedCity("上海");
		AppPrefs.setCityId(2);
		// This stale row for city 2 is inserted before start. Exactly two rows remain afterwards,
		// which shows that the server's rows replace it rather than add to it.
		ContentValues stale = new ContentValues();
		stale.put("cityId", 2);
		stale.put("picture", "top/old.jpg");
		d.app().getContentResolver().insert(TopRecmndContract.CONTENT_URI, stale);
		home();
		assertTrue(d.waitFor(5000, () -> pages() == 2));
		assertEquals(2, rows(TopRecmndContract.CONTENT_URI, "cityId=?", "2"));
		// Advances the main looper in tenths of MainActivity.DELAY, for at most 20 steps (two
		// delays), until the pager auto-scrolls off page 0.
		for (int i = 0; i < 20 && main.viewPager.getCurrentItem() == 0; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.DELAY / 10));
		assertEquals(1, main.viewPager.getCurrentItem());
		View linked = null;
		// Each page carries its click Intent as its tag, and the last page whose Intent has a link
		// extra is kept. If no page has one, linked stays null and performClick throws
		// NullPointerException.
		for (int i = 0; i < main.viewPager.getChildCount(); i++)
			if (main.viewPager.getChildAt(i).getTag() != null && ((Intent) main.viewPager.getChildAt(i).getTag()).hasExtra("link"))
				linked = main.viewPager.getChildAt(i);
		linked.performClick();
		// settle lets the activity start that the click posted run before the top is checked.
		d.settle();
		assertTrue(d.top() instanceof ActWebView);
		assertEquals("http://127.0.0.1:18640/web/coupon/claim?offerId=21", d.top().getIntent().getStringExtra("link"));
		assertEquals("小笼包红包", text("core_tv_page_title"));
	}

	@Test
	public void shakeGrabsAPrizeAndCountsTheGrabsLeft() throws Exception {
		TestSupport.pastFirstStart();
		assertTrue(TestSupport.loginDemo(d));
		d.location(39.9405, 116.4280, "北京市", "北京市东城区东直门内大街12号");
		home();
		grabSeed(2); // first draw: a coupon
		assertEquals("中奖啦", grab());
		assertTrue(text("tv_grab").startsWith("老北京炸酱面馆"));
		// The counter text after one grab; the next test runs it down to 0 after ten grabs.
		assertEquals("今天还能摇9次", text("tv_times_of_shake"));
		d.shake(); // ignored while the prize shows
		// Still only one dialog, so the second shake opened nothing.
		assertEquals(1, d.shownDialogs().size());
		d.click("bt_dialog_left");
		assertTrue(d.top() instanceof com.zaltatra.milai.ui.neighbor.ActNeighborList);
	}

	@Test
	public void grabRulesPointsMissQuotaLoginAndNetwork() throws Exception {
		TestSupport.pastFirstStart();
		home();
		d.shake(); // no login: the login screen opens and no grab is sent
		assertTrue(d.waitFor(5000, () -> d.top() instanceof ActLogin && d.shownDialogs().isEmpty()));
		// No grab was sent, so the prize dialog was never created.
		assertTrue(main.grabDialog == null);
		d.type("et_UserName", TestSupport.DEMO_TEL);
		d.type("et_Password", TestSupport.DEMO_PASSWORD);
		d.click("bt_Login");
		assertTrue(d.waitFor(8000, () -> d.top() instanceof MainActivity));
		grabSeed(4); // points, in hundredths of 米
		assertEquals("中奖啦", grab());
		// The points text is a digit, a dot, more digits, then 米.
		assertTrue(text("tv_grab").matches("\\d\\.\\d+米"));
		d.click("bt_dialog_right");
		grabSeed(1); // nothing
		assertEquals("再接再厉", grab());
		assertEquals("什么也没摇到，再试一次吧", text("tv_content_title"));
		// n runs from 2 to 9, giving eight more grabs. With the two above that makes ten, and the
		// next grab shows the used-up message and 0 left.
		for (int n = 2; n < 10; n++) {
			d.click("bt_dialog_right");
			grab();
		}
		d.click("bt_dialog_right");
		assertEquals("再接再厉", grab());
		assertEquals("今天的机会已经用完了，明天再来吧", text("tv_content_title"));
		assertEquals("今天还能摇0次", text("tv_times_of_shake"));
		d.click("bt_dialog_right");
		// With the server stopped the next request fails. After the network toast, shakeBusy must
		// be false again so that later shakes are not blocked.
		StubServer.stop();
		d.shake();
		assertTrue(d.waitFor(8000, () -> "请检查网络后重试".equals(d.lastToast())));
		assertFalse(main.shakeBusy);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		TestSupport.pastFirstStart();
		home();
		// exitPending is static, so a press left over from an earlier test would count. It is
		// reset here and again in finally.
		MainActivity.exitPending = false;
		String hint = main.getString(R.string.once_more_exit);
		int presses = 0;
		SecurityManager sm = System.getSecurityManager();
		// System.exit now throws SecurityException instead of ending the JVM. The empty
		// checkPermission lets every other permission through.
		System.setSecurityManager(new SecurityManager() { // System.exit may not end the test JVM
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The first three presses are 2.3 s apart, past the two-second window, so each one
			// only shows the hint. The fourth press comes within two seconds of the third and
			// exits, so presses is 4 when the exception arrives.
			for (int n = 0; n < 3; n++) { // the hint again once two seconds have passed, every time
				// Clears earlier toasts so that lastToast reflects this press.
				org.robolectric.shadows.ShadowToast.reset();
				presses++;
				d.back();
				assertEquals(hint, d.lastToast());
				assertFalse(main.isFinishing());
				if (n < 2)
					Thread.sleep(2300);
			}
			presses++;
			d.back();
			fail("the app did not leave");
		} catch (SecurityException e) {
			assertEquals(4, presses); // not earlier
			assertTrue(main.isFinishing());
		} finally {
			// Restores the previous security manager even when an assertion fails.
			System.setSecurityManager(sm);
			MainActivity.exitPending = false;
		}
	}
}
