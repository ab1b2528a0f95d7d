/*
 * Stand-in for the platform desktop-application framework's event listener (com.ralnoro.analytics.avp.util.IListener).
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

public interface IListener
{
    void handleEvent(Object source);
}
