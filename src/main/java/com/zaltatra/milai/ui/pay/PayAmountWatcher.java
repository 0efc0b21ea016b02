/*
 * Watches the pay amount field of ActPayTicketPay and writes to that activity's shared fields.
 * Every change sets couponRequested and calls resetState. An entry that can be parsed is then
 * turned into cents in payMoney and shown in yuan with two decimals on the pay button and in
 * tv_pay_value. The deduction and the coupon and score checks are then cleared, and
 * initLayoutListener runs. An empty entry or a lone dot sets payMoney to 0, shows a toast and
 * displays 0.00.
 */
package com.zaltatra.milai.ui.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.milai.R;

/**
 * 获得付款金额时发生改变时的事件监听
 */
class PayAmountWatcher implements TextWatcher {

    final ActPayTicketPay payActivity;

    PayAmountWatcher(ActPayTicketPay payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        payActivity.couponRequested = true;
        Log.d("onTextChanged", "输入发生改变");
        payActivity.resetState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String money = s.toString();
        if (money.length() > 0 && !money.equals(".")) {
            // Yuan become whole cents by rounding, e.g. "0.019" gives 1.9 and becomes 2 cents.
            payActivity.payMoney = Math.round(Float.parseFloat(money) * 100);
            Log.d("paymoney", Integer.toString(payActivity.payMoney));
            TextView payValue = (TextView) payActivity
                    .findViewById(R.id.tv_pay_value);
            // Cents are turned back into yuan for display; for example, 1250 becomes 12.50.
            payActivity.payButton.setText("实际支付￥" + String.format("%.2f",payActivity. payMoney / 100f)
                    + "元");
            payValue.setText("￥" + String.format("%.2f",payActivity. payMoney / 100f)
                    + "元");
            // Cleared so that no deduction or coupon or score choice made for the previous amount
            // carries over to the new one.
            payActivity.deductAmount = 0;
            payActivity.couponCheck.setChecked(false);
            payActivity.scoreCheck.setChecked(false);
            payActivity.initLayoutListener();
        } else {
            payActivity.payMoney = 0;
            Toast.makeText(payActivity.getBaseContext(),
                    "请输入正确金额", Toast.LENGTH_LONG)
                    .show();
            TextView payValue = (TextView) payActivity
                    .findViewById(R.id.tv_pay_value);
            payActivity.payButton.setText("实际支付￥" + String.format("%.2f",payActivity. payMoney / 100f)
                    + "元");
            payValue.setText("￥" + String.format("%.2f", payActivity.payMoney / 100f)
                    + "元");
        }

    }
}
