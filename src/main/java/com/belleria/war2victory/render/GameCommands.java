/*
 * Static entry points that move the player to a building or panel. The slot-based methods look up
 * a building with findBuilding(slot, 5) on the world map (getPageManager) or on the city view.
 * When the saved window state shows a different scene type, they switch the scene. Then they
 * either close all windows and open a dialog or send a request, or show a toast that names the
 * slot through CommandRegistry.nameOf. checkSlot gates several openers and the opener acts only
 * when checkSlot returns true. The last few openers show a window or send a request without any
 * check.
 */
package com.belleria.war2victory.render;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.game.dialog.ItemWindowHandler;
import com.belleria.war2victory.game.actions.city.build.OpenPanelTask;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.battle.CityMap;
import com.belleria.war2victory.game.battle.CityView;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.battle.WorldMap;
import com.belleria.war2victory.game.collection.OpenMapTask;
import com.belleria.war2victory.game.ui.preload.HeroPanelCommand;
import com.belleria.war2victory.game.ui.s.actions.OpenPanelAction;
import com.belleria.war2victory.game.ui.bourse.BourseWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.research.TechMenuWindow;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;
import com.belleria.war2victory.game.ui.blacklist.ResourceRefreshListener;
import com.belleria.war2victory.game.ui.task.reward.TaskRewardReceiver;

public class GameCommands {
   /**
    * Goes through showSlotDetail with slot 14, so the outcome depends on that building's state and
    * level as described there.
    */
   public static void openFirstBuilding() {
      showSlotDetail(14);
   }

   /**
    * Slots 0–2 and 7–21 are looked up on the world map, slots 3–6 on the city view, and any other
    * value only shows the S09682 toast. For a found building, stateCode 0 closes every window and
    * starts the upgrade dialog with 0. Otherwise level ≤ 0 gives the nv01s582 toast and a higher
    * level gives nv01s581. A missing building gives nv01s580. Example: slot 9 with stateCode 2 and
    * level 3 shows the nv01s581 toast.
    */
   public static void handleSlotAction(int slot) {
      switch(slot) {
      case 0:
      case 1:
      case 2:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21: {
         WorldMap worldMap = GameActivity.instance.getWorldData().getPageManager();
         // The scene is switched before the building is looked up, so the toast paths also leave
         // the view switched.
         if(GameActivity.instance.getSavedWindowState().getSceneType() != worldMap.getSceneType()) {
            GameActivity.instance.showCityView();
         }

         Building building = worldMap.findBuilding(slot, 5);
         if(building != null) {
            if(building.state.stateCode == 0) {
               GameActivity.instance.windowManager.closeAll();
               building.startUpgradeDialog(0);
               break;
            }

            if(building.state.level <= 0) {
               String format = GameActivity.instance.getString(R.string.nv01s582);
               MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
               break;
            }

            String format = GameActivity.instance.getString(R.string.nv01s581);
            MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
            break;
         }

         String format = GameActivity.instance.getString(R.string.nv01s580);
         MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
         // This break stops slots 0–21 from falling through into the city-view block below.
         break;
      }
      case 3:
      case 4:
      case 5:
      case 6: {
         CityView cityView = GameActivity.instance.getWorldData().getCityView();
         if(GameActivity.instance.getSavedWindowState().getSceneType() != cityView.getSceneType()) {
            GameActivity.instance.showMapView();
         }

         Building building = cityView.findBuilding(slot, 5);
         if(building != null) {
            if(building.state.stateCode == 0) {
               GameActivity.instance.windowManager.closeAll();
               building.startUpgradeDialog(0);
               break;
            }

            if(building.state.level <= 0) {
               String format = GameActivity.instance.getString(R.string.nv01s582);
               MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
               break;
            }

            String format = GameActivity.instance.getString(R.string.nv01s581);
            MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
            break;
         }

         String format = GameActivity.instance.getString(R.string.nv01s580);
         MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
         break;
      }
      default:
         MainUi.getInstance().animToast.showToastResource(R.string.S09682);
         break;
      }

   }

   /**
    * Returns true only when a building exists at the slot and its stateCode is 0. A missing
    * building shows the nv01s580 toast, and level ≤ 0 shows nv01s582. A building with another
    * state and level above 0 returns false with no toast, so the caller then does nothing visible.
    */
   private static boolean checkSlot(CityMap scene, int slot) {
      boolean usable = true;
      Building building = scene.findBuilding(slot, 5);
      if(building != null) {
         if(building.state.stateCode == 0) {
            return usable;
         }

         if(building.state.level <= 0) {
            String format = GameActivity.instance.getString(R.string.nv01s582);
            MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
         }
      } else {
         String format = GameActivity.instance.getString(R.string.nv01s580);
         MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
      }

      return false;
   }

