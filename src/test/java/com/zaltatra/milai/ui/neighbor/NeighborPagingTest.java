/*
 * Checks paging of the nearby shop list against a stub server started from an enlarged seed. Class
 * setup writes the seed plus 21 extra shops to a temp file, points the server.seed property at it
 * and restarts the server. Teardown clears the property and restarts, so later classes see the
 * plain seed.
 */
package com.zaltatra.milai.ui.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** J24 paging: 24 paying shops in 北京 make a page of 20 and one of 4; load more appends, pull to refresh starts over. */
@RunWith(RobolectricTestRunner.class)
public class NeighborPagingTest {
	@BeforeClass
	public static void server() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		JSONArray shops = seed.getJSONArray("shops");
		// Each extra shop copies the first, with ids 900 to 920 and a latitude 0.001 higher per
		// copy, so each sits at its own distance and the order stays fixed.
		for (int n = 0; n < 21; n++)
			shops.put(new JSONObject(shops.getJSONObject(0).toString()).put("shopId", 900 + n).put("shopName", "分店" + n)
					.put("lat", 39.95 + n * 0.001));
		File f = File.createTempFile("seed", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("server.seed", f.getPath());
		StubServer.restart();
	}

	@AfterClass
	public static void plainSeed() throws Exception {
		System.clearProperty("server.seed");
		StubServer.restart();
	}

	private static String foot(ListView list) {
		return ((TextView) list.findViewById(R.id.core_footer_text)).getText().toString();
	}

	private static int shops(ListView list) {
		// Minus two for the list's header and footer views.
		return list.getCount() - 2;
	}

	@Test
	public void loadMoreAppendsUntilTheEndAndPullToRefreshStartsOver() {
		Driver d = Nearby.openList();
		LoadableListView list = (LoadableListView) d.find("llv_neighbor_list");
		assertEquals(20, shops(list));
		assertEquals("加载更多", foot(list));

		// the user taps the list's foot
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		// The adapter's last position is the footer, so clicking its view is the tap on load more.
		a.getView(a.getCount() - 1, null, list).performClick();
		assertTrue(d.waitFor(5000, () -> shops(list) == 24 && "没有更多了".equals(foot(list))));

		// back at the top, a pull down and release
		list.setSelection(0);
		d.waitMs(100);
		long t = SystemClock.uptimeMillis();
		// A down at y 10, moves to 60, 80 and 2080, then the up at 2080, each 20 ms apart.
		// Together they make a long drag down from the top of the list.
		int[] ys = {10, 60, 80, 2080, 2080};
		for (int i = 0; i < ys.length; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		// A refresh starts again from page one: 20 rows, the footer back to load more, and the
		// header back to its resting text.
		assertTrue(d.waitFor(5000, () -> shops(list) == 20 && d.shownDialogs().isEmpty() && "加载更多".equals(foot(list))));
		assertEquals("下拉刷新", ((TextView) d.find("core_header_text")).getText().toString());
	}
}
