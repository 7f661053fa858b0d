/*
 * Drives the stockpile window through one launch whose scripted replies cover five jobs in a fixed
 * order: using a chest, batch-using a resource pack, filling the equipment and medal tabs and
 * decomposing medals, aiming the atomic bomb, and spinning the slot machine. Each job goes through
 * job(), which records its failure in the ErrorCollector so later jobs still run, then closes
 * every window so the next job starts from the main screen. The helpers confirm, awaitText and
 * decor all work on the activity's decor view, so alerts and windows are searched alike.
 */
package com.belleria.war2victory.game.ui.treasure;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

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
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * Robolectric runs it on a landscape 800x480 dp screen with native graphics, so drawing into
 * bitmaps paints real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StockpileJobsTest {

	/**
	 * Collects every job's failure and reports them together when the test ends, instead of
	 * stopping at the first one.
	 */
	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	/**
	 * Set by Player.start at the top of the test; the job, spun and tap helpers read it.
	 */
	private Player player;

	@Test
	public void stockpile() throws Exception {
		// the medal tab holds three pages of 24 medals: the first answer (12005) brings 24, the second one more
		StringBuilder medals = new StringBuilder();
		// Builds 21 medal rows, i from 4 to 24, with ids 3004 to 3024; each row repeats its id in
		// its long fields, and the row for 25 (id 3025, 青铜勋章) comes only in the later page-2
		// answer.
		for (int i = 4; i <= 24; i++) {
			medals.append("\ni:" + i + " l:" + (3000 + i) + " l:" + (3000 + i) + " l:" + (3000 + i)
					+ " l:1000 b:9 b:9 b:9 b:9 b:0 s:\"铜质勋章\" s:\"攻击+1%\" s:\"\" s:\"\" i:1 i:1 s:\"7\" s:\"7\" i:1 b:1 b:7 b:2 b:1 i:50 i:10 i:1 l:" + (3000 + i));
		}
		// The last reply block carries its own header, [game 12005 b:0 i:2], so the medal with id
		// 3025 arrives only when the third job's drags ask for the second page.
		player = Player.start(Player.replies("stockpile",
				"i:1   # page\ni:1   # totalPages\ni:3   # totalCount\ni:3   # count\ni:1 l:3001",
				"i:1   # page\ni:3   # totalPages\ni:49   # totalCount\ni:24   # count\ni:1 l:3001",
				"l:3003   # id",
				"l:3003" + medals + "\n\n[game 12005 b:0 i:2] 1\nb:0\ni:2\ni:3\ni:49\ni:1\n"
						+ "i:25 l:3025 l:3025 l:3025 l:1000 b:9 b:9 b:9 b:9 b:0 s:\"青铜勋章\" s:\"攻击+2%\" s:\"\" s:\"\" i:1 i:1 s:\"7\" s:\"7\" i:1 b:1 b:7 b:2 b:1 i:50 i:10 i:1 l:3025   # id"));
		// The finally stops the player even if a job's cleanup throws outside the collector.
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the chest's detail finds it in the 8005 stockpile; using it sends 8001 and shows the rewards
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					// The default tab must not offer 编辑, which only the medal tab acts on.
					assertNull("no 编辑 where it does nothing", Player.find(decor(), "编辑"));
					tapText(tab(w), "黄金宝箱");
					player.awaitWindow(TreasureItemWindow.class);
					assertShows("the chest", decor(), "黄金宝箱", "x5");
					tap(decor().findViewById(R.id.use_button));
					assertShows("the confirmation", decor(), "确定要使用该道具吗？");
					// The reply comes later, so the job polls for 钢铁 before checking the reward
					// amounts.
					confirm();
					awaitText("钢铁");
					assertShows("the rewards", decor(), "x10,000", "加速卡");
					tapText(decor(), "退出");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// a batch of 2 of the resource pack
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					// Switches to 全部 first, since the resource pack is listed there.
					tapText(w.getContentView(), "全部");
					tapText(tab(w), "钢铁资源包");
					player.awaitWindow(TreasureItemWindow.class);
					tapText(decor(), "批量使用");
					StockpileBatchUseWindow b = player.awaitWindow(StockpileBatchUseWindow.class);
					GameSeekBar bar = (GameSeekBar) b.getContentView().findViewById(R.id.seekbar_bar);
					// Progress 2 picks 2 of the pack's 3 (the x3 shown), and the window echoes
					// "2".
					bar.setProgress(2);
					assertShows("the amount", b.getContentView(), "钢铁资源包", "x3", "2");
					tap(decor().findViewById(R.id.stock_batch_use_apply));
					assertShows("the confirmation", decor(), "确定要使用吗？");
					confirm();
					awaitText("加速卡");
					tapText(decor(), "退出");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 12001 and 12005 fill their tabs page by page
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					tapText(w.getContentView(), "装备");
					awaitText("精钢护甲");
					assertShows("the equipment", tab(w), "精钢护甲", "钢盔", "望远镜");
					tapText(w.getContentView(), "勋章");
					awaitText("铁十字勋章");
					assertShows("the medals", tab(w), "铁十字勋章", "银星勋章", "紫心勋章");
					// browsing offers 编辑; its decompose mode brings 完成, 分解 and 全选
					for (String word : new String[] { "完成", "分解", "全选" }) {
						assertNull(word + " waits for the decompose mode", Player.find(decor(), word));
					}
					tapText(decor(), "编辑");
					assertShows("the decompose mode", decor(), "完成", "分解", "全选");
					// the medals decomposed (12009): the reward shows the amounts of the reply
					tapText(decor(), "全选");
					tapText(decor(), "分解");
					confirm();
					awaitText("勋章碎片");
					assertShows("the decompose reward", decor(), "x5", "x2,000");
					tapText(decor(), "退出");
					// a finger pulls the medals up page by page; past the first answer's 24 the next page is
					// asked for (12005 page 2), and its medal follows them
					View grid = ((DecomposeListWindow) w.getCurrentWindow()).getPager().refreshView;
					// At most six upward drags of 300 px, each followed by 500 ms of pumping,
					// stopping as soon as the page-2 medal appears; the assertion after the loop
					// reports it if six were not enough.
					for (int i = 0; i < 6 && Player.find(tab(w), "青铜勋章") == null; i++) {
						player.drag(grid, -300);
						Player.pump(500);
					}
					assertShows("the second page's medal", tab(w), "青铜勋章");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the atomic bomb: no target is refused, a typed one goes out with 8023
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					tapText(tab(w), "原子弹");
					AtomicBombWindow a = player.awaitWindow(AtomicBombWindow.class);
					tap(decor().findViewById(R.id.use_button));
					// With both coordinate boxes empty, use is refused with 发射失败 before anything
					// is confirmed.
					awaitText("发射失败");
					((EditText) a.getContentView().findViewById(R.id.x_edit)).setText("120");
					((EditText) a.getContentView().findViewById(R.id.y_edit)).setText("88");
					tap(decor().findViewById(R.id.use_button));
					// The confirmation quotes the typed coordinates back as [120,88].
					assertShows("the confirmation", decor(), "确定要向[120,88]发射原子弹吗？");
					confirm();
					awaitText("使用成功");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the slot machine (useType 1): 使用 opens it, and a finger on 开始 under the reels spins (8001)
					TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
					tapText(tab(w), "幸运转盘券");
					player.awaitWindow(TreasureItemWindow.class);
					tap(decor().findViewById(R.id.use_button));
					OneArmBanditWindow bandit = player.awaitWindow(OneArmBanditWindow.class);
					Player.pump(2000);
					// Snapshots how many commands the servers have seen, so spun only looks at
					// commands sent after the touch.
					final int sent = player.servers.received.size();
					player.touch(bandit.getContentView().findViewById(R.id.bandit_button_start));
					Player.pumpUntil(5000, () -> spun(sent));
					assertTrue("开始 sends 8001", spun(sent));
					// 购买 is off while the reels turn, as frames draw them; once they stop, the window's ✕ shows and a
					// finger on it closes the window
					final View buy = decor().findViewById(R.id.bandit_button_purcharse);
					// A bitmap the size of the decor view; drawing into it on every poll makes
					// frames draw, which turns the reels on.
					final Bitmap frame = Bitmap.createBitmap(decor().getWidth(), decor().getHeight(), Bitmap.Config.ARGB_8888);
					// First waits for 购买 to switch off as the spin starts, then for up to 15 s of
					// drawn frames until it switches back on.
					Player.pumpUntil(5000, () -> !buy.isEnabled());
					Player.pumpUntil(15000, () -> {
						decor().draw(new Canvas(frame));
						return buy.isEnabled();
					});
					// 100 typed into the count box is cut to the window's top count, 10, and the window stays up
					final EditText count = (EditText) decor().findViewById(R.id.bandit_button_item_number_input);
					assertTrue("the count box takes typing", count.isShown() && count.isEnabled());
					count.setText("100");
					// Typing 100 is cut back to the top count of 10; the wait lets the window's
					// text handling run first.
					Player.pumpUntil(2000, () -> "10".equals(count.getText().toString()));
					assertEquals("the count box", "10", count.getText().toString());
					// Touches the ✕ as a finger would, then checks that the window manager has
					// moved off the bandit window.
					player.touch(player.activity.windowManager.getExitButton());
					assertTrue("✕ closes the bandit window", player.activity.windowManager.getCurrentWindow() != bandit);
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/**
	 * True once "game 8001" appears at or after index sent. It reads under the list's own lock, so
	 * the size and the sublist are taken from one state of the list.
	 */
	private boolean spun(int sent) {
		synchronized (player.servers.received) {
			return player.servers.received.subList(sent, player.servers.received.size()).contains("game 8001");
		}
	}

	/**
	 * Taps the primary button of the current alert, which has to be a BaseAlert or the cast fails.
	 */
	private static void confirm() {
		tap(((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView().findViewById(R.id.alert_button));
	}

	/**
	 * Matches the text as a whole line, "\n"+text+"\n", so a longer label that merely contains it
	 * does not count. The assertion after the wait reports what the screen shows if 5 s pass
	 * without it.
	 */
	private static void awaitText(final String text) throws Exception {
		Player.pumpUntil(5000, new Player.Condition() {
			public boolean met() {
				return texts(decor()).contains("\n" + text + "\n");
			}
		});
		assertShows("the screen", decor(), text);
	}

	/**
	 * The running GameActivity's decor view holds windows and alerts alike, so one search covers
	 * both.
	 */
	private static View decor() {
		return GameActivity.instance.getWindow().getDecorView();
	}

	/**
	 * Unlike the chest and batch jobs, this helper leaves open alerts alone and only closes the
	 * window stack.
	 */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
