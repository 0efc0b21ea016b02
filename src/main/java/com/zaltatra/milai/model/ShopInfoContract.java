package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the shop_info table. */
public class ShopInfoContract {
	public static final Uri CONTENT_URI = ShopInfo.contentUri;
	public static final String CONTENT_TYPE = ShopInfo.dirType;
}
