/*
 * Repository exception for a model name that a repository lacks; renderModelAsText throws it when
 * the XML lookup returns null, and the message and arguments carry both names.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;

public class ModelNotFound extends ModelsRepositoryException{

	private String _modelName; // no getter
	private String _repoName; // no getter

	public ModelNotFound(String modelName, String repoName) {
		super(modelName + " was not found in repository: " + repoName, 32774, new String[] { modelName, repoName } );
		_modelName = modelName;
		_repoName = repoName;

	}

}
