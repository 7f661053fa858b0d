/*
 * A window showing the factory's training queue in a pager, backed by a TrainingListAdapter over
 * the parent window. createContentView builds the adapter and pager, and the window title picks
 * which empty-list text the pager shows. Each time the window is shown it prepares data and
 * reloads the pager from the latest factory queue.
 */
package com.belleria.war2victory.game.ui.training;

import android.view.View;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * [兵种队列窗口]，显示兵种队列列表
 */
public class TrainingWindow extends GameWindow
{
    /**
     * 父窗口
     */
	private final MilitaryFactoryWindow parent;
	/**
	 * 正在训练的兵种列表
	 */
	private TrainingListAdapter adapter;
	/**
	 * 翻页滑动控件
	 */
	private WSPullRefreshViewPager pager;
	
	public TrainingWindow(MilitaryFactoryWindow p)
	{
		super(GameActivity.instance);
		
		parent = p;
	}
	
	/**
	 *窗口 刷新
	 */
	@Override
	public void onRefresh()
	{
	}
	
	/**
	 * 进入窗口事件
	 */
	@Override
	public void onEnter() {
	}
	
	@Override
	public void onExit()
	{
	}
	
	@Override
	public void onHide()
	{
	}
	
	/**
	 * 窗口显示事件
	 */
	@Override
	public void onShow()
	{
		// prepareData runs before reloadPager, so any prepared data would be in place before the
		// adapter reloads.
		prepareData();
		reloadPager();
	}
	
	/**
	 * 重新准备数据
	 */
	public void prepareData()
	{
	}
	
	/**
	 * 当队列窗口关闭的时候同时也释放适配器中的资源
	 */
	public void releaseAdapter()
	{
		// adapter is null until createContentView has run, so calling this earlier throws
		// NullPointerException.
		adapter.release();
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshPager()
	{
		// pager is set only in createContentView, so calls made before that do nothing.
		if (pager != null)
		{
			adapter.reloadTasks();
			pager.setItemCount(adapter.getCount());
			pager.getView().invalidate();
		}
	}
	
	/**
	 * 重置界面
	 */
	public void reloadPager()
	{
		if (pager != null)
		{
			adapter.reloadTasks();
			// Unlike refreshPager, this first resets the pager before setting the new count.
			pager.reset();
			pager.setItemCount(adapter.getCount());
			pager.getView().invalidate();
		}
	}
	
	@Override
	protected View createContentView()
	{
		adapter = new TrainingListAdapter(parent);
		pager = new WSPullRefreshViewPager(GameActivity.instance, 1, adapter);
		// 设置显示空行
		if (getTitle().equals(activity.getResources().getString(R.string.S09927)))
		{
			pager.setEmptyText(R.string.nv01s644);
		}else {
			pager.setEmptyText(R.string.S10716);
		}
		// The first count comes from the parent's queueItems, before any reloadTasks() reload.
		pager.setItemCount(parent.queueItems.size());
		pager.setPullEnabled(false);
		return pager.getView();
	}
	
	@Override
	protected View createBottomView() {
		return null;
	}
}
