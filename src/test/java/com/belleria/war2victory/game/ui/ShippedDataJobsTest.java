/*
 * Runs one Robolectric launch on the shipped replies (Player.REPLIES) and drives each job as a
 * Callable through job(). job() hands the step to the ErrorCollector, so a failing job is recorded
 * while the later ones still run, and then closes every window so the next job starts from the
 * main screen. The three city-building jobs share one CityMap, read once after the earlier jobs,
 * and each finds its building with byType. The helpers row, awaitSent, confirm, seekBar and
 * assertTitleReads work on the shared player and its log of received requests. The account
 * properties are set before the launch and cleared after player.stop() in the finally block.
 */
package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.pumpUntil;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.belleria.war2victory.game.ui.account.AccountChangeWindow;
import com.belleria.war2victory.game.ui.account.SettingWindow;
import com.belleria.war2victory.game.ui.activities.ActivityCenterWindow;
import com.belleria.war2victory.game.ui.activities.OldPlayerReturnWindow;
import com.belleria.war2victory.game.ui.activities.diamond.DiamondActivityWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.DeserterMainWindow;
import com.belleria.war2victory.game.ui.army.DeserterRecallWindow;
import com.belleria.war2victory.game.ui.blacklist.BlacklistWindow;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.formation.AddLieutenantWindow;
import com.belleria.war2victory.game.ui.formation.OfficerSelectWindow;
import com.belleria.war2victory.game.ui.formation.OfficerWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.AccountIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.officer2.OfficerInfoWindow;
import com.belleria.war2victory.game.ui.officer2.OfficerListWindow;
import com.belleria.war2victory.game.ui.treasure.BaptizeWindow;
import com.belleria.war2victory.game.ui.treasure.DecomposeWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureItemWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.game.ui.union.ArmyGroupRankWindow;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.RewardWindow;

