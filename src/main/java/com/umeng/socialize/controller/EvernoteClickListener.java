/*
 * Turns a platform click into an Evernote share by passing the entity and post listener to the
 * handler's handleShare, together with the handler's own platformInfo, so the click itself carries
 * no platform data.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class EvernoteClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final UMEvernoteHandler handler;

	EvernoteClickListener(UMEvernoteHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(Context context, ShareEntity entity,
			SocializeListeners.SnsPostListener listener) {
		handler.handleShare(handler.platformInfo, entity, listener);
	}
}
