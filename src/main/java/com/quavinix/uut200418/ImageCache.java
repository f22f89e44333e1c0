package com.quavinix.uut200418;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in memory, so a tile scrolled back into
 * view shows at once.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final Resources resources;
	// Bitmaps, not drawables: each view gets a drawable of its own, since a drawable keeps the bounds
	// of the last view that laid it out
	private final LruCache<String, Bitmap> cache = new LruCache<>(64);
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	// Returns the cached drawable, or null and hands it to the callback once decoded
	public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
		Bitmap cached = cache.get(assetPath);
		if (cached != null) {
			return new BitmapDrawable(resources, cached);
		}
		decoder.execute(new Runnable() {
			@Override public final void run() {
				try (InputStream in = resources.getAssets().open(assetPath)) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					cache.put(assetPath, bitmap);
					final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
					mainHandler.post(new Runnable() {
						@Override public final void run() {
							callback.onImageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
