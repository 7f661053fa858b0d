/*
 * Maps a numeric code to an ImageType: 3 army, 5 officer, 6 rank, 7 position, 4, 8 and 9 cimelia,
 * and every other value other.
 */
package com.belleria.war2victory.data;

public class ImageTypes {

	public static ImageType typeOf(int expr) {
		switch (expr) {
		case 3:
			return ImageType.army;
		case 4:
			return ImageType.cimelia;
		case 5:
			return ImageType.officer;
		case 6:
			return ImageType.rank;
		case 7:
			return ImageType.position;
		case 8:
			return ImageType.cimelia;
		case 9:
			return ImageType.cimelia;
		case 1:
		case 2:
		default:
			return ImageType.other;
		}
	}
}
