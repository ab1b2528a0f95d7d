/*
 * Signals that a named model is read only, putting the model name into the message with code 0.
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;

public class ModelIsReadOnlyException extends ModelsRepositoryException {
	private String _modelName;
	public ModelIsReadOnlyException(String modelName) {
		super("This model is read only: "+modelName, 0, null);
		_modelName = modelName;
	}
}
