/*
 * Wraps a ForecastingProject in an FSDomainEvent tagged 0 through 3 for filters added, modified,
 * deleted or a processor change, and carries the names of the affected filters for subscribers to
 * read.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class HierarchyFilterEvent extends FSDomainEvent
{
    /**
     * The constructor always overwrites this empty-array default, so getFilterNames returns
     * whatever the caller passed, including null.
     */
    private String[] affectedFilterNames = new String[]{};
    private static final int LB_TAG = 0;
    public static final int FILTERS_ADDED_TAG = 0;
    public static final int FILTERS_MODIFIED_TAG = 1;
    public static final int FILTERS_DELETED_TAG = 2;
    public static final int FILTERS_PROCESSOR_MODIFIED_TAG = 3;
    private static final int UB_TAG = 3;
 
    
    /**
     * HierarchyFilter tags indicate how this event may be interpreted by a subscriber.
     */
   HierarchyFilterEvent(EventBroker broker, ForecastingProject project, String[] affectedFilterNames,int tag)
   {
       // The third argument is the literal 3, with tag bounds 0 through 3.
       super(broker, project, 3, tag, LB_TAG, UB_TAG);
       this.affectedFilterNames = affectedFilterNames;
   }  
   
   public String[] getFilterNames()
   {
       // Returns the stored array itself, so changes to it are seen by every holder of this event.
       return affectedFilterNames;
   }
}
