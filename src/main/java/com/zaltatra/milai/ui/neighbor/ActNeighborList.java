/*
 * Activity listing nearby shops, opened in one of two modes by the takeaway intent extra. onCreate
 * wires the buttons, the filter radio group and the list listeners. It also starts an AMap
 * location request, initialises loader 1 with filter 1, and runs a first NeighborFilterCheckTask
 * behind a progress dialog. Each location fix saves the readable address. If the fix is more than
 * 100 m from the saved coordinates, it also stores them and reloads shops without a dialog.
 * Locating ends on the first non-null fix, after 60 seconds, or on onPause. Paging and
 * pull-to-refresh go through helper tasks that share fields such as hasMore, cursor and the
 * adapter.
 */
package com.zaltatra.milai.ui.neighbor;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltatra.core.task.BaseAsyncTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.service.AppConfig;
import com.umeng.analytics.f;

/**
 * 店铺列表Activity
 */
public class ActNeighborList extends FragmentActivity implements AMapLocationListener, Runnable {

	/**
	 * Created the first time it is needed, then reused by both loadShops and loadNeighbors.
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * Only one filter-check task is tracked; loadShops cancels the previous one before starting
	 * another.
	 */
	private AsyncTask<Void, Void, Integer> loadTask = null;
	private com.amap.api.location.LocationManagerProxy locationManager = null;
	private Handler handler = new Handler();
	private TextView addressView = null;
	LoadableListView listView;
	AdapterNeighborShops adapter;
	Cursor cursor = null;
	/**
	 * Only one page-load task is tracked; loadMoreShops cancels the previous one before starting
	 * another.
	 */
	private BaseAsyncTask shopTask = null;
	/**
	 * Refreshed from AppConfig by updateHasMore, and turned by updateFootView into footer state 0
	 * (more to load) or 2 (no more).
	 */
	boolean hasMore = true;
	/**
	 * True while a location request is active. run() checks it so the 60-second timeout does
	 * nothing once a fix or onPause has already stopped locating.
	 */
	boolean locating = false;
	Button refreshButton = null;
	private RadioGroup filterGroup;
	int filterMode = 1;
	/**
	 * Read from the takeaway intent extra, default 1. Value 2 swaps the QR button image, and the
	 * adapter also receives the mode.
	 */
	int takeawayMode = 1;
	private RadioGroup.OnCheckedChangeListener filterListener = new FilterCheckedListener(this);
	private View.OnClickListener clickListener = new NeighborListClickListener(this);
	int filterValue = 1;
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new NeighborListLoaderCallbacks(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_list);
		takeawayMode = getIntent().getIntExtra("takeaway", 1);
		findViewById(R.id.btn_qr).setOnClickListener(clickListener);//二维码扫描
		findViewById(R.id.tv_myaddr).setOnClickListener(clickListener);//文字地点
		if (takeawayMode == 2) {
			Button b = (Button) findViewById(R.id.btn_qr);
			b.setBackgroundResource(R.drawable.btn_qr_takeaway);
		}
		addressView = (TextView) findViewById(R.id.tv_myaddr);
		String addr = AppPrefs.getMyAddr();
		if (addr != null) {
			addressView.setText(addr);
		}
		// stopLocating dereferences refreshButton, so the button must be assigned before
		// startLocating.
		refreshButton = (Button) findViewById(R.id.btn_refresh);//刷新
		refreshButton.setOnClickListener(clickListener);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);//退出
		findViewById(R.id.btn_search).setOnClickListener(clickListener);//搜索
		startLocating();
		listView = (LoadableListView) findViewById(R.id.llv_neighbor_list);
		adapter = new AdapterNeighborShops(this, takeawayMode);
		listView.setAdapter(adapter);
		filterGroup = (RadioGroup) findViewById(R.id.rg_time_filter);//全部 团购/外卖
		filterGroup.setOnCheckedChangeListener(filterListener);
		// check() fires filterListener only if this button was not already checked; it runs before
		// the loader is initialised.
		filterGroup.check(R.id.rb_shop_net);
		Bundle args = new Bundle();
		args.putInt("filter", 1);
		// Loader id 1 starts with filter 1 in its arguments, and its callbacks are handled by
		// NeighborListLoaderCallbacks.
		getSupportLoaderManager().initLoader(1, args, loaderCallbacks);
		// State 0 is the same footer state updateFootView uses while more shops remain.
		listView.setFootViewState(0);
		listView.setOnLoadMoreListener(new ListLoadMoreListener(this));
		listView.setOnItemClickListener(new ShopItemClickListener(this));
		listView.setOnRefreshListener(new ListRefreshListener(this));
		loadShops(true);
	}

	final void startLocating() {
		locating = true;
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks the lbs provider for updates at most every two minutes (2*60*1000 ms) or every 100
		// m of movement. This activity is the listener.
		locationManager.requestLocationUpdates("lbs", 2 * 60 * 1000, 100, this);
		handler.postDelayed(this, 60 * 1000);// 60秒后未定位到后，停止定位
	}

	final void loadNeighbors(boolean showDialog) {
		if (showDialog) {
			if (progressDialog == null) progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
			progressDialog.show();
		}
		// Unlike loadShops and loadMoreShops, this task is not stored or cancelled.
		new NeighborListRefreshTask(this, this).execute();
	}

	@SuppressLint("NewApi")
	final void loadMoreShops() {
		if (shopTask != null) {
			shopTask.cancel(true);
			shopTask = null;
		}
		shopTask = new NeighborListLoadTask(this, this);
		// From Honeycomb on, execute() runs tasks one at a time on a serial executor.
		// THREAD_POOL_EXECUTOR lets this page load run alongside the other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shopTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			shopTask.execute();
		}
	}

	final void updateHasMore() {
		hasMore = AppConfig.getInstance().hasMoreShops(this);
	}

	protected void updateFootView() {
		if (hasMore) {
			listView.setFootViewState(0);
		} else {
			listView.setFootViewState(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
		// Location updates stop whenever the screen pauses, and onResume does not restart them.
		stopLocating();
	}

	/**
	 * 加载店铺列表
	 * @param needProgress
	 *            是否需要显示进度条
	 */
	private void loadShops(boolean needProgress) {
		if (needProgress) {
			if (progressDialog == null) progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
			progressDialog.show();
		}
		if (loadTask != null) {
			// Cancels any unfinished filter-check task so the newer request replaces it.
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new NeighborFilterCheckTask(this, this);
		loadTask.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; the extra call adds the
		// left_in/right_out exit transition.
		finishAndAni();
	}

	/**
	 * 退出当前Activity并播放退出动画
	 */
	protected void finishAndAni() {
		finish();
		this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * The plain Android listener callbacks are left empty; fixes arrive through the AMapLocation
	 * overload below.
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

	private AMapLocation lastLocation;

	/**
	 * 停止定位
	 */
	private void stopLocating() {
		locating = false;
		// The null check means a second stop, for example onPause after a fix, does not touch a
		// released proxy.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
		// Clears any animation running on the refresh button when locating ends.
		refreshButton.clearAnimation();
	}

	@Override
	public void run() {
		// The timeout acts only if no fix or pause has already ended locating.
		if (locating) {
			stopLocating();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			lastLocation = location;
			// The desc extra is taken as the readable address. It is saved to AppPrefs and shown
			// in the address bar.
			Bundle bundle = location.getExtras();
			if (bundle != null) {
				String address = bundle.getString("desc");
				if (address != null) {
					AppPrefs.setMyAddr(address);
					addressView.setText(address);
				}
			}
			// Straight-line distance in metres from the saved position. For example, a saved
			// position of (30.0000, 120.0000) and a fix 0.0012° further north are about 133 m
			// apart. That is over 100, so the new position is stored and shops reload without a
			// dialog.
			float distance = AMapUtils.calculateLineDistance(
				new LatLng(AppPrefs.getMyLat(), AppPrefs.getMyLon()),
				new LatLng(location.getLatitude(), location.getLongitude()));
			if (distance > 100.0f) {
				// The coordinates are stored as floats, narrowed from the fix's doubles.
				AppPrefs.setMyLocation((float) location.getLatitude(), (float) location.getLongitude());
				loadShops(false);
			}
			// Any non-null fix ends locating, whether or not shops were reloaded; a null location
			// keeps listening.
			stopLocating();
		}
	}
}
