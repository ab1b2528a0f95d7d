/*
 * Adds a model name to AnalyzerModel; only the getter may throw AnalyzerException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;

public interface ModelAnalyzerModel extends AnalyzerModel {

	String getModelName() throws AnalyzerException;

	void setModelName(String currentModelName);

}
