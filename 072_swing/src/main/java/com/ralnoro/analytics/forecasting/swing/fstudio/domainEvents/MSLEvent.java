/*
 * Reports models added, deleted or modified on a ForecastableUnit, or a change of its baseline
 * model. The event carries the names of the affected models.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class MSLEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	public static final int MODELS_ADDED_TAG = 0;
	
	public static final int MODELS_DELETED_TAG = 1;
	
	public static final int MODELS_MODIFIED_TAG = 2;
	
	public static final int BASELINE_MODEL_CHANGED_TAG = 3;

	private static final int UB_TAG = 3;
	
	/**
	 * The constructor's argument replaces this empty default, so the default never reaches
	 * getModelNames, and a null argument comes back as null.
	 */
	private String[] modelNames = new String[0];
	
	MSLEvent(EventBroker eventBroker, ForecastableUnit unit, String[] modelNames, int tag) {
		super(eventBroker, unit, MSL_EVENT_MASK, tag, LB_TAG, UB_TAG);
		this.modelNames = modelNames;
	}
	
	/**
	 * @return Returns the names of the affected models
	 */
	public String[] getModelNames() {
		return modelNames;
	}

}
