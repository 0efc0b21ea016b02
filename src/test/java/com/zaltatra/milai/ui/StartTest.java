/*
 * Runs the first start on fresh preferences: splash, the guide, the city picker with first_use,
 * then home showing the picked city. A second Driver then starts the app with the preferences the
 * first pass left, and after the splash it goes straight to home.
 */
package com.zaltatra.milai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.core.ui.ActGuide;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: splash -> guide on first run -> city picker (first_use) -> home; a second start goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	@Test
	public void firstStartShowsGuideThenCityPickerThenHome() {
		Driver d = new Driver();
		d.start();
		assertTrue(d.top() instanceof ActStartPage);
		// The splash is given 1200 ms before the guide is expected on top.
		d.waitMs(1200);
		assertTrue(d.top() instanceof ActGuide);
		d.click("core_btn_guide_start");
		assertTrue(d.top() instanceof ActCitySel);
		assertTrue(d.top().getIntent().getBooleanExtra("first_use", false));
		assertTrue(d.waitFor(5000, () -> ((android.widget.ListView) d.find("core_lv_city")).getCount() > 0));
		d.item("core_lv_city", 0);
		assertTrue(d.top() instanceof MainActivity);
		// The picked city is read back from the preferences; it must have a non-zero id and match
		// home's label.
		String city = AppPrefs.getSavedCity();
		assertTrue(AppPrefs.getCityId() != 0);
		assertEquals(city, ((TextView) d.find("tv_cur_city")).getText().toString());

		Driver again = new Driver();
		again.start();
		// Given the same wait, this start passes over both the guide and the picker.
		again.waitMs(1200);
		assertTrue(again.top() instanceof MainActivity);
	}
}
