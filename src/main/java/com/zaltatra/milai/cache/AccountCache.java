package com.zaltatra.milai.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.zaltatra.milai.data.LocalTables;
import com.zaltatra.milai.model.User;

/**
 * What a logout leaves behind after AppPrefs.clearLogin: the stored profile and the member's own
 * tables.
 */
public class AccountCache {
	private static AccountCache instance = new AccountCache();

	private AccountCache() {
	}

	public static AccountCache getInstance() {
		return instance;
	}

	public void clear(Context context) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(User.contentUri, null, null);
		for (String table : LocalTables.USER_TABLES)
			resolver.delete(Uri.parse("content://com.zaltatra.milai/" + table), null, null);
	}
}
