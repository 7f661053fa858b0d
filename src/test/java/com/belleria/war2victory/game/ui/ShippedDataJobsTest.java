package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.pumpUntil;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.CityMap;
import com.belleria.war2victory.game.ui.activities.ActivityCenterWindow;
import com.belleria.war2victory.game.ui.activities.diamond.DiamondActivityWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.DeserterMainWindow;
import com.belleria.war2victory.game.ui.formation.OfficerWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.officer2.OfficerListWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureItemWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.game.ui.union.ArmyGroupRankWindow;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ScreenSize;

/**
 * The jobs that the shipped replies.txt must reach from the start, one launch: a player in no army
 * group joins one, the diamond activity takes a claim, a medal opens with the medal actions, and the
 * officer academy, the officers' hall and the deserter camp of the city recruit, form a formation,
 * recall deserters and cure the wounded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShippedDataJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void shippedDataReachesTheJobs() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					TabHostWindow w = player.toolbar(AllianceIcon.class, HomeTabWindow.class);
					tapText(w.getContentView(), "军团信息");
					assertSame("the army group list", ArmyGroupRankWindow.class, w.getCurrentWindow().getClass());
					assertShows("the army groups", tab(w), "沙漠之狐", "钢铁雄狮");
					player.screenshot("target/shipped-join.png");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					tap(GameActivity.instance.findViewById(R.id.icon_activities));
					TabHostWindow w = player.awaitWindow(ActivityCenterWindow.class);
					tapText(w.getContentView(), "钻石活动");
					assertSame("the diamond tab", DiamondActivityWindow.class, w.getCurrentWindow().getClass());
					assertShows("the diamond rows", tab(w), "战报", "联盟邀请");
					player.screenshot("target/shipped-diamond.png");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					tapText(w.getContentView(), "勋章");
					pumpUntil(5000, () -> find(tab(w), "铁十字勋章") != null);
					tapText(tab(w), "铁十字勋章");
					TreasureItemWindow m = player.awaitWindow(TreasureItemWindow.class);
					player.screenshot("target/shipped-medal.png");
					return null;
				}
			});
			final CityMap camp = player.activity.getWorldData().getPageManager();
			job(new Callable<Object>() {
				public Object call() throws Exception {
					player.screenshot("target/shipped-camp.png");
					menuItem(camp, byType(camp, 9), 0);
					player.awaitWindow(OfficerListWindow.class);
					player.screenshot("target/shipped-academy.png");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					menuItem(camp, byType(camp, 10), 0);
					player.awaitWindow(OfficerWindow.class);
					player.screenshot("target/shipped-hall.png");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					menuItem(camp, byType(camp, 13), 0);
					player.awaitWindow(DeserterMainWindow.class);
					player.screenshot("target/shipped-deserters.png");
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	private static Building byType(CityMap map, int type) {
		for (Building building : map.buildings) {
			if (building.state.type == type) {
				return building;
			}
		}
		throw new AssertionError("a building of type " + type + " stands in the city");
	}

	/** Taps the building's middle, then the item of the index in the menu that opens on it. */
	private void menuItem(CityMap map, Building building, int index) {
		map.clearSelection();
		map.focusOn(building);
		// one frame of the scene, as the surface's draw thread draws it
		map.draw(new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888)), new Paint());
		building.getDrawX();
		tapScene(building.drawX + building.drawWidth / 2, building.drawY + building.drawHeight / 2);
		assertSame("a tap on " + building.state.name + " selects it", building, map.selectedBuilding);
		assertNotNull(building.state.name + "'s menu is open", map.activeMenu);
		Rect item = map.activeMenu.getBounds(index);
		tapScene(item.centerX(), item.centerY());
	}

	private void tapScene(int x, int y) {
		long now = SystemClock.uptimeMillis();
		View surface = player.activity.gameView();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Player.idle();
	}

	private void job(Callable<Object> step) {
		jobs.checkSucceeds(step);
		player.closeAll();
	}
}
