/*
 * Carries a DataSpecification as the domain object of an FSDomainEvent, with an int tag from six
 * public constants that tells subscribers which part of the specification changed. The constructor
 * is package-private, so only classes in this package can create these events.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * DataSpecificationEvent is the event for the DataSpecification.
 * 
 */

public class DataSpecificationEvent extends FSDomainEvent
{

    private static final int LB_TAG = 0;
    public static final int BYVARIABLES_CHANGED_TAG = 0;
    public static final int DEPENDENT_VARIABLES_CHANGED_TAG = 1;
    public static final int INDEPENDENT_VARIABLES_CHANGED_TAG = 2;
    public static final int ADJUSTMENT_VARIABLES_CHANGED_TAG = 3;
    public static final int TIMEID_CHANGED_TAG = 4;
    public static final int DATASPECIFICATION_CHANGED_TAG = 5;
    private static final int UB_TAG = 5;
    
    
    /**
     * DataSpecificationEvent tags indicate how this event may be interpreted by a subscriber.
     */
   DataSpecificationEvent(EventBroker broker, DataSpecification dSpec, int tag)
   {
       // UB_TAG + 1 evaluates to 6 for the third argument, and LB_TAG and UB_TAG pass the span 0
       // through 5 that the six tag constants cover.
       super(broker, dSpec, UB_TAG + 1, tag, LB_TAG, UB_TAG);
   }  
   
}
