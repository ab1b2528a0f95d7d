/*
 * Passes every posting, register and unregister call to the EventBroker it was built with, using
 * the same arguments. Callers work through the SubscriptionToken interface while the broker holds
 * the registrations. The token stores nothing but the broker reference, so tokens that share a
 * broker also share its registrations.
 */
package com.ralnoro.analytics.forecasting.swing.framework.notification;

/** Default implementation of <code>SubscriptionToken</code>
 */

public class Token implements SubscriptionToken {

    /**
     * Set once in the constructor and never reassigned in this class.
     */
    private EventBroker eventBroker;

    /**
     * Package-private, so only code in this package can create a token.
     */
    Token(EventBroker eventBroker) {
       this.eventBroker = eventBroker;
    }
    
    /** {@inheritDoc} */
    @Override
    public EventBroker getBroker() {
	return eventBroker;
    }

    /** {@inheritDoc} */
    @Override
    public void postEvent(DomainEvent event) {
	// Each method goes through getBroker and adds no filtering of its own.
	getBroker().postEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    public void register(DomainEventSubscriber subscriber,
			 Class domainEventClass, Object domainObject) {
	// The overloads differ only in whether one class, several classes, a domain object or nothing
	// is given, and each maps to the broker overload with the same parameters.
	getBroker().register(subscriber,domainEventClass,domainObject);
    }

    /** {@inheritDoc} */
    @Override
    public void register(DomainEventSubscriber subscriber,
			Class domainEventClass) {
	getBroker().register(subscriber,domainEventClass);
    }

    /** {@inheritDoc} */
    @Override
    public void register(DomainEventSubscriber subscriber,
			 Class[] domainEventClasses) {
	getBroker().register(subscriber,domainEventClasses);
    }

    /** {@inheritDoc} */
    @Override
    public void register(DomainEventSubscriber subscriber) {
	getBroker().register(subscriber);
    }

    /** {@inheritDoc} */
    @Override
    public void unregister(DomainEventSubscriber subscriber,
			   Class domainEventClass, Object domainObject) {
	getBroker().unregister(subscriber,domainEventClass,domainObject);
    }

    /** {@inheritDoc} */
    @Override
    public void unregister(DomainEventSubscriber subscriber,
			   Class domainEventClass) {
	getBroker().unregister(subscriber,domainEventClass);
    } 
    

    /** {@inheritDoc} */
    @Override
    public void unregister(DomainEventSubscriber subscriber,
			   Class[] domainEventClasses) {
	getBroker().unregister(subscriber,domainEventClasses);
    }

    /** {@inheritDoc} */
    @Override
    public void unregister(DomainEventSubscriber subscriber) {
	getBroker().unregister(subscriber);
    }

    /** {@inheritDoc} */
    @Override
    public void unregisterAll() {
	// Calls the broker's unregisterAll, so the effect reaches every token holding this same
	// broker.
	getBroker().unregisterAll();
    }


 
}
