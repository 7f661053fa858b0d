/*
 * Holds static lookup tables of image names and drawable resource ids, plus a mutable map name
 * that defaults to "smallmap".
 */
package com.belleria.war2victory.game.battle;

import com.belleria.war2victory.R;

public class MapAssets
{
    /**
     * Entries are reached by index, so inserting or reordering names shifts every later index.
     */
    public static final String[] LEVEL_NAMES = { "level_g", "level_b", "map_level_nuclear",
                                                 "map_level_nuclear_owner", "level_s", "level_creep", "level_boss", "juntuanzhanjinpc_putong",
                                                 "juntuanzhanjinpc_xiaodi", "juntuanzhanjinpc_boss" };

    public static String mapName = "smallmap";

    /**
     * Eight flag icons. The first six follow the same order as the six suffixes repeated in
     * FIELD_COLLECT_NAMES.
     */
    public static final int[] CFLAG_ICONS = { R.drawable.cflag_own, R.drawable.cflag_other,
                                              R.drawable.cflag_union, R.drawable.cflag_friend, R.drawable.cflag_uenemy, R.drawable.cflag_enemy,
                                              R.drawable.cflag_npc, R.drawable.cflag_union_war };

    /**
     * legionbkg_0 appears at indexes 0 and 2, and the last entry reuses the cflag_union_war icon.
     */
    public static final int[] LEGION_BKG_ICONS = { R.drawable.legionbkg_0, R.drawable.legionbkg_2,
                                                   R.drawable.legionbkg_0, R.drawable.legionbkg_3, R.drawable.legionbkg_1,
                                                   R.drawable.cflag_union_war };

    public static final int[] ESPIONAGE_ICONS = { R.drawable.player_espionage,
                                                  R.drawable.alliance_espionage, R.drawable.enemy_espionage,
                                                  R.drawable.others_espionage };

    /**
     * Six field_ names are followed by six collect_ names with the same suffix order, so index i
     * and index i + 6 share a suffix.
     */
    public static final String[] FIELD_COLLECT_NAMES = { "field_own", "field_other",
                                                         "field_union", "field_friend", "field_uenemy", "field_enemy", "collect_own",
                                                         "collect_other", "collect_union", "collect_friend", "collect_uenemy",
                                                         "collect_enemy" };
}
