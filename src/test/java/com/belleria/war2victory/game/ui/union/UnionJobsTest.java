/*
 * Logs in once as the deputy of 钢铁雄狮 and runs four jobs in order: union management and invites,
 * the ranking search by name, three activities in the activity center, and the settings' server
 * switch. The replies supply two union states, the activity list, and 5028 answers that accept
 * only 冰原狼 and refuse every other name with -1. invite() resets the 5028 command's stateCode and
 * waits until a reply changes it, so each call returns that reply's code. Each job goes through
 * job(), which collects its failure and closes all windows before the next job.
 */
package com.belleria.war2victory.game.ui.union;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.pump;
import static com.belleria.war2victory.Player.pumpUntil;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.account.ServerListWindow;
import com.belleria.war2victory.game.ui.account.SettingWindow;
import com.belleria.war2victory.game.ui.activities.ActivityCenterWindow;
import com.belleria.war2victory.game.ui.activities.InvitationWindow;
import com.belleria.war2victory.game.ui.activities.TargetRankWindow;
import com.belleria.war2victory.game.ui.activities.diamond.DiamondActivityWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.AccountIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.RankingIcon;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.rank.armygroup.RankArmyGroupWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.RewardWindow;

/**
 * The player is the deputy (position 1) of 钢铁雄狮: union management and its invites, the ranking
 * search by name, the settings' server switch and three activities, on one login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class UnionJobsTest {

	/**
	 * Collects every job's failure so all four jobs run.
	 */
	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	/**
	 * Set by Player.start; the helpers invite, awaitShown and job read it.
	 */
	private Player player;

	@Test
	public void deputyManagesRanksSwitchesAndPlays() throws Exception {
		// The replies give unionSlot 0 then 1 and an empty union before the one with the group,
		// and four activities with type codes -32, -30 and -28 listed ahead of 战报. 5028 answers 1
		// for 冰原狼 and -1 with 没有这个玩家 for any other name.
		player = Player.start(Player.replies("union-deputy",
				"i:0   # unionSlot", "i:1   # unionSlot",
				"l:0   # leaderId\ni:0   # count\ni:0   # extraCount\ni:0   # groups\ni:0   # applies\ni:0   # members\n",
				"l:1002   # leaderId\ni:2   # count\ni:0   # extraCount\ni:1   # groups\n"
						+ "i:2 l:1002 i:2 s:\"钢铁雄狮\" s:\"黑鹰\" s:\"雷霆\" i:2 i:10 i:1 l:1000 i:1 b:0 b:0 b:0 i:5 b:0 b:1 b:0 b:0"
						+ " l:1765700000000 l:1765700000000 l:600000 b:0 b:0 b:0\n"
						+ "i:0   # applies\ni:2   # members\nl:1002 l:10001\n",
				// the activities: the invitation (-32), a target rank (-30) and the login days (-28) before the shipped ones
				"i:4   # count\ni:1 b:0 b:0 s:\"战报\"", "i:6   # count\n"
						+ "i:4 b:2 b:-32 s:\"邀请有礼\" i:1 s:\"示例\" i:1 b:1 b:0 l:600000\n"
						+ "i:5 b:2 b:-30 s:\"目标排行\" i:1 s:\"示例\" i:1 b:1 b:0 l:600000\n"
						+ "i:6 b:2 b:-28 s:\"登录活动\" i:1 s:\"示例\" i:1 b:1 b:0 l:600000\n"
						+ "i:1 b:0 b:0 s:\"战报\"",
				"\ni:2 b:0 b:0 s:\"联盟邀请\" i:1 s:\"2\" i:1 b:1 b:0 l:600000   # id, type, subType, title, iconId, tabBackground, tabValue, state, hasCountDown, remainingTime\n", "\n",
				// the server knows 冰原狼 and no other name
				"[game 5028] 1   # InvitePlayerCommand\n",
				"[game 5028 s:\"冰原狼\"] 1   # InvitePlayerCommand\n\n[game 5028] -1\ns:\"没有这个玩家\"\n"));
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					TabHostWindow home = player.toolbar(AllianceIcon.class, HomeTabWindow.class);
					View union = tab(home);
					// The alliance window must open on the MyUnionWindow tab, or the button checks
					// below test the wrong view.
					assertSame("the union tab", MyUnionWindow.class, home.getCurrentWindow().getClass());
					// a deputy may leave, not hand over or disband
					assertShows("the deputy's buttons", union, "退出");
					assertNull("no hand-over for a deputy", find(union, "转让"));
					assertNull("no disband for a deputy", find(union, "解散"));
					tapText(home.getBottomView(), "军团管理");
					TabHostWindow manage = player.awaitWindow(UnionRankWindow2.class);
					assertShows("the management window", manage.getContentView(), "邀请加入", "申请列表");
					assertShows("the invites", tab(manage), "沙漠之狐", "冰原狼");
					// invite returns the 5028 command once its reply is in; 1 means accepted.
					assertEquals("invited", 1, invite("冰原狼").stateCode);
					// An empty name is still sent, and the reply for any name but 冰原狼 sets -1.
					NetCommand empty = invite("");
					assertEquals("an empty name goes out and the server refuses it", -1, empty.stateCode);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					TabHostWindow w = player.toolbar(RankingIcon.class, RankWindow.class);
					tapText(w.getContentView(), "军团");
					assertShows("the find buttons", w.getContentView().getRootView(), "按名称查找", "按排名查找");
					findByName(w, "钢铁雄狮");
					RankArmyGroupWindow found = player.awaitWindow(RankArmyGroupWindow.class);
					assertShows("the found group", found.getContentView(), "钢铁雄狮", "黑鹰");
					// Closes the found group's window and idles, so the second search starts from
					// the rank window.
					player.activity.windowManager.close();
					Player.idle();
					findByName(w, "无名之师");
					final View toasts = MainUi.getInstance().animToast;
					pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return texts(toasts).contains("未找到");
						}
					});
					// The full line 未找到相关排名 must appear, not just the 未找到 the wait looked for.
					assertTrue("an unknown name is told; toasts:" + texts(toasts), texts(toasts).contains("\n未找到相关排名\n"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					tap(GameActivity.instance.findViewById(R.id.icon_activities));
					TabHostWindow w = player.awaitWindow(ActivityCenterWindow.class);
					tapText(w.getContentView(), "邀请有礼");
					assertSame("the invitation tab", InvitationWindow.class, w.getCurrentWindow().getClass());
					assertShows("the invitation rewards", tab(w), "联盟邀请", "5/5");
					// the account is older than 7 days: no code to enter, no 领取 for it
					assertFalse("no code field", tab(w).findViewById(R.id.invite_edit).isShown());
					assertFalse("no 领取 for a code", tab(w).findViewById(R.id.get_reward).isShown());
					// Scrolls the second reward in, because row() and find only see rows the list
					// has laid out.
					findList(tab(w)).setSelection(1);
					assertShows("the second reward", tab(w), "系统奖励", "3/10");
					findList(tab(w)).setSelection(0);
					assertShows("the first reward", tab(w), "联盟邀请");
					// Keeps the row itself, so the poll can watch that same row lose its 领取 after
					// the claim.
					final View claimed = row(findList(tab(w)), "联盟邀请");
					tapText(claimed, "领取");
					pumpUntil(3000, new Player.Condition() {
						public boolean met() {
							return find(claimed, "领取") == null;
						}
					});
					assertNull("the claimed reward takes no second claim", find(claimed, "领取"));
					assertTrue("the reward is shown", AlertManager.getCurrent() instanceof RewardWindow);
					// Hides the reward alert so it does not cover the tabs tapped next.
					AlertManager.hide();
					tapText(w.getContentView(), "目标排行");
					assertSame("the target rank tab", TargetRankWindow.class, w.getCurrentWindow().getClass());
					awaitShown(w);
					assertShows("the target rank", tab(w), "示例");
					tapText(w.getContentView(), "钻石活动");
					assertSame("the diamond tab", DiamondActivityWindow.class, w.getCurrentWindow().getClass());
					awaitShown(w);
					assertShows("the diamond activity", tab(w), "战报", "联盟邀请");
					// 登录活动 (22012: day 1 claimable): its rows turn the tab's badge on while the list lays them out
					tapText(w.getContentView(), "登录活动");
					awaitShown(w);
					ViewGroup loginTab = (ViewGroup) find(w.getContentView(), "登录活动").getParent();
					// The badge is taken to be the last child of the group holding the 登录活动 label.
					View badge = loginTab.getChildAt(loginTab.getChildCount() - 1);
					pump(500);
					assertTrue("登录活动's badge shows", badge.isShown());
					// After 500 ms of pumping, the badge must be laid out at 16x16 px.
					assertEquals("登录活动's badge has its size", "16x16", badge.getWidth() + "x" + badge.getHeight());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					SettingWindow settings = player.toolbar(AccountIcon.class, SettingWindow.class);
					// the Baidu channel has no own accounts
					View content = settings.getContentView();
					assertNull("no register button", find(content, "注册"));
					assertNull("no change button", find(content, "更换"));
					assertEquals("the current server", "铁血一区",
							((TextView) content.findViewById(R.id.txt_cur_server)).getText().toString());
					// Opens the server list; the row is clicked through the list with its adapter
					// position, which is also passed as its id.
					tap(content.findViewById(R.id.btn_switch_server));
					ServerListWindow servers = player.awaitWindow(ServerListWindow.class);
					ListView list = findList(servers.getContentView());
					View row = row(list, "钢铁二区");
					int position = list.getPositionForView(row);
					list.performItemClick(row, position, position);
					final View root = player.activity.getWindow().getDecorView();
					// The switch can take a while, so the wait allows up to 30 s for 已切换到.
					pumpUntil(30000, new Player.Condition() {
						public boolean met() {
							return texts(root).contains("已切换到");
						}
					});
					assertShows("the switch", root, "已切换到钢铁二区，请重新进入游戏");
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** Taps 邀请, types the name and confirms; the 5028 command after its reply. */
	private NetCommand invite(String name) throws Exception {
		// Works on whatever window is current, which must be the management window with
		// union_invite in its bottom view.
		tap(player.activity.windowManager.getCurrentWindow().getBottomView().findViewById(R.id.union_invite));
		BaseAlert alert = (BaseAlert) AlertManager.getCurrent();
		assertTrue("the invite alert", alert instanceof AllianceInviteDialog);
		((EditText) alert.contentView.findViewById(R.id.name_input)).setText(name);
		final NetCommand command = CommandManager.getInstance().getCommand(5028);
		// A reply sets stateCode to a nonzero code, so resetting it to 0 lets the wait tell this
		// reply from an earlier one; a reply with code 0 would leave the wait to run out after 5
		// s.
		command.stateCode = 0;
		tap(alert.getPrimaryButtonView().findViewById(R.id.alert_button));
		pumpUntil(5000, new Player.Condition() {
			public boolean met() {
				return command.stateCode != 0;
			}
		});
		return command;
	}

	/**
	 * Opens 按名称查找, types the name and confirms, then pumps 500 ms; callers do their own waiting
	 * for the result window or toast.
	 */
	private void findByName(TabHostWindow rank, String name) throws Exception {
		tapText(rank.getContentView().getRootView(), "按名称查找");
		BaseAlert alert = (BaseAlert) AlertManager.getCurrent();
		((EditText) alert.contentView.findViewById(R.id.name_input)).setText(name);
		tap(alert.getPrimaryButtonView().findViewById(R.id.alert_button));
		Player.pump(500);
	}

	/**
	 * Waits until loading ends and the tab's text dump is longer than one character, that is,
	 * something beyond an empty dump is on screen.
	 */
	private void awaitShown(final TabHostWindow w) throws Exception {
		pumpUntil(5000, new Player.Condition() {
			public boolean met() {
				return !player.activity.isLoading() && texts(tab(w)).length() > 1;
			}
		});
		assertTrue("the loading clears", !player.activity.isLoading());
	}

	/** The row of the list that shows the text. */
	private static View row(ListView list, String text) {
		// Only looks at the rows currently attached to the list, so callers scroll a row into view
		// first.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " is listed; listed:" + texts(list));
	}

	/**
	 * Depth-first in child order: returns the first ListView found, the view itself if it is one,
	 * or null if there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects a failure instead of throwing, then closes every window so the next job starts from
	 * the main screen.
	 */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
