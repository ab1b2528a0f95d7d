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
}
