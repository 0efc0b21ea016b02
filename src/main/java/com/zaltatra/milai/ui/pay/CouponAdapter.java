/*
 * List adapter for coupons that binds each Coupon's value and name into one of two row layouts,
 * chosen once by mode. Mode 0 rows add the serial number and a check box, which is visible only on
 * the row at selectedPosition. Mode 1 rows add a button that opens the coupon's URL through
 * CouponUrlClickListener. The list is stored by reference, so callers that change it must notify
 * the adapter themselves.
 */
package com.zaltatra.milai.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatra.milai.R;
import com.zaltatra.milai.model.Coupon;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<Coupon> coupons = null;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Defaults to 0, so the first row shows its check box until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;
	
	private int mode = 0;
	
	public CouponAdapter(Context context, ArrayList<Coupon> coupons, int mode) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.coupons = coupons;
		this.mode = mode;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row is
		// inflated for the current mode.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			if(this.mode == 0) {
				convertView = this.inflater.inflate(R.layout.item_coupon_layout, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_use_coupon);
				holder.snView = (TextView) convertView.findViewById(R.id.tv_coupon_sn);
			}else if(this.mode == 1) {
				convertView = this.inflater.inflate(R.layout.layout_item_shopdetail_coupon, null);
				holder.getButton = (Button) convertView.findViewById(R.id.bt_get_coupon);
			}
			
			// Both layouts must contain the value and name text views, because these lookups run
			// for every mode.
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_coupon_value);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupon coupon = coupons.get(position);
		holder.valueView.setText(coupon.getValue());
		holder.nameView.setText(coupon.getName());
		if(this.mode == 0) {
			holder.snView.setText(coupon.getSn());
			holder.checkBox.setVisibility(View.GONE);
			// For example, with selectedPosition 2, only row 2 shows its check box and rows 0, 1
			// and 3 hide theirs.
			if(position == selectedPosition) {
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
		}else if(this.mode == 1) {
			String url = coupon.getUrl();
			// A new listener is attached on every bind, so a recycled row's button opens the URL
			// of the coupon it now shows.
			holder.getButton.setOnClickListener(new CouponUrlClickListener(this, url));
		}
		
		return convertView;
	}


	public int getCount() {
		return coupons.size();
	}

	public Object getItem(int position) {
		return coupons.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify coupons by position.
		return 0;
	}
	
	/**
	 * Takes effect only when rows are next bound. PayClickListener calls it just before showing
	 * the coupon dialog.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public static class ViewHolder {
		TextView valueView;
		TextView nameView;
		TextView snView;
		CheckBox checkBox;
		Button getButton;
	}
}
