package com.ralnoro.analytics.ets.tsx.impllocal.util;

/**
 * Keys for client configuration properties.
 * 
 * 
 */
public abstract class ClientConfigProperties {
	
    public static final String KEY_UNIVERSAL_DESKTOP_MODE = "desktop.mode"; // Indicates if desktop mode is turned on or off.
    public static final String KEY_DESKTOP_MODE = "tss.desktop.mode"; // See KEY_UNIVERSAL_DESKTOP_MODE
    public static final String KEY_UNIVERSAL_DESKTOP_HOME = "desktop.home"; // Desktop-specific home/SAS working directory.
    public static final String KEY_DESKTOP_HOME = "tss.desktop.home"; // See KEY_UNIVERSAL_DESKTOP_HOME
    public static final String KEY_USER_HOME = "tss.user.home"; // User-specific home.
	public static final String KEY_DATA_SAMPLE_SIZE = "tss.distribution.sample.size"; // Number of observations when computing distribution graphs, for example, of large dataset 
    public static final String KEY_DATA_SAMPLE_ALWAYS = "tss.distribution.smart.sample.enable"; // If "true" sampling is always performed when computing distribution graphs, false otherwise
    public static final String KEY_INMEMORY_DATASETS = "tss.inmemory.datasets.enable"; // When "false" datasets etc will be persisted
}
