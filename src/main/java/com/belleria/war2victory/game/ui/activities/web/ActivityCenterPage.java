/*
 * Shows one activity as HTML in a WebView, with a bottom action button. loadData sends 22002 for
 * the activity id and sub-type, and its response runs showContent, buildWebContent and
 * bindBottomButton in that order. The HTML gets a stylesheet link prepended, and a spinning
 * loading image runs while pages load, driven by PageWebViewClient. The button's visibility, label
 * and action depend on the detail's display mode and type; one action requests 22005 before
 * opening the fortress list.
 */
package com.belleria.war2victory.game.ui.activities.web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.ActivityDetailResponse;
import com.belleria.war2victory.game.base.UiModelHolder;
import com.belleria.war2victory.game.ui.activities.fortress.FortressListWindow;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;

public class ActivityCenterPage extends NetWindow {
    /**
     * Created in buildWebContent, which must run before any page callback uses it.
     */
    protected Animation loadingAnimation;
    private ActivityData info;
    private ActivityDetailResponse.Info pageData;
    private int activityId;
    private View bottomView;
    private WebView webView;
    private View loadingView;
    private ImageView loadingImage;

    private class PageWebViewClient extends WebViewClient {
        private PageWebViewClient() {
        }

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

        /**
         * Returning true after loadUrl keeps every followed link inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }
    }

    public ActivityCenterPage(ActivityData info) {
        this.activityId = info.activityId;
        setTitle(info.title);
        this.info = info;
    }

    @Override
    public View getTabView(boolean selected) {
        View view = super.getTabView(selected);
        refresh();
        return view;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
        // Nothing to release if the page content was never built.
        if (this.webView == null) {
            return;
        }
        this.webView.clearCache(true);
        this.webView.destroy();
    }

    public void refresh() {
        setTabBackground(this.info.tabBackground);
    }

    protected void requestReward() {
        LoadingIndicator.show();
        // Only the 22005 response matters here: it hides the indicator and opens the fortress
        // list.
        CommandManager.getInstance().sendCommands(new CommandListener() {
            @Override
            public void onCmmandFinished(NetCommand command) {
                switch (command.protocolId) {
                    case 22005:
                        LoadingIndicator.hide();
                        windowController.showWindow(new FortressListWindow(getTabInfo()));
                        return;
                    default:
                        return;
                }
            }
        }, new int[]{22005});
    }

    public void buildWebContent() {
        this.pageData = ((ActivityDetailResponse) CommandManager.getInstance().getCommand(22002)).getInfo(this.activityId);
        View pageView = View.inflate(this.activity, R.layout.activity_center_custom_layout, null);
        this.webView = (WebView) pageView.findViewById(R.id.webview);
        // A transparent background lets the window show through the page.
        this.webView.setBackgroundColor(0);
        StringBuilder builder = new StringBuilder(this.pageData.html.build());
        // Empty HTML loads nothing, and the loading view is hidden below.
        if (!TextUtils.isEmpty(builder)) {
            // The link to the app's bundled stylesheet goes at the very start of the HTML.
            builder.insert(0, "<link href=\"file:///android_asset/style/style.css\" type=\"text/css\" rel=\"stylesheet\" />");
            this.webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
        }
        this.webView.setScrollBarStyle(0);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.setLongClickable(true);
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.loadingView = pageView.findViewById(R.id.loading_view);
        this.loadingImage = (ImageView) pageView.findViewById(R.id.loading_image_view);
        // A pivot of 0.5, 0.5 relative to the image spins it about its centre, one turn per 1000
        // ms, repeating indefinitely.
        this.loadingAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.loadingAnimation.setDuration(1000);
        this.loadingAnimation.setRepeatCount(Animation.INFINITE);
        this.loadingAnimation.setRepeatMode(Animation.RESTART);
        // The spinner starts at once for non-empty content, and onPageFinished stops it.
        if (TextUtils.isEmpty(builder)) {
            this.loadingView.setVisibility(View.GONE);
        } else {
            this.loadingImage.startAnimation(this.loadingAnimation);
        }
        setChildView(pageView);
    }

    public void bindBottomButton() {
        Button jumpButton = (Button) this.bottomView.findViewById(R.id.goto_btn);
        // Any display mode other than 2 hides the bar, though the button is still configured
        // below.
        if (this.pageData.displayMode != 2) {
            this.bottomView.setVisibility(View.GONE);
        }
        // Type -20 requests 22005 and then opens the fortress list, -21 shows the window model for
        // this tab, -22 opens payment only when the resource loader is enabled, and anything else
        // hides the bar.
        if (this.pageData.type == -20) {
            jumpButton.setText(R.string.to_to_military_fortressl);
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    ActivityCenterPage.this.requestReward();
                }
            });
        } else if (this.pageData.type == -21) {
            jumpButton.setText(R.string.go_to_shop);
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    UiModelHolder.getInstance().getWindowModel().show(ActivityCenterPage.this.getTabInfo());
                }
            });
        } else if (this.pageData.type == -22 && GameActivity.instance.resourceLoader.isEnabled()) {
            jumpButton.setText(R.string.go_to_shop);
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    GameActivity.instance.resourceLoader.openPay();
                }
            });
        } else {
            this.bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        // Kept in a field because bindBottomButton fills it after the 22002 response.
        this.bottomView = View.inflate(this.activity, R.layout.activity_center_custom_bottom, null);
        return this.bottomView;
    }

    @Override
    public void loadData() {
        ((ActivityDetailResponse) CommandManager.getInstance().getCommand(22002)).request(this.activityId, this.info.subType);
        CommandManager.getInstance().sendCommands(this, new int[]{22002});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 22002:
                // Order matters: bindBottomButton reads pageData, which buildWebContent sets.
                // bottomView comes from createBottomView.
                showContent();
                buildWebContent();
                bindBottomButton();
                return;
            default:
                return;
        }
    }
}
