package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 *     
 * An interface for objects that can receive domain events.
 *
 */
public interface DomainEventSubscriber {
	
	/**
	 * Process an event.
	 * @param e an event.
	 */
	public void processEvent(DomainEvent e);
	
}
