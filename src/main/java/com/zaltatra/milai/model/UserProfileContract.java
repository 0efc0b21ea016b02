package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the user_profile table. */
public class UserProfileContract {
	public static final Uri CONTENT_URI = User.contentUri;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + User.class.getName();
}
