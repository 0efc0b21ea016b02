package com.zaltatra.milai.ui.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J25 and J26: the shops on the map, info windows, reload on a camera move, rules, a shop opened; grabs at a shop. */
@RunWith(RobolectricTestRunner.class)
public class NeighborMapTest {
	@Before
	public void server() throws Exception {
		StubServer.restart();
	}

	private static AMap openMap(Driver d) {
		Nearby.openList(d);
		d.click("tv_myaddr");
		assertTrue(d.top() instanceof ActNeighborMap);
		AMap map = ((MapView) d.find("map")).getMap();
		assertTrue(d.waitFor(8000, () -> map.getMapScreenMarkers().size() == 4 && !Nearby.dialogUp(d)));
		settled(d, map);
		return map;
	}

	/** Waits until the markers stay the same for half a second: no reload after a camera move is under way. */
	private static void settled(Driver d, AMap map) {
		for (int i = 0; i < 20; i++) {
			java.util.List<?> seen = map.getMapScreenMarkers();
			d.waitMs(500);
			if (seen.equals(map.getMapScreenMarkers()))
				return;
		}
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void markersInfoWindowCameraReloadRulesAndShop() {
		Driver d = Nearby.home(new Driver(), 39.91, 116.40, 1, "北京");
		AMap map = openMap(d);

		// the user drags the map over to 三里屯: the shops are fetched again around the new centre
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
				.include(new LatLng(39.92, 116.44)).include(new LatLng(39.9468, 116.4702)).build(), 0));
		assertTrue(d.waitFor(5000, () -> map.getMapScreenMarkers().size() == 4
				&& "三里屯咖啡".equals(map.getMapScreenMarkers().get(0).getTitle())));
		settled(d, map);
		assertEquals("三里屯咖啡", map.getMapScreenMarkers().get(0).getTitle());

		d.marker(0, false);
		assertEquals("三里屯咖啡", text(d, "tv_shop_name"));
		assertEquals("北京市朝阳区三里屯路19号", text(d, "tv_address"));
		assertEquals("人均：40", text(d, "tv_average"));

		d.click("btn_list");
		assertTrue(Nearby.dialogUp(d));
		d.click("iv_yes");
		assertFalse(Nearby.dialogUp(d));

		d.marker(0, true);
		assertTrue(d.top() instanceof ActShopDetail);
		assertEquals(103L, d.top().getIntent().getLongExtra("shop_id", 0));
		assertTrue(d.waitFor(5000, () -> d.shownDialogs().isEmpty()));
		d.back();
		assertTrue(d.top() instanceof ActNeighborMap);
	}

	/** Waits for the grab's answer: the prize dialog (a coupon or 米) or the refusal; closes it as the user would. */
	private static void answered(Driver d) {
		String[] text = new String[1];
		assertTrue(d.waitFor(5000, () -> {
			for (Dialog g : d.shownDialogs()) {
				TextView prize = (TextView) g.findViewById(R.id.tv_content_grab_num);
				if (prize != null)
					text[0] = prize.getText().toString();
				else if (g instanceof AlertDialog)
					text[0] = Shadows.shadowOf((AlertDialog) g).getMessage().toString();
			}
			return text[0] != null;
		}));
		assertTrue(text[0], text[0].matches("\\S+(减|红包)\\S*|[0-9.]+米|太可惜了！\\S+"));
		if (text[0].startsWith("太可惜了！"))
			d.back();
		else
			d.click("btn_yes");
		assertFalse(Nearby.dialogUp(d));
	}

	@Test
	public void grabByButtonThenByShake() {
		Driver d = new Driver();
		assertTrue(TestSupport.loginDemo(d));
		Nearby.home(d, 39.91, 116.40, 1, "北京");
		AMap map = openMap(d);
		int n = 0;
		while (!"老北京炸酱面馆".equals(map.getMapScreenMarkers().get(n).getTitle()))
			n++;
		d.marker(n, false);
		d.click("bt_get_grab");
		answered(d);
		d.shake();
		answered(d);
	}
}
