package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * The affected event names are stored as given. The getter returns that same array, so changes to
 * it by the caller or a subscriber are seen by both.
 */
public class EventRepositoryEvent extends FSDomainEvent
{
    private String[] eventNames;    
    private static final int LB_TAG = 0;
    public static final int EVENTS_ADDED_TAG = 0;
    public static final int EVENTS_DELETED_TAG = 1;
    public static final int EVENTS_MODIFIED_TAG = 2;
    public static final int EVENTS_RESTORED_TAG = 3;
    public static final int EVENTS_IMPORTED_TAG = 4;
    public static final int UB_TAG = 4;
    
    
    /**
     * EventRepository tags indicate how this event may be interpreted by a subscriber.
     */
   EventRepositoryEvent(EventBroker broker, EventRepository eventRepo, String[] affectedEventNames, int tag)
   {
       // Passes 4 + 1 = 5, which moves if UB_TAG moves. UB_TAG is public here, unlike in most
       // sibling events.
       super(broker, eventRepo, UB_TAG + 1, tag, LB_TAG, UB_TAG);
       eventNames = affectedEventNames;
   }  
   
   /**
    * EventRepository tags indicate how this event may be interpreted by a subscriber.
    */
  EventRepositoryEvent(EventBroker broker, String[] affectedEventNames, int tag)
  {
      // The repository is passed as null, so subscribers get a null domain object from this form.
      this(broker, null, affectedEventNames, tag);
  }
  
  public String[] getEventNames()
  {
      return eventNames;
  }
}
