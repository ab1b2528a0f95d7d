/*
 * Wraps a ForecastingSession in an FSDomainEvent tagged opened (0) or closed (1), and firing a
 * closed event also calls unregisterAll on its broker.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class SessionEvent extends FSDomainEvent
{
    private static final int LB_TAG = 0;
    public static final int SESSION_OPENED_TAG = 0;
    public static final int SESSION_CLOSED_TAG = 1;
    
    private static final int UB_TAG = 1;
    
    /**
     * SessionEvent tags indicate how this event may be interpreted by a subscriber.
     */
   SessionEvent(EventBroker broker, ForecastingSession session, int tag)
   {
       // UB_TAG + 10 evaluates to 11 for the third argument.
       super(broker, session, UB_TAG + 10, tag, LB_TAG, UB_TAG);
   }  
   
   @Override
   public void fire()
   {
       super.fire();
       // unregisterAll runs only after super.fire() returns, so the closed event is published
       // before the broker is cleared.
       if(super.getTag() == SESSION_CLOSED_TAG)
       {
    	   super.getBroker().unregisterAll();
       }
   }
   
}
