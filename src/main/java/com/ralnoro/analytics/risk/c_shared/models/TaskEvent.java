package com.ralnoro.analytics.risk.c_shared.models;

import java.util.EventObject;

/**
 * This class represents a task event.
 */
public class TaskEvent extends EventObject {
   /** Task started event type */
   public static final int TASK_STARTED   = 110;

   /** Task milestone event type */
   public static final int TASK_MILESTONE = 120;

   /** Task completed event type */
   public static final int TASK_COMPLETED = 130;

   /** Event time */
   protected long          eventTime;

   /** Event type */
   protected int           eventType;

   /** Event message */
   protected Object        eventMessage;

   /**
    * Constructor.
    * 
    * @param source
    * @param eventType
    */
   public TaskEvent(final Object source, final int eventType) {
      // This form accepts any event type unchecked and leaves the message null.
      super(source);
      this.eventTime = System.currentTimeMillis();
      this.eventType = eventType;
   }

   /**
    * Constructor.
    * 
    * @param source
    * @param eventType
    * @param eventMessage
    */
   public TaskEvent(final Object source, final int eventType, final Object eventMessage) {
      super(source);
      // Only the three TASK_ constants pass here. Any other value throws IllegalArgumentException
      // with the number as its text, e.g. "999". The time is taken at construction, not at
      // delivery.
      switch (eventType) {
         case TASK_STARTED:
         case TASK_MILESTONE:
         case TASK_COMPLETED:
            this.eventTime = System.currentTimeMillis();
            this.eventType = eventType;
            this.eventMessage = eventMessage;
            break;
         default:
            throw new IllegalArgumentException(String.valueOf(eventType));
      }
   }

   /**
    * Returns the event time.
    * 
    * @return long
    */
   public long getEventTime() {
      return eventTime;
   }

   /**
    * Returns the event type.
    * 
    * @return int
    */
   public int getEventType() {
      return eventType;
   }

   /**
    * Returns the event message.
    * 
    * @return Object
    */
   public Object getEventMessage() {
      return eventMessage;
   }
}
