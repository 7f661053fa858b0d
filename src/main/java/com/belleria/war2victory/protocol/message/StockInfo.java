package com.belleria.war2victory.protocol.message;

/**
 * Resource amounts of a detail of type 0.
 */
public class StockInfo {
   public int food;
   public int oil;
   public int steel;
   public int mineral;
   public int nuclear;
}