/**
 * The jobs that the shipped replies.txt must reach from the start, one launch: a player in no army
 * group joins one, the diamond activity takes a claim, a medal opens with the medal actions, a
 * blacklisted player ticked by the row's box is taken off, and the officer academy, the officers' hall and the deserter camp of the city recruit, form a formation,
 * recall deserters and cure the wounded; with the account SDK's path on, the quick sign-in's bound
 * account switches account unwarned.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShippedDataJobsTest {

	/**
	 * Each job's failure is collected here and all of them are reported together when the test
	 * method ends.
	 */
	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	/**
	 * Assigned once by Player.start and then shared by every job and by awaitSent; it is stopped
	 * in the finally block.
	 */
	private Player player;

	@Test
	public void shippedDataReachesTheJobs() throws Exception {
		// the account SDK's path is on, so the shipped quick sign-in's bound account can switch
		System.setProperty("sdk.enabled", "true");
		// System properties are JVM-wide, so all three are set before Player.start and removed
		// again in the finally block.
		System.setProperty("sdk.login", "true");
		System.setProperty("account.enabled", "true");
		player = Player.start(Player.REPLIES);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// in no army group (-1): 沙漠之狐 takes applications, 钢铁雄狮 (joinMode 1) anyone
					TabHostWindow w = player.toolbar(AllianceIcon.class, HomeTabWindow.class);
					tapText(w.getContentView(), "军团信息");
					assertSame("the army group list", ArmyGroupRankWindow.class, w.getCurrentWindow().getClass());
					assertShows("the army groups", tab(w), "沙漠之狐", "钢铁雄狮");
					// Both buttons are looked up before any tap, each inside the row that shows
					// its group's name.
					View apply = row(tab(w), "沙漠之狐", R.id.union_apply_btn);
					View join = row(tab(w), "钢铁雄狮", R.id.union_join_btn);
					assertTrue("申请 is offered", apply.isShown());
					// isShown is false when the view or any of its ancestors is hidden, so this
					// confirms the apply-only group's row offers no join button.
					assertFalse("no 加入 where the group asks to apply", row(tab(w), "沙漠之狐", R.id.union_join_btn).isShown());
					assertTrue("加入 is offered", join.isShown());
					player.screenshot("target/shipped-join.png");
					tap(apply);
					// awaitSent waits up to 5 s for the request to reach the log and for the
					// loading state to clear, so the next tap starts from a settled screen.
					awaitSent("game 5025");
					tap(join);
					awaitSent("game 5004");
					// The toast is read only after 5004 has gone out and the loading has ended.
					assertShows("the join", MainUi.getInstance().animToast, "操作成功");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the diamond activity (22001 id 3, subType -23): its page (22002), its rows (22007), a claim (22008)
					tap(GameActivity.instance.findViewById(R.id.icon_activities));
					TabHostWindow w = player.awaitWindow(ActivityCenterWindow.class);
					tapText(w.getContentView(), "钻石活动");
					assertSame("the diamond tab", DiamondActivityWindow.class, w.getCurrentWindow().getClass());
					assertShows("the diamond rows", tab(w), "活动期间累计充值钻石，即可领取对应奖励。", "战报", "联盟邀请");
					// each tab's title reads whole: its badge (the tab image of 22001) stands clear of the words
					for (String title : new String[] { "战报", "联盟邀请", "钻石活动", "老友回归" }) {
						assertTitleReads(w.getContentView(), title);
					}
					player.screenshot("target/shipped-diamond.png");
					tapText(tab(w), "领取");
					// The claim is complete once the current alert is a RewardWindow and the
					// loading has cleared; the assertion afterwards reports a timeout.
					pumpUntil(5000, () -> AlertManager.getCurrent() instanceof RewardWindow && !player.activity.isLoading());
					assertTrue("the reward is shown", AlertManager.getCurrent() instanceof RewardWindow);
					player.screenshot("target/shipped-diamond-reward.png");
					// The reward alert is hidden so that the next tap lands on the activity
					// window's tabs.
					AlertManager.hide();
					// 老友回归 (subType -33, its page 22023): a return code is submitted (22025), and the button says so
					tapText(w.getContentView(), "老友回归");
					assertSame("the return tab", OldPlayerReturnWindow.class, w.getCurrentWindow().getClass());
					TextView submit = (TextView) tab(w).findViewById(R.id.confirm);
					assertShows("the return code's button", submit, "提交");
					((EditText) tab(w).findViewById(R.id.show_return_code_edit_text)).setText("OLD123");
					tap(submit);
					awaitSent("game 22025");
					// A disabled button shows that the reply has been handled, and only then is
					// its new text checked.
					pumpUntil(5000, () -> !submit.isEnabled());
					assertShows("the submitted code", submit, "已提交");
					player.screenshot("target/shipped-return.png");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// a medal (kind 9) opens with decompose (12009), baptize (12010) and upgrade (12007, 12008)
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					tapText(w.getContentView(), "勋章");
					// The medal tab fills its list after a reply arrives, so the test waits for
					// the row before tapping it.
					pumpUntil(5000, () -> find(tab(w), "铁十字勋章") != null);
					tapText(tab(w), "铁十字勋章");
					TreasureItemWindow medal = player.awaitWindow(TreasureItemWindow.class);
					assertShows("the medal actions", medal.getBottomView(), "分解", "洗炼", "升级");
					assertNull("a medal offers no 使用, which it has no use for", find(medal.getBottomView(), "使用"));
					player.screenshot("target/shipped-medal.png");
					tapText(medal.getBottomView(), "分解");
					player.awaitWindow(DecomposeWindow.class);
					player.screenshot("target/shipped-decompose.png");
					// Closing the decompose window leaves the item window on top, and it is
					// awaited again before the next action.
					player.activity.windowManager.close();
					tapText(player.awaitWindow(TreasureItemWindow.class).getBottomView(), "洗炼");
					player.awaitWindow(BaptizeWindow.class);
					player.screenshot("target/shipped-baptize.png");
					player.activity.windowManager.close();
					tapText(player.awaitWindow(TreasureItemWindow.class).getBottomView(), "升级");
					// The upgrade first shows a confirmation alert; confirm() taps its primary
					// button, and only then does 12008 go out.
					pumpUntil(5000, () -> AlertManager.getCurrent() instanceof BaseAlert);
					player.screenshot("target/shipped-upgrade.png");
					confirm();
					awaitSent("game 12008");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 设置 → 黑名单 → 编辑: a finger on the row's 选择 box selects it, 删除 takes it off (1022)
					SettingWindow settings = player.toolbar(AccountIcon.class, SettingWindow.class);
					tap(settings.getContentView().findViewById(R.id.btn_blacklist));
					BlacklistWindow list = player.awaitWindow(BlacklistWindow.class);
					assertShows("the blacklist", list.getContentView(), "捣乱分子");
					tapText(list.getBottomView(), "编辑");
					// The row's select box is looked up after 编辑, and it must be ticked before the
					// delete button is tapped.
					CheckBox box = (CheckBox) row(list.getContentView(), "捣乱分子", R.id.action_select);
					player.touch(box);
					assertTrue("the row's box is ticked", box.isChecked());
					player.screenshot("target/shipped-blacklist.png");
					tap(list.getDeleteButton());
					confirm();
					awaitSent("game 1022");
					assertShows("the removal", MainUi.getInstance().animToast, "已移出黑名单");
					// The row disappears only after the reply has been handled, so the test waits
					// for it before asserting its absence.
					pumpUntil(5000, () -> find(list.getContentView(), "捣乱分子") == null);
					assertNull("the row is gone", find(list.getContentView(), "捣乱分子"));
					return null;
				}
			});
			// Read once, after the earlier jobs have run, and shared by the three building jobs
			// below.
			final CityMap camp = player.activity.getWorldData().getPageManager();
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 进入 the officer academy (type 9): its officers (11001), one recruited (11004)
					player.menuItem(camp, byType(camp, 9), 0);
					OfficerListWindow list = player.awaitWindow(OfficerListWindow.class);
					player.screenshot("target/shipped-academy.png");
					tapText(list.getContentView(), "李铁山");
					OfficerInfoWindow officer = player.awaitWindow(OfficerInfoWindow.class);
					player.screenshot("target/shipped-recruit.png");
					tap(officer.getRecruitButton());
					awaitSent("game 11004");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 进入 the officers' hall (type 10): a formation of the kind-1 officers, 赵长风 led and 王振华 (11038)
					player.menuItem(camp, byType(camp, 10), 0);
					TabHostWindow hall = player.awaitWindow(OfficerWindow.class);
					tapText(hall.getContentView(), "阵型");
					tap(hall.getCurrentWindow().getBottomView().findViewById(R.id.add_formation));
					AddLieutenantWindow formation = player.awaitWindow(AddLieutenantWindow.class);
					tap(formation.getContentView().findViewById(R.id.main_icon));
					tapText(tab(player.awaitWindow(OfficerSelectWindow.class)), "赵长风");
					// After each choice the formation window is back on top, so it is awaited
					// again before the next icon is tapped.
					tap(player.awaitWindow(AddLieutenantWindow.class).getContentView().findViewById(R.id.lieutanent1_icon));
					tapText(tab(player.awaitWindow(OfficerSelectWindow.class)), "王振华");
					assertShows("the formation", player.awaitWindow(AddLieutenantWindow.class).getContentView(), "赵长风", "王振华");
					player.screenshot("target/shipped-formation.png");
					// a lieutenant's 删除 takes his texts off with his face; he is chosen again for lieutenant 2
					tap(formation.getContentView().findViewById(R.id.lieutanent1_delete));
					// The name is wrapped in newlines, so only a text that is exactly that name
					// counts as a match, and a text that merely contains it does not.
					assertFalse("王振华 leaves with his 删除", texts(formation.getContentView()).contains("\n王振华\n"));
					tap(formation.getContentView().findViewById(R.id.lieutanent2_icon));
					tapText(tab(player.awaitWindow(OfficerSelectWindow.class)), "王振华");
					// Saving sends 11038 and brings the hall window back on top, which the test
					// awaits.
					tap(formation.getBottomView().findViewById(R.id.btn_save));
					awaitSent("game 11038");
					player.awaitWindow(OfficerWindow.class);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 进入 the deserter camp (type 13): a cure (3014), then a recall of deserters (3011, 3013)
					player.menuItem(camp, byType(camp, 13), 0);
					TabHostWindow camp13 = player.awaitWindow(DeserterMainWindow.class);
					// A progress of 1 selects one unit on the slider, so the cure has something to
					// act on.
					seekBar(tab(camp13), R.id.seek_bar_layout).setProgress(1);
					player.screenshot("target/shipped-cure.png");
					tapText(camp13.getCurrentWindow().getBottomView(), "治疗");
					confirm();
					awaitSent("game 3014");
					// Switching to the deserter tab replaces what tab(camp13) returns, so the
					// recall button is found in the new tab.
					tapText(camp13.getContentView(), "逃兵");
					tap(tab(camp13).findViewById(R.id.deserter_button));
					DeserterRecallWindow recall = player.awaitWindow(DeserterRecallWindow.class);
					seekBar(recall.getContentView(), R.id.army_seekbar_layout).setProgress(1);
					player.screenshot("target/shipped-recall.png");
					tap(recall.getBottomView().findViewById(R.id.army_gold_recall));
					confirm();
					awaitSent("game 3013");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the quick sign-in's account is bound (tempId false): switching warns of nothing
					SettingWindow settings = player.toolbar(AccountIcon.class, SettingWindow.class);
					tap(settings.getContentView().findViewById(R.id.btn_change_account));
					AccountChangeWindow change = player.awaitWindow(AccountChangeWindow.class);
					((EditText) change.getContentView().findViewById(R.id.binding_email)).setText("commander@example.com");
					((EditText) change.getContentView().findViewById(R.id.email_pwd)).setText("secret2");
					tap(change.getBottomView().findViewById(R.id.login_button));
					View root = player.activity.getWindow().getDecorView();
					// The warning is checked right after the login tap, before any waiting,
					// because a warning would show at that point.
					assertFalse("no not-bound warning", texts(root).contains("当前账号尚未绑定"));
					// This wait is the longest in the file, 40 s, since the switch runs through a
					// whole sign-in before the toast appears.
					pumpUntil(40000, () -> texts(MainUi.getInstance().animToast).contains("\n账号切换成功\n"));
					assertShows("the switch", MainUi.getInstance().animToast, "账号切换成功");
					player.screenshot("target/shipped-switch.png");
					return null;
				}
			});
		} finally {
			// The player is stopped first and the properties are cleared after it, so the launched
			// activity sees them for its whole run.
			player.stop();
			System.clearProperty("sdk.enabled");
			System.clearProperty("sdk.login");
			System.clearProperty("account.enabled");
		}
	}

	/**
	 * Returns the first building of the type in map.buildings. When none matches, it throws an
	 * AssertionError, which fails only the job that called it, because checkSucceeds collects it.
	 */
	private static Building byType(CityMap map, int type) {
		for (Building building : map.buildings) {
			if (building.state.type == type) {
				return building;
			}
		}
		throw new AssertionError("a building of type " + type + " stands in the city");
	}

	/** The view of the id in the list row that shows the text. */
	private static View row(View list, String text, int id) {
		// Starting from the view that shows the text, the loop climbs to the nearest ancestor that
		// contains the id. That ancestor is treated as the row, so the id has to appear once per
		// row.
		View view = find(list, text);
		assertNotNull(text + " is listed", view);
		while (view.findViewById(id) == null) {
			view = (View) view.getParent();
		}
		return view.findViewById(id);
	}

	/** The slider that the window put into the layout of the id. */
	private static GameSeekBar seekBar(View root, int layout) {
		// Each window puts its slider in as the first child of the given layout.
		return (GameSeekBar) ((ViewGroup) root.findViewById(layout)).getChildAt(0);
	}

	private static void confirm() {
		// The current alert is cast to BaseAlert and must not be null; the tap goes to its primary
		// button.
		BaseAlert alert = (BaseAlert) AlertManager.getCurrent();
		assertNotNull("a confirmation is shown", alert);
		tap(alert.getPrimaryButtonView().findViewById(R.id.alert_button));
	}

	private void awaitSent(final String request) throws InterruptedException {
		// If the wait times out, the assertion message lists every received request to help
		// diagnose the failure.
		pumpUntil(5000, () -> player.servers.received.contains(request) && !player.activity.isLoading());
		assertTrue(request + " goes out: " + player.servers.received, player.servers.received.contains(request));
	}

	/** The tab that shows the title shows its badge, and nothing else in the tab covers the title's words. */
	private static void assertTitleReads(View root, String title) throws InterruptedException {
		// The badge is taken to be the last child of the title's parent.
		final TextView words = (TextView) find(root, title);
		final ViewGroup tab = (ViewGroup) words.getParent();
		pumpUntil(5000, () -> tab.getChildAt(tab.getChildCount() - 1).isShown());
		assertTrue(title + "'s badge shows", tab.getChildAt(tab.getChildCount() - 1).isShown());
		Layout line = words.getLayout();
		// The rectangle covers only the first line's drawn glyphs, in the parent's coordinates.
		// For example, with left 10, padding 4, line left 2.0 and line right 40.3, it spans 16 to
		// 10+4+41=55.
		Rect drawn = new Rect(words.getLeft() + words.getTotalPaddingLeft() + (int) line.getLineLeft(0),
				words.getTop() + words.getTotalPaddingTop() + line.getLineTop(0),
				words.getLeft() + words.getTotalPaddingLeft() + (int) Math.ceil(line.getLineRight(0)),
				words.getTop() + words.getTotalPaddingTop() + line.getLineBottom(0));
		// Every other shown child of the tab is measured in the same parent coordinates.
		// Rect.intersects counts only a real overlap, so a child that just touches an edge passes.
		for (int i = 0; i < tab.getChildCount(); i++) {
			View other = tab.getChildAt(i);
			if (other != words && other.isShown()) {
				assertFalse(title + " is covered at " + drawn + " by " + other, Rect.intersects(drawn,
						new Rect(other.getLeft(), other.getTop(), other.getRight(), other.getBottom())));
			}
		}
	}

	/**
	 * After every step the window stack is closed, whether or not the step failed.
	 */
	private void job(Callable<Object> step) {
		jobs.checkSucceeds(step);
		player.closeAll();
	}
}
