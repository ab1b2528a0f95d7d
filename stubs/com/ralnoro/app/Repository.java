/*
 * Stand-in for the platform's com.ralnoro.app.Repository (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.app;

public class Repository
{
    public <T> T find(com.ralnoro.app.PickList a0) { return null; }
    public static <T> T getDefaultRepository() { return null; }
}
