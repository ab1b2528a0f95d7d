/*
 * Stand-in for the platform's com.ralnoro.services.information.browse.BrowseMetadataInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.browse;

public class BrowseMetadataInterface
{
    public <T> T get(java.lang.String a0) { return null; }
    public <T> T getCreateDateAsDate() { return null; }
    public <T> T getDescription() { return null; }
    public <T> T getKeywords() { return null; }
    public <T> T getMembers() { return null; }
    public <T> T getModifyDateAsDate() { return null; }
    public <T> T getName() { return null; }
    public boolean getSmartType() { return false; }
    public <T> T getSubfolders() { return null; }
}
