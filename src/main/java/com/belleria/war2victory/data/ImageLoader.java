/*
 * Loads game bitmaps in three tiers: an in-memory cache keyed by makeCacheKey, then a file under
 * the storage root or a bundled asset, and last an HTTP download run on BackgroundExecutor.
 * Downloads for one cache key are merged: loadingPaths marks the key as in flight, and callbacks
 * collects every ImageCallback waiting on it. When the worker thread finishes, a main-looper
 * Handler passes the bitmap to all of them. The downloaded bytes are also written under the
 * storage root, so a later cache miss finds them as a local file. showImage tags an ImageView with
 * its expected key, so a late callback only fills a view that still wants that image.
 */
package com.belleria.war2victory.data;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.render.BitmapCache;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 处理资源文件及本地图片的相关类
 * 
 */
public class ImageLoader {

	/**
	 * Both are fetched lazily from GameActivity.instance on first use, in decodeRawResource and
	 * decodeAsset.
	 */
	private static Resources resources = null;
	private static AssetManager assets = null;

	/**
	 * 图片加载完成的回调接口
	 * 
	 * 
	 */
	public interface ImageCallback {
		/**
		 * Called on the main thread by the Handler built in loadAsync; cacheKey is the
		 * makeCacheKey value the download was made for.
		 */
		public void imageLoaded(Bitmap image, String cacheKey);
	}

	/** 加载res/raw中的位图 */
	public static Bitmap loadResource(int resId) {
		// Decodes with getDecodeOptions(false) and returns null if the id is not found.
		return decodeRawResource(resId);
	}

	/**
	 * Gives the absolute storage path where a downloaded .png of this name and type is saved and
	 * looked for.
	 */
	public static String resolvePath(String filename, ImageType type) {
		return fullPath(buildPath(type, filename, ".png"));
	}

	public static Bitmap loadImage(int id, ImageType type, ImageCallback cb) {
		// The id becomes its decimal string, so id 12 uses the file name "12".
		return loadImage(Integer.toString(id), type, cb);
	}

	public static Bitmap loadImage(String filename, ImageType type) {
		// Asset-only lookup; this path never checks local files or starts a download.
		return loadImage(filename, type, ".png");
	}

	/**
	 * Decoded bitmaps by cache key, shared by every loadImage overload, recycleBitmap and the
	 * download worker.
	 */
	private static final BitmapCache memoryCache = new BitmapCache();
	/**
	 * Cache keys with a download running; Vector methods are each synchronized, because the worker
	 * thread removes keys the main thread adds.
	 */
	private static final Vector<String> loadingPaths = new Vector<String>(16);
	/**
	 * Callbacks waiting on each cache key; a key's list is removed only after the main-thread
	 * Handler has delivered its bitmap.
	 */
	private static final HashMap<String, ArrayList<ImageCallback>> callbacks = new HashMap<String, ArrayList<ImageCallback>>();

	public static Bitmap loadImage(final String filename, final ImageType type,
			final ImageCallback cb) {
		Bitmap img = null;
		final String cacheKey = makeCacheKey(filename, type);
		img = memoryCache.get(cacheKey);

		// A cached bitmap that BitmapUtils reports as unusable counts as a miss and is reloaded.
		if (!BitmapUtils.isUsable(img)) {
			final String relativePath = buildPath(type, filename, ".png");
			final String filePath = fullPath(relativePath);
			File file = new File(filePath);
			// A previously downloaded copy under the storage root wins over the packaged asset.
			if (file.exists()) {
				if (type.isResolutionDependent())
					img = identity(BitmapFactory.decodeFile(filePath,
							BitmapUtils.getDecodeOptions(type.isResolutionDependent())));
				else
					img = BitmapFactory.decodeFile(filePath,
							BitmapUtils.getDecodeOptions(type.isResolutionDependent()));
				if (img != null) {
					memoryCache.put(cacheKey, img);
				} else {
					// The local file exists but did not decode, so it is fetched again;
					// FileOutputStream truncates, so the download replaces it.
					loadAsync(relativePath, cacheKey, type, cb);
				}
			} else {
				img = decodeAsset(filename, type);
				if (img != null) {
					memoryCache.put(cacheKey, img);
				} else {
					// Neither a local file nor an asset decoded: a download is started or joined,
					// and cb gets the bitmap later.
					loadAsync(relativePath, cacheKey, type, cb);
					img = null;
				}
			}
		}
		// Null here means a download was queued and the result will reach cb.
		return img;
	}

