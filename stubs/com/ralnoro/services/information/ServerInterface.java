/*
 * Stand-in for the platform's com.ralnoro.services.information.ServerInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class ServerInterface
{
    public <T> T browseFetch(java.lang.Object a0, com.ralnoro.analytics.forecasting.metadata.ForecastingReportsBrowseFilter a1) { return null; }
    public <T> T browseFetch(java.lang.Object a0, com.ralnoro.services.information.Filter a1) { return null; }
    public <T> T browseSearch(com.ralnoro.analytics.forecasting.metadata.ForecastingBrowseFilter a0) { return null; }
    public <T> T browseSearch(com.ralnoro.services.information.Filter a0) { return null; }
    public <T> T getFoundationRepository() { return null; }
    public <T> T getHost() { return null; }
    public <T> T getPort() { return null; }
    public <T> T getRootFolder() { return null; }
    public <T> T getUserContext() { return null; }
    public <T> T search(com.ralnoro.services.information.metadata.FolderInterface a0, com.ralnoro.services.information.Filter a1) { return null; }
    public <T> T search(com.ralnoro.services.information.Filter a0) { return null; }
    public <T> T search(com.ralnoro.services.information.metadata.PhysicalTableFilter a0) { return null; }
}
