package com.belleria.war2victory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.CityMap;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.AnimMenuItem;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.standin.StandInServer;
import com.calletia.zjqx.android.GameActivityDK;

/**
 * Plays the game as a player does, for the job tests: starts the stand-in servers on a data file,
 * launches the launcher activity to the city view, then taps real views and waits for windows while
 * the main looper takes what the scenes and the network post.
 */
public class Player {
	public static final String REPLIES = "stubs/com/belleria/war2victory/standin/replies.txt";

	public final StandInServer servers;
	public final GameActivity activity;

	private Player(StandInServer servers, GameActivity activity) {
		this.servers = servers;
		this.activity = activity;
	}

	/** The start of the README on the given data file, up to the city view. */
	public static Player start(String replies) throws Exception {
		Player player = launch(replies);
		pumpUntil(40000, new Condition() {
			public boolean met() {
				return inCity();
			}
		});
		assertTrue("the city view is reached", inCity());
		return player;
	}

	/** The start of the README on the given data file, without waiting for the city view. */
	public static Player launch(String replies) throws Exception {
		StandInServer servers = StandInServer.start(0, 0, 0, replies);
		AppConfig.loginHost = StandInServer.HOST;
		AppConfig.loginPort = servers.loginPort;
		System.setProperty("sso.url", "http://" + StandInServer.HOST + ":" + servers.httpPort + "/accountSSO/");
		System.setProperty("resource.url", "http://" + StandInServer.HOST + ":" + servers.httpPort);
		return new Player(servers, Robolectric.buildActivity(GameActivityDK.class).setup().get());
	}

	public static boolean inCity() {
		return GameActivity.musicEnabled && GameActivity.instance.gameView().getScene() instanceof WorldMap;
	}

	/**
	 * A copy of replies.txt for one test, with each text given in pairs (old, new) replaced wherever
	 * it stands; the copy is written under target/ and its path returned.
	 */
	public static String replies(String name, String... replacements) throws Exception {
		String data = new String(Files.readAllBytes(Paths.get(REPLIES)), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			assertTrue("replies.txt holds " + replacements[i], data.contains(replacements[i]));
			data = data.replace(replacements[i], replacements[i + 1]);
		}
		File copy = new File("target/replies-" + name + ".txt");
		Files.write(copy.toPath(), data.getBytes(StandardCharsets.UTF_8));
		return copy.getPath();
	}

	public void stop() {
		servers.stop();
	}

