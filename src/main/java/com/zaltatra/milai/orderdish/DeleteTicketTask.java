/*
 * Sends a delete or refund request for one ticket and mirrors it in the local ticket table only
 * when the server answers result 1, then toasts the outcome. The kind of request is fixed by the
 * ticket's status when the task is built.
 */
package com.zaltatra.milai.orderdish;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.TicketInfo;

import org.json.JSONObject;

/**
 * Voids a draft ticket (status 0) or refunds a submitted one, on the server and then in
 * dishtickethist (row removed, or status 5).
 */
class DeleteTicketTask extends BaseNetTask<JSONObject> {
	final ActDishTicket ticket;
	final long ticketId;
	final boolean draft;

	DeleteTicketTask(ActDishTicket ticket, Activity activity, int progressMsg, int errorMsg,
			boolean showProgress, boolean showError, boolean cancelable, long ticketId) {
		super(activity, progressMsg, errorMsg, showProgress, showError, cancelable);
		this.ticket = ticket;
		this.ticketId = ticketId;
		// Captured at construction, so a later status change on the screen does not switch the
		// endpoint or the local update.
		this.draft = ticket.status == 0;
	}

	@Override
	protected JSONObject runInBackground() throws Exception {
		JSONObject param = new JSONObject();
		param.put("uid", AppPrefs.getUserIdStr());
		param.put("ticketId", ticketId);
		JSONObject ret = HttpClient.getInstance().postJson(
				ApiUrls.getTicketUrl(draft ? "delete" : "refund"), param, false);
		// Any other result leaves the local row as it was, and only the server's msg is shown.
		if (ret.getInt("result") == 1) {
			String[] args = { String.valueOf(ticketId) };
			if (draft) {
				ticket.getContentResolver().delete(TicketInfo.contentUri, "_id=?", args);
			} else {
				ContentValues values = new ContentValues();
				values.put("status", 5);
				ticket.getContentResolver().update(TicketInfo.contentUri, values, "_id=?", args);
			}
		}
		return ret;
	}

	@Override
	protected void onResult(Exception e, JSONObject result) {
		if (e == null && result != null) {
			String msg = result.optInt("result") == 1 ? (draft ? "订单已作废" : "退单申请已提交")
					: result.optString("msg");
			// The application context lets the toast outlive the ticket screen.
			Toast.makeText(ticket.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		}
	}
}
