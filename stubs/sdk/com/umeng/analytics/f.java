// Stand-in for the analytics SDK (no analytics server here), under its obfuscated name:
// a(Context) is the pause report, b(Context) the resume report; neither is sent.
package com.umeng.analytics;

import android.content.Context;

public class f {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
