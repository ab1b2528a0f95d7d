package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 *     
 * Subscribers should declare the domain events that they are interested in.
 *
 */
public interface DomainEventReceiver extends DomainEventSubscriber {
	
	/**
	 * Returns the list of domain event classes that a domain event receiver 
	 * is interested in.
	 * @return the list of domain event classes that a domain event receiver 
	 * is interested in.
	 */
	public Class[] getReceivableEvents();

}
