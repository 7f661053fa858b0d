package com.belleria.war2victory.game.ui.officer;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;

import java.util.concurrent.Callable;

import android.view.View;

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
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.medal.MedalListWindow;
import com.belleria.war2victory.game.ui.officer.equipment.OfficerEquipmentWindow2;
import com.belleria.war2victory.game.ui.officer.skill.SkillLearnPanel;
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
					UnitDetailWindow d = open("李铁山");
					assertShows("the detail", d.getContentView(), "李铁山", "Lv.12", "驻守", "86", "70", "65");
					tapText(d.getContentView(), "装备");
					assertShows("the equipment", tab(d), "精钢护甲", "战术背包");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					assertShows("the detail", d.getContentView(), "王振华", "Lv.8", "空闲", "72", "88", "60");
					tap(tab(d).findViewById(R.id.btn_get_exp));
					OfficerExpGetDialog exp = player.awaitWindow(OfficerExpGetDialog.class);
					player.screenshot("target/exp.png");
					System.out.println("EXP " + texts(exp.getContentView()));
					tap(exp.getContentView().findViewById(R.id.functional_stockpile_item_button_use));
					awaitToast("经验获取成功");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					tap(tab(d).findViewById(R.id.officer_button_wash));
					OfficerPointWindow w = player.awaitWindow(OfficerPointWindow.class);
					tap(w.getContentView().findViewById(R.id.officer_button_military_add));
					player.screenshot("target/point.png");
					System.out.println("POINT " + texts(w.getContentView()));
					tapText(GameActivity.instance.getWindow().getDecorView(), "使用");
					Player.pump(2000);
					System.out.println("POINT2 " + texts(w.getContentView()));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					tapText(d.getContentView(), "技能");
					System.out.println("SKILLS " + texts(tab(d)));
					tapText(tab(d), "学习技能");
					SkillLearnPanel p = player.awaitWindow(SkillLearnPanel.class);
					player.screenshot("target/learn.png");
					System.out.println("LEARN " + texts(p.getContentView()));
					tap(p.getContentView().findViewById(R.id.functional_stockpile_item_button_use));
					Player.pump(2000);
					System.out.println("LEARN2 " + texts(GameActivity.instance.getWindow().getDecorView()));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					tapText(d.getContentView(), "技能");
					tap(tab(d).findViewById(R.id.officer_skill_delete));
					System.out.println("DELETE0 " + texts(GameActivity.instance.getWindow().getDecorView()));
					tap(((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView().findViewById(R.id.alert_button));
					Player.pump(2000);
					System.out.println("DELETE " + texts(GameActivity.instance.getWindow().getDecorView()));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					tapText(d.getContentView(), "装备");
					tap(tab(d).findViewById(R.id.officer_equipment_icon3));
					OfficerEquipmentWindow2 w = player.awaitWindow(OfficerEquipmentWindow2.class);
					player.screenshot("target/equip.png");
					System.out.println("EQUIP2 " + texts(w.getContentView()));
					tap(w.getContentView().findViewById(R.id.officer_equip_on_button));
					Player.pump(2000);
					System.out.println("EQUIP3 " + texts(GameActivity.instance.getWindow().getDecorView()));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					tapText(d.getContentView(), "勋章");
					System.out.println("MEDAL " + texts(tab(d)));
					tap(tab(d).findViewById(R.id.adorn));
					MedalListWindow w = player.awaitWindow(MedalListWindow.class);
					player.screenshot("target/medal.png");
					System.out.println("MEDAL2 " + texts(w.getContentView()));
					tap(w.getContentView().findViewById(R.id.wearbtn));
					Player.pump(2000);
					System.out.println("MEDAL3 " + texts(GameActivity.instance.getWindow().getDecorView()));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					UnitDetailWindow d = open("王振华");
					tapText(GameActivity.instance.getWindow().getDecorView(), "解雇");
					Player.pump(500);
					System.out.println("FIRE0 " + texts(GameActivity.instance.getWindow().getDecorView()));
					tap(((BaseAlert) AlertManager.getCurrent()).getPrimaryButtonView().findViewById(R.id.alert_button));
					Player.pump(2000);
					System.out.println("FIRE " + texts(GameActivity.instance.getWindow().getDecorView()));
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

	private void awaitToast(final String text) throws Exception {
		final View root = GameActivity.instance.getWindow().getDecorView();
		Player.pumpUntil(5000, new Player.Condition() {
			public boolean met() {
				return texts(root).contains("\n" + text + "\n");
			}
		});
		assertShows("the toast", root, text);
	}

	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
