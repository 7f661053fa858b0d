package com.belleria.war2victory.scratch;

import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.BuildMenu;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.CityMap;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.ui.bourse.BourseWindow;
import com.belleria.war2victory.game.ui.buff.ShopGroupWindow;
import com.belleria.war2victory.game.ui.cityinfo.CityInfoWindow;
import com.belleria.war2victory.game.ui.mail.MailWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.MailIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.RankingIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ShopIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.activities.ActivityCenterWindow;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.research.TechCreateWindow;
import com.belleria.war2victory.game.ui.research.TechMenuWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ScreenSize;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScratchTest {
	private Player player;

	interface Step { void run() throws Exception; }

	@Test
	public void look() throws Exception {
		player = Player.start(Player.REPLIES);
		final String only = System.getProperty("steps", "main,officer,research,stock,shop,bourse,rank,mail,invite");
		try {
			Player.pump(2000);
			final WorldMap camp = player.activity.getWorldData().getPageManager();
			if (only.contains("main")) step("main", () -> player.screenshot("target/s-main.png"));
			if (only.contains("officer")) step("officer", () -> {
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
				tap(player.activity.windowManager.getCurrentWindow().getContentView().getRootView().findViewById(R.id.officer_button_military_add));
				Player.pump(500);
				player.screenshot("target/s-point2.png");
			});
			if (only.contains("research")) step("research", () -> {
				menuItem(camp, byId(camp, 7), 0);
				TabHostWindow menu = player.awaitWindow(TechMenuWindow.class);
				tapText(menu.getContentView(), "科学研究");
				tapText(Player.tab(menu), "装甲技术");
				TechCreateWindow w = player.awaitWindow(TechCreateWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-research.png");
				dump(w.getContentView().findViewById(R.id.panel_conditons_layout), "");
			});
			if (only.contains("stock")) step("stock", () -> {
				TabHostWindow w = player.toolbar(StockpileIcon.class, TreasureMenuWindow.class);
				tapText(w.getContentView(), "勋章");
				Player.pump(1500);
				player.screenshot("target/s-medal.png");
				tapText(player.activity.getWindow().getDecorView(), "编辑");
				Player.pump(500);
				player.screenshot("target/s-medal-edit.png");
			});
			if (only.contains("shop")) step("shop", () -> {
				TabHostWindow w = player.toolbar(ShopIcon.class, ShopGroupWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-shop.png");
				View row = Player.find(tab(w), "粮食礼包");
				while (row.findViewById(R.id.item_buy) == null) row = (View) row.getParent();
				tap(row.findViewById(R.id.item_buy));
				Player.pump(1500);
				player.screenshot("target/s-limit.png");
				player.activity.windowManager.close();
				Player.idle();
				row = Player.find(tab(w), "钻石宝箱");
				while (row.findViewById(R.id.item_buy) == null) row = (View) row.getParent();
				tap(row.findViewById(R.id.item_buy));
				Player.pump(1500);
				player.screenshot("target/s-chest.png");
			});
			if (only.contains("bourse")) step("bourse", () -> {
				menuItem(camp, byId(camp, 8), 0);
				TabHostWindow w = player.awaitWindow(BourseWindow.class);
				tapText(w.getContentView(), "交易所购买");
				Player.pump(1500);
				player.screenshot("target/s-bourse.png");
				tap(w.getContentView().getRootView().findViewById(R.id.buy_list_unio));
				Player.pump(1500);
				player.screenshot("target/s-sift.png");
			});
			if (only.contains("rank")) step("rank", () -> {
				TabHostWindow w = player.toolbar(RankingIcon.class, RankWindow.class);
				Player.pump(1500);
				player.screenshot("target/s-rank.png");
			});
			if (only.contains("mail")) step("mail", () -> {
				TabHostWindow w = player.toolbar(MailIcon.class, MailWindow.class);
				tapText(w.getContentView(), "写邮件");
				Player.pump(1000);
				player.screenshot("target/s-mail.png");
			});
			if (only.contains("task")) step("task", () -> {
				player.toolbar(com.belleria.war2victory.game.ui.mainui.toolbar.TaskIcon.class, com.belleria.war2victory.game.ui.task.TaskListWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-task.png");
			});
			if (only.contains("chat")) step("chat", () -> {
				tap(player.activity.findViewById(R.id.chat));
				player.awaitWindow(com.belleria.war2victory.game.ui.chat.ChatWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-chat.png");
			});
			if (only.contains("pinfo")) step("pinfo", () -> {
				TabHostWindow inbox = player.toolbar(MailIcon.class, MailWindow.class);
				Player.tapText(Player.tab(inbox), "请求增援");
				GameWindow content = player.awaitWindow(com.belleria.war2victory.game.ui.mail.MailContentWindow.class);
				tap(content.getBottomView().findViewById(R.id.mail_content_dialog_bottom_button1));
				player.awaitWindow(com.belleria.war2victory.game.ui.mail.PlayerInfoWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-pinfo.png");
			});
			if (only.contains("main2")) step("main2", () -> {
				tap(com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager.getInstance().getMenuButton());
				Player.pump(1000);
				player.screenshot("target/s-main2.png");
				tap(com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager.getInstance().getMenuButton());
			});
			if (only.contains("officer2")) step("officer2", () -> {
				tap(GameActivity.instance.findViewById(R.id.city_icon_bg_button));
				TabHostWindow w = player.awaitWindow(CityInfoWindow.class);
				Player.pump(500);
				player.screenshot("target/s-cityinfo.png");
				tapText(w.getContentView(), "将领");
				tapText(tab(w), "王振华");
				player.awaitWindow(UnitDetailWindow.class);
				Player.pump(1000);
				player.screenshot("target/s-officer2.png");
			});
			if (only.contains("union")) step("union", () -> {
				player.toolbar(com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon.class, GameWindow.class);
				Player.pump(1500);
				player.screenshot("target/s-union.png");
			});
			if (only.contains("invite")) step("invite", () -> {
				tap(GameActivity.instance.findViewById(R.id.icon_activities));
				TabHostWindow w = player.awaitWindow(ActivityCenterWindow.class);
				tapText(w.getContentView(), "邀请有礼");
				Player.pump(1500);
				player.screenshot("target/s-invite.png");
			});
		} finally {
			player.stop();
		}
	}

	static void dump(View v, String ind) {
		System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
				+ (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	private void step(String name, Step r) {
		try {
			r.run();
		} catch (Throwable t) {
			System.out.println("STEP " + name + " FAILED: " + t);
			t.printStackTrace(System.out);
			try { player.screenshot("target/s-fail-" + name + ".png"); } catch (Exception e) { }
		}
		player.closeAll();
	}

	private static Building byId(CityMap map, long id) {
		for (Building building : map.buildings) if (building.state.id == id) return building;
		throw new AssertionError("building " + id);
	}

	private void tapScene(int x, int y) {
		long now = SystemClock.uptimeMillis();
		View surface = player.activity.gameView();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Player.idle();
	}

	private void menuItem(CityMap map, Building building, int index) {
		map.clearSelection();
		map.focusOn(building);
		map.draw(new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888)), new Paint());
		building.getDrawX();
		tapScene(building.drawX + building.drawWidth / 2, building.drawY + building.drawHeight / 2);
		BuildMenu menu = map.activeMenu;
		Rect item = menu.getBounds(index);
		tapScene(item.centerX(), item.centerY());
	}
}
