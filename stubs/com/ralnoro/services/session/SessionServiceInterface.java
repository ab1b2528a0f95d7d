/*
 * Stand-in for the platform's com.ralnoro.services.session.SessionServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.session;

public class SessionServiceInterface
{
    public <T> T getSessionContext(java.lang.Object a0) { return null; }
}
