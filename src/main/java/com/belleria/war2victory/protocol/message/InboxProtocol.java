/*
 * Fetches one page of an inbox tab for protocol 20008. The request sends the tab, a filter byte
 * and a page number set by setQuery. The reply starts with a kind byte that picks mails (0),
 * battle records (1) or intel reports (2). Each kind has a total, an unread count and a page
 * count, followed by that many items. Parsing replaces only that kind's counters and list. The
 * lists are created once and cleared in place, and all parsed state is read and written under one
 * lock.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboxProtocol extends NetCommand {
   /**
    * Guards every parsed counter and list; the request fields are outside it.
    */
   private final Object lock = new Object();
   private int mailTotal;
   private int mailUnread;
   private int mailCount;
   private int battleTotal;
   private int battleUnread;
   private int battleCount;
   private int reportTotal;
   private int reportUnread;
   private int reportCount;
   private byte kind;
   /**
    * Maps tab values 0, 1 and 2 to the same list objects the getters return.
    */
   private Map<Byte, List> listsByTab;
   private List<MailItem> mails;
   private List<BattleRecord> battles;
   private List<IntelReport> entries;
   /**
    * Request fields, written in this order by buildRequest. All start at 0, so an unset query asks
    * for tab 0, filter 0 and page 0.
    */
   private byte tab = 0;
   private byte filter = 0;
   private int page = 0;

   public InboxProtocol() {
      this.protocolId = 20008;
      this.initLists();
   }

   /**
    * The lists are created only here, so each getter always hands back the same instance for the
    * life of the object.
    */
   private void initLists() {
      this.listsByTab = new HashMap(3);
      this.mails = new ArrayList();
      this.battles = new ArrayList();
      this.entries = new ArrayList();
      this.listsByTab.put(Byte.valueOf((byte)0), this.mails);
      this.listsByTab.put(Byte.valueOf((byte)1), this.battles);
      this.listsByTab.put(Byte.valueOf((byte)2), this.entries);
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeByte(this.tab);
      buffer.writeByte(this.filter);
      buffer.writeInt(this.page);
      return buffer;
   }

   public void setQuery(byte newTab, byte newFilter, int newPage) {
      tab = newTab;
      filter = newFilter;
      page = newPage;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      synchronized(this.lock) {
         Logger.log("Prot20008", "doProtocol -------------------------------- " + this.protocolId);
         switch(this.stateCode) {
         case 1:
            // A kind outside 0 to 2 reads nothing more and leaves every list and counter as it
            // was.
            this.kind = buffer.readByte();
            switch(this.kind) {
            case 0:
               this.mailTotal = buffer.readInt();
               this.mailUnread = buffer.readInt();
               // This count drives the loop, so the fields below must be read in exactly this
               // order or every later field shifts.
               this.mailCount = buffer.readInt();
               // Clearing the shared list means a list taken earlier from getMails now holds this
               // page instead.
               this.mails.clear();

               for(int index = 0; index < this.mailCount; ++index) {
                  MailItem mail = new MailItem();
                  // The type is set here rather than read, marking these items as mails.
                  // UnitListProtocol reads its item type from the stream instead.
                  mail.type = 0;
                  mail.id = buffer.readLong();
                  mail.flag = buffer.readByte();
                  mail.originName = buffer.readString();
                  mail.targetName = buffer.readString();
                  mail.unitName = buffer.readString();
                  mail.text = buffer.readString();
                  mail.sourceName = buffer.readString();
                  mail.extra = buffer.readString();
                  mail.unitLevel = buffer.readInt();
                  this.mails.add(mail);
               }
               break;
            case 1:
               this.battleTotal = buffer.readInt();
               this.battleUnread = buffer.readInt();
               this.battleCount = buffer.readInt();
               this.battles.clear();

               for(int index = 0; index < this.battleCount; ++index) {
                  BattleRecord record = new BattleRecord();
                  // Set to 1 here to mark battle records; the stream has no type field for them.
                  record.type = 1;
                  record.armyId = buffer.readLong();
                  record.nameIndex = buffer.readByte();
                  record.status = buffer.readByte();
                  record.level = buffer.readByte();
                  record.name = buffer.readString();
                  record.alliance = buffer.readString();
                  record.posX = buffer.readInt();
                  record.posY = buffer.readInt();
                  record.flag = buffer.readByte();
                  // the note is only sent for flags of 50 and above
                  if(record.flag >= 50) {
                     record.note = buffer.readString();
                  }

                  // Whether the note is read changes where hp starts, so a record with flag 49 and
                  // one with flag 50 are laid out differently.
                  record.hp = buffer.readInt();
                  record.power = buffer.readInt();
                  record.remainTime = buffer.readLong();
                  record.cooldown = buffer.readLong();
                  record.targetId = buffer.readLong();
                  record.result = buffer.readByte();
                  this.battles.add(record);
               }
               break;
            case 2:
               this.reportTotal = buffer.readInt();
               this.reportUnread = buffer.readInt();
               this.reportCount = buffer.readInt();
               this.entries.clear();

               for(int index = 0; index < this.reportCount; ++index) {
                  IntelReport report = new IntelReport();
                  // Field order: id, type, level, report name, departure name and position,
                  // target name and position, time, report key, distance.
                  report.id = buffer.readLong();
                  report.type = buffer.readByte();
                  report.level = buffer.readInt();
                  report.reportName = buffer.readString();
                  report.departureName = buffer.readString();
                  report.departureX = buffer.readInt();
                  report.departureY = buffer.readInt();
                  report.targetName = buffer.readString();
                  report.targetX = buffer.readInt();
                  report.targetY = buffer.readInt();
                  report.timestamp = buffer.readLong();
                  report.reportKey = buffer.readString();
                  report.distance = buffer.readInt();
                  this.entries.add(report);
               }
            }
         default:
         }
      }
   }

   /**
    * These counters return what the last reply of their kind carried, and 0 before any such reply.
    */
   public int getMailTotal() {
      synchronized(this.lock) {
         return this.mailTotal;
      }
   }

   public int getMailUnread() {
      synchronized(this.lock) {
         return this.mailUnread;
      }
   }

   public int getMailCount() {
      synchronized(this.lock) {
         return this.mailCount;
      }
   }

   public int getBattleTotal() {
      synchronized(this.lock) {
         return this.battleTotal;
      }
   }

   public int getBattleUnread() {
      synchronized(this.lock) {
         return this.battleUnread;
      }
   }

   public int getBattleCount() {
      synchronized(this.lock) {
         return this.battleCount;
      }
   }

   public int getReportTotal() {
      synchronized(this.lock) {
         return this.reportTotal;
      }
   }

   public int getReportUnread() {
      synchronized(this.lock) {
         return this.reportUnread;
      }
   }

   public int getReportCount() {
      synchronized(this.lock) {
         return this.reportCount;
      }
   }

   /**
    * Returns the live list, which the next mail page clears and refills in place.
    */
   public List<MailItem> getMails() {
      synchronized(this.lock) {
         return this.mails;
      }
   }

   public List<BattleRecord> getBattles() {
      synchronized(this.lock) {
         return this.battles;
      }
   }

   public List<IntelReport> getReports() {
      synchronized(this.lock) {
         return this.entries;
      }
   }
}
