package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the searched_shop table. */
public class SearchedShopContract {
	public static final Uri CONTENT_URI = SearchedShop.contentUri;
	public static final String CONTENT_TYPE = SearchedShop.dirType;
}
