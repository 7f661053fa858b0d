package com.belleria.war2victory.protocol.message;

public class FightShowInfo {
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

   public byte type;
   public int param;
   public String name;
   public String text;
   public long id;
   public byte kind;
   public String title;
   public byte flag;
   public String detail;
   public int hp;
   public int power;
   public String extra;
   public int level;
   public long time;
   public long remainMillis;
   public int side;
   public String cityName;
   public int iconType;
   public int posX;
   public int posY;
   public String iconPath;
   public int count;
   public String titleIcon;
}
