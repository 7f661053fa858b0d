package com.calletia.zjqx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
		// the splash runs on the surface's draw thread; the main looper takes what it posts
		long end = System.currentTimeMillis() + 10000;
		while (BaiduLogin.loginUid == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertSame(activity, GameActivity.instance);
		assertNotNull(activity.findViewById(com.belleria.war2victory.R.id.window_container));
		assertSame(StartupSplash.class, activity.activityController.getClass());
		// the Baidu sign-in stand-in answered, and its uid became the game account
		assertEquals(System.getProperty("baidu.uid", "10001"), BaiduLogin.loginUid);
		assertEquals("bdzzqx_" + BaiduLogin.loginUid, SessionState.accountName);

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(bitmap);
		root.draw(canvas);
		// the surface shows through its window: the scene, then the views above game_layout
		View gameLayout = activity.findViewById(com.belleria.war2victory.R.id.game_layout);
		ViewGroup content = (ViewGroup) gameLayout.getParent();
		activity.activityController.draw(canvas, new Paint());
		for (int i = content.indexOfChild(gameLayout) + 1; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(child.getLeft(), child.getTop());
				child.draw(canvas);
				canvas.restore();
			}
		}
		StringBuilder texts = new StringBuilder();
		for (String text : canvas.texts) {
			texts.append("\n  ").append(text);
		}
		collectTexts(root, texts);
		System.out.println("== on screen:" + texts);
		File out = new File(System.getProperty("start.png", "target/start.png"));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("== screen: " + out.getAbsolutePath());
	}

	/** Keeps the texts that the scene draws. */
	private static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();

		TextCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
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
