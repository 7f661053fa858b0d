package com.belleria.war2victory.scratch;

import static com.belleria.war2victory.Player.tab;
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
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScratchTest {
	private Player player;

	@Test
	public void look() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			Player.pump(2000);
			player.screenshot("target/s-main.png");
			step("officer", new Runnable() { public void run() { try {
				tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
				TabHostWindow w = player.awaitWindow(CityInfoWindow.class);
				tapText(w.getContentView(), "将领");
				tapText(tab(w), "李铁山");
				UnitDetailWindow d = player.awaitWindow(UnitDetailWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-officer.png");
				tap(tab(d).findViewById(R.id.officer_button_wash));
				Player.pump(1500);
				player.screenshot("target/s-point.png");
			} catch (Exception e) { throw new RuntimeException(e); } } });
		} finally {
			player.stop();
		}
	}

	private void step(String name, Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			System.out.println("STEP " + name + " FAILED: " + t);
			t.printStackTrace(System.out);
		}
		player.closeAll();
	}
}
