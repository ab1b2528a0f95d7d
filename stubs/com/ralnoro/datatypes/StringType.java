/*
 * Stand-in for the platform's com.ralnoro.datatypes.StringType (outside code that cannot be had here): values of type java.lang.String.
 */
package com.ralnoro.datatypes;

public class StringType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.lang.String.class; }
}
