/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.PhysicalTableInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class PhysicalTableInterface extends com.ralnoro.services.information.metadata.MetadataInterface
{
    public <T> T getColumns() { return null; }
    public boolean getTableName() { return false; }
    public boolean isAuthorized(java.lang.String a0) { return false; }
}
