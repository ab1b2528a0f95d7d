package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ParameterEstimate;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class represents a fitted model. It is an Rmi version of the 
 * {@link FittedModel} class.
 */
public class FittedModelRmi implements FittedModel, Serializable {
	private StatisticsOfFit model_fit_sof;
	private StatisticsOfFit model_forecast_sof;
	private StatisticsOfFit model_selection_sof;
	private StatisticsOfFit reconcile_fit_sof;
	private StatisticsOfFit reconcile_forecast_sof;
	
	private Forecast statisticalForecast;
	private Forecast reconciledForecast;
	private Forecast reconciledOverrideForecast;
	private String statusMessage = "";
	private int status;
	private int source;
	private Boolean fullyPopulated = null;
	private boolean isBaseline;
	private String modelSelectionListName;
	private SASName sasName;
	private ModelsRepository modelsRepository;
	
	FittedModelListRmi owner;
	
	ArrayList parameterEstimates = new ArrayList();
	
	public FittedModelRmi(){
		isBaseline = false;
		status = -1;  //default to failed
		source = -1;  //default to undefined
	}
	
	/**
	 * Compares current fitted model with an anotherFittedModel passed as a parameter.
	 * Models are compared by Parameter Estimates.
	 * @param anotherFittedModel A FittedModelRmi which should be compared with this (current) one.
	 * @return true if parametrEstimates do not match, false otherwise. 
	 * @throws FittedModelException
	 */
	public boolean isDifferent( FittedModelRmi anotherFittedModel )
			throws FittedModelException{
		// Returns false when this model's estimates are null, whatever the other model's are.
		boolean isDifferent = false;
		ParameterEstimate[] parameterEstimates1 = getParameterEstimates();
		ParameterEstimate[] parameterEstimates2 = anotherFittedModel.getParameterEstimates();
		if( parameterEstimates1 != null ){
			if( parameterEstimates2 == null ){
				isDifferent = true;
			} else if( parameterEstimates1.length != parameterEstimates2.length ){
				isDifferent = true;
			}else {         // element-by-element comparison.
				// TreeSet needs ParameterEstimate to be comparable. The sizes of both sets are
				// compared too, so [a,b] against [a,a] is different.
				SortedSet estim1 = new TreeSet();
				SortedSet estim2 = new TreeSet();
				for( int i = 0; i < parameterEstimates1.length; i++ ){
					if( parameterEstimates1[i] != null ){
						estim1.add( parameterEstimates1[i] );
					}
				}
				for( int i = 0; i < parameterEstimates2.length ; i++ ){
					if( parameterEstimates2[i] != null ){
						estim2.add( parameterEstimates2[i] );
						// add returns true only when the estimate was not already in the set. That
						// means this model lacks it.
						if( estim1.add( parameterEstimates2[i] ) ){
							// one of the parameterEstimates2[] isn't in 
							//parameterEstimates1[], considered as different...
							isDifferent = true;
							break;
						}
					}
				}
				if( !isDifferent && estim1.size() != estim2.size() ){
					isDifferent = true;
				}
			}
		} else {
			isDifferent = false;
		}
		return isDifferent;
	}

	
	protected void setOwner(FittedModelListRmi fittedModelListRmi) {
		owner = fittedModelListRmi;
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getStatisticalForecast()
	 */
	public Forecast getStatisticalForecast() {
		return statisticalForecast;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getReconciledForecast()
	 */
	public Forecast getReconciledForecast() {
		return reconciledForecast;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getReconciledOverrideForecast()
	 */
	public Forecast getReconciledOverrideForecast() {
		return reconciledOverrideForecast;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getStatusMessage()
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getStatisticsOfFit(int)
	 */
	public StatisticsOfFit getStatisticsOfFit(int typeOfStatisticsOfFit) throws FittedModelException {
		StatisticsOfFit sof = null;
		// Valid types are 100 to 104: model fit, model forecast, model selection, reconcile fit,
		// reconcile forecast. Any other value throws.
		if(typeOfStatisticsOfFit >= 100 &&
			typeOfStatisticsOfFit <= 104) {
			if(typeOfStatisticsOfFit == 100) {
				sof = model_fit_sof;
			} else if(typeOfStatisticsOfFit == 101) {
				sof = model_forecast_sof;
			} else if(typeOfStatisticsOfFit == 102) {
				sof = model_selection_sof;
			} else if(typeOfStatisticsOfFit == 103) {
				sof = reconcile_fit_sof;
			} else if(typeOfStatisticsOfFit == 104) {
				sof = reconcile_forecast_sof;
			}
		} else {
			throw new FittedModelException(new IllegalArgumentException("Wrong type of statistics of fit: "+typeOfStatisticsOfFit+". Use type as defined in StatisticsOfFit class."));
		}
		return sof;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#setStatisticsOfFit(int, com.ralnoro.analytics.forecasting.StatisticsOfFit)
	 */
	public void setStatisticsOfFit(int typeOfStatisticsOfFit, StatisticsOfFit sof) throws FittedModelException {
		// Uses the same 100 to 104 mapping as getStatisticsOfFit.
		if(typeOfStatisticsOfFit >= 100 &&
			typeOfStatisticsOfFit <= 104) {
			if(typeOfStatisticsOfFit == 100) {
				model_fit_sof = sof;
			} else if(typeOfStatisticsOfFit == 101) {
				model_forecast_sof = sof;
			} else if(typeOfStatisticsOfFit == 102) {
				model_selection_sof = sof;
			} else if(typeOfStatisticsOfFit == 103) {
				reconcile_fit_sof = sof;
			} else if(typeOfStatisticsOfFit == 104) {
				reconcile_forecast_sof = sof;
			}
		} else {
			throw new FittedModelException(new IllegalArgumentException("Wrong type of statistics of fit: "+typeOfStatisticsOfFit+". Use type as defined in StatisticsOfFit class."));
		}
	}

	/**
	 * Sets if this model should be a new (default) baseline model.
	 * @param baselineFlag Flag which defines if this model should be a new baseline model.
	 */
	protected void setBaselineFlag(boolean baselineFlag)
	{
		isBaseline = baselineFlag;
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#isBaseline()
	 */
	public boolean isBaseline() {
		return isBaseline;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#setStatisticalForecast(com.ralnoro.analytics.forecasting.Forecast)
	 */
	public void setStatisticalForecast(Forecast forecast)
	{
		statisticalForecast = forecast;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#setReconciledForecast(com.ralnoro.analytics.forecasting.Forecast)
	 */
	public void setReconciledForecast(Forecast forecast)
	{
		reconciledForecast = forecast;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#setReconciledOverrideForecast(com.ralnoro.analytics.forecasting.Forecast)
	 */
	public void setReconciledOverrideForecast(Forecast forecast)
	{
		reconciledOverrideForecast = forecast;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getSASName()
	 */
	public String getSASName() throws FittedModelException {
		String sasName = null;
		if(this.sasName != null) {
			// Trimmed and upper-cased, so " arima " comes back as "ARIMA". Returns null when no
			// name is set.
			sasName = this.sasName.toString().trim().toUpperCase();
		}
		return sasName;
	}


	protected void setSASName(String sasName)
	{
		try {
			// If SASName rejects the value, the previous name is kept and an unchecked
			// exception is thrown to the caller.
			this.sasName = new SASName(sasName);
		} catch (SASNameException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Invalid SAS name: " + sasName + " (" + e.getMessage() + ")");
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getModelSelectionListName()
	 */
	public String getModelSelectionListName() 
		throws FittedModelException
	{
		return modelSelectionListName;
	}
	protected void setModelSelectionListName(String modelSelectionListName)
	{
		this.modelSelectionListName = modelSelectionListName;
	}


	/** 
	 * @return the parameterEstimates
	 * @throws FittedModelException 
	 */
	public ParameterEstimate[] getParameterEstimates() throws FittedModelException
	{
		// Never returns null. With no estimates it returns an empty array.
		return (ParameterEstimate[]) parameterEstimates.toArray(new ParameterEstimate[] {});
	}

	protected void addParameterEstimate(ParameterEstimate parameterEstimate)
	{
		parameterEstimates.add(parameterEstimate);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getSource()
	 */
	public int getSource() throws FittedModelException {
		return source;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModel#getStatus()
	 */
	public int getStatus() throws FittedModelException {
		return status;
	}

	//set the source of the current record
	public void setSource(int i) {
		source = i;
	}

	//set the status(success or fail) of the current record
	public void setStatus(int i) {
		status = i;
	}
	
	/**
	 * A flag that was never set counts as false.
	 */
	public boolean isFullyPopulated() {
		boolean result = false;
		if( fullyPopulated != null )
			result = fullyPopulated.booleanValue();
		return result;
	}
	
	public void setFullyPopulated(boolean isFullyPopulated) {
		fullyPopulated = new Boolean(isFullyPopulated);
	}
}
