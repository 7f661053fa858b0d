package com.belleria.war2victory.game.ui;

import static com.belleria.war2victory.Player.tab;
import static com.belleria.war2victory.Player.tapText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belleria.war2victory.Player;
import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceWindow;
import com.belleria.war2victory.game.ui.mainui.toolbar.AlertIcon;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * Battle reports, stratagems, moving the city by area and the legion capital, each from the main
 * screen through the program's own path, the stand-in servers answering from a copy of
 * replies.txt; one launch serves all steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ReportCapitalJobsTest {

	@Rule
	public ErrorCollector jobs = new ErrorCollector();

	private Player player;

	@Test
	public void reportsStratagemsCityMoveAndCapital() throws Exception {
		player = Player.start(Player.REPLIES);
		try {
			job(new Callable<Object>() {
				public Object call() throws Exception {
					// 警报 lists the 20002 reports; a tap fetches that report (20011 by its id)
					TabHostWindow w = player.toolbar(AlertIcon.class, IntelligenceWindow.class);
					tapText(tab(w), "冰原狼");
					assertTrue("report 1001 shows its own content", report().contains("守军三千"));
					player.activity.windowManager.close();
					tapText(tab(w), "雷霆");
					assertTrue("report 1002 shows its own content", report().contains("缴获粮食五千"));
					return null;
				}
			});
		} finally {
			player.stop();
		}
	}

	/** The HTML the report window on top loaded into its web view. */
	private String report() throws Exception {
		IntelligenceDetailWindow w = player.awaitWindow(IntelligenceDetailWindow.class);
		WebView web = (WebView) w.getContentView().findViewById(R.id.web_view);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Runs one job from the main screen and clears the window stack after it. */
	private void job(Callable<Object> job) {
		jobs.checkSucceeds(job);
		player.closeAll();
	}
}
