/*
 * Loads images into ImageViews. A cache hit is shown at once; a miss is downloaded and scaled on
 * one of three worker threads, cached, and then posted to the main thread. show sets the bitmap
 * only while the view's tag equals the URL, so a reused view keeps its newer image.
 */
package com.ixnovo.study.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程下载并按要求的大小缩小，缓存起来，只在 ImageView 的 tag 仍是这个地址时显示。
 */
public enum BitmapManager {
	INSTANCE;

	/**
	 * LruCache counts each entry as one by default, so it keeps the 40 most recently used bitmaps.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			// Runs on the caller's thread, which must be the main thread because it touches the
			// view.
			show(url, imageView, cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = download(url, width, height);
					// A null decode, as from unreadable data, is neither cached nor shown.
					if (bitmap != null) {
						cache.put(url, bitmap);
						handler.post(new Runnable() {
							@Override
							public void run() {
								show(url, imageView, bitmap);
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void show(String url, ImageView imageView, Bitmap bitmap) {
		if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap download(String url, int width, int height) throws IOException {
		byte[] data = HttpRequest.readBytes(HttpRequest.open(url));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		// Doubles the sample size while half the current scaled size still covers both requested
		// sides. A 1920 by 1080 image requested at 480 by 240 ends at 4 and decodes to 480 by 270.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
