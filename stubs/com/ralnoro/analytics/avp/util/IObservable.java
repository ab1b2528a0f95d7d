/*
 * Stand-in for the platform desktop-application framework's event source (com.ralnoro.analytics.avp.util.IObservable).
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

public interface IObservable
{
    void addListener(IListener listener);

    void removeListener(IListener listener);

    void notifyListeners(Object source);
}
