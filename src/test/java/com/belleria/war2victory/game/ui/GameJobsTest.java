package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.widget.EditText;
import android.widget.TextView;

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
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.buff.ShopGroupWindow;
import com.belleria.war2victory.game.ui.cityinfo.CityFormDetailWindow;
import com.belleria.war2victory.game.ui.cityinfo.CityFormListWindow;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.cityinfo.OfficerListWindow;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.RankingIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ShopIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.TaskIcon;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.task.TaskListWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.game.ui.union.ArmyGroupRankWindow;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.calletia.zjqx.android.diamond.DiamondWindow;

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

	private Player player;

	@Test
	public void mainScreenJobsShowTheServersData() throws Exception {
		// the first diamond goods' gift ends an hour from now; a rank looked up is in the union rank (24009 kind 4)
		player = Player.start(Player.replies("game",
				"s:\"首充礼包\" i:1 i:1   # name, count, itemId\nl:600000",
				"s:\"首充礼包\" i:1 i:1   # name, count, itemId\nl:" + (System.currentTimeMillis() + 3600000),
				"[game 24009] 1   # ArmyDetailData\nb:0   # kind", "[game 24009] 1   # ArmyDetailData\nb:4   # kind",
				// the city form 沙漠之狐 is on sale at 80
				"b:0   # onSale\ni:1   # salePrice", "b:1   # onSale\ni:80   # salePrice"));
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 10005 names the task tabs, 10001 fills the first one
					TabHostWindow w = player.toolbar(TaskIcon.class, TaskListWindow.class);
					assertShows("the task tabs", w.getContentView(), "主线任务", "日常任务");
					assertShows("the main tasks", tab(w), "将司令部升到6级");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// one 9001 request a mail group: the inbox opens, the system tab reads group 1
					TabHostWindow w = player.toolbar(MailIcon.class, MailWindow.class);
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
					TabHostWindow w = player.awaitWindow(CityInfoWindow.class);
					tapText(w.getContentView(), "将领");
					assertSame("the officer tab is shown", OfficerListWindow.class, w.getCurrentWindow().getClass());
					assertShows("the officers", tab(w), "李铁山", "王振华");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the city icon's button lists the city forms (2006); a row's detail (2008) counts
					// its sale down, and a refresh (as on resume) shows it on sale at its sale price
					tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
					TabHostWindow w = player.awaitWindow(CityInfoWindow.class);
					tap(w.getContentView().findViewById(R.id.btn_city_icon_motify));
					tapText(player.awaitWindow(CityFormListWindow.class).getContentView(), "沙漠之狐");
					CityFormDetailWindow detail = player.awaitWindow(CityFormDetailWindow.class);
					Player.pump(1500);
					player.activity.windowManager.refreshCurrent();
					assertShows("the form on sale", detail.getContentView(), "出售中", "80");
					assertTrue("its sale counts down", Player.texts(detail.getContentView()).contains("\n00:09:5"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 5001 says no army group: the window offers the list of groups (5008)
					TabHostWindow w = player.toolbar(AllianceIcon.class, HomeTabWindow.class);
					tapText(w.getContentView(), "军团信息");
					assertSame("the army group list is shown", ArmyGroupRankWindow.class, w.getCurrentWindow().getClass());
					assertShows("the army groups", tab(w), "钢铁雄狮");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					TabHostWindow w = player.toolbar(RankingIcon.class, RankWindow.class);
					assertShows("the ranking", tab(w), "钢铁雄狮", "98000");
					// 按排名查找 on the 军团 tab: the rank the server places in the union rank (24009 kind 4) asks
					// for that list (24005), whose answer ends the loading
					tapText(w.getContentView(), "军团");
					tapText(w.getContentView().getRootView(), "按排名查找");
					BaseAlert alert = (BaseAlert) AlertManager.getCurrent();
					((EditText) alert.contentView.findViewById(R.id.rank_input)).setText("23");
					final int sent = player.servers.received.size();
					tap(alert.getPrimaryButtonView().findViewById(R.id.alert_button));
					Player.pumpUntil(5000, () -> player.servers.received.subList(sent, player.servers.received.size()).contains("game 24005"));
					assertTrue("the union rank is asked for", player.servers.received.subList(sent, player.servers.received.size()).contains("game 24005"));
					Player.pumpUntil(5000, () -> !player.activity.isLoading());
					assertFalse("the loading clears", player.activity.isLoading());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 7009 names the shop groups, 7004 fills the first
					TabHostWindow w = player.toolbar(ShopIcon.class, ShopGroupWindow.class);
					assertShows("the shop groups", w.getContentView(), "资源", "加速");
					assertShows("the shop items", tab(w), "粮食礼包", "加速卡");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the stockpile opens on its chest tab: the 8005 entries of list type 3
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					assertShows("the chests", tab(w), "黄金宝箱");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the pay button opens the diamond store (7); after a scroll its countdown still
					// falls a second a second
					tap(GameActivity.instance.findViewById(R.id.resbar_pay_button));
					DiamondWindow w = player.awaitWindow(DiamondWindow.class);
					assertShows("the diamond goods", w.getContentView(), "60钻石（赠送钻石）", "月卡（赠送钻石）");
					player.drag(w.getContentView(), -150);
					player.drag(w.getContentView(), 150);
					TextView time = (TextView) w.getContentView().findViewById(com.calletia.zjqx.android.baidu.R.id.pay_item_time);
					Player.assertFallsASecondASecond("the countdown", time);
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
