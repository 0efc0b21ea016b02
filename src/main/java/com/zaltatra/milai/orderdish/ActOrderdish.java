/*
 * Shows one shop's menu with per-dish plus and minus buttons and a cart summary, and hands the
 * cart to the ticket screen. onCreate reads the extras and starts MenuLoadTask. That task fills
 * the dishes table over the network and then either calls refresh or replaces this screen with an
 * error or not-ready screen. Each quantity change goes through setQty, which writes the qty column
 * and calls refresh, so the list and the summary are reread from that table rather than held in
 * memory.
 */
package com.zaltatra.milai.orderdish;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.data.CartDao;
import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.CartItem;
import com.zaltatra.milai.model.NewShopInfo;
import com.zaltatra.milai.ui.auth.ActAuthBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shop's menu (extras shop_id, takeaway). The menu is loaded from the server into the dishes
 * table, whose qty column is the cart; the cart opens ActDishTicket. A shop without a menu opens
 * ActMenuNotReady, a failed load ActLoadMenuErr.
 */
public class ActOrderdish extends ActAuthBase implements View.OnClickListener {
	/**
	 * Menu fields copied from each dish's JSON into its row when present, each stored as its
	 * string form; _id and qty are set separately in MenuLoadTask.
	 */
	static final String[] DISH_COLUMNS = { "shopId", "shopName", "typeId", "typeName", "typeOrder",
			"dishName", "picture", "thumbnail", "price", "priceOrig", "content", "dishOrder",
			"isShow", "stars", "updateTime", "createTime" };

