package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ParameterEstimate;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationException;
import com.ralnoro.analytics.forecasting.client.impl.simulations.RollingSimulationImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class <code>FittedModelImpl</code> encapsulates the information of a fitted model.
 * 
 * @see FittedModel
 * @see FittedModelList
 */
public class FittedModelImpl implements FittedModel, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// variables that store internal state
	private StatisticsOfFit model_fit_sof;
	private StatisticsOfFit model_forecast_sof;
	private StatisticsOfFit model_selection_sof;
	private StatisticsOfFit reconcile_fit_sof;
	private StatisticsOfFit reconcile_forecast_sof;
	private Forecast statisticalForecast;
	private Forecast reconciledForecast;
	private Forecast reconciledOverrideForecast;
	private String statusMessage = "";
	/**
	 * status and source stay -1 until set.
	 */
	private int status = -1;
	private int source = -1;
	/**
	 * null means never set; isFullyPopulated reports that case as false.
	 */
	private Boolean fullyPopulated = null;
	private boolean isBaseline = false;
	
	private String modelSelectionListName;
	
	private SASName sasName;
	
	FittedModelListImpl owner;
    
 
    
	/**
	 * Raw list; addParameterEstimate accepts null, and those nulls appear in
	 * getParameterEstimates.
	 */
	ArrayList parameterEstimates = new ArrayList();
	
	 /**
	 * Is this FittedModel different from given FittedModel instance.
	 * This method compares the ParameterEstimate instance of
	 * the two FittedModels. If the ParameterEstimates are different
	 * in terms of parameterType, numerator/denominator/windowWidth variable and lag
	 * then the two FittedModels have different underlying models.
	 * @param anotherFittedModel a FittedModel to compare to   
	 * @return true, if this FittedModel different from given FittedModel, false otherwise  
	 * @throws FittedModelException
	 */		
	public boolean isDifferent(FittedModelImpl anotherFittedModel) throws FittedModelException {
		// Returns true only when some estimate in the other model has no compareTo-equal estimate
		// here, or when the array lengths differ, or when only the other side is null.
		boolean isDifferent = false;
		ParameterEstimate [] parameterEstimates1 = getParameterEstimates();
		ParameterEstimate [] parameterEstimates2 =  anotherFittedModel.getParameterEstimates();		
		if(parameterEstimates1 != null){
		    if(parameterEstimates2 != null){
				// The lengths include null entries, while the loops below skip nulls.
				if(parameterEstimates1.length == parameterEstimates2.length  ) {
					// A TreeSet judges equality with compareTo, so ParameterEstimate must be
					// Comparable or add throws ClassCastException.
					SortedSet estim1 = new TreeSet();
					for(int i = 0;i < parameterEstimates1.length; i++){						
						if(parameterEstimates1[i] != null) estim1.add(parameterEstimates1[i]);
					}					
					for(int i = 0;i < parameterEstimates2.length; i++){
						if(parameterEstimates2[i] != null){							
							// add returns true only for an estimate with no equal already in the
							// set, e.g. {A,B} against {A,C} stops at C.
							if (estim1.add(parameterEstimates2[i])){
								isDifferent = true;
								break;
							}
						}
					}					
				}else //they are different. FittedModels with different amount of non-null ParameterEstimates 
					isDifferent = true;
		    } else //parameterEstimates2 == null.     
		    	isDifferent = true;
		} else //parameterEstimates1 == null.		
			isDifferent = false;
		return isDifferent;
	 }
	
	public void setOwner(FittedModelListImpl fittedModelListRmi){
	    this.owner = fittedModelListRmi;
	}
	
    public FittedModelListImpl getOwner(){
        return this.owner;
    }
	
	public Forecast getStatisticalForecast(){
	    return this.statisticalForecast;
	}
	public Forecast getReconciledForecast(){
	    return this.reconciledForecast;
	}
	public Forecast getReconciledOverrideForecast() {
	    return this.reconciledOverrideForecast;
  }
	

	public String getStatusMessage(){
	    return this.statusMessage;
	}

	/**
	 * Retrieves {@link StatisticsOfFit} for this FittedModel depending on the type.
	 * 
	 * @param typeOfStatisticsOfFit ranges from <code>StatisticsOfFit.MODEL_FIT</code> to
	 * <code>StatisticsOfFit.RECONCILED_FORECAST</code>
	 * @return {@link StatisticsOfFit} for this FittedModel depending on the type.
	 * @throws FittedModelException if <code>value</code> is not a valid value for a <code>StatisticsOfFit</code>
	 */
	public StatisticsOfFit getStatisticsOfFit(int typeOfStatisticsOfFit) throws FittedModelException{
	    StatisticsOfFit sof = null;
	    // Accepted codes are 100 to 104; any other code throws a FittedModelException that wraps
	    // an IllegalArgumentException.
	    if (typeOfStatisticsOfFit >= 100 && typeOfStatisticsOfFit <= 104){	    	
	    	if (typeOfStatisticsOfFit == 100) {
	    		sof = this.model_fit_sof;
	    	} else if (typeOfStatisticsOfFit == 101) {
	    		sof = this.model_forecast_sof;
	    	} else if (typeOfStatisticsOfFit == 102) {
	    		sof = this.model_selection_sof;
	    	} else if (typeOfStatisticsOfFit == 103) {
	    		sof = this.reconcile_fit_sof;
	    	} else if (typeOfStatisticsOfFit == 104) {
	    		sof = this.reconcile_forecast_sof;
	    	} 
	    }else throw new FittedModelException(new IllegalArgumentException("Wrong type of statistics of fit: "+typeOfStatisticsOfFit+". Use type as defined in StatisticsOfFit class."));
	    // Still null for a valid code whose statistics have not been set.
	    return sof;
	}
	
	/**
	 * Changes the {@link StatisticsOfFit} for this FittedModel.
	 * 
	 * @param typeOfStatisticsOfFit ranges from <code>StatisticsOfFit.MODEL_FIT</code> to
	 * <code>StatisticsOfFit.RECONCILED_FORECAST</code>
	 * @param sof the new StatisticsOfSit for this FittedModel.
	 */
	public void setStatisticsOfFit(int typeOfStatisticsOfFit, StatisticsOfFit sof) throws FittedModelException {
		// Uses the same 100 to 104 mapping as getStatisticsOfFit; passing null clears that slot.
		if (typeOfStatisticsOfFit >= 100 && typeOfStatisticsOfFit <= 104){		
	    	if (typeOfStatisticsOfFit == 100) {
	    		this.model_fit_sof = sof;
	    	} else if (typeOfStatisticsOfFit == 101) {
	    		this.model_forecast_sof = sof;
	    	} else if (typeOfStatisticsOfFit == 102) {
	    		this.model_selection_sof = sof;
	    	} else if (typeOfStatisticsOfFit == 103) {
	    		this.reconcile_fit_sof = sof;
	    	} else if (typeOfStatisticsOfFit == 104) {
	    		this.reconcile_forecast_sof = sof;
	    	} 
		}else throw new FittedModelException(new IllegalArgumentException("Wrong type of statistics of fit: "+typeOfStatisticsOfFit+". Use type as defined in StatisticsOfFit class."));
		
	}

	public void setBaselineFlag(boolean baselineFlag) {
	  this.isBaseline = baselineFlag;
	}
	
	public boolean isBaseline() {
	  return this.isBaseline ;
	}

	public void setStatisticalForecast(Forecast forecast) {
		this.statisticalForecast = forecast;
	}
	
	public void setReconciledForecast(Forecast forecast) {
		this.reconciledForecast = forecast;
	}
	public void setReconciledOverrideForecast(Forecast forecast) {
	   this.reconciledOverrideForecast = forecast;
	}

	public String getSASName() throws FittedModelException{		
		String sasName = null;
		if(this.sasName != null){
          // Trimmed and upper-cased on every read; null when no name was ever accepted.
          sasName = this.sasName.toString().trim().toUpperCase();	
		}
		return sasName;
	}

	public void setSASName(String sasName){
		try {
			// An invalid name leaves the previous SASName unchanged; the error is printed and
			// thrown to the caller as an unchecked exception.
			this.sasName = new SASName(sasName);
		} catch (SASNameException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Invalid SAS name: " + sasName + " (" + e.getMessage() + ")");
		}		
	}
	
	public String getModelSelectionListName() throws FittedModelException{		
		return this.modelSelectionListName;			
	}

	public void setModelSelectionListName(String modelSelectionListName){
		this.modelSelectionListName = modelSelectionListName;			
	}
	
	public ParameterEstimate[] getParameterEstimates() throws FittedModelException {		
		// toArray builds a new array each call, so changing it does not change this model's list.
		return  (ParameterEstimate[]) parameterEstimates.toArray(new ParameterEstimate[0]);
	}

	public void addParameterEstimate(ParameterEstimate parameterEstimate){
		parameterEstimates.add(parameterEstimate);
	} 
	
	public int getSource() throws FittedModelException{
	    return this.source;
	}

	public int getStatus() throws FittedModelException{
	    return this.status;
	}
	
	public void setSource(int i){
	    this.source=i;
	}
	
	public void setStatus(int i){
	    this.status=i;
	}
	
	public boolean isFullyPopulated() {
		boolean result = false;
		if( this.fullyPopulated != null) {
			result = this.fullyPopulated.booleanValue();	
		}
		return result;
	}
	
	public void setFullyPopulated(boolean isFullyPopulated) {
		// Once set, isFullyPopulated returns this value instead of the false default.
		this.fullyPopulated = new Boolean(isFullyPopulated);
	}	
	
	/* 
	 * @return a {@link RollingSimulation}.
	 * @throws FittedModelException
	 * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#createRollingSimulation()
	 */
	public RollingSimulation createRollingSimulation() throws FittedModelException {
	  RollingSimulation rs = null;
	  try {
	    // A constructor failure is rethrown wrapped in FittedModelException, so callers deal with
	    // a single exception type.
	    rs = new RollingSimulationImpl(this);
	  } catch(RollingSimulationException  ose){
	    throw new FittedModelException(ose); 
	  }
	  return rs;  
	}
}
