// Stand-in for the share/sign-in SDK (not available here): the platforms offered in the share panel.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	public final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	public void a(SHARE_MEDIA... media) {
		platforms.addAll(Arrays.asList(media));
	}
}
