/*
 * Routes domain events to subscribers kept at three levels: global subscribers get every event,
 * class subscribers get every event of one exact class, and instance subscribers get events of
 * that class whose domain object matches. Registration fills a two-level map keyed by event class
 * and then by domain object, with the null key meaning all objects. postEvent merges the three
 * groups, delivers synchronously, and queues any event posted during delivery until the current
 * round ends.
 */
package com.ralnoro.analytics.forecasting.swing.framework.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * An implementation of EventBroker.
 *
 */
public class DefaultEventBroker implements EventBroker {

	/**
	 * Maps event class to an inner HashMap from domain object (null for class-wide) to the HashSet
	 * of subscribers; emptied sets are dropped, but inner maps stay until unregisterAll.
	 */
	private HashMap mappedSubscriberList;

	private HashSet globalSubscriberList;

	/**
	 * True for the duration of one delivery round; while set, postEvent queues into
	 * deferredEventsList instead of delivering.
	 */
	private boolean eventProcessingInProgress;

	private List deferredEventsList;

	private static Logger logger = Logger.getLogger(EventBroker.class.getName());

	/**
	 * Creates a broker with empty subscriber and deferred event lists.
	 */
	public DefaultEventBroker() {
		mappedSubscriberList = new HashMap();
		globalSubscriberList = new HashSet();
		deferredEventsList = new ArrayList();
		setEventProcessingState(false);
	}

	private boolean isEventProcessingInProgress() {
		return this.eventProcessingInProgress;
	}

	private void setEventProcessingState(boolean inProgress) {
		this.eventProcessingInProgress = inProgress;
	}

	/**
	 * Never returns null: a missing class gets a new empty map stored under it, which also happens
	 * on lookups from postEvent and removal.
	 */
	private HashMap getSubscriberMap(Class domainEventClass) {
		Object value;
		HashMap subscriberMap = null;
		value = mappedSubscriberList.get(domainEventClass);
		if (value != null) {
			subscriberMap = (HashMap)value;
		} else {
			subscriberMap = new HashMap();
			mappedSubscriberList.put(domainEventClass, subscriberMap);
		}
		return subscriberMap;
	} // getSubscriberMap
	
	private void addSubscriber(Class domainEventClass, DomainEventSubscriber subscriber, Object domainObject) {
		Object value;
		HashMap subscriberMap = this.getSubscriberMap(domainEventClass);
		HashSet subscriberList = null;
		value = subscriberMap.get(domainObject);
		if (value != null) {
			subscriberList = (HashSet)value;
		} else {
			subscriberList = new HashSet();
			subscriberMap.put(domainObject, subscriberList);
		}
		// HashSet.add keeps an existing equal element, so removing first makes the most recently
		// registered instance the one stored when two subscribers are equal.
		subscriberList.remove(subscriber);
		subscriberList.add(subscriber);
	} // addSubscriber

	private void removeSubscriber(Class domainEventClass, DomainEventSubscriber subscriber, Object domainObject) {
		Object value;
		HashMap subscriberMap = this.getSubscriberMap(domainEventClass);
		HashSet subscriberList = null;
		value = subscriberMap.get(domainObject);
		if (value != null) {
			subscriberList = (HashSet)value;
		} else {
			// A throwaway empty set keeps the steps below uniform; removing from it and then
			// removing the absent key changes nothing.
			subscriberList = new HashSet();
		}
		subscriberList.remove(subscriber);
		if (subscriberList.isEmpty()) {
			subscriberMap.remove(domainObject);
		}
		
		// Since domainObject is null, remove the subscriber from all the sets; sets left empty are removed
		if (domainObject == null) {
			for (Iterator iter = subscriberMap.values().iterator(); iter.hasNext(); ) {
				HashSet set = (HashSet)iter.next();
				set.remove(subscriber);
				if (set.isEmpty()) {
					iter.remove();
				}
			}
		}
	} // removeSubscriber

	
	public void register(DomainEventSubscriber subscriber, Class domainEventClass, Object domainObject) {
		validateClass(domainEventClass);
		this.addSubscriber(domainEventClass, subscriber, domainObject);
	}
	
	public void unregister(DomainEventSubscriber subscriber, Class domainEventClass, Object domainObject) {
		validateClass(domainEventClass);
		this.removeSubscriber(domainEventClass, subscriber, domainObject);
	}
	
	public void register(DomainEventSubscriber subscriber, Class domainEventClass) {
		this.register(subscriber, domainEventClass, null);
	}
    
