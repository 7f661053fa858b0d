package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import com.belleria.war2victory.game.building.BuildingTable;
import com.belleria.war2victory.game.building.LegionBuildingScene;
import com.belleria.war2victory.game.ui.capitalmove.CapMoveDetailWindow;
import com.belleria.war2victory.game.ui.capitalmove.CapMoveWindow;
import com.belleria.war2victory.game.ui.capitalmove.OfficerListWindow;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.chat.ChatWindow;
import com.belleria.war2victory.game.ui.citymove.MoveCityTabsWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelListWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.legion.army.LegionArmyWindow;
import com.belleria.war2victory.game.ui.legion.management.DonationWindow;
import com.belleria.war2victory.game.ui.legion.management.LegionStorageDetailWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.map.CreepTileWindow;
import com.belleria.war2victory.game.ui.map.MapTileInfoWindow3;
import com.belleria.war2victory.game.ui.stratagem.StratagemTabWindow;
import com.belleria.war2victory.game.ui.stratagem.StratagemWindow;
import com.belleria.war2victory.game.ui.union.AllianceDefenceWindow;
import com.belleria.war2victory.game.ui.union.AllianceIntelligenceWindow;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ScreenSize;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Battle reports (and a shared one's chat line), stratagems, moving the city by area and the legion
 * capital, each from the main screen through the program's own path, the stand-in servers answering
 * from a copy of replies.txt; one launch serves all steps.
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
		// a creep east of the city on the world map, an officer free (state 0) to carry out a
		// stratagem; in an army group (a leader, the group, one member), so the alliance offers its
		// capital; report 1002 is of type 12, which names no departure
		player = Player.start(Player.replies("capital",
				"l:1002 l:1002 b:0 b:1 b:0 i:1 s:\"1\" i:1 i:1 i:1 s:\"3\" i:1 i:1 l:600000 ",
				"l:1002 l:1002 b:12 b:1 b:0 i:1 s:\"1\" i:1 i:1 i:1 s:\"3\" i:1 i:1 l:600000 ",
				"l:1002 l:1002 b:0 b:1 b:0 i:1 s:\"1\" i:1 i:1 i:1 s:\"3\" i:1 i:1 l:1797243000000 ",
				"l:1002 l:1002 b:12 b:1 b:0 i:1 s:\"1\" i:1 i:1 i:1 s:\"3\" i:1 i:1 l:1797243000000 ",
				"i:2   # tiles", "i:3   # tiles\nb:4 i:121 i:88 i:0 b:0 s:\"\" l:1000 i:100 i:100 b:0 b:0 i:100",
				"l:1001 s:\"李铁山\" i:12 b:3 b:0 i:1 b:1", "l:1001 s:\"李铁山\" i:12 b:3 b:0 i:1 b:0",
				"[game 15002] 1   # MapDataHolder", "[game 15002 i:121 i:88] 1\nb:4 i:121 i:88 i:1 b:0 i:8 b:1 s:野狼帮 s:\"\" i:5 s:\"\" i:1 i:0 b:0 l:0 i:121 i:88 i:0\n\n"
						+ "[game 15002] 1   # MapDataHolder",
				"b:0   # joinState\nb:0   # status\nl:0   # time\nl:0   # leaderId\ni:0   # count\ni:0   # extraCount\ni:0   # groups\ni:0   # applies\ni:0   # members",
				"b:0   # joinState\nb:0   # status\nl:0   # time\nl:1   # leaderId\ni:0   # count\ni:0   # extraCount\ni:1   # groups\n"
						+ "i:1 l:1 i:1 s:钢铁雄狮 s:铁血指挥官 s:铁血指挥官 i:1 i:30 i:1 l:98000 i:98000 b:0 b:0 b:1 i:3 b:0 b:0 b:0 b:0 l:0 l:0 l:0 b:0 b:0 b:0\n"
						+ "i:0   # applies\ni:1   # members\nl:1   # member",
				// the officer of the defence may be removed, and the server refuses it
				"b:0   # firePermission", "b:1   # firePermission",
				"[game 14036] 1   # DefenceFireRequest", "[game 14036] 0   # DefenceFireRequest",
				// a challenge whose time has run out
				"s:\"冰原狼\" s:\"1\" l:1001 l:600000", "s:\"冰原狼\" s:\"1\" l:1001 l:0"));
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
					// the challenge tab reloads its page for the run-out challenge while open, not once closed
					player.closeAll();
					final int sent = player.servers.received.size();
					Player.pump(2500);
					synchronized (player.servers.received) {
						assertFalse("the closed window asks for no challenges",
								player.servers.received.subList(sent, player.servers.received.size()).contains("game 18005"));
					}
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 分享 on a report (1008) fills the chat; 发送 (6012, the share's link) brings the
					// player's line back with that link, whose 查看 asks 1009 and opens the report (20011)
					tapText(tab(player.toolbar(AlertIcon.class, IntelligenceWindow.class)), "冰原狼");
					IntelligenceDetailWindow shared = player.awaitWindow(IntelligenceDetailWindow.class);
					tapText(shared.getBottomView(), "分享");
					ChatWindow chat = player.awaitWindow(ChatWindow.class);
					tap(chat.getContentView().findViewById(R.id.chat_send_button));
					final ListView lines = ((PullToRefreshListView) chat.getContentView().findViewById(R.id.chat_massage_list))
							.getRefreshableView();
					Player.pumpUntil(5000, () -> find(lines, "分享了一份战报") != null);
					View line = find(lines, "分享了一份战报");
					assertNotNull("the shared report's line is in the chat", line);
					while (line.findViewById(R.id.self_message_view_word) == null) {
						line = (View) line.getParent();
					}
					TextView word = (TextView) line.findViewById(R.id.self_message_view_word);
					assertEquals("the line's word", "查看", word.getText().toString());
					player.touch(word);
					assertTrue("the shared report opens", report().contains("守军三千"));
					assertNotSame("in a window of its own", shared, player.activity.windowManager.getCurrentWindow());
					assertTrue("the link is asked for", player.servers.received.contains("game 1009"));
					assertFalse("no army group is joined", player.servers.received.contains("game 5004"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// city info → move the city: 15013 lists the areas; 西欧 (area 1) → 迁城 → 确定
					tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
					TabHostWindow info = player.awaitWindow(CityInfoWindow.class);
					tap(info.getContentView().findViewById(R.id.btn_move_city));
					TabHostWindow move = player.awaitWindow(MoveCityTabsWindow.class);
					View area = find(move.getContentView(), "西欧");
					while (area.findViewById(R.id.radio_btn) == null) {
						area = (View) area.getParent();
					}
					tap(area.findViewById(R.id.radio_btn));
					tapText(move.getCurrentWindow().getBottomView(), "迁城");
					tapText(player.activity.getWindow().getDecorView(), "确定");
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
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the world map: 15001 puts a creep east of the city (121, 88)
					tap(MainUi.getInstance().changeSceneView.getButton(2).findViewById(R.id.scene_change_button_click_view));
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.activity.gameView().getScene() instanceof MapView;
						}
					});
					Player.pump(2000);
					assertNull("the world map hides 军团战", find(player.activity.getWindow().getDecorView(), "军团战"));
					assertFalse("and its button", GameActivity.instance.findViewById(R.id.union_war_button).isShown());
					// a tap on the creep, the tile east of the centred city: 15002 says a creep, 15017
					// its rewards, then its window
					player.tapScene(ScreenSize.width / 2 + 110, ScreenSize.height / 2 + 50);
					player.awaitWindow(CreepTileWindow.class);
					// its stratagem button: 23001 lists the stratagems
					tapText(player.activity.getWindow().getDecorView(), "计谋");
					StratagemWindow stratagems = player.awaitWindow(StratagemWindow.class);
					assertShows("the stratagems", stratagems.getContentView(), "扰敌之计", "坚壁清野");
					// an officer to carry it out: 11027 lists them
					tap(stratagems.getContentView().findViewById(R.id.officer_image));
					tapText(tab(player.awaitWindow(StratagemTabWindow.class)), "李铁山");
					player.activity.windowManager.close();
					assertShows("the officer chosen", stratagems.getContentView(), "李铁山");
					// 使用 on the first: confirm, then 23004 and 23001; the window closes and 23004's
					// message follows
					View use = find(stratagems.getContentView(), "扰敌之计");
					while (use.findViewById(R.id.btn_use_stratagem) == null) {
						use = (View) use.getParent();
					}
					tap(use.findViewById(R.id.btn_use_stratagem));
					tapText(player.activity.getWindow().getDecorView(), "确定");
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return Player.texts(player.activity.getWindow().getDecorView()).contains("计策生效，野狼帮士气大降！");
						}
					});
					assertShows("the stratagem's outcome", player.activity.getWindow().getDecorView(), "计策生效，野狼帮士气大降！");
					assertFalse("the stratagem window is closed", player.activity.windowManager.getCurrentWindow() instanceof StratagemWindow);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the enemy city two tiles east (122, 88): its 战报 (20006 for the tile) offers 编辑
					// alone; 编辑 brings the tick boxes' 全部, 删除 and 完成
					player.tapScene(ScreenSize.width / 2 + 220, ScreenSize.height / 2 + 100);
					MapTileInfoWindow3 tile = player.awaitWindow(MapTileInfoWindow3.class);
					player.touch(find(tile.getContentView(), "战报"));
					IntelListWindow reports = player.awaitWindow(IntelListWindow.class);
					assertShows("the tile's reports", reports.getContentView(), "冰原狼", "雷霆", "北风");
					// 雷霆's report (type 12) shows its title and time, not 赤焰 whence it came
					assertFalse("a type 12 report shows no departure", Player.texts(reports.getContentView()).contains("\n赤焰\n"));
					assertNull("全部 waits for 编辑", find(reports.getBottomView(), "全部"));
					player.touch(find(reports.getBottomView(), "编辑"));
					assertShows("the edit mode", reports.getBottomView(), "全部", "删除", "完成");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the alliance's 都城 button: 14008, 14010, then 14011 and 14013 build the capital
					player.toolbar(AllianceIcon.class, HomeTabWindow.class);
					tapText(player.activity.getWindow().getDecorView(), "都城");
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.activity.gameView().getScene() instanceof LegionBuildingScene;
						}
					});
					assertTrue("the capital scene shows", player.activity.gameView().getScene() instanceof LegionBuildingScene);
					// its buildings: the legion army (14025), intelligence (5014), defence (14034)
					tapBuilding(1);
					assertShows("the legion's armies", player.awaitWindow(LegionArmyWindow.class).getContentView(),
							"钢铁第一装甲师", "钢铁近卫步兵团");
					player.closeAll();
					tapBuilding(3);
					assertShows("the legion's intelligence", player.awaitWindow(AllianceIntelligenceWindow.class)
							.getContentView(), "行军中");
					player.closeAll();
					tapBuilding(8);
					AllianceDefenceWindow defence = player.awaitWindow(AllianceDefenceWindow.class);
					assertShows("the defence", defence.getContentView(),
							"防御站-正常", "请尽快派兵增援北方要塞。", "北风");
					// 拔除 the officer: the server refuses it (14036 state 0), and the loading clears
					player.touch(defence.getContentView().findViewById(R.id.alliance_defence_content_button_fire));
					Player.pumpUntil(5000, () -> player.servers.received.contains("game 14036") && !player.activity.isLoading());
					assertTrue("the removal goes out", player.servers.received.contains("game 14036"));
					assertFalse("a refused removal clears the loading", player.activity.isLoading());
					player.closeAll();
					// the storage (14021) donates to the officers of 14022
					tapBuilding(7);
					tapText(player.awaitWindow(LegionStorageDetailWindow.class).getContentView(), "军团捐献");
					assertShows("the officers to donate to", player.awaitWindow(DonationWindow.class).getContentView(),
							"沙漠之狐");
					player.closeAll();
					// capital move: 20008 three times, then its window; 部队 lists the units (20010)
					tapBuilding(4);
					final CapMoveWindow move = player.awaitWindow(CapMoveWindow.class);
					// 警报: the army's remaining time counts down from the 300000 ms of 20008's tab 1
					tapText(move.getContentView(), "警报");
					final Pattern clock = Pattern.compile("\n(\\d\\d):(\\d\\d):(\\d\\d)\n");
					Player.pumpUntil(5000, () -> clock.matcher(Player.texts(tab(move))).find());
					Matcher time = clock.matcher(Player.texts(tab(move)));
					assertTrue("the army's remaining time shows: " + Player.texts(tab(move)), time.find());
					int left = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60 + Integer.parseInt(time.group(3));
					assertTrue("no more than the 5 minutes left: " + left, left > 240 && left <= 300);
					tapText(move.getContentView(), "将领");
					tapText(player.activity.getWindow().getDecorView(), "部队");
					View units = player.awaitWindow(OfficerListWindow.class).getContentView();
					// the unit's move (type 3) the code gives no detail: its 详情 is hidden
					assertShows("the units", units, "详情");
					assertEquals("one row offers its detail", 1, Player.texts(units).split("\n详情\n", -1).length - 1);
					tapText(units, "详情");
					// 20009 for that move: its detail
					assertShows("the move's detail", player.awaitWindow(CapMoveDetailWindow.class).getContentView(),
							"迁城部队", "粮食1");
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

	/** Taps the capital building of that type where the scene draws it (the scene is not scaled here). */
	private void tapBuilding(int type) throws Exception {
		// the scene places its buildings as it draws them
		player.activity.gameView().getScene().draw(new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height,
				Bitmap.Config.ARGB_8888)), new Paint());
		Point at = BuildingTable.getPosition(type);
		player.tapScene(at.x + 48, at.y + 40);
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
