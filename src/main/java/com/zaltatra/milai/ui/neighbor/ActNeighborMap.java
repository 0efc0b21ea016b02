/*
 * Shows nearby shops as markers on an AMap map and lets the user open a shop's details, read the
 * grab rules or request a grab. Start-up loads shops around the position saved in AppPrefs, with a
 * progress dialog. Each later camera stop clears every marker and reloads shops around the new
 * camera target, unless a marker's info window is open. shopByMarker links markers to ShopInfo and
 * is read by both the info window renderer and the info window click handler. The accelerometer
 * listener is registered only between onResume and onPause.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener for markers, drags, info windows, camera moves, map clicks and
 * map loading; setupMapListeners attaches all of them to the map.
 */
public class ActNeighborMap extends FragmentActivity implements AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener {

    private MapView mapView;// 地图views

    /**
     * Taken from mapView the first time initMap runs and kept after that.
     */
    AMap map;

    /**
     * Corners of the area onMapLoaded fits the camera to; the fit happens only when both are
     * non-null.
     */
    LatLng boundsFrom = null;

    LatLng boundsTo = null;

    /**
     * Lets getInfoWindow, render and onInfoWindowClick find the shop behind a marker; it is
     * cleared together with map.clear() before every camera-driven reload, so it never keeps
     * markers that were removed from the map.
     */
    HashMap<Marker, ShopInfo> shopByMarker = new HashMap<Marker, ShopInfo>();

    /**
     * Set to false when a camera stop starts a reload and set to true by onMapLoaded.
     */
    boolean mapLoaded = false;

    /**
     * Last clicked marker. While its info window is shown, camera stops do not reload shops; a map
     * click sets it back to null.
     */
    private Marker selectedMarker = null;

    /**
     * Comes from the "takeaway" intent extra, default 1. Value 2 picks the takeaway info window
     * layout; render fills address, average price and the grab button only for 1, and delivery
     * fields for any other value.
     */
    int takeawayMode = 1;

    private SensorManager sensorManager;

    Vibrator vibrator;

    // SoundPool对象
    SoundPool soundPool;

    private BaseNetTask<JSONObject> grabTask;

    Dialog getGrabDialog;

    CustomProgressDialog progressDialog = null;

    private LatLng lastLatLng = null;

    /**
     * Camera centre and zoom; they start from the saved position and 18, then follow each camera
     * stop that triggers a reload.
     */
    private double latitude = 0;
    private double longitude = 0;
    private float zoom = 18;
    private boolean markerClicked = false;

    // 定义摇一摇的音频
    int grabSoundId = 0;
    /**
     * Grows from 90% to full size about the view centre over 400 ms; it is built in onCreate.
     */
    Animation scaleAnimation = null;

    // 摇一摇监听器
    private SensorEventListener shakeListener = new ShakeSensorListener(this);

    Handler handler = new ShakeHandler(this);

    private View.OnClickListener clickListener = new MapClickListener(this);

    // 规则弹框
    Dialog ruleDialog = null;

    private View.OnTouchListener touchListener = new TouchAnimListener(this);

    /**
     * Reset to false on every onResume.
     */
    boolean grabbing = false;

    // 数据请求
    ArrayList<ShopInfo> shops = new ArrayList<ActNeighborMap.ShopInfo>();
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new NeighborMapLoaderCallbacks(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighbor_map);
        takeawayMode = getIntent().getIntExtra("takeaway", 1);
        mapView = (MapView) this.findViewById(R.id.map);
        // MapView needs every activity lifecycle call; the create, resume, pause, save-state and
        // destroy overrides each forward the matching one.
        mapView.onCreate(savedInstanceState);

        scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The returned id is what playback needs later; SoundPool loads asynchronously, so the
        // sound may not be ready right away.
        grabSoundId = soundPool.load(this, R.raw.shake_sound, 1);

