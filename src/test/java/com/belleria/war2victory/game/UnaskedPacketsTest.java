package com.belleria.war2victory.game;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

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
import com.belleria.war2victory.game.ui.fightshow.FightShowTabWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.union.AllianceHelpWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.layout.view.AnimMenuItem;
import com.belleria.war2victory.layout.view.HelpButtonController;

/**
 * What the game server sends unasked after the login (replies.txt: an incoming attack, a new mail
 * and an alliance help request) reaches its listeners through the start, and the player acts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class UnaskedPacketsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void unaskedPacketsReachTheirListeners() throws Exception {
		// the fight list (20013, page 1 of 1) holds seven more battles, an entry of type 3 and a campaign (type 5) behind
		// the shipped two;
		// 我方部队's 驻守 (19008 with byte 1) is answered with an army of its own
		StringBuilder battles = new StringBuilder();
		for (int i = 3; i <= 9; i++) {
			battles.append("b:0\nl:100" + i + " b:0\ns:\"北风\" b:0 s:\"9\" i:" + i + " i:" + i + " s:\"雄狮" + i + "\" i:1 l:600000\n");
		}
		battles.append("b:3\nl:1010 b:0\ns:\"北风\" b:0 s:\"9\" i:10 i:10 s:\"猎鹰\" i:1 l:600000\n");
		player = Player.start(Player.replies("unasked", "i:1   # pageSize\ni:2   # count", "i:1   # pageSize\ni:11   # count",
				"remainMillis\n\n[game 20014]", "remainMillis\n" + battles + "b:5\ni:1 s:\"长城战役\" s:\"1\"\n\n[game 20014]",
				"[game 19008] 1", "[game 19008 b:1] 1\ni:1\ni:1\ni:1\n"
						+ "l:2001 l:2001 b:0 b:1 b:0 i:1 s:\"1\" i:11 i:11 i:1 s:\"2\" i:11 i:11 l:600 l:1765700000000\n\n[game 19008] 1"));
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 26001 with a wave of type 5: the alert icon flashes
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return item(AlertIcon.class).isResident() && HelpButtonController.helpVisible;
						}
					});
					assertTrue("the alert icon flashes", item(AlertIcon.class).isResident());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the alert icon opens the armies on the way, the attack with its time
					TabHostWindow w = player.toolbar(AlertIcon.class, IntelligenceWindow.class);
					assertShows("the armies on the way", tab(w), "北风", "钢铁雄狮", "2025-12-14\n16:13:20");
					player.closeAll();
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 26004: the help button shows once the menu is closed; helping sends 5045
					if (ToolBarMenuManager.getInstance().isMenuOpen()) {
						tap(ToolBarMenuManager.getInstance().getMenuButton());
						Player.pump(1000);
					}
					assertTrue("the help button shows", HelpButtonController.helpButton.isShown());
					tap(HelpButtonController.helpButton);
					AllianceHelpWindow w = player.awaitWindow(AllianceHelpWindow.class);
					View row = row(player.activity.findViewById(R.id.help_btn).getParent(), "沙漠之狐");
					assertShows("the help request", row, "沙漠之狐", "科研中心Lv.7", "4/10");
					tap(row.findViewById(R.id.help_btn));
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return player.servers.received.contains("game 5045");
						}
					});
					assertTrue("helping sends 5045", player.servers.received.contains("game 5045"));
					player.closeAll();
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 26001 with a wave of type 1: the mail icon flashes, the inbox lists the mail
					assertTrue("the mail icon flashes", item(MailIcon.class).isResident());
					TabHostWindow w = player.toolbar(MailIcon.class, MailWindow.class);
					assertShows("the inbox", tab(w), "请求增援", "沙漠之狐");
					player.closeAll();
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the fight show's enemy tab lists the incoming army with its countdown
					tap(player.activity.findViewById(R.id.icon_fightshow));
					FightShowTabWindow w = player.awaitWindow(FightShowTabWindow.class);
					tapText(w.getContentView(), "敌军信息");
					assertShows("the incoming army", tab(w), "攻击", "钢铁雄狮");
					String before = countdown(tab(w));
					Player.pump(2500);
					String after = countdown(tab(w));
					assertTrue("the countdown from 00:10:00 runs: " + before + ", then " + after,
							before.compareTo("00:10:00") <= 0 && before.compareTo("00:09:00") > 0 && after.compareTo(before) < 0);
					// the battles tab: a finger drags the list down to the campaign on its second page and back, and
					// each battle row, whatever row its view showed before, shows its own city, place and count
					tapText(w.getContentView(), "战斗");
					GridView rows = grid(tab(w));
					for (int i = 0; i < 4; i++) {
						player.drag(rows, -300);
					}
					assertTrue("the list ends with the campaign", Player.texts(rows).contains("长城战役"));
					// the entry of type 3 shows its row too, and the list stays
					assertTrue("the entry of type 3 shows", Player.texts(rows).contains("猎鹰"));
					assertShows("the second page", tab(w), "2/2");
					for (int i = 0; i < 4; i++) {
						player.drag(rows, 300);
					}
					for (int i = 0; i < rows.getChildCount(); i++) {
						String row = Player.texts(rows.getChildAt(i));
						assertTrue("a battle row shows its lines 2-4:" + row, !row.contains("攻击") || row.contains("城市：") && row.contains("坐标：") && row.contains("数量："));
					}
					// 我方部队's 驻守 shows the armies of its own answer
					tapText(w.getContentView(), "我方部队");
					tapText(w.getCurrentWindow().getBottomView(), "驻守");
					assertShows("the stationed army", tab(w), "[11,11]");
					assertFalse("only the stationed army", Player.texts(tab(w)).contains("[1,1]"));
					player.closeAll();
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** The first line of the view's texts that reads as a countdown, hh:mm:ss. */
	private static String countdown(View view) {
		Matcher time = Pattern.compile("\n(\\d\\d:\\d\\d:\\d\\d)\n").matcher(Player.texts(view));
		assertTrue("a countdown is shown:" + Player.texts(view), time.find());
		return time.group(1);
	}

	private static AnimMenuItem item(Class<?> icon) {
		ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
		for (int i = 0; menu.getItem(i) != null; i++) {
			if (menu.getItem(i).getClass() == icon) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView grid = grid(((ViewGroup) view).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}

	/** The list row, under the list that holds the view, that shows the text. */
	private static View row(Object view, String text) {
		while (!(((View) view).getParent() instanceof android.widget.ListView)) {
			view = ((View) view).getParent();
		}
		ViewGroup list = (ViewGroup) ((View) view).getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Player.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private void job(Callable<Object> step) {
		jobs.checkSucceeds(step);
	}
}
