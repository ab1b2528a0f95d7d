/*
 * Callback that EventManager's addAsyncCallListener registers to receive AsyncCallEvent
 * notifications.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface AsyncCallListener extends EventListener {
	/**
	 * The event carries the name of the method whose call completed.
	 */
	public void handleAsyncCall( AsyncCallEvent event );
}
