package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the place_info table. */
public class PlaceInfoContract {
	public static final Uri CONTENT_URI = PlaceInfo.contentUri;
	public static final String CONTENT_TYPE = PlaceInfo.dirType;
}
