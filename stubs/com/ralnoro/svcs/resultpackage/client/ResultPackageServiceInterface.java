/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.ResultPackageServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client;

public class ResultPackageServiceInterface
{
    public void destroy() { }
    public <T> T getBinaryFileEntry(java.lang.Object index) { return null; }
    public java.util.List<com.ralnoro.svcs.resultpackage.client.types.EntryDescriptionType> listEntries(java.lang.Object a0) { return java.util.Collections.emptyList(); }
}
