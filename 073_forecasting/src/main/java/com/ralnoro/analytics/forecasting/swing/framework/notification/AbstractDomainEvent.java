package com.ralnoro.analytics.forecasting.swing.framework.notification;

import org.apache.log4j.Logger;

/**
 * Represents an abstract event notification of class 
 * {@link DomainEvent}.
 * 
 * Abstract class for a event that has an integer ID, an integer
 * tag and a reference to a domain object. The event is posted
 * to the event broker supplied at construction.
 */
public abstract class AbstractDomainEvent implements DomainEvent {

    /**
     * The broker is not checked here; fire() calls it only when the domain object is non-null.
     */
    private EventBroker evtBroker;
    private Object domainObject;
    private int id,tag;


    /**
     * Used only to warn about events dropped by fire().
     */
    private static Logger logger =
        Logger.getLogger(AbstractDomainEvent.class);

    /**
     * Constant value for a null tag. Event instances created
     * without an explicit tag will have this tag.
     */
    public static final int NULL_TAG = -1;

    /**
     * The constructor.  Accepts a
     * EventBroker instance, a domain object,
     * an Event ID and a tag. The event broker is
     * used to fire the event. The domain object and ID
     * are used to represent the source object
     * of the event-firing task.
     * 
     * @param broker valid, non-null {@link EventBroker} instance.
     * @param domainObject valid, non-null 
     * @param id the firing task ID.
     * @param tag the event tag.
     */
    public AbstractDomainEvent(
        EventBroker broker,
        Object domainObject,
        int id,
        int tag) {

        this.evtBroker = broker;
        this.domainObject = domainObject;
        this.id = id;
        this.tag = tag;
    }

    /**
     * The constructor.  Accepts a
     * EventBroker instance, a domain object
     * and Event ID. The event broker is
     * used to fire the event. The domain object and ID
     * are used to represent the source object
     * of the event-firing action. The generated
     * event instance will have a tag of <code>NULL_TAG</code>
     * 
     * @param broker valid, non-null {@link EventBroker} instance.
     * @param domainObject valid, non-null 
     * @param id the firing task ID.
     */
    public AbstractDomainEvent(
        EventBroker broker,
        Object domainObject,
        int id) {
        // Events built this way carry NULL_TAG (-1) as their tag.
        this(broker,domainObject,id,NULL_TAG);
    }


    /**
     * This method returns the domain object
     * which cuased the event notification.
     */
    public Object  getDomainObject() {

        return this.domainObject;
    }

    /**
     * This method returns the integer ID
     * of the event.
     */
    public int getID() {

        return this.id;
    }

    /**
     * This method returns the integer ID tag
     * of the event.
     */
    public int getTag() {

        return this.tag;
    }

    /**
     * This method is used to initiate the firing
     * of the event.
     */
    public void fire() {

        // An event whose domain object is null is never posted; it is logged as a warning and
        // subscribers get nothing.
        if(getDomainObject()!=null){
            getBroker().postEvent(this);
        }else{
            String eventName = this.getClass().getName();
            logger.warn("Domain event "+eventName
                +" will not be fired since its domain object is "
                +"null");

        }
    }

    /**
     * This method returns the event broker
     * supplied at instantiation.
     */
    protected EventBroker getBroker() {

        return this.evtBroker;
    }
}
