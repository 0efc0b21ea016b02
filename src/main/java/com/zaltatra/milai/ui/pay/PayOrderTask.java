package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a pay order on the server for the current user. A successful reply starts the Baidu
 * wallet payment.
 */
class PayOrderTask extends BaseNetTask {
    final ActPayTicketPay payActivity;
    final String payToken;
    final String payChannel;
    final String payNote;
    final long shopId;
    final long ticketId;
    final String remark;
    final int amount;

    PayOrderTask(ActPayTicketPay payActivity, Activity act, int title,
                 int errTitle, boolean progress, boolean cancelable,
                 boolean bShowRetry, String payToken, String payChannel,
                 String payNote, long shopId, long ticketId, String remark,
                 int amount) {
        super(act, title, errTitle, progress, cancelable, bShowRetry);
        this.payActivity = payActivity;
        this.payToken = payToken;
        this.payChannel = payChannel;
        this.payNote = payNote;
        this.shopId = shopId;
        this.ticketId = ticketId;
        this.remark = remark;
        this.amount = amount;
    }

    @Override
    protected void onResult(Exception ex, Object result) {
        handleOrderResult(ex, (JSONObject) result);
    }

    @Override
    protected Object runInBackground() throws Exception {
        return requestOrder();
    }

    protected JSONObject requestOrder() throws Exception {
        return ApiClient.getInstance().createPayOrder(
                AppPrefs.getUserIdStr(), payToken,
                payChannel, payNote, shopId, ticketId, remark, amount);
    }

    protected void handleOrderResult(Exception ex, JSONObject orderRet) {
        // Success needs both a result and no exception. Otherwise the exception's message is
        // toasted.
        if (orderRet != null && ex == null) {
            // success
            try {
                // Both keys are required. A missing key throws JSONException, its message is
                // toasted, and no payment starts.
                final String outTradeNo = orderRet.getString("outTradeNo");
                final String orderInfo = orderRet.getString("orderInfo");
                Log.d("baiduInfo", orderInfo);
                Log.d("orderInfo", orderInfo);
                // doBaiduPay runs on a separate thread, not on the thread delivering this result.
                Thread thread = new OrderInfoThread(this, orderInfo);
                thread.start();
            } catch (JSONException e) {
                Toast.makeText(payActivity, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(payActivity, ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
        // The pay button is made clickable again in every outcome, including after payment has
        // been started.
        payActivity.payButton.setClickable(true);
    }
}
