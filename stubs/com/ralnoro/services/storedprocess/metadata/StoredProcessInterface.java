/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.metadata.StoredProcessInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess.metadata;

public class StoredProcessInterface
{
    public static Object LogicalServerType;
    public static Object SourceCodeLocation;
    public void addKeyword(java.lang.String a0) { }
    public void delete() { }
    public <T> T getCreateDate() { return null; }
    public <T> T getDescription() { return null; }
    public <T> T getKeywords() { return null; }
    public <T> T getLogicalServerType() { return null; }
    public <T> T getName() { return null; }
    public <T> T getPathUrl() { return null; }
    public <T> T getPrompt() { return null; }
    public <T> T getServer() { return null; }
    public boolean getServerContext() { return false; }
    public <T> T getSourceCode() { return null; }
    public boolean getSourceCodeLocation() { return false; }
    public <T> T getUsageVersion() { return null; }
    public boolean isOtherServerContextAllowed() { return false; }
    public <T> T newServiceObject() { return null; }
    public void setDescription(java.lang.String a0) { }
    public void setResultCapabilities(boolean a0, boolean a1) { }
    public void setServer(com.ralnoro.services.information.metadata.LogicalServerInterface a0) { }
    public void setSourceCodeRepository(com.ralnoro.services.information.metadata.DirectoryInterface a0) { }
    public void setSourceFileName(java.lang.String a0) { }
    public void update() { }
}
