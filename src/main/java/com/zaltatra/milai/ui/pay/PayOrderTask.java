/*
 * Network task that asks ApiClient.createPayOrder to create a pay order for the current user, with
 * subject, body, amount, shop, ticket, coupon code and score; BaseNetTask runs it in the
 * background. When the result arrives without an error, it reads outTradeNo and orderInfo and
 * hands orderInfo to OrderInfoThread, which calls doBaiduPay on the activity. A JSON error or a
 * failed request shows a toast. Afterwards the activity's pay button is made clickable again.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderTask extends BaseNetTask<JSONObject> {
    final ActPayTicketPay payActivity;
    final String subject;
    final String body;
    final String amount;
    final long shopId;
    final long ticketId;
    final String couponCode;
    final int score;

    PayOrderTask(ActPayTicketPay payActivity, Activity activity, int progressMsg,
                 int errorMsg, boolean showProgress, boolean showError,
                 boolean cancelable, String subject, String body,
                 String amount, long shopId, long ticketId, String couponCode,
                 int score) {
        super(activity, progressMsg, errorMsg, showProgress, showError, cancelable);
        this.payActivity = payActivity;
        this.subject = subject;
        this.body = body;
        this.amount = amount;
        this.shopId = shopId;
        this.ticketId = ticketId;
        this.couponCode = couponCode;
        this.score = score;
    }

    @Override
    protected void onResult(Exception ex, JSONObject result) {
        handleOrderResult(ex, result);
    }

    @Override
    protected JSONObject runInBackground() throws Exception {
        return requestOrder();
    }

    protected JSONObject requestOrder() throws Exception {
        return ApiClient.getInstance().createPayOrder(
                AppPrefs.getUserIdStr(), subject,
                body, amount, shopId, ticketId, couponCode, score);
    }

    protected void handleOrderResult(Exception ex, JSONObject orderRet) {
        if (orderRet != null && ex == null) {
            // success
            try {
                // Both keys must be present; a missing one throws JSONException, and its message
                // is shown instead of starting payment.
                final String outTradeNo = orderRet.getString("outTradeNo");
                final String orderInfo = orderRet.getString("orderInfo");
                Log.d("baiduInfo", orderInfo);
                Log.d("orderInfo", orderInfo);
                // doBaiduPay runs on its own thread rather than inside this result callback.
                new OrderInfoThread(this, orderInfo).start();
            } catch (JSONException e) {
                Toast.makeText(payActivity, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(payActivity, ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
        // Reached after a successful hand-off and after a JSON error alike.
        payActivity.payButton.setClickable(true);
    }
}
