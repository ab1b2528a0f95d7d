/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.AssociationList (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: the associated objects, as a list.
 */
package com.ralnoro.metadata.remote;

public class AssociationList extends java.util.ArrayList
{
    public void removeAllElements() { clear(); }
}
