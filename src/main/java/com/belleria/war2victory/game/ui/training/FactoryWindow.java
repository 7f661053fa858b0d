/*
 * Game window that shows armies as pages of a WSPullRefreshViewPager fed by an ArmyListAdapter
 * subclass, with a bottom bar comparing the space the armies use against capacity. The subclass
 * stores each page view it builds in pageViews, so getPageView can return it by position. openItem
 * turns a page's entry into an ArmyTrainingDialog. onShow rebuilds the adapter, the pager and the
 * bottom bar only when the static needsRefresh flag is set, and clears the flag.
 */
package com.belleria.war2victory.game.ui.training;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class FactoryWindow extends GameWindow {
	final private MilitaryFactoryWindow factory; // 军工厂 窗口
    public FactoryItemAdapter adapter;
    private WSPullRefreshViewPager pagerView;
    private SparseArray<View> pageViews;
    
    
    private TextView freeSpaceText; 
    
    private ViewGroup bottomView3;
    
    /**
     * Static, so one flag is shared by every instance; onShow checks and clears it.
     */
    public static boolean needsRefresh = false; // 是否刷新
    
    public FactoryWindow(final MilitaryFactoryWindow factory) {
        super(GameActivity.instance);
        setTitle(R.string.S10144);
        this.factory = factory;
        pageViews = new SparseArray<>();
    }
    
	/**
	 * 刷新容量
	 * 
	 * */
	private void refreshFreeSpace() {
		// Without a player the bar is hidden and the title is left unchanged.
		if (factory.player == null) {
	        bottomView3.setVisibility(View.GONE);
	        return;
		}
		
		
		// State types 14 and 25 restore the default title and hide the bar.
		if (factory.player.state.type == 14 || factory.player.state.type == 25){
	        setTitle(R.string.S10144);
	        bottomView3.setVisibility(View.GONE);
			return ;
		}
		
        setTitle(R.string.S10146);
        bottomView3.setVisibility(View.VISIBLE);
        
        // Capacity is scaled by 10000, e.g. capacity 3 shows 30000.
        long freeSpace = factory.player.state.capacity * 10000;
        
		
		long allArmySpace = 0;
		
		final FactoryData factoryData = (FactoryData)CommandManager.getInstance().getCommand(3006);
		
		// 累计各部队占用的空间
		for (int j = 0 , fCount = factoryData.getArmyCount(); j < fCount; j++) {
			final ArmyInfo armyInfo = factoryData.getArmy(factoryData.armyIds.get(j));
			int r = armyInfo.ownedCount;
			int t = armyInfo.unitSpace;
	        allArmySpace += r * t;
		}
		
		String v = activity.getText(R.string.S09954).toString();
		String v1 = Long.toString(allArmySpace);
		String v2 = Long.toString(freeSpace);
		// The S09954 format receives the used space first, then the capacity.
		String result =	String.format(v,  v1, v2);

		freeSpaceText.setText(result);
		
	}
    
    @Override
    protected View createContentView() {
        adapter = new FactoryItemAdapter(factory);
        pagerView = new WSPullRefreshViewPager(GameActivity.instance, adapter);
        // The page count is read from the adapter once, here.
        pagerView.setPageCount(adapter.getCount());
        pagerView.setPullEnabled(false);
        return pagerView.getView();
    }
    
    public void openItem(int index) {
        ArmyListAdapter.ArmyEntry item = (ArmyListAdapter.ArmyEntry) adapter.getItem(index); 
        ArmyTrainingDialog trainWindow = new ArmyTrainingDialog(factory, factory.player, item.armyInfo, item.armyData);
        GameActivity.instance.windowManager.showWindow(trainWindow);
    }
    
    public View getPageView(final int pos) {
        return pageViews.get(pos);
    }
    
    @Override
    public void onRefresh() {

    }
    
    @Override
    public View createBottomView() {
    	
		bottomView3 = (ViewGroup) View.inflate(activity, R.layout.military_factory_bottom, null);
		
		freeSpaceText = (TextView) bottomView3.findViewById(R.id.free_space);
		
        // refreshFreeSpace needs both bottomView3 and freeSpaceText, so it runs only after they
        // are found above.
        refreshFreeSpace();
		
        return bottomView3;
    }
    
    class FactoryItemAdapter extends ArmyListAdapter {
        public FactoryItemAdapter(final MilitaryFactoryWindow owner) {
            super(owner);
        }
        
        /**
         * Records the view for each position, replacing any earlier one, so getPageView returns
         * the latest page built there.
         */
        @Override
        public View getView(final int pos, final View convertView, final ViewGroup parent) {
            View view = super.getView(pos, convertView, parent);
            pageViews.put(pos, view);
            return view;
        }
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
    public void onShow() {
    	if (needsRefresh) {
			
    		needsRefresh = false;
    		refresh();
    		refreshFreeSpace();
		}
    }
    
    public void refresh() {
        // Reloads the adapter data before the pager redraws from it.
        adapter.reload(); 
        pagerView.refresh();
    }
}
