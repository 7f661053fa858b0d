package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gradient text used where a long text scrolls as a marquee.
 */
public class MarqueeTextView extends GradientTextView {

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}
}
