/*
 * Callback contract for objects that receive process events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface ProcessListener extends EventListener {
	public void handleProcessEvent( ProcessEvent event );
}
