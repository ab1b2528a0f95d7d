// Stand-in for the platform's com.ralnoro.metadata.Property (outside code that cannot be had here): a property of a
// metadata object; only the members that the suite's callers use.
package com.ralnoro.metadata;

public interface Property
{
    /** Deletes the property from its metadata server. */
    void delete() throws MdException;
}
