/*
 * Requests reward items for protocol 20013 by sending a category and an amount as ints. It then
 * parses a page header and a counted list of FightShowInfo items, rebuilt on each reply and sorted
 * by type.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RewardListProtocol extends NetCommand {
   public int page;
   public int pageSize;
   public int count;
   public int category;
   public int amount;
   public List<FightShowInfo> items = new ArrayList();

   public RewardListProtocol() {
      this.protocolId = 20013;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeInt(this.category);
      buffer.writeInt(this.amount);
      return buffer;
   }

   public void requestItems(int newAmount) {
      // Shortcut for category 4 with the given amount.
      this.setCategoryAndAmount(4, newAmount);
   }

   public void setCategoryAndAmount(int newCategory, int newAmount) {
      category = newCategory;
      amount = newAmount;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      switch(stateCode) {
      case 1:
         this.items.clear();
         this.page = buffer.readInt();
         this.pageSize = buffer.readInt();
         // The header is page, page size and count, in that order; count drives the loop below.
         this.count = buffer.readInt();

         for(int index = 0; index < this.count; ++index) {
            FightShowInfo info = new FightShowInfo();
            info.type = buffer.readByte();
            // Type 5 has its own short layout: int param, title, title icon. Other types use the
            // long layout, where the city name appears only when side is 0.
            if(info.type == 5) {
               info.param = buffer.readInt();
               info.title = buffer.readString();
               info.titleIcon = buffer.readString();
            } else {
               info.id = buffer.readLong();
               info.side = buffer.readByte();
               // For side 0 the city name sits between side and icon type. Any other side goes
               // straight to the icon type.
               if(info.side == 0) {
                  info.cityName = buffer.readString();
               }

               info.iconType = buffer.readByte();
               info.iconPath = buffer.readString();
               info.posX = buffer.readInt();
               info.posY = buffer.readInt();
               info.name = buffer.readString();
               info.count = buffer.readInt();
               info.remainMillis = buffer.readLong();
            }

            this.items.add(info);
         }

         // Collections.sort is stable, so items with the same type keep the order they arrived in.
         // Types 3, 1, 3 come out as 1, 3, 3, with the two 3s in their original order.
         Collections.sort(this.items, new RewardListProtocol.ItemComparator());
      default:
      }
   }

   /**
    * Orders items by ascending type only. The raw Comparator needs the casts in compare, so the
    * list must hold only FightShowInfo.
    */
   class ItemComparator implements Comparator {
      public int compareItems(FightShowInfo first, FightShowInfo second) {
         return first.type < second.type?-1:(first.type > second.type?1:0);
      }

      @Override
      public int compare(Object first, Object second) {
         return this.compareItems((FightShowInfo)first, (FightShowInfo)second);
      }
   }
}
