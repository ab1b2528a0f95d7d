/*
 * Interface for the models behind the analyzer views. Each model holds a unit holder and a project
 * holder, and the display code asks it for series data streams. A view passes a DisplayType, a
 * model name and a DecompType, and gets back an array of streams. The model also answers questions
 * about the dependent variable, independent variables, sign and seasonality.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public interface AnalyzerModel {
	
	void setUnitHolder(
			ForecastableUnitHolder forecastingUnitHolder);

	ForecastableUnitHolder getUnitHolder();

	ForecastingProjectHolder getProjectHolder();

	/**
	 * Unlike setUnitHolder, this setter may throw ForecastingException.
	 */
	void setProjectHolder(
			ForecastingProjectHolder forecastingProjectHolder)
			throws ForecastingException;

	// Get the Input Stream for the series data
	InputStream[] getStreams(DisplayType displayType, String currentModelName,
			DecompType decompType) throws AnalyzerException, UnsupportedEncodingException;

	boolean doesIndependentVarExist(String independentVar)
			throws ForecastingException;

	String getDependentVariable();

	DisplayType getDefaultDisplayType();

	boolean isNegativelyValued() throws ForecastingException;

	boolean isNonPositivelyValued() throws ForecastingException;

	int getSeasonality() throws ForecastingException;

}
