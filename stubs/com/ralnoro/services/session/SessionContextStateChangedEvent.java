/*
 * Stand-in for the platform's com.ralnoro.services.session.SessionContextStateChangedEvent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.session;

public class SessionContextStateChangedEvent
{
    public SessionContextInterface getSessionContext() { return null; }
    public int getStateChange() { return 0; }
}
