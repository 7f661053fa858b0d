package com.belleria.war2victory.util;

import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Texts of numbers shown in lists.
 */
public class FormatUtil {

	/**
	 * A distance with thousands separators.
	 */
	public static String getWidthOffset(long distance) {
		return UiDrawUtil.formatThousands(distance);
	}
}