	public interface Condition {
		boolean met();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The scenes and the network answer on their own threads; the main looper takes what they post,
	 * and its clock moves on with the real one so that frames lay the windows out.
	 */
	public static void pumpUntil(long millis, Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		idle();
		while (!condition.met() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets the scenes, the network and the main looper run for a while. */
	public static void pump(long millis) throws InterruptedException {
		pumpUntil(millis, new Condition() {
			public boolean met() {
				return false;
			}
		});
	}

	public static void tap(View view) {
		assertNotNull("the button is there", view);
		assertTrue("the button is enabled, as a player can tap it", view.isEnabled());
		assertTrue("the button takes the tap", view.performClick());
		idle();
	}

	/** Taps the tab or button that shows the text. */
	public static void tapText(View root, String text) {
		View view = find(root, text);
		assertNotNull(text + " is on screen; on screen:" + texts(root), view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		tap(view);
	}

	/**
	 * A finger on the middle of the view: down and up through the screen, so the view that takes
	 * the touch there gets it, as on a device.
	 */
	public void touch(View view) {
		assertNotNull("the view is there", view);
		assertTrue("the view is shown", view.isShown());
		assertTrue("the view is enabled, as a player can touch it", view.isEnabled());
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touchAt(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	/** A finger down and up at a point of the screen, which the view there takes, as on a device. */
	public void touchAt(int x, int y) {
		View screen = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A finger down on the middle of the view, moved by dy in ten steps and lifted, as a drag. */
	public void drag(View view, int dy) throws InterruptedException {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int x = at[0] + view.getWidth() / 2;
		int y = at[1] + view.getHeight() / 2 - dy / 2;
		View screen = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
		pump(300);
	}

	/** The visible TextView under the view that shows the text. */
	public static View find(View view, String text) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the toolbar menu, taps the icon, and waits for its window on top of the stack. */
	public <T extends GameWindow> T toolbar(Class<?> icon, Class<T> window) throws InterruptedException {
		ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
		AnimMenuItem item = null;
		for (int i = 0; menu.getItem(i) != null; i++) {
			if (menu.getItem(i).getClass() == icon) {
				item = menu.getItem(i);
			}
		}
		assertNotNull(icon.getSimpleName() + " is in the toolbar", item);
		tap(menu.getMenuButton());
		tap(item.findViewById(R.id.menu_item));
		return awaitWindow(window);
	}

	/** Waits for the window on top of the stack, the loading view hidden. */
	public <T extends GameWindow> T awaitWindow(final Class<T> window) throws InterruptedException {
		pumpUntil(10000, new Condition() {
			public boolean met() {
				return window.isInstance(activity.windowManager.getCurrentWindow()) && !activity.isLoading();
			}
		});
		GameWindow top = activity.windowManager.getCurrentWindow();
		assertTrue(window.getSimpleName() + " is on the window stack, found " + top, window.isInstance(top));
		assertFalse("the loading view is hidden", activity.isLoading());
		return window.cast(top);
	}

	/** Closes every window and the loading view, back to the main screen. */
	public void closeAll() {
		activity.windowManager.closeAll();
		activity.hideLoading();
		idle();
	}

	/** Taps the scene at the point, as a finger does: down, then up. */
	public void tapScene(int x, int y) {
		long now = SystemClock.uptimeMillis();
		View surface = activity.gameView();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Taps the middle of the building, which selects it and opens its menu. Frames of the scene are
	 * drawn first, as the surface's draw thread draws them, until the building's image stands: a
	 * bubble that switches the image has the next frame load it.
	 */
	public void openMenu(CityMap map, Building building) {
		map.clearSelection();
		map.focusOn(building);
		for (int i = 0; i < 5; i++) {
			map.draw(new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888)), new Paint());
			building.getDrawX();
			if (building.hitTest(building.drawX + building.drawWidth / 2, building.drawY + building.drawHeight / 2)) {
				break;
			}
		}
		assertTrue(building.state.name + " is drawn", building.drawWidth > 0 && building.drawHeight > 0);
		tapScene(building.drawX + building.drawWidth / 2, building.drawY + building.drawHeight / 2);
		assertSame("a tap on " + building.state.name + " selects it, not " + (map.selectedBuilding == null ? null
				: map.selectedBuilding.state.name + " " + map.selectedBuilding.state.index), building, map.selectedBuilding);
		assertNotNull("a tap on " + building.state.name + " opens its menu", map.activeMenu);
	}

	/** Opens the building's menu and taps its item of the index. */
	public void menuItem(CityMap map, Building building, int index) {
		openMenu(map, building);
		Rect item = map.activeMenu.getBounds(index);
		tapScene(item.centerX(), item.centerY());
	}

	public static Building byId(CityMap map, long id) {
		for (Building building : map.buildings) {
			if (building.state.id == id) {
				return building;
			}
		}
		throw new AssertionError("building " + id + " stands in " + map.getClass().getSimpleName());
	}

	public static View tab(TabHostWindow window) {
		return window.getCurrentWindow().getContentView();
	}

	/** Asserts that the view shows each value, giving the windows up to 5 s to fill and lay out. */
	public static void assertShows(String what, final View view, final String... values) throws InterruptedException {
		pumpUntil(5000, new Condition() {
			public boolean met() {
				for (String value : values) {
					if (!texts(view).contains("\n" + value + "\n")) {
						return false;
					}
				}
				return true;
			}
		});
		String texts = texts(view);
		for (String value : values) {
			assertTrue(what + " show " + value + "; on screen:" + texts, texts.contains("\n" + value + "\n"));
		}
	}

	/** Asserts that the hh:mm:ss countdown of the view falls a second a second over 3 s. */
	public static void assertFallsASecondASecond(String what, TextView time) throws InterruptedException {
		long before = seconds(time);
		long start = System.currentTimeMillis();
		pump(3000);
		long fell = before - seconds(time);
		long most = (System.currentTimeMillis() - start) / 1000 + 1;
		assertTrue(what + " falls a second a second, " + fell + " s in " + most, fell >= 1 && fell <= most);
	}

	private static long seconds(TextView time) {
		String[] parts = time.getText().toString().split(":");
		return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
	}

	/** The texts of the visible TextViews under the view, one a line. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder("\n");
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the scene and the views above the surface into a PNG, to look at the screen. */
	public void screenshot(String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		View gameLayout = activity.findViewById(R.id.game_layout);
		ViewGroup content = (ViewGroup) gameLayout.getParent();
		activity.gameView().getScene().draw(canvas, new Paint());
		for (int i = content.indexOfChild(gameLayout) + 1; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(child.getLeft(), child.getTop());
				child.draw(canvas);
				canvas.restore();
			}
		}
		try (FileOutputStream stream = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
