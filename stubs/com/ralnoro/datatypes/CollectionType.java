/*
 * Stand-in for the platform's com.ralnoro.datatypes.CollectionType (outside code that cannot be had here): the type
 * of a prompt that takes a list of values, a java.util.Collection.
 */
package com.ralnoro.datatypes;

public class CollectionType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.util.Collection.class; }
}
