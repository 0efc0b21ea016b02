/*
 * Takes the LikeService role when the like implementation is unavailable: like passes a fixed
 * message to the loader's reportError and never calls the listener.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

class UnavailableLikeService implements LikeService {

	final LikeServiceLoader outer;

	UnavailableLikeService(LikeServiceLoader outer) {
		this.outer = outer;
	}

	@Override
	public void like(Context context, SocializeListeners.SocializeClientListener listener) {
		outer.reportError("init LikeService failed,please add SocialSDK_like.jar file");
	}

}
