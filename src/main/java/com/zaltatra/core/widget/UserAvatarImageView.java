package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;

/**
 * The user's avatar: the default avatar until the picture has loaded, and for no picture.
 */
public class UserAvatarImageView extends LoadableImageView {

	public UserAvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * url may be absolute or relative to the file server; null or "" shows the default avatar.
	 */
	public void setAvatarUrl(String url) {
		setImageResource(R.drawable.core_default_avatar);
		load(StringUtils.isEmpty(url) ? null : ImageUtils.getImageUrl(url));
	}
}
