package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the scrambleseathist table. */
public class ScrambleSeatHistContract {
	public static final Uri CONTENT_URI = ScrambleSeatHistory.contentUri;
	public static final String CONTENT_TYPE = ScrambleSeatHistory.dirType;
}
