/*
 * Runs the payment screen for a shop bill: it shows the amount, lets the user apply one coupon and
 * a score ("米") deduction, and hands the remaining amount to an Alipay, WeChat or Baidu payment
 * task. All amounts are held as integer hundredths of a yuan and are divided by 100 only for
 * display. refreshPayAmount recomputes deductAmount from the coupon and score controls, and
 * payByChannel reads payMoney minus deductAmount when it starts a payment. On creation the screen
 * checks login and phone binding, then starts a single coupon load whose results come back through
 * showCoupons and updateScoreLimit. Asynchronous results return through the Handler, through
 * onActivityResult and through onPayResult.
 */
package com.zaltatra.milai.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.paysdk.api.BaiduPay;
import com.baidu.wallet.core.utils.LogUtil;
import com.zaltatra.core.ui.AppConfig;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.Coupon;
import com.zaltatra.milai.model.User;
import com.zaltatra.milai.ui.auth.ActBoundTel;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also a Runnable, so run() can fetch a transaction number off the UI thread and post it to the
 * handler.
 */
public class ActPayTicketPay extends Activity implements Runnable {
	/**
	 * Set in onCreate and cleared in onDestroy only by the same object, so destroying an older
	 * screen does not clear a newer one.
	 */
	private static ActPayTicketPay instance = null;
	IWXAPI wxApi;
	//参数传入情况标志位0是固定金额付款，1是输入金额付款
	private int pathMode = 0;
	private String shopName = null;
	/**
	 * Bill amount in hundredths, so 2500 is shown as 25.00.
	 */
	int payMoney = 0;
	/**
	 * Hundredths subtracted from payMoney. Only refreshPayAmount, fetchCoupons and resetState
	 * write it.
	 */
	int deductAmount = 0;
	private long ticketId = 0;
	long shopId = 0;
	String sessionId = null;
	private String couponCode = null;
	private String pendingCode = null;
	/**
	 * Coupon value in yuan, as parsed from the coupon. refreshPayAmount multiplies it by 100.
	 */
	private float couponValue = 0;
	/**
	 * Most score the user may spend, in hundredths. Zero or less disables the score row.
	 */
	private int scoreLimit = 0;
	private final String channelCode = "01";
	int payStatus = 0;
	
	ProgressDialog loadingDialog = null;
	CheckBox alipayCheck = null;
	CheckBox weixinCheck = null;
	CheckBox extraCheck = null;
	CheckBox couponCheck = null;
	CheckBox scoreCheck = null;
	CheckBox unionpayCheck = null;
	CheckBox baidupayCheck = null;
	Button payButton = null;
	RelativeLayout couponLayout = null;
	RelativeLayout scoreLayout = null;
	//支付金额输入框利用变量
	EditText moneyInput = null;
	private TextWatcher moneyWatcher= new PayAmountWatcher(this);//金额输入监听器
	private TextWatcher scoreWatcher= new ScoreInputWatcher(this);
	private Timer timer = null;

	View rootView = null;
	/**
	 * One-shot guard, so fetchCoupons starts its load task only on the first call.
	 */
	boolean couponRequested = true;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PayLayoutListener(this);
	private View.OnClickListener clickListener = new PayClickListener(this);

	private ArrayList<Coupon> coupons = null;
	Dialog couponDialog = null;
	CouponAdapter couponAdapter = null;
	/**
	 * Row of the coupon list that is checked when the picker dialog is built.
	 */
	int selectedCoupon = 0;
	private boolean couponApplied = false;

