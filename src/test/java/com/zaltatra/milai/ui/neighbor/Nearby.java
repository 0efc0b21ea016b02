package com.zaltatra.milai.ui.neighbor;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.NeighborShop;
import com.zaltatra.milai.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Shared steps: a device at Tiananmen in 北京 (city 1), home shown, the nearby list opened as a user opens it. */
final class Nearby {
	private Nearby() {
	}

	static Driver home(Driver d, double lat, double lon, int cityId, String city) {
		TestSupport.pastFirstStart();
		AppPrefs.setSavedCity(city);
		AppPrefs.setCityId(cityId);
		d.location(lat, lon, city, city + "的街上");
		d.start();
		assertTrue(d.waitFor(5000, () -> d.top() instanceof MainActivity));
		d.waitMs(200);
		return d;
	}

	static Driver openList(Driver d) {
		d.click("rl_orderdish");
		assertTrue(d.top() instanceof ActNeighborList);
		// rows are stored one by one and the list reloads after them: wait until it shows all that is stored
		assertTrue(d.waitFor(8000, () -> {
			int stored = stored(d);
			return !dialogUp(d) && stored > 0 && names(d, "llv_neighbor_list").size() == stored;
		}));
		return d;
	}

	static Driver openList() {
		return openList(home(new Driver(), 39.91, 116.40, 1, "北京"));
	}

	static int stored(Driver d) {
		try (Cursor c = d.app().getContentResolver().query(NeighborShop.contentUri, null, null, null, null)) {
			return c.getCount();
		}
	}

	static boolean dialogUp(Driver d) {
		return !d.shownDialogs().isEmpty();
	}

	/** The shop names of a list's rows, in order (header and footer left out). */
	static List<String> names(Driver d, String listId) {
		ListView list = (ListView) d.find(listId);
		List<String> names = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(com.zaltatra.milai.R.id.tv_shop_name)).getText().toString());
		return names;
	}
}
