/*
 * Home screen that shows the current city, an auto-scrolling pager of recommendations and a
 * shake-to-grab feature. onCreate reads the saved city, starts location updates with a 12-second
 * timeout, starts the city tasks, builds the pager and sets up sensor, sound and animations.
 * onResume restarts the city-dependent tasks when the saved city id differs from currentCityId,
 * resumes auto-scroll and registers the accelerometer listener. onPause, onStop and onDestroy undo
 * these steps. Package-private fields are shared with helper listener and task classes that hold
 * this activity.
 */
package com.zaltatra.milai.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zaltatra.core.data.CityHelper;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.ui.AdapterTopRecmnd;
import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 主页面：定位当前城市、热门推荐轮播及摇一摇
 */
public class MainActivity extends FragmentActivity implements AMapLocationListener,
		Runnable {
	/**
	 * Last fix from onLocationChanged; it stays null until one arrives, and the timeout in run()
	 * tests exactly that.
	 */
	private AMapLocation location; // 定位信息
	private ProgressBar locatingProgress = null; // 定位进度条

	/**
	 * In milliseconds. onResume waits this long before the first page change, and
	 * AutoScrollRunnable reposts with the same delay, so pages turn every 5 s.
	 */
	public static final int DELAY = 5000; // 轮播延迟
	/**
	 * Drives autoScrollRunnable. onResume posts it and onPause removes its callbacks, so the pager
	 * only turns while resumed.
	 */
	final Handler handler = new Handler();
	final Handler idleHandler = new Handler();

	/**
	 * mAdapter, viewPager and pageIndicator are set by initPager in onCreate and read by
	 * AutoScrollRunnable, so they must exist before the first onResume.
	 */
	protected AdapterTopRecmnd mAdapter = null;
	ViewPager viewPager;
	private TextView cityText = null; // 当前城市
	private TextView titleText = null; // 顶部标题
	/**
	 * Holds the 12-second location timeout, which posts this activity itself as the Runnable.
	 */
	private Handler locationHandler = new Handler(); // 计时handler
	/**
	 * City id the screen was last set up for, 0 until a city is known. onResume compares it with
	 * AppPrefs.getCityId() to spot a change and also uses it as the loader id to destroy.
	 */
	private int currentCityId = 0;
	/**
	 * Each task field holds at most one task, because its start method cancels and drops the
	 * previous one before starting a new one.
	 */
	private BaseNetTask<Integer> cityIdTask = null;
	CirclePageIndicator pageIndicator = null;
	private AsyncTask<Void, Void, Integer> loadCityTask = null;
	private Animation scaleDownAnimation = null;
	Animation scaleUpAnimation = null;
	int soundId = 0;

	ImageView shakeImage;			// 摇动图标
	TextView shakeCountText;		// 摇动次数显示
	private ImageView lightImage;	// 灯光
	private RotateAnimation shakeAnimation;

	private SensorManager sensorManager;
	SoundPool soundPool;
	Vibrator vibrator;				// 震动

	private ImageView cloudImage1;	// 云彩1
	private ImageView cloudImage2;	// 云彩2
	private ImageView cloudImage3;	// 云彩3

	boolean shakeBusy = false;

	private View.OnTouchListener touchListener = new TouchAnimationListener(this);
	private View.OnClickListener clickListener = new MenuClickListener(this);
	LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new CursorLoaderCallbacks(this);

	/**
	 * Static, so a pending first Back press would outlive this instance unless onDestroy clears
	 * it. When skipExitTimer is true, no timed reset is scheduled.
	 */
	static Boolean exitPending = false; // 退出按钮标识
	static Boolean skipExitTimer = false; // 退出按钮标识复位计时器
	/**
	 * One timer serves every first Back press; onDestroy cancels it.
	 */
	Timer exitTimer = new Timer();
	TimerTask exitTimerTask = new ResetFlagTask(this);

	private LocationManagerProxy locationManager = null;

	private View.OnClickListener navClickListener = new MainClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UmengUpdateAgent.b(this);
		setContentView(R.layout.activity_main_new);

		// 顶部左侧城市选择
		findViewById(R.id.rl_sel_city).setOnClickListener(navClickListener);
		// 顶部设置按钮
		findViewById(R.id.btn_setting).setOnClickListener(navClickListener);
		// 底部点餐按钮
		findViewById(R.id.rl_orderdish).setOnClickListener(clickListener);
		// 底部我的美食按钮
		findViewById(R.id.rl_mycenter).setOnClickListener(clickListener);
		// 顶部地址标题
		titleText = (TextView) findViewById(R.id.tv_title);
		// 设置标题为保存的当前地址
		String oldAddr = AppPrefs.getMyAddr();
		// Without a saved address, the layout's default title stays.
		if (oldAddr != null) {
			titleText.setText(oldAddr);
		}

		// Shrinks from 1.0 to 0.9 about the view centre over 400 ms. scaleUpAnimation below is
		// the reverse.
		scaleDownAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleDownAnimation.setDuration(400);

		scaleUpAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleUpAnimation.setDuration(400);

		// 注册触摸事件，TouchListener监控按钮的触发放大动画
		findViewById(R.id.rl_orderdish).setOnTouchListener(touchListener);
		findViewById(R.id.rl_mycenter).setOnTouchListener(touchListener);

		cityText = (TextView) findViewById(R.id.tv_cur_city);
		locatingProgress = (ProgressBar) findViewById(R.id.pb_locating);

		// 初始化当前城市名，如果没有则开启定位
		String curCity = AppPrefs.getSavedCity();
		// With no saved city, the name is hidden and the spinner shows until onLocationChanged
		// fills them in. With a saved city, it is shown and shake data for the saved id is fetched
		// at once.
		if (curCity == null || curCity.equals("")) {
			cityText.setVisibility(View.GONE);
			locatingProgress.setVisibility(View.VISIBLE);
		} else {
			cityText.setText(AppPrefs.getSavedCity());
			currentCityId = AppPrefs.getCityId();
			requestShakeData(AppPrefs.getCityId());
		}

		// 开始定位
		startLocating();

		// 初始化热门城市信息
		initData();

		new FeedbackAgent(this).c();

		initPager(AppPrefs.getCityId());

		// 点餐 我的美食 旋转动画
		ImageView orderDishIv = (ImageView) findViewById(R.id.iv_orderdish);
		ImageView myCenterIv = (ImageView) findViewById(R.id.iv_mycenter);
		startRotateAnimation(orderDishIv);
		startRotateAnimation(myCenterIv);

		// 初始化摇一摇视图及数据
		initShakeViews();
	}

	/**
	 * 摇一摇界面数据初始化
	 */
	private void initShakeViews() {
		// 加速度传感器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// 震动
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 音效
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5); 
		// The pool allows 10 simultaneous streams on the system stream. load is asynchronous, so
		// soundId can only be played after loading finishes.
		soundId = soundPool.load(this, R.raw.shake_sound, 1);
		// 摇一摇图标
		shakeImage = (ImageView) findViewById(R.id.iv_shake);
		shakeImage.setOnClickListener(navClickListener);

		shakeCountText = (TextView) findViewById(R.id.tv_times_of_shake);

		// 灯光
		lightImage = (ImageView) findViewById(R.id.iv_bg_light);
		lightImage.setScaleType(ImageView.ScaleType.CENTER);
		// 初始化摇一摇动画
		initShakeAnimation();

		// 初始化云彩
		cloudImage1 = (ImageView) findViewById(R.id.iv_cloud1);
		cloudImage2 = (ImageView) findViewById(R.id.iv_cloud2);
		cloudImage3 = (ImageView) findViewById(R.id.iv_cloud3);
		// Each cloud slides horizontally between x1 and x2 widths of itself and back. Cloud 1 goes
		// from 3 widths right to 2 widths left, taking 30 s per pass.
		startCloudAnimation(cloudImage1, 3f, -2f, 30000);
		startCloudAnimation(cloudImage2, 0f, -4f, 70000);
		startCloudAnimation(cloudImage3, 0f, 5f, 80000);

	}

	/**
	 * 请求摇一摇数据
	 * @param cityId 城市ID
	 */
	private void requestShakeData(int cityId) {
		startShakeTask(cityId);
	}

	/**
	 * 初始化热门详情的卡页展示
	 * @param cityId 城市ID
	 */
	private void initPager(int cityId) {
		viewPager = (ViewPager) findViewById(R.id.pager_hrzt);
		mAdapter = new AdapterTopRecmnd(this);
		viewPager.setAdapter(mAdapter);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(viewPager);
	}

	/**
	 * 初始化城市对应信息
	 */
	private void initData() {
		// A city id of 0 means no city is chosen, so the hot-city task is skipped; loadCities runs
		// regardless.
		if (AppPrefs.getCityId() != 0) {
			startCityTask(AppPrefs.getCityId());
		}
		loadCities();
	}

	/**
	 * 根据id更新城市信息
	 * @param cityId 城市ID
	 */
	private void startCityTask(int cityId) {
		if (cityIdTask != null) {
			cityIdTask.cancel(true);
			cityIdTask = null;
		}
		cityIdTask = new HotCityTask(this, this);
		cityIdTask.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts as a double press. The first press shows a hint and, unless skipExitTimer is
		// set, schedules a fresh ResetFlagTask 2000 ms later on exitTimer. A second press while
		// exitPending is still set finishes the activity and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, getString(R.string.once_more_exit), Toast.LENGTH_SHORT).show();
				if (!skipExitTimer) {
					exitTimer.schedule(exitTimerTask = new ResetFlagTask(this), 2000);
				}
			} else {
				finish();
				System.exit(0);
			}
		}
		// No key, Back included, is ever reported as handled.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 说明城市改变了
		if (currentCityId != AppPrefs.getCityId()) {
			cityText.setText(AppPrefs.getSavedCity());
			// The loader is destroyed under the old id before currentCityId is replaced; after
			// that, both city tasks restart for the new id.
			getSupportLoaderManager().destroyLoader(currentCityId);
			currentCityId = AppPrefs.getCityId();
			startShakeTask(currentCityId);
			startCityTask(AppPrefs.getCityId());
		}

		handler.postDelayed(autoScrollRunnable, DELAY);
		com.umeng.analytics.f.b(this);
		
		// 摇晃事件注册
		if (sensorManager != null) {
			// Paired with unregisterListener in onStop.
			sensorManager.registerListener(shakeListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// mi粒 剩余摇一摇次数显示
		String cnt = null;
		// Any exception while reading the count falls back to showing zero shakes left.
		try {
			cnt = AppPrefs.getGrabLeft();
			shakeCountText.setText("今天还能摇" + cnt + "次");
		} catch (Exception e) {
			shakeCountText.setText("今天还能摇0次");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		handler.removeCallbacks(autoScrollRunnable);
		com.umeng.analytics.f.a(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		stopLocating();

		// 结束摇一摇数据获取任务
		if (shakeFetchTask != null) {
			shakeFetchTask.cancel(true);
			shakeFetchTask = null;
		}
		// 结束城市信息任务
		if (cityIdTask != null) {
			cityIdTask.cancel(true);
			cityIdTask = null;
		}
		soundPool.release();
		// Ends the timer's thread; a reset it still held is done now.
		exitTimer.cancel();
		// exitPending is static, so clearing it here keeps a first Back press from carrying into
		// the next instance.
		exitPending = false;
	}

	private void startLocating() {
		locationManager = LocationManagerProxy.getInstance(this);
		// Updates come from the "lbs" provider at most every 5000 ms or 100 m. The post that
		// follows calls run() after 12 s as a timeout.
		locationManager.requestLocationUpdates("lbs", 5000, 100f, this);
		// 12秒定位超时
		locationHandler.postDelayed(this, 12000);   
	}

	private AsyncTask<Void, Void, Integer> shakeFetchTask = null;

	/**
	 * 根据ID获取摇一摇数据
	 * @param cityId 城市ID
	 */
	private void startShakeTask(int cityId) {
		if (shakeFetchTask != null) {
			shakeFetchTask.cancel(true);
			shakeFetchTask = null;
		}

		shakeFetchTask = new CityLoaderTask(this, this, cityId);
		shakeFetchTask.execute();
	}

	/**
	 * Load city id task
	 */
	private void loadCities() {

		if (loadCityTask != null) {
			loadCityTask.cancel(true);
			loadCityTask = null;
		}

		loadCityTask = new LoadCityTask(this, this);
		loadCityTask.execute();
	}

	private void stopLocating() {
		// Called from onLocationChanged, the timeout and onDestroy. Once locationManager is null
		// the teardown is skipped, so later calls do nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * Only the AMapLocation overload below acts on updates; these callbacks are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null) {
			// A non-null location tells the timeout in run() that a fix arrived.
			location = amapLocation;

			String oldCity = AppPrefs.getSavedCity();
			// Runs only when no city is saved: it shows and saves the located city and its id,
			// then starts the hot-city task. A saved city is never replaced here.
			if (oldCity == null || oldCity.equals("")) {

				locatingProgress.setVisibility(View.GONE);
				cityText.setVisibility(View.VISIBLE);
				cityText.setText(amapLocation.getCity());

				AppPrefs.setSavedCity(amapLocation.getCity());
				// The id is element 0 of CityHelper's lookup for the city name, parsed as an int;
				// a non-numeric value throws NumberFormatException.
				AppPrefs.setCityId(Integer.parseInt(CityHelper.getInstance().findCity(this, amapLocation.getCity())[0]));

				startCityTask(AppPrefs.getCityId());

				// The title takes the "desc" string from the location's extras.
				String addrDesc = amapLocation.getExtras().getString("desc");
				titleText.setText(addrDesc);
			}

			// Coordinates are stored as floats on every fix, then updates stop, so only the first
			// fix delivered is used.
			AppPrefs.setMyLocation((float)amapLocation.getLatitude(),
					(float)amapLocation.getLongitude());
			stopLocating();
		}
	}

	/**
	 * 点餐和我的美食按钮旋转动画
	 * @param targetView 目标视图
	 */
	private void startRotateAnimation(View targetView) {
		// Swings between -25 and 25 degrees about the view centre, 500 ms each way, forever.
		RotateAnimation ra = new RotateAnimation(-25, 25,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setRepeatCount(RotateAnimation.INFINITE);
		ra.setRepeatMode(RotateAnimation.REVERSE);
		ra.setDuration(500);
		targetView.startAnimation(ra);
	}

	/**
	 * 摇晃事件监听
	 */
	private SensorEventListener shakeListener = new ShakeSensorListener(this);

	ShakeHandler shakeHandler = new ShakeHandler(this);

	Runnable autoScrollRunnable = new AutoScrollRunnable(this);

	/**
	 * Body of the 12000 ms timeout from startLocating. Without a fix by then, updates stop; with
	 * one, stopLocating already ran in onLocationChanged.
	 */
	@Override
	public void run() {
		// 定位超时仍未获得位置则停止定位
		if (location == null) {
			stopLocating();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 摇一摇事件解注册
		if (sensorManager != null) {
			sensorManager.unregisterListener(shakeListener);
		}
	}

	/**
	 * MI粒抽奖任务
	 */
	private BaseNetTask<JSONObject> grabTask;
	/**
	 * MI粒抽奖结果显示对话框
	 */
	Dialog grabDialog;

	final void startGrab() {
		grabTask = new GrabTask(this, this, R.string.get_grab, R.string.get_grab_failed, true, true, false);
		grabTask.execute();
	}

	/**
	 * MI粒抽粒结果显示对话框
	 * @param isHasLucky 1: 未中奖 2/3: 中奖
	 * @param content 内容
	 * @param price 奖品
	 * @param leftBtnName 左侧按钮文字
	 * @param rightBtnName 右侧按钮文字
	 */
	final void showGrabDialog(int isHasLucky, String content, String price, String leftBtnName, String rightBtnName) {
		grabDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.layout_dialog_new_getgrab, null);

		TextView titleView = (TextView)dialogView.findViewById(R.id.tv_title);
		TextView contentView = (TextView)dialogView.findViewById(R.id.tv_content_title);
		contentView.setVisibility(View.VISIBLE);
		// Code 1 shows the try-again title. Codes 2 and 3 both show the win title and reveal
		// tv_grab with price. Any other value keeps the layout's title, though contentView is
		// still made visible.
		if (isHasLucky == 1) {
			titleView.setText("再接再厉");
			contentView.setText(content);
		} else if (isHasLucky == 2) {
			titleView.setText("中奖啦");
			contentView.setText(content);
			TextView grabView = (TextView)dialogView.findViewById(R.id.tv_grab);
			grabView.setVisibility(View.VISIBLE);
			grabView.setText(price);
		} else if (isHasLucky == 3) {
			titleView.setText("中奖啦");
			contentView.setText(content);
			TextView grabView = (TextView)dialogView.findViewById(R.id.tv_grab);
			grabView.setVisibility(View.VISIBLE);
			grabView.setText(price);
		}

		Button leftBtn = (Button) dialogView.findViewById(R.id.bt_dialog_left);
		leftBtn.setText(leftBtnName);
		leftBtn.setOnClickListener(dialogButtonListener);

		Button rightBtn = (Button) dialogView.findViewById(R.id.bt_dialog_right);
		rightBtn.setText(rightBtnName);
		rightBtn.setOnClickListener(dialogButtonListener);

		Window dialogWindow = grabDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// 设置对话框位置距离屏幕上方20%
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// With top gravity, lp.y pushes the window down by a fifth of the display height; on a
		// 1920-pixel display that is 1920 / 5 = 384.
		lp.y = this.getWindowManager().getDefaultDisplay().getHeight() / 5;

		dialogWindow.setAttributes(lp);

		grabDialog.setContentView(dialogView);
		grabDialog.show();

		// Outside touches do not cancel the dialog. DismissListener is set after show() and runs
		// when the dialog is later dismissed.
		grabDialog.setCanceledOnTouchOutside(false);
		grabDialog.setOnDismissListener(new DismissListener(this));
	}

	/**
	 * Grab dialog listener
	 */
	private View.OnClickListener dialogButtonListener = new DialogClickListener(this);

	/**
	 * 手机摇晃动画初始化
	 */
	private void initShakeAnimation() {

		shakeAnimation = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Tilts from 0 to -30 degrees and back. The first run plus 4 repeats make 5 runs of 200 ms
		// in alternating directions, 1000 ms in all.
		shakeAnimation.setRepeatCount(4);
		shakeAnimation.setRepeatMode(RotateAnimation.REVERSE);
		shakeAnimation.setDuration(200);

	}

	/**
	 * 手机摇晃动画
	 * @param targetView 目标视图
	 */
	void startShakeAnimation(View targetView) {
		Log.d("start_shake_ani", "开始摇动动画");
		// The same animation object is restarted on every shake.
		targetView.startAnimation(shakeAnimation);
	}

	/**
	 * 云彩动画
	 * @param targetView 目标视图
	 */
	private void startCloudAnimation(View targetView, float x1, float x2, int duration) {

		// x1 and x2 are multiples of the view's own width; the vertical offsets are zero relative
		// to the parent.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x1,
				Animation.RELATIVE_TO_SELF, x2, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(duration);
		// RotateAnimation.REVERSE is the inherited Animation.REVERSE, so each pass plays back in
		// the other direction.
		animation.setRepeatMode(RotateAnimation.REVERSE);

		targetView.startAnimation(animation);
	}

}
