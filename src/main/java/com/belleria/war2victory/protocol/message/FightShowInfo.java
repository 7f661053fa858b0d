package com.belleria.war2victory.protocol.message;

/**
 * One battle of the fight show list (20013). Type 5 entries carry only a title and its icon.
 */
public class FightShowInfo {
   public byte type;
   public int param;
   public long id;
   public int side;
   public String name;
   public String cityName;
   public int iconType;
   public String iconPath;
   public int posX;
   public int posY;
   public int count;
   public String extra;
   public String title;
   public String titleIcon;
   public long remainMillis;

   public FightShowInfo() {
   }

   /**
    * A copy holding the fields the list rows show.
    */
   public FightShowInfo(long id, byte type, int side, String cityName, int iconType, String name,
         int posX, int posY, String iconPath, int count, String extra, String title, String titleIcon) {
      this.id = id;
      this.type = type;
      this.side = side;
      this.cityName = cityName;
      this.iconType = iconType;
      this.name = name;
      this.posX = posX;
      this.posY = posY;
      this.iconPath = iconPath;
      this.count = count;
      this.extra = extra;
      this.title = title;
      this.titleIcon = titleIcon;
   }
}
