/*
 * Shows five suburb construction sprites over a draggable 954x768 background, scaled up on larger
 * screens. Nothing appears until enterSuburb stores the target id and level, builds one sprite for
 * each index from 0 to 4 and asks the activity to show the main view. Touches are divided by the
 * scale and hit-tested in index order, and scrollBy moves an offset that draw copies into the
 * scroll position each frame.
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
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

public class LegionSuburbsScene implements Scene {
   /**
    * Null until enterSuburb, and five sprites after that; the touch handlers index it without a
    * null check, so enterSuburb has to run before touches arrive.
    */
   private ConstructionSprite[] suburbs;
   public boolean active = false;
   public boolean scaled = false;
   public float scale = 1.0F;
   protected int maxScrollX;
   protected int minScrollX;
   protected int maxScrollY;
   protected int minScrollY;
   protected int scrollX;
   protected int scrollY;
   protected Sprite currentTarget;
   private int offsetX;
   private int offsetY;
   private final TouchHandler touchHandler;
   private Bitmap background;
   /**
    * Stored by enterSuburb before createSuburbs, which hands both values to each sprite.
    */
   private int targetId;
   private int targetLevel;

   public LegionSuburbsScene() {
      Logger.debug("LegionSuburbsScene", "LegionSuburbsScene()");
      // Screens larger than the 954x768 background get scaled up to cover them.
      if(ScreenSize.width > 954 || ScreenSize.height > 768) {
         this.scaled = true;
         float scaleX = (float)ScreenSize.width / 954.0F;
         float scaleY = (float)ScreenSize.height / 768.0F;
         if(scaleX > scaleY) {
            this.scale = scaleX;
         } else {
            this.scale = scaleY;
         }
      }

      this.touchHandler = new TouchHandler(this);
      // Runs after the scale is settled, since the scaled bounds divide by it.
      this.computeBounds();
   }

   /**
    * The lower bound is tested first, so when lower exceeds upper, the result is lower.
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
      // Only marks the scene active; the sprites come from enterSuburb.
      this.active = true;
   }

   @Override
   public void onPress(int x, int y) {
      // Undoes the canvas scale applied in draw, mapping the touch into background coordinates.
      if(this.scaled) {
         x = (int)((float)x / this.scale);
         y = (int)((float)y / this.scale);
      }

      // The fixed 5 matches the array size from createSuburbs, and the first sprite under the
      // finger wins.
      for(int index = 0; index < 5; ++index) {
         if(this.suburbs[index].contains(x, y)) {
            this.currentTarget = this.suburbs[index];
            this.currentTarget.reset();
            break;
         }
      }

   }

   @Override
   public void draw(Canvas canvas, Paint paint) {
      if(this.active) {
         if(this.scaled) {
            canvas.scale(this.scale, this.scale);
         }

         this.applyOffset();
         this.drawBackground(canvas, paint);
         int count = this.getSuburbCount();

         for(int index = 0; index < count; ++index) {
            if(this.suburbs[index] != null) {
               this.suburbs[index].update(canvas, paint, this.scrollX, this.scrollY);
            }
         }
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
   public void hide() {
      this.active = false;
      UiDrawUtil.recycleBitmap(this.background);
      this.background = null;
      // Every sprite releases its bitmap, and because the background is nulled, drawBackground
      // loads it again on the next draw.
      if(this.suburbs != null) {
         for(int index = 0; index < this.suburbs.length; ++index) {
            this.suburbs[index].releaseBitmap();
         }
      }

   }

   @Override
   public void onResume() {
   }

   @Override
   public void onPause() {
   }

   @Override
   public void refresh() {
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

      // Sprites are deselected as the loop reaches them, and the first hit becomes the highlighted
      // target.
      for(int index = 0; index < 5; ++index) {
         this.suburbs[index].setSelected(false);
         if(this.suburbs[index].contains(x, y)) {
            this.currentTarget = this.suburbs[index];
            this.currentTarget.setSelected(true);
            break;
         }
      }

   }

   @Override
   public void onRelease(int x, int y) {
      // Clears all five selections wherever the finger is lifted.
      for(int index = 0; index < 5; ++index) {
         this.suburbs[index].setSelected(false);
      }

   }

   @Override
   public void scrollBy(int dx, int dy) {
      // Blocked while the newbie guide runs; the target is still deselected, so a drag ends any
      // highlight.
      if(!GuideView.isActive()) {
         // maxScroll is the lower bound and 0 the upper, so the offset stays between the screen
         // size minus the background size and 0.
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
         // For example, scaled on 1280x800, a width of 1280/1.342 ≈ 954 gives a bound of about 0,
         // and a height of 800/1.342 ≈ 596 gives -171 after truncation toward zero.
         this.maxScrollX = (int)((float)ScreenSize.width / this.scale - 954.0F);
         this.maxScrollY = (int)((float)ScreenSize.height / this.scale - 768.0F);
         this.minScrollX = 0;
         this.minScrollY = 0;
      }

   }

   public void drawBackground(Canvas canvas, Paint paint) {
      // Only a null background triggers a load, and hide makes it null.
      if(this.background == null) {
         this.background = ImageLoader.loadImage("ls_bg", ImageType.legionbuilding, ".jpg");
      }

      canvas.drawBitmap(this.background, (float)this.scrollX, (float)this.scrollY, paint);
   }

   protected void createSuburbs() {
      // Each call replaces the previous sprites with five new ones built from the current target
      // id and level.
      this.suburbs = new ConstructionSprite[5];

      for(int index = 0; index < 5; ++index) {
         this.suburbs[index] = new ConstructionSprite(this.targetId, this.targetLevel, index);
      }

   }

   public int getSuburbCount() {
      return 5;
   }

   @Override
   public int getSceneType() {
      return 6;
   }

   public void enterSuburb(int targetId, int targetLevel) {
      // Hides the overlay first; the target fields must be set before createSuburbs reads them.
      GameActivity.instance.hideLoading();
      this.targetLevel = targetLevel;
      this.targetId = targetId;
      this.createSuburbs();
      GameActivity.instance.showMainView(targetLevel == 0 || targetLevel == 2);
   }
}
