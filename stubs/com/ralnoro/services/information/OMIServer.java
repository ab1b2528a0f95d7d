/*
 * Stand-in for the platform's com.ralnoro.services.information.OMIServer (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class OMIServer
{
    private final com.ralnoro.metadata.remote.MdFactory mdFactory = new com.ralnoro.metadata.remote.MdFactoryImpl();

    public com.ralnoro.metadata.remote.MdFactory getMdFactory() { return mdFactory; }

    // ---- members used by the model-management parts (issue 19)
    public <T> T getObjectStore() { return null; }
}
