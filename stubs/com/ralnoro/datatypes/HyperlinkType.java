/*
 * Stand-in for the platform's com.ralnoro.datatypes.HyperlinkType (outside code that cannot be had here): links, values of type java.lang.String.
 */
package com.ralnoro.datatypes;

public class HyperlinkType implements DataTypeInterface
{
    private static final long serialVersionUID = 1L;

    public Class getValueClass() { return java.lang.String.class; }
}
