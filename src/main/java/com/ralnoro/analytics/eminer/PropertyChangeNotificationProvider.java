package com.ralnoro.analytics.eminer;

import java.beans.PropertyChangeListener;

/**
 * An object that tells listeners when one of its properties changes.
 */
public interface PropertyChangeNotificationProvider {

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
