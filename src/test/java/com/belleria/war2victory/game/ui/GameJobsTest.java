package com.belleria.war2victory.game.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.ui.buff.ShopGroupWindow;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.cityinfo.OfficerListWindow;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.RankingIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ShopIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.TaskIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.task.TaskListWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.game.ui.union.ArmyGroupRankWindow;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.game.ui.window.WindowController;
import com.belleria.war2victory.layout.view.AnimMenuItem;
import com.belleria.war2victory.standin.StandInServer;
import com.calletia.zjqx.android.GameActivityDK;

/**
 * The jobs a player starts from the main screen, each through the program's own path (the toolbar
 * menu, the city header, the windows' tabs), the stand-in servers answering from replies.txt. A
 * launch costs ~25 s, so one login serves all steps; each step checks its own job and a failing
 * step is reported without hiding the others (a crash on the main thread can leave the later
 * windows without layout: read the first failure).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private WindowController windows;

	@Test
	public void mainScreenJobsShowTheServersData() throws Exception {
		StandInServer servers = StandInServer.start(0, 0, 0, "stubs/com/belleria/war2victory/standin/replies.txt");
		try {
			AppConfig.loginHost = StandInServer.HOST;
			AppConfig.loginPort = servers.loginPort;
			GameActivity activity = Robolectric.buildActivity(GameActivityDK.class).setup().get();
			pumpUntil(40000, new Condition() {
				public boolean met() {
					return GameActivity.musicEnabled && GameActivity.instance.gameView().getScene() instanceof WorldMap;
				}
			});
			assertTrue("the city view is reached", GameActivity.instance.gameView().getScene() instanceof WorldMap);
			windows = activity.windowManager;

			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 10005 names the task tabs, 10001 fills the first one
					TabHostWindow w = toolbar(TaskIcon.class, TaskListWindow.class);
					assertShows("the task tabs", w.getContentView(), "主线任务", "日常任务");
					assertShows("the main tasks", tab(w), "将司令部升到6级");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// one 9001 request a mail group: the inbox opens, the system tab reads group 1
					TabHostWindow w = toolbar(MailIcon.class, MailWindow.class);
					assertShows("the inbox", tab(w), "请求增援", "沙漠之狐");
					tapText(w.getContentView(), "系统邮件");
					assertShows("the system mails", tab(w), "系统公告");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the city header opens the city info; its officer tab lists 11027
					tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
					TabHostWindow w = awaitWindow(CityInfoWindow.class);
					tapText(w.getContentView(), "将领");
					assertSame("the officer tab is shown", OfficerListWindow.class, w.getCurrentWindow().getClass());
					assertShows("the officers", tab(w), "李铁山", "王振华");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 5001 says no army group: the window offers the list of groups (5008)
					TabHostWindow w = toolbar(AllianceIcon.class, HomeTabWindow.class);
					tapText(w.getContentView(), "军团信息");
					assertSame("the army group list is shown", ArmyGroupRankWindow.class, w.getCurrentWindow().getClass());
					assertShows("the army groups", tab(w), "钢铁雄狮");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					TabHostWindow w = toolbar(RankingIcon.class, RankWindow.class);
					assertShows("the ranking", tab(w), "钢铁雄狮", "98000");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 7009 names the shop groups, 7004 fills the first
					TabHostWindow w = toolbar(ShopIcon.class, ShopGroupWindow.class);
					assertShows("the shop groups", w.getContentView(), "资源", "加速");
					assertShows("the shop items", tab(w), "粮食礼包", "加速卡");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the stockpile opens on its chest tab: the 8005 entries of list type 3
					TabHostWindow w = toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					assertShows("the chests", tab(w), "黄金宝箱");
					return null;
				}
			});
		} finally {
			servers.stop();
		}
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		windows.closeAll();
		GameActivity.instance.hideLoading();
		idle();
	}

	/** Opens the toolbar menu, taps the icon, and waits for its window on top of the stack. */
	private <T extends GameWindow> T toolbar(Class<?> icon, Class<T> window) throws InterruptedException {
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

	private <T extends GameWindow> T awaitWindow(final Class<T> window) throws InterruptedException {
		pumpUntil(10000, new Condition() {
			public boolean met() {
				return window.isInstance(windows.getCurrentWindow()) && !GameActivity.instance.isLoading();
			}
		});
		GameWindow top = windows.getCurrentWindow();
		assertTrue(window.getSimpleName() + " is on the window stack, found " + top, window.isInstance(top));
		assertFalse("the loading view is hidden", GameActivity.instance.isLoading());
		return window.cast(top);
	}

	private static View tab(TabHostWindow window) {
		return window.getCurrentWindow().getContentView();
	}

	private static void assertShows(String what, View view, String... values) {
		String texts = texts(view);
		for (String value : values) {
			assertTrue(what + " show " + value + "; on screen:" + texts, texts.contains("\n" + value + "\n"));
		}
	}

	private interface Condition {
		boolean met();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The scenes and the network answer on their own threads; the main looper takes what they post,
	 * and its clock moves on with the real one so that frames lay the windows out.
	 */
	private static void pumpUntil(long millis, Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		idle();
		while (!condition.met() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void tap(View view) {
		assertNotNull("the button is there", view);
		assertTrue("the button takes the tap", view.performClick());
		idle();
	}

	/** Taps the tab or button that shows the text. */
	private static void tapText(View root, String text) {
		View view = find(root, text);
		assertNotNull(text + " is on screen", view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		tap(view);
	}

	private static View find(View view, String text) {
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

	/** The texts of the visible TextViews under the view, one a line. */
	private static String texts(View view) {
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
}
