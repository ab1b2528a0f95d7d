/*
 * Holds the results for one fitted model: five statistics-of-fit slots addressed by type codes 100
 * to 104, statistical and reconciled forecasts, status and source codes, a SAS name, a model
 * selection list name and a growing list of parameter estimates. Callers fill it through the
 * setters and read it back through the FittedModel getters. isDifferent compares two models by
 * their parameter estimates alone. createRollingSimulation passes this instance to a new
 * RollingSimulationImpl.
 */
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
 * Implementation of FittedModel interface
 *
 *
 */
public class FittedModelImpl implements FittedModel, Serializable {
   
    private static final long serialVersionUID = 1L;
    
    /**
     * These five fields are the slots behind getStatisticsOfFit and setStatisticsOfFit, in code
     * order 100 to 104; each stays null until set.
     */
    private StatisticsOfFit model_fit_sof;
    private StatisticsOfFit model_forecast_sof;
    private StatisticsOfFit model_selection_sof;
    private StatisticsOfFit reconcile_fit_sof;
    private StatisticsOfFit reconcile_forecast_sof;
    private Forecast statisticalForecast;
    private Forecast reconciledForecast;
    private Forecast reconciledOverrideForecast;
    /**
     * statusMessage starts empty and no method in this class assigns it.
     */
    private String statusMessage = "";
    /**
     * status and source start at -1 and keep that value until setStatus or setSource is called.
     */
    private int status = -1;
    private int source = -1;    
    /**
     * A Boolean so that "never set" (null) is distinct from false; isFullyPopulated still reports
     * null as false.
     */
    private Boolean fullyPopulated = null;
    private boolean isBaseline = false;
    private String modelSelectionListName;
    private SASName sasName;
    /**
     * Package-private back reference to the containing list, assigned only through setOwner.
     */
    FittedModelListImpl owner;

    /**
     * Raw list of ParameterEstimate objects in insertion order; duplicates and nulls are accepted
     * by addParameterEstimate.
     */
    ArrayList parameterEstimates = new ArrayList();

    
    /**
     * The method to identify if the fitted model is different from this fitted model, while
     * the ModelSelection doesn't supply information for custom model properly
     * (ModelSelection doesn't supply information for custom model properly).
     * 
     * @param anotherFittedModel - fitted model to compare 
     * @return true if this fitted model is different from the anotherFittedModel 
     */
    public boolean  isDifferent(FittedModelImpl anotherFittedModel) throws FittedModelException {
        ParameterEstimate[] parameterEstimates1, parameterEstimates2;
        boolean isDifferent = false;
       
        parameterEstimates1 = this.getParameterEstimates();
        parameterEstimates2 = anotherFittedModel.getParameterEstimates();

        // The set comparison runs only when both arrays exist and have equal length; the TreeSets
        // need ParameterEstimate to be Comparable and treat two estimates as equal when compareTo
        // returns zero, and null entries are skipped.
        if (parameterEstimates1 != null && parameterEstimates2 != null
        		&& parameterEstimates1.length == parameterEstimates2.length) {
            int i;
            SortedSet<ParameterEstimate> estim1 = new TreeSet<ParameterEstimate>();
            SortedSet<ParameterEstimate> estim2 = new TreeSet<ParameterEstimate>();
            for (i = 0; i < parameterEstimates1.length; i++) {
                if (parameterEstimates1[i] != null) {
                    estim1.add(parameterEstimates1[i]);
                }
            }
                
            for (i = 0; i < parameterEstimates2.length; i++) {
                if (parameterEstimates2[i] != null) {
                    // add returns true only when no estimate of this model compares equal, so one
                    // unmatched estimate of the other model decides the result. The sizes of the two
                    // sets are then compared so that estimates of this model missing from the other count too.
                    estim2.add(parameterEstimates2[i]);
                    if (estim1.add(parameterEstimates2[i]) == true) {  // the parameter estimate from this fitted model is different
                        isDifferent = true;
                        break;
                    }
                }
            }
            // Example: this model has {a, b} and the other {a, a}; both adds of a return false,
            // but estim1 holds 2 and estim2 holds 1, so the result is true.
            if (!isDifferent && estim1.size() != estim2.size()) {
                isDifferent = true;
            }
        } else {
            if (parameterEstimates1 != null) {
                isDifferent = true;
            } else {
                isDifferent = false;
            }
        }
        
        return isDifferent;
    }

  /**
     * Set the owner FittedModelList for referencing purpose
     * @param fittedModelListRmi
     */
  public void setOwner(FittedModelListImpl fittedModelListRmi) {
      owner = fittedModelListRmi;
  }

  /**
    * Return the FittedModelList which contains this FittedModel
    * @return fittedModelListRmi
    */
  public FittedModelListImpl getOwner() {
      return owner;
  }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#getStatisticalForecast()
     */
    public Forecast getStatisticalForecast() {
       return statisticalForecast;
       
    }
    
    public Forecast getReconciledForecast() {
        return reconciledForecast;
     }
    
