package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;

/**
 * The class is used to represent a fitted model.
 *
 * A fitted model will be formed by taking an estimation on a data slice.
 * Once parameter estimates are formed, forecasts are typically produced,
 * in order to form a new slice from which statistics of fit can be computed.
 */
public interface FittedModel {
   /**
    * Unit MSL model.
    */
   static final int UNIT_MSL      = 100;
   /**
    * Default MSL model.
    */
   static final int DEFAULT_MSL   = 101;


   /**
    * Indicates that model fitting was successful.
    */
   static final int STATUS_FIT               = 0;

   /**
    * Indicates that model fitting or selection failed.
    * No specific FitStatus was given. 
    */   
   static final int STATUS_FAIL_SELECT       = 3000;
   
   /**
    * Indicates that selection failed because no alternatives were specified.
    * The model was unable to be fitted.
    */
   static final int STATUS_FAIL_SELECT_NOALTLIST     = 3001;
   
   /**
    * Indicates that selection failed because the dropping 
    * of inputs left no alternative models to fit.
    */
   static final int STATUS_DROPPED_INPUT             = 3002;
   
   /**
    * Indicates that the default list of alternative models was used.
    */
   static final int STATUS_DEFAULT_LIST      = 3003;
   
   /**
    * Indicates that fitting failed because one or more of the variables had smooth exceptions.
    * no model fitted; the mean model is fitted and is able to forecast.
    */
   static final int STATUS_EXCEPTION_SMOOTH  = 3004;
   
   
   /**
    * Indicates that fitting failed because one or more of the variables had naive exceptions.
    * no model fitted; the mean model is fitted and is able to forecast.
    */
   static final int STATUS_EXCEPTION_NAIVE   = 3005;
   
   
   /**
    * Indicates that fitting failed because one or more of the variables had missing exceptions.
    * no model fitted; the mean model is fitted and is able to forecast.
    */
   static final int STATUS_EXCEPTION_MISSING = 3006;
   
   
   /**
    * Indicates that the target series had less than two nonmissing 
    * observations; the mean model was fitted and is able to forecast.
    */
   static final int STATUS_MINOBS_MEAN       = 3007;
   
   /**
    * Indicates that the data are insufficient to produce forecasts for the 
    * lead time requested.
    * The model was unable to produce forecasts, and the forecasts are missing.
    */
   static final int STATUS_INSUFFICIENT_DATA = 3008;
   
   
   /**
    * Indicates that a zero model was fitted. No forecasts are necessary.
    */
   static final int STATUS_ZERO_MODEL        = 3009;
   
   /**
    * Indicates that a fitted model has been rejected by the best model selection criteria 
    */
   static final int STATUS_REJECTED          = -1;

   
   /**
    *Fetch the origin for this fitted model.
    *
    *@return a flag to indicate the origin of this model.
    *
    *@throws FittedModelException
    */
   int getSource() throws FittedModelException;
   
   /**
    * Fetch the status from this fitted model.
    *
    * @return one of the following values
    * {@link #STATUS_FIT}, {@link #STATUS_FAIL_SELECT},
    * {@link #STATUS_DROPPED_INPUT}, {@link #STATUS_DEFAULT_LIST},
    * {@link #STATUS_EXCEPTION_SMOOTH}, {@link #STATUS_EXCEPTION_MISSING},  
    * {@link #STATUS_EXCEPTION_NAIVE}, {@link #STATUS_ZERO_MODEL}, 
    * {@link #STATUS_MINOBS_MEAN}, {@link #STATUS_INSUFFICIENT_DATA},
    * {@link #STATUS_FAIL_SELECT_NOALTLIST}, {@link #STATUS_REJECTED}.
    * @throws FittedModelException
    *   
    */
   int getStatus() throws FittedModelException;
   
   
   /**
    * Get the status message from this fitted model.
    * This status gives information on how the model fitting went.
    * 
    * @return the status Message
    */
   String getStatusMessage();
 
   
   /**
    * Fetch the  name of this fitted model.
    *
    * @return the name of the fitted model.
    * @throws FittedModelException
    */
   String getSASName() throws FittedModelException;
      
   
   /**
    * Fetch the name for the corresponding UNIT/DEFAULT MSL used
    * to perform selection.
    *
    * @return the name of the DEFAULT/UNIT MSL used to get fittedModel
    * @throws FittedModelException
    */
   String getModelSelectionListName() throws FittedModelException;
  
   /**
    * Fetch the statistics of fit for this fitted model.
    *
    * @param sofIndex is the index of the desired statistic of fit. 
    * @throws FittedModelException
    */
   StatisticsOfFit getStatisticsOfFit(int sofIndex) throws FittedModelException;
   
   
   /**
    * Fetch the statistical forecast for this fitted model.
    *
    * @return the forecast object
    */
   Forecast getStatisticalForecast();

   /**
    * Fetch the reconciled forecast for this fitted model.
    *
    * @return forecast object
    */
   Forecast getReconciledForecast();
   
   
   /**
    * Fetch the reconciled override forecast for this fitted model.
    *
    * @return forecast object
    */   
   Forecast getReconciledOverrideForecast();

  
   /**
    * Indicates that this Fitted Model is a baseline model. 
    * @return true, when the Model is the Baseline model; otherwise false.
    */
   boolean isBaseline();
  
   
   /**
    * Fetch all of the parameter estimates associated with this fitted model.
    *
    * @return an array of parameter estimates.
    * @throws FittedModelException
    */
   ParameterEstimate[] getParameterEstimates() throws FittedModelException;
   
   /**
    * Creates a RollingSimulation facility based on this FittedModel.
    * 
    * @return the new RollingSimulation object
    *
    * @throws FittedModelException
    */
   RollingSimulation createRollingSimulation() throws FittedModelException;
}
