/*
 * Holds one parsed event detail; which of stock, owner or entries is set depends on type.
 */
package com.belleria.war2victory.protocol.message;

import java.util.List;

public class EventDetail {
   public String title;
   public String description;
   public byte type;
   public int count;
   public StockInfo stock;
   public OwnerInfo owner;
   public List<EventEntry> entries;
   public int extra;
}
