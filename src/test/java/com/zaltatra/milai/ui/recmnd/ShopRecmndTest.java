/*
 * Tests the recommendation story for shop 101. The tests reach it the way a user does, through
 * home, the neighbour list and the shop detail, or by starting the story screen directly with a
 * msg_id. They page through the story with the fling button and the food pager, check what the
 * screen writes to the local shop provider, and check the phone and map intents recorded by the
 * Driver. Other tests cover the share composer and its 140-character cut, the toasts shown for an
 * unknown message and for a stopped server, and rebuilding the screen from a saved Bundle,
 * including one saved before its shop had loaded.
 */
package com.zaltatra.milai.ui.recmnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.TestSupport;
import com.zaltatra.milai.model.FoodInfo;
import com.zaltatra.milai.model.ShopInfo;
import com.zaltatra.milai.ui.ActSuccessDialog;
import com.zaltatra.milai.ui.MainActivity;
import com.zaltatra.milai.ui.neighbor.ActShopDetail;
import com.zaltatra.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J37-J39: a shop's recommendation story (from the shop detail's recommend button), a food full screen, the share composer. */
@RunWith(RobolectricTestRunner.class)
public class ShopRecmndTest {
	/**
	 * Runs once for the class; the tests that stop the server restart it in finally blocks, so
	 * later tests still find it up.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** From home through the neighbour list (shop 101 nearest) and its detail to the story. */
	static ActShopRecmnd openStory(Driver d) {
		TestSupport.pastFirstStart();
		// The fix is set at shop 101's coordinates, so that shop sorts first and is row 0.
		d.location(39.9405, 116.4280, "北京", "东直门内大街");
		d.start();
		assertTrue(d.waitFor(5000, () -> d.top() instanceof MainActivity));
		d.click("rl_orderdish");
		// Requires more than one row in the list before going on; the second wait lets the list
		// finish settling.
		assertTrue(d.waitFor(5000, () -> ((android.widget.ListView) d.find("llv_neighbor_list")).getCount() > 1));
		d.waitMs(1000);
		d.item("llv_neighbor_list", 0);
		// On failure, the message carries the Driver's dump of the screen.
		assertTrue(d.dump(), d.top() instanceof ActShopDetail);
		assertTrue(d.waitFor(5000, () -> d.find("bt_recommend").isEnabled()));
		d.click("bt_recommend");
		assertTrue(d.top() instanceof ActShopRecmnd);
		// mainFragment is set only after the story data arrives; the extra 500 ms lets its views
		// fill in.
		assertTrue(d.waitFor(5000, () -> ((ActShopRecmnd) d.top()).mainFragment != null));
		d.waitMs(500);
		return (ActShopRecmnd) d.top();
	}

