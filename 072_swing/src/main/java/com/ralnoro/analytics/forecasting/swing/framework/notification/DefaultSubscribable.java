/*
 * Subscribes a subscriber to every event class the wrapped notifier reports, through a new token
 * that uses the factory's shared broker.
 */
package com.ralnoro.analytics.forecasting.swing.framework.notification;

public class DefaultSubscribable implements Subscribable {
    private DomainEventNotifier _notifier;
    
    public DefaultSubscribable( DomainEventNotifier notifier ) {
        super();
        _notifier = notifier;
    }

    public void subscribe(DomainEventSubscriber subscriber) {
    	SubscriptionTokenFactory.createToken().register( subscriber, _notifier.getNotifiableEvents() );
    }
}
