/*
 * Stand-in for the platform query engine's listenee (com.ralnoro.iquery.metadata.PropertyChangeListenee): an object
 * that property change listeners can listen to (added, removed and listed).
 */
package com.ralnoro.iquery.metadata;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface PropertyChangeListenee {

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);

    List<PropertyChangeListener> getListeners();
}
