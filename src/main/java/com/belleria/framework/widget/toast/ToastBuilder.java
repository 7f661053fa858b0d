/*
 * Wraps one short-duration Toast; the two factories differ only in taking the text directly or
 * resolving a string resource through the context, and show displays it.
 */
package com.belleria.framework.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds a short toast with a text.
 */
public class ToastBuilder {

	private final Toast toast;

	private ToastBuilder(Context context, CharSequence text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static ToastBuilder create(Context context, CharSequence text) {
		return new ToastBuilder(context, text);
	}

	public static ToastBuilder makeText(Context context, int resId) {
		return new ToastBuilder(context, context.getText(resId));
	}

	public void show() {
		toast.show();
	}
}
