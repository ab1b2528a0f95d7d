/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.ColumnInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class ColumnInterface extends com.ralnoro.services.information.metadata.MetadataInterface
{
    public boolean isAuthorized(java.lang.String a0) { return false; }
}
