/*
 * Stand-in for the platform's com.ralnoro.services.information.OMIRepositoryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class OMIRepositoryInterface
{
    public <T> T createMetadata(java.lang.String a0, java.lang.String a1) { return null; }
    public <T> T getDefaultRepositoryName() { return null; }
    public <T> T getModifiedDate(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
}
