package com.calletia.zjqx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.calletia.zjqx.android.diamond.StartupSplash;
import com.calletia.zjqx.android.login.BaiduLogin;

/**
 * The start: launches the launcher activity with its application, pumps the main looper, prints the
 * texts on screen and writes a PNG of the screen (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameStartTest {

	@Test
	public void startShowsTheSplashAndSignsInWithTheChannel() throws Exception {
		GameActivityDK activity = Robolectric.buildActivity(GameActivityDK.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(activity, GameActivity.instance);
		assertNotNull(activity.findViewById(com.belleria.war2victory.R.id.window_container));
		assertSame(StartupSplash.class, activity.activityController.getClass());
		// the Baidu sign-in stand-in answered, and its uid became the game account
		assertEquals(System.getProperty("baidu.uid", "10001"), BaiduLogin.loginUid);
		assertEquals("bdzzqx_" + BaiduLogin.loginUid, SessionState.accountName);

		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== on screen:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		activity.activityController.draw(canvas, new android.graphics.Paint());
		root.draw(canvas);
		File out = new File(System.getProperty("start.png", "target/start.png"));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("== screen: " + out.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
