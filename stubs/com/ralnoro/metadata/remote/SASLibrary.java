// Stand-in for the platform's com.ralnoro.metadata.remote.SASLibrary (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class SASLibrary extends com.ralnoro.metadata.remote.RelationalSchema
{
    public SASLibrary() { }
    public <T> T getUsingPackages() throws MdException { return null; }
    // ---- members used by the risk client (issue 27)
    public String getLibref() { return null; }
    public String getName() { return null; }
}
