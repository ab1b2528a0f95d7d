/*
 * Describes one model fitted to a forecastable unit: its status, name, selection list name, fit
 * statistics, forecasts, parameter estimates and a factory for rolling simulations.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;

public interface FittedModel
{

    int UNIT_MSL = 100;
    int DEFAULT_MSL = 101;
        
    /**
     * STATUS_FIT is zero, the other status codes run from 3000 to 3008, and STATUS_REJECTED is -1,
     * so non-zero values mark everything but a plain fit.
     */
    int STATUS_FIT = 0;
    int STATUS_FAIL_SELECT = 3000;
    int STATUS_FAIL_SELECT_NOALTLIST = 3001;
    int STATUS_DROPPED_INPUT = 3002;
    int STATUS_DEFAULT_LIST = 3003;
    int STATUS_EXCEPTION_SMOOTH = 3004;
    int STATUS_EXCEPTION_NAIVE = 3005;
    int STATUS_EXCEPTION_MISSING = 3006;
    int STATUS_MINOBS_MEAN = 3007;
    int STATUS_INSUFFICIENT_DATA = 3008;
    int STATUS_REJECTED = -1;
    int getSource() throws FittedModelException;

    int getStatus() throws FittedModelException;
    String getStatusMessage();


    String getSASName() throws FittedModelException;


    String getModelSelectionListName() throws FittedModelException;

    
    StatisticsOfFit getStatisticsOfFit(int index) throws FittedModelException;
       


    /**
     * The three forecast views (statistical, reconciled, and reconciled with overrides) declare no
     * checked exception, unlike most other getters here.
     */
    Forecast getStatisticalForecast();

    
    Forecast getReconciledForecast();


	Forecast getReconciledOverrideForecast();
    
    
    /**
     * @return true if this model is the currently selected model for this unit
     */
    boolean isBaseline();

    
    ParameterEstimate[] getParameterEstimates() throws FittedModelException;

    RollingSimulation createRollingSimulation() throws FittedModelException;

}
