/*
 * Keeps up to 50 decoded bitmaps by string id behind soft references, so the garbage collector may
 * reclaim them under memory pressure. The map is in access order, and removeEldestEntry drops the
 * least recently used entry once a put takes it past 50. Every method locks on the map.
 */
package com.belleria.war2victory.render;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final public class BitmapCache {
	private final LinkedHashMap<String, SoftReference<Bitmap>> cache;
	private final static float LOAD_FACTOR = 1.5f;
	private final static int CACHE_SIZE = 50;

	public BitmapCache() {
		cache = new LinkedHashMap<String, SoftReference<Bitmap>>(
				CACHE_SIZE / 5, LOAD_FACTOR, true) {
			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, SoftReference<Bitmap>> eldest) {
				return size() > CACHE_SIZE;
			}
		};
	}

	public Bitmap get(String id) {
		synchronized (cache) {
			// A reference the collector has cleared is removed and reported as a miss, null.
			SoftReference<Bitmap> bitmapReference = cache.get(id);
			Bitmap bitmap = null;
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
				if (bitmap == null) {
					cache.remove(id);
				}
			}
			return bitmap;
		}
	}

	public void put(String id, Bitmap bitmap) {
		synchronized (cache) {
			// A null bitmap is ignored, so any existing entry for that id stays.
			if (bitmap != null) {
				SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
				cache.put(id, ref);
			}
		}
	}

	public void remove(String id) {
		synchronized (cache) {
			if (cache.containsKey(id)) {
				cache.remove(id);
			}
		}
	}
}
