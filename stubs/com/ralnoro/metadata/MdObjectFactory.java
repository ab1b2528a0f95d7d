// Stand-in for the platform's com.ralnoro.metadata.MdObjectFactory (outside code that cannot be had here): the
// factory of the metadata model's object stores; only the members that the suite's callers use.
package com.ralnoro.metadata;

public class MdObjectFactory
{
    private static final MdObjectFactory INSTANCE = new MdObjectFactory();

    private boolean loggingEnabled;

    public static MdObjectFactory getInstance() { return INSTANCE; }

    /** A new, empty store of metadata objects. */
    public static MdObjectStore createObjectStore() { return new MdObjectStore(); }

    public void setLoggingEnabled(boolean enabled) { this.loggingEnabled = enabled; }

    public boolean isLoggingEnabled() { return loggingEnabled; }

    // ---- members used by the CRM core
    /**
     * A new object of that type in the store, to be written to the repository: objects of the metadata server are not
     * made here, so the request is refused.
     */
    public static CMetadata createComplexMetadataObject(MdObjectStore store, String name, String type, String reposId)
            throws MdException
    {
        throw new MdException("No metadata server is available to make a " + type);
    }
    public static CMetadata createComplexMetadataObject(MdObjectStore store, CMetadata parent, String name, String type,
            String reposId) throws MdException
    {
        throw new MdException("No metadata server is available to make a " + type);
    }

    // ---- member used by the CRM core's utilities
    /** A new, empty store of metadata objects under the given store (none) and name. */
    public static MdObjectStore createObjectStore(MdObjectStore parent, String name) { return createObjectStore(); }
}
