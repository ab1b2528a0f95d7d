package com.ralnoro.analytics.forecasting.client.api.models.repository;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;

/**
 * This exception indicates the model is read only and cannot be updated.
 * 
 */
public class ModelIsReadOnlyException extends ModelsRepositoryException {

	/*
	 * The serial version UID of this class. Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @serial
	 */
	private String _modelName;

	/**
	 * ctor for ModelIsReadOnlyException
	 * 
	 * @param modelName String
	 * 
	 */
	public ModelIsReadOnlyException(String modelName) {
	    // The model name goes into the message text only. The message key is 0 and there are no
	    // message arguments.
	    super("This model is read only: "+modelName, 0, null);
		// Kept as a serial field alongside the message.
		_modelName = modelName;
	}
}
