/*
 * Routes the list's load-more event to ActMyPayment.loadMore, which cancels any running load-more
 * task and starts a new one.
 */
package com.zaltatra.milai.ui.pay;

import com.zaltatra.core.widget.LoadableListView;

class PaymentLoadMoreListener implements LoadableListView.OnLoadMoreListener {
    final ActMyPayment payment;

    PaymentLoadMoreListener(ActMyPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onLoadMore() {
        payment.loadMore();
    }
}
