/*
 * Wraps a unit's fitted model list for the studio. It answers questions about models by name, such
 * as statistics sets, status, source and baseline flag, and produces FittedModelHolder objects.
 * Some holders come through DomainHolderMap keyed by unit and model name. The sorted sublist and
 * the best model are wrapped directly with new FittedModelHolder. The list is fetched once in the
 * constructor, and cleanup clears both the list and the unit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class FittedModelListHolder extends AbstractDomainHolder
{

    private FittedModelList fmlist;

    private ForecastableUnit unit;

    /**
     * The list is read from the unit once, at construction. Later changes to the unit's list
     * object are not picked up.
     */
    FittedModelListHolder( ForecastableUnit unit ) throws ForecastableUnitException
    {
        this.unit = unit;
        this.fmlist = unit.getFittedModelList();
    }

    FittedModelList getFittedModelList()
    {
        return fmlist;
    }

    /**
     * Returns one holder per model name, in the order given by the list's getModelNames. An empty
     * list yields an empty array.
     */
    public FittedModelHolder[] getFittedModelHolders() throws ForecastingException
    {
        String[] fittedModelNames = fmlist.getModelNames();
        FittedModelHolder[] fittedModelHolders = new FittedModelHolder[fittedModelNames.length];
        for( int i = 0; i < fittedModelNames.length; i++ )
            fittedModelHolders[i] = DomainHolderMap.getFittedModelHolder( this.unit, fittedModelNames[i] );

        return fittedModelHolders;
    }

    /**
     * These holders are created directly rather than through DomainHolderMap. Repeated calls
     * therefore give distinct holder objects for the same models.
     */
    public FittedModelHolder[] getNumberOfFittedModelsSortedBySOF( int numberOfModels, String metricName ) throws FittedModelException
    {
        FittedModel[] fittedModels = this.fmlist.getSublistOfFittedModelsSortedBySOF( numberOfModels, metricName );
        FittedModelHolder[] fittedModelHolders = new FittedModelHolder[fittedModels.length];
        for( int i = 0; i < fittedModelHolders.length; i++ )
            fittedModelHolders[i] = new FittedModelHolder( fittedModels[i] );

        return fittedModelHolders;
    }

    /**
     * Scans every model in name order and returns the first one flagged as baseline, or null if
     * none is flagged.
     */
    public FittedModelHolder getBaselineModel() throws ForecastingException
    {
        FittedModelHolder[] fittedModelHolders = this.getFittedModelHolders();
        FittedModelHolder baselineModel = null;

        for( int i = 0; i < fittedModelHolders.length; i++ )
        {
            if( fittedModelHolders[i].isBaseLine() )
            {
                baselineModel = fittedModelHolders[i];
                break;
            }
        }

        return baselineModel;
    }

    public String[] getModelNames() throws FittedModelException
    {
        return this.fmlist.getModelNames();
    }

    /**
     * Returns null after cleanup or when no list is present. Otherwise it returns statistics set
     * 102 for the named model.
     */
    public StatisticsOfFit getHoldoutStatisticsOfFit( String modelName ) throws FittedModelException
    {
        if( this.fmlist != null )
            return this.fmlist.getStatisticsOfFit( 102, modelName );
        else
            return null;
    }

    /**
     * Same null handling as getHoldoutStatisticsOfFit, for statistics set 100.
     */
    public StatisticsOfFit getFitRangeStatisticsOfFit( String modelName ) throws FittedModelException
    {
        if( this.fmlist != null )
            return this.fmlist.getStatisticsOfFit( 100, modelName );
        else
            return null;
    }

    public StatisticsOfFit getBackEqualsStatisticsOfFit( String modelName ) throws FittedModelException
    {
        return this.fmlist.getStatisticsOfFit( 101, modelName );
    }
    
    /**
     * Goes through the model's holder rather than the list. The result is statistics set 100, the
     * same one that getFitRangeStatisticsOfFit reads from the list.
     */
    public StatisticsOfFit getFitRangeSOFForMeanModel( String modelName ) throws ForecastingException
    {
        FittedModelHolder fittedModelHolder = DomainHolderMap.getFittedModelHolder(unit,modelName);
        return fittedModelHolder.getFitRangeSOF();
    }

    public int getSource( String modelName ) throws ForecastingException
    {
        FittedModelHolder fittedModelHolder = DomainHolderMap.getFittedModelHolder(unit,modelName);
        return fittedModelHolder.getSource();
    }    
    /**
     * Returns 0 when the list has been cleared. Otherwise it reads the status from the named
     * model.
     */
    public int getStatus( String modelName ) throws FittedModelException
    {
    
        if( this.fmlist == null )
            return 0;
        else
        {
            return this.fmlist.getFittedModel( modelName, false ).getStatus();
        }
    }
    
    /**
     * Compares the baseline model's SASName text with modelName exactly, so the check is
     * case-sensitive. With no baseline model, the answer is false for every name.
     */
    public boolean isBaseline( String modelName ) throws ForecastingException
    {
        FittedModelHolder baselineModel = this.getBaselineModel();
        if( baselineModel == null )
            return false;
        return baselineModel.getName().toString().equals( modelName );
        
    }

    /**
     * The choice of best model by metricName is made by the list. A null from the list is passed
     * on as null, not wrapped.
     */
    public FittedModelHolder getBestFittedModel( String metricName ) throws FittedModelException
    {
    
        FittedModel fittedmodel = this.fmlist.getBestFittedModel( metricName );
    
        if( fittedmodel == null )
            return null;
    
        return new FittedModelHolder( fittedmodel );
    }

    /**
     * Joins each model holder's text in name order. If collecting the holders fails, the error is
     * printed and an empty string is returned.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        FittedModelHolder[] models = new FittedModelHolder[0];
        try
        {
            models = this.getFittedModelHolders();
        }
        catch( ForecastingException e )
        {
            e.printStackTrace();
        }

        for( int i = 0; i < models.length; i++ )
        {
            buf.append( models[i].toString() );
        }
        return buf.toString();
    }

    /**
     * After this call, most methods dereference the cleared list. Only the two statistics getters
     * and getStatus check for it first.
     */
    public void cleanup()
    {
        this.unit = null;
        this.fmlist = null;
    }
}
