package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 * An interface that will represent an event.
 *
 */
public interface DomainEvent {

	/**
	 * An abstract method that returns the domain object's instance associated to this event.
	 * @return domain object's instance associated to this event.
	 */
	public Object getDomainObject();
	
	/**
	 * An abstract method that returns the event id.
	 * @return event id.
	 */
	public int getID();
	
	/**
	 * An abstract method that returns the tag associated to this event.
	 * @return tag associated to this event.
	 */
	public int getTag();
	
	/**
	 * Raise the event.
	 */
	public void fire();

}
