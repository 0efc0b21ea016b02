/*
 * Shows one shop's details in either a dine-in or a takeaway layout, chosen by the "takeaway"
 * intent extra, and sends its clicks to one shared listener. onCreate reads the shop id and looks
 * the shop up through ShopManager, plus the takeaway record in mode 2. It then starts a
 * ShopDetailLoadTask, showing a progress dialog only when no shop was found locally. bindShopViews
 * fills every view from shopInfo, takeawayInfo, the intent flags and the coupon list stored by
 * parseCoupons, so parseCoupons must run before bindShopViews for coupons to appear. At most one
 * load task is held; it is cancelled on reload and in onDestroy.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.model.Coupon;
import com.zaltatra.milai.model.NeighborShop;
import com.zaltatra.milai.model.NewShopInfo;
import com.zaltatra.milai.ui.pay.CouponAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActShopDetail extends FragmentActivity {
	/**
	 * Stays 0 when the intent has no "shop_id", and then no lookup or load is started.
	 */
	long shopId = 0L;
	private BaseNetTask<JSONObject> loadTask = null;
	NewShopInfo shopInfo = null;
	private NeighborShop takeawayInfo = null;
	String shopName = null;
	/**
	 * Created only when loadShop is asked to show loading, so it stays null when the shop was
	 * already found in ShopManager.
	 */
	CustomProgressDialog loadingDialog = null;
	/**
	 * These flags default to false and change only through matching boolean intent extras;
	 * menuExist and msgExist decide which buttons bindShopViews enables.
	 */
	private boolean menuExist = false;
	private boolean msgExist = false;
	private boolean tableExist = false;
	/**
	 * Null or empty hides the discount row in bindShopViews.
	 */
	private String discountContent = null;
	long msgId = 0L;
	int mode = 1; //1为堂食  2为外卖
	
	private byte state = 0;
	private int counter = 0;

	/**
	 * One listener instance serves the back button, the address and phone rows and all five action
	 * buttons.
	 */
	private View.OnClickListener clickListener = new ShopDetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this instance through the static field before any layout is set.
		mShopDetail = this;

		// Any value other than 1 selects the takeaway layout below, and bindShopViews treats it
		// the same way.
		mode = getIntent().getIntExtra("takeaway", 1);

		if(mode == 1){
			setContentView(R.layout.shop_detail);
		}
		else{
			setContentView(R.layout.takeaway_shop_detail);
		}
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.shop_detail));

		findViewById(R.id.btn_back).setOnClickListener(clickListener);

		Intent intent = getIntent();
		if (intent.hasExtra("shop_id")) {
			shopId = intent.getLongExtra("shop_id", -1L);
			// Whether a local copy exists decides the load below: found means a refresh without a
			// dialog, missing means a blocking progress dialog.
			shopInfo = ShopManager.getInstance().getShop(getBaseContext(), shopId);
			// Only the takeaway layout reads takeawayInfo, so it is looked up only in mode 2.
			if (mode == 2) {
				takeawayInfo = ShopManager.getInstance().getTakeawayShop(this, shopId);
			}
			if (shopInfo != null) {
				loadShop(false);
			}else{
				loadShop(true);
			}
		}
		if (intent.hasExtra("msg_id")) {
			msgId = intent.getLongExtra("msg_id", -1L);
		}
		if (intent.hasExtra("MenuExist")) {
			menuExist = intent.getBooleanExtra("MenuExist", false);
		}
		if (intent.hasExtra("TableExist")) {
			tableExist = intent.getBooleanExtra("TableExist", false);
		}
		if (intent.hasExtra("MsgExist")) {
			msgExist = intent.getBooleanExtra("MsgExist", false);
		}
		if(intent.hasExtra("discountContent")){
			discountContent=intent.getStringExtra("discountContent");
		}

	}

	/**
	 * Does nothing until shopInfo is set. In mode 2 it also reads takeawayInfo for ship times,
	 * sales, fee and minimum order.
	 */
	final void bindShopViews() {
		if (shopInfo == null) {
			return;
		}

		((ThumbSquareImageView) findViewById(R.id.iv_shop_pic))
				.loadImage(ImageUtils.getImageUrl(shopInfo.getPicture()));
		shopName = shopInfo.getShopName();
		
		// A shop that cannot take orders hides rl_discount below whatever its discount.
		if(StringUtils.isEmpty(discountContent)){
			findViewById(R.id.rl_discount).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.rl_discount).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_discount)).setText(discountContent);
		}
		
		ListView list = (ListView)findViewById(R.id.list_coupon);
		ArrayList<Coupon> coupons = getCoupons(); 
		// The adapter is set only when parseCoupons has produced at least one coupon; a null list
		// (parseCoupons not yet called) or an empty one leaves the ListView unchanged.
		if(coupons != null && coupons.size() > 0){
			CouponAdapter adapter = new CouponAdapter(this,coupons,1);
			list.setAdapter(adapter);
		}
		
		((TextView) findViewById(R.id.tv_shop_tel)).setText(shopInfo.getTelephone());
		
		((TextView) findViewById(R.id.tv_shop_addr)).setText(shopInfo.getAddress());
		findViewById(R.id.rl_shop_addr).setClickable(true);
		findViewById(R.id.rl_shop_addr).setOnClickListener(clickListener);
		
		findViewById(R.id.rl_shop_tel).setClickable(true);
		findViewById(R.id.rl_shop_tel).setOnClickListener(clickListener);
		
		setStarRating(shopInfo.getStars());

		((TextView) findViewById(R.id.tv_shop_name)).setText(shopInfo.getShopName());
		TextView distanceView = (TextView) findViewById(R.id.tv_distance);
		
		// AMapUtils.calculateLineDistance gives metres between the stored user position and the
		// shop. Below 1000 the value is truncated, e.g. 850.7 shows "850米"; 2345.6 shows "2.35千米",
		// 23456 shows "23.5千米" and 234567 shows "235千米".
		float distance = AMapUtils.calculateLineDistance(new LatLng(AppPrefs.getMyLat()
				, AppPrefs.getMyLon()), new LatLng(shopInfo.getLat(), shopInfo.getLon()));
		if (distance < 1000) {
			distanceView.setText((int) distance + "米");
		} else if (distance < 10000) {
			distanceView.setText(String.format("%.2f", distance / 1000) + "千米");
		} else if (distance < 100000) {
			distanceView.setText(String.format("%.1f", distance / 1000) + "千米");
		} else {
			distanceView.setText(String.format("%.0f", distance / 1000) + "千米");
		}

		// In takeaway mode the fee and the minimum are divided by 100 and shown to one decimal,
		// e.g. a ship fee of 350 shows "3.5元".
		if (mode == 1) {
			((TextView) findViewById(R.id.tv_average)).setText("人均：" + shopInfo.getAveragePrice());
		} else {
			((TextView) findViewById(R.id.tv_opentime)).setText("配送时间：" + takeawayInfo.getShipStart() + "~"
					+ takeawayInfo.getShipEnd());
			((TextView) findViewById(R.id.tv_takeway_info)).setText("已售" + takeawayInfo.getSalesCount()
					+ " / 配送费：" + String.format("%.1f", takeawayInfo.getShipFee() / 100f) + "元" + " / "
					+ String.format("%.1f", takeawayInfo.getPriceLimit() / 100f) + "元起送");
		}

		Button lineUpButton = (Button) findViewById(R.id.bt_line_up);
		Button orderButton = (Button) findViewById(R.id.bt_orderdish);
		Button takeawayButton = (Button) findViewById(R.id.bt_takeaway);
		Button payButton = (Button) findViewById(R.id.bt_pay_money);
		Button recommendButton = (Button) findViewById(R.id.bt_recommend);

		// The enabled states set here for orderButton and takeawayButton are overridden by the
		// menuExist check below.
		if (shopInfo.getCanSubmit() == 1) {
			findViewById(R.id.rl_paynow).setVisibility(View.VISIBLE);
			orderButton.setEnabled(true);
			// In dine-in mode the takeaway button follows the shop's takeaway flag. In takeaway
			// mode the order button itself is relabelled as takeaway and the takeaway button is
			// left untouched here.
			if (mode == 1) {
				orderButton.setText(R.string.order_dish);
				if (shopInfo.getTakeawayExist() == 1) {
					takeawayButton.setEnabled(true);
					takeawayButton.setText(R.string.take_away);
				} else {
					takeawayButton.setEnabled(false);
				}

			} else {
				orderButton.setText(R.string.take_away);
			}

		} else {
			// Hides the pay row and puts R.string.order_canSubmit on the order button.
			findViewById(R.id.rl_discount).setVisibility(View.GONE);
			findViewById(R.id.rl_paynow).setVisibility(View.GONE);
			orderButton.setText(R.string.order_canSubmit);
			takeawayButton.setEnabled(false);
			takeawayButton.setText(R.string.take_away);
		}
		if (menuExist) {
			orderButton.setEnabled(true);
			takeawayButton.setEnabled(true);
		} else {
			orderButton.setEnabled(false);
			takeawayButton.setEnabled(false);
		}

		// The line-up button is always disabled, though it still gets the click listener below.
		lineUpButton.setEnabled(false);

		if (msgExist) {
			recommendButton.setEnabled(true);
		} else {
			recommendButton.setEnabled(false);
		}

		// Listeners are attached whether or not each button is enabled; a disabled Button does not
		// deliver clicks.
		payButton.setOnClickListener(clickListener);

		lineUpButton.setOnClickListener(clickListener);

		orderButton.setOnClickListener(clickListener);

		takeawayButton.setOnClickListener(clickListener);

		recommendButton.setOnClickListener(clickListener);
	}

	/**
	 * Any task still running is cancelled with interruption and replaced, so at most one load task
	 * is referenced at a time. This method only creates and shows the dialog; it does not dismiss
	 * it.
	 */
	private void loadShop(boolean showLoading) {
		if (showLoading) {
			loadingDialog = new CustomProgressDialog(this, getString(R.string.loading));
			loadingDialog.show();
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new ShopDetailLoadTask(this, this);
		loadTask.execute();
	}
	
	private ArrayList<Coupon> coupons = null;
	
	/**
	 * Replaces the coupon list on every call, so a null or empty array leaves an empty list rather
	 * than null. If building a coupon throws, a toast reports it and the coupons parsed before it
	 * are kept, e.g. a bad third element leaves two.
	 */
	void parseCoupons(JSONArray array) {
		coupons = new ArrayList<Coupon>();

		if (array != null && array.length() >0) {
			try {
				for (int i = 0; i < array.length(); i++) {
					Log.d("init_coupon_model", "实例化coupon");
					JSONObject rootObject = array.getJSONObject(i);
					Coupon coupon = new Coupon(rootObject);
					Log.d("init_coupon_model", "实例化coupon_success");

					coupons.add(coupon);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), "数据解析失败_数据格式化", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private ArrayList<Coupon> getCoupons(){
		return coupons;
	}

	/**
	 * Lights the first starCount stars. For example, 3 lights stars 1 to 3, 0 or less lights none,
	 * and 5 or more lights all five.
	 */
	private void setStarRating(int starCount) {
		ImageView imgStar1 = (ImageView) findViewById(R.id.iv_star1);
		ImageView imgStar2 = (ImageView) findViewById(R.id.iv_star2);
		ImageView imgStar3 = (ImageView) findViewById(R.id.iv_star3);
		ImageView imgStar4 = (ImageView) findViewById(R.id.iv_star4);
		ImageView imgStar5 = (ImageView) findViewById(R.id.iv_star5);

		imgStar1.setBackgroundResource(R.drawable.bg_star_nor);
		imgStar2.setBackgroundResource(R.drawable.bg_star_nor);
		imgStar3.setBackgroundResource(R.drawable.bg_star_nor);
		imgStar4.setBackgroundResource(R.drawable.bg_star_nor);
		imgStar5.setBackgroundResource(R.drawable.bg_star_nor);

		if (starCount > 0) {
			imgStar1.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (starCount - 1 > 0) {
			imgStar2.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (starCount - 2 > 0) {
			imgStar3.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (starCount - 3 > 0) {
			imgStar4.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (starCount - 4 > 0) {
			imgStar5.setBackgroundResource(R.drawable.bg_star_sel);
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; finishAndAni then applies the
		// closing animation.
		super.onBackPressed();
		finishAndAni();
	}
	
	/**
	 * The left_in/right_out pair is shared by back navigation and by a successful result for
	 * request code 22.
	 */
	protected void finishAndAni() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a load still in progress when the screen is destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's MobclickAgent needs onResume and onPause paired on every visit so it can time
		// the page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and only request code 22 acts, closing this screen;
		// other codes are ignored.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
		case 22:
			finishAndAni();
			break;
		}
	}
	
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static ActShopDetail mShopDetail = null;
}
