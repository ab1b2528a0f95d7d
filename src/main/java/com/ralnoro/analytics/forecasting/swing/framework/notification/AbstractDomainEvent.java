package com.ralnoro.analytics.forecasting.swing.framework.notification;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *     
 * An abstract class that encapsulates an event. 
 *
 */
public abstract class AbstractDomainEvent implements DomainEvent {

	private EventBroker evtBroker;

	private Object domainObject;

	private int id;

	private int tag;

	private static Logger logger = Logger.getLogger(AbstractDomainEvent.class
			.getName());

	/**
	 * Tag value used when no tag is given.
	 */
	public static final int NULL_TAG = -1;
	
	/**
	 * Creates an event with no tag.
	 * @param broker the event broker associated to the event.
	 * @param domainObject the domain object that needs to be notified.
	 * @param id the id of the event.
	 */
	public AbstractDomainEvent(EventBroker broker, Object domainObject,
			int id) {
		// Events created without a tag carry NULL_TAG (-1).
		this(broker, domainObject, id, NULL_TAG);
	}
	
	/**
	 * Creates an event.
	 * @param broker the event broker associated to the event.
	 * @param domainObject the domain object that needs to be notified.
	 * @param id the id of the event.
	 * @param tag the tag associated to the event.
	 */
	public AbstractDomainEvent(EventBroker broker, Object domainObject,
			int id, int tag) {
		evtBroker = broker;
		this.domainObject = domainObject;
		this.id = id;
		this.tag = tag;
	}
	
	public Object getDomainObject() {
		return this.domainObject;
	}

	public int getID() {
		return this.id;
	}

	public int getTag() {
		return this.tag;
	}

	public void fire() {
		// An event with a null domain object is never posted; it is only logged at WARNING and
		// dropped, so subscribers never receive a null domain object through fire().
		if (this.getDomainObject() != null) {
			this.getBroker().postEvent(this);
		} else {
			String eventName = this.getClass().getName();
			logger.log(Level.WARNING, "Domain event " + eventName
					+ " will not be fired since its domain object is null");
		}
	}
    
	protected EventBroker getBroker() {
		return evtBroker;
	}
}
