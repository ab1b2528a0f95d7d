/*
 * Stand-in for the platform desktop-application framework's event source (com.ralnoro.analytics.avp.util.Observable):
 * tells each of its listeners of an event. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.util.ArrayList;
import java.util.List;

public class Observable implements IObservable
{
    private final List<IListener> listeners = new ArrayList<IListener>();

    public void addListener(IListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }

    public void removeListener(IListener listener) { listeners.remove(listener); }

    public void notifyListeners(Object source)
    {
        for (IListener l : new ArrayList<IListener>(listeners)) l.handleEvent(source);
    }
}
