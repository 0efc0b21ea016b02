/*
 * Binds payment rows from a cursor to item_payment views for the payment history list. It
 * overrides getView directly instead of using SimpleCursorAdapter's column mapping. Each row shows
 * the formatted createTime, the shop name, the amount after the unit_rmb string, and a text chosen
 * from the status column. Only rows with status 1 get a visible refund button, whose
 * PaymentItemClickListener carries that row's order id, shop id, name and amount. showRefundDialog
 * builds the confirmation text for a CancelConfirmDialog, and requestRefund starts CancelOrderTask
 * with the shop id and outTradeNo.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.DateUtils;
import com.zaltatra.milai.R;

public class AdapterMyPayment extends SimpleCursorAdapter {
    private LayoutInflater inflater;
    Activity activity;

    public AdapterMyPayment(Activity passedInActivity, Cursor cursor) {
        // Layout -1 and empty from/to arrays mean the base class never inflates or binds rows
        // itself; getView does both.
        super(passedInActivity, -1, cursor, new String[]{}, new int[]{});
        inflater = LayoutInflater.from(passedInActivity);
        this.activity = passedInActivity;
    }

    public static class PaymentViewHolder {
        TextView tvTime;
        TextView tvShopName;
        TextView tvTotalPrice;
        TextView tvPayStatus;
        Button btnRefund;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vg = null;
        PaymentViewHolder holder = null;
        // A recycled view without a holder tag is treated like no view at all, and a fresh one is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new PaymentViewHolder();
            vg = this.inflater.inflate(
                    R.layout.item_payment, null);
            holder.tvTime = (TextView) vg.findViewById(R.id.tv_time);
            holder.tvShopName = (TextView) vg
                    .findViewById(R.id.tv_shop_name);
            holder.tvTotalPrice = (TextView) vg
                    .findViewById(R.id.tv_total_price);
            holder.tvPayStatus = (TextView) vg
                    .findViewById(R.id.tv_pay_status);
            holder.btnRefund = (Button) vg
                    .findViewById(R.id.bt_payment_refund);
            vg.setTag(holder);// 将holder与View绑定
        } else {
            vg = convertView;
            holder = (PaymentViewHolder) vg.getTag();// 取得holder
        }
        // 取得当前cursor
        Cursor cursor = (Cursor) getItem(position);
        long ts = cursor.getLong(cursor
                .getColumnIndex("createTime"));
        String shopName = cursor.getString(cursor
                .getColumnIndex("shopName"));
        // priceTotal is read as a string and shown unchanged after the currency unit, whereas
        // AdapterPayTicket reads that column as an int and formats it.
        String totalPrice = cursor.getString(cursor
                .getColumnIndex("priceTotal"));
        int payStatus = cursor.getInt(cursor.getColumnIndex("status"));
        Log.d("paymentMoney", totalPrice);
        holder.tvTime.setText(DateUtils.format(ts,
                "yyyy-MM-dd HH:mm"));
        holder.tvTotalPrice.setText(mContext
                .getString(R.string.unit_rmb) + totalPrice);
        holder.tvShopName.setText(shopName);

        // Status 1 shows paid and 2 shows refunded; 0 and every other value show transaction
        // failed.
        if (payStatus == 1) {
            holder.tvPayStatus.setText("已支付");
        } else if (payStatus == 2) {
            holder.tvPayStatus.setText("已退款");
        } else if (payStatus == 0) {
            holder.tvPayStatus.setText("交易失败");
        } else {
            holder.tvPayStatus.setText("交易失败");
        }
        // Only paid rows offer a refund. Other rows hide the button with INVISIBLE, so the row
        // keeps its layout space, and paid rows get a new listener on each bind, so a recycled
        // view never acts on the previous row's order.
        if (payStatus == 1) {
            holder.btnRefund.setVisibility(View.VISIBLE);
            final String orderId = cursor.getString(cursor
                    .getColumnIndex("outTradeNo"));
            final long shopId = cursor.getLong(cursor
                    .getColumnIndex("shopId"));
            holder.btnRefund.setOnClickListener(new PaymentItemClickListener(this,orderId,shopId,shopName,totalPrice));
        }
        else {
            holder.btnRefund.setVisibility(View.INVISIBLE);
        }

        return vg;
    }


    final void showRefundDialog(final String outTradeNo, final long shopId, final String shopName, String totalPrice) {

        // The dialog text embeds the shop name and the totalPrice string exactly as read from the
        // cursor.
        CancelConfirmDialog confirmDialog = new CancelConfirmDialog(this, mContext,outTradeNo,shopId);
                 confirmDialog.show("退款提示", "正在进行退款操作，退款店铺：" + shopName + "，退款金额："
                + totalPrice + "。款项将在申请之日起两个工作日退还到您的支付账户", "确认退款", "取消");
    }

    final void requestRefund(final String outTradeNo, final long shopId) {

        new CancelOrderTask(this, activity,
                R.string.loading, R.string.failed, false, true, false, shopId, outTradeNo)
                .execute();
    }

    /**
     * All rows share the single item_payment layout, so a recycled convertView can be reused for
     * any position.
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
