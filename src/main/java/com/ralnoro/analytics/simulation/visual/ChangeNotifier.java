/*
 * Holds change listeners and passes one ChangeEvent to each of them in the order they were added;
 * while paused, events are dropped rather than queued, so resuming does not replay them.
 */
package com.ralnoro.analytics.simulation.visual;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps change listeners and tells them of changes, except while paused.
 */
public class ChangeNotifier {
    private final List<ChangeListener> _listeners = new ArrayList<ChangeListener>();
    private boolean _paused;

    public void setPaused(boolean paused) {
        _paused = paused;
    }

    public boolean isPaused() {
        return _paused;
    }

    public void addChangeListener(ChangeListener l) {
        // The equals check keeps duplicates out, so a listener added twice is told of each change
        // only once.
        if (!_listeners.contains(l)) {
            _listeners.add(l);
        }
    }

    public void removeChangeListener(ChangeListener l) {
        _listeners.remove(l);
    }

    public void notifyListeners(Object source) {
        notifyListeners(new ChangeEvent(source));
    }

    public void notifyListeners(ChangeEvent e) {
        if (_paused) {
            return;
        }
        // Looping over a copy lets a listener add or remove listeners inside stateChanged without
        // a ConcurrentModificationException.
        for (ChangeListener l : new ArrayList<ChangeListener>(_listeners)) {
            l.stateChanged(e);
        }
    }
}
