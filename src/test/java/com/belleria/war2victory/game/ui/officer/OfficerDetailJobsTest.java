package com.belleria.war2victory.game.ui.officer;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.view.View;
import android.widget.TextView;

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
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.BuildupData;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * The officer detail from the city header's officer tab (11002, 11042, 11020, 11045, 12012 and the
 * detail window with its tabs), and its actions: a point item refreshes the detail under the point
 * window, an exp item used on the officer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class OfficerDetailJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void officerDetailAndExpItem() throws Exception {
		// 王振华's second 11002 answers what a point item left: logistics 80, 21 points
		String data = new String(Files.readAllBytes(Paths.get(Player.REPLIES)), StandardCharsets.UTF_8);
		int at = data.indexOf("[game 11002 l:1003]");
		String officer = data.substring(at, data.indexOf("\n\n", at) + 1);
		player = Player.start(Player.replies("officer", officer, officer + "\n" + officer
				.replace("i:88   # logistics", "i:80   # logistics").replace("i:1   # points", "i:21   # points")));
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the stats, then the equipment tab's slots and one detail row a worn item
					UnitDetailWindow d = open("李铁山");
					assertShows("the detail", d.getContentView(), "李铁山", "Lv.12", "驻守", "86", "70", "65");
					tapText(d.getContentView(), "装备");
					assertShows("the equipment", tab(d), "精钢护甲", "战术背包", "+600");
					// closed, the detail counts the officer's boosts (11042) down no more
					player.closeAll();
					BuildupData buildup = (BuildupData) CommandManager.getInstance().getCommand(11042);
					long left = buildup.entries.get(0).remainingTime;
					Player.pump(2500);
					assertEquals("the boost's time left after the detail closed", left, buildup.entries.get(0).remainingTime);
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 11002 answers for the tapped officer; an idle one gets the exp button: 8007 lists
					// the exp items, using one sends 11035 and reloads the officer
					UnitDetailWindow d = open("王振华");
					assertShows("the detail", d.getContentView(), "王振华", "Lv.8", "空闲", "72", "88", "60");
					// a point item from the point window (8005, 11008, 11027, 11002) refreshes the detail under it
					final TextView logistics = (TextView) tab(d).findViewById(R.id.officer_logistics);
					tap(tab(d).findViewById(R.id.officer_button_wash));
					player.awaitWindow(OfficerPointWindow.class);
					tap(GameActivity.instance.findViewById(R.id.officer_wask));
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return "80".contentEquals(logistics.getText());
						}
					});
					assertEquals("the detail under the point window", "80", logistics.getText().toString());
					player.activity.windowManager.close();
					tap(tab(d).findViewById(R.id.btn_get_exp));
					OfficerExpGetDialog exp = player.awaitWindow(OfficerExpGetDialog.class);
					assertShows("the exp items", exp.getContentView(), "初级经验书", "高级经验书");
					tap(exp.getContentView().findViewById(R.id.functional_stockpile_item_button_use));
					awaitText("经验获取成功");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 解雇 asks first; its confirm sends 11006 for the officer and reloads the officers
					open("王振华");
					final int before = player.servers.received.size();
					tapText(GameActivity.instance.getWindow().getDecorView(), "解雇");
					tap(((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView().findViewById(R.id.alert_button));
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return sentSince(before).contains("game 11027") && !player.activity.isLoading();
						}
					});
					assertTrue("the dismissal goes out, then the officers reload", sentSince(before).contains("game 11006")
							&& sentSince(before).contains("game 11027"));
					assertFalse("the loading view is hidden", player.activity.isLoading());
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** The city header, its officer tab, then the officer's row: the detail window. */
	private UnitDetailWindow open(String name) throws Exception {
		tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
		TabHostWindow w = player.awaitWindow(CityInfoWindow.class);
		tapText(w.getContentView(), "将领");
		tapText(tab(w), name);
		return player.awaitWindow(UnitDetailWindow.class);
	}

	private static void awaitText(final String text) throws Exception {
		final View root = GameActivity.instance.getWindow().getDecorView();
		Player.pumpUntil(5000, new Player.Condition() {
			public boolean met() {
				return texts(root).contains("\n" + text + "\n");
			}
		});
		assertShows("the screen", root, text);
	}

	private List<String> sentSince(int from) {
		synchronized (player.servers.received) {
			return new ArrayList<String>(player.servers.received.subList(from, player.servers.received.size()));
		}
	}

	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
