/*
 * Keeps decoded thumbnails of local image files in a memory-limited LRU map keyed by path. load
 * answers from the map at once, or returns null and queues a decode on a single background thread.
 * The result is stored in the map and handed to the callback on the main looper. getInstance
 * creates the one shared instance on first use.
 */
package com.dy.chat.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图缓存：已缓存的直接返回，否则在后台解码，完成后在主线程回调
 */
public class ChatPicCache {

	private static ChatPicCache instance;

	private LruCache<String, Bitmap> cache;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface LoadCallback {
		void onLoaded(Bitmap bitmap, String path);
	}

	private ChatPicCache() {
		// 使用最大内存的八分之一，按KB计
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entry weight in KB. A 160x160 ARGB_8888 bitmap has 640 bytes per row times 160
				// rows, which is 100 KB.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized ChatPicCache getInstance() {
		if (instance == null) {
			instance = new ChatPicCache();
		}
		return instance;
	}

	/**
	 * 清空缓存（退出登录时调用）
	 */
	public void clear() {
		cache.evictAll();
	}

	/**
	 * 取缩略图：缓存中有则返回，否则返回 null，解码后在主线程调用 callback
	 * @param path 图片路径
	 * @param sizePx 缩略图边长（像素）
	 */
	public Bitmap load(final String path, final int sizePx, final LoadCallback callback) {
		// The key is the path alone, so a path decoded at one size is returned for any later size.
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		// Decodes run one at a time in call order. A path requested again before its decode ends
		// is queued again.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decode(path, sizePx);
				// A failed decode is not cached, and the callback still runs with null.
				if (decoded != null) {
					cache.put(path, decoded);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onLoaded(decoded, path);
						}
					}
				});
			}
		});
		return null;
	}

	private static Bitmap decode(String path, int sizePx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		int shortSide = Math.min(options.outWidth, options.outHeight);
		// Halves while the short side would stay at least sizePx. A 4000x3000 image asked at 160
		// gets 16 (about 250x187), since 32 would leave 93. A sizePx of 0 or less decodes at full
		// size.
		while (sizePx > 0 && shortSide / (sample * 2) >= sizePx) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
