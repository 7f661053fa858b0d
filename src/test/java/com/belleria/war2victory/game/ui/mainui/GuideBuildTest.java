package com.belleria.war2victory.game.ui.mainui;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.CityMap;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.ui.action.MilitaryBuildingWindow;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.task.MissionDetailWindow;
import com.belleria.war2victory.layout.view.RewardWindow;

/**
 * A guide that builds, from the start: the task notice of guide 1 (eventId 7) leads the player by
 * taps on each ring to the camp's first empty lot, its build row and the confirm; the build's
 * countdown ends, the building reaches its finished state and leaves the countdown rows, and guide
 * 22 follows to the task's reward; the reward's exit brings guide 2 (notice 20), which builds on
 * the city's empty lot from the build list's second row. The camp's first view draws each building
 * with its name and level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GuideBuildTest {

	private Player player;

	@Test
	public void guideBuildsToTheReward() throws Exception {
		// task 1 carries guide 1's notice; the 民居's and the 农场's builds (17003) take 3 s
		player = Player.start(Player.replies("guidebuild",
				"i:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:0", "i:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:7",
				"i:0 s:\"民居\" b:1 l:600000 l:600000", "i:0 s:\"民居\" b:1 l:3000 l:3000",
				"i:0 s:\"农场\" b:1 l:600000 l:600000", "i:0 s:\"农场\" b:1 l:3000 l:3000",
				"[game 4001] 1", "[game 10006] 1\ni:1\ni:1 s:\"将司令部升到6级\" b:0 b:1 b:1 b:0 i:20\n\n[game 4001] 1",
				"i:1   # type\ni:1   # subType\ni:5   # level\ns:\"沙漠之狐\"   # name\nb:1   # stateCode\nl:600000   # remainingTime",
				"i:2   # type\ni:1   # subType\ni:0   # level\ns:\"民居\"   # name\nb:1   # stateCode\nl:3000   # remainingTime"));
		try {
			WorldMap camp = player.activity.getWorldData().getPageManager();
			// the first view shows the server's buildings, each with its name and level
			ArrayList<String> texts = drawnTexts(camp);
			for (Building b : camp.buildings) {
				if (b.state.type != 0 && b.state.type != 26 && onScreen(b)) {
					assertTrue(b.state.name + " and its level are drawn: " + texts,
							texts.contains(b.state.name) && texts.contains(String.valueOf(b.state.level)));
				}
			}
			assertTrue("the HQ is in the first view", onScreen(camp.findBuilding(1, 6)));

			ViewGroup guide = guideView();
			assertShows("guide 1's intro", guide, "指挥官，野外的空地可以部署建筑，我们来试一试吧！");
			tap(guide.findViewById(R.id.button_start_guide));
			final Building lot = camp.findBuilding(0, 0);
			assertTrue("the empty lot is in the view", onScreen(lot));
			tapTip(guide, "点击这块空地", lot.getDrawX() + lot.getWidth() / 2, lot.getDrawY() + lot.getHeight() / 2);
			MilitaryBuildingWindow list = player.awaitWindow(MilitaryBuildingWindow.class);
			Player.pumpUntil(3000, () -> list.findVisibleView(2) != null);
			// the tip names the row it rings
			assertShows("the ringed row", list.findVisibleView(2), "民居");
			tapTip(guide, "点击民居", list.findVisibleView(2));
			Player.pumpUntil(3000, () -> AlertManager.getCurrent() instanceof BaseAlert);
			tapTip(guide, "点击建造", ((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView());
			Player.pumpUntil(5000, () -> lot.state.stateCode == 1);
			assertEquals("the build runs", 1, lot.state.stateCode);
			assertTrue("the build has its countdown row", hasRow());

			// the countdown ends: the scene's frame that draws its full bubble finishes the build
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
				drawnTexts(camp);
				if (lot.state.stateCode != 1) {
					break;
				}
				Player.pump(100);
			}
			assertEquals("the build is finished", 3, lot.state.stateCode);
			assertEquals("the 民居 stands at level 1", 1, lot.state.level);
			Player.pumpUntil(3000, () -> !hasRow());
			assertFalse("the build leaves the countdown rows", hasRow());

			// guide 22: the task button, then the reward
			assertShows("guide 22's intro", guide, "指挥官，完成任务就能领取奖励。");
			tap(guide.findViewById(R.id.button_start_guide));
			tapTip(guide, "点击任务按钮", MainUi.getInstance().getTaskTip().getTaskButton());
			MissionDetailWindow w = player.awaitWindow(MissionDetailWindow.class);
			tapTip(guide, "点击领取任务奖励", w.getRewardButton());
			Player.pumpUntil(3000, () -> !GuideView.isActive());
			assertFalse("guide 22 ends", GuideView.isActive());

			// the reward's exit asks for the tasks again, whose notice 20 starts guide 2: the
			// city's empty lot, the build list's second row, its confirm, the task and its reward
			Player.pumpUntil(3000, () -> AlertManager.getCurrent() instanceof RewardWindow);
			tap(((RewardWindow) AlertManager.getCurrent()).getExitButton());
			guide = guideView();
			assertShows("guide 2's intro", guide, "指挥官，完成任务可以获得丰厚奖励，跟着我来吧！");
			tap(guide.findViewById(R.id.button_start_guide));
			tapTip(guide, "点击前往城市", MainUi.getInstance().changeSceneView.getButton(1));
			final CityMap city = player.activity.getWorldData().getCityView();
			final Building farm = city.findBuilding(0, 0);
			// the scene is drawn every 20 ms, as the device's draw thread does, until the lot's tip shows
			final TextView tip = (TextView) guide.findViewById(R.id.textview_step_tip);
			Player.pumpUntil(8000, () -> drawnTexts(city) != null && tip.getVisibility() == View.VISIBLE);
			tapTip(guide, "这是任务目标所在的位置", farm.getDrawX() + farm.getWidth() / 2, farm.getDrawY() + farm.getHeight() / 2);
			MilitaryBuildingWindow second = player.awaitWindow(MilitaryBuildingWindow.class);
			Player.pumpUntil(3000, () -> second.findVisibleView(3) != null);
			assertShows("the ringed row", second.findVisibleView(3), "农场");
			tapTip(guide, "点击农场开始建造", second.findVisibleView(3));
			Player.pumpUntil(3000, () -> AlertManager.getCurrent() instanceof BaseAlert);
			tapTip(guide, "确认建造", ((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView());
			for (long end = System.currentTimeMillis() + 10000; farm.state.stateCode != 3 && System.currentTimeMillis() < end;) {
				drawnTexts(city);
				Player.pump(100);
			}
			tapTip(guide, "建造完成，点击查看任务", MainUi.getInstance().getTaskTip().getTaskView());
			w = player.awaitWindow(MissionDetailWindow.class);
			tapTip(guide, "建造完成，点击领取任务奖励", w.getRewardButton());
			Player.pumpUntil(3000, () -> !GuideView.isActive());
			assertFalse("guide 2 ends", GuideView.isActive());
		} finally {
			player.stop();
		}
	}

	/** A countdown row of the 民居 (type 2), at level 0 or 1. */
	private static boolean hasRow() {
		CityCountdownManager rows = CityCountdownManager.getInstance();
		for (int level = 0; level <= 1; level++) {
			if (rows.findItem(0, 2, level) != null || rows.findItem(2, 2, level) != null) {
				return true;
			}
		}
		return false;
	}

	/** One frame of the scene, as the surface's draw thread draws it; the texts it draws. */
	private static ArrayList<String> drawnTexts(CityMap map) {
		final ArrayList<String> texts = new ArrayList<String>();
		map.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		}, new Paint());
		return texts;
	}

	private static boolean onScreen(Building b) {
		int x = b.getDrawX();
		int y = b.getDrawY();
		return b.drawWidth > 0 && x >= 0 && y >= 0 && x + b.drawWidth <= 800 && y + b.drawHeight <= 480;
	}

	private ViewGroup guideView() {
		ViewGroup container = (ViewGroup) player.activity.findViewById(R.id.newbie_guide_view_contanier);
		return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
	}

	private void tapTip(ViewGroup guide, String text, View target) throws Exception {
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		tapTip(guide, text, at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2);
	}

	/**
	 * Waits for the step's tip, checks its text, that its words are drawn inside the screen and that
	 * its ring circles the target's centre, then taps there as a player does.
	 */
	private void tapTip(ViewGroup guide, String text, int x, int y) throws Exception {
		final TextView tip = (TextView) guide.findViewById(R.id.textview_step_tip);
		Player.pumpUntil(8000, () -> tip.getVisibility() == View.VISIBLE);
		assertEquals("the tip shows", View.VISIBLE, tip.getVisibility());
		assertEquals("the tip", text, tip.getText().toString());
		// its words stand inside the screen where the tip draws them in its box
		AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) tip.getLayoutParams();
		int[] at = new int[2];
		tip.getLocationOnScreen(at);
		assertTrue("the tip stands at its box " + box.x + "," + box.y, at[0] == box.x && at[1] == box.y);
		Layout words = tip.getLayout();
		for (int line = 0; line < words.getLineCount(); line++) {
			float left = at[0] + tip.getTotalPaddingLeft() + words.getLineLeft(line);
			float right = at[0] + tip.getTotalPaddingLeft() + words.getLineRight(line);
			int top = at[1] + tip.getTotalPaddingTop() + words.getLineTop(line);
			int bottom = at[1] + tip.getTotalPaddingTop() + words.getLineBottom(line);
			assertTrue(text + " is drawn inside the screen: " + left + "-" + right + ", " + top + "-" + bottom,
					left >= 0 && right <= 800 && top >= 0 && bottom <= 480);
		}
		AbsoluteLayout.LayoutParams ring = (AbsoluteLayout.LayoutParams) guide.findViewById(
				R.id.imageview_newbieguide_tip_animation).getLayoutParams();
		// the ring's image circles the point 110, 70 of its frame
		assertTrue("the ring circles the target at " + x + "," + y + ", not " + (ring.x + 110) + "," + (ring.y + 70),
				Math.abs(ring.x + 110 - x) <= 1 && Math.abs(ring.y + 70 - y) <= 1);
		player.touchAt(x, y);
	}
}
