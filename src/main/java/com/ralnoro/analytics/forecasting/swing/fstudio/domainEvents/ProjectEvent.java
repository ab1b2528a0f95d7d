/*
 * Wraps a ForecastingProject in an FSDomainEvent tagged 0 through 9 for project lifecycle steps
 * such as opening, closing, modifying and reforecasting. Its fire override expands the combined
 * reforecast-and-refresh tag into two publications: it fires a separate refresh event first, then
 * the original event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class ProjectEvent extends FSDomainEvent
{

    private static final int LB_TAG = 0;
    public static final int OPENED_TAG = 0;
    public static final int CLOSING_TAG = 1;
    public static final int MODIFIED_TAG = 2;
    public static final int REFORECASTED_AND_REFRESHED_TAG = 3;
    public static final int REFORECASTED_TAG = 4;
    public static final int CREATED_TAG = 5;
    public static final int ALL_OVERRIDES_DELETED_TAG = 6;
    public static final int CLOSED_TAG = 7;
    public static final int REFRESH_TAG = 8;
    public static final int RECONCILE_TAG = 9;
    private static final int UB_TAG = 9;
    
    
    /**
     * ProjectEvent tags indicate how this event may be interpreted by a subscriber.
     */
   ProjectEvent(EventBroker broker, ForecastingProject project, int tag)
   {
       // The third argument is the literal 0, with tag bounds 0 through 9.
       super(broker, project, 0, tag, LB_TAG, UB_TAG);
   }  
   
   /* (non-Javadoc)
    * @see com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEvent#fire()
    */
   @Override
   public void fire()
   {
       // For tag 3, a new event with tag 8 on the same project and broker is fired before this
       // one, so subscribers see the refresh ahead of the combined event. Other tags go straight
       // to super.fire().
       if(super.getTag() == REFORECASTED_AND_REFRESHED_TAG){
           ForecastingProject project = ((ForecastingProject)super.getDomainObject()); 
           ProjectEvent refreshEvent = new ProjectEvent(super.getBroker(),project,REFRESH_TAG);
           // The nested event has tag 8, not 3, so its own fire call skips this branch and does
           // not recurse.
           refreshEvent.fire();
       }
       super.fire();
   }
}
