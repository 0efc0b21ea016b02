/*
 * Binds ticket rows from a cursor to item_pay_ticket views, each with a pay button that opens the
 * payment screen. Like AdapterMyPayment, it bypasses SimpleCursorAdapter's column mapping and
 * fills its view holder itself in getView. The row's _id is stored as the pay button's tag.
 * TicketPayClickListener reads that tag back and uses getContext to look the ticket up.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.DateUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;

public class AdapterPayTicket extends SimpleCursorAdapter {
    private LayoutInflater inflater;
    Activity activity;

    public AdapterPayTicket(Activity passedInActivity, Cursor cursor) {
        super(passedInActivity, -1, cursor, new String[]{}, new int[]{});
        inflater = LayoutInflater.from(passedInActivity);
        this.activity = passedInActivity;
    }

    public static class TicketViewHolder {
        TextView tvTime;
        TextView tvShopName;
        TextView tvTotalPrice;
        TextView tvTotalQuantity;
        RelativeLayout rlTicket;
        Button btnPay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vg = null;
        TicketViewHolder holder = null;
        // A recycled view without a holder tag is inflated afresh, the same as a missing view.
        if (convertView == null || convertView.getTag() == null) {
            holder = new TicketViewHolder();
            vg = this.inflater.inflate(
                    R.layout.item_pay_ticket, null);
            holder.tvTime = (TextView) vg.findViewById(R.id.tv_time);
            holder.tvShopName = (TextView) vg
                    .findViewById(R.id.tv_shop_name);
            holder.tvTotalPrice = (TextView) vg
                    .findViewById(R.id.tv_total_price);
            holder.tvTotalQuantity = (TextView) vg
                    .findViewById(R.id.tv_total_quantity);
            holder.rlTicket = (RelativeLayout) vg
                    .findViewById(R.id.rl_ticket);
            holder.btnPay = (Button) vg.findViewById(R.id.btn_pay);
            vg.setTag(holder);// 将holder与View绑定
        } else {
            vg = convertView;
            holder = (TicketViewHolder) vg.getTag();// 取得holder
        }
        // 取得当前cursor
        Cursor cursor = (Cursor) getItem(position);
        long ts = cursor.getLong(cursor
                .getColumnIndex("createTime"));
        String shopName = cursor.getString(cursor
                .getColumnIndex("shopName"));
        // priceTotal is read as an int here and passed through StringUtils.formatPrice before the
        // currency unit is prepended.
        int totalPrice = cursor.getInt(cursor
                .getColumnIndex("priceTotal"));
        int totalQuantity = cursor.getInt(cursor
                .getColumnIndex("qtyTotal"));
        long ticketId = cursor.getLong(cursor.getColumnIndex("_id"));
        holder.tvTime.setText(DateUtils.format(ts,
                "yyyy-MM-dd HH:mm"));
        holder.tvTotalPrice.setText(mContext
                .getString(R.string.unit_rmb) + StringUtils.formatPrice(totalPrice));
        String label = cursor.getString(cursor
                .getColumnIndex("dishName"));
        // The label is the count, the unit_dishes string and dishName in full-width parentheses;
        // for example, a count of 3 and a dishName of X give 3, the unit, then （X）.
        holder.tvTotalQuantity.setText(totalQuantity
                + mContext.getString(R.string.unit_dishes)
                + "（" + label + "）");
        holder.tvShopName.setText(shopName);
        // The button is made visible on every bind, so a recycled row shows it whatever it showed
        // before.
        holder.btnPay.setVisibility(View.VISIBLE);

        // The id is stored boxed as a Long, and TicketPayClickListener casts the tag back to Long,
        // so the stored value must stay a long.
        holder.btnPay.setTag(ticketId);// 将ticket id与按钮绑定
        // The listener carries no row data of its own; it finds the ticket only through the tag
        // set above.
        holder.btnPay.setOnClickListener(new TicketPayClickListener(this));
        return vg;
    }

    // 供同包的监听器读取适配器的Context
    Context getContext() {
        return mContext;
    }

    /**
     * All rows use the single item_pay_ticket layout.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
