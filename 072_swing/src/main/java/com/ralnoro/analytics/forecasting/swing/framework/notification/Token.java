/*
 * Forwards each registration, unregistration and event post unchanged to the broker passed in at
 * construction, adding no logic of its own. The constructor is package-private, so tokens are
 * created only inside this package, as SubscriptionTokenFactory does. Tokens built on the same
 * broker act as one subscription registry.
 */
package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 * A token that will make the relation between event brokers and subscribers.
 *
 */
public class Token implements SubscriptionToken {

	/**
	 * Never reassigned after construction; if it is null, every method throws NullPointerException
	 * on first use.
	 */
	private EventBroker eventBroker;

	Token(EventBroker eventBroker) {
		this.eventBroker = eventBroker;
	}

	public EventBroker getBroker() {
		return eventBroker;
	}

	public void postEvent(DomainEvent event) {
		this.getBroker().postEvent(event);
	}

	public void register(DomainEventSubscriber subscriber,
			Class domainEventClass, Object domainObject) {
		this.getBroker().register(subscriber, domainEventClass, domainObject);
	}

	public void register(DomainEventSubscriber subscriber,
			Class domainEventClass) {
		this.getBroker().register(subscriber, domainEventClass);
	}

	public void register(DomainEventSubscriber subscriber,
			Class[] domainEventClasses) {
		this.getBroker().register(subscriber, domainEventClasses);
	}

	public void register(DomainEventSubscriber subscriber) {
		this.getBroker().register(subscriber);
	}

	public void unregister(DomainEventSubscriber subscriber,
			Class domainEventClass, Object domainObject) {
		this.getBroker().unregister(subscriber, domainEventClass, domainObject);
	}

	public void unregister(DomainEventSubscriber subscriber,
			Class domainEventClass) {
		this.getBroker().unregister(subscriber, domainEventClass);
	}

	public void unregister(DomainEventSubscriber subscriber,
			Class[] domainEventClasses) {
		this.getBroker().unregister(subscriber, domainEventClasses);
	}

	public void unregister(DomainEventSubscriber subscriber) {
		this.getBroker().unregister(subscriber);
	}

	public void unregisterAll() {
		// Clears the whole broker, so it affects subscribers registered through every token
		// sharing that broker, not just this one.
		this.getBroker().unregisterAll();
		
	}

}
