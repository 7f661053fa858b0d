package com.belleria.war2victory.scratch;

import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.activities.ActivityCenterWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScratchInviteTest {
	@Test
	public void invite() throws Exception {
		boolean young = Boolean.getBoolean("young");
		Player player = Player.start(Player.replies("scratch-invite",
				"l:1764000000000   # createdAt", "l:" + (young ? System.currentTimeMillis() - 86400000L : 1764000000000L) + "   # createdAt",
				"i:2   # count\ni:1 b:0 b:0 s:\"战报\"", "i:3   # count\n"
						+ "i:3 b:2 b:-32 s:\"邀请有礼\" i:1 s:\"示例\" i:1 b:1 b:0 l:600000\n"
						+ "i:4 b:2 b:-30 s:\"目标排行\" i:1 s:\"示例\" i:1 b:1 b:0 l:600000\n"
						+ "i:1 b:2 b:-23 s:\"钻石活动\"",
				"\ni:2 b:0 b:0 s:\"联盟邀请\" i:1 s:\"示例\" i:1 b:1 b:0 l:600000   # id, type, subType, title, iconId, tabBackground, tabValue, state, hasCountDown, remainingTime\n", "\n"));
		try {
			tap(GameActivity.instance.findViewById(R.id.icon_activities));
			TabHostWindow w = player.awaitWindow(ActivityCenterWindow.class);
			tapText(w.getContentView(), "邀请有礼");
			Player.pump(1500);
			player.screenshot("target/s-invite-" + young + ".png");
			System.out.println("TEXTS " + Player.texts(w.getContentView()));
		} finally {
			player.stop();
		}
	}
}
