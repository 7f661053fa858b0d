/*
 * Shows update notes as HTML with a single action button that follows actionUrl, and forceUpdate
 * decides whether the player may back out. When the update is forced, the constructor hides the
 * exit control and onExit restarts the game; otherwise onExit records the skip and notifies the
 * optional listener. The button tries three things in order: a dialog for text marked with ###, an
 * APK download through UpdateService, and opening the URL with a view intent. If none of them
 * works, it shows an error toast.
 */
package com.belleria.war2victory.game.ui.info;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.PackageHelper;
import com.belleria.war2victory.service.UpdateService;

public class UpdateDialog extends GameWindow {

	private boolean					forceUpdate	= false;
	private final String content;
	private final String backupUrl;
	private final String actionUrl;
	private final UpdateListener listener;

	public UpdateDialog(boolean forceUpdate, String content, String backupUrl, String actionUrl) {
		this(forceUpdate, content, backupUrl, actionUrl, null);
	}

	public UpdateDialog(boolean forceUpdate, String content, String backupUrl, String actionUrl, UpdateListener listener) {
		super(GameActivity.instance, null);
		this.forceUpdate = forceUpdate;
		this.content = content;
		this.backupUrl = backupUrl;
		this.actionUrl = actionUrl;
		this.listener = listener;
		setTitle(R.string.S09837);
		setExitVisible(!forceUpdate);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		GameActivity.instance.hideLoading();
	}

	@Override
	public void onExit() {
		if (forceUpdate) {
			GameActivity.instance.restartGame();
		} else {
			PackageHelper.handleUpdateSkipped(activity);
			if (listener != null) {
				listener.onClosed();
			}
		}
	}

	@Override
	public View createContentView() {
		View root = View.inflate(activity, R.layout.update_layout, null);
		((TextView) root.findViewById(R.id.text_cotent)).setText(Html.fromHtml(content));
		return root;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		ViewGroup button = (ViewGroup) View.inflate(activity, R.layout.update_bottom_layout, null);
		final Button skipButton = (Button) button.findViewById(R.id.skip);
		skipButton.setText(R.string.S09839);
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// a "###" prefix marks text shown in a dialog instead of a link
				if (isInternalLink(actionUrl)) {
					DialogUtils.showDialog(actionUrl.replaceFirst("###", ""), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					// The download path is tried first, so a URL ending in .apk is fetched by the
					// service; if storage is unmounted or the service is disabled, the same URL
					// goes to tryOpenUrl instead.
					if (tryDownloadApk(actionUrl)) {
						ToastUtil.show(activity, R.string.nv01s115);
						windowController.close();
					} else if (tryOpenUrl(actionUrl)) {
						windowController.close();
					} else {
						MainUi.getInstance().animToast.showToastResource(R.string.update_server_fail);
					}
				}
			}
		});
		return button;
	}

	/**
	 * The prefix check is case-sensitive and applies only at the start; replaceFirst in the click
	 * handler then strips the first ###, so "###Server busy" shows "Server busy".
	 */
	private boolean isInternalLink(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("###");
	}

	/**
	 * Returns true only when the service was started, which needs a non-empty URL ending in .apk,
	 * mounted external storage and an enabled UpdateService component; any exception counts as
	 * false.
	 */
	private boolean tryDownloadApk(String url) {
		boolean flag = false;
		try {
			if (!TextUtils.isEmpty(url) && url.endsWith(".apk") && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& isUpdateServiceEnabled()) {
				Intent intent = new Intent(activity, UpdateService.class);
				intent.putExtra("URL", url);
				activity.startService(intent);
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Succeeds whenever startActivity does not throw; an exception such as
	 * ActivityNotFoundException, raised when nothing handles the URI, is caught and reported as
	 * false.
	 */
	private boolean tryOpenUrl(String url) {
		boolean flag = false;
		try {
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				GameActivity.instance.startActivity(intent);
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Looks the service up by its class name in the package manager; both a missing component and
	 * a disabled one give false.
	 */
	private boolean isUpdateServiceEnabled() {
		boolean flag = false;
		ServiceInfo info = null;
		try {
			info = GameActivity.instance.getPackageManager().getServiceInfo(new ComponentName(GameActivity.instance, "com.belleria.war2victory.service.UpdateService"),
					PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			return flag;
		}
		if (info != null && info.enabled) {
			flag = true;
		}
		return flag;
	}

}
