package com.belleria.framework.layout;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Shared layout parameters.
 */
public class LayoutParams {

	/** Fills the parent in both directions. */
	public static final ViewGroup.LayoutParams FULL_SCREEN = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/** Fills the parent in both directions. */
	public static final ViewGroup.LayoutParams MATCH_PARENT = FULL_SCREEN;

	/** Wraps the content in both directions. */
	public static final LinearLayout.LayoutParams DEFAULT_PARAMS = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
