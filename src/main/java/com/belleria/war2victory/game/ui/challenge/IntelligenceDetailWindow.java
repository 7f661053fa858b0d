/*
 * Shows intelligence detail text taken from the reply object of command 18014, turning its HTML
 * into styled text with Html.fromHtml inside a white TextView. The text is read only when the
 * content view is built, since onShow and onRefresh do nothing, and createBottomView returns null,
 * so the window has no bottom bar.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.challenge.ChallengeIntelRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class IntelligenceDetailWindow extends GameWindow{

	public IntelligenceDetailWindow(GameWindow parent) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S11524);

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

	@Override
	public View createContentView() {
		View view = View.inflate(activity,
				R.layout.intelligence_battel_detail_layout, null);
		
		TextView reportContent = (TextView) view.findViewById(R.id.report_content_text);
		// White text is set in code for the report body rather than left to the layout.
		reportContent.setTextColor(activity.getResources().getColor(R.color.white));
		ChallengeIntelRequest interData = (ChallengeIntelRequest) CommandManager.getInstance().getCommand(18014);
		reportContent.setText(Html.fromHtml(interData.getHtml()));
		return view;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {

		return null;
	}
}
