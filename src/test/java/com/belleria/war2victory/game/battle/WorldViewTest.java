package com.belleria.war2victory.game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.FrameAnimManager;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.game.battle.effect.StayAnimation;
import com.belleria.war2victory.game.ui.dialog.ExpeditionInfoWindow;
import com.belleria.war2victory.game.ui.intelligence.ArmyInfoWindow2;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.ScreenSize;

/**
 * The world view: from the city, the scene bar's map button switches the surface to the world
 * map, which reads the map file, centres on the player's city (2001 puts it at 120, 88) and
 * draws that tile's terrain in the middle of the screen; the marches under way stand on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class WorldViewTest {

	@Test
	public void mapButtonShowsTheWorldCentredOnThePlayersCity() throws Exception {
		final Player player = Player.start(Player.REPLIES);
		try {
			GameActivity activity = player.activity;

			BuffInfo cities = (BuffInfo) CommandManager.getInstance().getCommand(2001);
			View mapButton = MainUi.getInstance().changeSceneView.getButton(2);
			assertNotNull("the scene bar has the map button", mapButton);
			// the item's inner button takes the tap and reports it as the item's
			Player.tap(mapButton.findViewById(R.id.scene_change_button_click_view));
			long end = System.currentTimeMillis() + 5000;
			while (!(activity.gameView().getScene() instanceof MapView) && System.currentTimeMillis() < end) {
				pump();
			}
			pump();
			MapView world = activity.getWorldData().getMapManager();
			assertSame("the world scene is on the surface", world, activity.gameView().getScene());
			assertEquals(2, activity.getSavedWindowState().getSceneType());

			CityListItem city = cities.findCity(SessionState.currentCityId);
			assertNotNull("the player's city is known", city);
			assertNotNull("the map file holds the city's tile", world.getTileImageAt(city.y, city.x));
			// the scene centres the city's tile: the middle of the screen shows its land
			Bitmap screen = Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888);
			world.draw(new Canvas(screen), new Paint());
			int centre = screen.getPixel(ScreenSize.width / 2, ScreenSize.height / 2);
			assertEquals("the city's land tile is drawn in the middle, found #" + Integer.toHexString(centre),
					Color.rgb(120, 150, 70), centre);

			// a finger on the troops of the player's march out to the enemy city (15015's 1001) opens its popup,
			// and 详情 there asks for the army (19002) and shows it
			Player.pumpUntil(5000, () -> {
				world.draw(new Canvas(screen), new Paint());
				return march(world, 1001) != null;
			});
			// the surface's thread steps the troops by the time since its last update, however short a draw took:
			// over a second they move forward along the line by about the march's speed times that second
			MarchFormation troops = march(world, 1001).formation;
			float fromX = troops.getX();
			float fromY = troops.getY();
			long from = System.currentTimeMillis();
			Player.pump(1000);
			double along = (troops.getX() - fromX) * (Float) field(troops, "dirX") + (troops.getY() - fromY) * (Float) field(troops, "dirY");
			double expected = troops.speed * (System.currentTimeMillis() - from);
			assertFalse("the troops stand at a number", Float.isNaN(troops.getX()) || Float.isNaN(troops.getY()));
			assertTrue("the troops moved " + along + " px along the line, their speed gives " + expected,
					along > expected / 2 && along < expected * 1.5);
			// a frame takes in the last march list, as the surface's thread draws one before the finger comes down
			world.draw(new Canvas(screen), new Paint());
			MarchLine march = march(world, 1001);
			assertNotNull("the world view holds the shipped march", march);
			int atX = Math.round((march.formation.getX() + (Integer) field(world, "scrollX") - (Integer) field(world, "x")) * world.zoom) + world.offsetX;
			int atY = Math.round((march.formation.getY() + (Integer) field(world, "scrollY") - (Integer) field(world, "y")) * world.zoom) + world.offsetY;
			player.tapScene(atX, atY - 4);
			ExpeditionInfoWindow popup = player.awaitWindow(ExpeditionInfoWindow.class);
			int sent = player.servers.received.size();
			player.touch(Player.find(popup.getContentView(), "详情"));
			player.awaitWindow(ArmyInfoWindow2.class);
			assertTrue("详情 sends 19002", player.servers.received.subList(sent, player.servers.received.size()).contains("game 19002"));
		} finally {
			player.stop();
		}
	}

	/** Troops staying on a tile are drawn by a stay animation, which goes on through its frames while they stay. */
	@Test
	public void troopsStayingOnATileKeepCyclingTheirFrames() {
		// three frames, red, green and blue, stand in for the images of the animation "stay_test"
		@SuppressWarnings("unchecked")
		HashMap<String, Bitmap[]> frames = (HashMap<String, Bitmap[]>) field(FrameAnimManager.getInstance(), "frames");
		List<Integer> colours = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE);
		Bitmap[] images = new Bitmap[colours.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			images[i].eraseColor(colours.get(i));
		}
		frames.put("stay_test_1", images);
		try {
			StayAnimation stay = new StayAnimation("stay_test", 0, 0);
			Bitmap tile = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			List<Integer> shown = new ArrayList<Integer>();
			for (int i = 0; i < 7; i++) {
				stay.draw(new Canvas(tile), new Paint(), null, 0, 0, 5, 5);
				shown.add(tile.getPixel(5, 5));
			}
			assertEquals("the frames drawn one after another",
					Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE, Color.RED), shown);
		} finally {
			frames.remove("stay_test_1");
		}
	}

	@SuppressWarnings("unchecked")
	private static MarchLine march(MapView world, long id) {
		for (MarchLine line : (List<MarchLine>) field(world, "movingSprites")) {
			if (line.info.id == id) {
				return line;
			}
		}
		return null;
	}

	private static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The scenes and the network answer on their own threads; the main looper takes what they post. */
	private static void pump() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
