package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertFalse;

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
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.ui.bourse.BourseBuyWindow2;
import com.belleria.war2victory.game.ui.bourse.BourseSellWindow;
import com.belleria.war2victory.game.ui.bourse.BourseWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * The titles a player reads: each building's window, entered from its menu in the camp, names that
 * building; each bourse tab names what its rows do (the window a row opens buys or sells); an
 * upgrade's countdown row names the level it builds; the report list's page bar offers no 确定/取消 before a page is asked for. One launch serves all steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TitlesTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void titlesSayWhatTheWindowsShow() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			final WorldMap camp = player.activity.getWorldData().getPageManager();
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 进入 on the HQ, the city-defence building, the research centre, the bourse and the barracks
					for (long id : new long[] { 1, 6, 7, 8, 9 }) {
						Building building = Player.byId(camp, id);
						player.menuItem(camp, building, 0);
						player.awaitWindow(GameWindow.class);
						assertShows(building.state.name + "'s window", decor(),
								building.state.name + "(Lv." + building.state.level + ")");
						player.closeAll();
					}
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the bourse's tabs: bought from others, sold to others, bought and sold for gold
					player.menuItem(camp, Player.byId(camp, 8), 0);
					TabHostWindow w = player.awaitWindow(BourseWindow.class);
					tapText(w.getContentView(), "交易所购买");
					// each offer's remaining time, 3600000 and 7200000 ms in 16006
					assertShows("the offers to buy", tab(w), "沙漠之狐", "冰原狼", "01:00:00", "02:00:00");
					tapText(w.getContentView(), "交易所出售");
					assertShows("the resources to sell", tab(w), "出售资源");
					tapText(tab(w), "粮食");
					assertShows("the sell window", player.awaitWindow(BourseSellWindow.class).getBottomView(), "出售");
					player.activity.windowManager.close();
					tapText(w.getContentView(), "购买列表");
					assertShows("the resources to buy", tab(w), "购买资源");
					tapText(tab(w), "粮食");
					assertShows("the buy window", player.awaitWindow(BourseBuyWindow2.class).getBottomView(), "购买");
					player.activity.windowManager.close();
					tapText(w.getContentView(), "出售列表");
					assertShows("the resources to sell", tab(w), "出售资源");
					tapText(tab(w), "粮食");
					assertShows("the sell window", player.awaitWindow(BourseBuyWindow2.class).getBottomView(), "出售");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the countdown list: the 科研中心 (Lv.4) upgrading is listed by the level it builds
					assertShows("the upgrade's row", player.activity.findViewById(R.id.city_building_listview), "科研中心 Lv.5");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 警报's report list: the page bar shows the page, its jump buttons wait for a tap on it
					TabHostWindow w = player.toolbar(AlertIcon.class, IntelligenceWindow.class);
					assertShows("the reports and the page bar", decor(), "冰原狼", "1", "/1");
					assertFalse("no 确定 before a page is asked for", Player.texts(decor()).contains("\n确定\n"));
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	private View decor() {
		return player.activity.getWindow().getDecorView();
	}

	private void job(Callable<Object> step) {
		jobs.checkSucceeds(step);
		player.closeAll();
	}
}
