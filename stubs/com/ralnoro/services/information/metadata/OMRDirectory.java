/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRDirectory (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class OMRDirectory
{
    public OMRDirectory() {}
    public OMRDirectory(com.ralnoro.metadata.remote.AnalyticContext a0, java.lang.Class a1) {}
    public OMRDirectory(com.ralnoro.metadata.remote.impl.AnalyticContextImpl a0, java.lang.Class a1) {}
    public OMRDirectory(com.ralnoro.metadata.remote.impl.AnalyticContextImpl_Stub a0, java.lang.Class a1) {}
    public OMRDirectory(java.lang.Class a0) {}
}
