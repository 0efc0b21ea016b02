/*
 * Background task that loads the next page of payments: doWork calls DataManager.loadMorePayments,
 * afterWork lets ActMyPayment update its noMore flag, and onComplete redraws the list footer and
 * the empty view.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;

import com.zaltatra.core.task.BaseAsyncTask;
import com.zaltatra.milai.manager.DataManager;

class PaymentLoadMoreTask extends BaseAsyncTask {
    final ActMyPayment payment;

    PaymentLoadMoreTask(ActMyPayment payment, Activity act) {
        super(act);
        this.payment = payment;
    }

    @Override
    protected void onComplete() {
        payment.updateFootView();
    }

    @Override
    protected void afterWork() {
        payment.updateNoMoreFlag();
    }

    @Override
    protected int doWork() throws Exception {
        return DataManager.getInstance().loadMorePayments(payment);
    }

}
