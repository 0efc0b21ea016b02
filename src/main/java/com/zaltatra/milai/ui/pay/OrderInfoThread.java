/*
 * Runs ActPayTicketPay.doBaiduPay with the order info string on a new thread; PayOrderTask starts
 * it once the server returns an order.
 */
package com.zaltatra.milai.ui.pay;

class OrderInfoThread extends Thread {
    final PayOrderTask orderTask;
    final String orderInfo;

    OrderInfoThread(PayOrderTask orderTask, String orderInfo) {
        super();
        this.orderTask = orderTask;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        orderTask.payActivity.doBaiduPay(orderInfo);
    }
}
