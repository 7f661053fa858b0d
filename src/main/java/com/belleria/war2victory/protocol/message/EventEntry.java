package com.belleria.war2victory.protocol.message;

/**
 * One name and count pair of a detail list.
 */
public class EventEntry {
   public String name;
   public int count;
}
