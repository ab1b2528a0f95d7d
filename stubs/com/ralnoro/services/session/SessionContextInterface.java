/*
 * Stand-in for the platform's com.ralnoro.services.session.SessionContextInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.session;

public class SessionContextInterface
{
    public <T> T getAttribute(java.lang.String a0) { return null; }
    public boolean isDestroyPending() { return false; }
    public boolean removeAttribute(java.lang.String a0) { return false; }
    public void setAttribute(java.lang.String a0, com.ralnoro.analytics.forecasting.midtier.impl.platform.JPSRemoteSessionListener a1) { }
}
