// Stand-in for the platform's com.ralnoro.services.information.Factory (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public class Factory
{
    public Factory() { }
    public static com.ralnoro.services.information.Factory getInstance() { return null; }
    public <T> T process(com.ralnoro.metadata.remote.PhysicalTable table) { return null; }
    public <T> T process(java.lang.Object object) { return null; }

    // ---- members used by the manufacturing quality parts
    /** The metadata object that wraps a repository object of the repository; no metadata server here. */
    public <T> T processWithRepository(java.lang.Object object, com.ralnoro.services.information.RepositoryInterface repository) { return null; }
}
