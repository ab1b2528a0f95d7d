/*
 * Wraps the fitted model list of one forecastable unit and answers questions about its models by
 * name: holders, baseline, source, status and statistics of fit. Holders for listed models come
 * from DomainHolderMap, while the sorted-sublist and best-model getters build fresh
 * FittedModelHolder objects directly. The list is read from the unit once, in the constructor, and
 * cleanup drops both references.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.FittedModelList;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;

/*
 * FittedModelListHolder holds a FittedModelList object and provides methods to access the 
 * returned FittedModel objects at both the API level and at the UI model level.
 */
public class FittedModelListHolder extends AbstractDomainHolder {
    
    /**
     * Kept to look holders up through DomainHolderMap by unit and name.
     */
    private ForecastableUnit unit;
    /**
     * Fetched from the unit once at construction and reused by every getter.
     */
    private FittedModelList fmlist;
    
    FittedModelListHolder(ForecastableUnit unit) throws ForecastableUnitException {
        this.unit = unit;
        this.fmlist = unit.getFittedModelList();
    }
    
    FittedModelList getFittedModelList() {
        return this.fmlist;
    }
    
    /**
     * Makes one holder per model name, in the order getModelNames returns; an empty name array
     * gives an empty holder array.
     */
    public FittedModelHolder[] getFittedModelHolders() throws ForecastingException {
        String[] fittedModelNames = fmlist.getModelNames();
        FittedModelHolder[] fittedModelHolders = new FittedModelHolder[fittedModelNames.length];
        for(int i = 0; i < fittedModelNames.length; i++) {
            fittedModelHolders[i] = DomainHolderMap.getFittedModelHolder(this.unit, fittedModelNames[i]);
        }
        return fittedModelHolders;
    }
    
    /**
     * The list does the sorting and trimming; each result gets a new holder that does not go
     * through DomainHolderMap.
     */
    public FittedModelHolder[] getNumberOfFittedModelsSortedBySOF( int numberOfModels, String metricName) throws FittedModelException {
        FittedModel[] fittedModels = fmlist.getSublistOfFittedModelsSortedBySOF(numberOfModels, metricName);
        FittedModelHolder[] fittedModelHolders = new FittedModelHolder[fittedModels.length];
        for(int i = 0; i < fittedModelHolders.length; i++) {
            fittedModelHolders[i] = new FittedModelHolder(fittedModels[i]);
        }
        return fittedModelHolders;
    }
    
    /**
     * Scans in model-name order and returns the first holder whose model is baseline, or null if
     * none is.
     */
    public FittedModelHolder getBaselineModel() throws ForecastingException {
        FittedModelHolder[] fittedModelHolders = getFittedModelHolders();
        FittedModelHolder baselineModel = null;
        for (int i = 0; i < fittedModelHolders.length; i++) {
            if (fittedModelHolders[i].isBaseLine()) {
                baselineModel = fittedModelHolders[i];
                break;
            }
        }
        return baselineModel;
    }
    
    public String[] getModelNames() throws FittedModelException  {
        return fmlist.getModelNames();
    }
    
    /**
     * Returns null once cleanup has cleared the list; code 102 selects the statistics set, as in
     * FittedModelHolder.
     */
    public StatisticsOfFit getHoldoutStatisticsOfFit(String modelName) throws FittedModelException {
        if (fmlist != null) {
            return fmlist.getStatisticsOfFit(102, modelName);
        }
        else {
            return null;
        }
    }
    
    /**
     * Same as the getter above, with code 100.
     */
    public StatisticsOfFit getFitRangeStatisticsOfFit(String modelName) throws FittedModelException {
        if (this.fmlist!=null) {
            return fmlist.getStatisticsOfFit(100, modelName);
        }
        else {
            return null;
        }
    }
    /**
     * Reads code 101 without the null check of the two getters above, so it needs the list.
     */
    public StatisticsOfFit getBackEqualsStatisticsOfFit(String modelName) throws FittedModelException {
        return fmlist.getStatisticsOfFit(101, modelName);
    }
    
    public int getSource(String modelName) throws ForecastingException {
        FittedModelHolder fittedModelHolder = DomainHolderMap.getFittedModelHolder(this.unit, modelName);
        return fittedModelHolder.getSource();
    }
    
    /**
     * Fetches the model directly from the list rather than through a holder, passing false as the
     * second argument.
     */
    public int getStatus(String modelName) throws FittedModelException {
        FittedModel fm = getFittedModelList().getFittedModel(modelName, false);
        return fm.getStatus();
    }
    
    /**
     * Compares the baseline holder's SASName text with modelName by exact, case-sensitive equals,
     * and returns false when no model is baseline. For example, a baseline named "ESM1" and an
     * argument "esm1" give false.
     */
    public boolean isBaseline(String modelName) throws ForecastingException {
        FittedModelHolder baselineModel = getBaselineModel();
        if (baselineModel == null)
            return false;
        return (baselineModel.getName().toString().equals(modelName) ? true : false);
    }
    
    public FittedModelHolder getBestFittedModel(String metricName) throws FittedModelException {
        return new FittedModelHolder(fmlist.getBestFittedModel(metricName));
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Starts as an empty array, so a lookup failure, whose trace is printed, yields an empty
        // string instead of an exception.
        FittedModelHolder[] models = new FittedModelHolder[0];
        try {
            models = getFittedModelHolders();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < models.length; i++) {
            buf.append(models[i].toString());
        }
        return buf.toString();
    }
    
    public void cleanup() {
        this.unit = null;
        this.fmlist = null;
    }
    
}
