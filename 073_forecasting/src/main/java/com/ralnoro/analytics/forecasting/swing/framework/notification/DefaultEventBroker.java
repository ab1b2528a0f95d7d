package com.ralnoro.analytics.forecasting.swing.framework.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * EventBroker implementation that facilitates broadcasting
 * of {@link DomainEvent} instances to {@link DomainEventSubscriber} clients.
 * 
 * Subscriber clients of this class use the 
 * register() and unregister() methods to register and unregister 
 * for event notification. Clients should supply valid implementations 
 * of DomainEventSubscriber in order to implement a response behavior.
 */



public class DefaultEventBroker implements EventBroker {

    /**
     * Event class -> map of domain object (null key meaning any object) -> set of subscribers.
     */
    private HashMap mappedSubscriberList = new HashMap();
    /**
     * Subscribers that receive every posted event whatever its class; only unregister(subscriber)
     * or unregisterAll removes them.
     */
    private HashSet globalSubscriberList = new HashSet();
    /**
     * True while postEvent is delivering; a post made during delivery, e.g. by a subscriber, is
     * queued instead of delivered nested.
     */
    private boolean eventProcessingInProgress;
    private List deferredEventsList = new ArrayList();

    private static Logger logger =
        Logger.getLogger(EventBroker.class);


    /**
     * Constructor.
     * 
     */
    public DefaultEventBroker() {
        setEventProcessingState(false);
    }
    
    /**
    * This method returns true if some thread is in the middle of 
    * event processing - in which case firing a new event should
    * be deferred.
    */
    private boolean isEventProcessingInProgress () {
        return eventProcessingInProgress;
    }
    
    /**
    * This method is used to set a flag indicating in-progress event
    * processing.  If the flag is true, then there's currently an
    * ongoing event processing operation.
    */
    private void setEventProcessingState (boolean inProgress) {
        eventProcessingInProgress = inProgress;
    }	
    

    /**
     * This method looks up and returns the subscriber map keyed by 
     * a given event class.
     */
    private HashMap getSubscriberMap(Class domainEventClass) {

        // An unseen class gets an empty map stored, so lookups from postEvent and unregister also
        // leave an entry behind.
        Object value = mappedSubscriberList.get(domainEventClass);
        HashMap subscriberMap = null;

        if (value != null) {
            subscriberMap = (HashMap) value;
        } else {
         subscriberMap = new HashMap();
         mappedSubscriberList.put(domainEventClass,subscriberMap);
        }

        return subscriberMap;
    }

    /**
     * This method inserts a subscriber into the object-specific hashset
     * keyed by the given object key.
     */
    private void addSubscriber(Class domainEventClass,
        DomainEventSubscriber subscriber,
        Object domainObject) {

        HashMap subscriberMap = getSubscriberMap(domainEventClass);
        HashSet subscriberList = null;

        Object value = subscriberMap.get(domainObject);
       
        if (value != null) {
            subscriberList = (HashSet) value;
        } else {
            subscriberList = new HashSet();
            subscriberMap.put(domainObject,subscriberList);
        }

        // remove and add so that any replacements take place
        subscriberList.remove(subscriber);
        // HashSet.add keeps an existing equal element, so without the remove an equal new
        // subscriber object would not replace the stored one.
        subscriberList.add(subscriber);

    }

