/*
 * Callback contract for objects that receive user message events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface UserMessageListener extends EventListener {
	public void handleUserMessage( UserMessageEvent event );
}
