package com.belleria.war2victory.protocol.message;

/**
 * Owner of a detail of type 1.
 */
public class OwnerInfo {
   public String name;
   public int level;
}
