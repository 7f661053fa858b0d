/*
 * Holds only the entered code string, with no checks on it.
 */
package com.belleria.war2victory.game.logic.request;

/**
 * 兑换码请求：玩家输入的兑换码
 */
public class CodeRequest {
	public String code;
}