	public void register(DomainEventSubscriber subscriber, Class domainEventClasses[]) {
		for (int i = 0; i < domainEventClasses.length; i++) {
			this.register(subscriber, domainEventClasses[i]);
		}
	}
	
	/**
	 * Global subscribers skip class validation and receive every posted event.
	 */
	public void register(DomainEventSubscriber subscriber) {
		globalSubscriberList.add(subscriber);
	}
    
	public void unregister(DomainEventSubscriber subscriber, Class domainEventClass) {
		this.unregister(subscriber, domainEventClass, null);
	}
    
	public void unregister(DomainEventSubscriber subscriber, Class domainEventClasses[]) {
		for (int i = 0; i < domainEventClasses.length; i++) {
			this.unregister(subscriber, domainEventClasses[i]);
		}
	}
    
	public void unregisterAll() {
		globalSubscriberList.clear();
		mappedSubscriberList.clear();
		deferredEventsList.clear();
	}
    
	public void unregister(DomainEventSubscriber subscriber) {
		globalSubscriberList.remove(subscriber);
		// Iterates over a snapshot of the inner maps; sets left empty are removed, but their inner
		// maps and class keys stay.
		HashMap mapList[] = (HashMap[])mappedSubscriberList.values().toArray(new HashMap[0]);
		for (int i = 0; i < mapList.length; i++) {
			for (Iterator iter = mapList[i].values().iterator(); iter.hasNext(); ) {
				HashSet set = (HashSet)iter.next();
				set.remove(subscriber);
				if (set.isEmpty()) {
					iter.remove();
				}
			}
		}
	} 

	public void postEvent(DomainEvent event) {
		// A post made while subscribers are running, for example from inside processEvent, is
		// queued rather than delivered nested, so each round finishes before the next starts.
		if (isEventProcessingInProgress()) {
			deferredEventsList.add(event);
			return;			
		}
	
		setEventProcessingState(true); 

		// A set, so a subscriber registered globally, for the class and for this object still
		// receives the event once.
		HashSet interestedSubscribers = new HashSet();
		// Subscribers to global domain events.
		interestedSubscribers.addAll(globalSubscriberList);		
		// Lookup uses the exact runtime class, so a subscription made for a superclass or
		// interface is not matched.
		Class domainEventClass = event.getClass();
		
		// Subscribers to class events.
		HashMap subscriberMap = getSubscriberMap(domainEventClass);
		Object value = subscriberMap.get(null);
		if (value != null) {
			HashSet subscriberList = (HashSet)value;
			interestedSubscribers.addAll(subscriberList);
		}

		// Subscribers to instance events.
		value = subscriberMap.get(event.getDomainObject());
		// When the event's domain object is null, this fetches the class-wide set a second time,
		// which adds nothing new.
		if (value != null) {
			HashSet subscriberList = (HashSet)value;
			interestedSubscribers.addAll(subscriberList);
		}

		try {
			Iterator iter = interestedSubscribers.iterator();
			while (iter.hasNext()) {
				DomainEventSubscriber subscriber = (DomainEventSubscriber) iter.next();
				logger.log(Level.INFO, "Sending the domain event " + event.toString() + " to the subscriber " + subscriber.toString());
				// A failing subscriber is reported and skipped so the rest still receive the
				// event; delivery order follows HashSet iteration, not registration order.
				try {
					subscriber.processEvent(event);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		} finally {
			// Cleared before deferred events are replayed; otherwise each replayed postEvent would
			// just queue itself again.
			setEventProcessingState(false);
		}
		
		if (deferredEventsList.size() != 0) {
			// Copying and clearing first lets each replayed postEvent queue and drain its own
			// follow-up events without this loop seeing them.
			List deferredEventsListCopy = new ArrayList(deferredEventsList);
			deferredEventsList.clear();
			for (int i = 0; i < deferredEventsListCopy.size(); i++) {
				DomainEvent deferredEvent = (DomainEvent) deferredEventsListCopy.get(i);
				logger.log(Level.INFO, "Processing the deferred domain event " + deferredEvent.toString());
				postEvent(deferredEvent);				
			}
		}
		
	} 
	
	/**
	 * Throws ClassCastException for a class that does not implement DomainEvent; a null class
	 * throws NullPointerException from isAssignableFrom.
	 */
	private void validateClass(Class domainEventClass) {
		if (!(DomainEvent.class.isAssignableFrom(domainEventClass))) {
			throw new ClassCastException("domainEventClass parameter should implement the DomainEvent interface");
		}
	} // validateClass
}
