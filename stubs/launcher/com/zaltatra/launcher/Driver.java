// The launcher's part of the host (Robolectric stands in for the device): it starts the manifest's
// launcher activity, keeps the stack of started activities as the system would (starting, pausing,
// resuming, finishing, handing back results), and acts as the user on the top window. Intents that no
// activity of the app answers (dial, map, camera, gallery, crop) are kept as "external" until answered.
package com.zaltatra.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.google.zxing.client.android.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Driver {
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Entry> stack = new ArrayList<Entry>();
	/** Started intents that no activity of the app answers, with the activity and code waiting on them. */
	public final List<Intent> external = new ArrayList<Intent>();
	private final List<Activity> externalRequester = new ArrayList<Activity>();
	private final List<Integer> externalCode = new ArrayList<Integer>();

	public Driver() {
		// the device has its storage card in
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// and its accelerometer
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// and its media provider, which a camera start with a file output goes through
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// frames come as the clock moves, and move it no further (by default each frame moves it on)
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
	}

	/**
	 * The device's media provider, as far as a phone's is used here: a scanned file gets a content
	 * uri (the platform turns a camera's file output into one), and what is written to that uri
	 * goes to the file.
	 */
	public static class MediaProvider extends android.content.ContentProvider {
		private int scanned;

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			if (!"scan_file".equals(method))
				return null;
			Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/" + scanned++);
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
				try {
					return new FileOutputStream(arg);
				} catch (java.io.FileNotFoundException e) {
					throw new java.io.UncheckedIOException(e);
				}
			});
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity of the manifest. */
	public Activity start() {
		Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		if (main == null)
			throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
		launch(main, -1);
		settle();
		return top();
	}

	/** Starts the given activity of the app as if another program had started it. */
	public Activity start(Intent intent) {
		launch(intent, -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	/** Lets ms pass on the device's clock, and at least as much real time for work on other threads. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		// the main looper's clock moves at least ms, however slow the host is
		for (long t = 0; t < ms || System.currentTimeMillis() < end; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		settle();
	}

	/** Waits (up to the given time) until the condition holds; returns whether it did. */
	public boolean waitFor(long ms, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			waitMs(20);
		}
		return true;
	}

	public void click(String idName) {
		click(idName, 0);
	}

	/** Taps the n-th shown view with this id (0 the first), e.g. a button of a list's second row. */
	public void click(String idName, int n) {
		View v = find(idName, n);
		if (!v.performClick() && v instanceof Checkable)
			((Checkable) v).toggle();
		else if (!v.isClickable())
			// a tap on a plain view reaches its nearest clickable parent
			while (v.getParent() instanceof View && !(v = (View) v.getParent()).performClick())
				;
		settle();
	}

	public void type(String idName, String text) {
		((TextView) find(idName)).setText(text);
		settle();
	}

	/** Taps row n (0 = the first row under any header rows) of a list. */
	@SuppressWarnings("rawtypes")
	public void item(String listIdName, int n) {
		AdapterView list = (AdapterView) find(listIdName);
		int position = n + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		// the rows may still be loading
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		if (!waitFor(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() - footers > position))
			throw new IllegalStateException(listIdName + " has no row " + n);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null)
			row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		settle();
	}

	/**
	 * Drags a list up to its end and lets go there, as a user who scrolls to load more: the list
	 * reports its scroll states as it does for a finger.
	 */
	public void scrollToEnd(String listIdName) {
		AbsListView list = (AbsListView) find(listIdName);
		settle(); // the rows laid out, as on screen
		int x = list.getWidth() / 2, y = list.getHeight() - 1, slop = android.view.ViewConfiguration.get(app()).getScaledTouchSlop();
		long t = android.os.SystemClock.uptimeMillis(), at = t;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		y -= slop + 1; // the move that starts a scroll gives the slop up
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at += 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		for (int left; list.getChildCount() > 0 && (left = rest(list)) > 0;) {
			y -= Math.min(left, list.getHeight() / 2);
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at += 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// held still a moment, then lifted: no fling
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at += 500, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, at, android.view.MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** How far a list can still scroll up: its last row's bottom below the content, or a screen while rows follow. */
	private static int rest(AbsListView list) {
		int below = list.getChildAt(list.getChildCount() - 1).getBottom() - (list.getHeight() - list.getListPaddingBottom());
		return list.getLastVisiblePosition() < list.getCount() - 1 ? Math.max(below, list.getHeight()) : below;
	}

	/** Drags a list down from its top and lets go, as a user who pulls it to refresh. */
	public void pull(String listIdName) {
		View list = find(listIdName);
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 2010, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 2010, 0));
		settle();
	}

	public void back() {
		List<Dialog> dialogs = shownDialogs();
		if (!dialogs.isEmpty())
			dialogs.get(dialogs.size() - 1).onBackPressed();
		else if (top() != null) {
			// the system's back key: onKeyDown, then onKeyUp (which calls onBackPressed when not consumed)
			top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/** Shakes the device hard along x, as the accelerometer would report it. */
	public void shake() {
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (SensorEventListener l : new ArrayList<SensorEventListener>(shadowOf(sm).getListeners()))
			l.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {25f, 0f, 9.8f}).setTimestamp(System.nanoTime()).build());
		settle();
	}

	/** Taps marker n of the map on top, whose info window then shows; with open, clicks that window too. */
	public void marker(int n, boolean open) {
		com.amap.api.maps.MapView view = (com.amap.api.maps.MapView) find("map");
		view.getMap().clickMarker(view.getMap().getMapScreenMarkers().get(n));
		if (open)
			view.getChildAt(view.getChildCount() - 1).performClick();
		settle();
	}

	public void location(double lat, double lon, String city, String address) {
		LocationManagerProxy.setFix(new AMapLocation(lat, lon, city, address));
		settle();
	}

	/** Shows the scanner on top a code with this text. */
	public void scan(String text) {
		if (!(top() instanceof CaptureActivity))
			throw new IllegalStateException("the scanner is not open");
		((CaptureActivity) top()).showCode(text);
		settle();
	}

	/**
	 * Answers the oldest external camera, gallery or crop request with this image file: copied where
	 * the request asked for its output, and handed back as the result's data.
	 */
	public void pickImage(String path) throws IOException {
		int i = 0;
		while (i < external.size() && !isImageRequest(external.get(i)))
			i++;
		if (i == external.size())
			throw new IllegalStateException("no camera, gallery or crop request is waiting");
		Intent request = external.remove(i);
		Activity requester = externalRequester.remove(i);
		int code = externalCode.remove(i);
		File source = new File(path);
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = new Intent();
		if (output != null) { // a file, or the media provider's uri for one
			try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
				Files.copy(source.toPath(), out);
			}
			data.setData(output);
		} else {
			data.setData(Uri.fromFile(source));
		}
		if (request.getBooleanExtra("return-data", false))
			data.putExtra("data", android.graphics.BitmapFactory.decodeFile(source.getPath()));
		shadowOf(requester).callOnActivityResult(code, Activity.RESULT_OK, data);
		settle();
	}

	private static boolean isImageRequest(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_CHOOSER.equals(action)) // the app lets the user choose the gallery
			return isImageRequest((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_PICK.equals(action)
				|| Intent.ACTION_GET_CONTENT.equals(action) || "com.android.camera.action.CROP".equals(action);
	}

	/** Sets the open date picker to this day (month from 1) and presses its OK button. */
	public void date(int year, int month, int day) {
		for (Dialog dialog : shownDialogs())
			if (dialog instanceof android.app.DatePickerDialog) {
				((android.app.DatePickerDialog) dialog).updateDate(year, month - 1, day);
				((android.app.DatePickerDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
			}
		settle();
	}

	/** The last SMS code the server's outbox holds for this phone (GET /admin/sms?tel=), or null. */
	public static String smsCode(String tel) throws IOException, org.json.JSONException {
		try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + Integer.getInteger("server.port", Launcher.APP_PORT) + "/admin/sms?tel=" + tel).openStream()) {
			return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).optString("code", null);
		}
	}

	/** The view with this id name in the top window (an open dialog or popup first, then the activity). */
	public View find(String idName) {
		return find(idName, 0);
	}

	/** The n-th shown view (0 the first) with this id name in the top window that shows any. */
	public View find(String idName, int n) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		if (id == 0) // the platform's own ids, e.g. a dialog's button1
			id = app().getResources().getIdentifier(idName, "id", "android");
		if (id == 0)
			throw new IllegalArgumentException("no id named " + idName);
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<View> found = new ArrayList<View>();
			findShown(roots.get(i), id, found);
			if (n < found.size())
				return found.get(n);
			if (!found.isEmpty())
				throw new IllegalStateException(found.size() + " visible " + idName + " on " + describeTop() + ", no " + n);
		}
		throw new IllegalStateException("no visible view " + idName + " on " + describeTop());
	}

	private static void findShown(View root, int id, List<View> found) {
		if (root.getId() == id && root.isShown())
			found.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				if (!offPage(group, group.getChildAt(i)))
					findShown(group.getChildAt(i), id, found);
		}
	}

	/** A page of a pager other than the one it shows for its current item. */
	private static boolean offPage(ViewGroup g, View child) {
		// the page's adapter position, which the support library keeps in its layout params alone
		return g instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
				&& (Integer) hidden(ViewPager.LayoutParams.class, "position", child.getLayoutParams()) != ((ViewPager) g).getCurrentItem();
	}

	/** Swipes a pager to page n. */
	public void page(String pagerIdName, int n) {
		((ViewPager) find(pagerIdName)).setCurrentItem(n);
		settle();
	}

	/** The root views of the windows on screen, oldest first; the top activity's window among them. */
	public List<View> windows() {
		List<View> roots = new ArrayList<View>();
		WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(wm);
		Activity top = top();
		View topDecor = top == null ? null : top.getWindow().getDecorView();
		if (topDecor != null)
			roots.add(topDecor);
		for (View v : shadow.getViews())
			if (v.isShown() && !isActivityWindow(v))
				roots.add(v);
		return roots;
	}

	private boolean isActivityWindow(View root) {
		for (Entry e : stack)
			if (e.activity().getWindow().getDecorView() == root)
				return true;
		return false;
	}

	public List<Dialog> shownDialogs() {
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing())
				dialogs.add(d);
		return dialogs;
	}

	public String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The top activity, its visible views by id name with their text, open dialogs and the last toast. */
	public String dump() {
		StringBuilder sb = new StringBuilder();
		sb.append("activity: ").append(describeTop()).append('\n');
		List<View> roots = windows();
		for (int i = 0; i < roots.size(); i++) {
			if (i > 0)
				sb.append("window ").append(i).append(":\n");
			dumpView(roots.get(i), sb, "  ");
		}
		for (Intent intent : external)
			sb.append("external: ").append(intent).append('\n');
		sb.append("toast: ").append(lastToast()).append('\n');
		return sb.toString();
	}

	private String describeTop() {
		return top() == null ? "(none)" : top().getClass().getName();
	}

	private void dumpView(View v, StringBuilder sb, String indent) {
		if (!v.isShown())
			return;
		String name = null;
		if (v.getId() > 0) {
			try {
				name = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				name = null;
			}
		}
		if (name != null) {
			sb.append(indent).append(name).append(" (").append(v.getClass().getSimpleName()).append(')');
			if (v instanceof TextView)
				sb.append(" \"").append(((TextView) v).getText()).append('"');
			if (v instanceof Checkable)
				sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
			if (v instanceof AdapterView)
				sb.append(" rows=").append(((AdapterView<?>) v).getCount());
			sb.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				if (!offPage(g, g.getChildAt(i)))
					dumpView(g.getChildAt(i), sb, name != null ? indent + "  " : indent);
		}
	}

	/** Draws the top window into a PNG (the picture shows where Robolectric's native graphics runs). */
	public void shot(String path) throws IOException {
		List<View> roots = windows();
		View root = roots.get(roots.size() - 1);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Runs the main looper's due work and follows the activities that started or finished. A screen
	 * that waits for its next frame (to lay out or draw) gets it: the clock moves a frame for it, a
	 * few frames at most, so that animations alone don't move it on.
	 */
	public void settle() {
		for (int i = 0, frames = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (follow())
				continue;
			if (frames++ == 5 || !framePending())
				break;
			shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
		}
	}

	/** The main queue is held at the barrier that a window's scheduled layout or drawing puts at its head. */
	private static boolean framePending() {
		android.os.Message head = (android.os.Message) hidden(android.os.MessageQueue.class, "mMessages", Looper.getMainLooper().getQueue());
		return head != null && head.getTarget() == null;
	}

	/** A field that the platform or the support library keeps to itself. */
	private static Object hidden(Class<?> owner, String name, Object of) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(of);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean follow() {
		boolean changed = false;
		ShadowActivity.IntentForResult next;
		Activity requester = top();
		while (requester != null && (next = shadowOf(requester).getNextStartedActivityForResult()) != null) {
			shadowOf(app()).getNextStartedActivity(); // the same start, logged in both lists
			launch(next.intent, next.requestCode);
			changed = true;
		}
		Intent started;
		while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
			launch(started, -1);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.activity().isFinishing()) {
				finish(i);
				changed = true;
			}
		}
		return changed;
	}

	private void launch(Intent intent, int requestCode) {
		Activity requester = top();
		ComponentName component = intent.getComponent();
		if (component == null) {
			android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
			if (info != null && info.activityInfo != null && app().getPackageName().equals(info.activityInfo.packageName))
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> cls = null;
		if (component != null) {
			try {
				cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				cls = null;
			}
		}
		if (cls == null) {
			external.add(intent);
			externalRequester.add(requester);
			externalCode.add(requestCode);
			return;
		}
		if (requester != null && !requester.isFinishing())
			stack.get(stack.size() - 1).controller.pause().stop();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(new Entry(controller, requestCode));
		controller.setup();
	}

	private void finish(int index) {
		Entry e = stack.remove(index);
		Activity done = e.activity();
		boolean wasTop = index == stack.size();
		ActivityController<? extends Activity> c = e.controller;
		try {
			if (wasTop)
				c.pause().stop();
			c.destroy();
		} catch (RuntimeException ex) {
			System.err.println("finishing " + done.getClass().getName() + ": " + ex);
		}
		if (wasTop && !stack.isEmpty()) {
			Entry below = stack.get(stack.size() - 1);
			if (e.requestCode >= 0)
				shadowOf(below.activity()).callOnActivityResult(e.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			if (!below.activity().isFinishing())
				below.controller.restart().start().resume().visible();
		}
	}
}
