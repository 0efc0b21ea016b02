/*
 * Routes taps on ActMyCenter's views by view id, reading the stored user id and phone number again
 * on every tap. Five rows (order history, payment, coupons, avatar and coins) share one gate: an
 * empty user id opens ActLogin with request code 17, a phone shorter than 11 characters opens
 * ActBoundTel, and only then does the target open. Other ids open login or settings, close the
 * center, start sharing, or log out, which clears the stored login, the linked accounts, the cache
 * and the push alias before the center refreshes its state.
 */
package com.zaltatra.milai.ui.mycenter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.core.utils.PushAliasUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.cache.AccountCache;
import com.zaltatra.milai.orderdish.ActMyDishTicketHist;
import com.zaltatra.milai.ui.ActSetting;
import com.zaltatra.milai.ui.auth.ActBoundTel;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.zaltatra.milai.ui.pay.ActMyPayment;
import com.umeng.socialize.bean.SHARE_MEDIA;

class MyCenterClickListener implements View.OnClickListener {
	final ActMyCenter center;
	
	MyCenterClickListener(ActMyCenter center) {
		this.center = center;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		String userId = AppPrefs.getUserIdStr();
		// tel is dereferenced in every gated case, so a logged-in user must have a non-null phone
		// string in AppPrefs.
		String tel = AppPrefs.getTel();
		switch (v.getId()) {
		case R.id.btn_login:// 登录
			intent.setClass(center.getBaseContext(), ActLogin.class);
			center.startActivityForResult(intent, 17);
			center.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
		case R.id.btn_left: // 返回
			center.finishAndAni();
			break;
		case R.id.rl_sys_setting: // 系统设置 
			intent.setClass(center.getBaseContext(), ActSetting.class);
			center.startActivity(intent);
			center.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
			
		case R.id.ll_my_order_dish:  //点菜记录
			if(StringUtils.isEmpty(userId)) {
				intent.setClass(center.getBaseContext(), ActLogin.class);
				center.startActivityForResult(intent, 17);
				center.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			else {
				// The phone check looks only at length: a 10-character number opens ActBoundTel
				// with request code 18 instead of the order history.
				if(tel.length() < 11) {
					  intent.setClass(center.getBaseContext(), ActBoundTel.class);
					  center.startActivityForResult(intent,18);
					  Log.d("telStringlength", Integer.toString(tel.length()));
				  }
				else {
		     	    intent.setClass(center.getBaseContext(), ActMyDishTicketHist.class);
					center.startActivity(intent);
					center.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}
		     break;
		     
		case R.id.rl_share_friend:
			center.setupShare();
			break;
		case R.id.ll_my_payment: {	
			    if(StringUtils.isEmpty(userId)) {
			    	intent.setClass(center.getBaseContext(), ActLogin.class);
					center.startActivityForResult(intent, 17);
					center.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			    }
			    else {
			    	if(tel.length() < 11) {
						 intent.setClass(center.getBaseContext(), ActBoundTel.class);
						  center.startActivityForResult(intent,18);
						 
					}
					else {
						intent.putExtra("pay_time", 2);
				    	intent.setClass(center.getBaseContext(), ActMyPayment.class);
						center.startActivity(intent);
						center.overridePendingTransition(R.anim.right_in,R.anim.left_out);
					}
				}
			} break;
		case R.id.rl_my_coupon:
			if(StringUtils.isEmpty(userId)) {
				intent.setClass(center.getBaseContext(), ActLogin.class);
				center.startActivityForResult(intent, 17);
				center.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			}
			else {
				if(tel.length() < 11) {
					 intent.setClass(center.getBaseContext(), ActBoundTel.class);
					  center.startActivityForResult(intent,18);
				}
				else {
					// The user id goes in as a query parameter, so an id of 42 yields the coupon
					// URL followed by ?uid=42.
					intent.putExtra("link", ApiUrls.getMyCouponUrl()
							+ "?uid=" + AppPrefs.getUserIdStr());
					intent.putExtra("linkTitle", "我的红包");
					intent.setClass(center, ActWebView.class);
					center.startActivity(intent);
					center.overridePendingTransition(R.anim.flingright, R.anim.left_out);
				}
			}
			break;
			
		case R.id.rl_myavatar:
			if(StringUtils.isEmpty(userId)) {
				intent.setClass(center.getBaseContext(),ActLogin.class);
				center.startActivityForResult(intent, 17);
				center.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			else {
				// This row uses request code 10 for phone binding instead of 18; a bound user
				// opens ActMyInfoDetail with request code 18.
				if(tel.length() < 11) {
					intent.setClass(center.getBaseContext(), ActBoundTel.class);
					center.startActivityForResult(intent, 10);
					break;
				}
				else if(StringUtils.isEmpty(userId)){
					Toast.makeText(center.getBaseContext(), "请先登录。。。。", Toast.LENGTH_LONG).show();
					break;
				}
				else {
					intent.setClass(center, ActMyInfoDetail.class);
					center.startActivityForResult(intent, 18);
					center.overridePendingTransition(R.anim.flingright, R.anim.left_out);
					break;
				}
			}
			
			break;
		case R.id.btn_logout:
			// Logout is skipped when nobody is logged in; the push alias is reset after clearLogin
			// and the cache clear, and the login state refreshes last.
			if(!StringUtils.isEmpty(userId)){
				AppPrefs.clearLogin();
				center.ssologout(SHARE_MEDIA.SINA);
				center.ssologout(SHARE_MEDIA.QQ);
				AccountCache.getInstance().clear(center);
				JPushInterface.setAliasAndTags(center,
						PushAliasUtils.getAlias(center), null);
				center.refreshLoginState();
			}
			break;
		case R.id.rl_my_coin :
			if(StringUtils.isEmpty(userId)) {
				intent.setClass(center.getBaseContext(), ActLogin.class);
				center.startActivityForResult(intent, 17);
				center.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			}
			else {
				if(tel.length() < 11) {
					 intent.setClass(center.getBaseContext(), ActBoundTel.class);
					  center.startActivityForResult(intent,18);
				}
				else {
					intent.putExtra("link", ApiUrls.getMyCoinUrl()
							+ "?uid=" + AppPrefs.getUserIdStr());
					intent.putExtra("linkTitle", "我的米币");
					intent.setClass(center, ActWebView.class);
					center.startActivity(intent);
					center.overridePendingTransition(R.anim.flingright, R.anim.left_out);
				}
			}
		}
	}
}
