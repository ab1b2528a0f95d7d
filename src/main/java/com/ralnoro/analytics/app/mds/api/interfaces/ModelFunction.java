/*
 * Gives a model function type as the String from getType, with three String constants set from the
 * model type constants of the classification, prediction and analytical model interfaces. Subtypes
 * MFuncPrediction and MFuncClustering build on it.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;

public interface ModelFunction {
	public static final String CLASSIFICATION = ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE;

	public static final String PREDICTION = PredictionModelInterface.PREDICTIONMODEL_TYPE;

	public static final String ANALYTIC = AnalyticalModelInterface.ANALYTICALMODEL_TYPE;

	public String getType();

}
