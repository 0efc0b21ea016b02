package com.zaltatra.core.provider;

import android.net.Uri;

import com.zaltatra.core.contract.TopRecmndContract;

/**
 * The content of a city: its top recommendations, filtered by the cityId column.
 */
public class CityContent {
	public static final Uri CONTENT_URI = TopRecmndContract.CONTENT_URI;
}
