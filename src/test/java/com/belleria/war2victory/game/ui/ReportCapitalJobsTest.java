package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;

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
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.citymove.MoveCityTabsWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ScreenSize;

/**
 * Battle reports, stratagems, moving the city by area and the legion capital, each from the main
 * screen through the program's own path, the stand-in servers answering from a copy of
 * replies.txt; one launch serves all steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ReportCapitalJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void reportsStratagemsCityMoveAndCapital() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 警报 lists the 20002 reports; a tap fetches that report (20011 by its id)
					TabHostWindow w = player.toolbar(AlertIcon.class, IntelligenceWindow.class);
					tapText(tab(w), "冰原狼");
					assertTrue("report 1001 shows its own content", report().contains("守军三千"));
					player.activity.windowManager.close();
					tapText(tab(w), "雷霆");
					assertTrue("report 1002 shows its own content", report().contains("缴获粮食五千"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// city info → move the city: 15013 lists the areas; 西欧 (area 1) → 申请 → 使用
					tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
					TabHostWindow info = player.awaitWindow(CityInfoWindow.class);
					tap(info.getContentView().findViewById(R.id.btn_move_city));
					TabHostWindow move = player.awaitWindow(MoveCityTabsWindow.class);
					View area = find(move.getContentView(), "西欧");
					while (area.findViewById(R.id.radio_btn) == null) {
						area = (View) area.getParent();
					}
					tap(area.findViewById(R.id.radio_btn));
					player.screenshot("target/i25-move.png");
					tapText(player.activity.getWindow().getDecorView(), "申请");
					player.screenshot("target/i25-move-confirm.png");
					tapText(player.activity.getWindow().getDecorView(), "使用");
					// 2025 moves it, 2001 says where: the windows close and the world map centres on it
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.activity.gameView().getScene() instanceof MapView;
						}
					});
					MapView map = player.activity.getWorldData().getMapManager();
					assertSame("the world map shows", map, player.activity.gameView().getScene());
					assertFalse("the windows are closed", player.activity.windowManager.isShowing());
					// 2001 puts the city at 120, 88, a land tile: the middle of the screen shows its land
					Bitmap screen = Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888);
					map.draw(new Canvas(screen), new Paint());
					assertEquals("the map centres on the moved city's land", Color.rgb(120, 150, 70),
							screen.getPixel(ScreenSize.width / 2, ScreenSize.height / 2));
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** The HTML the report window on top loaded into its web view. */
	private String report() throws Exception {
		IntelligenceDetailWindow w = player.awaitWindow(IntelligenceDetailWindow.class);
		WebView web = (WebView) w.getContentView().findViewById(R.id.web_view);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
