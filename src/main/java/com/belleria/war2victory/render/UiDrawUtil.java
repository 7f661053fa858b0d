/*
 * Static helpers for drawing and text in the game's UI. They turn dp and asset sizes into pixels
 * scaled for the screen, and build shared Paints and frame bitmaps on first use, keeping them in
 * static fields. They also format times and numbers and offer small geometry, clipboard and markup
 * tools. The server-time formatters add serverTimeOffset from the LoginCommand held as command 1
 * before formatting in UTC. Position getters read x,y pairs from AssetTables arrays and pass them
 * through scaleSize. The text paints take their size from getTextSize when first built, so a later
 * change to ScreenSize.sizeLevel does not reach them.
 */
package com.belleria.war2victory.render;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.login.LoginCommand;
import com.belleria.war2victory.data.net.status.PlayerStatusCommand;
import com.belleria.war2victory.data.net.status.StatusGroup;
import com.belleria.war2victory.data.net.status.StatusItem;
import com.belleria.war2victory.game.model.ItemRef;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiDrawUtil {
   /**
    * formatCountdown returns this very buffer, so its text changes on the next call; call toString
    * on the result if it must be kept.
    */
   private static final StringBuffer sharedBuffer = new StringBuffer();
   /**
    * These paints and the two frame arrays stay null until their getter first runs, then the same
    * instance is returned on every later call.
    */
   private static Paint dimPaint;
   private static Paint titlePaint;
   private static Paint blackTextPaint;
   private static Paint cyanTextPaint;
   private static Paint greyPaint;
   private static Bitmap[] destroyOkFrames;
   private static Bitmap[] buildOkFrames;

   /**
    * Rounds half up by adding 0.5 before truncating. Example: density 2.0 and 7.3 dp give 14.6 +
    * 0.5 = 15.1, which returns 15.
    */
   public static int dpToPx(float dp) {
      DisplayMetrics metrics = GameActivity.instance.getResources().getDisplayMetrics();
      int px = (int)(metrics.density * dp + 0.5F);
      return px;
   }

   public static Paint getGreyPaint() {
      if(greyPaint == null) {
         initGreyPaint();
      }

      return greyPaint;
   }

   /**
    * Each resource id becomes a 100 ms frame and the animation loops. An empty array gives an
    * animation with no frames.
    */
   public static final AnimationDrawable createFrameAnimation(int[] frameIds) {
      AnimationDrawable animation = new AnimationDrawable();

      for(int i = 0; i < frameIds.length; ++i) {
         Drawable frame = GameActivity.instance.getResources().getDrawable(frameIds[i]);
         animation.addFrame(frame, 100);
      }

      animation.setOneShot(false);
      return animation;
   }

   /**
    * Hours are not wrapped at 24 and get at least two digits. Example: 90061 s is 25 h, 1 m, 1 s,
    * giving "25:01:01". Zero or a negative value gives "00:00:00".
    */
   public static final CharSequence formatCountdown(long seconds) {
      // Clearing first is needed because the buffer still holds the previous call's text.
      sharedBuffer.delete(0, sharedBuffer.length());
      if(seconds > 0) {
         long hours = seconds / 3600;
         if(hours <= 9) {
            sharedBuffer.append('0');
         }

         sharedBuffer.append(hours);
         sharedBuffer.append(':');
         seconds %= 3600;
         long minutes = seconds / 60;
         if(minutes <= 9) {
            sharedBuffer.append('0');
         }

         sharedBuffer.append(minutes);
         sharedBuffer.append(':');
         long secs = seconds % 60;
         if(secs <= 9) {
            sharedBuffer.append('0');
         }

         sharedBuffer.append(secs);
      } else {
         sharedBuffer.append("00:00:00");
      }

      return sharedBuffer;
   }

   /**
    * Takes milliseconds, not seconds, and formats exactly like formatElapsed.
    */
   public static String formatDuration(long millis) {
      return formatElapsed(millis);
   }

   /**
    * Each pattern is replaced across the whole string in turn. Example: "#c1Gold#e#b" becomes
    * "<font color=0xffcc00>Gold</font><br>".
    */
   public static String convertMarkup(String source) {
      String result = source;
      Matcher match1 = Pattern.compile("#c1").matcher(result);
      result = match1.replaceAll("<font color=0xffcc00>");
      Matcher match2 = Pattern.compile("#c2").matcher(result);
      result = match2.replaceAll("<font color=0xff99ff>");
      Matcher match3 = Pattern.compile("#c3").matcher(result);
      result = match3.replaceAll("<font color=0x99ff00>");
      Matcher match4 = Pattern.compile("#e").matcher(result);
      result = match4.replaceAll("</font>");
      Matcher match5 = Pattern.compile("#b").matcher(result);
      return match5.replaceAll("<br>");
   }

   public static final void recycleBitmap(Bitmap bitmap) {
      if(bitmap != null && !bitmap.isRecycled()) {
         bitmap.recycle();
      }

   }

   /**
    * Looks up command 8020 and finds the first group whose type equals item.groupId, then the
    * first entry in it whose id equals item.itemId. It adds minus that entry's cost to the
    * CityData held as command 1005 and returns at once. With no match, nothing changes.
    */
   public static void cancelItem(ItemRef item) {
      PlayerStatusCommand list = (PlayerStatusCommand)CommandManager.getInstance().getCommand(8020);

      for(int i = 0; i < list.groups.size(); ++i) {
         StatusGroup group = list.groups.get(i);
         if(group.type == item.groupId) {
            for(int j = 0; j < group.items.size(); ++j) {
               StatusItem entry = group.items.get(j);
               if(entry.id == item.itemId) {
                  ((CityData)CommandManager.getInstance().getCommand(1005)).addAmount(-entry.cost);
                  return;
               }
            }
         }
      }

   }

   public static final void recycleBitmaps(Bitmap[] bitmaps) {
      if(bitmaps != null) {
         for(int i = 0; i < bitmaps.length; ++i) {
            Bitmap bitmap = bitmaps[i];
            if(bitmap != null && !bitmap.isRecycled()) {
               bitmap.recycle();
            }
         }

      }
   }

   /**
    * Edges count as touching. The if holds the near-edge test and farEdgesReach holds the far-edge
    * test, so both axes must pass both tests. Example: (0,0,10,10) and (10,0,5,5) give 10 >= 10
    * and 0 <= 15, so the result is true.
    */
   public static boolean rectOverlaps(float x1, float y1, float width1, float height1, float x2, float y2, float width2, float height2) {
      boolean farEdgesReach = x1 + width1 >= x2 && y1 + height1 >= y2;
      if(x1 <= x2 + width2 && y1 <= y2 + height2) {
         return farEdgesReach;
      } else {
         return false;
      }
   }

   /**
    * Bounds are strict, so a point on the border is outside; x equal to left returns false.
    */
   public static boolean isInsideRect(int x, int y, int left, int top, int width, int height) {
      return x > left && x < left + width && y > top && y < top + height;
   }

   /**
    * The index goes straight into AssetTables.imageNames; an out-of-range index throws
    * ArrayIndexOutOfBoundsException.
    */
   public static Bitmap loadBuildingBitmap(int index) {
      String name = AssetTables.imageNames[index];
      ImageType type = ImageType.building;
      return ImageLoader.loadImage(name, type);
   }

   public static Paint getDimPaint() {
      if(dimPaint == null) {
         initDimPaint();
      }

      return dimPaint;
   }

   /**
    * Leftover milliseconds are dropped and hours are not wrapped at 24. Example: 3,723,500 ms is
    * 3723 s, which gives "01:02:03".
    */
   public static String formatElapsed(long millis) {
      String result;

      if(millis <= 0L) {
         result = "00:00:00";
      } else {
         long totalSeconds = millis / 1000L;
         int seconds = (int)(totalSeconds % 60L);
         long totalMinutes = totalSeconds / 60L;
         int minutes = (int)(totalMinutes % 60L);
         int hours = (int)(totalMinutes / 60L);
         String hourPad = "";
         if(hours < 10) {
            hourPad = "0";
         }

         String hourPart = hourPad + hours + ":";
         String minutePad = "";
         if(minutes < 10) {
            minutePad = "0";
         }

         String minutePart = hourPart + minutePad + minutes + ":";
         String secondPad = "";
         if(seconds < 10) {
            secondPad = "0";
         }

         result = minutePart + secondPad + seconds;
      }

      return result;
   }

   public static void copyToClipboard(String text) {
      // API level 11 and above uses ClipData with the label "war2copy"; older levels use the
      // text-only ClipboardManager from the same "clipboard" service.
      if(Build.VERSION.SDK_INT >= 11) {
         ClipboardManager manager = (ClipboardManager)GameActivity.instance.getSystemService("clipboard");
         ClipData clip = ClipData.newPlainText("war2copy", text);
         manager.setPrimaryClip(clip);
      } else {
         android.text.ClipboardManager manager = (android.text.ClipboardManager)GameActivity.instance.getSystemService("clipboard");
         manager.setText(text);
      }

   }

   /**
    * offsetsE holds x,y pairs, so entry n is read at 2n here and at 2n+1 in getTopOffset.
    */
   public static int getLeftOffset(int index) {
      return scaleSize(AssetTables.offsetsE[index * 2]);
   }

   /**
    * Expects "#RRGGBB". The first character is skipped unchecked and the next six are read as hex
    * pairs, so "#FF8000" gives rgb(255,128,0) with full alpha. A shorter string throws
    * StringIndexOutOfBoundsException and non-hex text throws NumberFormatException.
    */
   public static int parseColor(String hex) {
      int red = Integer.parseInt(hex.substring(1, 3), 16);
      int green = Integer.parseInt(hex.substring(3, 5), 16);
      int blue = Integer.parseInt(hex.substring(5, 7), 16);
      return Color.rgb(red, green, blue);
   }

   public static Paint getTitlePaint() {
      if(titlePaint == null) {
         initTitlePaint();
      }

      return titlePaint;
   }

   /**
    * Anything under 60 s gives "<1m". Otherwise it shows days only when there is at least one day,
    * then hours mod 24 and minutes, all unpadded, with seconds dropped. Example: 90,061,000 ms is
    * 1 day, 1 h, 1 m, giving "1D1H1m".
    */
   public static String formatRemaining(long millis) {
      String result;
      if(millis <= 0L) {
         result = "<1m";
      } else {
         long totalSeconds = millis / 1000L;
         int seconds = (int)(totalSeconds % 60L);
         long totalMinutes = totalSeconds / 60L;
         int minutes = (int)(totalMinutes % 60L);
         long totalHours = totalMinutes / 60L;
         int hours = (int)(totalHours % 24L);
         int days = (int)(totalHours / 24L);
         if(millis / 1000L < 60L) {
            result = "<1m";
         } else {
            String dayPart = "";
            if(days >= 1) {
               dayPart = new StringBuilder().append(days).append("D").toString();
            }

            result = dayPart + hours + "H" + minutes + "m";
         }
      }

      return result;
   }

   public static int getTopOffset(int index) {
      return scaleSize(AssetTables.offsetsE[index * 2 + 1]);
   }

   /**
    * Null or empty text returns 0. The rest is parsed by Integer.valueOf, so "007" gives 7, "-5"
    * gives -5, and non-digits or values beyond int range throw NumberFormatException.
    */
   public static int parseIntSafe(String text) {
      int value = 0;
      if(text != null && text.length() > 0) {
         int length = text.length();
         int start = 0;

         // skip leading zeros; an all-zero string is parsed as it is
         while(true) {
            if(start >= length) {
               start = 0;
               break;
            }

            if(text.charAt(start) != '0') {
               break;
            }

            ++start;
         }

         // The string is cut only when leading zeros were skipped; start was reset to 0 for an
         // all-zero string.
         if(start != 0) {
            text = text.substring(start, length);
         }

         if(text.length() > 0) {
            value = Integer.valueOf(text);
         }

         return value;
      }

      return value;
   }

   public static Paint getBlackTextPaint() {
      if(blackTextPaint == null) {
         initBlackPaint();
      }

      return blackTextPaint;
   }

   /**
    * Same as formatServerTime, except a newline separates the date from the time.
    */
   public static String formatServerTimeLine(long time) {
      LoginCommand login = (LoginCommand)CommandManager.getInstance().getCommand(1);
      // The login's serverTimeOffset is added before anything else; a sum of zero or less returns
      // "00:00:00" instead of a date.
      long serverTime = login.serverTimeOffset + time;
      String result;
      if(serverTime <= 0L) {
         result = "00:00:00";
      } else {
         Time utc = new Time("UTC");
         utc.set(serverTime);
         String second = utc.second < 10 ? "0" + utc.second : "" + utc.second;
         String minute = utc.minute < 10 ? "0" + utc.minute : "" + utc.minute;
         // Time.month counts from 0, hence the +1. Month, day and hour are not padded while minute
         // and second are, giving the shape yyyy-M-d then H:mm:ss.
         result = new StringBuilder(String.valueOf(utc.year)).append("-").append(utc.month + 1).append("-").append(utc.monthDay).append("\n").append(utc.hour).append(":").append(minute).append(":").append(second).toString();
      }

      return result;
   }

   public static Paint getCyanTextPaint() {
      if(cyanTextPaint == null) {
         initCyanPaint();
      }

      return cyanTextPaint;
   }

   public static int getWidthOffset(int index) {
      return scaleSize(AssetTables.offsetsD[index * 2]);
   }

   public static String formatServerTime(long time) {
      LoginCommand login = (LoginCommand)CommandManager.getInstance().getCommand(1);
      long serverTime = login.serverTimeOffset + time;
      String result;
      if(serverTime <= 0L) {
         result = "00:00:00";
      } else {
         Time utc = new Time("UTC");
         utc.set(serverTime);
         String second = utc.second < 10 ? "0" + utc.second : "" + utc.second;
         String minute = utc.minute < 10 ? "0" + utc.minute : "" + utc.minute;
         result = new StringBuilder(String.valueOf(utc.year)).append("-").append(utc.month + 1).append("-").append(utc.monthDay).append(" ").append(utc.hour).append(":").append(minute).append(":").append(second).toString();
      }

      return result;
   }

   /**
    * sizeLevel 1 gives 40, 2 gives 30, 3 gives 18, and any other value gives 16. The result is
    * used directly and is not passed through scaleSize.
    */
   public static float getTextSize() {
      float size;
      if(ScreenSize.sizeLevel == 1) {
         size = 40.0F;
      } else if(ScreenSize.sizeLevel == 2) {
         size = 30.0F;
      } else if(ScreenSize.sizeLevel == 3) {
         size = 18.0F;
      } else {
         size = 16.0F;
      }

      return size;
   }

   public static int getHeightOffset(int index) {
      return scaleSize(AssetTables.offsetsD[index * 2 + 1]);
   }

   /**
    * Shows month-day and time without the year, padding only minute and second, after adding the
    * same server offset.
    */
   public static String formatDateTimeCompact(long time) {
      LoginCommand login = (LoginCommand)CommandManager.getInstance().getCommand(1);
      long serverTime = login.serverTimeOffset + time;
      String result;
      if(serverTime <= 0L) {
         result = "00:00:00";
      } else {
         Time utc = new Time("UTC");
         utc.set(serverTime);
         String second = utc.second < 10 ? "0" + utc.second : Integer.toString(utc.second);
         String minute = utc.minute < 10 ? "0" + utc.minute : Integer.toString(utc.minute);
         StringBuilder builder = new StringBuilder();
         builder.append(utc.month + 1);
         builder.append("-");
         builder.append(utc.monthDay);
         builder.append(" ");
         builder.append(utc.hour);
         builder.append(":");
         builder.append(minute);
         builder.append(":");
         builder.append(second);
         result = builder.toString();
         builder.delete(0, builder.length());
      }

      return result;
   }

   public static int getFrameX(int index) {
      return scaleSize(AssetTables.imageSizes[index * 2]);
   }

   /**
    * Uses the raw time without serverTimeOffset, unlike the server-time formatters. The result is
    * a 14-character string from year to second with no separators.
    */
   public static String formatDateUtc(long time) {
      String result;
      if(time <= 0L) {
         result = "00:00:00";
      } else {
         TimeZone zone = TimeZone.getTimeZone("UTC");
         Calendar calendar = new GregorianCalendar(zone);
         calendar.setTimeInMillis(time);
         CharSequence formatted = DateFormat.format("yyyyMMddkkmmss", calendar);
         result = formatted.toString();
      }

      return result;
   }

   /**
    * Loaded once through ImageLoader and cached in the field; later calls return the same array.
    */
   public static Bitmap[] getDestroyOkFrames() {
      if(destroyOkFrames == null) {
         Bitmap[] frames = ImageLoader.loadImages(AssetTables.destroyOkNames, ImageType.anim);
         destroyOkFrames = frames;
      }

      return destroyOkFrames;
   }

   public static int getFrameY(int index) {
      return scaleSize(AssetTables.imageSizes[index * 2 + 1]);
   }

   /**
    * Also uses the raw time in UTC, without the server offset, showing only the date.
    */
   public static String formatDate(long time) {
      String result;
      if(time <= 0L) {
         result = "00:00:00";
      } else {
         TimeZone zone = TimeZone.getTimeZone("UTC");
         Calendar calendar = new GregorianCalendar(zone);
         calendar.setTimeInMillis(time);
         CharSequence formatted = DateFormat.format("yyyy-MM-dd", calendar);
         result = formatted.toString();
      }

      return result;
   }

   public static Bitmap[] getBuildOkFrames() {
      if(buildOkFrames == null) {
         Bitmap[] frames = ImageLoader.loadImages(AssetTables.buildOkNames, ImageType.anim);
         buildOkFrames = frames;
      }

      return buildOkFrames;
   }

   public static int getIconX(int index) {
      return scaleSize(AssetTables.offsetsA[index * 2]);
   }

   /**
    * Adds the server offset like formatServerTime but keeps minute precision through DateFormat.
    */
   public static String formatDateMinute(long time) {
      LoginCommand login = (LoginCommand)CommandManager.getInstance().getCommand(1);
      long serverTime = login.serverTimeOffset + time;
      String result;
      if(serverTime <= 0L) {
         result = "00:00:00";
      } else {
         TimeZone zone = TimeZone.getTimeZone("UTC");
         Calendar calendar = new GregorianCalendar(zone);
         calendar.setTimeInMillis(serverTime);
         CharSequence formatted = DateFormat.format("yyyy-MM-dd kk:mm", calendar);
         result = formatted.toString();
      }

      return result;
   }

   /**
    * Saturation 0 turns anything drawn with this paint into greyscale.
    */
   private static void initGreyPaint() {
      greyPaint = new Paint();
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0.0F);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      greyPaint.setColorFilter(filter);
   }

   public static int getIconY(int index) {
      return scaleSize(AssetTables.offsetsA[index * 2 + 1]);
   }

   /**
    * The range decides which resource string is used. Zero or less gives S09942, under an hour
    * gives whole minutes in S09943, under a day gives whole hours in S09944, and beyond that whole
    * days in S09945. Example: 5,400,000 ms is 90 minutes, which formats 1 into S09944.
    */
   public static String formatRemainingText(long millis) {
      String result;
      if(millis <= 0L) {
         result = GameActivity.instance.getString(R.string.S09942);
      } else if(millis < 3600000L) {
         String format = GameActivity.instance.getString(R.string.S09943);
         result = String.format(format, Long.valueOf(millis / 1000L / 60L));
      } else if(millis < 86400000L) {
         String format = GameActivity.instance.getString(R.string.S09944);
         result = String.format(format, Long.valueOf(millis / 1000L / 60L / 60L));
      } else {
         String format = GameActivity.instance.getString(R.string.S09945);
         result = String.format(format, Long.valueOf(millis / 1000L / 60L / 60L / 24L));
      }

      return result;
   }

   private static void initDimPaint() {
      dimPaint = new Paint();
      ColorMatrix matrix = new ColorMatrix();
      // Row by row, R, G and B are halved, blue gains an offset of 20, and alpha is kept, so a
      // white pixel becomes about (128,128,148).
      float[] values = new float[]{0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 20.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
      matrix.set(values);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      dimPaint.setColorFilter(filter);
   }

   public static int getBadgeX(int index) {
      return scaleSize(AssetTables.offsetsB[index * 2]);
   }

   /**
    * Zero or less gives S09606, and a day or more gives whole days in S10134. Otherwise it returns
    * H:mm. Example: 4,500,000 ms is 75 minutes, giving "1:15".
    */
   public static String formatShortDuration(long millis) {
      String result;
      if(millis <= 0L) {
         result = GameActivity.instance.getString(R.string.S09606);
      } else if(millis >= 86400000L) {
         String format = GameActivity.instance.getString(R.string.S10134);
         result = String.format(format, Integer.valueOf((int)(millis / 86400000L)));
      } else {
         long totalMinutes = millis / 1000L / 60L;
         int minutes = (int)(totalMinutes % 60L);
         int hours = (int)(totalMinutes / 60L);
         String minutePad = "";
         if(minutes < 10) {
            minutePad = "0";
         }

         result = new StringBuilder(String.valueOf(hours)).append(":").append(minutePad).append(minutes).toString();
      }

      return result;
   }

   private static void initTitlePaint() {
      titlePaint = new Paint();
      titlePaint.setAntiAlias(true);
      titlePaint.setTextAlign(Paint.Align.CENTER);
      titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
      titlePaint.setTextSize(getTextSize());
      titlePaint.setColor(Color.WHITE);
   }

   public static int getBadgeY(int index) {
      return scaleSize(AssetTables.offsetsB[index * 2 + 1]);
   }

   public static String formatThousands(long value) {
      // Grouping follows the default locale; in an English locale 1234567 becomes "1,234,567".
      return String.format("%1$,d", Long.valueOf(value));
   }

   private static void initBlackPaint() {
      blackTextPaint = new Paint();
      blackTextPaint.setAntiAlias(true);
      blackTextPaint.setTextAlign(Paint.Align.CENTER);
      blackTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
      blackTextPaint.setTextSize(getTextSize());
      blackTextPaint.setColor(Color.BLACK);
   }

   public static int getCostX(int index) {
      return scaleSize(AssetTables.offsetsC[index * 2]);
   }

   /**
    * The sign is added separately, then the absolute value is formatted. Below 100,000 it gives
    * grouped digits. Below 100,000,000 it gives the float millions cut to four characters, so
    * 2,345,678 gives "2.34M" and 100,000 gives "0.1M". Above that it gives whole millions, so
    * 250,000,000 gives "250M".
    */
   public static String formatCompactNumber(long value) {
      StringBuilder builder = new StringBuilder();
      if(value < 0L) {
         builder.append("-");
      }

      long abs = Math.abs(value);
      if(abs < 100000L) {
         builder.append(formatThousands(abs));
      } else if(abs < 100000000L) {
         String millions = String.valueOf(abs / 1000000.0F);
         int length = millions.length();
         if(length >= 4) {
            builder.append(millions.substring(0, 4) + "M");
         } else {
            builder.append(millions.substring(0, length) + "M");
         }
      } else {
         long millions = abs / 1000000L;
         builder.append(String.valueOf(millions) + "M");
      }

      return builder.toString();
   }

   private static void initCyanPaint() {
      cyanTextPaint = new Paint();
      cyanTextPaint.setAntiAlias(true);
      cyanTextPaint.setTextAlign(Paint.Align.CENTER);
      cyanTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
      cyanTextPaint.setTextSize(getTextSize());
      cyanTextPaint.setColor(Color.rgb(102, 255, 255));
   }

   public static int getCostY(int index) {
      return scaleSize(AssetTables.offsetsC[index * 2 + 1]);
   }

   /**
    * Where the building's name stands: under its image frame, in its middle, apart from the level
    * badge at the frame's top right and the bubbles at the badge. The name's baseline is drawn 20
    * px above this point.
    */
   public static int getNameX(int index) {
      // Halves the already scaled frame width; a scaled width of 300 gives 150.
      return getFrameX(index) / 2;
   }

   public static int getNameY(int index) {
      // The scaled frame height plus 20 plus the truncated text size. Only the frame part is
      // scaled.
      return getFrameY(index) + 20 + (int) getTextSize();
   }

   /**
    * Divides by 1.5, then by ScreenSize.getScale(), truncating toward zero. Example: 90 at scale
    * 2.0 gives 60, then 30.
    */
   public static int scaleSize(int size) {
      double base = size / 1.5D;
      double scale = ScreenSize.getScale();
      return (int)(base / scale);
   }
}
