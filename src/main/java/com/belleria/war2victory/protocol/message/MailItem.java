package com.belleria.war2victory.protocol.message;

/**
 * One capital move of the inbox (20008, tab 0) or of the unit list (20010): its type, the names
 * it involves, its time text and the unit level.
 */
public class MailItem {
   public long id;
   public byte type;
   public byte flag;
   public String originName;
   public String targetName;
   public String unitName;
   public String sourceName;
   public String text;
   public String extra;
   public int unitLevel;
}
