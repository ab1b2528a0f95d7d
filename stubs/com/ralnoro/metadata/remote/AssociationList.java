/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.AssociationList (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class AssociationList
{
    private final java.util.List<Object> items = new java.util.ArrayList<Object>();
    public int size() { return items.size(); }
    public Object get(int index) { return items.get(index); }
    public boolean add(Object item) { return items.add(item); }
}
