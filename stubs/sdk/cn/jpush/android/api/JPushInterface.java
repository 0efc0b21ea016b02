// Stand-in for the push SDK (no push service here): it records the alias and tags; no network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags;
	public static boolean initialized;

	public static void setDebugMode(boolean debug) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}

	public static void init(Context context) {
		initialized = true;
	}
}
