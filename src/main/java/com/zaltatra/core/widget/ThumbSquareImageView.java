package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square thumbnail (its height follows its width) loaded from a URL.
 */
public class ThumbSquareImageView extends LoadableImageView {

	public ThumbSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the image at url; null leaves the view empty.
	 */
	public void loadImage(String url) {
		setImageDrawable(null);
		load(url);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
