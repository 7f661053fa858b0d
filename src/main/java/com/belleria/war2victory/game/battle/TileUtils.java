/*
 * Classifies tile ids into kinds and terrain groups, builds string keys for map cells, and
 * converts tile ids to table indexes.
 */
package com.belleria.war2victory.game.battle;

public final class TileUtils implements TileIdTable
{
    public static byte getKind(int tileId)
    {
        // Ids 1–16 and 30–34 give 1, ids 17–20 give 2, id 21 gives 3, and anything else gives 0.
        if ((tileId >= 1 && tileId <= 16) || (tileId >= 30 && tileId <= 34))
        {
            return 1;
        }
        if (tileId >= 17 && tileId <= 20)
        {
            return 2;
        }
        if (tileId == 21)
        {
            return 3;
        }
        return 0;
    }

    public static String keyOf(int col, int row)
    {
        // The row comes first: keyOf(5, 3) gives "3/5", and the attack and defend keys put a or d
        // before the column.
        return row + "/" + col;
    }

    public static String keyOfAttack(int col, int row)
    {
        return row + "/a" + col;
    }

    public static String keyOfDefend(int col, int row)
    {
        return row + "/d" + col;
    }

    public static boolean isLandTile(int tileId)
    {
        return (tileId >= 1 && tileId <= 8) || tileId == 30 || tileId == 31 || tileId == 16;
    }

    public static boolean isSeaTile(int tileId)
    {
        return tileId >= 9 && tileId <= 11 || tileId == 32 || tileId == 33;
    }

    public static boolean isHillTile(int tileId)
    {
        return tileId >= 12 && tileId <= 15;
    }

    /**
     * Ports 30 and 31 also pass isLandTile, and ports 32 and 33 pass isSeaTile.
     */
    public static boolean isPortTile(int tileId)
    {
        return tileId >= 30 && tileId <= 33;
    }

    public static int getTileIndex(int tileId)
    {
        // Takes a 1-based tile id: for example, 9 reads tileIds[8] = 11 and returns 10. Ids 22 to
        // 29 read unset entries and return -1.
        return tileIds[tileId - 1] - 1;
    }
}
