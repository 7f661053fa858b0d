/*
 * Static lookup arrays that map a position to an Android drawable, string or color resource id, or
 * to a plain string key. There is no logic here: callers pick an entry by index, so inserting or
 * reordering an element changes what every later index resolves to. The references are final, but
 * the array elements themselves can still be reassigned.
 */
package com.belleria.war2victory.game.util;

import com.belleria.war2victory.R;

public class ResourceTables {
    
    /**
     * Index 0 holds -1 instead of a drawable. Entry i is b<i> for i from 1 to 21, so a lookup at 0
     * must be handled before the value is used as a resource id.
     */
    public static final int[] iconIds = {
        -1,
        R.drawable.b1,
        R.drawable.b2,
        R.drawable.b3,
        R.drawable.b4,
        R.drawable.b5,
        R.drawable.b6,
        R.drawable.b7,
        R.drawable.b8,
        R.drawable.b9,
        R.drawable.b10,
        R.drawable.b11,
        R.drawable.b12,
        R.drawable.b13,
        R.drawable.b14,
        R.drawable.b15,
        R.drawable.b16,
        R.drawable.b17,
        R.drawable.b18,
        R.drawable.b19,
        R.drawable.b20,
        R.drawable.b21,
    };
    
    /**
     * nameIds and colorIds below each have three entries, so valid indexes are 0 to 2.
     */
    public static final int[] nameIds = {
        R.string.S10265,
        R.string.S10266,
        R.string.S10267,
    };
    
    public static final int[] colorIds = {
        R.color.orienge,
        R.color.green,
        R.color.gray
    };
    
    /**
     * Ten entries, indexes 0 to 9.
     */
    public static final int[] levelNameIds = {
        R.string.S10237,
        R.string.S10238,
        R.string.S10239,
        R.string.S10240,
        R.string.S10241,
        R.string.S10242,
        R.string.S10243,
        R.string.S10244,
        R.string.S10245,
        R.string.S10246
    };
    
    /**
     * Index 0 repeats the string at levelNameIds index 0, and the remaining 20 entries follow with
     * their own strings.
     */
    public static final int[] descriptionIds = {
        R.string.S10237,
        R.string.S10247,
        R.string.S10248,
        R.string.S10249,
        R.string.S10250,
        R.string.S10251,
        R.string.S10252,
        R.string.S10253,
        R.string.S11091,
        R.string.S11092,
        R.string.S10254,
        R.string.S10255,
        R.string.S10256,
        R.string.S10257,
        R.string.S10258,
        R.string.S10259,
        R.string.S10260,
        R.string.S10261,
        R.string.S10262,
        R.string.S10263,
        R.string.S10264
    };
    
    public static final int[] statusNameIds = {
        R.string.S09955,
        R.string.S09971,
        R.string.S09972,
        R.string.S09973,
        R.string.S09974,
        R.string.S09975
    };
    
    /**
     * Only index 0 gives flag_down; indexes 1 and 2 share flag_up.
     */
    public static final int[] flagIds = {
        R.drawable.flag_down,
        R.drawable.flag_up,
        R.drawable.flag_up,
    };
    
    /**
     * Twelve entries, mixing numbered strings with named ones from index 7 on.
     */
    public static final int[] actionLabelIds = {
        R.string.S10268,
        R.string.S10269,
        R.string.S10270,
        R.string.S10271,
        R.string.S10272,
        R.string.S10273,
        R.string.S10274,
        R.string.V24S09832,
        R.string.challenge, //挑战
        R.string.nv01s047,
        R.string.nv01s504,
        R.string.nv01s633,
    };
    
    public static final int[] tipIds = {
        R.string.S10679,
        R.string.S10680,
        R.string.S10681,
        R.string.S10682,
        R.string.S10683,
        R.string.S10684,
        R.string.S10685,
        R.string.S10686,
        R.string.S10687,
        R.string.S09591,
        R.string.S09590
    };
    
    public static final int[] typeNameIds = {
        R.string.S10334,
        R.string.S11093,
        R.string.S11094,
        R.string.S10336,
        R.string.S10328
    };
    
    public static final int[] categoryIds = {
        R.string.S10278,
        R.string.S10279,
        R.string.S10280,
        R.string.S10281,
        R.string.S10282,
        R.string.nv01s216,
        R.string.nv01s502,
    };
    
    /**
     * The suffix does not follow the index: index 0 is f1102_8, indexes 1 to 5 are f1102_1 to
     * f1102_5, and index 6 is f1102_7.
     */
    public static final String[] spriteKeys = {
        "f1102_8",
        "f1102_1",
        "f1102_2",
        "f1102_3",
        "f1102_4",
        "f1102_5",
        "f1102_7"
    };
    
    public static final int[] starIds = {
        R.drawable.star_1,
        R.drawable.star_2,
        R.drawable.star_3,
        R.drawable.star_4,
        R.drawable.star_5,
    };
    
    public static final int[] resourceIconIds = {
        R.drawable.g_rk,
        R.drawable.g_ls,
        R.drawable.g_xk,
        R.drawable.g_sy,
        R.drawable.g_gt,
        R.drawable.g_cny,
    };
    
    /**
     * Holds mostly the same icons as resourceIconIds but in another order, with g_hj in place of
     * g_cny. Index 0 is g_ls here but g_rk there, so the two tables cannot share an index.
     */
    public static final int[] resourceIconIdsAlt = {
        R.drawable.g_ls,
        R.drawable.g_gt,
        R.drawable.g_sy,
        R.drawable.g_xk,
        R.drawable.g_hj,
        R.drawable.g_rk,
    };
    
    public static final int[] smallResIconIds = {
        R.drawable.icon_res_small_0,
        R.drawable.icon_res_small_1,
        R.drawable.icon_res_small_2,
        R.drawable.icon_res_small_3,
        R.drawable.icon_res_small_4,
        R.drawable.icon_res_small_5,
    };
    
    /**
     * Seven keys: res_0 to res_4, followed by g_rk and g_cny, the same names as two drawables in
     * resourceIconIds.
     */
    public static final String[] resourceKeys = {
        "res_0",
        "res_1",
        "res_2",
        "res_3",
        "res_4",
        "g_rk",
        "g_cny",
    };
    
    public static final int[] rewardNameIds = {
        R.string.S10283,
        R.string.S10284,
        R.string.S10285,
        R.string.S10286,
        R.string.S10287,
        R.string.S10497,
    };
    
    public static final int[] taskNameIds = {
        R.string.S10288,
        R.string.S10289,
        R.string.S10290,
        R.string.S10291,
        R.string.S10292,
        R.string.S10293,
        R.string.S10294,
        R.string.S10295,
        R.string.S10296,
        R.string.S10297,
    };
    
    /**
     * Index 1 is the same string as typeNameIds index 2.
     */
    public static final int[] wildernessNameIds = {
        R.string.guildhall_widerness_peace, //和平地带
        R.string.S11094,
        R.string.S10307,
    };
    
    /**
     * String ids run downward, from S09870 at index 0 to S09859 at index 11.
     */
    public static final int[] cityNameIds = {
        R.string.S09870,
        R.string.S09869,
        R.string.S09868,
        R.string.S09867,
        R.string.S09866,
        R.string.S09865,
        R.string.S09864,
        R.string.S09863,
        R.string.S09862,
        R.string.S09861,
        R.string.S09860,
        R.string.S09859,
    };
    
    public static final int[] eventNameIds = {
        R.string.S09740,
        R.string.S09777,
        R.string.S09741,
        R.string.V24S09869,
        R.string.V24S09870,
        R.string.V24S09871            
    };

}
