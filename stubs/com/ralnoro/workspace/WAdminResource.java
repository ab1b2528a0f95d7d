/*
 * Stand-in for the platform's com.ralnoro.workspace.WAdminResource (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class WAdminResource
{
    public WAdminResource() {}
    public WAdminResource(java.lang.Class a0) {}
    public <T> T getImageIcon(java.lang.String a0) { return null; }
    public <T> T getString(java.lang.String a0) { return null; }
}
