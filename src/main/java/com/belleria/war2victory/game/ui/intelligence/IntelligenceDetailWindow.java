/*
 * Shows an intelligence report as HTML in a WebView, with a row of action buttons below it. The
 * content view loads the HTML given to the constructor after pointing its style.css reference at
 * the app's asset style folder. The bottom view wires share, jump-to-map, delete, detail and save
 * buttons and chooses which are visible from the report type, read-only mode, a session switch and
 * the cached player data. No bottom view is built when the report is null. Delete and detail
 * clicks store commandType and command in fields and pass the window to their requests.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.PlayerInfoProtocol;
import com.belleria.war2victory.game.tasks.manager.report.DeleteReportRequest;
import com.belleria.war2victory.game.command.action.request.SendDetailCommand;
import com.belleria.war2victory.game.module.chat.model.BattleReportInfo;
import com.belleria.war2victory.game.chat.share.BattleReportShare;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class IntelligenceDetailWindow extends GameWindow {

    /**
     * Static and shared by all instances; read when each WebView is configured, for both zoom
     * support and the zoom controls.
     */
    public static boolean zoomEnabled = false;

    private final IntelReport intelligence;
    private final String htmlContent;
    private int commandType;
    private ArmyActionData command;
    public Button saveButton;

    /**
     * Read-only hides jump, share and save, and is passed on to the delete request.
     */
    private final boolean readOnly;

    /**
     * Delegates with readOnly set to false.
     */
    public IntelligenceDetailWindow(final Context context, final GameWindow parent, final IntelReport intelligence, final String html) {
        this(parent, intelligence, false, html);
    }

    public IntelligenceDetailWindow(final GameWindow parent, final IntelReport intelligence, final boolean readOnly, final String html) {
        super(GameActivity.instance, parent);

        setTitle(R.string.S10620);

        this.intelligence = intelligence;
        this.readOnly = readOnly;
        this.htmlContent = html;
    }


    private void configureWebView(final WebView webView) {
        // setLayerType exists only from API 11, so software rendering is set only there.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setLightTouchEnabled(true);
        webView.setLongClickable(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.none));
    }

    /**
     * 加载HTML
     */
    private void loadHtml(final WebView webView, final String html) {
        // No base URL is given, so the stylesheet has to be referenced by the absolute asset path
        // that buildHtml inserts.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.none));
    }

    /**
     * 构建HTML
     */
    private String buildHtml() {
        final StringBuilder html = new StringBuilder(htmlContent);
        final int begin = html.indexOf("style.css");
        if (begin >= 0) {
            html.insert(begin, "file:///android_asset/style/");
        }

        return html.toString();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View createBottomView() {
        View layout = null;
        if (intelligence != null) {
            layout = View.inflate(activity, R.layout.intelligence_battle_detail_bottom, null);

            final Button share = (Button) layout.findViewById(R.id.intelligence_button_share);
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // Share sends a BattleReportInfo of type 3 with an empty message, using the
                    // timestamp from cached command 20011 as officerId.
                    final PlayerInfoProtocol pInfo = (PlayerInfoProtocol) CommandManager.getInstance()
                                                                                        .getCommand(20011);
                    final BattleReportInfo info = new BattleReportInfo();
                    info.type = 3;
                    info.message = "";
                    info.officerId = pInfo.timestamp;
                    info.flag = 0;
                    final BattleReportShare wo = new BattleReportShare(info);
                    wo.sendRequest();
                }
            });

            final Button tiaozhuan = (Button) layout.findViewById(R.id.intelligence_button_tiaozhuan);
            tiaozhuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    try {
                        final int posX = intelligence.posX;
                        final int posY = intelligence.posY;

                        final MapView map = GameActivity.instance.getWorldData().getMapManager();
                        // A position outside the map, or any exception on the way, shows the same
                        // toast instead of moving.
                        final boolean canTo = map.isInBounds(posX, posY);
                        if (canTo) {
                            // In saved window mode 2 the map is only refocused. Other modes move
                            // to the coordinates. All windows close only when the target could be
                            // reached.
                            if (GameActivity.instance.getSavedWindowState().getSceneType() != 2) {
                                GameActivity.instance.moveBy(posX, posY);
                            } else {
                                map.centerMapTo(posX, posY);
                            }
                            GameActivity.instance.windowManager.closeAll();
                        } else {
                            MainUi.getInstance().animToast.showToastResource(R.string.nv01s301);
                        }
                    } catch (Exception e) {
                        MainUi.getInstance().animToast.showToastResource(R.string.nv01s301);
                    }
                }
            });
            // The jump button is hidden in read-only mode.
            tiaozhuan.setVisibility(readOnly ? View.GONE : View.VISIBLE);

            final Button delete = (Button) layout.findViewById(R.id.intelligence_button_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // The request reports back through window. commandType 70 is kept both in the
                    // field and in the command.
                    command = new ArmyActionData();
                    commandType = 70;
                    command.actionType = commandType;
                    command.reportId = intelligence.reportId;
                    command.report = intelligence;
                    command.window = IntelligenceDetailWindow.this;
                    new DeleteReportRequest(command, readOnly).sendRequest();
                }
            });

            final Button detail = (Button) layout.findViewById(R.id.intelligence_button_detail);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    command = new ArmyActionData();
                    commandType = 89;
                    command.actionType = commandType;
                    command.reportId = intelligence.reportId;
                    command.window = IntelligenceDetailWindow.this;
                    new SendDetailCommand(command).sendRequest();
                }
            });

            this.saveButton = (Button) layout.findViewById(R.id.intelligence_button_save);
            this.saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Unlike the other buttons, no click sound is played; the report and this
                    // window go to DetailPageTask.
                    new DetailPageTask(intelligence, IntelligenceDetailWindow.this).sendRequest();
                }
            });

            // Share and detail are shown for types ±4, ±5, ±12 and 20; only share for ±3 and 13;
            // neither for any other type.
            switch (intelligence.reportType) {
                case 5:
                case -5:
                case 4:
                case -4:
                case 12:
                case -12:
                case 20:
                    share.setVisibility(View.VISIBLE);
                    detail.setVisibility(View.VISIBLE);
                    break;
                case -3:
                case 3:
                case 13:
                    share.setVisibility(View.VISIBLE);
                    detail.setVisibility(View.GONE);
                    break;
                default:
                    share.setVisibility(View.GONE);
                    detail.setVisibility(View.GONE);
                    break;
            }

            // Runs after the type switch, so read-only hides share, and otherwise share is shown
            // for every report type.
            if (readOnly) {
                share.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
            } else {
                share.setVisibility(View.VISIBLE);

                // Save is shown only when reportSaveSwitch is 1, the type is ±4, ±5 or ±12, and
                // the cached player data has reportSaveOpen 1 and reportSaveRemaining above 0.
                switch (SessionState.reportSaveSwitch) {
                    case 1:
                        switch (intelligence.reportType) {
                            case 5:
                            case -5:
                            case 4:
                            case -4:
                            case 12:
                            case -12:
                                final PlayerInfoProtocol pInfo = (PlayerInfoProtocol) CommandManager.getInstance().getCommand(20011);
                                if (pInfo.reportSaveOpen == 1 && pInfo.reportSaveRemaining > 0) {
                                    this.saveButton.setVisibility(View.VISIBLE);
                                    // A locked save keeps the button visible but disabled.
                                    if (pInfo.reportSaveLocked == 1) {
                                        this.saveButton.setEnabled(false);
                                    }
                                } else {
                                    this.saveButton.setVisibility(View.GONE);
                                }
                                break;

                            default:
                                this.saveButton.setVisibility(View.GONE);
                                break;
                        }
                        break;

                    default:
                        this.saveButton.setVisibility(View.GONE);
                        break;
                }
            }

        }
        return layout;
    }

    @Override
    public View createContentView() {
        final View contentView = View.inflate(activity, R.layout.web_view_layout, null);
        final WebView webView = (WebView) contentView.findViewById(R.id.web_view);
        configureWebView(webView);

        // Returning false leaves the long click unconsumed, so the WebView's own long-click
        // handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // The HTML is rewritten before loading, so the stylesheet path is already absolute when
        // the page loads.
        loadHtml(webView, buildHtml());
        return contentView;
    }

}
