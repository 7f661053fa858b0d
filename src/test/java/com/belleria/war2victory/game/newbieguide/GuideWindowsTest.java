package com.belleria.war2victory.game.newbieguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildingLevelUpWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.treasure.TreasureItemWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.layout.view.RewardWindow;

/**
 * Newbie guides that lead through windows, from the start: a test copy of replies.txt sends the
 * guide's notice, each step's tip reads inside the screen with its ring on its target, and a tap on
 * the ring advances the guide to its end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GuideWindowsTest {

	private Player player;

	private final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	@Test
	public void stockpileGuideLeadsToTheLevelUpGuide() throws Exception {
		// the first task carries notice 32, and the first army of 8005 is idle (moveType 78)
		player = Player.start(Player.replies("guide13",
				"i:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:0", "i:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:32",
				"i:1 i:1 i:1 l:1001   #", "i:1 i:1 i:78 l:1001   #"));
		try {
			// guide 13: the stockpile, its first chest, its use, the rewards and back
			intro("指挥官，仓库中的道具可以帮助你快速发展。");
			tapRing(await("点击打开宝物菜单"), ToolBarMenuManager.getInstance().getItem(StockpileIcon.ICON_INDEX));
			Point ring = await("选择这个道具");
			TreasureMenuWindow menu = player.awaitWindow(TreasureMenuWindow.class);
			tapRing(ring, menu.getItemAt(0).getCachedView(0));
			ring = await("点击使用");
			TreasureItemWindow item = player.awaitWindow(TreasureItemWindow.class);
			tapRing(ring, item.getUseButton());
			tapRing(await("点击确定"), ((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView());
			tapRing(await("点击退出"), ((RewardWindow) AlertManager.getCurrent()).getExitButton());
			tapRing(await("点击关闭窗口"), item.getContentView());
			assertTrue("the item window closed", player.activity.windowManager.getCurrentWindow() == menu);
			// guide 4 follows: the headquarters, its level-up, the build
			intro("指挥官，升级建筑可以解锁更多功能！");
			Building hq = player.activity.getWorldData().getPageManager().findBuilding(1, 3);
			tapRing(await("点击这座建筑"), hq);
			tapRing(await("点击升级按钮"), player.activity.getWorldData().getCityMap().getBuildMenu().getBounds(1));
			ring = await("点击建造，开始升级");
			tapRing(ring, player.awaitWindow(BuildingLevelUpWindow.class).getBuildButton());
			frames(3000, new Player.Condition() {
				public boolean met() {
					return !GuideView.isActive();
				}
			});
			assertFalse("guide 4 ends", GuideView.isActive());
			assertTrue("the level-up is sent", player.servers.received.contains("game 17006"));
		} finally {
			player.stop();
		}
	}

	/** The guide overlay on screen: the one GuideView last brought to the front. */
	private ViewGroup guideView() {
		ViewGroup container = (ViewGroup) player.activity.findViewById(R.id.newbie_guide_view_contanier);
		return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
	}

	/** Waits for the guide's intro, checks its words and starts the guide. */
	private void intro(String text) throws Exception {
		frames(8000, new Player.Condition() {
			public boolean met() {
				return guideView().findViewById(R.id.button_start_guide).isShown();
			}
		});
		Player.assertShows("the intro", guideView(), text);
		Player.tap(guideView().findViewById(R.id.button_start_guide));
		frame();
	}

	/** The ring circles the view: a tap at its middle lands on the view. */
	private void tapRing(Point ring, View target) throws Exception {
		assertTrue("the target " + target + " is on screen", target != null && target.isShown());
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		tapRing(ring, new Rect(at[0], at[1], at[0] + target.getWidth(), at[1] + target.getHeight()));
	}

	/** The ring circles the building where it stands on the screen. */
	private void tapRing(Point ring, Building target) throws Exception {
		tapRing(ring, new Rect(target.getDrawX(), target.getDrawY(), target.getDrawX() + target.getWidth(),
				target.getDrawY() + target.getHeight()));
	}

	private void tapRing(Point ring, Rect target) throws Exception {
		assertTrue("the ring " + ring + " circles its target " + target, target.contains(ring.x, ring.y));
		tapRing(ring);
	}

	/** Taps the ring's middle as a player does. */
	private void tapRing(Point ring) {
		View screen = player.activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ring.x, ring.y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, ring.x, ring.y, 0));
		frame();
	}

	/**
	 * Waits for the step's tip, checks its words and that they read inside the screen, and returns
	 * the middle of its ring.
	 */
	private Point await(final String text) throws Exception {
		frames(8000, new Player.Condition() {
			public boolean met() {
				TextView tip = (TextView) guideView().findViewById(R.id.textview_step_tip);
				return tip.getVisibility() == View.VISIBLE && text.contentEquals(tip.getText());
			}
		});
		TextView tip = (TextView) guideView().findViewById(R.id.textview_step_tip);
		player.screenshot("target/guide-" + text + ".png");
		assertEquals("the tip", text, tip.getText().toString());
		assertEquals("the tip " + text + " shows", View.VISIBLE, tip.getVisibility());
		AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) tip.getLayoutParams();
		// the words stand in the middle of the 400 px box; they and the box's first line lie inside the screen
		int left = box.x + (box.width - (int) tip.getPaint().measureText(text)) / 2;
		assertTrue("the tip " + text + " reads inside the screen at " + box.x + "," + box.y,
				left >= 0 && left + tip.getPaint().measureText(text) <= 800 && box.y >= 0 && box.y + 40 <= 480);
		AbsoluteLayout.LayoutParams ring = (AbsoluteLayout.LayoutParams) guideView().findViewById(
				R.id.imageview_newbieguide_tip_animation).getLayoutParams();
		// the ring's image circles the point 110, 70 of its frame
		return new Point(ring.x + 110, ring.y + 70);
	}

	/**
	 * Lets the game run until the condition holds, drawing the scene every 20 ms as the device's draw
	 * thread does (the test's surface gives it no canvas), so its builds and bubbles move on.
	 */
	private void frames(long millis, final Player.Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.met() && System.currentTimeMillis() < end) {
			frame();
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** One frame of the scene, then what the main looper holds; a step's poll sees the map as drawn. */
	private void frame() {
		player.activity.gameView().getScene().draw(new Canvas(screen), new Paint());
		Player.idle();
	}
}
