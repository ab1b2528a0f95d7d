/*
 * Stand-in for the platform's com.ralnoro.apps.session.visuals.SwingWorker (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.apps.session.visuals;

public class SwingWorker
{
    public void start() { }
}
