/*
 * Wraps a ProgressBar built with the platform's horizontal progress style; callers set its maximum
 * and progress here and add the view from getView to a layout.
 */
package com.belleria.framework.customview;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Horizontal bar showing progress out of a maximum.
 */
public class BarView {

	private final ProgressBar bar;

	public BarView(Context context) {
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
	}

	public void setMax(int max) {
		bar.setMax(max);
	}

	public void setProgress(int progress) {
		bar.setProgress(progress);
	}

	public View getView() {
		return bar;
	}
}
