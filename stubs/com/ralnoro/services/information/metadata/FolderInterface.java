/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.FolderInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class FolderInterface
{
    public void addItem(com.ralnoro.analytics.forecasting.metadata.OMRForecastingDataSpecification a0) { }
    public void addItem(com.ralnoro.analytics.forecasting.metadata.OMRForecastingProject a0) { }
    public <T> T addNewItem(java.lang.String a0, java.lang.String a1) { return null; }
    public void delete() { }
    public <T> T getEntityURL() { return null; }
    public boolean getItemByClass(java.lang.String a0, java.lang.Class a1) { return false; }
    public <T> T getItemsByClass(java.lang.Class a0) { return null; }
    public <T> T getPathUrl() { return null; }
    public <T> T getReposId() { return null; }
    public <T> T getRepository() { return null; }
    public <T> T getSubfolder(java.lang.String a0) { return null; }
    public <T> T getSubfolders() { return null; }
    public boolean isAuthorized(java.lang.String a0) { return false; }
    public boolean isEmpty() { return false; }
    public <T> T makeSubfolder(java.lang.String a0) { return null; }
    public void setName(java.lang.String a0) { }
    public void update() { }
}
