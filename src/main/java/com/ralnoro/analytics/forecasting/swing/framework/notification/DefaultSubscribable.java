package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 * Default implementation of <code>Subscribable</code> that registers subscribers
 * for the events notified by a <code>DomainEventNotifier</code>.
 */

public class DefaultSubscribable implements Subscribable {

    private DomainEventNotifier _notifier;

    public DefaultSubscribable(DomainEventNotifier notifier) {
        _notifier = notifier;
    }
        
/**
 * 
 * {@inheritDoc}
 * 
 * 
 * @param lis
 */
@Override
public void subscribe(final DomainEventSubscriber lis) {
    // Each call creates a new token and registers the subscriber for every notifiable class,
    // across all domain objects.
    SubscriptionTokenFactory.createToken().
        register(lis,_notifier.getNotifiableEvents());
}
    
}
