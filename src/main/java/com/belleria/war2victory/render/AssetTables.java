/*
 * Holds static lookup tables for building images and animations: 28 image names, 56 image size
 * values, four 56-slot offset arrays filled by static initializers, a default spacing of 80, one
 * fixed 8-value array, and name lists for build, completion and demolition animation frames.
 * Nothing here computes; callers index the arrays directly. The int arrays and defaultSpacing are
 * public and non-final, so any code can change them at run time. buildingAnimNames climbs from
 * building_anim1 to building_anim6 and comes back down to building_anim2, ten entries in all.
 */
package com.belleria.war2victory.render;

public class AssetTables {

	/**
	 * Names run b0 to b23, then b8_1, b14_1, b26 and b27, 28 in all; the imageSizes array that
	 * follows holds 56 values, twice this count.
	 */
	public static final String[] imageNames = { "b0", "b1", "b2", "b3", "b4",
		"b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13", "b14",
		"b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23",
		"b8_1", "b14_1", "b26", "b27" };
	//包含数组b26,b27

	public static int[] imageSizes = { 178, 92, 291, 237, 178, 120, 178, 146,
		166, 181, 153, 226, 157, 150, 966, 489, 161, 155, 178, 112, 144, 192,
		178, 161, 178, 135, 178, 186, 178, 149, 174, 296, 178, 166, 178, 238,
		166, 280, 178, 266, 155, 117, 164, 301, 321, 226, 354, 230, 161, 155,
		178, 149, 113, 57, 101, 62 };

	/** 通用建造阶段动画左上点差值 */
	public static int[] offsetsA = new int[56];
	static {
		// Only indices 2 to 51 are assigned; slots 0, 1 and 52 to 55 keep Java's default of 0, so
		// reading them gives zero rather than an error.
		offsetsA[2] = 290;
		offsetsA[3] = 432;
		offsetsA[4] = 204;
		offsetsA[5] = 186;
		offsetsA[6] = 178;
		offsetsA[7] = 206;
		offsetsA[8] = 160;
		offsetsA[9] = 234;
		offsetsA[10] = 153;
		offsetsA[11] = 278;
		offsetsA[12] = 157;
		offsetsA[13] = 196;
		offsetsA[14] = 928;
		offsetsA[15] = 720;
		offsetsA[16] = 161;
		offsetsA[17] = 210;
		offsetsA[18] = 178;
		offsetsA[19] = 174;
		offsetsA[20] = 174;
		offsetsA[21] = 256;
		offsetsA[22] = 178;
		offsetsA[23] = 222;
		offsetsA[24] = 178;
		offsetsA[25] = 188;
		offsetsA[26] = 178;
		offsetsA[27] = 244;
		offsetsA[28] = 178;
		offsetsA[29] = 196;
		offsetsA[30] = 206;
		offsetsA[31] = 360;
		offsetsA[32] = 190;
		offsetsA[33] = 230;
		offsetsA[34] = 178;
		offsetsA[35] = 294;
		offsetsA[36] = 178;
		offsetsA[37] = 346;
		offsetsA[38] = 186;
		offsetsA[39] = 304;
		offsetsA[40] = 156;
		offsetsA[41] = 154;
		offsetsA[42] = 164;
		offsetsA[43] = 334;
		offsetsA[44] = 164;
		offsetsA[45] = 278;
		offsetsA[46] = 256;
		offsetsA[47] = 390;
		offsetsA[48] = 161;
		offsetsA[49] = 210;
		offsetsA[50] = 178;
		offsetsA[51] = 196;
	}

	/** 通用建造阶段动画右上点差值 */
	public static int[] offsetsB = new int[56];
	static {
		// Fewer slots are set here than in offsetsA: 5, 19, 25, 29, 41, 44 to 47 and 51 are
		// skipped along with 0, 1 and 52 to 55, and every one of them reads as 0.
		offsetsB[2] = 260;
		offsetsB[3] = 106;
		offsetsB[4] = 186;
		offsetsB[6] = 160;
		offsetsB[7] = 20;
		offsetsB[8] = 160;
		offsetsB[9] = 20;
		offsetsB[10] = 160;
		offsetsB[11] = 68;
		offsetsB[12] = 160;
		offsetsB[13] = 16;
		offsetsB[14] = 960;
		offsetsB[15] = 460;
		offsetsB[16] = 160;
		offsetsB[17] = 20;
		offsetsB[18] = 160;
		offsetsB[20] = 152;
		offsetsB[21] = 50;
		offsetsB[22] = 186;
		offsetsB[23] = 20;
		offsetsB[24] = 178;
		offsetsB[26] = 168;
		offsetsB[27] = 40;
		offsetsB[28] = 168;
		offsetsB[30] = 150;
		offsetsB[31] = 126;
		offsetsB[32] = 178;
		offsetsB[33] = 14;
		offsetsB[34] = 168;
		offsetsB[35] = 72;
		offsetsB[36] = 168;
		offsetsB[37] = 132;
		offsetsB[38] = 180;
		offsetsB[39] = 32;
		offsetsB[40] = 160;
		offsetsB[42] = 178;
		offsetsB[43] = 112;
		offsetsB[48] = 160;
		offsetsB[49] = 20;
		offsetsB[50] = 168;
	}

