/*
 * Callback through which Session hands each dispatched server event to its receiver.
 */
package com.ralnoro.apps.session;

public interface ServerEventListener
{
    public void serverEventReceived(final ServerEvent se);
}
