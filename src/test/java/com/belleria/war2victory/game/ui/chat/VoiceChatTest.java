package com.belleria.war2victory.game.ui.chat;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tap;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.chat.SendWorldRequest;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.building.LegionSlotData;
import com.belleria.war2victory.game.building.LegionSuburbsScene;
import com.belleria.war2victory.game.chat.message.ChatMessage;
import com.belleria.war2victory.game.chat.voice.FilePart;
import com.belleria.war2victory.game.chat.voice.HttpFileUtil;
import com.belleria.war2victory.game.chat.voice.VoiceResources;
import com.belleria.war2victory.game.ui.activities.ActivityCenterWindow;
import com.belleria.war2victory.game.ui.activities.fortress.FortressListWindow;
import com.belleria.war2victory.game.ui.army.ExpeditionDialog;
import com.belleria.war2victory.game.ui.army.OfficerSelectDialog;
import com.belleria.war2victory.game.ui.army.RecallTabWindow;
import com.belleria.war2victory.game.ui.legion.fortress.LegionFortressWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.MapFieldWindow;
import com.belleria.war2victory.game.ui.map.MapTileInfoWindow3;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.ScreenSize;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A voice line from the start: a long press on the chat's voice button records, 发送 uploads the
 * clip to the voice file server (the stand-in's http service, as 6001 names it) with the player and
 * the current server, and the world request carries its key and length; the world channel brings
 * the line back, and a line whose clip the player does not hold is fetched from the server and
 * played. In the same launch, the world map's tiles: the enemy city is bookmarked, marched to and
 * listed in 收藏夹, the legion capital's suburb opens its fortress; the activity page's three
 * military fortresses; the city defence's save, free at start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land", shadows = VoiceChatTest.Microphone.class)
public class VoiceChatTest {

	/** What the microphone hears while the recorder runs: an AMR header and silent frames. */
	static final byte[] CLIP = "#!AMR\n<silence><silence><silence>".getBytes();

	/** The recorder writes what the microphone heard to its output file when it stops. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(CLIP);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	private Player player;

	@Test
	public void voiceLineAndTheWorldMapsTiles() throws Exception {
		// the world channel brings back, beside the player's line, one of 沙漠之狐 (20031) on server 1
		player = Player.start(Player.replies("voice", "b:1 s:\"${voice}\"   # hasVoice, voiceUrl\nb:0   # hasTip\nb:0   # hasCampaign\n",
				"b:1 s:\"${voice}\"\nb:0\nb:0\n"
						+ "b:0 b:0 l:1765700400000 l:1765700400000 b:0 s:\"\" i:0 i:3200\n"
						+ "s:\"沙漠之狐\" s:\"少校\" s:\"少校\" l:20031 l:20031 b:1 b:0 l:0 s:\"\" s:\"北风联盟\" i:2 s:\"\" b:0 l:12800 b:2 b:0\n"
						+ "b:1 s:\"1_20031_1.amr\" b:0 b:0\n", "i:1   # count\nb:0 b:0 l:1765700300000", "i:2\nb:0 b:0 l:1765700300000",
				// the bookmarks once the enemy city is taken out (15004): the fortress alone
				"s:\"钢铁要塞\" s:\"1\" s:\"\" i:0 s:\"\" i:0 s:\"\" s:\"\"   # x, y, type, nameIndex, title, cityImageKey, nuclearName, nuclearId, cityName, cityId, mapTileName, mapTileKey\n",
				"s:\"钢铁要塞\" s:\"1\" s:\"\" i:0 s:\"\" i:0 s:\"\" s:\"\"\n\n[game 15014] 1\nb:1\ni:119 i:88 b:2 i:0 s:\"钢铁要塞\" s:\"1\" s:\"\" i:0 s:\"\" i:0 s:\"\" s:\"\"\n"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((media, shadow) -> players.add(shadow));
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					String server = "http://127.0.0.1:" + player.servers.httpPort + "/voice/";
					// 沙漠之狐's client has put his clip on the voice file server
					byte[] his = "#!AMR\n<his words>".getBytes();
					Map<String, String> form = new HashMap<String, String>();
					form.put("playerid", "20031");
					form.put("serverid", "1");
					assertEquals("his clip's key", "1_20031_1.amr", HttpFileUtil.postMultipart(server + "upload", form,
							new FilePart("voice.amr", new ByteArrayInputStream(his), "file", "application/octet-stream")));

					tap(player.activity.findViewById(R.id.chat));
					ChatWindow chat = player.awaitWindow(ChatWindow.class);
					View content = chat.getContentView();
					// a 4.5 s press on the voice button records, and the input shows [语音]
					View button = content.findViewById(R.id.button_sound);
					long down = SystemClock.uptimeMillis();
					button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
					Player.pump(4500);
					button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
					Player.idle();
					EditText input = (EditText) content.findViewById(R.id.chat_message_input);
					assertEquals("the input", "[语音]", input.getText().toString());
					player.screenshot("target/voice-recorded.png");

					// 发送 uploads the clip with the player and the current server, the world request
					// carries its key and length
					tap(content.findViewById(R.id.chat_send_button));
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.servers.received.contains("game 6005");
						}
					});
					assertTrue("the upload names the player and the server: " + player.servers.received,
							player.servers.received.contains("http /voice/upload {playerid=10001, serverid=1}"));
					NetBuffer request = new NetBuffer(((SendWorldRequest) CommandManager.getInstance().getCommand(6005))
							.buildRequest().toByteArray());
					assertEquals("a voice line", 1, request.readByte());
					assertEquals("the clip's key", "1_10001_2.amr", request.readString());
					int length = request.readInt();
					assertTrue("the clip's length " + length, length >= 3000 && length <= 4600);
					assertEquals("the text", "[语音]", request.readString());
					try (InputStream stored = new URL(server + "1_10001_2.amr").openStream()) {
						assertArrayEquals("the stand-in serves the clip", CLIP, stored.readAllBytes());
					}

					// the world channel brings both lines, the player's with his clip's key; 沙漠之狐's
					// clip is fetched from the server and played
					final ListView lines = ((PullToRefreshListView) content.findViewById(R.id.chat_massage_list)).getRefreshableView();
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return line(lines, 10001, "1_10001_2.amr") && line(lines, 20031, "1_20031_1.amr");
						}
					});
					assertTrue("the player's line carries his clip", line(lines, 10001, "1_10001_2.amr"));
					player.screenshot("target/voice-lines.png");
					// his voice line is the newest, the list's last row that names him
					View row = null;
					for (int i = 0; i < lines.getChildCount(); i++) {
						row = Player.find(lines.getChildAt(i), "沙漠之狐说：") != null ? lines.getChildAt(i) : row;
					}
					assertNotNull("his voice line is on screen", row);
					tap(row.findViewById(R.id.message_view_btn));
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return playing() != null;
						}
					});
					assertTrue("his clip is fetched: " + player.servers.received,
							player.servers.received.contains("http /voice/1_20031_1.amr"));
					assertArrayEquals("his clip plays", his, Files.readAllBytes(playing().toPath()));
					player.screenshot("target/voice-playing.png");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the activity page's 前往军事要塞 opens the three military fortresses (22005)
					tap(player.activity.findViewById(R.id.icon_activities));
					player.awaitWindow(ActivityCenterWindow.class);
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return Player.find(decor(), "前往军事要塞") != null;
						}
					});
					tapText(decor(), "前往军事要塞");
					TabHostWindow fortresses = player.awaitWindow(FortressListWindow.class);
					assertShows("the fortresses", fortresses.getContentView(), "普通要塞", "高级要塞", "稀有要塞");
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the city defence (building 6): 城防信息 → 战术, its 保存布阵 is free and saves (2012)
					WorldMap camp = player.activity.getWorldData().getPageManager();
					Building works = null;
					for (Building building : camp.buildings) {
						works = building.state.id == 6 ? building : works;
					}
					camp.clearSelection();
					camp.focusOn(works);
					camp.draw(new Canvas(Bitmap.createBitmap(ScreenSize.width, ScreenSize.height, Bitmap.Config.ARGB_8888)), new Paint());
					works.getDrawX();
					player.tapScene(works.drawX + works.drawWidth / 2, works.drawY + works.drawHeight / 2);
					Rect enter = camp.activeMenu.getBounds(0);
					player.tapScene(enter.centerX(), enter.centerY());
					TabHostWindow factory = player.awaitWindow(MilitaryFactoryWindow.class);
					tapText(factory.getContentView(), "城防信息");
					tap(factory.getCurrentWindow().getBottomView().findViewById(R.id.tactics_set_btn));
					TabHostWindow tactics = player.awaitWindow(RecallTabWindow.class);
					Button save = (Button) tactics.getCurrentWindow().getBottomView().findViewById(R.id.defense_set_btn);
					assertEquals("保存布阵", save.getText().toString());
					tap(save);
					tapText(decor(), "确定");
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return player.servers.received.contains("game 2012");
						}
					});
					assertTrue("the defence is saved", player.servers.received.contains("game 2012"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the enemy city east of the player's: bookmarked (15003), marched to (19003), then
					// listed in 收藏夹 (15014) and taken out of it (15004)
					toWorldMap();
					player.tapScene(ScreenSize.width / 2 + 220, ScreenSize.height / 2 + 100);
					MapTileInfoWindow3 city = player.awaitWindow(MapTileInfoWindow3.class);
					assertShows("the enemy city", city.getContentView(), "敌城", "[122,88]");
					tap(city.getContentView().findViewById(R.id.map_collect));
					assertShows("the bookmark", decor(), "已添加到收藏夹");
					tapText(city.getBottomView(), "攻击");
					ExpeditionDialog march = player.awaitWindow(ExpeditionDialog.class);
					// 攻击 stays disabled until an officer leads the march
					tap(march.getContentView().findViewById(R.id.img_officer_icon));
					TabHostWindow officers = player.awaitWindow(OfficerSelectDialog.class);
					tapText(Player.tab(officers), "王振华 ");
					player.awaitWindow(ExpeditionDialog.class);
					tapText(march.getBottomView(), "攻击");
					assertShows("the march", decor(), "出征成功");
					player.closeAll();
					tap(player.activity.findViewById(R.id.map_position_button));
					TabHostWindow field = player.awaitWindow(MapFieldWindow.class);
					tapText(field.getContentView(), "收藏夹");
					assertShows("the bookmarks", Player.tab(field), "敌城", "[122,88]", "钢铁要塞", "[119,88]");
					player.screenshot("target/voice-bookmarks.png");
					tap(button(Player.tab(field), "敌城", R.id.dialog_map_collection_list_button_delete));
					// the row goes at the tap, the fortress stays
					assertNull("the deleted row goes", Player.find(Player.tab(field), "敌城"));
					assertShows("the other bookmark", Player.tab(field), "钢铁要塞", "[119,88]");
					Player.pumpUntil(5000, new Player.Condition() {
						public boolean met() {
							return player.servers.received.contains("game 15004");
						}
					});
					assertTrue("the delete is sent", player.servers.received.contains("game 15004"));
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the legion's capital west of it opens its suburbs; a suburb's fortress (14030)
					// shows its data and is bookmarked (15003)
					toWorldMap();
					player.tapScene(ScreenSize.width / 2 - 110, ScreenSize.height / 2 - 50);
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.activity.gameView().getScene() instanceof LegionSuburbsScene;
						}
					});
					player.screenshot("target/voice-suburbs.png");
					Point suburb = LegionSlotData.getPoint(1);
					player.tapScene(suburb.x + 48, suburb.y + 36);
					LegionFortressWindow fortress = player.awaitWindow(LegionFortressWindow.class);
					assertShows("the fortress", fortress.getContentView(), "钢铁要塞", "[119,88]", "钢铁雄狮", "铁血指挥官", "350/1000");
					player.screenshot("target/voice-fortress.png");
					player.servers.received.clear();
					tap(fortress.getContentView().findViewById(R.id.map_collect));
					assertShows("the bookmark", decor(), "已添加到收藏夹");
					assertTrue("15003 is sent", player.servers.received.contains("game 15003"));
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	private void toWorldMap() throws InterruptedException {
		tap(MainUi.getInstance().changeSceneView.getButton(2).findViewById(R.id.scene_change_button_click_view));
		Player.pumpUntil(10000, new Player.Condition() {
			public boolean met() {
				return player.activity.gameView().getScene() instanceof MapView;
			}
		});
		Player.pump(1000);
	}

	private View decor() {
		return player.activity.getWindow().getDecorView();
	}

	/** Runs one job and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}

	/** The button of the row under the text. */
	private static View button(View content, String name, int id) {
		View row = Player.find(content, name);
		assertNotNull(name + " is on screen", row);
		while (row.findViewById(id) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(id);
	}

	/** Whether the list holds a line of that player carrying that clip. */
	private static boolean line(ListView lines, long player, String clip) {
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			Object line = lines.getAdapter().getItem(i);
			if (line instanceof ChatMessage && ((ChatMessage) line).sourceId == player && clip.equals(((ChatMessage) line).voiceUrl)) {
				return true;
			}
		}
		return false;
	}

	/** The file under the voice folder that a started player plays, null while none plays. */
	private File playing() {
		for (ShadowMediaPlayer shadow : players) {
			String[] files = new File(VoiceResources.voicePath + "/voice/").list();
			for (int i = 0; shadow.getState() == ShadowMediaPlayer.State.STARTED && files != null && i < files.length; i++) {
				String path = VoiceResources.voicePath + "/voice/" + files[i];
				if (DataSource.toDataSource(path).equals(shadow.getDataSource())) {
					return new File(path);
				}
			}
		}
		return null;
	}
}
