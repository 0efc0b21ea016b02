package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.zaltatra.core.utils.HashUtils;
import com.zaltatra.core.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An image view that loads its picture on a worker thread: http(s) images through a file cache in
 * ImageUtils.getImageCachePath(), other uris (file, content) from the content resolver. Only the
 * latest request is shown, so a recycled row never shows a stale picture.
 */
public class LoadableImageView extends ImageView {

	private static final String TAG = "LoadableImageView";
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private String mCurrent;

	public LoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the image at uri; null clears the view.
	 */
	public void setImageUri(Uri uri) {
		setImageDrawable(null);
		load(uri == null ? null : uri.toString());
	}

	/**
	 * Starts loading url (null only cancels the pending one); the view keeps what it shows until
	 * the image is there.
	 */
	protected void load(final String url) {
		mCurrent = url;
		if (url == null) {
			return;
		}
		final Context ctx = getContext().getApplicationContext();
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(ctx, url);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(mCurrent)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(Context ctx, String url) {
		try {
			Uri uri = Uri.parse(url);
			if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
				InputStream in = ctx.getContentResolver().openInputStream(uri);
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			File dir = new File(ImageUtils.getImageCachePath());
			File file = new File(dir, HashUtils.hash("MD5", url));
			if (!file.exists()) {
				dir.mkdirs();
				download(url, file);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + url, e);
			return null;
		}
	}

	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		File tmp = new File(file.getPath() + ".tmp");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				throw new java.io.IOException("cannot write " + file);
			}
		} finally {
			tmp.delete();
			conn.disconnect();
		}
	}
}
