/*
 * Stand-in for the platform's com.ralnoro.app.PickList (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.app;

public class PickList
{
    public PickList() {}
    public PickList(java.io.Reader a0) {}
}
