/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.ColumnInfo (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.simplesqlmodel;

public class ColumnInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final String name;

    public ColumnInfo(String name) { this.name = name; }
    public String getName() { return name; }
}