   /**
    * Same flow as openFirstBuilding but for slot 7.
    */
   public static void openSecondBuilding() {
      showSlotDetail(7);
   }

   /**
    * The item request is sent only when slot 8 on the world map passes checkSlot. No scene switch
    * happens here.
    */
   public static void startBuildingTask(int itemId) {
      if(checkSlot(GameActivity.instance.getWorldData().getPageManager(), 8)) {
         GameActivity.instance.windowManager.closeAll();
         new ItemWindowHandler(null, itemId).sendRequest();
      }
   }

   /**
    * All windows are closed first, then the city view is shown only when the current scene type
    * differs from the world map's.
    */
   public static void openCityView() {
      GameActivity.instance.windowManager.closeAll();
      WorldMap worldMap = GameActivity.instance.getWorldData().getPageManager();
      if(GameActivity.instance.getSavedWindowState().getSceneType() != worldMap.getSceneType()) {
         GameActivity.instance.showCityView();
      }
   }

   /**
    * Unlike handleSlotAction, this looks the building up before switching scene. It sends the
    * reward request when stateCode is 0 or the level is above 0, so only a nonzero state with
    * level ≤ 0 gets the nv01s582 toast. Example: stateCode 1 with level 2 sends
    * TaskRewardReceiver(0, building, null).
    */
   private static void showSlotDetail(int slot) {
      WorldMap worldMap = GameActivity.instance.getWorldData().getPageManager();
      Building building = worldMap.findBuilding(slot, 5);
      if(GameActivity.instance.getSavedWindowState().getSceneType() != worldMap.getSceneType()) {
         GameActivity.instance.showCityView();
      }

      if(building != null) {
         if(building.state.stateCode != 0 && building.state.level <= 0) {
            String format = GameActivity.instance.getString(R.string.nv01s582);
            MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
         } else {
            GameActivity.instance.windowManager.closeAll();
            new TaskRewardReceiver(0, building, null).sendRequest();
         }
      } else {
         String format = GameActivity.instance.getString(R.string.nv01s580);
         MainUi.getInstance().animToast.showToast(String.format(format, CommandRegistry.nameOf(slot)));
      }
   }

   /**
    * Same pattern as openCityView, compared against the city view and switched with showMapView.
    */
   public static void openArmyView() {
      GameActivity.instance.windowManager.closeAll();
      CityView cityView = GameActivity.instance.getWorldData().getCityView();
      if(GameActivity.instance.getSavedWindowState().getSceneType() != cityView.getSceneType()) {
         GameActivity.instance.showMapView();
      }
   }

   /**
    * Same pattern, compared against the map manager's scene type and switched with showWorldView.
    */
   public static void openHeroView() {
      GameActivity.instance.windowManager.closeAll();
      MapView mapView = GameActivity.instance.getWorldData().getMapManager();
      if(GameActivity.instance.getSavedWindowState().getSceneType() != mapView.getSceneType()) {
         GameActivity.instance.showWorldView();
      }
   }

   /**
    * Slot 13 must pass checkSlot before windows close and the hero panel request is sent.
    */
   public static void openRecruitView() {
      if(checkSlot(GameActivity.instance.getWorldData().getPageManager(), 13)) {
         GameActivity.instance.windowManager.closeAll();
         new HeroPanelCommand(0).sendRequest();
      }
   }

   /**
    * checkSlot returns true only if findBuilding(10, 5) found a building, so the second lookup
    * handed to the window comes after that check.
    */
   public static void openTrainView() {
      if(checkSlot(GameActivity.instance.getWorldData().getPageManager(), 10)) {
         GameActivity.instance.windowManager.closeAll();
         new MilitaryFactoryWindow(null, GameActivity.instance.getWorldData().getPageManager().findBuilding(10, 5)).show();
      }
   }

   /**
    * Unlike openTrainView, this leaves open windows in place before showing the research window.
    */
   public static void openResearchView() {
      if(checkSlot(GameActivity.instance.getWorldData().getPageManager(), 9)) {
         new TechMenuWindow().show();
      }
   }

   /**
    * From here on each opener runs unconditionally: no slot check, no window closing, no scene
    * switch.
    */
   public static void openMarketView() {
      new BourseWindow().show();
   }

   public static void openTechView() {
      new OpenPanelTask(2).sendRequest();
   }

   public static void openStoreView() {
      new ResourceRefreshListener(0).requestRefresh();
   }

   public static void openMailView() {
      new OpenPanelAction().sendRequest();
   }

   public static void openMapView() {
      new OpenMapTask().reload();
   }
}
