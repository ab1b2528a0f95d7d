/*
 * Stand-in for the platform's org.omg.CORBA.StringHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package org.omg.CORBA;

public class StringHolder
{
    public Object value;
}
