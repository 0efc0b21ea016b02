/*
 * Tests the settings screen reached from home. Before each test, the first run is marked done, the
 * app starts, the test waits for home and taps btn_setting, so each test begins on ActSetting; the
 * StubServer is started once for the class. The tests cover clearing the cache behind a
 * confirmation dialog, the update check toast, sharing through the activity's share controller,
 * and the about page and its way back.
 */
package com.zaltatra.milai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.umeng.socialize.media.QQShareContent;
import com.zaltatra.core.autoupdate.AppVersion;
import com.zaltatra.core.ui.ActAboutUs;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J7-J10: settings, reached from home's btn_setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	final Driver d = new Driver();
	ActSetting setting;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	@Before
	public void openSettings() {
		TestSupport.pastFirstStart();
		d.start();
		d.waitFor(3000, () -> d.top() instanceof MainActivity);
		d.click("btn_setting");
		// Tests compare with == against this instance to show that navigating returned to it
		// rather than to a new one.
		setting = (ActSetting) d.top();
	}

	@Test
	public void clearCacheAsksThenDeletesTheCachedFiles() throws Exception {
		// Putting one file in each cache directory shows that both directories are cleared.
		File image = new File(ImageUtils.getImageCachePath(), "a.png"), data = new File(ImageUtils.getDataCachePath(), "b.json");
		assertTrue(image.createNewFile() && data.createNewFile());
		d.click("rl_clear");
		assertEquals(setting.getString(R.string.prompt_clear_cache), ((TextView) d.find("android:id/message")).getText().toString());
		// button2 is an AlertDialog's negative button; button1, used next, is its positive one.
		d.click("android:id/button2"); // cancel keeps them
		assertTrue(d.shownDialogs().isEmpty());
		assertTrue(image.exists() && data.exists());
		d.click("rl_clear");
		d.click("android:id/button1");
		// The files are checked only after the success toast appears, which is polled for up to 5
		// s.
		assertTrue(d.waitFor(5000, () -> setting.getString(R.string.clear_cache_successfully).equals(d.lastToast())));
		assertFalse(image.exists() || data.exists());
	}

	@Test
	public void checkUpdateSaysLatestWithTheVersion() {
		d.click("rl_check_update");
		assertTrue(d.waitFor(3000, () -> ("已是最新版本，版本号：" + AppVersion.getVersionName()).equals(d.lastToast())));
		assertEquals("2.3.8", AppVersion.getVersionName());
	}

	@Test
	public void shareHandsTheTextAndQqContentToTheShareService() {
		// The count before the tap is the baseline, so the check shows exactly one share call
		// whatever came earlier.
		int shares = setting.mController.shareCount;
		d.click("rl_share_to_friend");
		// The expected text is the share string resource followed by the download page on the
		// local server.
		String text = setting.getString(R.string.txt_share_to_friend) + "http://127.0.0.1:18640/web/appdownload.html";
		assertEquals(text, setting.mController.shareText);
		assertEquals(text, ((QQShareContent) setting.mController.shareMedia).content);
		assertEquals("食享", ((QQShareContent) setting.mController.shareMedia).title);
		assertEquals(shares + 1, setting.mController.shareCount);
		// Sharing stays inside the controller: no outside intent is sent, and settings stays on
		// top.
		assertTrue(d.top() == setting && d.external.isEmpty());
	}

	@Test
	public void aboutUsShowsNameAndVersionAndBackCloses() {
		d.click("rl_about");
		assertTrue(d.top() instanceof ActAboutUs);
		assertEquals(setting.getString(R.string.app_name), ((TextView) d.find("core_tv_about_name")).getText().toString());
		assertTrue(((TextView) d.find("core_tv_about_version")).getText().toString().contains("2.3.8"));
		// Back from the about page returns to the same settings instance.
		d.back();
		assertTrue(d.top() == setting);
		d.click("btn_back");
		assertTrue(d.top() instanceof MainActivity);
	}
}
