/*
 * Stand-in for the platform's com.ralnoro.datatypes.IntegerType (outside code that cannot be had here): values of type java.lang.Integer.
 */
package com.ralnoro.datatypes;

public class IntegerType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.lang.Integer.class; }
}
