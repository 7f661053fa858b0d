package com.belleria.war2victory.render;

import android.text.Html;
import android.text.SpannableStringBuilder;

/**
 * Turns the colour and line-break markup of server texts (see UiDrawUtil.convertMarkup) into
 * styled text.
 */
public class TextParser {

	public static SpannableStringBuilder convertMarkup(String text) {
		if (text == null) {
			return new SpannableStringBuilder();
		}
		return new SpannableStringBuilder(Html.fromHtml(UiDrawUtil.convertMarkup(text)));
	}
}
