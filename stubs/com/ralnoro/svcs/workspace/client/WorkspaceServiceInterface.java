/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class WorkspaceServiceInterface
{
    public void destroy() { }
    public <T> T getDataService(com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType a0) { return null; }
    public <T> T getFileService() { return null; }
    public <T> T getLanguageService(com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType a0) { return null; }
    public <T> T getUtilitiesService() { return null; }
}
