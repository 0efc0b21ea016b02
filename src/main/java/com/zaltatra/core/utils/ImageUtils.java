package com.zaltatra.core.utils;

import android.content.Context;
import android.net.Uri;

import com.zaltatra.milai.app.AppContext;
import com.zaltatra.milai.app.AppPrefs;

import java.io.File;

/**
 * The app's directories (under its external files directory, or its files directory when there
 * is no external storage) and the URLs of the file server's images.
 */
public class ImageUtils {

	public static String getAppDir() {
		Context ctx = AppContext.getContext();
		File dir = ctx.getExternalFilesDir(null);
		if (dir == null) {
			dir = ctx.getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	public static String getImageDir() {
		return getAppDir() + "images/";
	}

	public static String getTempDir() {
		return getAppDir() + "temp/";
	}

	/**
	 * Where the image views keep downloaded images; "clear cache" empties it.
	 */
	public static String getImageCachePath() {
		return getImageDir();
	}

	/**
	 * Where cached data files go; "clear cache" empties it.
	 */
	public static String getDataCachePath() {
		File dir = new File(getAppDir() + "data/");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * The camera's output file for a photo taken at the given time.
	 */
	public static String buildCaptureFilePath(long timestamp) {
		return getTempDir() + timestamp + ".jpg";
	}

	public static String getShareLink() {
		return AppPrefs.getWebServer() + "web/appdownload.html";
	}

	public static String getImageHost() {
		return AppPrefs.getFileServer();
	}

	/**
	 * The URL of a picture path relative to the file server; null and absolute URLs pass as they are.
	 */
	public static String getImageUrl(String picture) {
		if (picture == null || picture.startsWith("http://") || picture.startsWith("https://")) {
			return picture;
		}
		String host = getImageHost();
		if (host.endsWith("/") && picture.startsWith("/")) {
			picture = picture.substring(1);
		}
		return host + picture;
	}

	/**
	 * The file server serves one size, so a thumbnail is the picture's own URL.
	 */
	public static String getThumbUrl(String picture) {
		return getImageUrl(picture);
	}

	public static Uri toUri(String picture) {
		String url = getImageUrl(picture);
		return url == null ? null : Uri.parse(url);
	}
}
