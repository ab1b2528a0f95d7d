/*
 * Stand-in for the platform's com.ralnoro.services.information.OMIServer (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class OMIServer
{
    private final com.ralnoro.metadata.remote.MdFactory mdFactory = new com.ralnoro.metadata.remote.MdFactoryImpl();

    public com.ralnoro.metadata.remote.MdFactory getMdFactory() { return mdFactory; }

    // ---- members used by the model-management parts
    public <T> T getObjectStore() { return null; }

    // ---- members used by the CRM core
    /** Snapshots of the objects that the filter selects: no metadata server is reached here. */
    public java.util.List browseSearch(Filter filter) throws com.ralnoro.services.ServiceException { throw new com.ralnoro.services.ServiceException("No metadata server is available"); }
    /** The metadata object of that key: no metadata server is reached here. */
    public Object fetch(String key) throws com.ralnoro.services.ServiceException { throw new com.ralnoro.services.ServiceException("No metadata server is available"); }
    /** The objects that the filter selects: no metadata server is reached here. */
    public java.util.List search(Filter filter) throws com.ralnoro.services.ServiceException { throw new com.ralnoro.services.ServiceException("No metadata server is available"); }
}
