/*
 * Drives one launched game session through three steps that an ErrorCollector runs in order and
 * checks one by one. The first confirms the must-read login notice and waits for the city. The
 * second throws on the main thread, expects the crash activity with the message and stack trace,
 * and expects a report posted to the session's http service. The third opens 检查更新 twice with
 * reloaded replies: first a notice that 确定 only closes, then one whose 立即更新 starts UpdateService
 * and ends at the package installer. All steps share the one Player and its servers' received
 * request log, and player.stop in finally ends the session even when a step fails.
 */
package com.belleria.war2victory.game.ui.info;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.Player;
import com.belleria.war2victory.activity.GameCrashActivity;
import com.belleria.war2victory.game.ui.account.SettingWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AccountIcon;
import com.belleria.war2victory.service.UpdateService;

/**
 * The login server's must-read notice, the update it offers and the crash screen, from one start:
 * the notice at login (login 5, type 2) has no link; the one that 检查更新 gets later links the
 * update file on the stand-in's http service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class NoticeUpdateCrashTest {

	/**
	 * Each failing step is recorded here while the later steps still run, and the failures are
	 * reported together when the test ends.
	 */
	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void noticeUpdateAndCrashScreen() throws Exception {
		// External storage is marked mounted before launch, so any code that checks its state
		// finds it available.
		ShadowEnvironment.setExternalStorageState("mounted");
		player = Player.launch(Player.replies("notice", "b:0   # noticeType", "b:2   # noticeType"));
		// The crash report URL is set to the session's own http port, so the report appears in
		// servers.received with the prefix "http /crash ".
		AppConfig.crashUrl = "http://127.0.0.1:" + player.servers.httpPort + "/crash";
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// the notice must be read; without a link its button confirms it and login goes on
					InfoWindow w = player.awaitWindow(InfoWindow.class);
					assertShows("the notice", w.getContentView(), "欢迎来到替身服务器。");
					tapText(w.getBottomView(), "确定");
					// Login and city loading can take long under Robolectric, so the pump waits up
					// to 40 s.
					Player.pumpUntil(40000, new Player.Condition() {
						public boolean met() {
							return Player.inCity();
						}
					});
					assertTrue("the city view is reached", Player.inCity());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// an exception on the main thread opens the crash screen with its report
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							throw new IllegalStateException("测试崩溃");
						}
					});
					// Player.idle runs the posted runnable, and its exception surfaces here
					// instead of reaching a handler.
					try {
						Player.idle();
					} catch (IllegalStateException e) {
						// The exception goes to the installed default handler with the main
						// looper's thread, the path an uncaught main-thread exception takes, so
						// the app's crash handling runs.
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
					}
					// getNextStartedActivity removes the intent it returns, so a later call sees
					// only activities started after it.
					Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					assertEquals(GameCrashActivity.class.getName(), intent.getComponent().getClassName());
					assertTrue(intent.getStringExtra("crashMessage").contains("测试崩溃"));
					assertTrue(intent.getStringExtra("stackTrace").contains("NoticeUpdateCrashTest"));
					assertTrue("the crashed process is ended", ShadowProcess.wasKilled(android.os.Process.myPid()));
					Activity crash = Robolectric.buildActivity(GameCrashActivity.class, intent).setup().get();
					// The crash activity posts its report without blocking, so the test pumps up
					// to 10 s until a matching request is logged.
					Player.pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return received("http /crash ") != null;
						}
					});
					String report = received("http /crash ");
					assertNotNull("the report reaches the stand-in", report);
					assertTrue(report, report.contains("crashMessage=java.lang.IllegalStateException"));
					assertTrue("the report names the session's user: " + report, report.contains("userID=10001"));
					Dialog dialog = ShadowDialog.getLatestDialog();
					tapText(dialog.getWindow().getDecorView(), "确定");
					assertTrue("确定 closes the crash screen", crash.isFinishing());
					return null;
				}
			});
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 设置 → 检查更新 on a must-read notice without a link: 确定 closes it, the game goes on
					player.closeAll();
					// The replies are swapped before settings reopens, so 检查更新 is answered from
					// the "read" set.
					player.servers.reload(Player.replies("read", "b:0   # noticeType", "b:2   # noticeType"));
					SettingWindow read = player.toolbar(AccountIcon.class, SettingWindow.class);
					tapText(read.getContentView(), "检查更新");
					VersionInfoWindow notice = player.awaitWindow(VersionInfoWindow.class);
					assertShows("the notice", notice.getContentView(), "欢迎来到替身服务器。");
					tapText(notice.getBottomView(), "确定");
					assertSame("确定 closes the notice", read, player.activity.windowManager.getCurrentWindow());
					assertFalse("the game goes on", player.activity.isFinishing());
					assertTrue("in the city", Player.inCity());
					// 设置 → 检查更新 offers the newer version; its button starts the download
					player.closeAll();
					// The extra pair gives the notice a link to war2victory.apk on the session's
					// http service.
					player.servers.reload(Player.replies("update", "b:0   # noticeType", "b:2   # noticeType",
							"s:\"\"   # noticeUrl", "s:\"http://${http}/war2victory.apk\"   # noticeUrl"));
					SettingWindow settings = player.toolbar(AccountIcon.class, SettingWindow.class);
					tapText(settings.getContentView(), "检查更新");
					VersionInfoWindow w = player.awaitWindow(VersionInfoWindow.class);
					tapText(w.getBottomView(), "立即更新");
					assertUpdateDownloaded();
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** UpdateService was started with the file's URL; run, it downloads the file and opens the installer. */
	private void assertUpdateDownloaded() throws Exception {
		// This is null when no service was started, which the next assertion reports.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("UpdateService is started", start);
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services on its own, so the service is created and
		// given one start command here (flags 0, start id 1).
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// peekNextStartedActivity leaves the intent queued, so the call after the wait still gets
		// it.
		Player.pumpUntil(10000, new Player.Condition() {
			public boolean met() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("the installer is opened", install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * This returns the first logged request that starts with the prefix, or null when none does.
	 */
	private String received(String prefix) {
		// The list is read under its own lock because server threads may add requests to it at the
		// same time.
		synchronized (player.servers.received) {
			for (String request : player.servers.received) {
				if (request.startsWith(prefix)) {
					return request;
				}
			}
		}
		return null;
	}

	/**
	 * A failing step is only recorded, and the window stack is left as the step leaves it, so the
	 * third step closes windows itself.
	 */
	private void job(Callable<Object> step) {
		jobs.checkSucceeds(step);
	}
}
