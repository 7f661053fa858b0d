package com.belleria.war2victory.game.ui.task;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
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
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mail.MailContentWindow;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.TaskIcon;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.RewardWindow;

/**
 * The task list, a task's detail and its reward window, and a mail, from the start: the targets
 * are labelled by their state, the reward window shows each reward, a list shows its empty text
 * only when it has no rows, and the mail's buttons name their actions. One launch serves every
 * step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TaskTextsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void tasksReadAsTheyStand() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the main tab has rows: no empty text; the daily group is empty: only the text
					TabHostWindow w = player.toolbar(TaskIcon.class, TaskListWindow.class);
					assertShows("the main tasks", tab(w), "将司令部升到6级", "训练20名步兵");
					assertFalse("the main tasks show no empty text:" + texts(tab(w)), texts(tab(w)).contains("暂无任务"));
					tapText(w.getContentView(), "日常任务");
					Player.pump(1500);
					assertEquals("the daily tasks show only the empty text", "\n暂无任务\n", texts(tab(w)));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// task 2: one target met, one not; its reward cannot be claimed yet
					TabHostWindow w = player.toolbar(TaskIcon.class, TaskListWindow.class);
					tapText(tab(w), "训练20名步兵");
					MissionDetailWindow detail = player.awaitWindow(MissionDetailWindow.class);
					assertEquals("the met target", "已完成", stateOf(detail, "兵营 1/1"));
					assertEquals("the unmet target", "未完成", stateOf(detail, "训练步兵 12/20"));
					assertFalse("the reward waits for the targets", detail.getRewardButton().isEnabled());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// task 1: its targets met, the claim (10003) shows the reward window
					TabHostWindow w = player.toolbar(TaskIcon.class, TaskListWindow.class);
					tapText(tab(w), "将司令部升到6级");
					MissionDetailWindow detail = player.awaitWindow(MissionDetailWindow.class);
					assertEquals("a met target", "已完成", stateOf(detail, "司令部 6/6"));
					assertShows("the rewards", detail.getContentView(), "粮食", "金币");
					tap(detail.getRewardButton());
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return AlertManager.getCurrent() instanceof RewardWindow;
						}
					});
					assertTrue("the reward window is shown", AlertManager.getCurrent() instanceof RewardWindow);
					Player.pump(500);
					player.screenshot("target/task-reward.png");
					View rewards = AlertManager.getCurrent().customView;
					assertShows("the reward window", rewards, "粮食", "x5,000", "金币", "x200", "退出");
					for (String name : new String[] { "粮食", "金币" }) {
						View item = (View) find(rewards, name).getParent();
						assertTrue(name + " is laid out", find(rewards, name).getWidth() > 0);
						ImageView icon = (ImageView) item.findViewById(R.id.iv_item_icon);
						assertNotNull(name + " shows its icon", icon.getDrawable());
					}
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the tip bar's task, claimed once a task notice (a wave of type 2) has moved the
					// bar on to task 2: its window closes and the loading with it
					player.servers.reload(Player.replies("tip-moved",
							"[game 10008] 1   # TaskInfo\ni:1   # taskId\ns:\"将司令部升到6级\"",
							"[game 26001 after 10002] 1 300   # WaveCommand: a task\ni:1 i:9 i:2 i:1 i:0\n\n"
									+ "[game 10008] 1   # TaskInfo\ni:2   # taskId\ns:\"训练20名步兵\""));
					tap(MainUi.getInstance().getTaskTip().getTaskButton());
					final MissionDetailWindow detail = player.awaitWindow(MissionDetailWindow.class);
					final TextView tip = (TextView) player.activity.findViewById(R.id.task_tip_name);
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return tip.getText().toString().equals("训练20名步兵");
						}
					});
					assertEquals("the tip bar's next task", "训练20名步兵", tip.getText().toString());
					tap(detail.getRewardButton());
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return player.activity.windowManager.getCurrentWindow() != detail && !player.activity.isLoading();
						}
					});
					assertFalse("the loading is hidden", player.activity.isLoading());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the inbox (a pull list) shows its rows without the empty text; a mail's
					// buttons say what they do
					TabHostWindow w = player.toolbar(MailIcon.class, MailWindow.class);
					assertShows("the inbox", tab(w), "请求增援");
					assertFalse("the inbox shows no empty text:" + texts(tab(w)), texts(tab(w)).contains("暂无邮件"));
					tapText(tab(w), "请求增援");
					MailContentWindow mail = player.awaitWindow(MailContentWindow.class);
					assertShows("the mail's buttons", mail.getBottomView(), "发件人", "删除", "回复", "转发");
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** The state label on the target row that shows the name. */
	private static String stateOf(MissionDetailWindow detail, String target) {
		View name = find(detail.getContentView(), target);
		assertNotNull(target + " is listed; on screen:" + texts(detail.getContentView()), name);
		View row = (View) name.getParent();
		return ((TextView) row.findViewById(R.id.task_state)).getText().toString();
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		AlertManager.hide();
		player.closeAll();
	}
}
