/*
 * Turns a building index into a Point by reading the x,y pair at index*2 and index*2+1 of a flat
 * 13-pair table, so index 2 gives (7, 474); getKeyPrefix ignores its index.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Point;

public class BuildingPositions {
   private static final int[] POSITIONS = new int[]{7, 316, 7, 395, 7, 474, 7, 553, 94, 355, 94, 434, 94, 513, 94, 592, 181, 474, 181, 553, 331, 568, 268, 616, 418, 576};

   public static String getKeyPrefix(int index) {
      String prefix = "le";
      return prefix;
   }

   public static Point getPosition(int index) {
      return new Point(POSITIONS[index * 2], POSITIONS[index * 2 + 1]);
   }
}
