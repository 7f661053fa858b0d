/*
 * Shows one challenge battle report. The constructor takes the report content from command 18013
 * and treats the record as having a report only when its hasReport flag is 1. With a report, the
 * content HTML, with its style.css link pointed at the app's assets, is loaded into a WebView;
 * without one, a placeholder shows the record's name. The bottom bar offers delete
 * (ChallengeSettleCommand with an id and the list index), detail (ChallengeRewardCommand) and
 * share (a type 4 BattleReportShare), and shows detail and share only when a report exists.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.challenge.ChallengeRecord;
import com.belleria.war2victory.data.net.challenge.ReportContent;
import com.belleria.war2victory.data.net.challenge.ReportRequest;
import com.belleria.war2victory.game.challenge.command.ChallengeRewardCommand;
import com.belleria.war2victory.game.challenge.command.ChallengeSettleCommand;
import com.belleria.war2victory.game.module.chat.model.BattleReportInfo;
import com.belleria.war2victory.game.chat.share.BattleReportShare;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class ReportDetailWindow extends GameWindow {
	private ReportContent reportData;
	
	private boolean hasReport;
	
	private ChallengeRecord report;
	/**
	 * Position of this record in the list it was opened from, passed to the delete command.
	 */
	private int index;
	
	public ReportDetailWindow(GameWindow parent, ChallengeRecord report, int index) {
		super(GameActivity.instance, parent);
		ReportRequest reportResp =(ReportRequest) CommandManager.getInstance().getCommand(18013);
		reportData = reportResp.content;
		this.report = report;
		this.index = index;
		
		hasReport = report.hasReport==1;
		setTitle(R.string.challenge_report_detail);
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onExit() {
		
	}

	private void setupWebView(WebView webView) {
		webView.setBackgroundColor(activity.getResources().getColor(R.color.none));
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLightTouchEnabled(true);
        webView.setLongClickable(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
	}
	
	/**
	 * The base URL is null, so relative links in the HTML cannot resolve to the assets; buildHtml
	 * writes the absolute asset path into the markup for this reason.
	 */
	private void loadHtml(WebView webView, String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.invalidate();
	}
	
	private String buildHtml() {
		StringBuilder builder = new StringBuilder(reportData.html);
		int pos = builder.indexOf("style.css");
		
		if (pos >= 0) {
			builder.insert(pos, "file:///android_asset/style/");
		}
		
		return builder.toString();
	}
	
	@Override
	public View createContentView() {
		View view;
		
		if (hasReport) {
			view = View.inflate(activity, R.layout.web_view_layout, null);
			
			WebView webView = (WebView) view.findViewById(R.id.web_view);
			setupWebView(webView);
			// Returning false leaves the long click unconsumed, so the WebView's default
			// long-press handling still runs.
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			loadHtml(webView, buildHtml());
		} else {
			view = View.inflate(activity, R.layout.no_item_layout, null);
			TextView txt = (TextView) view.findViewById(R.id.no_item_text);
			// Without a report, the record's name is shown as the placeholder text.
			txt.setText(report.name);
		}
		return view;
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity,
				R.layout.intelligence_battle_detail_bottom, null);

		Button deleteBtn = (Button) view.findViewById(R.id.intelligence_button_delete);
		Button detailBtn = (Button) view.findViewById(R.id.intelligence_button_detail);
		Button tiaozhuanBtn = (Button) view.findViewById(R.id.intelligence_button_tiaozhuan);
		Button shareBtn = (Button) view.findViewById(R.id.intelligence_button_share);

		// The jump button in this shared bottom layout is never shown in this window.
		tiaozhuanBtn.setVisibility(View.GONE);
		
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// With a report, the id comes from the loaded report content; otherwise the
				// record's own id is used.
				long id = hasReport? reportData.id : report .id;
				new ChallengeSettleCommand(id, index).reload();
			}
		});
		

		detailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				new ChallengeRewardCommand(reportData.id, ReportDetailWindow.this).reload();
			}
		});
		
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				BattleReportInfo info = new BattleReportInfo();
				info.message = "";
				// The report id is carried in the officerId field of the share info, and type 4
				// marks the shared item's kind.
				info.officerId = reportData.id;
				info.flag = 0;
				info.type = 4;
				new BattleReportShare(info).reload();
			}
		});
		
		if (hasReport) {
			detailBtn.setVisibility(View.VISIBLE);
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			detailBtn.setVisibility(View.INVISIBLE);
			shareBtn.setVisibility(View.INVISIBLE);
		}

		// This block decides the final state: without a report, detail and share are GONE and take
		// no space in the bar.
		if (hasReport) {
			detailBtn.setVisibility(View.VISIBLE);
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			detailBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.GONE);
		}

		return view;
	}

}