    /**
     * This method removes a subscriber from the object-specific hashset
     * keyed by the given object key.
     */
    private void removeSubscriber(Class domainEventClass,
        DomainEventSubscriber subscriber,
        Object domainObject) {

        HashMap subscriberMap = getSubscriberMap(domainEventClass);
        HashSet subscriberList = null;

        Object value = subscriberMap.get(domainObject);

        if (value != null) {
            subscriberList = (HashSet) value;
        } else {
            // Unregistering from a key never registered stores nothing for it.
            subscriberList = new HashSet();
        }

        // remove the subscriber from the given list
        subscriberList.remove(subscriber);
        if (subscriberList.isEmpty()) {
            subscriberMap.remove(domainObject);
        }

        // if the key is null, then the subscriber needs to be removed
        // from all lists of the event class whose map we're looking at
        if (domainObject==null) {

            // With a null key the subscriber also leaves every object-specific set of this class;
            // sets left empty are removed from the map.
            for (Iterator iter = subscriberMap.values().iterator(); iter.hasNext(); ) {
                HashSet set = (HashSet) iter.next();
                set.remove(subscriber);
                if (set.isEmpty()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * This method will register a subscriber to either a domain object-specific
     * event class or a general event class, irrespective of domain object.
     * 
     * Clients should supply valid subscribers and domain event classes in order 
     * to register for event notification. A key signature value refers
     * to a  class instance in whose context the event registration occurs.
     */
    public void register(DomainEventSubscriber subscriber,
        Class domainEventClass,Object domainObject) {

        // Runs before any map change, so a class not implementing DomainEvent throws
        // ClassCastException and registers nothing.
        validateClass(domainEventClass);
        addSubscriber(domainEventClass,subscriber,domainObject);
    }

    /**
     * This method will unregister a subscriber from either an 
     * object-specific event class or a general event class 
     * dependent on the domainObject parm.
     * 
     * Clients should supply valid subscribers and domain event 
     * classes, using the same signature values that were used 
     * on the corresponding register() call. 
     */
    public void unregister(DomainEventSubscriber subscriber,
        Class domainEventClass,Object domainObject) {

        validateClass(domainEventClass);

        removeSubscriber(domainEventClass,subscriber,domainObject);
    }


     /**
     * This method will register a subscriber to a general 
     * event class. It will remain registered for all event
     * instances of that class, whether or not associated
     * with a particular object.
     * 
     * Clients should supply valid subscribers and domain event classes 
     * in order to register for event notification. A key signature value refers
     * to a  class instance in whose context the event registration occurs.
     */
    public void register(DomainEventSubscriber subscriber,
        Class domainEventClass) {

        // A null domain object registers class-wide: the subscriber gets every event of this
        // class.
        register(subscriber,domainEventClass,null);
    }

     /**
     * This method will register a subscriber to multiple general 
     * event classes. It will remain registered for all event
     * instances of each specified class, whether or not those instances 
     * are associated with a particular object.
     * 
     * Clients should supply valid subscribers and domain event classes 
     * in order to register for event notification. A key signature value refers
     * to a  class instance in whose context the event registration occurs.
     */
    public void register(DomainEventSubscriber subscriber,
        Class[] domainEventClasses) {

        for (int i=0; i<domainEventClasses.length; i++) {
            register(subscriber,domainEventClasses[i]);
        }
    }

    /**
     * This method will register a subscriber for all event classes.                                   
     * It is used by Client's to register for event notification. They
     * will remain registered for all event classes.
     * 
     */
    public void register(DomainEventSubscriber subscriber) {
        // Kept apart from the class maps; unregister with a class does not remove a global
        // subscriber.
        globalSubscriberList.add(subscriber);
    }
    
    /**
     * This method will unregister a subscriber from a 
     * general event class.
     * 
     * Clients should supply valid subscribers and the domain
     * event class, using the same signature values that were 
     * used on the corresponding register() call. 
     */
    public void unregister(DomainEventSubscriber subscriber,
        Class domainEventClass) {

        unregister(subscriber,domainEventClass,null);
    }

    /**
     * This method will unregister a subscriber from each of the
     * given general event classes.
     * 
     * Clients should supply valid subscribers, using the same 
     * signature values that were used on the corresponding 
     * register() call. 
     */
    public void unregister(DomainEventSubscriber subscriber,
        Class[] domainEventClasses) {

        for (int i=0; i<domainEventClasses.length; i++) {
            unregister(subscriber,domainEventClasses[i]);
        }
    }

    /**
     * This method will clear all subscriber
     * registrations and any DomainEvents
     * that are waiting to be processed.
     * 
     * This method must be used with caution.
     */
    public void unregisterAll() {
        globalSubscriberList.clear();
        mappedSubscriberList.clear();
        // Also drops events queued during a delivery in progress, so they are never delivered.
        deferredEventsList.clear();
    }

    /**
     * This method will unregister a subscriber from all event classes.
     * Clients should supply valid subscribers that should be used 
     * for event notification. 
     */
    public void unregister(DomainEventSubscriber subscriber) {
        // Removes the subscriber from the global set and from every class and object set.
        globalSubscriberList.remove(subscriber);

        // remove subscriber from all of the object-dependent lists
        HashMap[] mapList = (HashMap[]) mappedSubscriberList.values().toArray(
            new HashMap[0]);
        for (int i=0; i<mapList.length; i++) {
            for (Iterator iter = mapList[i].values().iterator(); iter.hasNext(); ) {
                HashSet set = (HashSet) iter.next();
                set.remove(subscriber);
                if (set.isEmpty()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * This method is used to broadcast a <code>DomainEvent</code> to 
     * all subscribers through the EventBroker.
     */
    public void postEvent(DomainEvent event) {
    
       // Queued events are delivered after the current one finishes, in the order they were
       // posted.
       if (isEventProcessingInProgress()) {
       	   // some thread is in the middle of processing another event.
       	   // we need to put this event in a deferredEvents list, which
       	   // will then be processed when the current event processing
       	   // has finished
       	   deferredEventsList.add(event);
       	   return;
       }
       // there's no ongoing event processing at this time - go ahead
       // and process this event.  First, mark that there's ongoing
       // event processing.
       setEventProcessingState (true);
       
       // A set merges global, class-wide and object subscribers, so one registered several ways
       // gets the event once; delivery order follows HashSet iteration and is unspecified.
       HashSet interestedSubscribers = new HashSet();
       interestedSubscribers.addAll(globalSubscriberList);

        // Lookup uses the exact runtime class; subscribers registered for a superclass or
        // interface of the event are not matched.
        Class domainEventClass = event.getClass();
        HashMap subscriberMap = getSubscriberMap(domainEventClass);
        Object value = subscriberMap.get(null);
       
        if (value != null) {
            HashSet subscriberList = (HashSet) value;
            interestedSubscribers.addAll(subscriberList);
        }

        // With a null domain object this fetches the class-wide set again; the set ignores the
        // duplicates.
        value = subscriberMap.get(event.getDomainObject());
        if (value != null) {
            HashSet subscriberList = (HashSet) value;
            interestedSubscribers.addAll(subscriberList);
        }

        // process the event.  Important that we assure that the event
        // processing flag will get reset in any situations.
        try {
	        for (Iterator iter = interestedSubscribers.iterator(); iter.hasNext(); ) {
	
	            DomainEventSubscriber subscriber =
	                (DomainEventSubscriber) iter.next();
	
	            logger.info("Sending the domain event "+
	                event.toString()+" to the subscriber "+
	                subscriber.toString());
	             // An exception from one subscriber is printed and delivery goes on to the rest.
	             try {
	                subscriber.processEvent(event);
	             } catch (Exception e) {
	                e.printStackTrace();
	             }
	   
	        }  
        }
        finally {
        	// record that event processing has finished - later events
        	// no longer have to be deferred.
	        setEventProcessingState (false);
        }
        if (deferredEventsList.size()!=0) {
        	// deferred events are waiting to be processed.
        	// To process them, we're going to take a copy of the
        	// list, clear it, and then proceed to fire all events
        	// recursively.
        	// taking a copy now: some events in the deferredEventList
        	// could put other events into the deferredEventList
        	List deferredEventsListCopy = new ArrayList (deferredEventsList);
        	// Copy then clear, so events deferred while draining land in the empty list and are
        	// drained by the nested postEvent calls.
        	deferredEventsList.clear();
            for (int i=0 ; i<deferredEventsListCopy.size(); i++){
            	DomainEvent deferredEvent = (DomainEvent) deferredEventsListCopy.get(i);
            	logger.info( "Processing the deferred domain event "+
                    deferredEvent.toString());
            	// The flag is cleared, so each deferred event is delivered now. E.g. A's
            	// subscriber posts B then C, and B's posts D: after A the order is B, D, C.
            	postEvent(deferredEvent);
            }
        }
    }

    /**
     * This method validates classes. It throws
     * ClassCastException if the DomainEventClass does not
     * implement the DomainEvent interface.
     */
    private void validateClass(Class domainEventClass) {
        
       
        // Class.isAssignableFrom also accepts subinterfaces and implementing classes; a null class
        // makes it throw NullPointerException.
        if (!DomainEvent.class.isAssignableFrom(domainEventClass)) {
            throw new ClassCastException(
                "domainEventClass parameter should implement "+
                "the DomainEvent interface");
        }
    }
}
