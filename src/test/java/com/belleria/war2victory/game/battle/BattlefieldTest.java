package com.belleria.war2victory.game.battle;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ScreenSize;

/**
 * The battlefield from the start: the challenge in battle (state 3) shows 指挥, which loads the
 * officer's battle (21001 by its id) and shows the two sides with the round countdown; an army
 * ordered forward sends 21002 with the battle id and its row shows the move; the return (21003)
 * asks first, and its confirm claims the reward (21004) and brings back the city.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class BattlefieldTest {

	private Player player;

	@Test
	public void challengeCommandEntersTheBattle() throws Exception {
		// the stand-in moves an army only when the order names battle 1001, officer 1001's battle
		player = Player.start(Player.replies("battlefield", "[game 21002] 1", "[game 21002 l:1001] 1"));
		try {
			final Object city = player.activity.gameView().getScene();
			TabHostWindow w = player.toolbar(AlertIcon.class, IntelligenceWindow.class);
			tapText(w.getContentView(), "挑战");
			assertShows("the challenge in battle", tab(w), "战斗中", "指挥");
			// each row names the other side: the receiver of a challenge the player sent
			assertShows("the opponents", tab(w), "铁壁", "冰原狼");
			assertFalse("not the player himself", Player.texts(tab(w)).contains("\n铁血指挥官\n"));
			tapText(tab(w), "指挥");
			Player.pumpUntil(10000, new Player.Condition() {
				public boolean met() {
					return player.activity.gameView().getScene() instanceof BattlefieldScene && !player.activity.isLoading();
				}
			});
			final BattlefieldScene field = player.activity.getWorldData().getStatusManager();
			assertSame("the battlefield is on the surface", field, player.activity.gameView().getScene());
			assertTrue("21001 loads the battle", player.servers.received.contains("game 21001"));
			View root = MainUi.getInstance().getBattlefieldView();
			assertShows("the battlefield", root, "我方进攻", "防守方：铁壁", "第1回合");
			Player.pump(1500);
			assertTrue("the round counts down", Player.texts(root).contains("下一回合："));
			ViewGroup left = (ViewGroup) root.findViewById(R.id.battle_attack_army_list);
			ViewGroup right = (ViewGroup) root.findViewById(R.id.battle_defend_army_list);
			assertEquals("the attackers' rows", 3, left.getChildCount());
			assertEquals("the defenders' rows", 3, right.getChildCount());

			// an army's row opens the orders; a touch on the field closes them
			View menu = root.findViewById(R.id.battle_layout_popmenu_left);
			tap(left.getChildAt(0).findViewById(R.id.battlefield_image_view_army_type_icon_left));
			assertEquals(View.VISIBLE, menu.getVisibility());
			touchField();
			assertEquals(View.GONE, menu.getVisibility());
			tap(left.getChildAt(0).findViewById(R.id.battlefield_image_view_army_type_icon_left));
			final int before = player.servers.received.size();
			tap(root.findViewById(R.id.battle_action_button_left_forward));
			Player.pumpUntil(5000, new Player.Condition() {
				public boolean met() {
					return sentSince(before).contains("game 21002") && !player.activity.isLoading();
				}
			});
			assertTrue("the order goes out", sentSince(before).contains("game 21002"));
			assertFalse("the loading view is hidden", player.activity.isLoading());
			ImageView action = (ImageView) left.getChildAt(0).findViewById(R.id.battlefield_image_view_army_action_left);
			assertEquals("the army's row shows its move forward", ImageLoader.loadResource(R.drawable.battleforward1).getPixel(12, 12),
					((BitmapDrawable) action.getDrawable()).getBitmap().getPixel(12, 12));
			frames(field);
			player.screenshot("target/battlefield.png");

			// the return (21003) asks first; its confirm claims the reward (21004) and leaves the field
			tap(root.findViewById(R.id.battle_imagebutton_left_back));
			Player.pumpUntil(5000, new Player.Condition() {
				public boolean met() {
					return AlertManager.getCurrent() != null && !player.activity.isLoading();
				}
			});
			View screen = player.activity.getWindow().getDecorView();
			assertShows("the return", screen, "撤出战斗后部队将返回城市，战斗奖励照常发放。");
			tap(((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView().findViewById(R.id.alert_button));
			assertShows("the reward", screen, "战斗奖励：黄金+500，军功+120");
			assertTrue("the reward is claimed", sentSince(before).contains("game 21004"));
			assertSame("leaving brings back the city", city, player.activity.gameView().getScene());
			assertEquals(View.GONE, ((View) root.getParent()).getVisibility());
		} finally {
			player.stop();
		}
	}

	/** The frames that the surface's draw thread draws while the field lays out. */
	private static void frames(BattlefieldScene field) {
		Bitmap frame = Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 10; i++) {
			field.draw(new Canvas(frame), new Paint());
		}
	}

	private void touchField() {
		long now = SystemClock.uptimeMillis();
		View surface = player.activity.gameView();
		int x = surface.getWidth() / 2, y = surface.getHeight() / 2;
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Player.idle();
	}

	private List<String> sentSince(int from) {
		synchronized (player.servers.received) {
			return new ArrayList<String>(player.servers.received.subList(from, player.servers.received.size()));
		}
	}
}
