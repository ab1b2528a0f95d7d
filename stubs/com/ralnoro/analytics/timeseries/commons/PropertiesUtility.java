/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.PropertiesUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class PropertiesUtility
{
    public static void copy(java.util.Properties a0, java.util.Properties a1, java.lang.String[] a2) { }
    public static <T> T getBooleanProperty(java.util.Properties a0, java.lang.String a1) { return null; }
    public static <T> T getIntegerProperty(java.util.Properties a0, java.lang.String a1) { return null; }
    public static <T> T getLongProperty(java.util.Properties a0, java.lang.String a1) { return null; }
    public static <T> T getStringProperty(java.util.Properties a0, java.lang.String a1, boolean a2) { return null; }
    public static <T> T getZipEntryProperties(java.io.BufferedInputStream a0, java.lang.String a1, com.ralnoro.analytics.forecasting.ArchiveManifest a2, boolean a3) { return null; }
    public static <T> T getZipEntryProperties(java.io.InputStream a0, java.lang.String a1, com.ralnoro.analytics.forecasting.ArchiveManifest a2, boolean a3) { return null; }
    public static void loadFileProperties(java.io.FileInputStream a0, java.util.Properties a1, boolean a2) { }
    public static <T> T loadFileProperties(java.io.InputStream a0, java.lang.Object a1, boolean a2) { return null; }
    public static <T> T loadFileProperties(java.io.FileInputStream a0, java.lang.Object a1, boolean a2) { return null; }
}
