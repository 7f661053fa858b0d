/*
 * Shows the custom HTML held by the cached command 5055 in a WebView, with a bundled stylesheet
 * link placed in front of it. A spinning overlay starts when the view is built, is shown again by
 * onPageStarted and is removed by onPageFinished. Links load in the same WebView, and onHide
 * destroys it.
 */
package com.belleria.war2victory.game.ui.union;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class WebPageWindow extends GameWindow {

	private View loadingView;
	private ImageView loadingImage;
	private WebView webView;
	protected Animation loadingAnimation;

	public WebPageWindow(GameActivity activity, GameWindow parent) {
		super(activity, parent);

		setTitle(R.string.nv01s719);
		
	}

	@Override
	protected View createContentView() {
		PlayerUnionCommand unionCmd = (PlayerUnionCommand) CommandManager.getInstance()
				.getCommand(5055);

		View loadWeb = View.inflate(activity,
				R.layout.activity_center_custom_layout, null);
		webView = (WebView) loadWeb.findViewById(R.id.webview);
		// A background color of 0 makes the WebView transparent.
		webView.setBackgroundColor(0);

		StringBuilder sb = new StringBuilder(unionCmd.customHtml);
		// With empty HTML nothing is loaded, so no page callback runs and the overlay started
		// below stays visible.
		if (TextUtils.isEmpty(sb) == false) {
			// Inserted at index 0 so the stylesheet link comes before the page content.
			sb.insert(
					0,
					"<link href=\"file:///android_asset/style/style.css\" type=\"text/css\" rel=\"stylesheet\" />");
			// No base URL or history URL is given, and the text is read as UTF-8 HTML.
			webView.loadDataWithBaseURL(null, sb.toString(), "text/html",
					"utf-8", null);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new WebPageClient());
		webView.setLongClickable(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);

		loadingView = loadWeb.findViewById(R.id.loading_view);
		loadingImage = (ImageView) loadWeb.findViewById(R.id.loading_image_view);
		// Turns the image a full circle about its own centre every 1000 ms, repeating without end.
		loadingAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setRepeatMode(Animation.RESTART);
		loadingImage.startAnimation(loadingAnimation);

		return loadWeb;
	}

	@Override
	protected View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
		// After destroy the WebView must not be used again.
		webView.clearCache(true);
		webView.destroy();
	}

	@Override
	public void onEnter() {

	}
	
	@Override
	public void onExit() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onShow() {
	
	}

	private class WebPageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {

			loadingImage.clearAnimation();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingImage.startAnimation(loadingAnimation);
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded into this same WebView, and returning true tells the WebView
			// that the host has handled the URL.
			webView.loadUrl(url);
			return true;
		}
	}
}
