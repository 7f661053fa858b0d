/*
 * TextView that draws its text twice: first plainly with a black drop shadow, then again on top
 * with a vertical linear gradient shader and no shadow. The colour constants index two parallel
 * tables of start and end colours. setColor rebuilds the shader only when given a new, valid
 * index.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

	/**
	 * Reporting focus at all times makes TextView behave as focused, which its marquee scrolling
	 * of a single line depends on.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	public static final int COLOR_YELLOW = 0;

	public static final int COLOR_RED = 1;

	public static final int COLOR_WHITE = 2;

	public static final int COLOR_GREEN = 3;

	private static final int startColors[] = { 0xFFFFCC00, 0xFFE28622, 0xFFFFFFFF, 0xFFD9FF28 };

	private static final int endColors[] = { 0xFFFF9C00, 0xFFFF1700, 0xFFB2B2B2, 0xFF457A00 };

	private Shader gradient;

	private int colorIndex;

	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateGradient();
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateGradient();
	}

	public GradientTextView(Context context) {
		super(context);
		updateGradient();
	}

	public void setColor(int index) {
		// Out-of-range indexes and the current index are ignored. The view starts at index 0
		// because colorIndex defaults to 0.
		if (index >= 0 && index < startColors.length && this.colorIndex != index) {
			this.colorIndex = index;
			updateGradient();
		}
	}

	private void updateGradient() {
		// The gradient runs from y 0 to 40 px and clamps, so any text below 40 px keeps the end
		// colour.
		gradient = new LinearGradient(0, 0, 0, 40, startColors[colorIndex], endColors[colorIndex], Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setShadowLayer(2, 2, 2, Color.BLACK);
		// The shader is cleared so that the shadow pass uses the plain text colour. The shadow is
		// then cleared before the gradient pass, so only the first pass casts it.
		getPaint().setShader(null);
		super.onDraw(canvas);
		getPaint().clearShadowLayer();
		paint.setShader(gradient);
		super.onDraw(canvas);
	}
}
