/*
 * Hosts three tabs, army info, enemy info and the fight show list at indexes 0, 1 and 2, which the
 * fight show code opens and looks up by index. It listens to TaskManager while shown, and both a
 * data change and a tick end in onRefresh.
 */
package com.belleria.war2victory.game.ui.fightshow;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.ui.intelligence.ArmyInfoWindow;
import com.belleria.war2victory.game.ui.intelligence.EnemyInfoWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class FightShowTabWindow extends TabHostWindow implements ArmyWindowListener { 

    private final TaskManager hub;

    public FightShowTabWindow() {
        super(null);
        setTitle(R.string.S10272);

        // The listener added here is removed in onHide and in onExit.
        hub = TaskManager.getInstance();
        hub.refresh();
        hub.addListener(this);

        // The order of these calls fixes the indexes: FightShowEntry opens index 2, and
        // FightShowListWindow reshows indexes 0 and 1.
        addSubWindow(new ArmyInfoWindow(R.string.nv01s626,R.string.nv01s627));
        addSubWindow(new EnemyInfoWindow(R.string.S10112));
        addSubWindow(new FightShowListWindow(R.string.S10272));
    }

    /**
     * Data changes are handled the same way as a tick.
     */
    @Override
    public void onDataChanged() {
        onTick();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onExit() {
        super.onExit();
        hub.removeListener(this);
    }
    
	@Override
	public void onTick() {
		this.onRefresh();
	}

    @Override
    public void onHide() {
        hub.removeListener(this);
        super.onHide();
    }

}
