package com.belleria.war2victory.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Frame animations kept in the anim images: the frames of animation name with tag t are the files
 * "name_t_0", "name_t_1", ... up to the first one missing. Each draw shows the frame after the
 * given index and returns its index, going back to 0 after the last frame.
 */
public class FrameAnimManager {

	private static FrameAnimManager instance;

	private final HashMap<String, Bitmap[]> frames = new HashMap<String, Bitmap[]>();

	public static synchronized FrameAnimManager getInstance() {
		if (instance == null) {
			instance = new FrameAnimManager();
		}
		return instance;
	}

	private synchronized Bitmap[] getFrames(String name, String tag) {
		String key = name + "_" + tag;
		Bitmap[] list = frames.get(key);
		if (list == null) {
			ArrayList<Bitmap> loaded = new ArrayList<Bitmap>();
			Bitmap frame;
			while ((frame = ImageLoader.decodeAsset(key + "_" + loaded.size(), ImageType.anim)) != null) {
				loaded.add(frame);
			}
			list = loaded.toArray(new Bitmap[loaded.size()]);
			frames.put(key, list);
		}
		return list;
	}

	private static int nextFrame(Bitmap[] list, int frameIndex) {
		int next = frameIndex + 1;
		return next >= list.length || next < 0 ? 0 : next;
	}

	/**
	 * Draws the next frame centred on x, y. An animation without frames draws nothing and stays
	 * at 0.
	 */
	public int drawAnim(Context context, Canvas canvas, Paint paint, int x, int y, String name,
			String tag, int frameIndex) {
		Bitmap[] list = getFrames(name, tag);
		if (list.length == 0) {
			return 0;
		}
		int next = nextFrame(list, frameIndex);
		Bitmap frame = list[next];
		canvas.drawBitmap(frame, x - frame.getWidth() / 2, y - frame.getHeight() / 2, paint);
		return next;
	}

	/**
	 * Like drawAnim at anchorX, anchorY, with maskImage (when given) drawn first at dstLeft, dstTop
	 * through maskPaint.
	 */
	public int drawAnimWithBitmap(Context context, Canvas canvas, Paint bitmapPaint,
			Paint maskPaint, Bitmap maskImage, int dstLeft, int dstTop, int anchorX, int anchorY,
			String name, String tag, int frameIndex) {
		if (maskImage != null && !maskImage.isRecycled()) {
			canvas.drawBitmap(maskImage, dstLeft, dstTop, maskPaint);
		}
		return drawAnim(context, canvas, bitmapPaint, anchorX, anchorY, name, tag, frameIndex);
	}

	/**
	 * Frees the frames of every tag of this animation.
	 */
	public synchronized void releaseAnim(String name) {
		Iterator<Map.Entry<String, Bitmap[]>> it = frames.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Bitmap[]> entry = it.next();
			if (entry.getKey().startsWith(name + "_")) {
				for (Bitmap frame : entry.getValue()) {
					frame.recycle();
				}
				it.remove();
			}
		}
	}
}
