/*
 * Stand-in for the platform's com.ralnoro.datatypes.DateType (outside code that cannot be had here): values of type java.util.Date.
 */
package com.ralnoro.datatypes;

public class DateType extends BaseDateType
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.util.Date.class; }
}
