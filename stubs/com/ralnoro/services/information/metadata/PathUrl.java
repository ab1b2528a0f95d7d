/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.PathUrl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class PathUrl
{
    public PathUrl() {}
    public PathUrl(java.lang.String a0) {}
    public <T> T getDisplayPath() { return null; }
}
