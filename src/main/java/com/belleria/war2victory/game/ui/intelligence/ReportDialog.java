/*
 * A tab host with a single BattleReportWindow tab, opened either for all reports or for one source
 * pair. Ticks and TaskManager refreshes both lead to onRefresh, and onHide removes the TaskManager
 * listener.
 */
package com.belleria.war2victory.game.ui.intelligence;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class ReportDialog extends TabHostWindow implements ArmyWindowListener
{
	public ReportDialog(GameWindow parent)
	{
		super(parent);
		setTitle(R.string.S380);
		// 所有战报窗口
		addSubWindow(new BattleReportWindow(R.string.S10113));
		// 整个窗口监听数据刷新
		TaskManager.getInstance().addListener(this);
	}
	
	/**
	 * Unlike the first constructor, this one does not register with TaskManager, while onHide
	 * still removes the listener.
	 */
	public ReportDialog(GameWindow parent, int sourceId, int sourceIndex)
	{
		super(parent);
		setTitle(R.string.S380);
		// 战报窗口
		addSubWindow(new BattleReportWindow(R.string.S10113, sourceId, sourceIndex));
	}
	
	@Override
	public void onTick()
	{
		onRefresh();
	}
	
	@Override
	public void onTaskRefresh()
	{
		onRefresh();
	}
	
	@Override
	public void onHide()
	{
		// The base class hides first, and then the dialog stops receiving task refreshes.
		super.onHide();
		TaskManager.getInstance().removeListener(this);
	}
}
