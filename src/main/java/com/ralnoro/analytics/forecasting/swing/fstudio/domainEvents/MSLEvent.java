/*
 * Wraps a ForecastableUnit in an FSDomainEvent tagged 0 through 3 for models added, deleted,
 * modified or a baseline model change, and carries the affected model names.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class MSLEvent extends FSDomainEvent
{
    /**
     * The constructor always overwrites this empty-array default, so a null argument leaves the
     * field null.
     */
    private String[] modelNames = new String[]{};
    private static final int LB_TAG = 0;
    public static final int MODELS_ADDED_TAG = 0;
    public static final int MODELS_DELETED_TAG = 1;
    public static final int MODELS_MODIFIED_TAG = 2;
    public static final int BASELINE_MODEL_CHANGED_TAG = 3;
    private static final int UB_TAG = 3;
 
    
    /**
     * MSL tags indicate how this event may be interpreted by a subscriber.
     */
   MSLEvent(EventBroker broker, ForecastableUnit fUnit, String[] affectedModelNames,int tag)
   {
       // UB_TAG + 6 evaluates to 9 for the third argument, and the tag bounds are 0 through 3.
       super(broker, fUnit, UB_TAG + 6, tag, LB_TAG, UB_TAG);
       this.modelNames = affectedModelNames;
   }  
   
   public String[] getModelNames()
   {
       return modelNames;
   }
}
