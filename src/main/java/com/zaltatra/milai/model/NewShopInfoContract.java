package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the new_shopinfo table. */
public class NewShopInfoContract {
	public static final Uri CONTENT_URI = NewShopInfo.contentUri;
	public static final String CONTENT_TYPE = NewShopInfo.dirType;
}
