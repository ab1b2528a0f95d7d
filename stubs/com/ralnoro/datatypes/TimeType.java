/*
 * Stand-in for the platform's com.ralnoro.datatypes.TimeType (outside code that cannot be had here): values of type java.sql.Time.
 */
package com.ralnoro.datatypes;

public class TimeType extends BaseDateType
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.sql.Time.class; }
}
