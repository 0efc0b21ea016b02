/*
 * Dialog-backed refresh of the payment list. doWork clears noMore and fetches through
 * DataManager.refreshPayments, afterWork recomputes the flag, and onComplete tells the list the
 * refresh is over and updates the footer.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;

import com.zaltatra.core.task.DialogAsyncTask;
import com.zaltatra.milai.manager.DataManager;

class PaymentRefreshTask extends DialogAsyncTask {
    final ActMyPayment payment;

    PaymentRefreshTask(ActMyPayment payment, Activity act) {
        super(act);
        this.payment = payment;
    }

    @Override
    public void afterWork() {
        payment.updateNoMoreFlag();
    }

    @Override
    public void onComplete() {
        payment.listView.onRefreshComplete();
        payment.updateFootView();//更新页脚信息
    }

    @Override
    public int doWork() throws Exception {
        // Cleared before fetching so that updateNoMoreFlag asks DataManager again, instead of
        // keeping an end-of-list state left over from earlier load-more pages.
        payment.noMore = false;
        return DataManager.getInstance().refreshPayments(payment);
    }
}
