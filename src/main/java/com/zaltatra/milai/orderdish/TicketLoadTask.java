/*
 * Fetches one ticket's detail by ticketId. The ticket row is written through the content provider
 * and its dishes directly into the database. On the main thread it then updates the screen's
 * status and price and shows the takeaway or dine-in layout with the shop info. The writes in
 * runInBackground happen only for result 1, so a refusal leaves the local tables unchanged.
 */
package com.zaltatra.milai.orderdish;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.TicketDetailDao;
import com.zaltatra.milai.model.MsptProvider;
import com.zaltatra.milai.model.TicketDetail;
import com.zaltatra.milai.model.TicketInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a saved ticket from the server into dishtickethist and ticketdetail, then shows it.
 */
class TicketLoadTask extends BaseNetTask<JSONObject> {
	/**
	 * Fields copied as strings when they are present in the detail JSON.
	 */
	static final String[] TICKET_COLUMNS = { "shopId", "shopName", "people", "memberTel",
			"priceTotal", "qtyTotal", "type", "status", "isShow", "createTime", "payTime",
			"orderTime", "dishName" };

	final ActDishTicket ticket;

	TicketLoadTask(ActDishTicket ticket, Activity activity) {
		super(activity);
		this.ticket = ticket;
	}

	/** A ticket's JSON as a dishtickethist row; the note goes to the comment column. */
	static ContentValues toTicketValues(JSONObject json) throws JSONException {
		ContentValues values = new ContentValues();
		// The ticket id becomes _id, and a missing note gives an empty comment.
		values.put("_id", json.getLong("ticketId"));
		values.put("comment", json.optString("note"));
		for (String column : TICKET_COLUMNS) {
			if (json.has(column)) {
				values.put(column, json.getString(column));
			}
		}
		return values;
	}

	@Override
	protected JSONObject runInBackground() throws Exception {
		JSONObject param = new JSONObject();
		param.put("uid", AppPrefs.getUserIdStr());
		param.put("ticketId", ticket.ticketId);
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getTicketUrl("detail"), param, false);
		if (ret.getInt("result") == 1) {
			ticket.getContentResolver().insert(TicketInfo.contentUri, toTicketValues(ret));
			// getJSONArray throws when dishes is missing, which surfaces as an exception after the
			// ticket row has already been written.
			JSONArray dishes = ret.getJSONArray("dishes");
			List<TicketDetail> details = new ArrayList<TicketDetail>();
			for (int i = 0; i < dishes.length(); i++) {
				details.add(new TicketDetail(dishes.getJSONObject(i), ticket.ticketId));
			}
			SQLiteDatabase db = new MsptProvider.DatabaseHelper(ticket).getWritableDatabase();
			// The delete and the save run in one transaction, so a failed save keeps this ticket's
			// previous dishes.
			db.beginTransaction();
			try {
				TicketDetailDao.getInstance().deleteByTicketId(db, ticket.ticketId);
				TicketDetailDao.getInstance().saveAll(db, details);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// The database was written outside the provider, so observers of the detail URI, such
			// as a requerying adapter, must be told explicitly.
			ticket.getContentResolver().notifyChange(TicketDetail.contentUri, null);
		}
		return ret;
	}

	@Override
	protected void onResult(Exception e, JSONObject result) {
		// Only the failure path dismisses the progress dialog here.
		if (e != null || result.optInt("result") != 1) {
			if (ticket.progressDialog != null) {
				ticket.progressDialog.dismiss();
			}
			Toast.makeText(ticket, e != null ? "订单加载失败" : result.optString("msg"),
					Toast.LENGTH_LONG).show();
			return;
		}
		ticket.status = (byte) result.optInt("status", ticket.status);
		ActDishTicket.mPrice = result.optInt("priceTotal", ActDishTicket.mPrice);
		// managedQuery ties the cursor to the activity's lifecycle.
		Cursor cursor = ticket.managedQuery(TicketDetail.contentUri, null, "ticket_id=?",
				new String[] { String.valueOf(ticket.ticketId) }, null);
		// Type 2 is takeaway, which also needs the address, receipt note and arrival time from the
		// response.
		if (ticket.orderType == 2) {
			ticket.showTakeawayTicket(cursor, result.optString("address"),
					result.optString("receiptNote"), result.optLong("arriveTime"));
		} else {
			ticket.showTicket(cursor);
		}
		ticket.showShopInfo();
	}
}
