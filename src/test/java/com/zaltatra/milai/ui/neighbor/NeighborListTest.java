package com.zaltatra.milai.ui.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.zaltatra.launcher.Driver;
import com.zaltatra.milai.R;
import com.zaltatra.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J24: the nearby list from home, nearest first; the filter buttons; a row opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class NeighborListTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.restart();
	}

	@Test
	public void listsShopsNearestFirstFiltersAndOpensAShop() {
		Driver d = Nearby.openList();
		// filter 1 (联网商家): only the shops that take in-app payment, by distance from the position
		assertEquals(Arrays.asList("全聚烤鸭店", "西单麻辣烫", "老北京炸酱面馆"), Nearby.names(d, "llv_neighbor_list"));
		d.click("rb_shop_near");
		assertTrue(d.waitFor(5000, () -> Nearby.names(d, "llv_neighbor_list").size() == 4 && !Nearby.dialogUp(d)));
		assertEquals(Arrays.asList("全聚烤鸭店", "西单麻辣烫", "老北京炸酱面馆", "三里屯咖啡"), Nearby.names(d, "llv_neighbor_list"));
		d.item("llv_neighbor_list", 3);
		assertTrue(d.top() instanceof ActShopDetail);
		assertEquals(103L, d.top().getIntent().getLongExtra("shop_id", 0));
		assertTrue(d.waitFor(5000, () -> d.find("tv_shop_name") != null && "三里屯咖啡".equals(((android.widget.TextView) d.find("tv_shop_name")).getText().toString())));
	}

	/** A city where no shop takes in-app payment: the empty first answer switches the filter to all shops. */
	@Test
	public void emptyPaidFilterSwitchesToAllShops() {
		Driver d = Nearby.openList(Nearby.home(new Driver(), 23.12, 113.26, 3, "广州"));
		assertTrue(((RadioButton) d.find("rb_shop_near")).isChecked());
		assertEquals(Arrays.asList("陶陶居酒家"), Nearby.names(d, "llv_neighbor_list"));
		assertEquals(R.id.rb_shop_near, ((android.widget.RadioGroup) d.find("rg_time_filter")).getCheckedRadioButtonId());
	}
}
