/*
 * Holds one lazily created instance of each main scene. Most getters use double-checked locking on
 * the shared lock with volatile fields, so only one scene is built and other threads see it fully
 * constructed; getArmyManager uses a plain null check. getCityMap and getCurrentScene read the
 * scene the game view shows, refreshViews and release touch only views already built, and
 * clearStatusManager lets the next getStatusManager build a new battlefield.
 */
package com.belleria.war2victory.game.battle;

import com.belleria.framework.Scene;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.unlock.UnlockInfo;
import com.belleria.war2victory.game.building.LegionBuildingScene;
import com.belleria.war2victory.game.building.LegionSuburbsScene;
import com.belleria.war2victory.game.ui.action.BuildQueueManager;

public class GameManagers {

    private volatile WorldMap worldMap;
    private volatile CityView cityView;
    private volatile MapView mapView;
    private volatile BattlefieldScene battlefield;
    private volatile LegionBuildingScene legionBuilding;
    private LegionSuburbsScene legionSuburbs;
    /**
     * Single monitor shared by every locked getter.
     */
    private Object lock = new Object();

    /**
     * The unlocked check skips locking once the map is built; the second check inside the lock
     * stops a thread that waited there from building a second map.
     */
    public WorldMap getPageManager() {
        if (this.worldMap == null) {
            synchronized (lock) {
                if (this.worldMap == null) {
                    this.worldMap = new WorldMap();
                }
            }
        }
        return this.worldMap;
    }

    public CityView getCityView() {
        if (this.cityView == null) {
            synchronized (lock) {
                if (this.cityView == null) {
                    this.cityView = new CityView();
                }
            }
        }
        return this.cityView;
    }

    public BattlefieldScene getStatusManager() {
        if (this.battlefield == null) {
            synchronized (lock) {
                if (this.battlefield == null) {
                    this.battlefield = new BattlefieldScene();
                }
            }
        }
        return this.battlefield;
    }

    public MapView getMapManager() {
        if (this.mapView == null) {
            synchronized (lock) {
                if (this.mapView == null) {
                    this.mapView = new MapView();
                }
            }
        }
        return this.mapView;
    }

    public LegionBuildingScene getBuildingInfo() {
        if (this.legionBuilding == null) {
            synchronized (lock) {
                if (this.legionBuilding == null) {
                    this.legionBuilding = new LegionBuildingScene();
                }
            }
        }
        return this.legionBuilding;
    }

    /**
     * The building map on screen now; the city when no building map is shown.
     */
    public CityMap getCityMap() {
        // May create the world map through getPageManager when no CityMap is shown.
        Scene scene = GameActivity.instance.gameView().getScene();
        return scene instanceof CityMap ? (CityMap) scene : getPageManager();
    }

    public Scene getCurrentScene() {
        return GameActivity.instance.gameView().getScene();
    }

    public void refreshViews() {
        // Refreshes nothing unless both views exist, so this call never creates them.
        if (this.worldMap == null || this.cityView == null) {
            return;
        }
        GameManagers.this.getPageManager().refresh();
        GameManagers.this.getCityView().refresh();
    }

    public LegionSuburbsScene getArmyManager() {
        if (this.legionSuburbs == null) {
            this.legionSuburbs = new LegionSuburbsScene();
        }
        return legionSuburbs;
    }

    public void clearStatusManager() {
        this.battlefield = null;
    }

    /**
     * Clears the build queue, then rebuilds only the views that already exist. Both re-read their
     * buildings from 17002; the city view also gets a new controller building.
     */
    public void release() {

        // The build queue is cleared before any buildings are reloaded.
        BuildQueueManager.getInstance().clear();
        if (this.worldMap != null) {
            // The null check means the getter returns the existing map; buildings are reloaded
            // from the cached 17002 data, then the special building is added back.
            getPageManager().clearBuildings();
            getPageManager().loadBuildings(((UnlockInfo) CommandManager.getInstance().getCommand(17002)).buildings);
            getPageManager().addSpecialBuilding();
        }
        if (this.cityView != null) {
            // initData both reloads the slots and replaces the controller building.
            getCityView().clearBuildings();
            getCityView().initData();
        }
    }
}
