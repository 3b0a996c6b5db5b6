/*
 * Every picture passes through one path. downloadImage first asks showCacheBitmap, which checks
 * the shared memory cache and then the file named by the key. On a miss it queues a download on a
 * two-thread pool that getThreadPool builds on first use; the task stores the decoded picture in
 * both caches and posts it to the listener on the main thread. The memory cache and folder are
 * static, so all instances share them. Each instance owns its own pool, which cancelTask shuts
 * down and forgets, so the next download builds a fresh one.
 */
package com.jalrivio.hairstylepro.acsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.jalrivio.hairstylepro.util.DataService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL. Each is cached under its URL with the non-word characters removed, in
 * memory and as a file in the folder that Setting's clear cache empties.
 */
public class ImageDownLoader {
	private static final File CACHE_DIR = new File("/mnt/sdcard/HairStyle");
	/**
	 * The budget is one eighth of the heap limit, counted in bytes, so a 64 MB limit gives 8 MB;
	 * least recently used pictures are evicted first once it is passed.
	 */
	private static final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Sizes must be in bytes to match the byte budget above; returning 1 would turn the
			// budget into a count of pictures.
			return bitmap.getByteCount();
		}
	};
	private ExecutorService mImageThreadPool = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	public ImageDownLoader(Context context) {
	}

	/**
	 * Returns the cached picture at once, or null after starting its download; the listener then
	 * gets the picture on the main thread.
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		final String key = url.replaceAll("[^\\w]", "");
		Bitmap bitmap = showCacheBitmap(key);
		if (bitmap != null) {
			return bitmap;
		}
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = DataService.getByteArrayDataFromServer(url);
				// A failed download or bytes that do not decode end the task here, so the listener
				// is never called on failure.
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return;
				}
				// The memory cache is filled before the file is written, so a failed write still
				// leaves the picture available in memory.
				mMemoryCache.put(key, bitmap);
				try {
					CACHE_DIR.mkdirs();
					// The downloaded bytes are written as they came, not re-encoded, so
					// showCacheBitmap later decodes exactly what was downloaded.
					FileOutputStream out = new FileOutputStream(new File(CACHE_DIR, key));
					out.write(data);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posting through the main-looper handler lets the listener touch views directly.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoader(bitmap, url);
					}
				});
			}
		});
		// Null means the download is pending; the caller gets the picture only through the
		// listener.
		return null;
	}

	/**
	 * The picture cached under this key, from memory or else from its file; null when neither has
	 * it.
	 */
	public Bitmap showCacheBitmap(String key) {
		Bitmap bitmap = mMemoryCache.get(key);
		if (bitmap == null) {
			File file = new File(CACHE_DIR, key);
			// isFile skips a missing key; a file that fails to decode leaves the result null and
			// is not put in memory.
			if (file.isFile()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					mMemoryCache.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Drops the downloads not yet done.
	 */
	public synchronized void cancelTask() {
		if (mImageThreadPool != null) {
			// shutdownNow interrupts running downloads and drops queued ones; clearing the field
			// makes getThreadPool build a new pool on the next request.
			mImageThreadPool.shutdownNow();
			mImageThreadPool = null;
		}
	}

	/**
	 * Shares this object's lock with cancelTask, so the field is checked and replaced by one
	 * thread at a time.
	 */
	private synchronized ExecutorService getThreadPool() {
		if (mImageThreadPool == null) {
			mImageThreadPool = Executors.newFixedThreadPool(2);
		}
		return mImageThreadPool;
	}
}
