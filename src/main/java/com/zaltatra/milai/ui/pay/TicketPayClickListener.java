/*
 * Opens ActPayTicketPay for the ticket whose id sits in the clicked button's tag, which
 * AdapterPayTicket.getView sets. It loads the TicketInfo through TicketRepository using the
 * adapter's context and copies the shop id, shop name and money amount into the intent. It uses
 * the same extra keys and slide animation that ActCaptureMoneyPay uses after a scan.
 */
package com.zaltatra.milai.ui.pay;

import android.content.Intent;
import android.view.View;

import com.zaltatra.milai.R;
import com.zaltatra.milai.data.TicketRepository;
import com.zaltatra.milai.model.TicketInfo;

class TicketPayClickListener implements View.OnClickListener {
    final AdapterPayTicket adapter;

    TicketPayClickListener(AdapterPayTicket adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the tag to be a Long, which is how getView stores the row's _id.
        Long ticketId = (Long) v.getTag();
        TicketInfo info = TicketRepository.getInstance().getTicket(
                adapter.getContext(), ticketId);
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ActPayTicketPay.class);
        intent.putExtra("shop_id", info.getShopId());
        intent.putExtra("shop_name", info.getShopName());
        intent.putExtra("money_amount", info.getMoneyAmount());
        intent.putExtra("ticket_id", ticketId);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(
                R.anim.right_in, R.anim.left_out);
    }
}
