/*
 * Binds cursor rows of neighbouring shops into list rows, with viewType 1 giving the dine-in
 * layout and any other value the takeaway layout. getView inflates a row once, caches its child
 * views in a ShopViewHolder stored as the row tag, then reads the row's columns by name and fills
 * them. Both layouts share the distance, discount and star fields. For dine-in shops that can take
 * orders, the pay row gets a PayClickListener built from the row's id and name. startPayActivity
 * opens ActPayTicketPay for a result with such an id and name.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;

public class AdapterNeighborShops extends SimpleCursorAdapter {

    private Activity activity;

    /**
     * Fixed for the adapter's lifetime, so every recycled row already has the layout this type
     * needs.
     */
    private int viewType = 1;

    public AdapterNeighborShops(Activity activity,int viewType) {
        // No layout id, cursor or column mapping goes to the base class because getView builds and
        // binds rows itself. The cursor must be supplied afterwards through changeCursor or
        // swapCursor.
        super(activity, -1, null, new String[0], new int[0]);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder viewHolder;
        // A recycled view without a tag is inflated again instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ShopViewHolder();
            // Only the chosen layout's views are looked up; the other layout's holder fields stay
            // null and are not read for this type.
            if(viewType == 1){
                convertView = inflater.inflate(R.layout.item_neighbor_shop, null);
                viewHolder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
                viewHolder.averageView = (TextView)convertView.findViewById(R.id.tv_average);
                viewHolder.payMoneyView = (TextView)convertView.findViewById(R.id.tv_pay_money);
                viewHolder.payLayout = (RelativeLayout)convertView.findViewById(R.id.rl_pay);
            }
            else{
                convertView = inflater.inflate(R.layout.item_neighbor_takeaway, null);
                viewHolder.openTimeView = (TextView)convertView.findViewById(R.id.tv_opentime);
                viewHolder.takeawayInfoView = (TextView)convertView.findViewById(R.id.tv_takeway_info);
                viewHolder.sendDistanceView = (TextView)convertView.findViewById(R.id.tv_send_distance);
            }
            viewHolder.pictureView = (ThumbSquareImageView)convertView.findViewById(R.id.iv_shop_pic);
            viewHolder.shopNameView = (TextView)convertView.findViewById(R.id.tv_shop_name);
            viewHolder.distanceView = (TextView)convertView.findViewById(R.id.tv_distance);
            viewHolder.star1View = (ImageView)convertView.findViewById(R.id.iv_star1);
            viewHolder.star2View = (ImageView)convertView.findViewById(R.id.iv_star2);
            viewHolder.star3View = (ImageView)convertView.findViewById(R.id.iv_star3);
            viewHolder.star4View = (ImageView)convertView.findViewById(R.id.iv_star4);
            viewHolder.star5View = (ImageView)convertView.findViewById(R.id.iv_star5);
            viewHolder.discountLayout = (LinearLayout)convertView.findViewById(R.id.ll_discount);
            viewHolder.discountView = (TextView)convertView.findViewById(R.id.tv_discount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopViewHolder)convertView.getTag();
        }

        // getItem returns the cursor moved to this position, so the reads below use this row. A
        // column missing from the cursor makes getColumnIndex return -1.
        Cursor cur = (Cursor)getItem(position);

        String imgUrl = ImageUtils.getImageUrl(cur.getString(cur.getColumnIndex("picture")));
        String shopName = cur.getString(cur.getColumnIndex("shopName"));
        if(viewType == 1){
            String address = cur.getString(cur.getColumnIndex("address"));
            viewHolder.addressView.setText(address);
            int averagePrice = cur.getInt(cur.getColumnIndex("averagePrice"));
            viewHolder.averageView.setText("人均：" + averagePrice);
            int canSubmit = cur.getInt(cur.getColumnIndex("canSubmit"));

            // Any canSubmit value other than 1 hides the pay row. The listener is replaced on each
            // bind so a recycled row carries this row's id and name.
            if (canSubmit == 1) {
                viewHolder.payLayout.setVisibility(View.VISIBLE);
                int shopId = cur.getInt(cur.getColumnIndex("_id"));
                viewHolder.payLayout.setOnClickListener(createPayClickListener(shopId, shopName));
            } else {
                viewHolder.payLayout.setVisibility(View.GONE);
            }
        }
        else{
            String start = cur.getString(cur.getColumnIndex("takeawayStartTime"));
            String end = cur.getString(cur.getColumnIndex("takeawayEndTime"));
            // Start and end are joined as "start~end"; a null column value prints as "null".
            start = start+"~"+end;
            viewHolder.openTimeView.setText("配送时间："+start);
            double limit = cur.getDouble(cur.getColumnIndex("takeaway_limit"));
            // The limit is a double, so 3000 prints as "3000.0米".
            viewHolder.sendDistanceView.setText("配送范围："+limit+"米");
            int totalTakeaway = cur.getInt(cur.getColumnIndex("totalTakeaway"));
            int takeawayTip = cur.getInt(cur.getColumnIndex("takeawayTip"));
            int minMoney = cur.getInt(cur.getColumnIndex("minMoney"));
            // amounts are stored in fen; shown in yuan
            String s = "已售"+totalTakeaway+" / "+"配送费："+String.format("%.1f", takeawayTip/100f)
                    +"元 / "+String.format("%.1f",  minMoney/ 100f)+"元起送";
            viewHolder.takeawayInfoView.setText(s);
        }

        // Narrowing to byte wraps values above 127, e.g. 256 becomes 0; the same holds for stars
        // below.
        byte discountExist = (byte)cur.getInt(cur.getColumnIndex("discountExist"));
        byte star = (byte)cur.getInt(cur.getColumnIndex("stars"));
        double distance = cur.getDouble(cur.getColumnIndex("distance"));

        viewHolder.pictureView.loadImage(imgUrl);
        viewHolder.shopNameView.setText(shopName);
        // This distance column is in kilometres, unlike the metre value on the detail screen.
        // 0.8567 truncates to "856米", 3.456 shows "3.46千米", 34.56 shows "34.6千米" and 345.6 shows
        // "346千米".
        if (distance < 1) {
            viewHolder.distanceView.setText((int) (distance * 1000) + "米");
        } else if (distance < 10) {
            viewHolder.distanceView.setText(String.format("%.2f", distance) + "千米");
        } else if (distance < 100) {
            viewHolder.distanceView.setText(String.format("%.1f", distance) + "千米");
        } else {
            viewHolder.distanceView.setText(String.format("%.0f", distance) + "千米");
        }
        // Visibility is set in both branches because a recycled row may still carry the previous
        // shop's state. Any nonzero flag shows the discountContent column.
        if(discountExist == 0){
            viewHolder.discountLayout.setVisibility(View.GONE);
        }
        else{
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            String discountContent = cur.getString(cur.getColumnIndex("discountContent"));
            viewHolder.discountView.setText(discountContent);
        }

        setStarRating(star, viewHolder);

        return convertView;
    }

    private View.OnClickListener createPayClickListener(int shopId, String shopName) {
        return new PayClickListener(this,shopId, shopName);
    }
    
    /**
     * Passes zero ticket and amount as int extras, pathMode 1 and request code 21, so the result
     * arrives in the host activity's onActivityResult. right_in/left_out is the forward slide.
     */
    void startPayActivity(long shopId,String shopName){
        Intent intent = new Intent();
        intent.putExtra("shop_id", shopId);
        intent.putExtra("ticket_id", 0);
        intent.putExtra("money_amount", 0);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("pathMode", 1);
        intent.setClass(activity, ActPayTicketPay.class);
        activity.startActivityForResult(intent, 21);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Same rule as the detail screen: 3 lights stars 1 to 3, 0 or less lights none, and 5 or more
     * lights all five.
     */
    private void setStarRating(int starCount, ShopViewHolder holder) {
        holder.star1View.setBackgroundResource(R.drawable.bg_star_nor);
        holder.star2View.setBackgroundResource(R.drawable.bg_star_nor);
        holder.star3View.setBackgroundResource(R.drawable.bg_star_nor);
        holder.star4View.setBackgroundResource(R.drawable.bg_star_nor);
        holder.star5View.setBackgroundResource(R.drawable.bg_star_nor);

        if (starCount > 0) {
            holder.star1View.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (starCount - 1 > 0) {
            holder.star2View.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (starCount - 2 > 0) {
            holder.star3View.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (starCount - 3 > 0) {
            holder.star4View.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (starCount - 4 > 0) {
            holder.star5View.setBackgroundResource(R.drawable.bg_star_sel);
        }
    }

    /**
     * Set once in the constructor from the host activity.
     */
    private LayoutInflater inflater;
    
    /**
     * Holds one row's child views so they are looked up only when the row is first inflated; which
     * fields are filled depends on viewType.
     */
    public static class ShopViewHolder {
        ThumbSquareImageView pictureView;
        TextView shopNameView;
        TextView addressView;
        TextView averageView;
        TextView openTimeView;
        TextView takeawayInfoView;
        TextView sendDistanceView;
        TextView distanceView;
        TextView payMoneyView;
        ImageView star1View;
        ImageView star2View;
        ImageView star3View;
        ImageView star4View;
        ImageView star5View;
        LinearLayout discountLayout;
        TextView discountView;
        RelativeLayout payLayout;
    }
    
}
