/*
 * Logs in as the leader of an army group, opens the alliance's capital scene through 都城, taps the
 * members building and removes a member. The replies first report no leader and no groups, then
 * leaderId 1 with one group and one member, and that second state is the one that offers the
 * capital. tapBuilding draws a frame of the scene and then sends a down and an up touch at the
 * building's table position. The single job runs under the ErrorCollector, and the player is
 * stopped in a finally.
 */
package com.belleria.war2victory.game.ui.union;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.find;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import com.belleria.war2victory.game.building.BuildingTable;
import com.belleria.war2victory.game.building.LegionBuildingScene;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.render.ScreenSize;

/**
 * The legion's members, from the capital scene through the program's own path, the stand-in
 * servers answering from a copy of replies.txt where the player is in an army group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LegionMembersTest {

	/**
	 * Records the job's failure and reports it when the test ends.
	 */
	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	/**
	 * Started at the top of memberDelete and stopped in its finally.
	 */
	private Player player;

	@Test
	public void memberDelete() throws Exception {
		// in an army group (a leader, the group, one member), so the alliance offers its capital
		player = Player.start(Player.replies("members",
				"b:0   # joinState\nb:0   # status\nl:0   # time\nl:0   # leaderId\ni:0   # count\ni:0   # extraCount\ni:0   # groups\ni:0   # applies\ni:0   # members",
				"b:0   # joinState\nb:0   # status\nl:0   # time\nl:1   # leaderId\ni:0   # count\ni:0   # extraCount\ni:1   # groups\n"
						+ "i:1 l:1 i:1 s:钢铁雄狮 s:铁血指挥官 s:铁血指挥官 i:1 i:30 i:1 l:98000 i:98000 b:0 b:0 b:1 i:3 b:0 b:0 b:0 b:0 l:0 l:0 l:0 b:0 b:0 b:0\n"
						+ "i:0   # applies\ni:1   # members\nl:1   # member"));
		// Whatever the job does, the finally stops the player.
		try {
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					// the alliance's 都城 button builds the capital scene
					player.toolbar(AllianceIcon.class, HomeTabWindow.class);
					tapText(player.activity.getWindow().getDecorView(), "都城");
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.activity.gameView().getScene() instanceof LegionBuildingScene;
						}
					});
					// its members building: 5032 lists the members
					tapBuilding(5);
					View members = player.awaitWindow(CompositeMenuWindow.class).getContentView();
					assertShows("the members", members, "沙漠之狐", "冰原狼");
					// the row's delete asks about that member; 确定 sends 14032, then 5015, 5013, 5032
					View row = find(members, "沙漠之狐");
					// Climbs from the name's text view to the first ancestor that holds the delete
					// button, which is the member's row.
					while (row.findViewById(R.id.union_member_delete) == null) {
						row = (View) row.getParent();
					}
					assertEquals("a leader may remove others", View.VISIBLE, row.findViewById(R.id.union_member_delete).getVisibility());
					tap(row.findViewById(R.id.union_member_delete));
					assertShows("the question", player.activity.getWindow().getDecorView(), "确定要将沙漠之狐移出军团吗？");
					// Clears the command log just before 确定, so the later contains check sees only
					// what the confirmation sent.
					player.servers.received.clear();
					tapText(player.activity.getWindow().getDecorView(), "确定");
					// Removal results are shown as toasts in the main UI's animToast view, so the
					// wait polls that view's text.
					final View toasts = MainUi.getInstance().animToast;
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return texts(toasts).contains("已将该成员移出军团");
						}
					});
					assertTrue("the removal goes out: " + player.servers.received, player.servers.received.contains("game 14032"));
					assertTrue("the result is told; toasts:" + texts(toasts), texts(toasts).contains("已将该成员移出军团"));
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** Taps the capital building of that type where the scene draws it (the scene is not scaled here). */
	private void tapBuilding(int type) throws Exception {
		// Draws one frame of the current scene into a screen-sized bitmap, so the scene has drawn
		// once before the touch arrives.
		player.activity.gameView().getScene().draw(new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height,
				Bitmap.Config.ARGB_8888)), new Paint());
		Point at = BuildingTable.getPosition(type);
		View surface = player.activity.gameView();
		long now = SystemClock.uptimeMillis();
		// The touch lands 48 px right of and 40 px below the building's table position; the up
		// event follows the down by 50 ms at the same point.
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x + 48, at.y + 40, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x + 48, at.y + 40, 0));
		// Lets the queued work from the tap run before the caller waits for the window.
		Player.idle();
	}
}
