package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 *    
 * An interface that define operations that needs to be implemented by the 
 * classes that are regarded as event brokers. 
 *
 */
public interface EventBroker {

	/**
	 * Registers an event for a given subscriber, associating it to an object's instance.
	 * @param subscriber an event subscriber.
	 * @param domainEventClass the class that defines the event.
	 * @param domainObject the object's instance associated to this event.
	 */
	public void register(DomainEventSubscriber subscriber,
			Class domainEventClass, Object domainObject);	
	
	/**
	 * Registers an event for a given subscriber.
	 * @param subscriber an event subscriber.
	 * @param domainEventClass the class that defines the event.
	 */
	public void register(DomainEventSubscriber subscriber,
			Class domainEventClass);
	
	/**
	 * Registers an array of events for a given subscriber.
	 * @param subscriber an event subscriber.
	 * @param domainEventClasses the classes that define the events.
	 */
	public void register(DomainEventSubscriber subscriber,
			Class[] domainEventClasses);
	
	/**
	 * Registers all the events for a given subscriber.
	 * @param subscriber an event subscriber.
	 */
	public void register(DomainEventSubscriber subscriber);

	/**
	 * Unregisters an event for a given subscriber.
	 * @param subscriber an event subscriber.
	 * @param domainEventClass the class that defines the event.
	 */
	public void unregister(DomainEventSubscriber subscriber,
			Class domainEventClass);

	/**
	 * Unregisters an array of events for a given subscriber.
	 * @param subscriber an event subscriber.
	 * @param domainEventClasses the classes that define the events.
	 */
	public void unregister(DomainEventSubscriber subscriber,
			Class[] domainEventClasses);
	
	/**
	 * Unregisters all the events for a given subscriber.
	 * @param subscriber an event subscriber.
	 */
	public void unregister(DomainEventSubscriber subscriber);
		
	/**
	 * Unregisters an event for a given subscriber,
	 * associated to an object's instance.
	 * @param subscriber an event subscriber.
	 * @param domainEventClass the class that defines the event.
	 * @param domainObject the object's instance associated to this event.
	 */
	public void unregister(DomainEventSubscriber subscriber,
			Class domainEventClass, Object domainObject);

	/**
	 * Unregisters all the events.
	 */
	public void unregisterAll();
	
	/**
	 * Notifies all the subscribers of a given event.
	 * @param event the event to deliver to the subscribers.
	 */
	public void postEvent(DomainEvent event);
	
}
