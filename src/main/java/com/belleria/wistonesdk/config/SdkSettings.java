/*
 * Shared static defaults that AccountManager.init overwrites and other SDK classes read.
 */
package com.belleria.wistonesdk.config;

/**
 * SDK设置，初始化时写入
 */
public class SdkSettings
{
	public static boolean debug = false; 
	public static String language = "zh_CN";
	public static String clientId = ""; 
	public static String clientSecret = ""; 
	public static String region = "China";
}
