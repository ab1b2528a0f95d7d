// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.BaseObjectFactory,
// outside code that cannot be had here): the common base of the factories of logical objects, with their type.
package com.ralnoro.metadata.logical;

public abstract class BaseObjectFactory
{
    private final TypeInterface type;

    protected BaseObjectFactory(TypeInterface type) { this.type = type; }

    /** The type whose objects the factory makes. */
    public TypeInterface getType() { return type; }
}
