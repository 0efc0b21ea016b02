/*
 * Builds one request from the ticket screen's fields and dishes, posts it, and on success updates
 * the screen's ticket id, status and shared price before paying or closing. runInBackground fills
 * msg, status and price, which onResult reads on the main thread. When the ticket came from the
 * cart, success also zeroes every cart quantity.
 */
package com.zaltatra.milai.orderdish;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.TicketDetailDao;
import com.zaltatra.milai.model.CartItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the ticket (the cart when ticketId is -1) to the server and gives back its ticket id; the
 * server prices it from its own menu. operState 1 goes on to payment, 0 saves it for later and 2
 * confirms a takeaway's receipt.
 */
class SubmitTicketTask extends BaseNetTask<Long> {
	final ActDishTicket ticket;
	final int operState;
	private String msg;
	private int status;
	private int price;

	SubmitTicketTask(ActDishTicket ticket, ActDishTicket activity, int progressMsg, int errorMsg,
			boolean showProgress, boolean showError, boolean cancelable, int operState) {
		super(activity, progressMsg, errorMsg, showProgress, showError, cancelable);
		this.ticket = ticket;
		this.operState = operState;
	}

	@Override
	protected Long runInBackground() throws Exception {
		JSONObject param = new JSONObject();
		param.put("uid", AppPrefs.getUserIdStr());
		param.put("tel", ticket.boundTel);
		param.put("shopId", ticket.shopId);
		// -1 marks a cart not yet saved; it is sent as 0 so the server creates a new ticket.
		param.put("ticketId", ticket.ticketId == -1 ? 0 : ticket.ticketId);
		param.put("type", ticket.orderType);
		param.put("note", ticket.note);
		param.put("operState", operState);
		param.put("dishes", ticket.ticketId == -1 ? getCartDishes()
				: TicketDetailDao.getInstance().getDishes(ticket, ticket.ticketId));
		// Type 2 is takeaway, which also sends the address, arrival time and receipt note.
		if (ticket.orderType == 2) {
			param.put("addressId", ticket.addressId);
			param.put("arriveTime", ticket.arriveTime);
			param.put("receiptNote", ticket.receiptNote);
		}
		JSONObject ret = HttpClient.getInstance().postJson(
				ApiUrls.getTicketUrl(operState == 2 ? "confirm" : "submit"), param, false);
		msg = ret.optString("msg");
		// A refusal returns null with msg set and leaves status and price untouched.
		if (ret.getInt("result") != 1) {
			return null;
		}
		// Missing fields fall back to the screen's current status and price.
		status = ret.optInt("status", ticket.status);
		price = ret.optInt("priceTotal", ActDishTicket.mPrice);
		return ret.optLong("ticketId", ticket.ticketId);
	}

	/**
	 * Collects only this shop's dishes with a positive quantity, ordered by dishOrder; columns are
	 * read by index in the projection's order.
	 */
	private JSONArray getCartDishes() throws Exception {
		JSONArray dishes = new JSONArray();
		Cursor cursor = ticket.getContentResolver().query(CartItem.contentUri,
				new String[] { "_id", "dishName", "price", "qty" }, "qty>0 AND shopId=?",
				new String[] { String.valueOf(ticket.shopId) }, "dishOrder");
		while (cursor.moveToNext()) {
			JSONObject dish = new JSONObject();
			dish.put("dishId", cursor.getLong(0));
			dish.put("dishName", cursor.getString(1));
			dish.put("price", cursor.getInt(2));
			dish.put("qty", cursor.getInt(3));
			dishes.put(dish);
		}
		cursor.close();
		return dishes;
	}

	@Override
	protected void onResult(Exception e, Long result) {
		// Re-enabled on every outcome, success or failure.
		ticket.submitButton.setEnabled(true);
		if (result == null) {
			// An exception is left to the base task; only a server refusal shows its msg here.
			if (e == null) {
				Toast.makeText(ticket, msg, Toast.LENGTH_LONG).show();
			}
			return;
		}
		if (ticket.ticketId == -1) {
			// The cart has become a ticket.
			ContentValues values = new ContentValues();
			values.put("qty", 0);
			// The filter covers every row with a quantity, and after MenuLoadTask those are all
			// this shop's dishes.
			ticket.getContentResolver().update(CartItem.contentUri, values, "qty>0", null);
		}
		// Set before goToPay so payment works with the returned id, status and price.
		ticket.ticketId = result;
		ticket.status = (byte) status;
		ActDishTicket.mPrice = price;
		if (operState == 1) {
			ticket.goToPay(true);
		} else {
			Toast.makeText(ticket.getApplicationContext(), operState == 2 ? "已确认收货" : "订单已保存",
					Toast.LENGTH_SHORT).show();
			ticket.setResult(Activity.RESULT_OK);
			ticket.finishAndAni();
		}
	}
}