	@Test
	public void storyPagesFromMainToAddress() {
		Driver d = new Driver();
		// Puts a local food row for message 1 in place before the story loads; the pager below
		// still shows two foods, and neither is this one.
		ContentValues stale = new ContentValues();
		stale.put("_id", 77);
		stale.put("msgId", 1);
		stale.put("name", "旧菜");
		d.app().getContentResolver().insert(FoodInfo.contentUri, stale);
		ActShopRecmnd act = openStory(d);
		// The shop is stored under _id 1, with weiboName set to its name and menuExist set to 1.
		Cursor c = act.getContentResolver().query(ShopInfo.contentUri, null, "_id=?", new String[] { "1" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("老北京炸酱面馆", c.getString(c.getColumnIndex("weiboName")));
		assertEquals(1, c.getInt(c.getColumnIndex("menuExist")));
		c.close();

		assertEquals("一碗地道的老北京炸酱面", text(d, "tv_page_text"));
		// Each fling moves one page on: main text, editor page, cooking note, food pager, then the
		// address page.
		d.click("iv_fling_up");
		assertEquals("小米", text(d, "tv_title"));
		assertEquals("美食编辑", text(d, "tv_page_head"));
		assertEquals("面筋道，酱香浓，菜码齐全。", text(d, "tv_page_text"));
		d.click("iv_fling_up");
		assertEquals("黄酱要炸足二十分钟", text(d, "tv_page_head"));
		d.click("iv_fling_up");
		assertEquals(2, ((ViewPager) d.find("pager_hrzt")).getAdapter().getCount());
		assertEquals("炸酱面", text(d, "tv_food_name"));
		d.page("pager_hrzt", 1);
		assertEquals("豆汁焦圈", text(d, "tv_food_name"));
		// On the second food page the fling button is hidden, so the test pages back to food 0
		// before it can fling on.
		assertEquals(View.INVISIBLE, act.mainFragment.flingView.getVisibility());
		d.page("pager_hrzt", 0);
		d.click("iv_fling_up");
		assertEquals("北京市东城区东直门内大街12号", text(d, "tv_shop_addr"));

		d.click("ll_tel");
		assertEquals("010-64001234", text(d, "tv_dialog"));
		// find searches open windows before the activity, so this second ll_tel is the one in the
		// dialog; tapping it closes the dialog and starts the dial.
		d.click("ll_tel");
		assertTrue(d.shownDialogs().isEmpty());
		// The newest entry in external is the intent this tap produced.
		Intent dial = d.external.get(d.external.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-64001234", dial.getDataString());
		d.click("ll_addr");
		Intent geo = d.external.get(d.external.size() - 1);
		assertTrue(geo.getDataString().startsWith("geo:39.9405,116.428?q="));

		d.click("btn_left");
		assertTrue(d.top() instanceof ActShopDetail);
	}

	@Test
	public void foodImageOpensFullScreenAndTapCloses() {
		Driver d = new Driver();
		openStory(d);
		// Three flings reach the food pager, where img_food is shown.
		for (int i = 0; i < 3; i++)
			d.click("iv_fling_up");
		d.click("img_food");
		assertTrue(d.top() instanceof ActFoodFullScreen);
		assertEquals("八样菜码配手擀面", text(d, "tv_food_content"));
		d.click("img_food");
		assertTrue(d.top() instanceof ActShopRecmnd);
	}

	@Test
	public void shareComposerCutsAt140SendsAndCloses() {
		Driver d = new Driver();
		openStory(d);
		d.click("iv_fling_up");
		d.click("btn_right");
		ActPublishInviteMsg pub = (ActPublishInviteMsg) d.top();
		// The composer is prefilled with the editor page's head, a full-width colon, and its text.
		String subject = "美食编辑：面筋道，酱香浓，菜码齐全。";
		assertEquals(subject, text(d, "et_content"));
		assertEquals("msg/1_key.jpg", pub.getIntent().getStringExtra("pic_uri"));
		// The limit shows the characters left; the subject has 18, so 140 - 18 = 122.
		assertEquals(String.valueOf(140 - subject.length()), text(d, "tv_limit"));
		StringBuilder longText = new StringBuilder();
		// Builds 150 letters cycling a to z; the box keeps the first 140 and the limit drops to 0.
		for (int i = 0; i < 150; i++)
			longText.append((char) ('a' + i % 26));
		d.type("et_content", longText.toString());
		assertEquals(longText.substring(0, 140), text(d, "et_content"));
		assertEquals("0", text(d, "tv_limit"));
		d.click("btn_send");
		assertEquals(longText.substring(0, 140), pub.mController.shareText);
		assertEquals(1, pub.mController.shareCount);
		assertTrue(d.top() instanceof ActSuccessDialog);
		assertEquals("分享成功", text(d, "tv_content"));
		// The success screen closes by itself within 3 seconds and returns to the story.
		assertTrue(d.waitFor(3000, () -> d.top() instanceof ActShopRecmnd));

		d.click("btn_right");
		ActPublishInviteMsg again = (ActPublishInviteMsg) d.top();
		d.click("btn_cancle");
		assertTrue(d.top() instanceof ActShopRecmnd);
		// Cancel sends nothing, so the share count stays at 1.
		assertEquals(1, again.mController.shareCount);
	}

	@Test
	public void unknownMessageShowsServerMessageAndCloses() throws Exception {
		Driver d = new Driver();
		// For unknown message 99 the screen shows the server's message in a toast and closes,
		// which leaves nothing on the Driver's stack.
		d.start(new Intent(d.app(), ActShopRecmnd.class).putExtra("msg_id", 99L));
		assertTrue(d.waitFor(5000, () -> d.top() == null));
		assertEquals("推荐不存在", d.lastToast());

		// With the server down, loading message 1 fails with the network toast; finally restarts
		// the server even when an assertion fails.
		StubServer.stop();
		try {
			d.start(new Intent(d.app(), ActShopRecmnd.class).putExtra("msg_id", 1L));
			assertTrue(d.waitFor(5000, () -> d.top() == null));
			assertEquals("加载失败，请检查网络", d.lastToast());
		} finally {
			StubServer.restart();
		}
	}

	/** A recreated story screen (a rotation) shows its shop again, also when it was saved before its shop came. */
	@Test
	public void storyScreenRecreatedShowsItsShopAgain() throws Exception {
		Driver d = new Driver();
		Intent story = new Intent(d.app(), ActShopRecmnd.class).putExtra("msg_id", 1L);
		// The server is stopped first, so the story's load fails and its state is saved before any
		// shop has arrived.
		StubServer.stop();
		try {
			ActShopRecmnd early = Robolectric.buildActivity(ActShopRecmnd.class, story).setup().saveInstanceState(new Bundle()).get();
			assertTrue(d.waitFor(5000, () -> !early.progressDialog.isShowing()));
		} finally {
			StubServer.restart();
		}
		// With the server back, this instance loads its story, saves state, and is destroyed; the
		// third instance, built from that Bundle, must show the main text again.
		ActivityController<ActShopRecmnd> shown = Robolectric.buildActivity(ActShopRecmnd.class, story).setup();
		assertTrue(d.waitFor(5000, () -> shown.get().mainFragment != null));
		Bundle saved = new Bundle();
		shown.saveInstanceState(saved).pause().stop().destroy();
		ActivityController<ActShopRecmnd> again = Robolectric.buildActivity(ActShopRecmnd.class, story).setup(saved);
		assertTrue(d.waitFor(5000, () -> !again.get().progressDialog.isShowing() && "一碗地道的老北京炸酱面".equals(
				((TextView) again.get().findViewById(com.zaltatra.milai.R.id.tv_page_text)).getText().toString())));
		// Takes the rebuilt screen through pause, stop and destroy.
		again.pause().stop().destroy();
	}
}
