package com.belleria.war2victory.game.ui.officer;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;

import java.util.concurrent.Callable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class OfficerDetailJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void officerDetail() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
					TabHostWindow w = player.awaitWindow(CityInfoWindow.class);
					tapText(w.getContentView(), "将领");
					tapText(tab(w), "李铁山");
					UnitDetailWindow d = player.awaitWindow(UnitDetailWindow.class);
					player.screenshot("target/officer1.png");
					System.out.println("DETAIL " + texts(d.getContentView()));
					tapText(d.getContentView(), "装备");
					player.screenshot("target/officer1e.png");
					System.out.println("EQUIP " + texts(d.getContentView()));
					tapText(d.getContentView(), "技能");
					player.screenshot("target/officer1s.png");
					System.out.println("SKILL " + texts(d.getContentView()));
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
