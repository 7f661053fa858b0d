package com.belleria.war2victory.game.ui.account;

import static com.belleria.war2victory.Player.assertShows;
import static com.belleria.war2victory.Player.pumpUntil;
import static com.belleria.war2victory.Player.tapText;
import static com.belleria.war2victory.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.ui.login.AccountLoginWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AccountIcon;
import com.belleria.war2victory.game.ui.login.LoginChooseWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.AccountStore;
import com.belleria.war2victory.render.SecureDatabase;
import com.calletia.zjqx.android.GameActivityDK;

/**
 * The account jobs of a channel with the account SDK on (the settings sdk.enabled, sdk.login and
 * account.enabled): a guest's start offers the login chooser, account login signs in with the typed
 * account, and from the settings the password is changed and the account switched, which signs in
 * to the game again; the switch keeps the account with 自动登录 ticked, so the next start signs it in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AccountTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void accountLoginAndSwitchSignInWithTheTypedAccount() throws Exception {
		System.setProperty("sdk.enabled", "true");
		System.setProperty("sdk.login", "true");
		System.setProperty("account.enabled", "true");
		// a guest: the quick sign-in answers an account without email
		final String guest = Player.replies("guest", "\"email\":\"player@example.com\",\n\"isBindAccount\":1",
				"\"email\":\"\",\n\"isBindAccount\":0");
		player = Player.launch(guest);
		try {
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					LoginChooseWindow chooser = player.awaitWindow(LoginChooseWindow.class);
					tapText(chooser.getContentView(), "账号登录");
					AccountLoginWindow login = player.awaitWindow(AccountLoginWindow.class);
					submit(login, R.id.login_button, R.id.email, "", R.id.pwd, "");
					assertToast("账号和密码不能为空");
					submit(login, R.id.login_button, R.id.email, "commander@example.com", R.id.pwd, "secret1");
					pumpUntil(40000, new Player.Condition() {
						public boolean met() {
							return Player.inCity() && !player.activity.isLoading();
						}
					});
					assertTrue("the typed account signs in to the city", Player.inCity());
					assertEquals("the account of the typed sign-in", "10002", SessionState.accountName);
					return null;
				}
			});
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					// the signed-in account's email is shown; a mismatch is refused before anything is sent
					ChangePasswordWindow change = player.awaitWindow(settings(R.id.modify_pwd, ChangePasswordWindow.class));
					assertShows("the account", change.getContentView(), "commander@example.com");
					submit(change, R.id.make_sure_change, R.id.old_pwd, "secret1", R.id.new_pwd, "secret2", R.id.sure_pwd1, "secret3");
					assertToast("两次输入的密码不一致");
					submit(change, R.id.make_sure_change, R.id.old_pwd, "secret1", R.id.new_pwd, "secret2", R.id.sure_pwd1, "secret2");
					pumpUntil(10000, toastShows("密码修改成功"));
					assertToast("密码修改成功");
					return null;
				}
			});
			player.closeAll();
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					// the login server answers the server list with a state other than success: no list opens and the
					// screen is not left blocked
					player.servers.reload(Player.replies("list-refused", "\"email\":\"player@example.com\",\n\"isBindAccount\":1",
							"\"email\":\"\",\n\"isBindAccount\":0", "[login 2] 1   # ServerList", "[login 2] 0   # ServerList"));
					player.servers.received.clear();
					SettingWindow settings = player.toolbar(AccountIcon.class, SettingWindow.class);
					Player.tap(settings.getContentView().findViewById(R.id.btn_switch_server));
					pumpUntil(10000, new Player.Condition() {
						public boolean met() {
							return player.servers.received.contains("login 2") && !player.activity.isLoading();
						}
					});
					assertTrue("the list is asked for", player.servers.received.contains("login 2"));
					assertFalse("the loading view is hidden", player.activity.isLoading());
					assertTrue("no server list opens", player.activity.windowManager.getCurrentWindow() instanceof SettingWindow);
					player.servers.reload(guest);
					player.closeAll();
					return null;
				}
			});
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					// the service asks for the account, then the game signs in again as it
					AccountChangeWindow change = player.awaitWindow(settings(R.id.btn_change_account, AccountChangeWindow.class));
					CheckBox autoLogin = (CheckBox) change.getContentView().findViewById(R.id.checkbox_autologin);
					assertTrue("自动登录 is offered", autoLogin.isShown() && autoLogin.isEnabled());
					autoLogin.performClick();
					submit(change, R.id.login_button, R.id.binding_email, "", R.id.email_pwd, "");
					assertToast("账号和密码不能为空");
					submit(change, R.id.login_button, R.id.binding_email, "commander@example.com", R.id.email_pwd, "secret2");
					pumpUntil(40000, toastShows("账号切换成功"));
					assertToast("账号切换成功");
					assertTrue("the game is signed in again", Player.inCity() && !player.activity.isLoading());
					return null;
				}
			});
			player.screenshot("target/account.png");
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					// a second start, where the service asks for the account's password: the kept one
					// signs in to the city (whose task tip asks for 10008) without the login windows
					player.servers.reload(Player.replies("asks", "\"resultType\":1,\"code\":\"0\",\"message\":\"登录成功\",\"data\":{\"belleriaId\":\"10001\",\"email\":\"player@example.com\"",
							"\"resultType\":0,\"code\":\"0\",\"message\":\"请输入密码\",\"data\":{\"belleriaId\":\"10002\",\"email\":\"commander@example.com\""));
					player.servers.received.clear();
					final GameActivity second = Robolectric.buildActivity(GameActivityDK.class).setup().get();
					pumpUntil(40000, new Player.Condition() {
						public boolean met() {
							return second.windowManager.getCurrentWindow() != null || player.servers.received.contains("game 10008");
						}
					});
					assertNull("no login window", second.windowManager.getCurrentWindow());
					assertTrue("the kept account signs in to the city", player.servers.received.contains("game 10008"));
					return null;
				}
			});
			jobs.checkSucceeds(new Callable<Object>() {
				public Object call() throws Exception {
					// a third start with the kept account's record unreadable, where the service asks for the
					// password at each sign-in: 自动登录失败 opens the login dialog, and when the typed sign-in
					// is asked again, the alert's dialog is not left under the loading view
					player.servers.reload(Player.replies("asks-again", "\"resultType\":1,\"code\":\"0\",\"message\":\"登录成功\"",
							"\"resultType\":0,\"code\":\"0\",\"message\":\"请输入密码\""));
					new SecureDatabase(player.activity).update(AccountStore.accountKey, new byte[] { 1, 2, 3 });
					GameActivity third = Robolectric.buildActivity(GameActivityDK.class).setup().get();
					View alert = player.activity.findViewById(R.id.layout_model_alert); // the alert layer is the first start's
					assertShows("the alert", alert, "自动登录失败，请重新登录");
					tapText(alert, "确定");
					submit(third.windowManager.getCurrentWindow(), R.id.btn_login, R.id.edtxt_username, "commander@example.com", R.id.edtxt_userpwd, "secret2");
					assertShows("the alert", alert, "自动登录失败，请重新登录");
					assertFalse("the loading view is hidden", third.isLoading());
					tapText(alert, "确定");
					assertTrue("the login dialog opens", third.windowManager.getCurrentWindow() instanceof LoginDialog);
					EditText email = (EditText) third.windowManager.getCurrentWindow().getContentView().findViewById(R.id.edtxt_username);
					assertTrue("its field takes input", email.isShown() && email.isEnabled() && !third.isLoading());
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** Types the values into the window's fields, given as pairs (field id, text), and taps the button. */
	private static void submit(GameWindow window, int button, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) window.getContentView().findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		Player.tap(window.getBottomView().findViewById(button));
	}

	/** Opens the settings from the toolbar and taps one of its account buttons. */
	private <T extends GameWindow> Class<T> settings(int button, Class<T> window) throws InterruptedException {
		SettingWindow settings = player.toolbar(AccountIcon.class, SettingWindow.class);
		Player.tap(settings.getContentView().findViewById(button));
		return window;
	}

	private Player.Condition toastShows(final String text) {
		return new Player.Condition() {
			public boolean met() {
				return texts(player.activity.findViewById(R.id.anim_toast)).contains("\n" + text + "\n");
			}
		};
	}

	private void assertToast(String text) throws InterruptedException {
		assertShows("the toast", player.activity.findViewById(R.id.anim_toast), text);
	}
}
