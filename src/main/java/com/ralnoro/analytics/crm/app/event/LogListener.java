/*
 * Callback contract for objects that receive log events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface LogListener extends EventListener {
	public void handleLogEvent( LogEvent event );
}