	/** 通用建造阶段动画正下方中心点差值 */
	public static int[] offsetsC = new int[56];
	static {
		// Indices 2 to 43 and 48 to 51 are assigned; 44 to 47 are skipped as in offsetsB and stay
		// 0, together with 0, 1 and 52 to 55.
		offsetsC[2] = 260;
		offsetsC[3] = 152;
		offsetsC[4] = 186;
		offsetsC[5] = 46;
		offsetsC[6] = 160;
		offsetsC[7] = 66;
		offsetsC[8] = 160;
		offsetsC[9] = 66;
		offsetsC[10] = 160;
		offsetsC[11] = 114;
		offsetsC[12] = 160;
		offsetsC[13] = 62;
		offsetsC[14] = 960;
		offsetsC[15] = 506;
		offsetsC[16] = 160;
		offsetsC[17] = 66;
		offsetsC[18] = 160;
		offsetsC[19] = 46;
		offsetsC[20] = 152;
		offsetsC[21] = 96;
		offsetsC[22] = 186;
		offsetsC[23] = 66;
		offsetsC[24] = 178;
		offsetsC[25] = 46;
		offsetsC[26] = 168;
		offsetsC[27] = 86;
		offsetsC[28] = 168;
		offsetsC[29] = 46;
		offsetsC[30] = 150;
		offsetsC[31] = 172;
		offsetsC[32] = 178;
		offsetsC[33] = 60;
		offsetsC[34] = 168;
		offsetsC[35] = 118;
		offsetsC[36] = 168;
		offsetsC[37] = 178;
		offsetsC[38] = 180;
		offsetsC[39] = 78;
		offsetsC[40] = 160;
		offsetsC[41] = 46;
		offsetsC[42] = 178;
		offsetsC[43] = 158;
		offsetsC[48] = 160;
		offsetsC[49] = 66;
		offsetsC[50] = 168;
		offsetsC[51] = 46;
	}
	/** 通用间距 */
	public static int defaultSpacing = 80;

	/** 通用建造阶段动画右下方点差值 */
	public static int[] offsetsD = new int[56];
	static {
		// Assigns the same index set as offsetsC, 2 to 43 and 48 to 51, and leaves every other
		// slot at 0; all four offset arrays share imageSizes' length of 56.
		offsetsD[2] = 262;
		offsetsD[3] = 236;
		offsetsD[4] = 146;
		offsetsD[5] = 120;
		offsetsD[6] = 180;
		offsetsD[7] = 100;
		offsetsD[8] = 149;
		offsetsD[9] = 128;
		offsetsD[10] = 158;
		offsetsD[11] = 152;
		offsetsD[12] = 164;
		offsetsD[13] = 108;
		offsetsD[14] = 966;
		offsetsD[15] = 489;
		offsetsD[16] = 162;
		offsetsD[17] = 115;
		offsetsD[18] = 178;
		offsetsD[19] = 94;
		offsetsD[20] = 170;
		offsetsD[21] = 149;
		offsetsD[22] = 180;
		offsetsD[23] = 112;
		offsetsD[24] = 176;
		offsetsD[25] = 98;
		offsetsD[26] = 178;
		offsetsD[27] = 126;
		offsetsD[28] = 160;
		offsetsD[29] = 105;
		offsetsD[30] = 160;
		offsetsD[31] = 176;
		offsetsD[32] = 144;
		offsetsD[33] = 108;
		offsetsD[34] = 176;
		offsetsD[35] = 156;
		offsetsD[36] = 180;
		offsetsD[37] = 180;
		offsetsD[38] = 186;
		offsetsD[39] = 156;
		offsetsD[40] = 156;
		offsetsD[41] = 90;
		offsetsD[42] = 146;
		offsetsD[43] = 176;
		offsetsD[48] = 162;
		offsetsD[49] = 115;
		offsetsD[50] = 160;
		offsetsD[51] = 105;
	}

	/** E：侦察营帐左上角的点用来放建造工人动画 */
	public static int[] offsetsE = {189, 280, 316, 126, -387, 580, 817, -30};

	/** 建造阶段 动画 文件名 */
	public static final String[] buildingAnimNames = { "building_anim1",
		"building_anim2", "building_anim3", "building_anim4",
		"building_anim5", "building_anim6", "building_anim5",
		"building_anim4", "building_anim3", "building_anim2" };
	/** 建造完成结束 动画 文件名destroyok */
	public static final String[] destroyOkNames = { "destroyok1", "destroyok2",
		"destroyok3", "destroyok4", "destroyok5", "destroyok6", "destroyok7",
		"destroyok8", "destroyok9", "destroyok10", "destroyok11", "destroyok12" };

	/** 拆毁 播放 动画 文件名 */
	public static final String[] buildOkNames = { "buildok1", "buildok2",
		"buildok3", "buildok4", "buildok5", "buildok6", "buildok7",
		"buildok8", "buildok9", "buildok10", "buildok11" };
	/** 拆毁进行中 动画 文件名 */
	public static final String[] destroyNames = {
		"destory1", "destory2", "destory3" };
}
