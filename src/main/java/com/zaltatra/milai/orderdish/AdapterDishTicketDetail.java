/*
 * Lists a ticket's dish rows from a cursor and appends one extra row showing the totals passed to
 * the constructor, formatted like the dish rows through the shared bind method.
 */
package com.zaltatra.milai.orderdish;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;

/**
 * The ticket's dishes (cart rows or ticketdetail rows: dishName, price, qty), then one row with
 * the total quantity and price.
 */
class AdapterDishTicketDetail extends CursorAdapter {
	final ActDishTicket ticket;
	final int totalPrice;
	final int totalQty;

	AdapterDishTicketDetail(ActDishTicket ticket, Cursor cursor, long ticketId, int price,
			int qty, boolean canModify, long shopId, int orderType, byte status) {
		// Requeries when ActDishTicket replaces the ticket's rows.
		super(ticket, cursor, FLAG_AUTO_REQUERY);
		this.ticket = ticket;
		// The totals come from the caller and are not summed from the cursor.
		this.totalPrice = price;
		this.totalQty = qty;
	}

	@Override
	public int getCount() {
		// One extra position past the cursor's rows holds the totals row; with an empty cursor
		// that row is position 0.
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		// A separate view type keeps the totals row's view from being recycled into a cursor row,
		// and the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < super.getCount() ? 0 : 1;
	}

	@Override
	public long getItemId(int position) {
		// The totals row has no database id, so it reports -1.
		return position < super.getCount() ? super.getItemId(position) : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < super.getCount()) {
			return super.getView(position, convertView, parent);
		}
		// newView does not read its cursor, so the totals row is inflated with null.
		View view = convertView != null ? convertView : newView(ticket, null, parent);
		bind(view, "合计", totalQty, totalPrice);
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_dish_ticket, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bind(view, cursor.getString(cursor.getColumnIndex("dishName")),
				cursor.getInt(cursor.getColumnIndex("qty")),
				cursor.getInt(cursor.getColumnIndex("price")));
	}

	private void bind(View view, String name, int qty, int price) {
		((TextView) view.findViewById(R.id.tv_dish_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_dish_qty)).setText("×" + qty);
		((TextView) view.findViewById(R.id.tv_dish_price)).setText(
				ticket.getString(R.string.unit_rmb) + StringUtils.formatPrice(price));
	}
}
