/*
 * Shows the end-user license agreement as a web page inside a game window, with a progress bar
 * that follows the page load. createContentView inflates the layout, feeds load percentages from a
 * chrome client into the bar, and uses a web client that resets and shows the bar when a page
 * starts and hides it when the page finishes. Links followed inside the page load in the same
 * view.
 */
package com.belleria.war2victory.game.ui.account;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class EulaWindow extends GameWindow {
   /**
    * Assigned in createContentView and used by both web callbacks, so those callbacks need the
    * content view to be built first.
    */
   private ProgressBar progressBar;

   public EulaWindow(GameWindow parent) {
      super(GameActivity.instance, parent);
      this.setTitle(R.string.S111);
   }

   @Override
   public View createBottomView() {
      return null;
   }

   @Override
   public View createContentView() {
      LinearLayout root = (LinearLayout)View.inflate(this.activity, R.layout.account_layout_agreement, null);
      this.progressBar = (ProgressBar)root.findViewById(R.id.progress);
      WebView webView = (WebView)root.findViewById(R.id.account_content_text);
      webView.setWebViewClient(new EulaWindow.EulaWebClient());
      webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int progress) {
            EulaWindow.this.progressBar.setProgress(progress);
         }
      });
      webView.loadUrl("http://game.example/about/android_eula_cn.html");
      // Color 0 is fully transparent, so the window's own background shows behind the page.
      webView.setBackgroundColor(0);
      webView.getSettings().setSupportZoom(false);
      return root;
   }

   @Override
   public void onEnter() {
   }

   @Override
   public void onExit() {
   }

   @Override
   public void onHide() {
   }

   @Override
   public void onRefresh() {
   }

   @Override
   public void onShow() {
   }

   private class EulaWebClient extends WebViewClient {
      @Override
      public void onPageFinished(WebView view, String url) {
         EulaWindow.this.progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         EulaWindow.this.progressBar.setProgress(0);
         EulaWindow.this.progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         view.loadUrl(url);
         return true;
      }
   }
}
