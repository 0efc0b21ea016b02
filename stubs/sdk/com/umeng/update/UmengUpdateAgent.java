// Stand-in for the update SDK (no update server here): every check reports status 1 (no update)
// to the listener, on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static l listener;

	/** Checks for an update at start. */
	public static void b(Context context) {
		report();
	}

	/** Update only on wifi. */
	public static void b(boolean wifiOnly) {
	}

	/** Auto popup. */
	public static void a(boolean autoPopup) {
	}

	public static void a(l updateListener) {
		listener = updateListener;
	}

	/** Checks for an update now. */
	public static void a(Context context) {
		report();
	}

	/** Shows the update dialog: there is never an update to show. */
	public static void a(Context context, p updateInfo) {
	}

	private static void report() {
		final l target = listener;
		if (target == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.a(1, null);
			}
		});
	}
}
