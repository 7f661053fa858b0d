/*
 * Builds a 34-entry id table once, as an interface constant that implementing classes can read by
 * its plain name.
 */
package com.belleria.war2victory.game.battle;

public interface TileIdTable
{
    static int[] initTileIds()
    {
        int[] ids = new int[34];
        ids[0] = 1;
        ids[1] = 2;
        ids[2] = 3;
        ids[3] = 4;
        ids[4] = 5;
        ids[5] = 6;
        ids[6] = 7;
        ids[7] = 8;
        ids[8] = 11;
        ids[9] = 13;
        ids[10] = 12;
        ids[11] = 18;
        ids[12] = 19;
        ids[13] = 20;
        ids[14] = 21;
        ids[15] = 14;
        ids[16] = 22;
        ids[17] = 23;
        ids[18] = 24;
        ids[19] = 25;
        ids[20] = 26;
        // Indexes 21 to 28 are never set and stay 0.
        ids[29] = 9;
        ids[30] = 10;
        ids[31] = 15;
        ids[32] = 16;
        ids[33] = 17;
        return ids;
    }

    int[] tileIds = initTileIds();
}
