/*
 * Shows one dish order for a shop: either a new order built from the local cart (ticketId -1) or
 * an existing order loaded by TicketLoadTask. From this screen the user can edit, submit, pay for
 * or refund the order, or dial the shop. onCreate reads the intent and chooses dine-in (orderType
 * 1) or takeaway (orderType 2) setup. It takes shop data from ShopManager or starts a shop load,
 * then calls refreshTicket, which fills the list and starts the ticket load. showShopInfo picks
 * the buttons from the shop data and status, and onActivityResult handles the results from the pay
 * and edit screens.
 */
package com.zaltatra.milai.orderdish;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.DateUtils;
import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.core.utils.MyDialogUtil;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.AddressDao;
import com.zaltatra.milai.data.CartDao;
import com.zaltatra.milai.data.ShopManager;
import com.zaltatra.milai.data.TicketDetailDao;
import com.zaltatra.milai.data.TicketRepository;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.Address;
import com.zaltatra.milai.model.CartItem;
import com.zaltatra.milai.model.MsptProvider;
import com.zaltatra.milai.model.NeighborShop;
import com.zaltatra.milai.model.NewShopInfo;
import com.zaltatra.milai.model.TicketDetail;
import com.zaltatra.milai.model.User;
import com.zaltatra.milai.ui.auth.ActAuthBase;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;
import com.zaltatra.milai.ui.takeaway.ActTakeawayAddress;
import com.zaltatra.milai.ui.takeaway.ArrivalTimeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.umeng.analytics.MobclickAgent;

public class ActDishTicket extends ActAuthBase {
	/**
	 * Static, so the order total is shared by every instance of this screen. onCreate sets it from
	 * the cart sum for a new order, or from the total_price extra otherwise. It is passed to the
	 * list adapter and to the pay screen as money_amount.
	 */
	public static int mPrice = 0;
	private TextView orderTimeView;
	private int totalQuantity;
	protected CustomProgressDialog mLoadingDialog;
	/**
	 * Order state from the int extra status, narrowed to a byte. A value of 0 hides the order
	 * time. Values 0 to 5 choose the buttons in showShopInfo, and 2 to 5 make the dishes
	 * read-only.
	 */
	byte status;

	long payTime;
	String boundTel;
	String note;
	private long orderTime;
	/**
	 * -1 marks an order built from the cart. Any other id makes loadTicket run TicketLoadTask and
	 * switches on the read-only dish rules.
	 */
	long ticketId = -1;
	/**
	 * 0 means no shop_id extra was given, and onCreate then skips all shop, address and
	 * delivery-slot setup.
	 */
	long shopId = 0;
	String shopName = null;
	private Address address = null;