	long shopId;
	int orderType;
	String shopName;
	private CursorAdapter adapter;
	private TextView summaryView;
	private BaseNetTask<Integer> menuTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdish_menu);
		LayoutUtils.setupTitleBar((LinearLayout) findViewById(R.id.ll_tile));
		// Defaults to 0 when the extra is missing.
		shopId = getIntent().getLongExtra("shop_id", 0);
		// Without the extra the order type is 1, the dine-in value that MenuNotReadyClickListener
		// also passes.
		orderType = getIntent().getIntExtra("takeaway", 1);
		// Stays null when ShopManager has no such shop, and shopName then stays null in the
		// checkout and not-ready intents.
		NewShopInfo shop = ShopManager.getInstance().getShop(this, shopId);
		if (shop != null) {
			shopName = shop.getShopName();
			((TextView) findViewById(R.id.tv_title)).setText(shopName);
		}
		summaryView = (TextView) findViewById(R.id.tv_cart_summary);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.bt_checkout).setOnClickListener(this);
		// The adapter starts without a cursor; its first cursor comes from refresh, in onResume or
		// after the menu load.
		adapter = new MenuAdapter(this);
		((ListView) findViewById(R.id.lv_menu)).setAdapter(adapter);
		menuTask = new MenuLoadTask();
		menuTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart is emptied once the ticket is submitted.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (menuTask != null) {
			menuTask.cancel(true);
		}
		// changeCursor closes the previous cursor, so the last menu cursor is released with the
		// screen.
		adapter.changeCursor(null);
	}

	final void refresh() {
		// Sorting by typeOrder then typeId keeps dishes of one type adjacent, which the header
		// logic in MenuAdapter.bindView depends on.
		adapter.changeCursor(getContentResolver().query(CartItem.contentUri, null, "shopId=?",
				new String[] { String.valueOf(shopId) }, "typeOrder, typeId, dishOrder"));
		summaryView.setText(getString(R.string.cart_summary,
				CartDao.getInstance().getTotalQuantity(this, shopId),
				StringUtils.formatPrice(CartDao.getInstance().getTotalPrice(this, shopId))));
	}

	/**
	 * Writes one dish's quantity by its row id and then rereads everything, so the button tags and
	 * the summary pick up the new value.
	 */
	final void setQty(long dishId, int qty) {
		ContentValues values = new ContentValues();
		values.put("qty", qty);
		getContentResolver().update(CartItem.contentUri, values, "_id=?",
				new String[] { String.valueOf(dishId) });
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_checkout) {
			// The total is read from the table, so an empty cart only shows a toast and does not
			// open the ticket.
			if (CartDao.getInstance().getTotalQuantity(this, shopId) == 0) {
				Toast.makeText(this, "请先点菜", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, ActDishTicket.class);
			intent.putExtra("shop_id", shopId);
			intent.putExtra("shop_name", shopName);
			intent.putExtra("takeaway", orderType);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (v.getId() == R.id.btn_back) {
			finishAndAni();
		} else {
			// The plus and minus buttons carry their row's dish id and quantity.
			long[] tag = (long[]) v.getTag();
			// Example: a row showing 0 gives -1 on minus, which is clamped to 0 below, and gives 1
			// on plus.
			int qty = (int) tag[1] + (v.getId() == R.id.btn_plus ? 1 : -1);
			setQty(tag[0], Math.max(qty, 0));
		}
	}

	/**
	 * Replaces the dishes table with the shop's menu, so the cart holds one shop's dishes.
	 * Gives the number of dishes, 0 when the shop has no menu.
	 */
	private class MenuLoadTask extends BaseNetTask<Integer> {
		MenuLoadTask() {
			super(ActOrderdish.this, R.string.loading, R.string.failed, true, false, false);
		}

		@Override
		protected Integer runInBackground() throws Exception {
			JSONObject param = new JSONObject();
			param.put("shopId", shopId);
			JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getMenuUrl(), param, false);
			JSONArray dishes = ret.optJSONArray("data");
			// A result other than 1, or no data array, counts as a shop without a menu and returns
			// 0. A network or JSON failure instead throws and reaches onResult as an exception.
			if (ret.getInt("result") != 1 || dishes == null) {
				return 0;
			}
			// The whole table is cleared, not only this shop's rows, so quantities picked at
			// another shop are dropped.
			getContentResolver().delete(CartItem.contentUri, null, null);
			for (int i = 0; i < dishes.length(); i++) {
				JSONObject dish = dishes.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("_id", dish.getLong("dishId"));
				values.put("qty", 0);
				for (String column : DISH_COLUMNS) {
					if (dish.has(column)) {
						values.put(column, dish.getString(column));
					}
				}
				getContentResolver().insert(CartItem.contentUri, values);
			}
			return dishes.length();
		}

		@Override
		protected void onResult(Exception e, Integer count) {
			// Copying the incoming intent keeps shop_id and takeaway, so the error screen's retry
			// can reopen this menu with them.
			Intent intent = new Intent(getIntent());
			if (e != null) {
				intent.setClass(ActOrderdish.this, ActLoadMenuErr.class);
			} else if (count == 0) {
				intent.setClass(ActOrderdish.this, ActMenuNotReady.class);
				intent.putExtra("shopName", shopName);
			} else {
				refresh();
				return;
			}
			startActivity(intent);
			finish();
		}
	}

	/** Menu rows by dish type; a type's name heads its first row. */
	private class MenuAdapter extends CursorAdapter {
		MenuAdapter(Context context) {
			// With no cursor and no flags the adapter never requeries by itself; refresh swaps its
			// cursors.
			super(context, null, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_menu_dish, parent, false);
			// Listeners are attached once per inflated row; the clicked dish is found at click
			// time through the tag set in bindView.
			view.findViewById(R.id.btn_plus).setOnClickListener(ActOrderdish.this);
			view.findViewById(R.id.btn_minus).setOnClickListener(ActOrderdish.this);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			long typeId = cursor.getLong(cursor.getColumnIndex("typeId"));
			// Peeks at the previous row. At position 0, moveToPrevious fails and leaves the cursor
			// before the first row, and moveToNext brings it back to 0; otherwise moveToNext
			// returns it to the current row. Example: types 3, 3, 7 show the header on rows 0 and
			// 2 only.
			boolean first = !cursor.moveToPrevious()
					|| cursor.getLong(cursor.getColumnIndex("typeId")) != typeId;
			cursor.moveToNext();
			TextView typeView = (TextView) view.findViewById(R.id.tv_type_name);
			typeView.setVisibility(first ? View.VISIBLE : View.GONE);
			typeView.setText(cursor.getString(cursor.getColumnIndex("typeName")));
			((TextView) view.findViewById(R.id.tv_dish_name)).setText(
					cursor.getString(cursor.getColumnIndex("dishName")));
			((TextView) view.findViewById(R.id.tv_dish_price)).setText(getString(R.string.unit_rmb)
					+ StringUtils.formatPrice(cursor.getInt(cursor.getColumnIndex("price"))));
			int qty = cursor.getInt(cursor.getColumnIndex("qty"));
			((TextView) view.findViewById(R.id.tv_dish_qty)).setText(String.valueOf(qty));
			// One array is shared by both buttons and rebuilt on every bind, because recycled rows
			// get bound to other dishes.
			long[] tag = { cursor.getLong(cursor.getColumnIndex("_id")), qty };
			view.findViewById(R.id.btn_plus).setTag(tag);
			view.findViewById(R.id.btn_minus).setTag(tag);
		}
	}
}
