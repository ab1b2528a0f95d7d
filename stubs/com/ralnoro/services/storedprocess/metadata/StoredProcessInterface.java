/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.metadata.StoredProcessInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess.metadata;

public class StoredProcessInterface implements com.ralnoro.services.information.metadata.MetadataInterface
{
    /** Where a stored process runs. */
    public enum LogicalServerType { STORED_PROCESS, WORKSPACE }

    /** Where a stored process keeps its source code. */
    public enum SourceCodeLocation { METADATA, FILE }

    /** The usage version of 9.3 stored processes. */
    public static final com.ralnoro.util.UsageVersion NINETHREE_VERSION = new com.ralnoro.util.UsageVersion(1000000, 0);

    public void addKeyword(java.lang.String keyword) { }
    public void delete() { }
    public <T> T getCreateDate() { return null; }
    public String getDescription() { return null; }
    public java.util.List<String> getKeywords() { return java.util.Collections.emptyList(); }
    public LogicalServerType getLogicalServerType() { return null; }
    public String getName() { return null; }
    public com.ralnoro.services.information.metadata.PathUrl getPathUrl() { return null; }
    public <T> T getPrompt() { return null; }
    public com.ralnoro.services.information.metadata.LogicalServerInterface getServer() { return null; }
    public com.ralnoro.services.information.metadata.ServerContextInterface getServerContext() { return null; }
    public <T> T getSourceCode() { return null; }
    public SourceCodeLocation getSourceCodeLocation() { return null; }
    public com.ralnoro.util.UsageVersion getUsageVersion() { return null; }
    public boolean isOtherServerContextAllowed() { return false; }
    public <T> T newServiceObject() { return null; }
    public void setDescription(java.lang.String description) { }
    public void setResultCapabilities(boolean a0, boolean a1) { }
    public void setServer(com.ralnoro.services.information.metadata.LogicalServerInterface server) { }
    public void setSourceCodeRepository(com.ralnoro.services.information.metadata.DirectoryInterface repository) { }
    public void setSourceFileName(java.lang.String fileName) { }
    public void update() { }
    public boolean isAuthorized(String permission) { return false; }
    public void convertToVersion(com.ralnoro.util.UsageVersion version) { }
    public void setServerContext(com.ralnoro.services.information.metadata.ServerContextInterface context) { }
    public void setLogicalServerType(LogicalServerType type) { }
    public void setOtherServerContextAllowed(boolean allowed) { }
    public void setSourceCodeLocation(SourceCodeLocation location) { }
    public void setSourceCode(String code) { }
    // ---- members used by 037's utility stored processes
    /** The folder that holds the stored process; none here. */
    public com.ralnoro.services.information.metadata.FolderInterface getParent() { return null; }
    public <T> T newServiceObject(StoredProcessOptions options) { return null; }
}
