/*
 * Callback contract for objects that receive diagram events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface DiagramListener extends EventListener {
	public void handleDiagramEvent( DiagramEvent event );
}