    public Forecast getReconciledOverrideForecast() {
        return reconciledOverrideForecast;
     }

    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#getStatusMessage()
     */
    public String getStatusMessage() {
       return statusMessage;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#getStatisticsOfFit(int)
     */
    public StatisticsOfFit getStatisticsOfFit (int typeOfStatisticsOfFit) throws FittedModelException {
       StatisticsOfFit sof = null;

       // Codes 100 to 104 inclusive select a slot, for example 102 returns model_selection_sof;
       // any other code throws with an IllegalArgumentException as the cause. A slot never set
       // returns null.
       if (typeOfStatisticsOfFit < 100 || typeOfStatisticsOfFit > 104){
           throw new FittedModelException(new IllegalArgumentException("Wrong type of statistics of fit: " + typeOfStatisticsOfFit + ". Use type as defined in StatisticsOfFit class."));           
       }else {
           if (typeOfStatisticsOfFit == 100)
               sof = model_fit_sof;
           else if (typeOfStatisticsOfFit == 101)
               sof = model_forecast_sof;
           else if (typeOfStatisticsOfFit == 102)
               sof = model_selection_sof;
           else if (typeOfStatisticsOfFit == 103)
               sof = reconcile_fit_sof;
           else if (typeOfStatisticsOfFit == 104)
               sof = reconcile_forecast_sof;
           
          return sof;           
       }
    }
    
    /**
     * Uses the same code-to-field mapping as getStatisticsOfFit; passing null clears that slot.
     */
    public void setStatisticsOfFit(int typeOfStatisticsOfFit, StatisticsOfFit sof) throws FittedModelException {
        if (typeOfStatisticsOfFit < 100 || typeOfStatisticsOfFit > 104){
            throw new FittedModelException(new IllegalArgumentException("Wrong type of statistics of fit: " + typeOfStatisticsOfFit + ". Use type as defined in StatisticsOfFit class."));           
        }else {
            if (typeOfStatisticsOfFit == 100)
                model_fit_sof = sof;
            else if (typeOfStatisticsOfFit == 101)
                model_forecast_sof = sof;
            else if (typeOfStatisticsOfFit == 102)
                model_selection_sof = sof;
            else if (typeOfStatisticsOfFit == 103)
                reconcile_fit_sof = sof;
            else if (typeOfStatisticsOfFit == 104)
                reconcile_forecast_sof = sof;
        }
     }

    
    public void setBaselineFlag(boolean baselineFlag) {
        isBaseline = baselineFlag;
    }

    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#isBaseline()
     */
    public boolean isBaseline() {
       return isBaseline;
    }

    public void setStatisticalForecast(Forecast forecast) {
        statisticalForecast = forecast;
    }

    public void setReconciledForecast(Forecast forecast) {
        reconciledForecast = forecast;
    }


    public void setReconciledOverrideForecast(Forecast forecast) {
        reconciledOverrideForecast = forecast;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#getSASName()
     */
    public String getSASName() throws FittedModelException {
       String sasName = null;
       // Returns null until setSASName succeeds; otherwise the text is trimmed and upper-cased, so
       // a toString of " sales " yields "SALES".
       if (this.sasName != null) {
           sasName = this.sasName.toString().trim().toUpperCase();
       }
       return sasName;
    }

    public void setSASName(String sasName){
       try
      {
         // If SASName rejects the value, the previous name is kept and an unchecked
         // exception is thrown to the caller.
         this.sasName = new SASName(sasName);
      }
      catch (SASNameException e)
      {
         // The stack trace goes to standard error; the new exception carries only the message of
         // e, not e itself as its cause.
         e.printStackTrace();
         throw new IllegalArgumentException("Invalid SAS name: " + sasName + " (" + e.getMessage() + ")");
      }
    }
    
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#getModelSelectionListName()
     */
    public String getModelSelectionListName() throws FittedModelException {
       return modelSelectionListName;
    }
   
    public void setModelSelectionListName(String modelSelectionListName){
       this.modelSelectionListName = modelSelectionListName;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.client.api.FittedModel#getParameterEstimates()
     */
    public ParameterEstimate[] getParameterEstimates() throws FittedModelException {
       // Each call returns a new array, of length zero when no estimates were added, so callers
       // can change it without affecting this model.
       return (ParameterEstimate[]) parameterEstimates.toArray(new ParameterEstimate[0]);
    }
    
    public void addParameterEstimate(ParameterEstimate parameterEstimate)
    {
        // No null or duplicate check; a null entry appears in getParameterEstimates and is skipped
        // by isDifferent.
        parameterEstimates.add(parameterEstimate);
    }
    
    public int getSource() throws FittedModelException {
        return source;
    }

    public int getStatus() throws FittedModelException {
        return status;
    }

    public void setSource(int i) {
        source = i;
    }
    
    public void setStatus(int i) {
        status = i;
    }
    
    public boolean isFullyPopulated(){
        boolean result = false;
        // Stays false until setFullyPopulated has been called at least once.
        if (fullyPopulated != null){
            result = fullyPopulated.booleanValue();
        }
        return result;
    }
    
    /**
     * 
     * @param isFullyPopulated  true if the model was fully populated in the latest Fit/Forecast RSAdapter call, 
     *                           false only statistical/reconciled forecasts were fetched on the client
     */
    public void setFullyPopulated(boolean isFullyPopulated) {
        // Replacing null with a value means isFullyPopulated now reflects this call rather than
        // the default.
        this.fullyPopulated = new Boolean(isFullyPopulated);
    }

	public RollingSimulation createRollingSimulation()
			throws FittedModelException {
		// Each call builds a separate RollingSimulationImpl bound to this model; a
		// RollingSimulationException from its constructor is rethrown as the cause of a
		// FittedModelException.
		RollingSimulation rs = null;
		try {
			rs = new RollingSimulationImpl(this);
		} catch (RollingSimulationException e) {
			throw new FittedModelException(e);
		}
		return rs;
	}

}
