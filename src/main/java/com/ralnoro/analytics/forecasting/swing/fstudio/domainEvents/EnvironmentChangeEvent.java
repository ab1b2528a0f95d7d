/*
 * Wraps a ForecastingSession in an FSDomainEvent whose only defined tag is ENVIRONMENT_CHANGED_TAG
 * (0), with a package-private constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class EnvironmentChangeEvent extends FSDomainEvent
{
    
    private static final int LB_TAG = 0;
    public static final int ENVIRONMENT_CHANGED_TAG = 0;
    private static final int UB_TAG = 0;
    
    /**
     * EnvironmentChangeEvent tags indicate how this event may be interpreted by a subscriber.
     */
   EnvironmentChangeEvent(EventBroker broker, ForecastingSession session, int tag)
   {
       // UB_TAG + 16 evaluates to 16 for the third argument, and both tag bounds are 0.
       super(broker, session, UB_TAG + 16, tag, LB_TAG, UB_TAG);
   }
}
