package com.belleria.war2victory.protocol.message;

/**
 * One army of the inbox's battle tab (20008, tab 1). nameIndex is its category and status its
 * state; a status 2 army can be moved once cooldown is 0.
 */
public class BattleRecord {
   public int type;
   public long armyId;
   public int nameIndex;
   public int status;
   public byte level;
   public String name;
   public String alliance;
   public int posX;
   public int posY;
   public byte flag;
   public String note;
   public int hp;
   public int power;
   public long remainTime;
   public long cooldown;
   public long targetId;
   public byte result;
}