	/**
	 * Wires the click listener to the back button, the payment rows and the checkboxes, and reads
	 * the shop, amount and ticket from the intent before checking the account and loading coupons.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ticket_pay);
		instance = this;
		// 初始化布局

		findViewById(R.id.btn_back).setOnClickListener(clickListener);

		findViewById(R.id.rl_alipay).setOnClickListener(clickListener);
		findViewById(R.id.rl_weixin).setOnClickListener(clickListener);
		findViewById(R.id.rl_unionpay).setOnClickListener(clickListener);
		findViewById(R.id.rl_baidupay).setOnClickListener(clickListener);

		couponLayout = (RelativeLayout) findViewById(R.id.rl_myCoupon);
		scoreLayout = (RelativeLayout) findViewById(R.id.rl_myScore);
		alipayCheck = (CheckBox) findViewById(R.id.check_alipay);
		weixinCheck = (CheckBox) findViewById(R.id.check_weixin);
		unionpayCheck = (CheckBox) findViewById(R.id.check_unionpay);
		baidupayCheck = (CheckBox) findViewById(R.id.check_baidupay);
		couponCheck = (CheckBox) findViewById(R.id.check_MyCoupon);
		scoreCheck = (CheckBox) findViewById(R.id.check_MyScore);
		alipayCheck.setOnClickListener(clickListener);
		weixinCheck.setOnClickListener(clickListener);
		unionpayCheck.setOnClickListener(clickListener);
		baidupayCheck.setOnClickListener(clickListener);
		payButton = (Button) findViewById(R.id.bt_pay);
		payButton.setOnClickListener(clickListener);

		Intent intent = getIntent();
		shopName = intent.getStringExtra("shop_name");
		// Arrives in hundredths. It defaults to 0 when the extra is missing.
		payMoney = intent.getIntExtra("money_amount", 0);
		Log.d("paymoney", "payMoney" + payMoney);
		shopId = intent.getLongExtra("shop_id", 0);
		Log.d("payticketpat", Long.toString(shopId));
		ticketId = intent.getLongExtra("ticket_id", 0);
		sessionId = AppPrefs.getUserIdStr();

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.payment_detail));
		((TextView) findViewById(R.id.tv_name)).setText(shopName);
		moneyInput = (EditText) findViewById(R.id.et_money);
		pathMode = intent.getIntExtra("pathMode", 0);
		// In mode 1 the user types the amount, so the field is editable, watched and focused with
		// the keyboard open. Otherwise the given amount is shown read-only.
		if(pathMode==1){
			Log.d("isMoneyEtCanTest",Integer.toString(pathMode));
			moneyInput.setEnabled(true);
			moneyInput.addTextChangedListener(moneyWatcher);//为金额输入框添加监听器
			moneyInput.setText("");
			moneyInput.setHint("请输入金额");
			moneyInput.requestFocus();
			getWindow().setSoftInputMode(                   //弹出软键盘
			        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			
		}else{
			moneyInput.setEnabled(false);
			moneyInput.setText(String.format("%.2f", payMoney / 100f));
		}
		TextView valueUnpay = (TextView) findViewById(R.id.tv_pay_value);

		payButton.setText("实际支付￥" + String.format("%.2f", payMoney / 100f) + "元");
		valueUnpay.setText("￥" + String.format("%.2f", payMoney / 100f) + "元");

		// Login and binding are checked before coupons load. Either check may start another
		// screen, whose result comes back in onActivityResult.
		checkLoginAndBind();
		fetchCoupons();
	}

	//检测是否登陆验证手机号问题
	private void checkLoginAndBind(){
		// An empty stored user id means no login, so the login screen opens with request 17. A
		// known user with an empty phone opens the binding screen with request 18. If no user
		// record is found, nothing happens.
		if (AppPrefs.getUserIdStr().length() != 0) {
			User user = UserProfileDao.getInstance().getByUserId(getBaseContext(), AppPrefs.getUserIdStr());
			if (user != null && user.getTel().length() == 0) {
				Toast.makeText(getBaseContext(), "您还未绑定手机号码，为了方便我们以后处理订单问题，我们建议您绑定手机号码后重新进行支付动作。", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), ActBoundTel.class);
				startActivityForResult(intent, 18);
			}
		} else {
			Toast.makeText(getBaseContext(), "您还未登陆，请登陆后重试", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), ActLogin.class);
			startActivityForResult(intent, 17);
		}
	}
	
	/**
	 * Registers the shared layout listener on the root view. Each call adds it again.
	 */
	final void initLayoutListener(){
		rootView = findViewById(R.id.ll_pay_root_view);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public static ActPayTicketPay getInstance() {
		if (instance != null)
			return instance;
		else
			return null;
	}

	/**
	 * Starts payment for the chosen channel: 0 asks for a choice, 1 Alipay, 2 WeChat, 3 finishes
	 * with RESULT_OK, 4 reports UnionPay as unavailable, 5 Baidu. The zero check runs first, so a
	 * fully deducted bill is refused for every channel.
	 */
	public void payByChannel(int channel) {
		if (payMoney - deductAmount <= 0) {
			Toast.makeText(getBaseContext(), "支付金额不能为0", Toast.LENGTH_LONG).show();
			return;
		}
		switch (channel) {
		case 0:
			Toast.makeText(getBaseContext(), "请选择支付方式", Toast.LENGTH_LONG).show();
			break;
		case 1:
			String code = "";
			int score = 0;
			if (couponCheck.isChecked()) {
				code = couponCode;
			}
			if (scoreCheck.isChecked()) {
				// The score box holds yuan, so "3.50" becomes 350 hundredths.
				score = Math.round(Float.parseFloat(((EditText) findViewById(R.id.et_score_value)).getText().toString()) * 100);
			}

			// The amount goes out as a string of hundredths, so payMoney 2500 minus deductAmount
			// 800 sends "1700". The coupon code is sent only while its box is checked.
			payByAlipay(shopName + "-餐费", shopName + "-餐费支付宝支付", Integer.toString(payMoney - deductAmount), shopId, ticketId, code, score);
			break;
		case 2:
			code = "";
			score = 0;
			if (couponCheck.isChecked()) {
				code = couponCode;
			}
			if (scoreCheck.isChecked()) {
				score = Math.round(Float.parseFloat(((EditText) findViewById(R.id.et_score_value)).getText().toString()) * 100);
			}
			payByWeixin(shopName + "-餐费", shopName + "-餐费微信支付", Integer.toString(payMoney - deductAmount), shopId, ticketId, code, score);
			break;
		// This channel asks the payment service for nothing and just returns success to the
		// caller.
		case 3:
			finishWithResult();
			break;
		case 4:
			Toast.makeText(getBaseContext(), "本店银联支付尚未开通，请选择其他在线支付方式", Toast.LENGTH_LONG).show();
			break;
		case 5:
			code = "";
			score = 0;
			if (couponCheck.isChecked()) {
				code = couponCode;
			}
			if (scoreCheck.isChecked()) {
				score = Math.round(Float.parseFloat(((EditText) findViewById(R.id.et_score_value)).getText().toString()) * 100);
			}
			payByBaidu(shopName + "-餐费", shopName + "-餐费百度支付", Integer.toString(payMoney - deductAmount), shopId, ticketId, code, score);
			break;
		default:
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Both onPause and onStop cancel the timer if one exists, so it cannot fire while the screen
	 * is hidden.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Recomputes the deduction from the checked coupon and the typed score and updates both amount
	 * labels. Example: payMoney 2500, a 5.0 coupon (500), typed "3.50" (350) with scoreLimit 300
	 * clamps to 300. That gives 800, so the labels show 17.00 and deductAmount is 800.
	 */
	final void refreshPayAmount() {
		TextView valueUnpay = (TextView) findViewById(R.id.tv_pay_value);
		int removecouponValue = 0;
		int removescoreValue = 0;
		if (couponCheck.isChecked()) {
			removecouponValue = Math.round(couponValue * 100);
		}
		EditText editView = (EditText) findViewById(R.id.et_score_value);
		String scoreText = editView.getText().toString();

		// The score is counted only when a limit exists and its box is checked. Empty or
		// unparsable text unchecks the box, leaving the score part at 0.
		if (scoreLimit > 0) {
			if (scoreCheck.isChecked()) {
				if (scoreText.length() == 0) {
					scoreCheck.setChecked(false);
					Toast.makeText(getBaseContext(), "输入正确米数", Toast.LENGTH_LONG).show();
				} else {
					try {
						removescoreValue = Math.round(Float.parseFloat(scoreText) * 100);
					} catch (Exception e) {
						scoreCheck.setChecked(false);
						Toast.makeText(getBaseContext(), "输入正确米数", Toast.LENGTH_LONG).show();
					}
					// Over the limit, the box is rewritten with the limit so the field matches
					// what is deducted.
					if (removescoreValue > scoreLimit) {
						editView.setText(String.format("%.2f", scoreLimit / 100f));
						Toast.makeText(getBaseContext(), "输入米数超过限制", Toast.LENGTH_LONG).show();
						removescoreValue = scoreLimit;
					}
				}
			}
		}
		int removeValue = removecouponValue + removescoreValue;
		// When deductions reach or pass the bill (for example 3000 against 2500), the labels show
		// 0.00 and deductAmount becomes payMoney, so payByChannel later refuses to pay.
		if (payMoney - removeValue > 0) {
			valueUnpay.setText("￥" + String.format("%.2f", payMoney / 100f - removeValue / 100f) + "元");
			payButton.setText("实际支付￥" + String.format("%.2f", payMoney / 100f - removeValue / 100f));
			deductAmount = removeValue;
		} else {
			valueUnpay.setText("￥" + String.format("%.2f", 0f) + "元");
			payButton.setText("实际支付￥" + String.format("%.2f", 0f) + "元");
			deductAmount = payMoney;
		}
	}

	/**
	 * Clears the deduction before the first and only coupon request. The load task is given this
	 * activity as both its context and its owner.
	 */
	final void fetchCoupons() {
		deductAmount = 0;
		if (couponRequested) {
			couponRequested = false;
			new CouponLoadTask(this, this, R.string.loading, R.string.pay_coupon_fail, false, false, false).execute();
		}
	}

	/**
	 * Called with the user's available score. A positive limit enables and checks the score row
	 * and pre-fills the full limit through applyScore. Otherwise the row is greyed out and hidden.
	 */
	final void updateScoreLimit(int scoreLimit) {
		TextView scorePrompt = (TextView) findViewById(R.id.tv_score_prompt);
		EditText scoreInput = (EditText) findViewById(R.id.et_score_value);
		this.scoreLimit = scoreLimit;
		if (this.scoreLimit > 0) {
			scoreCheck.setChecked(true);
			scoreCheck.setClickable(true);
			scoreLayout.setOnClickListener(clickListener);
			scoreLayout.setBackgroundColor(getResources().getColor(R.color.white));
			scorePrompt.setVisibility(View.VISIBLE);
			scoreInput.setVisibility(View.VISIBLE);
			applyScore(this.scoreLimit);
		} else {
			scoreCheck.setChecked(false);
			scoreCheck.setClickable(false);
			scoreLayout.setClickable(false);
			scoreLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
			scorePrompt.setVisibility(View.GONE);
			scoreInput.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes a score into the input box and prompt, then always recomputes the totals.
	 */
	final void applyScore(int score) {
		if (scoreLimit > 0) {
			TextView scorePrompt = (TextView) findViewById(R.id.tv_score_prompt);
			EditText scoreInput = (EditText) findViewById(R.id.et_score_value);
			// Detaching the watcher stops this programmatic setText from firing it and looping
			// back here. It is attached again after the text is set.
			scoreInput.removeTextChangedListener(scoreWatcher);
			// Values from 1 up to the limit are shown as given. Anything else, such as 0 or 500
			// against a limit of 300, falls back to the limit.
			if (score > 0 && score <= scoreLimit) {
				scoreInput.setText(String.format("%.2f", score / 100f));
				scorePrompt.setText("提示:本次使用" + Float.toString(score / 100f) + "个米，可抵扣￥" + Float.toString(score / 100f) + "元");
			} else {
				scoreInput.setText(String.format("%.2f", scoreLimit / 100f));
				scorePrompt.setText("提示:本次最多可用" + Float.toString(scoreLimit / 100f) + "个米，可抵扣￥" + Float.toString(scoreLimit / 100f) + "元");
			}
			scoreInput.addTextChangedListener(scoreWatcher);
		} else {
			Toast.makeText(getBaseContext(), "无可使用米，可前往抢米页面抢米", Toast.LENGTH_LONG).show();
		}
		refreshPayAmount();
	}

	/**
	 * Turns the coupon JSON array into Coupon objects, builds the picker dialog without showing
	 * it, and applies the first coupon by default.
	 */
	void showCoupons(JSONArray coupons) throws Exception {
		TextView moreCouponView = (TextView) findViewById(R.id.tv_more_coupon);
		if (coupons != null && coupons.length() > 0) {
			couponCheck.setOnClickListener(clickListener);
			ArrayList<Coupon> couponList = new ArrayList<Coupon>();
			for (int i = 0; i < coupons.length(); ++i) {
				try {
					// An element that fails to parse is logged and skipped, so one bad entry does
					// not drop the others.
					JSONObject couponObj = coupons.getJSONObject(i);
					Coupon coupon = new Coupon(couponObj);
					couponList.add(coupon);
				} catch (JSONException ex) {
					Log.d("getCoupon_setcoupondata", "无红包数据或数据解析失败");

				}
			}
			if (couponList != null && couponList.size() > 0) {
				this.coupons = couponList;
				showCouponDialog(couponList);
				// handle coupon
				if (couponList.size() > 1) {
					// The "more" link appears only when there is a choice, that is, two or more
					// coupons.
					moreCouponView.setVisibility(View.VISIBLE);
					moreCouponView.setOnClickListener(clickListener);
				} else {
					moreCouponView.setVisibility(View.GONE);
				}
				Log.d("setCouponData", "执行红包使用");
				setCouponState(true, couponList.get(0));
			} else {
				setCouponState(false, null);
			}
		} else {
			setCouponState(false, null);
			moreCouponView.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates a new dialog and adapter on each call, with the list row at selectedCoupon
	 * pre-checked. Clicks in the list go to CouponItemClickListener.
	 */
	private void showCouponDialog(ArrayList<Coupon> couponList) {
		couponDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View detail = inflater.inflate(R.layout.dialog_coupon_detail, null);

		ListView couponView = (ListView) detail.findViewById(R.id.lv_coupons);
		couponAdapter = new CouponAdapter(this, couponList, 0);
		couponView.setAdapter(couponAdapter);
		couponView.setItemChecked(selectedCoupon, true);
		couponView.setOnItemClickListener(new CouponItemClickListener(this));

		couponDialog.setContentView(detail);
	}

	/**
	 * With state true, the coupon's value and code become the active coupon, its box is checked
	 * and the totals are refreshed, so coupon must be non-null then. With state false, the row is
	 * greyed and the fields are cleared.
	 */
	void setCouponState(boolean state, Coupon coupon) {
		TextView coupValue = (TextView) findViewById(R.id.tv_coupon_value);
		if (state) {
			couponLayout.setClickable(true);
			couponLayout.setOnClickListener(clickListener);
			couponLayout.setBackgroundColor(getResources().getColor(R.color.white));
			coupValue.setText(coupon.getValue() + "元红包");
			// The value text is also parsed as a float, so "5" gives couponValue 5.0, which is 500
			// hundredths.
			couponValue = Float.parseFloat(coupon.getValue());
			couponCode = coupon.getCode();

			couponCheck.setClickable(true);
			couponCheck.setChecked(true);
			couponApplied = true;
			
			Log.d("setCouponStatus", "更新实付金额");
			refreshPayAmount();
		} else {
			couponLayout.setClickable(false);
			couponLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
			couponCheck.setClickable(false);
			couponCheck.setChecked(false);

			coupValue.setText("");
			couponValue = 0;
			couponCode = "";
			couponApplied = false;
		}
	}

	/**
	 * Returns every coupon and score field and control to the empty, disabled state.
	 */
	final void resetState() {
		TextView coupValue = (TextView) findViewById(R.id.tv_coupon_value);
		TextView scorePrompt = (TextView) findViewById(R.id.tv_score_prompt);
		EditText editView = (EditText) findViewById(R.id.et_score_value);
		TextView moreCouponView = (TextView) findViewById(R.id.tv_more_coupon);
		coupValue.setText("");
		scorePrompt.setVisibility(View.GONE);
		// The watcher is removed before the text is cleared so the clear does not trigger it. It
		// is not attached again here.
		editView.removeTextChangedListener(scoreWatcher);
		editView.setText("");
		moreCouponView.setVisibility(View.GONE);
		this.deductAmount = 0;
		this.couponCode = "";
		this.pendingCode = "";
		this.couponValue = 0;
		this.scoreLimit = 0;
		this.selectedCoupon = 0;
		couponCheck.setChecked(false);
		scoreCheck.setChecked(false);
		couponCheck.setClickable(false);
		scoreCheck.setClickable(false);
		couponLayout.setClickable(false);
		couponLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		scoreLayout.setClickable(false);
		scoreLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnim();
	}

	/**
	 * Finishes with a slide animation, which is applied only after finish.
	 */
	protected void finishWithAnim() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Reports success to the caller before closing.
	 */
	public void finishWithResult() {
		setResult(RESULT_OK);
		finishWithAnim();
	}

	/**
	 * Hands a transaction number and mode to the UnionPay plug-in, which opens its own
	 * PayActivity.
	 */
	public void payByUnionpay(Activity context, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, mode);
	}

	/**
	 * The pay button is disabled before the order task starts, so repeated taps cannot start a
	 * second order.
	 */
	public void payByAlipay(String payTitle, String payDetail, String amount, long shopId, long ticketId, String code, int score) {
		payButton.setClickable(false);
		new AlipayOrderTask(this, this, R.string.loading, R.string.pay_failed, true, true, false, payTitle, payDetail, amount, shopId, ticketId, code, score)
				.execute();
	}

	/**
	 * Checks that WeChat is installed and new enough before starting the order task. Each early
	 * exit turns the pay button back on.
	 */
	private void payByWeixin(String payTitle, String payDetail, String amount, long shopId, long ticketId, String code, int score) {
		payButton.setClickable(false);
		// Uses the application context and registers the app id before any capability check.
		wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), AppConfig.getWxAppId());
		wxApi.registerApp(AppConfig.getWxAppId());
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "小编没有检测到您的微信工具，先去安装吧！", Toast.LENGTH_LONG).show();
			payButton.setClickable(true);
		} else {
			// The supported-API level reported by WeChat must reach this constant, or the payment
			// is refused with a prompt to update.
			if (wxApi.getWXAppSupportAPI() < 0x22000001) {
				Toast.makeText(this, "微信版本不支持支付，请安装最新版！", Toast.LENGTH_LONG).show();
				payButton.setClickable(true);
			} else {
				new WechatOrderTask(this, this, R.string.loading, R.string.pay_failed, true, true, false, payTitle, payDetail, amount, shopId, ticketId, code, score)
						.execute();
			}
		}
	}

	/**
	 * Same sequence as payByAlipay, but through the Baidu order task.
	 */
	private void payByBaidu(String payTitle, String payDetail, String amount, long shopId, long ticketId, String code, int score) {
		payButton.setClickable(false);
		new PayOrderTask(this, this, R.string.loading, R.string.pay_failed, true, true, false, payTitle, payDetail, amount, shopId, ticketId, code, score)
				.execute();
	}

	/**
	 * Fetches a transaction number with a blocking HTTP GET, so it must run off the UI thread. It
	 * always posts a message whose obj is the body text, or null on any failure.
	 */
	@Override
	public void run() {
		String tn = null;
		InputStream is = null;
		HttpURLConnection ucon = null;
		try {
			String url = "http://202.101.25.178:8080/sim/gettn";
			URL myURL = new URL(url);
			ucon = (HttpURLConnection) myURL.openConnection();
			// 120000 ms gives a two-minute connect timeout. No read timeout is set.
			ucon.setConnectTimeout(120000);
			is = ucon.getInputStream();
			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads the body one byte at a time. toString decodes it with the platform default
			// charset.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			tn = baos.toString();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) is.close();
			} catch (Exception e) {
			}
			if (ucon != null) ucon.disconnect();
		}

		// Posted even when the request failed, so the handler must accept a null transaction
		// number.
		Message msg = handler.obtainMessage();
		msg.obj = tn;
		handler.sendMessage(msg);
	}

	/**
	 * Receives both the transaction-number message from run() and the amount-confirmed message
	 * from dispatchKeyEvent.
	 */
	Handler handler = new PayResultHandler(this);

	/*
	 * 统一回调函数，任务/取任务 完成/取消 之后的 请求/返回
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 17 (login) refreshes the session id and checks binding again. Request 18
		// (binding) checks again. Request 123 with data maps pay_result to a toast, and an
		// unrecognised result shows an empty toast. A failed login closes the screen, and a failed
		// binding is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 17) {
				checkLoginAndBind();
				sessionId = AppPrefs.getUserIdStr();
			} else if (requestCode == 18) {
				checkLoginAndBind();
			} else if (requestCode == 123 && data != null) {
				String result = data.getExtras().getString("pay_result");
				Log.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));
				String msg = "";
				if (result.equalsIgnoreCase("success")) {
					msg = "支付成功！";
				} else if (result.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (result.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
			}
		} else {
			if (requestCode == 17) {
				Toast.makeText(getBaseContext(), "登陆失败，请登陆后重试", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter confirms a typed amount only if the text is neither empty nor a lone ".".
		// Otherwise the key passes to normal handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			String shownum =  moneyInput.getText().toString();
			if(shownum.length()>0 && !shownum.equals(".")){
				// The key's down and up both come here; only the down acts.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				//添加输入金额中的关闭计时器
				if (timer != null) {
					timer.cancel();
				}
				//检测数量结束动作
				this.payMoney = Math.round(Float.parseFloat(shownum)* 100 );
				Log.d("paymoney", Integer.toString(this.payMoney));	
				TextView valueUnpay = (TextView) findViewById(R.id.tv_pay_value);
				payButton.setText("实际支付￥" + String.format("%.2f", payMoney / 100f) + "元");
				valueUnpay.setText("￥" + String.format("%.2f", payMoney / 100f) + "元");
				Message msg = new Message();
				// Tells the handler that the typed amount is confirmed. The label update above
				// happens first, on the UI thread.
				msg.what = 162;
				handler.sendMessage(msg);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Passes the order string and an empty extras map to the Baidu Pay SDK. The callback object
	 * wraps this activity.
	 */
	void doBaiduPay(String payOrder)
	{
		Map<String, String> kvp = new HashMap<String, String>();
		BaiduPay.getInstance().doPay(this, payOrder, new PayResultCallback(this), kvp);	
	}
	
	/**
	 * Maps the Baidu Pay result code to a message. Only code 0 closes the screen, returning
	 * RESULT_OK to the caller. Every other code leaves the screen open.
	 */
	void onPayResult(int resultCode, String payDesc)
	{
		// payDesc is dereferenced for its length, so the caller must pass a non-null description.
		LogUtil.logd("payDesc=" + payDesc + "#len=" + payDesc.length());
		switch (resultCode) {
			case 0:
				// Finishes first and then shows the toast. The toast still appears because it is
				// not tied to this window.
				finishWithResult();
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(this, "支付处理中", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(this, "无效的登陆状态", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, "不支持该种支付方式", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(this, "登陆失败", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(this, "退出登录", Toast.LENGTH_SHORT).show();
				break;
			// Any other code is reported as a failure with the raw code appended, for example
			// "支付失败9".
			default:
				Toast.makeText(this, "支付失败"+resultCode, Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
