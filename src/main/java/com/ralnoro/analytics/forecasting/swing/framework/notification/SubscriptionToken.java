package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 * A subscription token will be the means to register and unregister 
 * objects that follow DomainEventSubscriber
 *
 */
public interface SubscriptionToken extends EventBroker{

	/**
	 * The broker that calls are forwarded to; the factory reads it from the first token to share
	 * it.
	 */
	public abstract EventBroker getBroker();

}
