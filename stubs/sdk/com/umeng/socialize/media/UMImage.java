// Stand-in for the share/sign-in SDK (not available here): an image to share, by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
	public final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
