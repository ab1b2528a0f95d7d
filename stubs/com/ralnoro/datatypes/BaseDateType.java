/*
 * Stand-in for the platform's com.ralnoro.datatypes.BaseDateType (outside code that cannot be had here): the base of
 * the date and time types, whose values are of type java.util.Date.
 */
package com.ralnoro.datatypes;

public abstract class BaseDateType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.util.Date.class; }
}
