package com.belleria.war2victory.game.battle;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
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
import com.belleria.war2victory.game.ui.action.BuildingDemolishWindow;
import com.belleria.war2victory.game.ui.action.BuildingLevelUpWindow;
import com.belleria.war2victory.game.ui.action.BuildingSpeedUpWindow;
import com.belleria.war2victory.game.ui.action.MilitaryBuildingWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.research.TechCreateWindow;
import com.belleria.war2victory.game.ui.research.TechMenuWindow;
import com.belleria.war2victory.game.ui.research.TechProgressWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ScreenSize;

/**
 * The city's buildings as a player drives them: taps on the camp and resource zone scenes open
 * each building's build menu, whose items open the level-up, demolish and speed-up windows and the
 * cancel confirm, and a tap elsewhere closes a menu and shows the building's name again; the
 * stand-in answers from replies.txt (the HQ upgrades, the 民居 lacks iron, the
 * 战车工厂 is demolished, the 科研中心 is upgrading). Then research: its countdown row's window,
 * its speed-up, a tech's detail and a study started from the research center; last, a 民居 built on
 * an empty lot from its build list, which the resource bar pays for. One launch serves all steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class BuildingJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void buildingsAndResearchFromTheScenes() throws Exception {
		// the 交易所's next level asks for the 司令部 at Lv.8 (the city's stands at 6) and the 民居 at Lv.3
		player = Player.start(Player.replies("building-jobs", "i:1500 i:0 b:0 b:0 b:0\n\n[game 17007 l:9]",
				"i:1500 i:0 b:2 i:1 s:\"司令部\" i:8 i:6 i:2 s:\"民居\" i:3 i:5 b:0 b:0\n\n[game 17007 l:9]"));
		try {
			final WorldMap camp = player.activity.getWorldData().getPageManager();
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// every server building is drawn in its scene, and a tap on it opens its menu
					for (long id : new long[] { 1, 2, 6, 7, 8, 9 }) {
						assertMenuOpens(camp, Player.byId(camp, id));
					}
					tap(MainUi.getInstance().changeSceneView.getButton(1).findViewById(R.id.scene_change_button_click_view));
					CityView zone = player.activity.getWorldData().getCityView();
					assertSame("the resource zone is shown", zone, player.activity.gameView().getScene());
					for (long id : new long[] { 3, 4, 5 }) {
						assertMenuOpens(zone, Player.byId(zone, id));
					}
					tap(MainUi.getInstance().changeSceneView.getButton(0).findViewById(R.id.scene_change_button_click_view));
					assertSame("the camp is shown again", camp, player.activity.gameView().getScene());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// a tap on the empty map closes the 民居's menu, and its name is drawn again
					Building house = Player.byId(camp, 2);
					player.openMenu(camp, house);
					assertNull("the corner is empty", camp.findHit(5, ScreenSize.height - 5));
					player.tapScene(5, ScreenSize.height - 5);
					assertNull("the menu closes", camp.activeMenu);
					TextCanvas frame = new TextCanvas();
					for (int i = 0; i < 6; i++) {
						frame = new TextCanvas();
						camp.draw(frame, new Paint());
					}
					assertTrue("the name is drawn: " + frame.texts, frame.texts.contains("民居"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 升级 on the HQ: the stock covers every cost; 建造 starts the countdown (17006)
					Building hq = Player.byId(camp, 1);
					player.menuItem(camp, hq, 1);
					BuildingLevelUpWindow w = player.awaitWindow(BuildingLevelUpWindow.class);
					assertShows("the costs", w.getContentView(), "5,000", "8,000", "2,000", "3,000");
					assertEquals("an affordable cost is white", 0xffffffff, nameColour(w.getContentView(), "2,000"));
					assertFalse("nothing lacks", Player.texts(w.getContentView()).contains("条件不足"));
					assertEquals("the HQ stays idle while the window is open (17007)", 0, hq.state.stateCode);
					tap(w.getBuildButton());
					Player.pumpUntil(5000, () -> hq.state.stateCode == 1);
					assertEquals("the upgrade runs", 1, hq.state.stateCode);
					assertTrue("its countdown runs", hq.state.remainingTime > 500000);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 升级 on the 民居: its iron cost is above stock, red, and 建造 is held back
					player.menuItem(camp, Player.byId(camp, 2), 1);
					BuildingLevelUpWindow w = player.awaitWindow(BuildingLevelUpWindow.class);
					assertEquals("a cost above stock is red", w.getContentView().getResources().getColor(R.color.red),
							nameColour(w.getContentView(), "9,000"));
					assertEquals("an affordable cost is white", 0xffffffff, nameColour(w.getContentView(), "5,000"));
					assertFalse("建造 is held back", w.getBuildButton().isEnabled());
					assertFalse("快速建造 is held back", w.getFastBuildButton().isEnabled());
					assertShows("the lack", w.getContentView(), "条件不足");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 升级 on the 交易所: the 司令部 below its Lv.8 is red and 建造 is held back; the 民居 above its Lv.3 is white
					player.menuItem(camp, Player.byId(camp, 8), 1);
					BuildingLevelUpWindow w = player.awaitWindow(BuildingLevelUpWindow.class);
					assertEquals("the 司令部 below its level is red", w.getContentView().getResources().getColor(R.color.red),
							nameColour(w.getContentView(), "Lv.6"));
					assertEquals("the 民居 above its level is white", 0xffffffff, nameColour(w.getContentView(), "Lv.5"));
					assertShows("the lack", w.getContentView(), "条件不足");
					assertFalse("建造 is held back", w.getBuildButton().isEnabled());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 拆除 on the 战车工厂: the demolish window, then its countdown (17005)
					Building store = Player.byId(camp, 6);
					player.menuItem(camp, store, 2);
					BuildingDemolishWindow w = player.awaitWindow(BuildingDemolishWindow.class);
					assertShows("the refunds", w.getContentView(), "2500", "4000");
					tap(w.getContentView().getRootView().findViewById(R.id.building_del_button));
					Player.pumpUntil(5000, () -> store.state.stateCode == 2);
					assertEquals("the demolition runs", 2, store.state.stateCode);
					assertTrue("its countdown runs", store.state.remainingTime > 200000);
					// under five minutes, 加速's free speed-up (17013) ends it and closes its window
					player.menuItem(camp, store, 1);
					final BuildingSpeedUpWindow s = player.awaitWindow(BuildingSpeedUpWindow.class);
					Player.pumpUntil(3000, () -> store.state.remainingTime <= 300000);
					tap(s.getHelpButton());
					Player.pumpUntil(5000, () -> player.activity.windowManager.getCurrentWindow() != s);
					assertFalse("the speed-up window closes", player.activity.windowManager.getCurrentWindow() == s);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 加速 on the upgrading 科研中心: the speed-up window lists the items (8007); one
					// shortens the countdown (17010, then 17007 tells the new time)
					Building barracks = Player.byId(camp, 7);
					player.menuItem(camp, barracks, 1);
					BuildingSpeedUpWindow w = player.awaitWindow(BuildingSpeedUpWindow.class);
					assertShows("the items", w.getContentView(), "建筑加速5分钟", "建筑加速1小时");
					long before = barracks.state.remainingTime;
					assertTrue("the countdown is still long", before > 250000);
					tap(w.getButton(0));
					Player.pumpUntil(5000, () -> barracks.state.remainingTime <= 240000);
					assertTrue("the countdown is shorter, " + barracks.state.remainingTime,
							barracks.state.remainingTime <= 240000 && barracks.state.remainingTime > 200000);
					assertEquals("the upgrade still runs", 1, barracks.state.stateCode);
					player.closeAll();
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 取消 on the upgrading HQ asks to cancel the upgrade; yes cancels it (17004)
					Building hq = Player.byId(camp, 1);
					player.menuItem(camp, hq, 2);
					BaseAlert alert = (BaseAlert) AlertManager.getCurrent();
					assertNotNull("the cancel confirm is shown", alert);
					TextView message = (TextView) alert.contentView.findViewById(R.id.infoalert_text);
					assertEquals("确定要取消司令部的升级吗？（6级 → 7级）", message.getText().toString());
					tap(alert.getPrimaryButtonView().findViewById(R.id.alert_button));
					Player.pumpUntil(5000, () -> hq.state.stateCode == 0);
					assertEquals("the upgrade is cancelled", 0, hq.state.stateCode);
					assertEquals("the level stays", 6, hq.state.level);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the research row of the countdown list: its window counts the 30 minutes of
					// 4001 down in hours, lists the research items (8007) and one shortens it (4005)
					View list = GameActivity.instance.findViewById(R.id.city_building_listview);
					View row = containing(list, "步兵训练");
					assertNotNull("the research row is listed; on screen:" + Player.texts(list), row);
					while (row.findViewById(R.id.item_button) == null) {
						row = (View) row.getParent();
					}
					tap(row.findViewById(R.id.item_button));
					TechProgressWindow w = player.awaitWindow(TechProgressWindow.class);
					assertShows("the research items", w.getContentView(), "科研加速5分钟", "科研加速1小时");
					TextView time = (TextView) w.getContentView().getRootView().findViewById(R.id.item_finishtime);
					Player.pump(2500);
					assertTrue("the countdown reads in hours, " + time.getText(), time.getText().toString().startsWith("00:29:"));
					tap(w.getButton(0));
					Player.pump(2500);
					assertTrue("the countdown is shorter, " + time.getText(), time.getText().toString().startsWith("00:24:"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 进入 the 科研中心: 科学研究 → 装甲技术 (4007) → 研究 sends 4002 and goes back to the menu
					player.menuItem(camp, Player.byId(camp, 7), 0);
					TabHostWindow menu = player.awaitWindow(TechMenuWindow.class);
					tapText(menu.getContentView(), "科学研究");
					tapText(Player.tab(menu), "装甲技术");
					TechCreateWindow w = player.awaitWindow(TechCreateWindow.class);
					assertShows("the study time", w.getContentView(), "00:30:00");
					// the required tech by its name, and each of the four costs in sight in the pane
					View conditions = w.getContentView().findViewById(R.id.panel_conditons_layout);
					assertShows("the conditions", conditions, "步兵训练", "粮食", "钢铁", "石油", "稀矿");
					for (String cost : new String[] { "粮食", "钢铁", "石油", "稀矿" }) {
						assertTrue(cost + " is in sight", Player.find(conditions, cost).getGlobalVisibleRect(new Rect()));
					}
					View study = w.getContentView().getRootView().findViewById(R.id.scientific_study_button);
					assertTrue("研究 is offered", study.isEnabled());
					tap(study);
					player.awaitWindow(TechMenuWindow.class);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// an empty lot's build list (17009): four types with their costs and times, and
					// the 仓库, locked behind the 司令部's level 8, says so; 建造 on the 民居 raises
					// it on the lot (17003) with its countdown row
					final Building lot = camp.findBuilding(0, 0);
					camp.focusOn(lot);
					for (int i = 0; i < 5; i++) {
						camp.draw(new TextCanvas(), new Paint());
						lot.getDrawX();
					}
					player.tapScene(lot.drawX + lot.drawWidth / 2, lot.drawY + lot.drawHeight / 2);
					final MilitaryBuildingWindow list = player.awaitWindow(MilitaryBuildingWindow.class);
					Player.pumpUntil(3000, () -> list.findVisibleView(12) != null);
					assertShows("the build list", list.getContentView(), "民居", "农场", "油井", "稀土矿", "仓库",
							"00:10:00", "1000", "800", "司令部", "Lv.8");
					player.screenshot("target/build-list.png");
					assertShows("the stock", GameActivity.instance.findViewById(R.id.city_res_display), "98,000", "76,000");
					tap(list.findVisibleView(12));
					assertShows("the locked tip", MainUi.getInstance().animToast, "该建筑尚未解锁");
					tap(list.findVisibleView(2));
					BaseAlert confirm = (BaseAlert) AlertManager.getCurrent();
					assertNotNull("the confirm is shown", confirm);
					assertShows("the confirm", confirm.contentView, "确定要建造民居吗？");
					tap(confirm.getPrimaryButtonView().findViewById(R.id.alert_button));
					Player.pumpUntil(5000, () -> lot.state.type == 2);
					assertEquals("the 民居 stands on the lot", 2, lot.state.type);
					assertEquals("it is being built", 1, lot.state.stateCode);
					assertNotNull("its countdown row", CityCountdownManager.getInstance().findItem(0, 2, 0));
					assertShows("the countdown row", GameActivity.instance.findViewById(R.id.city_building_listview), "民居 Lv.1");
					// the bar drops by the row's costs (1000, 800, 500)
					assertShows("the stock less the costs", GameActivity.instance.findViewById(R.id.city_res_display), "97,200", "75,500");
					camp.draw(new TextCanvas(), new Paint());
					player.screenshot("target/build-started.png");
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	private void assertMenuOpens(CityMap map, Building building) {
		player.openMenu(map, building);
		map.clearSelection();
	}

	/** A frame of the scene that keeps the texts it draws in full. */
	private static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();

		TextCanvas() {
			super(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			if (paint.getAlpha() == 255) {
				texts.add(text);
			}
			super.drawText(text, x, y, paint);
		}
	}

	/** The colour of the condition name in the row that shows the info text. */
	private static int nameColour(View root, String info) {
		View found = Player.find(root, info);
		assertNotNull(info + " is shown", found);
		View row = (View) found.getParent();
		return ((TextView) row.findViewById(R.id.item_conditions_name)).getCurrentTextColor();
	}

	/** The visible TextView under the view whose text holds the part. */
	private static View containing(View view, String part) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = containing(((ViewGroup) view).getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void job(Callable<Object> step) {
		jobs.checkSucceeds(step);
		player.closeAll();
	}
}
