// Stand-in for the platform's com.ralnoro.metadata.MetadataWorkspace (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata;

public class MetadataWorkspace
{
    public MetadataWorkspace() { }
    public static com.ralnoro.metadata.MetadataWorkspace getWorkspace() { return null; }
    public <T> T makeOMRConnection(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return null; }
}
