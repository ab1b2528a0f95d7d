package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 * All views, models, controllers that want to be subscribed to domain events 
 * ought to follow the Subscribable interface
 *
 */
public interface Subscribable {

	/**
	 * Registers objects which implement DomainEventSubscriber with a subscription token.  
	 * This will ensure that all objects which implement Subscribable will be able to respond to events 
	 * fired by objects that follow DomainEventNotifier.
	 * @param subscriber an event subscriber.
	 */
	public void subscribe(DomainEventSubscriber subscriber);
}
