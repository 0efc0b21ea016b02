/*
 * Back-button listener for ActMyPayment: only a click on the view with id btn_back calls
 * finishAndAni on that screen.
 */
package com.zaltatra.milai.ui.pay;

import android.view.View;

import com.zaltatra.milai.R;

//退出
class PaymentBackListener implements View.OnClickListener {
    final ActMyPayment payment;

    PaymentBackListener(ActMyPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back)
            payment.finishAndAni();
    }
}
