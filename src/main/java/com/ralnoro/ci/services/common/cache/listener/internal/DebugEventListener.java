/*
 * Logs each added, updated or removed cache entry at debug level as one line with the application
 * name, the action and the key. The line ends in " (remote)" when the change came from another mid
 * tier, and the values are never logged.
 */
package com.ralnoro.ci.services.common.cache.listener.internal;

import com.ralnoro.ci.services.common.cache.listener.AddEventListener;
import com.ralnoro.ci.services.common.cache.listener.DestroyEventListener;
import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Logs (at debug level) each entry added to, changed in or removed from a shared cache, naming the
 * application that listens.
 */
public class DebugEventListener implements AddEventListener, UpdateEventListener, DestroyEventListener {

	private static final Logger logger = Logger.getLogger(DebugEventListener.class);

	private final String applicationName;

	public DebugEventListener(String applicationName) {
		this.applicationName = applicationName;
	}

	@Override
	public String getListenerName() {
		// The name is the fixed prefix followed by the application name, for example
		// "DebugEventListener_CI" for the application "CI".
		return "DebugEventListener_" + applicationName;
	}

	@Override
	public void addedItem(String key, Serializable value, boolean originRemote) {
		// The check skips building the message string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(applicationName + ": added " + key + (originRemote ? " (remote)" : ""));
		}
	}

	@Override
	public void updatedItem(String key, Serializable oldValue, Serializable newValue, boolean originRemote) {
		if (logger.isDebugEnabled()) {
			logger.debug(applicationName + ": updated " + key + (originRemote ? " (remote)" : ""));
		}
	}

	@Override
	public void destroyedItem(String key, Serializable value, boolean originRemote) {
		if (logger.isDebugEnabled()) {
			logger.debug(applicationName + ": removed " + key + (originRemote ? " (remote)" : ""));
		}
	}
}
