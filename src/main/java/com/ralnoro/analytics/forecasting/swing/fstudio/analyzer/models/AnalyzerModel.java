/*
 * Declares the contract for an analyzer model that pairs a forecastable unit holder with a project
 * holder and produces output for a chosen display. getStreams takes a DisplayType, a display
 * statement and a decomposition type and returns an array of InputStreams. The remaining methods
 * answer questions about the dependent variable, independent variables, value signs and
 * seasonality.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public interface AnalyzerModel {

    public void setUnitHolder(ForecastableUnitHolder unitHolder);

    public ForecastableUnitHolder getUnitHolder();

    public ForecastingProjectHolder getProjectHolder();

    /**
     * Unlike setUnitHolder, setting the project holder is declared to throw ForecastingException,
     * so callers must handle a failed assignment.
     */
    public void setProjectHolder(ForecastingProjectHolder projectHolder) throws ForecastingException ;

    public InputStream[] getStreams(DisplayType displayType, String displayStatement, DecompType decompType) throws AnalyzerException, UnsupportedEncodingException;

    public boolean doesIndependentVarExist(String pathName) throws ForecastingException;

    public String getDependentVariable();

    public DisplayType getDefaultDisplayType();

    /**
     * The sign and seasonality queries below are declared to throw ForecastingException, so
     * callers must be ready for them to fail.
     */
    public boolean isNegativelyValued() throws ForecastingException;

    public boolean isNonPositivelyValued() throws ForecastingException;

    public int getSeasonality() throws ForecastingException;
}
