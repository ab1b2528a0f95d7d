/*
 * Reports models added, deleted or modified in a ModelsRepository, along with their names. Tags 0
 * to 2 pass the bounds check.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class ModelRepositoryEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	public static final int MODELS_ADDED_TAG = 0;
	
	public static final int MODELS_DELETED_TAG = 1;

	public static final int MODELS_MODIFIED_TAG = 2;

	public static final int UB_TAG = 2;
	

	private String[] modelNames;
	
	ModelRepositoryEvent(EventBroker eventBroker, ModelsRepository modelRepo, String[] affectedModelNames, int tag) {
		super(eventBroker, modelRepo, MODEL_REPOSITORY_EVENT_MASK, tag, LB_TAG, UB_TAG);
		this.modelNames = affectedModelNames;
	}
	
	/**
	 * Delegates with a null repository as the domain object.
	 */
	ModelRepositoryEvent(EventBroker eventBroker, String[] affectedModelNames, int tag) {
		this(eventBroker, null, affectedModelNames, tag);
	}
	
	/**
	 * Returns the stored array itself, which is null if null was given.
	 */
	public String[] getModelNames() {
		return modelNames;
	}
}
