package com.belleria.war2victory.protocol.message;

public class MailItem {
   public long id;
   public byte flag;
   public String sender;
   public String subject;
   public String content;
   public String date;
   public String tag;
   public String extra;
   public int count;
   public byte type;
   public String text;
   public String originName;
   public String targetName;
   public String unitName;
   public int unitLevel;
   public String sourceName;
}
