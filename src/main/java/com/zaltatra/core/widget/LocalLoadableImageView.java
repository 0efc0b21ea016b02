package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-screen food picture. It loads as LoadableImageView does: a local file or content uri
 * directly, an http one from the file cache when it has been downloaded before.
 */
public class LocalLoadableImageView extends LoadableImageView {

	public LocalLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
