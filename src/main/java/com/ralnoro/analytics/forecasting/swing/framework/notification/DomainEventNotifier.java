package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 *     
 * Subscribers should register to the domain event notifiers that they are
 * interested in.
 *
 */
public interface DomainEventNotifier extends EventNotifier {

	/**
	 * Returns the list of domain event classes that a domain event notifier
	 * can notify.
	 * @return the list of domain event classes that a domain event notifier
	 * can notify.
	 */
	public Class[] getNotifiableEvents();

}
