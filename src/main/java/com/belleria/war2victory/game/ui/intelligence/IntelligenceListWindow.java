/*
 * Pages through troop intelligence in a pull-to-refresh list backed by ArmyIntelligenceAdapter,
 * with a PageJumpBar under it. In own-troop mode, page requests set command 19008's query and
 * resend it. Otherwise they set category 3 on command 19010, whose total field serves as the
 * current page and pageSize as the page count. When either command finishes, onCmmandFinished
 * re-reads the stored command, refreshes the list and page bar, resets the pull directions and
 * hides the loading indicator. createContentView must have run before a command finishes, because
 * that callback uses pullListView without a null check.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.TroopListProtocol;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;

/**
 * 部队军情的分页显示列表
 */
public class IntelligenceListWindow extends GameWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener{

	private final int mode =1;
	private ArmyIntelligenceAdapter listAdapter;  
	private PullListView pullListView;
	private PageJumpBar pageView;  
	private boolean showMyTroops;
	/**
	 * Only the field matching showMyTroops is assigned; the other stays null, so each access to
	 * these two fields is guarded by showMyTroops.
	 */
	private ArmyCommand receivedData;//我方部队
	private TroopListProtocol armyData;

	public IntelligenceListWindow(GameWindow parent, boolean showMyTroops) {
		super(GameActivity.instance,parent);
		this.showMyTroops=showMyTroops;
		setTitle(activity.getResources().getString(R.string.wait));
		if(this.showMyTroops==true)
		{
		receivedData=(ArmyCommand)CommandManager.getInstance().getCommand(19008);
		}
		else
		{
			armyData=(TroopListProtocol)CommandManager.getInstance().getCommand(19010);
		}
	}

	private void requestArmyPage(int pageNum) {
		// Sends only for a page that differs from the current one and lies in 1..page count; with
		// page 2 of 3, pages 1 and 3 are sent, while 2, 0 and 4 are ignored.
		if (pageNum != armyData.total && pageNum > 0 && pageNum <= armyData.pageSize) {
        	// The loading indicator is shown only when a request is actually sent;
        	// onCmmandFinished hides it again.
        	GameActivity.instance.showLoading();
        	armyData.setCategoryAndTarget((byte) 3, pageNum);
        	CommandManager.getInstance().sendCommands(this, new int[]{19010});
        }
	}
	
	private void requestIntelPage(int pageNum) {
		if (pageNum != receivedData.currentPage && pageNum > 0 && pageNum <= receivedData.totalPages) {
        	GameActivity.instance.showLoading();
        	// The -10 key matches the key ArmyIntelligenceAdapter reads its report list from.
        	receivedData.setQuery((byte) -10, pageNum);
        	CommandManager.getInstance().sendCommands(this, new int[]{19008});
        }
	}

	private void updatePageControls() {
		if (this.showMyTroops) {
			//我方部队
			pageView.setCurrentPage(receivedData.currentPage);
			pageView.setTotalPages(receivedData.totalPages);
		} else {
			pageView.setCurrentPage(armyData.total);
			pageView.setTotalPages(armyData.pageSize);
		}
    }
	private void updatePullMode() {
        if (pullListView != null) {
            int currentPage = 0;
            int totalPage = 0;
            
            if (this.showMyTroops) {
				//我方部队
				currentPage = receivedData.currentPage;
				totalPage = receivedData.totalPages;
			} else {
				currentPage = armyData.total;
				totalPage = armyData.pageSize;
			}
            // Worked cases: page 1 of 1 allows manual refresh only; 1 of 3 allows pulling from the
            // end (next page); 2 of 3 allows both; 3 of 3 allows pulling from the start. A pair
            // such as 0 of 0 matches no branch and leaves the mode unchanged.
            if (currentPage == 1 && totalPage == 1) {
                pullListView.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            } else if (currentPage <= 1 && currentPage < totalPage) {
                pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else if (currentPage > 1 && currentPage < totalPage) {
                pullListView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else if (currentPage >= totalPage && currentPage > 1) {
                pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (showMyTroops) {
			//我方部队
			requestIntelPage(receivedData.currentPage - 1);
		}else {
			requestArmyPage(armyData.total-1);
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (showMyTroops) {
			//我方部队
			requestIntelPage(receivedData.currentPage + 1);
		}else {
			requestArmyPage(armyData.total+1);
		}
		
	}

	@Override
	public void onRefresh() {
		// Re-reads the command objects from CommandManager, so the page fields used below come
		// from the latest stored result.
		if (this.showMyTroops) {
			//我方部队
			receivedData=(ArmyCommand)CommandManager.getInstance().getCommand(19008);
		}else {
			armyData = (TroopListProtocol) CommandManager.getInstance().getCommand(19010);
		}
		if (listAdapter!=null) {
			pullListView.refresh();
		}
		
		
		// Runs even when listAdapter is null, so pageView must already exist when onRefresh is
		// called.
		updatePageControls();
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void onShow() {
	
	}

	@Override
	public void onExit() {
		
	}

	@Override
	public View createContentView() {
		pullListView = new PullListView();
		pullListView.setDividerHeight(0);
		pullListView.setEmptyTextRes(R.string.no_onwait_info);
		// The adapter reads its data from the stored command at this point, so this must run after
		// the constructor has chosen the mode.
		listAdapter = new ArmyIntelligenceAdapter(activity, this, showMyTroops);
		pullListView.setAdapter(listAdapter);
		pullListView.updateVisibility();
		pullListView.setOnRefreshListener(this);
		return pullListView.getRootView();
	}

	@Override
	public void onHide() {
		if (this.showMyTroops) {
			//我方部队
	        receivedData.reports.get(-10).clear();
		}
		
	}

	@Override
	public View createBottomView() {
	    pageView = new PageJumpBar(activity);
        // Does nothing if pullListView has not been created yet, because updatePullMode checks it
        // for null.
        updatePullMode();        
        pageView.setListener(new PageJumpBar.OnPageJumpListener() {
            @Override
            public void onPageJump(int pageNum) {
                if (IntelligenceListWindow.this.showMyTroops) {
					//我方部队
                	requestIntelPage(pageNum);
				}else {
					requestArmyPage(pageNum);
				}
            }
        });
        updatePageControls();
        return pageView.getRoot();
	}


	@Override
	public void onCmmandFinished(NetCommand command) {
		// Both protocols take the same steps: refresh data and page bar, end the pull animation,
		// recompute the pull directions, then hide the loading indicator shown by the request.
		switch (command.protocolId) {
        case 19010:
        	onRefresh();
        	pullListView.onRefreshDone();
        	updatePullMode();
            GameActivity.instance.hideLoading();
            break;
        case 19008:
        	onRefresh();
        	pullListView.onRefreshDone();
        	updatePullMode();
            GameActivity.instance.hideLoading();
            break;
        }
		
	}
}
