package com.zaltatra.milai.model;

import android.net.Uri;

/** Provider contract of the neighbor_shop table. */
public class NeighborShopContract {
	public static final Uri CONTENT_URI = NeighborShop.contentUri;
	public static final String CONTENT_TYPE = NeighborShop.dirType;
}
