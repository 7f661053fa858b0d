package com.belleria.war2victory.game.ui.mainui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.buff.BuffListWindow;
import com.belleria.war2victory.game.ui.chat.ChatWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mail.MailContentWindow;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mail.PlayerInfoWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.game.ui.union.UnionWarJoinWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The main screen's own jobs from the start, one launch: the countdown rows count down, the task
 * tip names the current task, the chat bar's lines, the newbie guides a new player meets (guide 28
 * at newbieFlag 0, then the task notice of guide 27), each step's tip on its target and advancing
 * when the player taps it, the buff icon under the closed menu, and the mail from a chat line's
 * popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainScreenTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void mainScreenJobs() throws Exception {
		// a new player (newbieFlag 0) whose first task carries the notice of guide 27 (eventId 6023),
		// in a union (joinState 1) whose war has not begun (status 0)
		player = Player.start(Player.replies("mainscreen", "l:1   # newbieFlag", "l:0   # newbieFlag",
				"i:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:0", "i:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:6023",
				"b:0   # joinState", "b:1   # joinState", "i:0   # groups", "i:1   # groups\n"
						+ "i:2 l:1002 i:2 s:\"钢铁雄狮\" s:\"黑鹰\" s:\"雷霆\" i:1 i:10 i:1 l:1000 i:1 b:1 b:0 b:0 i:5 b:0 b:1 b:0 b:1 l:0 l:0 l:0 b:0 b:0 b:0"));
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the countdown rows count down by themselves, without a tap
					View rows = player.activity.findViewById(R.id.city_building_listview);
					List<Long> before = times(rows);
					long start = System.currentTimeMillis();
					Player.pump(3000);
					long seconds = (System.currentTimeMillis() - start) / 1000 + 1;
					List<Long> after = times(rows);
					assertTrue("two rows: " + before + ", then " + after, before.size() == 2 && after.size() == 2);
					for (int i = 0; i < 2; i++) {
						long fell = before.get(i) - after.get(i);
						assertTrue("the row counts down: " + before + ", then " + after, fell >= 1 && fell <= seconds + 1);
					}
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					assertShows("the task tip", player.activity.findViewById(R.id.task_tip), "将司令部升到6级");
					String chat = Player.texts(player.activity.findViewById(R.id.chat));
					assertTrue("the system line in the chat bar:" + chat, chat.contains("\n【系统】欢迎来到铁血一区！\n"));
					assertFalse("no null in the chat bar:" + chat, chat.contains("null"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// guide 28: its intro, then the task button, which opens the current task
					ViewGroup guide = guideView();
					assertShows("the intro", guide, "指挥官，跟着任务走，就能快速成长。");
					tap(guide.findViewById(R.id.button_start_guide));
					tapTip(guide, "点击任务按钮，查看当前任务", MainUi.getInstance().getTaskTip().getTaskButton());
					player.awaitWindow(MissionDetailWindow.class);
					Player.pumpUntil(2000, guideEnded());
					assertFalse("guide 28 ends", GuideView.isActive());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the reward; its window closed, the task notice starts guide 27
					MissionDetailWindow w = player.awaitWindow(MissionDetailWindow.class);
					tap(w.getRewardButton());
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return AlertManager.isShowing();
						}
					});
					tap(((RewardWindow) AlertManager.getCurrent()).getExitButton());
					player.closeAll();
					// the task notice 6023 starts guide 27: the toolbar's alert icon, which opens the alerts
					final ViewGroup guide = guideView();
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return guide.findViewById(R.id.button_start_guide).isShown();
						}
					});
					assertShows("the intro", guide, "指挥官，敌军来袭，准备反击！");
					tap(guide.findViewById(R.id.button_start_guide));
					tapTip(guide, "点击查看敌情", ToolBarMenuManager.getInstance().getItem(AlertIcon.ICON_INDEX));
					player.awaitWindow(IntelligenceWindow.class);
					Player.pumpUntil(2000, guideEnded());
					assertFalse("guide 27 ends", GuideView.isActive());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the menu closed, the icons under it show: the buff icon opens the buffs
					player.closeAll();
					if (ToolBarMenuManager.getInstance().isMenuOpen()) {
						tap(ToolBarMenuManager.getInstance().getMenuButton());
					}
					final View buff = player.activity.findViewById(R.id.icon_player_buff);
					Player.pumpUntil(3000, new Player.Condition() {
						public boolean met() {
							return buff.isShown();
						}
					});
					assertTrue("the buff icon shows", buff.isShown() && onScreen(buff));
					tap(buff);
					player.awaitWindow(BuffListWindow.class);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the chat bar opens the chat; a player's line names him speaking, and his
					// popup's mail opens the compose tab addressed to him
					player.closeAll();
					tap(player.activity.findViewById(R.id.chat));
					ChatWindow chat = player.awaitWindow(ChatWindow.class);
					// the list stands at its newest line; the player scrolls up to his line
					ListView lines = ((PullToRefreshListView) chat.getContentView().findViewById(R.id.chat_massage_list))
							.getRefreshableView();
					for (int i = lines.getAdapter().getCount() - 1; i >= 0
							&& Player.find(chat.getContentView(), "沙漠之狐说：") == null; i--) {
						lines.setSelection(i);
						Player.pump(200);
					}
					Player.tapText(chat.getContentView(), "沙漠之狐说：");
					View popup = Shadows.shadowOf(player.activity.getApplication()).getLatestPopupWindow().getContentView();
					Player.tapText(popup, "邮件");
					MailWindow mail = player.awaitWindow(MailWindow.class);
					EditText receiver = (EditText) mail.getContentView().findViewById(R.id.mail_write_editText1);
					assertEquals("the receiver", "沙漠之狐", receiver.getText().toString());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// a mail's sender (24002) opens his info, whose mail opens the compose tab
					// addressed to him
					player.closeAll();
					TabHostWindow inbox = player.toolbar(MailIcon.class, MailWindow.class);
					Player.tapText(Player.tab(inbox), "请求增援");
					MailContentWindow content = player.awaitWindow(MailContentWindow.class);
					tap(content.getBottomView().findViewById(R.id.mail_content_dialog_bottom_button1));
					PlayerInfoWindow info = player.awaitWindow(PlayerInfoWindow.class);
					tap(info.getBottomView().findViewById(R.id.mail_write_bottom_button));
					MailWindow mail = player.awaitWindow(MailWindow.class);
					EditText receiver = (EditText) mail.getContentView().findViewById(R.id.mail_write_editText1);
					assertEquals("the receiver", "沙漠之狐", receiver.getText().toString());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// having left his union (5001 now answers joinState 0), the player taps 军团战:
					// the loading overlay goes away and no join window opens
					player.closeAll();
					player.servers.reload(Player.replies("mainscreen-left"));
					View unionWar = MainUi.getInstance().unionWarButton;
					assertTrue("军团战 shows", unionWar.isShown());
					tap(unionWar);
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return !player.activity.isLoading();
						}
					});
					assertFalse("the loading overlay is hidden", player.activity.isLoading());
					assertFalse("no join window", player.activity.windowManager.getCurrentWindow() instanceof UnionWarJoinWindow);
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
	}

	/** The times (hh:mm:ss) the view shows, in seconds. */
	private static List<Long> times(View view) {
		List<Long> times = new ArrayList<Long>();
		Matcher time = Pattern.compile("(\\d\\d):(\\d\\d):(\\d\\d)").matcher(Player.texts(view));
		while (time.find()) {
			times.add(Long.parseLong(time.group(1)) * 3600 + Long.parseLong(time.group(2)) * 60 + Long.parseLong(time.group(3)));
		}
		return times;
	}

	/** The guide overlay on screen: the last one GuideView added to its container. */
	private ViewGroup guideView() {
		ViewGroup container = (ViewGroup) player.activity.findViewById(R.id.newbie_guide_view_contanier);
		return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
	}

	/** The view has a size and lies inside the 800×480 screen. */
	static boolean onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= 800 && at[1] + view.getHeight() <= 480;
	}

	private static Player.Condition guideEnded() {
		return new Player.Condition() {
			public boolean met() {
				return !GuideView.isActive();
			}
		};
	}

	/**
	 * Waits for the step's tip, checks its text and that its ring circles the target, then taps the
	 * target's centre on the screen as a player does.
	 */
	private void tapTip(ViewGroup guide, String text, View target) throws Exception {
		final TextView tip = (TextView) guide.findViewById(R.id.textview_step_tip);
		Player.pumpUntil(8000, new Player.Condition() {
			public boolean met() {
				return tip.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("the tip shows", View.VISIBLE, tip.getVisibility());
		assertEquals("the tip", text, tip.getText().toString());
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		int x = at[0] + target.getWidth() / 2;
		int y = at[1] + target.getHeight() / 2;
		AbsoluteLayout.LayoutParams ring = (AbsoluteLayout.LayoutParams) guide.findViewById(
				R.id.imageview_newbieguide_tip_animation).getLayoutParams();
		// the ring's image circles the point 110, 70 of its frame
		assertTrue("the ring circles the target", Math.abs(ring.x + 110 - x) <= 1 && Math.abs(ring.y + 70 - y) <= 1);
		player.touchAt(x, y);
	}
}
