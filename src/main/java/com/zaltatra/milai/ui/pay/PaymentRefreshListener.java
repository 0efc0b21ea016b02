/*
 * Routes the list's pull-to-refresh event to ActMyPayment.refresh, which starts a new
 * PaymentRefreshTask.
 */
package com.zaltatra.milai.ui.pay;

import com.zaltatra.core.widget.LoadableListView;

class PaymentRefreshListener implements LoadableListView.OnRefreshListener {
    final ActMyPayment payment;

    PaymentRefreshListener(ActMyPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onRefresh() {
        payment.refresh();
    }
}
