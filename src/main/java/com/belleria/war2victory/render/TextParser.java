package com.belleria.war2victory.render;

import android.text.Html;
import android.text.SpannableStringBuilder;

/**
 * Turns the markup of server texts (font colours, bold, line breaks) into styled text.
 */
public class TextParser {

	public static SpannableStringBuilder convertMarkup(String text) {
		if (text == null) {
			return new SpannableStringBuilder();
		}
		return new SpannableStringBuilder(Html.fromHtml(text.replace("\n", "<br/>")));
	}
}
