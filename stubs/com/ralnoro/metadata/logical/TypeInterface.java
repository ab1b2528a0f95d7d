// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.TypeInterface,
// outside code that cannot be had here): a type of logical object (a kind of metadata object that the tools show).
package com.ralnoro.metadata.logical;

public interface TypeInterface
{
    /** The name of the type as the tools show it. */
    String getDisplayType();
    ObjectFactoryInterface getObjectFactory();
}
