// Stand-in for the platform's com.ralnoro.metadata.MdObjectStore (outside code that cannot be had here): a store of
// metadata objects read from a metadata server, whose changes are written back together.
package com.ralnoro.metadata;

public class MdObjectStore
{
    private boolean disposed;

    /** Writes the changes of the store's objects to the metadata server: no metadata server is reached here. */
    public void updatedMetadataAll() throws MdException
    {
        throw new MdException("No metadata server is available");
    }

    /** Releases the store's objects. */
    public void dispose() { disposed = true; }

    public boolean isDisposed() { return disposed; }
}
