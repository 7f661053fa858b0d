package com.calletia.zjqx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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

import com.belleria.framework.Scene;
import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.standin.StandInServer;
import com.calletia.zjqx.android.diamond.StartupSplash;
import com.calletia.zjqx.android.login.BaiduLogin;

/**
 * The start: runs the stand-in servers, launches the launcher activity with its application, pumps
 * the main looper through the splash, the Baidu sign-in and the login chain to the city view, prints
 * the texts on screen and writes a PNG of the screen (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameStartTest {

	@Test
	public void startSignsInAndReachesTheCityView() throws Exception {
		// Port 0 makes each service take a free port, and the reply file path is resolved from the
		// working directory.
		StandInServer servers = StandInServer.start(0, 0, 0, "stubs/com/belleria/war2victory/standin/replies.txt");
		AppConfig.loginHost = StandInServer.HOST;
		AppConfig.loginPort = servers.loginPort;
		GameActivityDK activity = Robolectric.buildActivity(GameActivityDK.class).setup().get();
		// Right after setup, the first scene is the splash.
		assertSame(StartupSplash.class, activity.gameView().getScene().getClass());
		// the scenes run on the surface's draw thread; the main looper takes what they post
		long end = System.currentTimeMillis() + 40000;
		while (!inCity(activity) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs anything posted after the last check passed.
		shadowOf(Looper.getMainLooper()).idle();

		// The uid comes from the baidu.uid property, which is "10001" when unset, and the account
		// name is that uid with the "bdzzqx_" prefix.
		assertEquals(System.getProperty("baidu.uid", "10001"), BaiduLogin.loginUid);
		assertEquals("bdzzqx_" + BaiduLogin.loginUid, SessionState.accountName);
		assertTrue("the city scene is on the surface", inCity(activity));
		View mainUi = activity.findViewById(R.id.game_menu);
		assertTrue("MainUi is shown", mainUi != null && mainUi.isShown());
		String texts = show(activity, activity.gameView().getScene());
		// the bars of the main screen lie inside the 800×480 screen
		int[] bars = { R.id.city_res_display, R.id.city_title, R.id.city_location, R.id.task_tip,
				R.id.city_countdown_viewgroup, R.id.chat, R.id.change_scene_view };
		// Each bar must be shown with a non-zero size, and its box must lie within 0..800 by
		// 0..480. The failure message names the bar and gives its position and size.
		for (int id : bars) {
			View bar = activity.findViewById(id);
			int[] at = new int[2];
			bar.getLocationOnScreen(at);
			String where = bar.getResources().getResourceEntryName(id) + " at " + at[0] + "," + at[1] + " "
					+ bar.getWidth() + "x" + bar.getHeight();
			assertTrue(where + " is on screen", bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0
					&& at[0] >= 0 && at[1] >= 0 && at[0] + bar.getWidth() <= 800 && at[1] + bar.getHeight() <= 480);
		}
		// Each collected text is preceded by a newline and two blanks, so the city name and
		// "120,88" must be consecutive entries.
		assertTrue("the city header reads its name and place:" + texts, texts.contains("\n  钢铁之城\n  120,88\n"));
		servers.stop();
	}

	/**
	 * Both conditions must hold: the scene is a WorldMap and the static musicEnabled flag is set.
	 */
	private static boolean inCity(GameActivity activity) {
		return GameActivity.musicEnabled
				&& activity.gameView().getScene() instanceof WorldMap;
	}

	/** Draws the screen as the device shows it, prints its texts and writes the PNG. */
	private static String show(GameActivity activity, Scene scene) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, which is the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(bitmap);
		// the surface shows through its window: the scene, then the views above game_layout
		View gameLayout = activity.findViewById(R.id.game_layout);
		ViewGroup content = (ViewGroup) gameLayout.getParent();
		// The scene is painted first, then each visible sibling after game_layout in child order,
		// each shifted to its own left and top, so later views cover earlier ones. Siblings before
		// game_layout are not painted.
		scene.draw(canvas, new Paint());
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
		// The scene's drawn texts come first in draw order, then the view texts from the whole
		// content tree.
		collectTexts(content, texts);
		System.out.println("== on screen:" + texts);
		// The output path comes from the start.png property, with target/start.png as the default.
		File out = new File(System.getProperty("start.png", "target/start.png"));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("== screen: " + out.getAbsolutePath());
		return texts.toString();
	}

	/** Keeps the texts that the scene draws. */
	private static class TextCanvas extends Canvas {
		/**
		 * Texts are kept in the order they are drawn.
		 */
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

	/**
	 * Walks depth-first in child order. A view that is not VISIBLE stops the walk for its whole
	 * subtree, and TextViews with empty text are skipped.
	 */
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
