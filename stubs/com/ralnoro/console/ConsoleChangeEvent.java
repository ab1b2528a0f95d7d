/*
 * Stand-in for the platform's com.ralnoro.console.ConsoleChangeEvent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console;

public class ConsoleChangeEvent
{
    public int getEventType() { return 0; }
}
