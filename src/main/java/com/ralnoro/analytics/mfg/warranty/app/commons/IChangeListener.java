package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.EventListener;

/**
 * This interface defines a listener that is reported for classes that supports the ChangeEvent.
 */
public interface IChangeListener extends EventListener {

	/**
	 * This method is called when the class that has this listener sends an event.
	 */
	public void stateChanged(ChangeEvent e);
}
