/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.MetadataInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class MetadataInterface extends com.ralnoro.services.information.metadata.SASLibraryInterface
{
    public <T> T delete() { return null; }
    public <T> T getDocuments() { return null; }
    public <T> T getModifyDate() { return null; }
    public <T> T getName() { return null; }
    public <T> T getObjectProperties() { return null; }
    public <T> T getPathUrl() { return null; }
    public <T> T getReposId() { return null; }
    public <T> T getRepository() { return null; }
    public boolean isAuthorized(java.lang.String a0) { return false; }
    public void refresh() { }
    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface a0) { }
    public void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface a0) { }
}
