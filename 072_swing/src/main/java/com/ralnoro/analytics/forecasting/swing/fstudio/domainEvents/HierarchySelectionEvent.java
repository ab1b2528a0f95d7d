/*
 * Announces a selection of a ForecastableUnit and remembers whether the event has been fired.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class HierarchySelectionEvent extends FSDomainEvent {
	
	HierarchySelectionEvent(EventBroker eventBroker, ForecastableUnit unit) {
		super(eventBroker, unit, HIERARCHY_SELECTION_EVENT_MASK);
	}

	private boolean isFired = false;

	@Override
	public void fire(){
	    // The flag is set before delivery, so a subscriber that checks isFired() while handling
	    // this event already sees true. Calling setFired(false) clears it again.
	    isFired = true;
	    super.fire();
	}

	/**
	 * @return the isFired
	 */
	public boolean isFired() {
	    return isFired;
	}

	/**
	 * @param isFired the isFired to set
	 */
	public void setFired(boolean isFired) {
	    this.isFired = isFired;
	}

}
