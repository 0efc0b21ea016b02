/*
 * Shows the member's dish tickets from dishtickethist, newest first by createTime, and refreshes
 * them from the server. onCreate binds the list to the stored rows at once; each onResume cancels
 * any running TicketListTask and starts a new one, whose result swaps a fresh cursor into the
 * adapter. Tapping a row passes that row's columns to ActDishTicket as extras.
 */
package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.model.TicketInfo;
import com.zaltatra.milai.ui.auth.ActAuthBase;
import com.zaltatra.milai.ui.pay.AdapterPayTicket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's dish tickets, newest first. They are fetched from the server into dishtickethist
 * on every resume; a row opens the ticket, its pay button pays it.
 */
public class ActMyDishTicketHist extends ActAuthBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private AdapterPayTicket adapter;
	private BaseNetTask<Integer> loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdish_ticket_hist);
		LayoutUtils.setupTitleBar((LinearLayout) findViewById(R.id.ll_tile));
		findViewById(R.id.btn_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_ticket_hist);
		// The first cursor shows whatever is already stored, before the server answers.
		adapter = new AdapterPayTicket(this, query());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The same query serves the first cursor and each refresh, newest createTime first.
	 */
	private Cursor query() {
		return getContentResolver().query(TicketInfo.contentUri, null, null, null,
				"createTime DESC");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A load still running from an earlier resume is cancelled before a new one starts.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new TicketListTask();
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// changeCursor(null) closes the adapter's current cursor.
		adapter.changeCursor(null);
	}

	@Override
	public void onClick(View v) {
		finishAndAni();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item is its cursor moved to the tapped row, so the columns read below are
		// that ticket's.
		Cursor c = (Cursor) adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(this, ActDishTicket.class);
		intent.putExtra("ticket_id", c.getLong(c.getColumnIndex("_id")));
		intent.putExtra("shop_id", c.getLong(c.getColumnIndex("shopId")));
		intent.putExtra("shop_name", c.getString(c.getColumnIndex("shopName")));
		intent.putExtra("total_price", c.getInt(c.getColumnIndex("priceTotal")));
		intent.putExtra("total_quantity", c.getInt(c.getColumnIndex("qtyTotal")));
		intent.putExtra("note", c.getString(c.getColumnIndex("comment")));
		intent.putExtra("status", c.getInt(c.getColumnIndex("status")));
		intent.putExtra("pay_time", c.getLong(c.getColumnIndex("payTime")));
		intent.putExtra("order_time", c.getLong(c.getColumnIndex("orderTime")));
		// The ticket's type column is passed under the takeaway key.
		intent.putExtra("takeaway", c.getInt(c.getColumnIndex("type")));
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/** Replaces dishtickethist with the member's tickets from the server. */
	private class TicketListTask extends BaseNetTask<Integer> {
		TicketListTask() {
			super(ActMyDishTicketHist.this, R.string.loading, R.string.failed, false, true, false);
		}

		@Override
		protected Integer runInBackground() throws Exception {
			JSONObject param = new JSONObject();
			// Only page 1 is asked for, and its rows replace every stored ticket.
			param.put("uid", mUid);
			param.put("page", 1);
			JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getTicketUrl("list"), param, false);
			// A result other than 1 throws before the delete, so the stored tickets survive a
			// failed load.
			if (ret.getInt("result") != 1) {
				throw new Exception(ret.optString("msg"));
			}
			JSONArray tickets = ret.getJSONArray("data");
			getContentResolver().delete(TicketInfo.contentUri, null, null);
			for (int i = 0; i < tickets.length(); i++) {
				getContentResolver().insert(TicketInfo.contentUri,
						TicketLoadTask.toTicketValues(tickets.getJSONObject(i)));
			}
			return tickets.length();
		}

		@Override
		protected void onResult(Exception e, Integer result) {
			// Runs after an error too, so the list is requeried in every case and shows the old
			// rows after a failure.
			adapter.changeCursor(query());
		}
	}
}
