/*
 * Stand-in for the platform's com.ralnoro.datatypes.DoubleType (outside code that cannot be had here): values of type java.lang.Double.
 */
package com.ralnoro.datatypes;

public class DoubleType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.lang.Double.class; }
}
