package com.belleria.war2victory.game.ui.army;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.MapTileInfoWindow3;
import com.belleria.war2victory.game.ui.training.ArmyTrainingDialog;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ScreenSize;

/**
 * The windows with an amount slider, driven from the start: a march from the world view and the
 * training of units, each taking its amounts through the slider's number input; the barracks'
 * queue counting down after the barracks has been opened again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class SliderJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void marchAndTrainingTakeTheirAmounts() throws Exception {
		final String slider = Player.replies("slider",
				// an enemy city on the tile the world view centres on
				"i:2   # tiles",
				"i:3   # tiles\nb:1 i:120 i:88 i:0 i:1 b:0 i:0 b:0 b:0 b:0 b:0 b:0 b:0 s:\"\" s:\"敌城\"",
				"[game 15002] 1   # MapDataHolder\nb:0   # side",
				"[game 15002] 1\nb:1 i:120 i:88 i:1 b:1 i:134 b:0 s:\"敌城\" i:1 b:0 s:\"黑鹰\" i:5000 l:9 b:0 s:\"\" i:0 b:0 b:0 i:0\n[game 15002 i:9999] 1   # MapDataHolder\nb:0   # side",
				// two units at hand, 500 and 300
				"i:1 i:1 i:5   # armyId, count, level\ni:2 i:1 i:5   # armyId, count, level\n\n[game 19010]",
				"i:1 i:500 i:5\ni:2 i:300 i:5\n\n[game 19010]",
				// the march succeeds only when it carries the target and the two amounts
				"[game 19003] 1   # MarchCommand",
				"[game 19003] -1\ns:\"行军请求不对\"\n[game 19003 l:-1 i:-1 i:120 i:88 i:-1 i:2 i:-1 i:0 i:0 i:0 i:0 i:0 b:2 b:1 i:500 b:2 i:120] 1",
				// training succeeds only for two of the unit in its building
				"[game 3001] 1   # TrainCommand",
				"[game 3001] -1\ns:\"训练请求不对\"\n[game 3001 l:6 i:1 i:2 i:3] 1\n[game 3001 l:9 i:3 i:2 i:3] 1",
				// the city's grievance at its top, 100: the red part fills the tax bar
				"i:1   # grievance", "i:100   # grievance");
		player = Player.start(slider);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					View mapButton = MainUi.getInstance().changeSceneView.getButton(2);
					tap(mapButton.findViewById(R.id.scene_change_button_click_view));
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return GameActivity.instance.gameView().getScene() instanceof MapView;
						}
					});
					Player.pump(2000);
					player.tapScene(ScreenSize.width / 2, ScreenSize.height / 2);
					MapTileInfoWindow3 tile = player.awaitWindow(MapTileInfoWindow3.class);
					assertShows("the enemy city's actions", tile.getBottomView(), "攻击", "增援", "侦察");
					tapText(tile.getBottomView(), "侦察");
					ExpeditionDialog march = player.awaitWindow(ExpeditionDialog.class);
					List<EditText> amounts = inputs(march.getContentView(), new ArrayList<EditText>());
					assertEquals("a slider for each of the two units", 2, amounts.size());
					// more than the 500 at hand of the first unit: the slider stops at 500
					amounts.get(0).setText("800");
					amounts.get(1).setText("120");
					Player.idle();
					assertEquals("500", amounts.get(0).getText().toString());
					tapText(march.getBottomView(), "侦察");
					Player.pump(1500);
					assertShows("the march", root(), "出征成功");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the city's own units train in the defence works (building 6), whose queue is its last tab
					MilitaryFactoryWindow works = train("城内部队", "步兵", "城防");
					tapText(works.getContentView(), "城防");
					assertShows("the queue", Player.tab(works), "沙漠之狐", "冰原狼");
					player.closeAll();
					// the army trains in the academy (building 9), which opens on its queue
					MilitaryFactoryWindow academy = train("部队", "战斗机", "训练");
					assertShows("the queue", Player.tab(academy), "沙漠之狐", "冰原狼");
					player.closeAll();
					// the server refusing the building's units (3006, state 0): no training dialog from the last
					// answer's units, the failure is told
					player.servers.reload(Player.replies("slider-refused", "[game 3006] 1   # FactoryData", "[game 3006] 0   # FactoryData"));
					try {
						tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
						final TabHostWindow info = player.awaitWindow(CityInfoWindow.class);
						tapText(info.getContentView(), "部队");
						Player.pumpUntil(5000, () -> Player.find(Player.tab(info), "战斗机") != null);
						tapText(Player.tab(info), "战斗机");
						final View toasts = MainUi.getInstance().animToast;
						Player.pumpUntil(5000, () -> Player.texts(toasts).contains("获取信息失败"));
						assertTrue("the refusal is told; toasts:" + Player.texts(toasts), Player.texts(toasts).contains("\n获取信息失败，请稍后重试\n"));
						assertFalse("no training dialog", player.activity.windowManager.getCurrentWindow() instanceof ArmyTrainingDialog);
					} finally {
						player.servers.reload(slider);
					}
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 兵营 (building 9) opened from the camp a second and a third time: its queue's head
					// still falls a second a second
					tap(MainUi.getInstance().changeSceneView.getButton(0).findViewById(R.id.scene_change_button_click_view));
					WorldMap camp = player.activity.getWorldData().getPageManager();
					player.menuItem(camp, Player.byId(camp, 9), 0);
					player.awaitWindow(MilitaryFactoryWindow.class);
					player.closeAll();
					player.menuItem(camp, Player.byId(camp, 9), 0);
					MilitaryFactoryWindow barracks = player.awaitWindow(MilitaryFactoryWindow.class);
					final TextView time = (TextView) Player.tab(barracks).findViewById(R.id.military_factory_training_time_left);
					// measured from a tick's refresh: ticks while the window was not on top left the text behind
					final String opened = time.getText().toString();
					Player.pumpUntil(3000, () -> !opened.contentEquals(time.getText()));
					Player.assertFallsASecondASecond("the head", time);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 逃兵营 (building 12) opens the deserter window: its list ticks while open, and no more once closed
					tap(MainUi.getInstance().changeSceneView.getButton(0).findViewById(R.id.scene_change_button_click_view));
					WorldMap camp = player.activity.getWorldData().getPageManager();
					player.menuItem(camp, Player.byId(camp, 12), 0);
					DeserterMainWindow deserters = player.awaitWindow(DeserterMainWindow.class);
					GameWindow list = deserters.getSubWindow(1);
					assertTrue("the open list ticks", ticking(EventType.deserterChanged).contains(list));
					player.closeAll();
					assertFalse("the closed list ticks no more", ticking(EventType.deserterChanged).contains(list));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the tax bar leaves its thumb no travel: a drag from the thumb keeps the rate of 2027
					tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
					TabHostWindow info = player.awaitWindow(CityInfoWindow.class);
					TextView rate = (TextView) Player.tab(info).findViewById(R.id.cur_tax);
					String before = rate.getText().toString();
					slide(Player.tab(info).findViewById(R.id.tax_bar), 12, 300);
					assertEquals("the rate stays", before, rate.getText().toString());
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/**
	 * City info, the tab, the unit's row: the training dialog opens on its slider; more than the
	 * stock allows stops at the most, 0 at the least of 1, then two are trained and the factory
	 * window comes back.
	 */
	private MilitaryFactoryWindow train(String tab, final String unit, String button) throws Exception {
		tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
		final TabHostWindow info = player.awaitWindow(CityInfoWindow.class);
		tapText(info.getContentView(), tab);
		Player.pumpUntil(5000, new Player.Condition() {
			public boolean met() {
				return Player.find(Player.tab(info), unit) != null;
			}
		});
		tapText(Player.tab(info), unit);
		ArmyTrainingDialog dialog = player.awaitWindow(ArmyTrainingDialog.class);
		List<EditText> amount = inputs(dialog.getContentView(), new ArrayList<EditText>());
		assertEquals("the dialog has its slider", 1, amount.size());
		// the stock of the stand-in city allows two
		amount.get(0).setText("99999999");
		Player.idle();
		assertEquals("no more than the stock allows", "2", amount.get(0).getText().toString());
		amount.get(0).setText("0");
		Player.idle();
		assertEquals("no fewer than one", "1", amount.get(0).getText().toString());
		amount.get(0).setText("2");
		Player.idle();
		// a unit trains in the 600000 ms of its data (3006): two in 20 minutes
		assertEquals("the training time", "00:20:00",
				((TextView) dialog.getContentView().findViewById(R.id.army_training_time)).getText().toString());
		tapText(dialog.getBottomView(), button);
		return player.awaitWindow(MilitaryFactoryWindow.class);
	}

	/** A finger down at x of the view's left, moved to toX in ten steps and lifted. */
	private void slide(View view, int x, int toX) throws InterruptedException {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int y = at[1] + view.getHeight() / 2;
		View screen = root();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
		for (int i = 1; i <= 10; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, at[0] + x + (toX - x) * i / 10, y, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
		Player.pump(300);
	}

	/** The observers that the event center ticks under the type. */
	@SuppressWarnings("unchecked")
	private static List<Observer> ticking(EventType type) throws Exception {
		Field observers = EventCenter.class.getDeclaredField("observers");
		observers.setAccessible(true);
		List<Observer> list = ((Map<EventType, List<Observer>>) observers.get(EventCenter.getInstance())).get(type);
		return list == null ? new ArrayList<Observer>() : list;
	}

	private static View root() {
		return GameActivity.instance.getWindow().getDecorView();
	}

	private static List<EditText> inputs(View view, List<EditText> found) {
		if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
			found.add((EditText) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				inputs(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
