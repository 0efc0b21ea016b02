package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the shop_like table. */
public class ShopLikeContract {
	public static final Uri CONTENT_URI = ShopLike.contentUri2;
	public static final String CONTENT_TYPE = ShopLike.dirType2;
}
