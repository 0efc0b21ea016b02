/*
 * Dispatches the ticket screen's clicks by view id into ActDishTicket's methods and fields,
 * choosing the submit mode from the ticket's status and its isModify flag.
 */
package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.takeaway.ActTakeawayAddress;

/**
 * The ticket screen's buttons. Submit pays (or saves changes, or confirms a takeaway's receipt),
 * save-temp keeps a draft (or voids it while modifying), cancel asks for a refund.
 */
class DishTicketClickListener implements View.OnClickListener {
	final ActDishTicket ticket;

	DishTicketClickListener(ActDishTicket ticket) {
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
		case R.id.btn_left:
			ticket.finishAndAni();
			break;
		case R.id.btn_right:
			// The text joins the shop name with the static mPrice formatted as money.
			ticket.mController.a(ticket.shopName + "：" + ticket.getString(R.string.unit_rmb)
					+ StringUtils.formatPrice(ActDishTicket.mPrice));
			ticket.mController.a(ticket, false);
			break;
		case R.id.rl_address:
			Intent intent = new Intent();
			intent.setClass(ticket, ActTakeawayAddress.class);
			ticket.startActivity(intent);
			ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.rl_shop_addr:
			try {
				// Builds a geo URI from the shop's coordinates, with its URL-encoded address as
				// the query; the catch covers a device that has no map app to handle it.
				Uri uri = Uri.parse("geo:" + ticket.shop.getLat() + "," + ticket.shop.getLon()
						+ "?q=" + Uri.encode(ticket.shop.getAddress()));
				ticket.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Toast.makeText(ticket, "您没有安装任何地图APP哦！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_shop_tel:
			ticket.dialShop();
			break;
		case R.id.bt_submit:
			// Status 3 gives operState 2 (confirm receipt); otherwise a ticket being modified
			// gives 0 (save) and a new one gives 1 (pay).
			ticket.submitTicket(ticket.status == 3 ? 2 : (ticket.isModify ? 0 : 1));
			break;
		case R.id.bt_savetemp:
			// While a ticket is being modified, this button voids it through deleteTicket instead
			// of saving a draft.
			if (ticket.isModify) {
				ticket.deleteTicket(ticket.ticketId);
			} else {
				ticket.submitTicket(0);
			}
			break;
		case R.id.bt_cancle:
			// Statuses 1, 2 and 3 map to the dialog's shop states 0, 1 and 3.
			ticket.showRefundDialog(ticket.ticketId, ticket.status == 1 ? 0 : (ticket.status == 2 ? 1 : 3));
			break;
		default:
			break;
		}
	}
}
