package com.zaltatra.milai.ui.pay;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;

/**
 * One click listener for every control on the ticket payment screen, choosing the action by view
 * id. Each payment channel row and its check box make that channel the only one checked and set
 * payStatus to 1, 2, 4 or 5. The pay button checks the amount and the chosen channel, then calls
 * payByChannel. The coupon and score controls open the coupon dialog or recompute the amount
 * through refreshPayAmount.
 */
class PayClickListener implements View.OnClickListener {

	final ActPayTicketPay pay;
	
	PayClickListener(ActPayTicketPay pay){
		this.pay = pay;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_back) {
			pay.finishWithAnim();
		}else if(id == R.id.rl_alipay || id == R.id.check_alipay){
			pay.alipayCheck.setChecked(true);
			pay.weixinCheck.setChecked(false);
			pay.unionpayCheck.setChecked(false);
			pay.baidupayCheck.setChecked(false);
			pay.payStatus = 1;
		}else if(id == R.id.rl_weixin || id == R.id.check_weixin){
			pay.weixinCheck.setChecked(true);
			pay.alipayCheck.setChecked(false);
			pay.unionpayCheck.setChecked(false);
			pay.baidupayCheck.setChecked(false);
			pay.payStatus = 2;
		}else if(id == R.id.rl_unionpay || id == R.id.check_unionpay){
			pay.unionpayCheck.setChecked(true);
			pay.alipayCheck.setChecked(false);
			pay.weixinCheck.setChecked(false);
			pay.baidupayCheck.setChecked(false);
			pay.payStatus = 4;
		}else if(id == R.id.rl_baidupay || id == R.id.check_baidupay){
			pay.baidupayCheck.setChecked(true);
			pay.unionpayCheck.setChecked(false);
			pay.alipayCheck.setChecked(false);
			pay.weixinCheck.setChecked(false);
			pay.payStatus = 5;
		}else if(id == R.id.bt_pay){
			// For example, a payMoney of 20 with a deductAmount of 20 leaves 0, so nothing is
			// paid.
			if(pay.payMoney - pay.deductAmount <= 0){
				Toast.makeText(pay.getBaseContext(), "支付金额不能为0", Toast.LENGTH_LONG).show();
				return;
			}
			if(pay.payStatus == 0){
				Toast.makeText(pay.getBaseContext(), "请选择支付方式", Toast.LENGTH_LONG).show();
				return;
			}else {
				// The checks and payStatus are cleared after the call, so each payment requires
				// choosing a channel again.
				pay.payByChannel(pay.payStatus);
				pay.alipayCheck.setChecked(false);
				pay.weixinCheck.setChecked(false);
				pay.unionpayCheck.setChecked(false);
				pay.baidupayCheck.setChecked(false);
				pay.payStatus = 0;
			}
		}else if(id == R.id.rl_myCoupon) {
			// The coupon dialog opens only if it exists, and it is first told which coupon is
			// currently chosen so its check box matches. The same steps run for tv_more_coupon
			// below.
			if(pay.couponDialog != null) {
				if(pay.couponAdapter != null) {
					pay.couponAdapter.setSelectedPosition(pay.selectedCoupon);
				}
				pay.couponDialog.show();
			}
		}else if(id == R.id.check_MyCoupon) {
			// A CheckBox toggles itself when clicked, so only the amount needs recomputing here.
			pay.refreshPayAmount();
		}else if(id == R.id.rl_myScore) {
			// The score row is not a check box itself, so it flips scoreCheck by hand before
			// recomputing.
			if(pay.scoreCheck.isChecked()) {
				pay.scoreCheck.setChecked(false);
			}else {
				pay.scoreCheck.setChecked(true);
			}
			pay.refreshPayAmount();
		}else if(id == R.id.tv_more_coupon) {
			if(pay.couponDialog != null) {
				if(pay.couponAdapter != null) {
					pay.couponAdapter.setSelectedPosition(pay.selectedCoupon);
				}
				pay.couponDialog.show();
			}
		}
	}
}
