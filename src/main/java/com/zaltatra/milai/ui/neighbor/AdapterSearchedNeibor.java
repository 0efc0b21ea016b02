/*
 * Binds shop rows from a cursor into one of two row layouts, chosen once by the shopType given to
 * the constructor. A value of 1 uses the shop layout with address and average price, and any other
 * value uses the takeaway layout with delivery hours and sales, fee and minimum-order text.
 * getView creates each row itself and caches its child views in a ViewHolder stored as the view's
 * tag. Every row also gets its picture, name, formatted distance, discount line and a five-star
 * rating drawn by setStars.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.milai.R;

public class AdapterSearchedNeibor extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private int shopType = 1;

	/**
	 * The layout id -1 and the empty column mappings are never used, because getView creates and
	 * fills every row itself. The adapter starts with no cursor, so it shows no rows until a
	 * cursor is swapped or changed in.
	 */
	public AdapterSearchedNeibor(Activity context, int shopType) {
		super(context,-1, null, new String[]{}, new int[]{});
		this.inflater = LayoutInflater.from(context);
		this.activity = context;
		this.shopType = shopType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder;
		// A new row is inflated when nothing can be reused, including a recycled view that carries
		// no holder tag. Otherwise the tagged holder skips all findViewById lookups.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			if(shopType == 1){
				v = inflater.inflate(R.layout.item_neighbor_shop, null);
			}else{
				v = inflater.inflate(R.layout.item_neighbor_takeaway, null);
			}
			holder.shopPicture = (ThumbSquareImageView) v.findViewById(R.id.iv_shop_pic);
			holder.shopName = (TextView) v.findViewById(R.id.tv_shop_name);
			// Only the fields for this adapter's type are looked up, and the others stay null. The
			// binding step uses the same shopType test, so it touches only fields that were found.
			if(shopType == 1){
				holder.address = (TextView) v.findViewById(R.id.tv_address);
				holder.averagePrice = (TextView) v.findViewById(R.id.tv_average);
			}else{
				holder.deliveryTime = (TextView) v.findViewById(R.id.tv_opentime);
				holder.takeawayInfo = (TextView) v.findViewById(R.id.tv_takeway_info);
			}
			holder.distance = (TextView) v.findViewById(R.id.tv_distance);
			holder.star1 = (ImageView) v.findViewById(R.id.iv_star1);
			holder.star2 = (ImageView) v.findViewById(R.id.iv_star2);
			holder.star3 = (ImageView) v.findViewById(R.id.iv_star3);
			holder.star4 = (ImageView) v.findViewById(R.id.iv_star4);
			holder.star5 = (ImageView) v.findViewById(R.id.iv_star5);
			holder.discountLayout = (LinearLayout) v.findViewById(R.id.ll_discount);
			holder.discountText = (TextView) v.findViewById(R.id.tv_discount);

			v.setTag(holder);
			convertView = v;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getItem returns the adapter's cursor already moved to this position, so the column reads
		// below apply to this row.
		Cursor cursor= (Cursor)getItem(position);
		String picName =ImageUtils.getThumbUrl( cursor.getString(cursor
				.getColumnIndex("picture")));
		String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		byte discountExist = (byte) cursor.getInt(cursor.getColumnIndex("discountExist"));
		byte stars = (byte) cursor.getInt(cursor.getColumnIndex("stars"));
		if(shopType == 1){
			String address = cursor.getString(cursor.getColumnIndex("address"));
			double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
			int averagePrice = cursor.getInt(cursor.getColumnIndex("averagePrice"));
			holder.address.setText(address);
			holder.averagePrice.setText("人均：" + averagePrice);
		}else{
			String startTime = cursor.getString(cursor.getColumnIndex("takeawayStartTime"));
			String endTime = cursor.getString(cursor.getColumnIndex("takeawayEndTime"));
			String takeawayTime = startTime + "~" + endTime;
			
			holder.deliveryTime.setText("配送时间：" + takeawayTime);
			int soldCount = cursor.getInt(cursor.getColumnIndex("totalTakeaway"));
			int tipPrice = cursor.getInt(cursor.getColumnIndex("takeawayTip"));
			int startPrice = cursor.getInt(cursor.getColumnIndex("minMoney"));
			// Prices are stored in hundredths and shown with one decimal. A tip of 250 and a
			// minimum of 2000 give "配送费：2.5元 / 20.0元起送".
			String takeawayInfo = "已售" + soldCount + " / 配送费：" + String.format("%.1f", tipPrice/100f) + "元 / " + String.format("%.1f", startPrice/100f) + "元起送";
			
			holder.takeawayInfo.setText(takeawayInfo);
		}
		double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
		holder.shopPicture.loadImage(picName);
		holder.shopName.setText(shopName);
		// Distances below 1 are shown as whole meters, and larger ones are shown in kilometers
		// with fewer decimals as they grow. Examples: 0.356 gives "356米", 3.456 gives "3.46千米",
		// 12.34 gives "12.3千米", and 150 gives "150千米".
		if(distance < 1){
			holder.distance.setText((int)(distance * 1000) + "米");
		}else if(distance < 10){
			holder.distance.setText(String.format("%.2f", distance) + "千米");
		}else if(distance < 100){
			holder.distance.setText(String.format("%.1f", distance) + "千米");
		}else{
			holder.distance.setText(String.format("%.0f", distance) + "千米");
		}
		// Both branches set the visibility, so a recycled row never keeps the discount line of an
		// earlier shop. Any nonzero flag shows the line, and only then is discountContent read.
		if (discountExist == 0) {
			holder.discountLayout.setVisibility(View.GONE);
		}else{
			holder.discountLayout.setVisibility(View.VISIBLE);
			String discountContent = cursor.getString(cursor.getColumnIndex("discountContent"));
			holder.discountText.setText(discountContent);
		}
		setStars(stars,holder);
		return convertView;
	}

	/**
	 * Child views of one row, kept as the row's tag. address and averagePrice are filled only for
	 * shop type 1, and deliveryTime and takeawayInfo only for other types.
	 */
	public static class ViewHolder {
		ThumbSquareImageView shopPicture;
		TextView address;
		TextView shopName;
		TextView averagePrice;
		TextView distance;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
		LinearLayout discountLayout;
		TextView discountText;
		TextView deliveryTime;
		TextView takeawayInfo;
	}


	// 设置星级
	private void setStars(int nScore,ViewHolder holder) {
		// All five stars are reset first because a recycled row may still show lit stars from the
		// shop it displayed before.
		holder.star1.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star2.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star3.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star4.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star5.setBackgroundResource(R.drawable.bg_star_nor);

		if (nScore > 0)
			holder.star1.setBackgroundResource(R.drawable.bg_star_sel);

		// Each decrement raises the threshold by one, so star k lights when the score is at least
		// k. A score of 3 lights three stars, 0 or less lights none, and 5 or more lights all
		// five.
		nScore--;
		if (nScore > 0)
			holder.star2.setBackgroundResource(R.drawable.bg_star_sel);

		nScore--;
		if (nScore > 0)
			holder.star3.setBackgroundResource(R.drawable.bg_star_sel);

		nScore--;
		if (nScore > 0)
			holder.star4.setBackgroundResource(R.drawable.bg_star_sel);

		nScore--;
		if (nScore > 0)
			holder.star5.setBackgroundResource(R.drawable.bg_star_sel);
	}
}
