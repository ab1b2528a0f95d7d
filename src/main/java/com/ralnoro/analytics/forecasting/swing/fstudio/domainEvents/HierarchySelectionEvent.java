package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class HierarchySelectionEvent extends FSDomainEvent
{
   /**
    * Creates a selection event for the given forecastable unit.
    */
   HierarchySelectionEvent(EventBroker broker, ForecastableUnit fUnit)
   {
       // Uses the two-argument superclass form, with no tag or tag range.
       super(broker, fUnit, 2);//fixed type to 2 for hierarchySelection
   }  
   
   private boolean isFired = false;
   
   @Override
   public void fire() {
	   // The flag is set before subscribers run, so they already see true. Nothing here clears it;
	   // only setFired(false) does.
	   isFired = true;
	   super.fire();
   }

public boolean isFired() {
	return isFired;
}

public void setFired(boolean isFired) {
	this.isFired = isFired;
}
   
}
