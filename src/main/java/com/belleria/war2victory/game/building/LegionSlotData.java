/*
 * Holds fixed tables for five slots: index i gives the i-th image name, title string id and a
 * Point read from POINTS at i*2 and i*2+1, so index 1 gives (269, 287).
 */
package com.belleria.war2victory.game.building;

import android.graphics.Point;

import com.belleria.war2victory.R;

public class LegionSlotData {
   private static final int[] POINTS = new int[]{344, 122, 269, 287, 405, 201, 556, 157, 529, 269};
   public static final String[] NAMES = new String[]{"lb_s0", "lb_s1", "lb_s2", "lb_s3", "lb_s4"};
   public static final int[] TITLE_IDS = new int[]{R.string.S09472, R.string.S09471, R.string.S09473, R.string.S09470, R.string.S09469};

   public static String getName(int index) {
      return NAMES[index];
   }

   public static Point getPoint(int index) {
      return new Point(POINTS[index * 2], POINTS[index * 2 + 1]);
   }
}
