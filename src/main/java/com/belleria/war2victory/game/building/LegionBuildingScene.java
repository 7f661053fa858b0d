/*
 * Shows the legion's buildings and upgrade slots over a 954x768 background that the player can
 * drag, scaled up on larger screens. onResume calls refreshData, which sends the 14010 and 14011
 * requests; when the 14011 reply arrives, initScene creates ten building sprites and one upgrade
 * sprite per slot in the reply, then hides the loading overlay. onDown, onPress and onRelease
 * divide touch coordinates by the scale and hit-test buildings before slots, while scrollBy moves
 * an offset that draw copies into the scroll position each frame. update, registered for the
 * second tick, counts the slot timers down, and refresh lets each slot advance.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belleria.framework.Scene;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.activity.touch.TouchEvent;
import com.belleria.war2victory.activity.touch.TouchHandler;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.data.net.legion.LegionBuildingListCmd;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class LegionBuildingScene implements Scene, CommandListener, Observer {
   /**
    * Array lengths match the counts at the time loadBuildings ran; both stay null until the first
    * 14011 reply, which is why the draw methods check for null.
    */
   private volatile BuildingSprite[] buildings;
   private volatile BuildingUpgradeSprite[] slots;
   public boolean active = false;
   public int buildingCount = 0;
   /**
    * Set from the size of the slot list in the 14011 command, and 0 until then.
    */
   public volatile int slotCount = 0;
   public boolean scaled = false;
   /**
    * The larger of the two screen-to-background ratios, so the scaled background covers both
    * dimensions; it stays 1.0 when the screen fits inside 954x768.
    */
   public float scale = 1.0F;
   /**
    * maxScroll* holds the most negative allowed offset and serves as the lower bound in clamp,
    * while minScroll* is 0 and serves as the upper bound.
    */
   protected int maxScrollX;
   protected int minScrollX;
   protected int maxScrollY;
   protected int minScrollY;
   protected int scrollX;
   protected int scrollY;
   protected volatile Sprite currentTarget;
   /**
    * Written by scrollBy and copied into scrollX and scrollY at the start of each draw, so one
    * frame uses one offset throughout.
    */
   private int offsetX;
   private int offsetY;
   private final TouchHandler touchHandler;
   private Bitmap background;

   public LegionBuildingScene() {
      // Screens larger than the 954x768 background get scaled up to cover them.
      if(ScreenSize.width > 954 || ScreenSize.height > 768) {
         this.scaled = true;
         float scaleX = (float)ScreenSize.width / 954.0F;
         float scaleY = (float)ScreenSize.height / 768.0F;
         // For example, 1280x800 gives 1.342 against 1.042, so scale is 1.342 and the visible
         // height of about 596 falls short of 768, leaving room to scroll vertically.
         if(scaleX > scaleY) {
            this.scale = scaleX;
         } else {
            this.scale = scaleY;
         }
      }

      this.touchHandler = new TouchHandler(this);
      // The per-second tick is registered here. hide() unregisters it, and show() registers it
      // again.
      EventCenter.getInstance().register(EventType.SECOND_TICK, this);
      // Must run after scale is settled, because the scaled bounds divide the screen size by it.
      this.computeBounds();
   }

   /**
    * Tests the lower bound first, so if lower exceeds upper, the result is lower.
    */
   public static final int clamp(int value, int lower, int upper) {
      if(value < lower) {
         value = lower;
      } else if(value > upper) {
         value = upper;
      }

      return value;
   }

   private void applyOffset() {
      this.scrollX = this.offsetX;
      this.scrollY = this.offsetY;
   }

   @Override
   public void show() {
      this.active = true;
      // show only marks the scene active and registers for events; the data is loaded by onResume.
      EventCenter.getInstance().register(EventType.LEGION_BUILDING_SHOWN, this);
      EventCenter.getInstance().register(EventType.SECOND_TICK, this);
   }

   @Override
   public void onPress(int x, int y) {
      // draw scales the canvas by the same factor, so dividing maps screen pixels back to
      // background coordinates.
      if(this.scaled) {
         x = (int)((float)x / this.scale);
         y = (int)((float)y / this.scale);
      }

      // Buildings are tested before slots and the first hit wins; with both counts at 0 before
      // initScene, a press finds nothing.
      for(int index = 0; index < this.buildingCount; ++index) {
         if(this.buildings[index].contains(x, y)) {
            this.currentTarget = this.buildings[index];
            this.currentTarget.reset();
            return;
         }
      }

      for(int index = 0; index < this.slotCount; ++index) {
         if(this.slots[index].contains(x, y)) {
            this.currentTarget = this.slots[index];
            this.currentTarget.reset();
            return;
         }
      }

   }

   @Override
   public void draw(Canvas canvas, Paint paint) {
      if(this.active) {
         if(this.scaled) {
            canvas.scale(this.scale, this.scale);
         }

         // Copying the offset first keeps background, buildings and slots at the same position,
         // and each later layer is drawn on top of the one before.
         this.applyOffset();
         this.drawBackground(canvas, paint);
         this.drawBuildings(canvas, paint);
         this.drawSlots(canvas, paint);
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return this.touchHandler.onTouchEvent(event);
   }

   @Override
   public boolean onMultiTouchStart(TouchEvent event) {
      return false;
   }

   @Override
   public boolean onMultiTouchMove(TouchEvent event) {
      return false;
   }

   @Override
   public void onMultiTouchEnd(TouchEvent event) {
   }

   @Override
   public void onResume() {
      // Each resume fetches fresh data, which rebuilds the sprites when the 14011 reply arrives.
      this.refreshData();
   }

   @Override
   public void hide() {
      this.active = false;
      UiDrawUtil.recycleBitmap(this.background);
      this.background = null;
      int index;
      if(this.buildings != null) {
         // Loops over full array lengths rather than the counts, so each sprite that loadBuildings
         // created releases its bitmap.
         for(index = 0; index < this.buildings.length; ++index) {
            this.buildings[index].releaseBitmap();
         }
      }

      if(this.slots != null) {
         for(index = 0; index < this.slots.length; ++index) {
            this.slots[index].releaseBitmap();
         }
      }

      EventCenter.getInstance().unregister(EventType.SECOND_TICK);
   }

   @Override
   public void onPause() {
   }

   @Override
   public void dispose() {
   }

   @Override
   public void onDown(int x, int y) {
      if(this.scaled) {
         x = (int)((float)x / this.scale);
         y = (int)((float)y / this.scale);
      }

      int index;
      // Each sprite is deselected as the loop reaches it, and the first one under the finger
      // becomes the highlighted target.
      for(index = 0; index < this.buildingCount; ++index) {
         this.buildings[index].setSelected(false);
         if(this.buildings[index].contains(x, y)) {
            this.currentTarget = this.buildings[index];
            this.currentTarget.setSelected(true);
            return;
         }
      }

      for(index = 0; index < this.slotCount; ++index) {
         this.slots[index].setSelected(false);
         if(this.slots[index].contains(x, y)) {
            this.currentTarget = this.slots[index];
            this.currentTarget.setSelected(true);
            return;
         }
      }

   }

   @Override
   public void onRelease(int x, int y) {
      // Clears every selection regardless of where the finger is lifted.
      for(int index = 0; index < this.buildingCount; ++index) {
         this.buildings[index].setSelected(false);
      }

      for(int index = 0; index < this.slotCount; ++index) {
         this.slots[index].setSelected(false);
      }

   }

   @Override
   public void scrollBy(int dx, int dy) {
      // Scrolling is blocked while the newbie guide is active, but any target is still deselected,
      // so a drag never leaves a highlight.
      if(!GuideView.isActive()) {
         // For example, unscaled on 800x480 the bounds are -154 to 0: an offset of -100 dragged by
         // -100 gives -200, which is clamped to -154.
         this.offsetX = clamp(this.offsetX + dx, this.maxScrollX, this.minScrollX);
         this.offsetY = clamp(this.offsetY + dy, this.maxScrollY, this.minScrollY);
      }

      if(this.currentTarget != null) {
         this.currentTarget.setSelected(false);
      }

   }

   protected void computeBounds() {
      if(!this.scaled) {
         this.maxScrollX = ScreenSize.width - 954;
         this.maxScrollY = ScreenSize.height - 768;
         this.minScrollX = 0;
         this.minScrollY = 0;
      } else {
         // The visible background size is the screen divided by scale, so the bound is how far
         // that falls short of 954 or 768.
         this.maxScrollX = (int)((float)ScreenSize.width / this.scale - 954.0F);
         this.maxScrollY = (int)((float)ScreenSize.height / this.scale - 768.0F);
         this.minScrollX = 0;
         this.minScrollY = 0;
      }

   }

   public void drawBackground(Canvas canvas, Paint paint) {
      // Reloaded on any draw that finds the bitmap not usable.
      if(!BitmapUtils.isUsable(this.background)) {
         this.background = ImageLoader.loadImage("lb_bg", ImageType.legionbuilding, ".jpg");
      }

      canvas.drawBitmap(this.background, (float)this.scrollX, (float)this.scrollY, paint);
   }

   public void drawBuildings(Canvas canvas, Paint paint) {
      if(this.buildings != null) {
         for(int index = 0; index < this.buildingCount; ++index) {
            if(this.buildings[index] != null) {
               this.buildings[index].update(canvas, paint, this.scrollX, this.scrollY);
            }
         }
      }

   }

   public void drawSlots(Canvas canvas, Paint paint) {
      if(this.slots != null) {
         for(int index = 0; index < this.slotCount; ++index) {
            if(this.slots[index] != null) {
               this.slots[index].update(canvas, paint, this.scrollX, this.scrollY);
            }
         }
      }

   }

   public void reset() {
      // Sets a fixed ten buildings and drops the old target, while the slot count stays 0 until
      // loadBuildings reads the list.
      this.buildingCount = 10;
      this.slotCount = 0;
      this.currentTarget = null;
   }

   protected void loadBuildings() {
      this.buildings = new BuildingSprite[this.buildingCount];

      int index;
      for(index = 0; index < this.buildingCount; ++index) {
         this.buildings[index] = new BuildingSprite(index);
      }

      // Reads the cached list command that the 14011 reply filled, and builds one upgrade sprite
      // per entry in list order.
      LegionBuildingListCmd slotList = (LegionBuildingListCmd)CommandManager.getInstance().getCommand(14011);
      this.slotCount = slotList.slots.size();
      this.slots = new BuildingUpgradeSprite[this.slotCount];

      for(index = 0; index < this.slotCount; ++index) {
         this.slots[index] = new BuildingUpgradeSprite(slotList.slots.get(index));
      }

   }

   public void refreshData() {
      GameActivity.instance.showLoading();
      // The city id is set on both commands before sending, so each request carries it.
      CityInfoCommand cityInfo = (CityInfoCommand)CommandManager.getInstance().getCommand(14008);
      ((LegionRebuildInfo)CommandManager.getInstance().getCommand(14010)).setId(cityInfo.getId());
      ((LegionBuildingListCmd)CommandManager.getInstance().getCommand(14011)).init(cityInfo.getId());
      // Both requests go out together, but only the 14011 reply is handled; initScene then hides
      // the loading overlay shown above.
      CommandManager.getInstance().sendCommands(this, new int[]{14010, 14011});
   }

   public void initScene() {
      this.reset();
      this.loadBuildings();
      GameActivity.instance.hideLoading();
   }

   /**
    * Performs the same rebuild as initScene and adds a retry tip before the overlay is hidden.
    */
   public void reloadAndShow() {
      this.reset();
      this.loadBuildings();
      GameActivity.instance.showRetryTip();
      GameActivity.instance.hideLoading();
   }

   @Override
   public int getSceneType() {
      return 5;
   }

   @Override
   public void onCmmandFinished(NetCommand command) {
      switch(command.protocolId) {
      // No break, but the default is empty, so 14010 and any other reply change nothing.
      case 14011:
         this.initScene();
      default:
      }
   }

   // Counts every upgrade timer down by one second.
   @Override
   public void update(Observable observable, Object data) {
      if(this.slots != null) {
         for(int index = 0; index < this.slots.length; ++index) {
            BuildingUpgradeSprite slot = this.slots[index];
            // Each event takes 1000 off the timeLeft of every slot's buildingView, with no lower
            // limit.
            slot.buildingView.timeLeft -= 1000L;
         }

      }
   }

   @Override
   public void refresh() {
      if(this.slots != null) {
         for(int index = 0; index < this.slots.length; ++index) {
            BuildingUpgradeSprite slot = this.slots[index];
            if(slot != null) {
               slot.onTick();
            }
         }

      }
   }
}
