/*
 * Public fields; rank is an int while type is only a byte.
 */
package com.belleria.war2victory.game.logic.union.args;

/**
 * 按名次查找的参数：名次与查找类型
 */
public class StatusArgs {
	public int rank;
	public byte type;
}
