/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.SASLibraryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class SASLibraryInterface extends com.ralnoro.services.information.metadata.MetadataInterface
{
    public <T> T getIdentifier() { return null; }
    public <T> T getLibref() { return null; }
    public <T> T getTables() { return null; }
    public <T> T getUsingPackages() { return null; }
    public <T> T getWorkspaceServers() { return null; }
    public boolean isAuthorized(java.lang.String a0) { return false; }
    public boolean isPreassigned() { return false; }
}