	private ListView dishListView = null;
	private List<String> arrivalTimeSlots = new ArrayList<String>();
	NewShopInfo shop = null;
	private NeighborShop deliveryInfo = null;
	private AdapterDishTicketDetail dishAdapter = null;
	private int selectedIndex = 0;
	private View noteFooterView = null;
	/**
	 * 1 is dine-in and 2 is takeaway, read from the takeaway extra. A value of 2 adds the invoice
	 * row, the address row, the arrival-time spinner and the takeaway checks in submitTicket.
	 */
	int orderType = 1;
	boolean isLoaded = false;
	String receiptNote;
	long arriveTime; // 外卖送达时间
	long addressId = 0;// 地址id
	boolean isModify = false;
	Button saveTempButton = null;
	Button submitButton = null;
	Button cancelButton = null;
	CustomProgressDialog progressDialog = null;
	private BaseNetTask<JSONObject> shopLoadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dish_ticket_detail);
		LayoutUtils.setupTitleBar((LinearLayout) findViewById(R.id.ll_tile));
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setOnClickListener(clickListener);
		findViewById(R.id.btn_left).setOnClickListener(clickListener);

		Intent intent = getIntent();
		ticketId = intent.getLongExtra("ticket_id", -1);
		isModify = intent.getBooleanExtra("isModify", false);
		shopName = intent.getStringExtra("shop_name");
		if (intent.hasExtra("shop_id")) {
			shopId = intent.getLongExtra("shop_id", 0);
		}
		if (ticketId == -1) {
			CartDao cartDao = CartDao.getInstance();
			// A new order totals this shop's cart rows, while an existing order uses the totals
			// passed in the intent.
			mPrice = cartDao.getTotalPrice(ActDishTicket.this, shopId);
			totalQuantity = cartDao.getTotalQuantity(this, shopId);
		} else {
			findViewById(R.id.rl_address).setClickable(false);
			findViewById(R.id.rl_arrive_time).setClickable(false);
			mPrice = intent.getIntExtra("total_price", 0);
			totalQuantity = intent.getIntExtra("total_quantity", 0);
		}
		note = intent.getStringExtra("note");
		// The extra can hold the literal text null, which is treated like a missing note. The same
		// check appears wherever note is reassigned.
		if (note == null || note.equals("null")) {
			note = "";
		}
		status = (byte) intent.getIntExtra("status", 0);
		payTime = intent.getLongExtra("pay_time", 0);
		orderTime = intent.getLongExtra("order_time", 0);
		orderType = intent.getIntExtra("takeaway", 1);
		titleView.setText(shopName);
		dishListView = (ListView) findViewById(R.id.lv_ordered_dishes);
		// footer
		noteFooterView = LayoutInflater.from(this).inflate(
				R.layout.dish_ticket_detail_tel_note, null);
		noteEditText = ((EditText) noteFooterView
				.findViewById(R.id.et_value_note));

		// The invoice row in the footer is shown only for takeaway orders.
		if (orderType == 2) {
			noteFooterView.findViewById(R.id.rl_invoice).setVisibility(
					View.VISIBLE);
		} else {
			noteFooterView.findViewById(R.id.rl_invoice).setVisibility(
					View.GONE);
		}
		orderTimeView = (TextView) findViewById(R.id.tv_order_time);
		if (shopId != 0) {
			if (orderType == 1) {
				// 堂食
				shop = ShopManager.getInstance().getShop(getBaseContext(), shopId);
			} else {
				// This local shadows the addressId field. It holds the saved address id from
				// preferences, where 0 means none is saved.
				long addressId = AppPrefs.getAddressId();
				if (addressId != 0) {
					address = AddressDao.getInstance().getAddress(this, addressId);
				}
				if (address != null) {
					((TextView) findViewById(R.id.tv_addr)).setText(address
							.getDetail());
				}
				findViewById(R.id.rl_address).setOnClickListener(clickListener);
				// 外卖
				showAddressTime();
				deliveryInfo = ShopManager.getInstance()
						.getTakeawayInfo(this, shopId);
				// Without delivery info the spinner gets no adapter and the slot list stays empty.
				if (deliveryInfo != null) {
					buildArrivalTimeSlots(deliveryInfo.getShipStart(), deliveryInfo.getShipEnd());
					Spinner arrivalTimeSpinner = (Spinner) findViewById(R.id.sp_arrival_time);
					ArrivalTimeAdapter timeSpinnerAdapter = new ArrivalTimeAdapter(
							ActDishTicket.this, arrivalTimeSlots);
					arrivalTimeSpinner.setAdapter(timeSpinnerAdapter);
				}
			}
			// With nothing cached, the shop is loaded behind a progress dialog. Otherwise the
			// cached data is shown at once and refreshed by a task with no dialog.
			if (shop == null && deliveryInfo == null) {
				loadShop(true);
			} else {
				showShopInfo();
				loadShop(false);
			}
			// A canSubmit value of 0 disables ordering for the shop: the toast warns the user, and
			// showShopInfo hides all the action buttons.
			if (shop != null && shop.getCanSubmit() == 0) {
				Toast.makeText(getBaseContext(), "当前店铺暂不支持提交点菜", Toast.LENGTH_LONG).show();
			}
		}
		// The note, phone and invoice footer is added as a non-selectable footer before
		// refreshTicket sets any adapter.
		dishListView.addFooterView(noteFooterView, null, false);

		Button shareButton = (Button) findViewById(R.id.btn_right);
		shareButton.setBackgroundResource(R.drawable.bg_btn_share);
		shareButton.setOnClickListener(clickListener);
		refreshTicket();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending ticket, shop and submit tasks when the screen goes away.
		if (ticketLoadTask != null) {
			ticketLoadTask.cancel(true);
			ticketLoadTask = null;
		}
		if(submitTask != null){
			submitTask.cancel(true);
			submitTask = null;
		}
		if(shopLoadTask != null){
			shopLoadTask.cancel(true);
			shopLoadTask = null;
		}
	}

	private void refreshTicket() {
		// mUid comes from the base activity. The bound phone found here is what submitTicket
		// requires before it will submit.
		User user = UserProfileDao.getInstance().getByUserId(this, mUid);
		if (user != null) {
			boundTel = user.getTel();
		}
		// The order time row is shown only when status is not 0.
		if (status != 0) {
			orderTimeView.setVisibility(View.VISIBLE);
		} else {
			orderTimeView.setVisibility(View.GONE);
		}
		String orderTimeStr = DateUtils.format(orderTime,
				"yyyy-MM-dd HH:mm");
		orderTimeView.setText(getString(R.string.order_time, orderTimeStr));

		TextView telView = (TextView) noteFooterView
				.findViewById(R.id.tv_value_tel);
		if (!StringUtils.isEmpty(boundTel)) {
			telView.setText(boundTel);
		} else {
			telView.setText(getString(R.string.bound_tel));
		}
		if (note.equals("null")) {
			note = "";
		}
		noteEditText.setText(note);
		// A new order lists the cart rows whose qty is positive, sorted by dishOrder, with ticket
		// id -1 and modification off.
		if (ticketId == -1) {
			Cursor menuCursor = managedQuery(CartItem.contentUri, null, "qty>0", null,
					"dishOrder");
			dishAdapter = new AdapterDishTicketDetail(
					ActDishTicket.this, menuCursor,
					-1L, mPrice, totalQuantity, false, -1,
					orderType, status);
			dishListView.setAdapter(dishAdapter);
		}
		// This call does nothing for a new order.
		loadTicket();
	}

	/**
	 * Fills the takeaway fields of an existing order. It hides the slot spinner and shows the
	 * stored address, receipt note and a 15-minute arrival window. It then rebinds the list to the
	 * given cursor and closes the dialog opened by loadTicket.
	 */
	final void showTakeawayTicket(Cursor cursor, String addrStr,
			String receiptNote, final long arriveTime) {

		TextView addrTextView = (TextView) findViewById(R.id.tv_addr);
		TextView arriveTimeTextView = (TextView) findViewById(R.id.tv_arrive_time);
		Spinner arrivalTimeSpinner = (Spinner) findViewById(R.id.sp_arrival_time);
		arrivalTimeSpinner.setVisibility(View.GONE);
		EditText receiptNoteEditText = ((EditText) noteFooterView
				.findViewById(R.id.et_receipt_note));
		addrTextView.setText(addrStr);
		receiptNoteEditText.setText(receiptNote);
		arriveTimeTextView.setText(formatArriveTime(arriveTime));
		// The note stored for this ticket replaces the one that came with the intent.
		note = TicketRepository.getInstance().getNote(this, ticketId);
		if (note.equals("null")) {
			note = "";
		}
		noteEditText.setText(note);// 备注
		// Dishes can be changed only for an existing order whose status is not 2, 3, 4 or 5.
		boolean canModify = status != 2
				&& status != 3
				&& status != 4
				&& status != 5
				&& ticketId != -1;
		dishAdapter = new AdapterDishTicketDetail(this,
				cursor, ticketId, mPrice, totalQuantity, canModify, shopId, orderType,status);
		dishListView.setAdapter(dishAdapter);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Dine-in counterpart of showTakeawayTicket: it does the same note and list binding, without
	 * the address and time fields.
	 */
	void showTicket(Cursor cursor) {
		note = TicketRepository.getInstance().getNote(this, ticketId);
		if (note.equals("null")) {
			note = "";
		}
		noteEditText.setText(note);// 备注
		boolean canModify = status != 2
				&& status != 3
				&& status != 4
				&& status != 5
				&& ticketId != -1;
		dishAdapter = new AdapterDishTicketDetail(this,
				cursor, ticketId,mPrice, totalQuantity, canModify, shopId, orderType,status);
		dishListView.setAdapter(dishAdapter);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void loadTicket() {
		if (ticketId != -1) {
			if(ticketLoadTask != null){
				ticketLoadTask.cancel(true);
				ticketLoadTask = null;
			}
			progressDialog = new CustomProgressDialog(this,
					"正在加载");
			progressDialog.show();
			ticketLoadTask = new TicketLoadTask(this,this);
			ticketLoadTask.execute();
		}
	}

	/**
	 * Opens the pay screen for this ticket under request code 21. An OK result from it shows the
	 * submitted prompt in onActivityResult.
	 */
	void goToPay(boolean bool) {
		Intent intent = new Intent();// 跳到支付界面
		intent.putExtra("shop_id", shopId);
		intent.putExtra("ticket_id", ticketId);
		intent.putExtra("money_amount",mPrice);
		intent.setClass(this, ActPayTicketPay.class);
		intent.putExtra("shop_name", shopName);
		startActivityForResult(intent, 21);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	
	private void showPromptDialog(String title,String message){
		PromptDialog dialog = new PromptDialog(
				ActDishTicket.this, this);
		dialog.show(title, message,
				"知道了~");
	}

	protected void showBindTelDialog() {
		BindTelDialog dialog = new BindTelDialog(
				this, this);
		dialog.show("提示", getString(R.string.tel_need),
				getString(R.string.start_bind_tel),
				getString(R.string.cancel));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, and any OK result with an unhandled request code, closes this
		// screen.
		if (resultCode == RESULT_OK) {
			// Code 20 returns the new order time. status becomes 1 and the screen is rebuilt.
			if (requestCode == 20) {
				orderTime = data.getLongExtra("time", 0);
				status = 1;
				refreshTicket();
			} else if (requestCode == 21) {
				showPromptDialog("订单提交成功",getString(R.string.prompts_ticket_submitted));
			} else if (requestCode == 18) {
				refreshTicket();
			} else if (requestCode == 24) {
				// Code 24 returns the edited dish list as a JSON array string, and it replaces
				// every stored detail row of this ticket.
				String menuStr = data.getStringExtra("dishList");
				List<TicketDetail> details = new ArrayList<TicketDetail>();
				MsptProvider.DatabaseHelper helper = new MsptProvider.DatabaseHelper(
						ActDishTicket.this);
				SQLiteDatabase db = helper.getWritableDatabase();
				// Parsing, deleting and saving all run inside one transaction. Any exception skips
				// setTransactionSuccessful, so endTransaction rolls back and the old rows stay;
				// the error is only logged.
				db.beginTransaction();
				try {
					JSONArray dishList = new JSONArray(menuStr);
					JSONObject dishJSON;
					for (int i = 0; i < dishList.length(); i++){
						dishJSON = dishList.getJSONObject(i);
						details.add(new TicketDetail(dishJSON,ticketId));
					}
					TicketDetailDao.getInstance().deleteByTicketId(
							db, ticketId);
					TicketDetailDao.getInstance().saveAll(
							db, details);
					db.setTransactionSuccessful();
					getContentResolver().notifyChange(
							TicketDetail.contentUri, null);
					// In modify mode the save button reappears and showShopInfo resets the labels.
					// saveTempButton is non-null only after showShopInfo has run with a shop.
					isModify = data.getBooleanExtra("isModify", false);
					if (isModify) {
						saveTempButton.setVisibility(View.VISIBLE);
						showShopInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
					helper.close();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
		// Re-reads the saved address, so an address chosen on the screen that submitTicket opens
		// is shown on return.
		long addressId = AppPrefs.getAddressId();
		if (addressId != 0) {
			address = AddressDao.getInstance().getAddress(this, addressId);
		}
		if (address != null) {
			((TextView) findViewById(R.id.tv_addr)).setText(address.getDetail());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the refund dialog for shopState 0, 1 or 3. States 1 and 3 add that the result arrives
	 * within three working days, and state 3 turns the confirm button into a customer-service
	 * call. Any other state shows nothing.
	 */
	void showRefundDialog(final long ticketId, final int shopState) {
		MyDialogUtil dialog = new RefundDialog(
				ActDishTicket.this, this, shopState,
				ticketId);
		if (shopState == 0) {
			dialog.show("退单提醒",
					"将对您在店铺“" + shopName + "”的订单做退单处理",
					"确定", "取消");
		} else if (shopState == 1) {
			dialog.show("退单提醒",
					"将对您在店铺“"
							+ shopName
							+ "”的订单做退单处理,退单结果将在三个工作日内通知用户", "确定",
					"取消");
		} else if (shopState == 3) {
			dialog.show("退单提醒",
					"将对您在店铺“"
							+ shopName
							+ "”的订单做退单处理,退单结果将在三个工作日内通知用户", "拨打客服电话",
					"取消");
		}
	}

	/**
	 * Opens the dialer, without placing the call, using the shop phone from ShopManager.
	 */
	final void dialShop() {
		NewShopInfo shopInfo = ShopManager.getInstance().getShop(this, shopId);
		String tel = shopInfo.getTelephone();
		if(tel.length()>0){
			Uri number = Uri.parse("tel:" + tel);
			Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
			startActivity(callIntent);
		}else{
			// An empty shop phone falls back to a fixed number.
			Uri number = Uri.parse("tel:" + "4000000000");
			Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
			startActivity(callIntent);
		}
	}

	// 作废订单
	void deleteTicket(final long _ticketId) {
		// Shows a progress dialog and starts DeleteTicketTask. Right after execute returns, it
		// dismisses the dialog and finishes the activity.
		mLoadingDialog = new CustomProgressDialog(this,
				"");
		mLoadingDialog.show();
		new DeleteTicketTask(this, this,
				R.string.deleting, R.string.delete_failed, true,
				true, false, _ticketId).execute();
		mLoadingDialog.dismiss();
		finish();
	}

	// 提交订单
	void submitTicket(final int operState) {
		// Submitting needs a bound phone; without one the bind dialog is shown and nothing is
		// sent.
		if (StringUtils.isEmpty(boundTel)) {
			showBindTelDialog();
		} else {
			note = noteEditText.getText().toString();
			if (note.equals("null")) {
				note = "";
			}
			if (orderType == 2) {
				arriveTime = getArriveTime();
				EditText receiptNoteEditText = (EditText) noteFooterView
						.findViewById(R.id.et_receipt_note);
				receiptNote = receiptNoteEditText.getText().toString();
				// app没有设置地址的情况
				addressId = AppPrefs.getAddressId();
				// With no saved address, a takeaway submit opens the address screen and stops.
				// onResume picks up the new address on return, and the user must tap submit again.
				if (addressId == 0) {
					Intent intent = new Intent();
					intent.setClass(ActDishTicket.this,
							ActTakeawayAddress.class);
					startActivity(intent);
					return;
				}

			}
			// Disabled before the task starts to block repeated taps. submitButton is assigned
			// only in showShopInfo.
			submitButton.setEnabled(false);
			if(submitTask != null){
				submitTask.cancel(true);
				submitTask = null;
			}
			submitTask = new SubmitTicketTask(
					ActDishTicket.this,
					ActDishTicket.this,
					R.string.submitting, R.string.submit_failed,
					true, true, false, operState);
			submitTask.execute();

		}

	}

	private void showAddressTime() {
		findViewById(R.id.ll_addr_time).setVisibility(View.VISIBLE);
	}

	/**
	 * For a new order, returns the chosen slot's start on today's date with seconds set to 0, as
	 * Unix seconds. For example, "11:40~11:55" gives today at 11:40. An existing order returns the
	 * value stored by formatArriveTime.
	 */
	private long getArriveTime() {
		TextView arriveTimeTextView = (TextView) findViewById(R.id.tv_arrive_time);
		if (ticketId == -1) {
			Spinner arrivalTimeSpinner = (Spinner) findViewById(R.id.sp_arrival_time);
			// Reading the time also shows the spinner and hides the fixed time text.
			arrivalTimeSpinner.setVisibility(View.VISIBLE);
			arriveTimeTextView.setVisibility(View.GONE);
			int selectedIndex = arrivalTimeSpinner.getSelectedItemPosition();
			String selectedTimeString = arrivalTimeSlots.get(selectedIndex);
			// Slots look like "HH:mm~HH:mm", so characters 0-1 are the hour and characters 3-4 the
			// minute.
			int startTimeHour = Integer.parseInt(selectedTimeString.substring(
					0, 2));
			int startTimeMinute = Integer.parseInt(selectedTimeString
					.substring(3, 5));
			Calendar calendar = new GregorianCalendar();
			calendar.set(Calendar.HOUR_OF_DAY, startTimeHour);
			calendar.set(Calendar.MINUTE, startTimeMinute);
			calendar.set(Calendar.SECOND, 0);
			return (int) (calendar.getTimeInMillis() / 1000);
		} else {
			return arriveTime;
		}
	}

	/**
	 * arriveTime is in seconds and is also stored in the field for getArriveTime. The window is 15
	 * minutes, so a start of 18:30 gives "18:30~18:45" in the device's time zone.
	 */
	private String formatArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
		Date start = new Date(arriveTime * 1000);
		Date end = new Date((arriveTime + 15 * 60) * 1000);
		Calendar calendar = new GregorianCalendar();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		calendar.setTime(start);
		String startString = formatter.format(calendar.getTime());

		calendar.setTime(end);
		String endString = formatter.format(calendar.getTime());

		return startString + "~" + endString;
	}

	/**
	 * Builds 15-minute slots inside the shop's "HH:mm" delivery window, starting no sooner than 30
	 * minutes from now. For example, a 10:00 to 14:00 window at 11:10 starts at 11:40 (700
	 * minutes). Its slots run from 11:40~11:55 to 13:40~13:55, since each slot must start before
	 * 13:45. A non-numeric hour or minute leaves the list as it was.
	 */
	private void buildArrivalTimeSlots(String startTime,String endTime) {
		try {
			String[] startTimes = startTime.split(":");
			int startHour = Integer.parseInt(startTimes[0]);
			int startMinute = Integer.parseInt(startTimes[1]);
			int startTimeInMinute = startHour * 60 + startMinute;
			String[] endTimes = endTime.split(":");
			int endHour = Integer.parseInt(endTimes[0]);
			int endMinute = Integer.parseInt(endTimes[1]);
			int endTimeInMinute = endHour * 60 + endMinute;
			Time time = new Time();
			time.setToNow();
			int hour = time.hour;
			int minute = time.minute;
			int nowInMinute = hour * 60 + minute;
			// 最早的送达时间为当前时间之后30分钟
			if (nowInMinute + 30 >= startTimeInMinute) {
				// If now plus 30 minutes is already at or past the end, the start is clamped to
				// the end, which leaves no room for any slot.
				if (nowInMinute + 30 < endTimeInMinute)
					startTimeInMinute = nowInMinute + 30;
				else
					startTimeInMinute = endTimeInMinute;
			}
			arrivalTimeSlots.clear();
			// At least 30 minutes must remain after the start before any slot is made.
			if (startTimeInMinute + 30 < endTimeInMinute) {
				for (int i = startTimeInMinute; i < endTimeInMinute - 15;) {
					String startTimeString = String.format("%02d", i / 60) + ":"
							+ String.format("%02d", i % 60);
					String endTimeString = String.format("%02d", (i + 15) / 60)
							+ ":" + String.format("%02d", (i + 15) % 60);
					String oneSlot = startTimeString + "~" + endTimeString;
					arrivalTimeSlots.add(oneSlot);
					i += 15;
				}
			}
			// When no slot fits, one slot from now to now plus 30 minutes is offered. For example,
			// at 21:50 it is "21:50~22:20".
			if (arrivalTimeSlots.size() <= 0) {
				String startTimeString = String.format("%02d", nowInMinute / 60)
						+ ":" + String.format("%02d", nowInMinute % 60);
				String endTimeString = String.format("%02d",
						(nowInMinute + 30) / 60) + ":"
						+ String.format("%02d", (nowInMinute + 30) % 60);
				String oneSlot = startTimeString + "~" + endTimeString;
				arrivalTimeSlots.add(oneSlot);
			}
			
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any earlier shop load is cancelled, so the new one replaces it. The dialog is shown only
	 * when nothing cached is on screen.
	 */
	private void loadShop(boolean showLoadingDialog) {
		if (showLoadingDialog) {
			progressDialog = new CustomProgressDialog(
					this, getString(R.string.loading));
			progressDialog.show();
		}
		if(shopLoadTask != null){
			shopLoadTask.cancel(true);
			shopLoadTask = null;
		}
		shopLoadTask = new ShopLoadTask(this,this);
		shopLoadTask.execute();
	}

	/**
	 * Does nothing while shop is null. Otherwise it fills the shop name, phone and address, wires
	 * those rows and the three buttons, then picks the buttons. A canSubmit other than 1 shows
	 * none. Status 0 shows pay-and-submit plus temporary save, or confirm plus cancel when
	 * modifying. Status 1 or 2 keeps only the cancel button, relabelled as refund. Status 3 shows
	 * none for dine-in, and refund plus confirm-receipt for takeaway. Status 4 or 5 shows none.
	 */
	final void showShopInfo() {
		if (shop != null) {
			shopName = shop.getShopName();
			((TextView) findViewById(R.id.tv_title)).setText(shopName);
			((TextView) findViewById(R.id.tv_shop_tel)).setText(shop.getTelephone());
			((TextView) findViewById(R.id.tv_shop_addr)).setText(shop.getAddress());
			findViewById(R.id.rl_shop_addr).setClickable(true);
			findViewById(R.id.rl_shop_addr).setOnClickListener(clickListener);
			findViewById(R.id.rl_shop_tel).setClickable(true);
			findViewById(R.id.rl_shop_tel).setOnClickListener(clickListener);

			saveTempButton = (Button) findViewById(R.id.bt_savetemp);
			submitButton = (Button) findViewById(R.id.bt_submit);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			saveTempButton.setOnClickListener(clickListener);
			submitButton.setOnClickListener(clickListener);
			cancelButton.setOnClickListener(clickListener);

			if (shop.getCanSubmit() == 1) {
				if (status == 0 && !isModify) {
					cancelButton.setVisibility(View.GONE);
					submitButton.setText("确认并支付");
					saveTempButton.setText("暂存");
				} else if (status == 0 && isModify) {
					submitButton.setText("确认");
					saveTempButton.setText("取消");
					cancelButton.setVisibility(View.GONE);

				} else if (status == 1
						|| status == 2) {
					saveTempButton.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);
					cancelButton.setText("退单");
				} else if (status == 3) {
					if (orderType == 1) {
						saveTempButton.setVisibility(View.GONE);
						submitButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.GONE);
					} else if (orderType == 2) {
						saveTempButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.VISIBLE);
						cancelButton.setText("退单");
						submitButton.setVisibility(View.VISIBLE);
						submitButton.setText("确认收货");
					}
					
				} else if (status == 4
						|| status == 5) {
					saveTempButton.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);
				}
			} else {
				saveTempButton.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Created at construction, before onCreate registers it on the title, back, share, address,
	 * shop and action-button views.
	 */
	private View.OnClickListener clickListener = new DishTicketClickListener(this);
	private EditText noteEditText = null;
	/**
	 * Kept so onDestroy and a later submit can cancel a submit task that is still running.
	 */
	private BaseNetTask<Long> submitTask = null;
	private BaseNetTask<JSONObject> ticketLoadTask = null;
}
