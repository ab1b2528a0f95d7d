/*
 * Extends AnalyzerModel with the settings a series view can change. These are transformation types
 * and transformation sets for the dependent and independent series, the simple and seasonal
 * difference orders, a Box-Cox parameter and the decomposition type. Most setters and several
 * getters may throw AnalyzerException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;

public interface SeriesAnalyzerModel extends AnalyzerModel {

	void setTransformationType(TransformType transformationType)
			throws AnalyzerException;

	TransformType getTransformationType();

	void setIndpTransformationType(TransformType transformationType)
			throws AnalyzerException;

	TransformType gettIndpTransformationType();

	void setTranformations(SeriesTransformations transformations)
			throws AnalyzerException;

	/**
	 * Counterpart of setIndependantTranformations below, not of setTranformations above; that one
	 * pairs with getTransformations.
	 */
	SeriesTransformations getIndepenentTransformations();

	void setIndependantTranformations(SeriesTransformations transformations)
			throws AnalyzerException;

	SeriesTransformations getTransformations();

	/**
	 * Returns the decomposition names as strings; setDecompositionType also takes a string rather
	 * than a DecompType.
	 */
	String[] getAvailableDecompositionTypes();

	void setDifference(int difference) throws AnalyzerException;

	int getDifference() throws AnalyzerException;

	void setSeasonalDifference(int seasonalDifference) throws AnalyzerException;

	int getSeasonalDifference() throws AnalyzerException;

	void setBoxCoxParameter(double boxCoxParameter) throws AnalyzerException;

	double getBoxCoxParameter() throws AnalyzerException;

	void setDecompositionType(String decompositionType);

	String getDecompositionType();

}