        findViewById(R.id.btn_list).setOnClickListener(clickListener);
        findViewById(R.id.btn_left).setOnClickListener(clickListener);
        findViewById(R.id.rl_orderdish).setOnClickListener(clickListener);
        findViewById(R.id.rl_mycenter).setOnClickListener(clickListener);
        initMap();
    }

    private void initMap() {
        // The guard stops listeners and animations from being set up twice if initMap runs again.
        if (map == null) {
            map = mapView.getMap();
            setupMapListeners();
        }

        latitude = AppPrefs.getMyLat();
        longitude = AppPrefs.getMyLon();
        // Only this first load shows the progress dialog; camera-driven reloads call loadShops
        // with false.
        loadShops(true, latitude, longitude);

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A reload clears every marker, which would close an open info window, so a camera stop is
        // ignored while the selected marker's window is shown.
        if (selectedMarker == null || !selectedMarker.isInfoWindowShown()) {
            zoom = cameraPosition.zoom;
            LatLng currentScreenLatlng = map.getCameraPosition().target;
            latitude = currentScreenLatlng.latitude;
            longitude = currentScreenLatlng.longitude;
            Log.d("经纬度", Double.toString(latitude) + ";" + Double.toString(longitude));
            mapLoaded = false;
            if (shopByMarker != null) {
                shopByMarker.clear();
                // Both are cleared together so that no entry points at a marker that is no longer
                // on the map.
                map.clear();
            }
            loadShops(false, latitude, longitude);
        }
    }

    private void setupMapListeners() {
        // 设置事件
        map.setOnMarkerDragListener(this);
        map.setOnMapLoadedListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnMapClickListener(this);
        map.setOnCameraChangeListener(this);
        UiSettings setting = map.getUiSettings();
        // Zoom buttons are hidden and the my-location button is shown; the location point itself
        // is enabled at the end of this method.
        setting.setZoomControlsEnabled(false);
        setting.setMyLocationButtonEnabled(true);

        ImageView iv_orderdish = (ImageView) findViewById(R.id.iv_orderdish);
        ImageView iv_mycenter = (ImageView) findViewById(R.id.iv_mycenter);
        // Both icons keep rocking for as long as the activity lives.
        startRotation(iv_orderdish);
        startRotation(iv_mycenter);
        // 显示地址位置点
        map.setMyLocationEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        grabbing = false;
        if (sensorManager != null) {
            // Shake detection listens to the accelerometer only while the activity is in the
            // foreground; onPause unregisters the same listener.
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Frees the loaded sound, so soundPool must not be played after this.
        soundPool.release();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        ShopInfo info = shopByMarker.get(marker);
        Intent intent = new Intent();
        intent.setClass(ActNeighborMap.this, ActShopDetail.class);
        intent.putExtra("takeaway", takeawayMode);
        intent.putExtra("shop_id", info.shopId);
        // Each byte flag counts as present only when it equals 1, and any other value sends false;
        // msg_id is added only when a message exists.
        if (info.hasMenu == (byte) 1) {
            intent.putExtra("MenuExist", true);
        } else {
            intent.putExtra("MenuExist", false);
        }
        if (info.hasMsg == (byte) 1) {
            intent.putExtra("MsgExist", true);
            intent.putExtra("msg_id", info.msgId);
        } else {
            intent.putExtra("MsgExist", false);
        }
        if (info.hasTable == (byte) 1) {
            intent.putExtra("TableExist", true);
        } else {
            intent.putExtra("TableExist", false);
        }
        intent.putExtra("discountContent", info.discountText);
        startActivity(intent);
        // The slide animation replaces the default transition into the detail screen.
        overridePendingTransition(R.anim.flingright, R.anim.left_out);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        markerClicked = true;
        if (map != null) {
            jumpPoint(marker);
        }
        selectedMarker = marker;
        // Returning false leaves the map's default marker handling in place, so the info window
        // still opens while the bounce runs.
        return false;
    }

    /**
     * 弹动marker
     */
    public void jumpPoint(final Marker marker) {
        // A Handler on the calling thread drives the animation; MarkerAnimator receives the start
        // time, the bounce interpolator, both positions and this handler.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LatLng markerLatlng = marker.getPosition();
        Projection proj = map.getProjection();
        // The start position is a point 100 screen pixels above the marker, converted back to map
        // coordinates, so the drop looks the same height at any zoom.
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);

        final BounceInterpolator interpolator = new BounceInterpolator();
        handler.post(new MarkerAnimator(this, start, interpolator, markerLatlng, startLatLng,
                marker, handler));
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a full custom view, so no separate content view is supplied
        // here.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Mode 2 gets the takeaway layout and every other mode the default one; render must then
        // fill the views that the chosen layout contains.
        int res = takeawayMode == 2 ? R.layout.marker_takeaway_window
                : R.layout.marker_info_window;
        View contents = getLayoutInflater().inflate(res, null);
        render(marker, contents);
        return contents;
    }

    /**
     * 弹出抢单规则框
     */
    final void showRuleDialog() {
        // The dialog is built on the first call and reused after that; its confirm image closes it
        // through a DismissClickListener.
        if (ruleDialog != null) {
            ruleDialog.show();
        } else {
            ruleDialog = new Dialog(this, R.style.dialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_map_rule_message, null);
            ruleDialog.setContentView(layout);
            ImageView iv_yes = (ImageView) layout.findViewById(R.id.iv_yes);
            iv_yes.setOnClickListener(new DismissClickListener(this));
            ruleDialog.show();
        }

    }

    /**
     * Fills an inflated info window from the marker's title and snippet and from the ShopInfo
     * stored for it; a null title or snippet shows as empty text. The marker must have an entry in
     * shopByMarker.
     */
    public void render(Marker marker, View view) {
        ThumbSquareImageView shopImage = (ThumbSquareImageView) view.findViewById(R.id.iv_shop_pic);
        ShopInfo shopInfo = shopByMarker.get(marker);

        shopImage.loadImage(ImageUtils.getImageUrl(shopInfo.imageUrl));
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.tv_shop_name));
        if (title != null) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }

        // Mode 1 shows the address, the average price and a grab button bound to this shop; other
        // modes show delivery time, sales, delivery fee and minimum order.
        if (takeawayMode == 1) {
            String snippet = marker.getSnippet();
            TextView snippetUi = (TextView) view.findViewById(R.id.tv_address);
            if (snippet != null) {
                snippetUi.setText(snippet);
            } else {
                snippetUi.setText("");
            }

            ((TextView) view.findViewById(R.id.tv_average)).setText("人均：" + shopInfo.avgPrice);
            Button grabBtn = ((Button) view.findViewById(R.id.bt_get_grab));
            grabBtn.setOnClickListener(new GrabClickListener(this, shopInfo));
        } else {
            ((TextView) view.findViewById(R.id.tv_opentime)).setText("配送时间：" + shopInfo.deliveryTime);
            ((TextView) view.findViewById(R.id.tv_takeway_info)).setText("已售" + shopInfo.soldCount
                    + " / 配送费：" + shopInfo.deliveryFee + "元 / " + shopInfo.minOrderFee + "元起送");
        }

        TextView distance = (TextView) view.findViewById(R.id.tv_distance);
        // Below 1 the distance is shown in truncated metres (0.3456 gives 345m); below 10 with two
        // decimals (3.456 gives 3.46km); below 100 with one (45.67 gives 45.7km); otherwise with
        // none (123.4 gives 123km).
        if (shopInfo.distance < 1) {
            distance.setText((int) (shopInfo.distance * 1000) + "m");
            // m
        } else if (shopInfo.distance < 10) {
            distance.setText(String.format("%.2f", shopInfo.distance) + "km");
            // X.XXkm,两位小数
        } else if (shopInfo.distance < 100) {
            distance.setText(String.format("%.1f", shopInfo.distance) + "km");
            // XX.Xkm，一位小数
        } else {
            distance.setText(String.format("%.0f", shopInfo.distance) + "km");
            // XXXkm，无小数
        }

        StarViews starViews = new StarViews();
        starViews.star1 = (ImageView) view.findViewById(R.id.iv_star1);
        starViews.star2 = (ImageView) view.findViewById(R.id.iv_star2);
        starViews.star3 = (ImageView) view.findViewById(R.id.iv_star3);
        starViews.star4 = (ImageView) view.findViewById(R.id.iv_star4);
        starViews.star5 = (ImageView) view.findViewById(R.id.iv_star5);

        setStars(shopInfo.starLevel, starViews);
        // An empty discount hides the whole discount row instead of leaving a blank label.
        if (StringUtils.isEmpty(shopInfo.discountText)) {
            view.findViewById(R.id.ll_discount).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_discount).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_discount)).setText(shopInfo.discountText);
        }
    }


    /**
     * 请求抢单
     */
    void requestGrab(ShopInfo shopInfo) {
        long shopId = shopInfo.shopId;
        // Each call creates and starts a new GrabCouponTask for this shop's id and keeps it in
        // grabTask.
        grabTask = new GrabCouponTask(this, this, R.string.get_grab, R.string.get_grab_failed, true,
                true, false, shopId);
        grabTask.execute();
    }

    /**
     * 显示抢单的提示框
     */
    final void showGetGrabDialog(String title, String num, String okinfo, String cancel) {
        // A new dialog is built on every call and replaces the previous reference; both buttons
        // use the shared clickListener.
        getGrabDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_dialog_get_grab, null);
        TextView tv_num = (TextView) layout.findViewById(R.id.tv_content_grab_num);
        tv_num.setText(num);
        Button btnOk = (Button) layout.findViewById(R.id.btn_yes);
        btnOk.setText(okinfo);
        btnOk.setOnClickListener(clickListener);

        Button btnCancel = (Button) layout.findViewById(R.id.btn_cancle);
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(clickListener);
        getGrabDialog.setContentView(layout);
        getGrabDialog.show();

    }

    /**
     * 设置地图buble星级
     */
    private void setStars(int level, StarViews starViews) {

        // Every star is reset before any is selected, so the result depends only on level.
        starViews.star1.setBackgroundResource(R.drawable.bg_star_nor);
        starViews.star2.setBackgroundResource(R.drawable.bg_star_nor);
        starViews.star3.setBackgroundResource(R.drawable.bg_star_nor);
        starViews.star4.setBackgroundResource(R.drawable.bg_star_nor);
        starViews.star5.setBackgroundResource(R.drawable.bg_star_nor);

        // level is decremented before each later test, so star n is selected when the original
        // level is at least n: 3 lights stars 1 to 3, 0 or less lights none, and anything above 5
        // lights all five.
        if (level > 0) {
            starViews.star1.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (--level > 0) {
            starViews.star2.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (--level > 0) {
            starViews.star3.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (--level > 0) {
            starViews.star4.setBackgroundResource(R.drawable.bg_star_sel);
        }
        if (--level > 0) {
            starViews.star5.setBackgroundResource(R.drawable.bg_star_sel);
        }
    }

    /**
     * Holds the five star images of one info window for setStars.
     */
    public static class StarViews {
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng point) {
        if (map != null) {
            // Clearing the selection lets the next camera stop reload shops again.
            selectedMarker = null;
            List<Marker> mapScreenMarkers = map.getMapScreenMarkers();
            // Only markers currently on screen have their info windows hidden.
            for (Marker m : mapScreenMarkers) {
                m.hideInfoWindow();
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Fits the camera to the two corners with 20 pixels of padding, and only when both are
        // set.
        if ((boundsFrom != null) && (boundsTo != null)) {
            LatLngBounds countryBounds = new LatLngBounds.Builder().include(boundsFrom)
                    .include(boundsTo).build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(countryBounds, 20));
        }
        mapLoaded = true;
    }

    /**
     * Starts a LoadNearbyTask around lat and lng. A progress dialog is created, shown and kept in
     * progressDialog only when showProgress is true.
     */
    private void loadShops(boolean showProgress, double lat, double lng) {
        if (showProgress) {
            progressDialog = new CustomProgressDialog(ActNeighborMap.this,
                    getString(R.string.loading));
            progressDialog.show();
        }
        new LoadNearbyTask(ActNeighborMap.this, this, lat, lng).execute();
    }

    /**
     * Shop data behind one marker. hasMenu, hasMsg and hasTable mean yes only when they equal 1,
     * and render formats distance as kilometres.
     */
    class ShopInfo {
        private String imageUrl;
        private long shopId;
        private int starLevel;
        private String avgPrice;
        private double distance;
        private byte hasMenu;
        private byte hasMsg;
        private byte hasTable;
        private long msgId;
        private long tableId;
        private String discountText;
        private int soldCount;
        private int deliveryFee;
        private int minOrderFee;
        private String deliveryTime;

        ShopInfo(String imageUrl, long shopId, int starLevel, String avgPrice,
                 String deliveryTime, double distance, byte hasMenu, byte hasMsg, byte hasTable,
                 long msgId, long tableId, String discountText, int soldCount, int deliveryFee,
                 int minOrderFee) {
            this.imageUrl = imageUrl;
            this.shopId = shopId;
            this.starLevel = starLevel;
            this.avgPrice = avgPrice;
            this.deliveryTime = deliveryTime;
            this.distance = distance;
            this.hasMenu = hasMenu;
            this.hasMsg = hasMsg;
            this.hasTable = hasTable;
            this.msgId = msgId;
            this.tableId = tableId;
            this.discountText = discountText;
            this.soldCount = soldCount;
            this.deliveryFee = deliveryFee;
            this.minOrderFee = minOrderFee;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAndAni finishes the activity and swaps in the slide-out transition.
        finishAndAni();
    }

    protected void finishAndAni() {
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * 开始旋转动画
     */
    private void startRotation(View view) {
        // Swings between -25 and 25 degrees about the view centre, reversing direction every 500
        // ms, forever.
        RotateAnimation rotate = new RotateAnimation(-25.0f, 25.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setDuration(500);
        view.startAnimation(rotate);
    }

}
