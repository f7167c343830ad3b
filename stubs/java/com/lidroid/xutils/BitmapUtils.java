// Stand-in for xUtils 2's BitmapUtils: display() loads a file path or http(s) image off the main
// thread and sets it on the ImageView (if it still shows that uri), keeping recent images in memory.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	/**
	 * This LruCache counts entries, so it holds at most 32 bitmaps whatever their size, and
	 * nothing is kept on disk. The library also caches to disk by default.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
	private static final Map<ImageView, String> SHOWING = new WeakHashMap<ImageView, String>();

	private int loadingImage;
	private int failedImage;

	/**
	 * The context is ignored.
	 */
	public BitmapUtils(Context context) {
	}

	/** The drawable shown while an image loads. */
	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** The drawable shown when an image can't be loaded. */
	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.length() == 0) {
			if (failedImage != 0) {
				view.setImageResource(failedImage);
			}
			return;
		}
		synchronized (SHOWING) {
			SHOWING.put(view, uri);
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		HttpUtils.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					if (failedImage != 0) {
						HttpUtils.MAIN.post(new Runnable() {
							@Override
							public void run() {
								view.setImageResource(failedImage);
							}
						});
					}
					return;
				}
				CACHE.put(uri, bitmap);
				HttpUtils.MAIN.post(new Runnable() {
					@Override
					public void run() {
						synchronized (SHOWING) {
							if (!uri.equals(SHOWING.get(view))) {
								return;
							}
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
		} catch (Exception e) {
			return null;
		}
	}
}
