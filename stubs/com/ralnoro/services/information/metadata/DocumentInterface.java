/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.DocumentInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class DocumentInterface
{
    public void delete() { }
    public <T> T getRepositoryEntity() { return null; }
    public <T> T getURI() { return null; }
    public <T> T setURI(java.lang.String uri) { return null; }
    public void update() { }
    public void setDescription(String description) { }
}
