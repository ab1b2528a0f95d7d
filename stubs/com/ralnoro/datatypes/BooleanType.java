/*
 * Stand-in for the platform's com.ralnoro.datatypes.BooleanType (outside code that cannot be had here): values of type java.lang.Boolean.
 */
package com.ralnoro.datatypes;

public class BooleanType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.lang.Boolean.class; }
}
