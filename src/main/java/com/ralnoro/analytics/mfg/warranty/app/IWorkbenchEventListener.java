package com.ralnoro.analytics.mfg.warranty.app;

/**
 * Interface for classes that would like to be notified of workbench events.
 */
public interface IWorkbenchEventListener {
	/**
	 * Receives one WorkbenchEvent per notification.
	 */
	public abstract void handleEvent(WorkbenchEvent event);
}
