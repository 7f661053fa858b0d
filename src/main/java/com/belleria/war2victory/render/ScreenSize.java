package com.belleria.war2victory.render;

/**
 * Screen size in pixels, set by the activity before init. The art is drawn for 1280 pixels wide;
 * sizeLevel 1 is that size or more, 2 from 960, 3 from 800, 4 below.
 */
public class ScreenSize {

	public static int width;
	public static int height;
	/** The landscape sides: screenWidth is the longer one. */
	public static int screenWidth;
	public static int screenHeight;
	public static int sizeLevel = 1;

	private static float scale = 1.0f;

	public static void init() {
		screenWidth = Math.max(width, height);
		screenHeight = Math.min(width, height);
		if (screenWidth >= 1280) {
			sizeLevel = 1;
		} else if (screenWidth >= 960) {
			sizeLevel = 2;
		} else if (screenWidth >= 800) {
			sizeLevel = 3;
		} else {
			sizeLevel = 4;
		}
		scale = screenWidth > 0 ? Math.max(1.0f, 1280.0f / screenWidth) : 1.0f;
	}

	/**
	 * How many times the design size is bigger than the screen; 1 on screens of 1280 and more.
	 */
	public static float getScale() {
		return scale;
	}

	/**
	 * Folder of the images drawn for this size level.
	 */
	public static String getResolutionName() {
		switch (sizeLevel) {
		case 1:
			return "1280";
		case 2:
			return "960";
		case 3:
			return "800";
		default:
			return "480";
		}
	}
}
