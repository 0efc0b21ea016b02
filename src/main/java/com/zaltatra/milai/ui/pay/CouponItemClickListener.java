package com.zaltatra.milai.ui.pay;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zaltatra.milai.R;
import com.zaltatra.milai.model.Coupon;

/**
 * Handles a tap on a coupon row in the coupon dialog. It records the tapped position in
 * pay.selectedCoupon, marks the coupon as used with setCouponState and closes the dialog.
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

	final ActPayTicketPay pay;
	
	CouponItemClickListener(ActPayTicketPay pay){
		this.pay = pay;
	}
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Coupon coupon = (Coupon)pay.couponAdapter.getItem(position);
		CheckBox checkCoupon = (CheckBox) view.findViewById(R.id.check_use_coupon);
		// Only the tapped row's check box is shown here; the other rows are corrected when the
		// adapter next binds them using selectedCoupon.
		checkCoupon.setVisibility(View.VISIBLE);
		pay.selectedCoupon = position;
		Log.d("onCouponListSelected", "");
		pay.setCouponState(true, coupon);
		pay.couponDialog.dismiss();
	}
}
