/*
 * Shows the text of one report as HTML in a white scrolling text view, taken from the name field
 * of the shared command 20004 (NameQueryProtocol). The text is loaded when the view is built and
 * again on each onRefresh.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.NameQueryProtocol;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;

public class ReportDetailWindow extends ScrollWindow
{
	public ReportDetailWindow(GameWindow parent)
	{
		super(GameActivity.instance, parent);
		setTitle(R.string.S11524);
	}
	
	/**
	 * 加载战报数据
	 */
	private void loadReport()
	{
		// This reads reportText, so it may only run after createScrollContent has looked up the
		// text view.
		NameQueryProtocol data = (NameQueryProtocol)CommandManager.getInstance().getCommand(20004);
		reportText.setText(Html.fromHtml(data.name));
	}
	
	@Override
	public void onRefresh()
	{
		loadReport();
	}
	
	@Override
	public void onEnter()
	{}
	
	@Override
	public void onShow()
	{}
	
	@Override
	public void onExit()
	{}
	
	@Override
	public View createScrollContent()
	{
		View v = View.inflate(activity, R.layout.intelligence_battel_detail_layout, null);
		reportText = (TextView)v.findViewById(R.id.report_content_text);
		reportText.setTextColor(activity.getResources().getColor(R.color.white));
		// The text is filled at build time, so the window shows the command's current content
		// without waiting for onRefresh.
		loadReport();
		return v;
	}
	
	@Override
	public View createBottomView()
	{
		return null;
	}
	
	/** 战报内容视图 */
	private TextView reportText;
	
	@Override
	public void onHide()
	{

	}
	
}
