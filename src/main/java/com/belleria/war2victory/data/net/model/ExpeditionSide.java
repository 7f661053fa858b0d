package com.belleria.war2victory.data.net.model;

/**
 * Kind of a map tile; the wire sends the ordinal as a byte.
 */
public enum ExpeditionSide {
    SPACE, PLAYER, CAPITIAL, FIELDD, CREEP, SPCREEP, TSPCREEP
}
