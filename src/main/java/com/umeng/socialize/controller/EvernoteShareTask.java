/*
 * Builds and fires the Evernote create-note Intent in two phases. doInBackground fills the intent
 * from the handler's title, text, tags, author and image. onPostExecute then starts the activity
 * and reports completion with code 200. The intent field is the only state carried between the two
 * phases.
 */
package com.umeng.socialize.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.common.SocializeAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.Logger;

import java.io.File;
import java.util.ArrayList;

class EvernoteShareTask extends SocializeAsyncTask<Object> {

	final UMEvernoteHandler handler;

	EvernoteShareTask(UMEvernoteHandler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * Written by buildIntent in the background step and read by sendIntent afterwards; if it is
	 * still null, nothing is started or reported.
	 */
	Intent intent = null;

	@Override
	protected void onPostExecute(Object result) {
		sendIntent((Void) result);
	}

	@Override
	protected Object doInBackground() {
		return runInBackground();
	}

	protected Void runInBackground() {
		buildIntent();
		return null;
	}

	private void buildIntent() {
		intent = new Intent("com.evernote.action.CREATE_NEW_NOTE");
		intent.putExtra("android.intent.extra.TITLE", handler.title);
		intent.putExtra("android.intent.extra.TEXT", handler.shareText);
		intent.putExtra("TAG_NAME_LIST", handler.tags);
		intent.putExtra("AUTHOR", handler.author);

		// 处理图片附件
		if (handler.shareMedia instanceof UMImage) {
			UMImage image = (UMImage) handler.shareMedia;
			// A URL image is downloaded and rewrapped as a local bitmap image; if the download
			// returns null, the original image object is cached unchanged.
			if (image.isUrlMedia()) {
				Bitmap bmp = BitmapUtils.loadImage(image.toUrl());
				if (bmp != null) {
					image = new UMImage(handler.context, bmp);
				}

			}
			image.saveToCache();
			ArrayList<Uri> uris = new ArrayList<Uri>();

			// saveBitmapToFile returns an empty string when the bitmap can't be loaded, so the
			// stream list can be empty and is still attached to the intent.
			String path = handler.saveBitmapToFile(image.getCachePath());
			if (path.length() > 0) {
				uris.add(Uri.fromFile(new File(path)));
			}

			intent.putParcelableArrayListExtra("android.intent.extra.STREAM",
					uris);

		} else {
			Logger.warn("", "### 分享到Evernote的内容没有图片附件");
		}
	}

	protected void sendIntent(Void result) {
		// Without a Context, no activity is started and no completion is sent, even though shareTo
		// already sent the start notification.
		if (intent != null && handler.context != null) {
			handler.context.startActivity(intent);
			handler.listenerManager.notifyComplete(SocializeListeners.SnsPostListener.class, SnsPlatform.EVERNOTE,
					200, UMEvernoteHandler.shareEntity);
		}
	}

}
