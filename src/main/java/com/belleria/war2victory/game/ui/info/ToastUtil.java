package com.belleria.war2victory.game.ui.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belleria.war2victory.R;

public class ToastUtil {

	private static View toastView;
	private static TextView messageText;

	public static void show(Context context, int resId) {
		// The view is inflated once, with the application context, and reused by every later
		// toast; only its text changes.
		if (toastView ==null) {
			toastView = View.inflate(context.getApplicationContext(), R.layout.update_version_toast, null);
			messageText = (TextView) toastView.findViewById(R.id.info_text);
		}
		messageText.setText(resId);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}

}
