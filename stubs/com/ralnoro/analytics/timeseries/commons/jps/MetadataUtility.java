/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons.jps;

public class MetadataUtility
{
    public static <T> T getLazyPath(java.lang.Object a0, java.lang.String a1) { return null; }
    public static <T> T getMemberByName(java.lang.Object a0, java.lang.String a1) { return null; }
    public static <T> T getObjectByRelativePath(java.lang.Object a0, java.lang.String a1, java.lang.String a2) { return null; }
    public static <T> T newSnapshotFilter(com.ralnoro.analytics.forecasting.midtier.impl.metadata.ForecastingBrowseFilter a0) { return null; }
    public static void refreshObject(com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface a0) { }
    public static void refreshObject(com.ralnoro.analytics.forecasting.metadata.ForecastingProjectInterface a0) { }
}
