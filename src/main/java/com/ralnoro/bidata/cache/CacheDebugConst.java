/*
 * Holds two static debug switches: a fixed constant and a settable flag.
 */
package com.ralnoro.bidata.cache;

public class CacheDebugConst
{
	// Constants for debug code
	//-------------------------
	public static final boolean stopCacheDebugging = true;
	public static boolean useShortTableName = false;
	
}
