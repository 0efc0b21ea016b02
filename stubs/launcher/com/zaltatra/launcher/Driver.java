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

	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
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
		View v = find(idName);
		if (!v.performClick() && v instanceof Checkable)
			((Checkable) v).toggle();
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
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null)
			row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		settle();
	}

	/** Scrolls a list to its end, as a user who drags it up to load more. */
	public void scrollToEnd(String listIdName) {
		AbsListView list = (AbsListView) find(listIdName);
		list.setSelection(list.getCount() - 1);
		settle();
	}

	public void back() {
		List<Dialog> dialogs = shownDialogs();
		if (!dialogs.isEmpty())
			dialogs.get(dialogs.size() - 1).onBackPressed();
		else if (top() != null)
			top().onBackPressed();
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
		if (output != null && "file".equals(output.getScheme())) {
			Files.copy(source.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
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
		return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_PICK.equals(action)
				|| Intent.ACTION_GET_CONTENT.equals(action) || "com.android.camera.action.CROP".equals(action);
	}

	/** The view with this id name in the top window (an open dialog or popup first, then the activity). */
	public View find(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		if (id == 0)
			throw new IllegalArgumentException("no id named " + idName);
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findShown(roots.get(i), id);
			if (v != null)
				return v;
		}
		throw new IllegalStateException("no visible view " + idName + " on " + describeTop());
	}

	private static View findShown(View root, int id) {
		if (root.getId() == id && root.isShown())
			return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View v = findShown(group.getChildAt(i), id);
				if (v != null)
					return v;
			}
		}
		return null;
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

	/** Runs the main looper's due work and follows the activities that started or finished. */
	public void settle() {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!follow())
				break;
		}
	}

	private boolean follow() {
		boolean changed = false;
		ShadowActivity.IntentForResult next;
		Activity requester = top();
		while (requester != null && (next = shadowOf(requester).getNextStartedActivityForResult()) != null) {
			shadowOf(app()).getNextStartedActivity(); // Robolectric logs every start in both lists: launch it once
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