	/**
	 * The cache key ignores ext, so name "a" loaded as .png and as .jpg shares one cache entry.
	 */
	public static Bitmap loadImage(final String filename, final ImageType type,
			final String ext) {
		Bitmap img = null;
		final String cacheKey = makeCacheKey(filename, type);
		img = memoryCache.get(cacheKey);
		if (!BitmapUtils.isUsable(img)) {
			// The stale entry is dropped before the fresh decode is stored under the same key.
			memoryCache.remove(cacheKey);
			img = decodeAsset(filename, type, ext);
			memoryCache.put(cacheKey, img);
		}

		return img;
	}

	/** 构建相对路径 */
	private static String buildPath(ImageType type, String filename, String ext) {
		StringBuilder sb = new StringBuilder();
		sb.append("image");
		if (type.isResolutionDependent()) {
			sb.append(File.separatorChar);
			sb.append(ScreenSize.getResolutionName());
		}
		sb.append(File.separatorChar).append(type.getFolder())
				.append(File.separatorChar).append(filename).append(ext);
		return sb.toString();
	}

	public static void loadImage(int id, ImageType type, ImageView view) {
		// Despite the name, this returns nothing and fills the view through showImage, using the
		// decimal id as the file name.
		showImage("" + id, type, view);
	}

	public static void recycleBitmap(String filename) {
		// The key is looked up exactly as given, while loadImage stores entries under makeCacheKey
		// values; removal comes before recycling, so no later lookup returns the recycled bitmap.
		Bitmap bitmap = memoryCache.get(filename);
		memoryCache.remove(filename);
		BitmapUtils.recycle(bitmap);
	}

	public static void showImage(final String filename, final ImageType type,
			final ImageView view) {
		final String cacheKey = makeCacheKey(filename, type);
		// If the view is reused for another image before a download finishes, the older callback
		// sees a different tag and leaves the view alone.
		view.setTag(R.string.app_name, cacheKey);
		final Bitmap image = loadImage(filename, type, new ImageCallback() {
			@Override
			public void imageLoaded(Bitmap image, String cacheKey2) {
				String cacheKey = makeCacheKey(filename, type);
				String tag = (String) view.getTag(R.string.app_name);
				if (tag != null && tag.equals(cacheKey))
					view.setImageBitmap(image);
			}
		});
		// A null result means a download was queued, and the callback above sets the image when it
		// arrives.
		if (image != null) {
			view.setImageBitmap(image);
		}
	}

	private static void addCallback(String cacheKey, ImageCallback cb) {
		// Duplicates are kept, so a cb added twice is called twice; the first branch's put stores
		// the same list object again.
		if (callbacks.containsKey(cacheKey)) {
			ArrayList<ImageCallback> list = callbacks.get(cacheKey);
			list.add(cb);
			callbacks.put(cacheKey, list);
		} else {
			ArrayList<ImageCallback> list = new ArrayList<ImageCallback>();
			list.add(cb);
			callbacks.put(cacheKey, list);
		}
	}

	private static void loadAsync(final String relativePath,
			final String cacheKey, final ImageType type, final ImageCallback cb) {

		// Every caller's cb is registered, but only the first request for a key starts a download;
		// later requests wait on that one.
		addCallback(cacheKey, cb);

		if (!loadingPaths.contains(cacheKey)) {
			// The base SessionState.resourceUrl is joined to the relative path with
			// File.separatorChar, e.g. base + "/" + "image/officer/12.png".
			final String url = SessionState.resourceUrl + File.separatorChar
					+ relativePath;
			loadingPaths.add(cacheKey);

			final Handler handler = new Handler(
					GameActivity.instance.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					// Callbacks are read when the message arrives, so ones added after the
					// download began are also called.
					ArrayList<ImageCallback> list = getCallbacks(cacheKey);
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							ImageCallback cb = list.get(i);
							if (cb != null)
								cb.imageLoaded((Bitmap) msg.obj, cacheKey);
						}
						// A key whose download failed keeps its callbacks, and a later successful
						// download of that key calls them too.
						callbacks.remove(cacheKey);
					}
				}
			};
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					if (type.isResolutionDependent())
						bitmap = identity(downloadBitmap(url, relativePath));
					else
						bitmap = downloadBitmap(url, relativePath);
					// Removed whether or not the download worked, so a later miss can start it
					// again.
					loadingPaths.remove(cacheKey);
					// On failure no message is sent and the waiting callbacks stay uncalled.
					if (bitmap != null) {
						memoryCache.put(cacheKey, bitmap);
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
				}
			});
		}
	}

	public static boolean saveImageFile(String fileName, byte[] data) {
		// fileName is relative to the storage root; the result is writeFile's success flag.
		return writeFile(fullPath(fileName), data);
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks and closes both streams before
	 * returning the bytes.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
			Bundle data = new Bundle();
			data.putInt("loadingSize", len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Asset-only, one decode per name, nothing cached; an entry is null where its name fails, and
	 * a null array gives null.
	 */
	public static Bitmap[] loadImages(String[] filenames, ImageType type) {
		if (filenames != null) {
			Bitmap[] images = new Bitmap[filenames.length];
			for (int i = 0; i < filenames.length; i++) {
				images[i] = decodeAsset(filenames[i], type);
			}
			return images;
		} else {
			return null;
		}
	}

	/**
	 * Returns its argument unchanged, so both branches of each isResolutionDependent check yield
	 * the same bitmap.
	 */
	private static Bitmap identity(Bitmap img) {
		return img;
	}

	public static Bitmap decodeAsset(String filename, ImageType type) {
		return decodeAsset(filename, type, ".png");
	}

	/** 解析assets中的图片 */
	public static Bitmap decodeAsset(String filename, ImageType type,
			String ext) {
		String path = buildPath(type, filename, ext);
		Bitmap img = null;
		try {
			if (assets == null) {
				assets = GameActivity.instance.getAssets();
			}
			InputStream is = assets.open(path);
			if (type.isResolutionDependent())
				img = identity(BitmapFactory.decodeStream(is, null,
						BitmapUtils.getDecodeOptions(type.isResolutionDependent())));
			else
				img = BitmapFactory.decodeStream(is, null,
						BitmapUtils.getDecodeOptions(type.isResolutionDependent()));

			is.close();
		} catch (Exception e) {
			img = null;
		}

		return img;
	}

	private static Bitmap downloadBitmap(String url, String fileName) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			int cameraStatus = conn.getResponseCode();
			// Only HTTP 200 is decoded; any other status or exception returns null.
			if (cameraStatus == 200) {
				inStream = conn.getInputStream();
				byte[] data = readStream(inStream);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// The raw bytes are saved under the same relative path that loadImage's local-file
				// check reads; the bitmap is returned even if the save fails.
				saveImageFile(fileName, data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			if (conn != null)
				conn.disconnect();
		}
		return bitmap;
	}

	public static void recycleById(int params) {
		recycleBitmap("" + params);
	}

	/** 写入文件 */
	private static boolean writeFile(String filePath, byte[] data) {
		boolean result = false;
		try {
			File file = new File(filePath);
			// Missing parent directories are created first; a path that is an existing directory
			// returns false without writing.
			if (!file.exists()) {
				File vfile = new File(file.getParent());
				vfile.mkdirs();
			}
			if (!file.isDirectory()) {
				FileOutputStream fout = new FileOutputStream(file);
				boolean written = false;
				try {
					fout.write(data);
					fout.flush();
					fout.close();
					written = true;
				} finally {
					// After a failed write the partial file is closed and deleted; the exception
					// then reaches the outer catch, which returns false.
					if (!written) {
						try {
							fout.close();
						} catch (IOException e) {
						}
						file.delete();
					}
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/** 对res/raw目录中的图片进行解析 */
	private static final Bitmap decodeRawResource(int resId) {
		Bitmap bitmap = null;
		if (resources == null) {
			resources = GameActivity.instance.getResources();
		}
		try {
			// Returns null for an unknown id; the stream is closed even if decoding throws.
			final InputStream inputStream = resources.openRawResource(resId);
			try {
				bitmap = BitmapFactory.decodeStream(inputStream, null,
						BitmapUtils.getDecodeOptions(false));
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		} catch (Resources.NotFoundException e) {
			bitmap = null;
		}
		return bitmap;
	}

	public static String makeCacheKey(final String filename, final ImageType type) {
		// Folder, the resolution flag as true/false and the name are joined with no separator,
		// e.g. army, false, 12 gives "armyfalse12"; the screen resolution itself is not part of
		// the key.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(type.getFolder());
		stringBuilder.append(type.isResolutionDependent());
		stringBuilder.append(filename);
		return stringBuilder.toString();
	}

	private static ArrayList<ImageCallback> getCallbacks(String cacheKey) {
		if (callbacks.containsKey(cacheKey))
			return callbacks.get(cacheKey);
		return null;
	}

	private static String fullPath(String relativePath) {
		StringBuilder sb = new StringBuilder();
		// Plain concatenation, so the root path must end with a separator, because relative paths
		// start with "image".
		sb.append(StorageManager.getInstance().getRootPath()).append(relativePath);
		return sb.toString();
	}
}
