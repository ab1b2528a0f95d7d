/*
 * Wraps one fitted forecasting model so the Swing studio can show its name, baseline flag,
 * forecast and fit statistics. The five criteria getters are built the same way. Each fetches one
 * statistics-of-fit set by its numeric code and looks up a single named criterion. It then returns
 * either a NaN Double or a formatted value. Forecast and rolling-simulation holders come from
 * DomainHolderMap, keyed by the wrapped model. After cleanup drops the model, the criteria getters
 * still answer NaN, and the other getters need the model to be present.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

public class FittedModelHolder extends AbstractDomainHolder
{

    /**
     * Every getter reads through this reference, and cleanup sets it to null. Only the five
     * criteria getters check it for null before using it.
     */
    private FittedModel fittedModel;

    /**
     * Shared by all instances and loaded once when the class initializes. The only key read from
     * it is the message used when a criteria lookup fails.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.holders.resources" );

    /**
     * Package-private, so holders are created inside this package, as FittedModelHolderFactory and
     * FittedModelListHolder do. The model is stored as given, without a null check.
     */
    FittedModelHolder(FittedModel fittedModel)
    {
        this.fittedModel = fittedModel;
    }
    

    FittedModel getFittedModel()
    {
        return fittedModel;
    }
     
    
    /**
     * Prefers the parsed SASName text. It falls back to the raw SAS name string when that text is
     * null or marks a diagnostic model.
     */
    public String getDisplayName() throws FittedModelException, SASNameException
    {
		String displayName = null;
		
		displayName = getName().toString();
		
		// The prefix check is case-sensitive in two fixed forms only, "DIAG" and "diag". A
		// mixed-case prefix such as "Diag" keeps the parsed name.
		if( displayName == null || displayName.startsWith("DIAG") || displayName.startsWith("diag") )
		    displayName = getToStringName();
		
		
		if( displayName == null )
		    displayName = this.fittedModel.getSASName();
		
		return displayName;
	}
    
    /**
     * Builds a new SASName from the raw string on every call, so callers get a fresh object each
     * time. Parsing can throw SASNameException.
     */
    public SASName getName() throws FittedModelException, SASNameException
    {
        return new SASName(this.fittedModel.getSASName());
    }
    
    public String getToStringName() throws FittedModelException
    {
        return this.fittedModel.getSASName();
    }    

    public Forecast getStatisticalForecast()
    {
        return this.fittedModel.getStatisticalForecast();
    }
    
    public boolean isBaseLine()
    {
        return this.fittedModel.isBaseline();
    }
    
    /**
     * Returns a Double NaN when there is no model, no statistics set, or the criterion's value is
     * NaN. Otherwise it returns the value formatted for that criterion. The result type is
     * therefore Object, so callers must handle both a Double and the formatter's output.
     */
    public Object getHoldoutCriteriaValue(String criteriaName) throws StatisticsOfFitException
    {
        try
        {
        
            // This guard keeps the getter usable after cleanup. It returns NaN instead of
            // dereferencing a null model.
            if( this.fittedModel == null )
                return new Double( Double.NaN );
                
            // Code 102 selects which statistics set is read. The sibling getters differ only in
            // this code.
            StatisticsOfFit sof = this.fittedModel.getStatisticsOfFit( 102 );
            Object criteriaValue = null;
            if (sof != null)
            {
                double val = sof.getValue(criteriaName);
                // A NaN value skips formatting entirely, so callers see the same NaN Double as in
                // the missing-data cases.
                if (Double.isNaN(val))
                    criteriaValue = new Double(Double.NaN);
                else
                {
                    // A criterion-specific SASFormat takes priority. Only when none exists is the
                    // value formatted with the criterion's number pattern through
                    // NumberFormatUtils.
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null)
                        criteriaValue = sasfmt.format(new Double(val));
                    else
                        criteriaValue =  NumberFormatUtils.getFormattedDouble(val,StatisticsOfFit.getFormattingPattern(criteriaName),false);
                }
            }
            else
                criteriaValue = new Double( Double.NaN );
    
            return criteriaValue;
        }
        catch( FittedModelException e )
        {
            // A FittedModelException from the statistics lookup is rethrown as
            // StatisticsOfFitException. The localized message is used, the code is 0, and the
            // original exception is attached as the cause.
            throw new StatisticsOfFitException( rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e );
        }
    }
    
    /**
     * Same steps as getHoldoutCriteriaValue, but reads statistics set 100. getFitRangeSOF returns
     * that same set unformatted.
     */
    public Object getFitRangeCriteriaValue(String criteriaName) throws StatisticsOfFitException
    {
        try
        {
        
            if( this.fittedModel == null )
                return new Double( Double.NaN );
                
            StatisticsOfFit sof = this.fittedModel.getStatisticsOfFit( 100 );
            Object criteriaValue = null;
            if (sof != null)
            {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val))
                    criteriaValue = new Double(Double.NaN);
                else
                {
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null)
                        criteriaValue = sasfmt.format(new Double(val));
                    else
                        criteriaValue =  NumberFormatUtils.getFormattedDouble(val,StatisticsOfFit.getFormattingPattern(criteriaName),false);
                }
            }
            else
                criteriaValue = new Double( Double.NaN );
    
            return criteriaValue;
        }
        catch( FittedModelException e )
        {
            throw new StatisticsOfFitException( rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e );
        }
    }    

    /**
     * Same steps as getHoldoutCriteriaValue, applied to statistics set 103.
     */
    public Object getReconciledFitRangeCriteriaValue(String criteriaName) throws StatisticsOfFitException
    {
        try
        {
        
            if( this.fittedModel == null )
                return new Double( Double.NaN );
                
            StatisticsOfFit sof = this.fittedModel.getStatisticsOfFit( 103 );
            Object criteriaValue = null;
            if (sof != null)
            {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val))
                    criteriaValue = new Double(Double.NaN);
                else
                {
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null)
                        criteriaValue = sasfmt.format(new Double(val));
                    else
                        criteriaValue =  NumberFormatUtils.getFormattedDouble(val,StatisticsOfFit.getFormattingPattern(criteriaName),false);
                }
            }
            else
                criteriaValue = new Double( Double.NaN );
    
            return criteriaValue;
        }
        catch( FittedModelException e )
        {
            throw new StatisticsOfFitException( rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e );
        }
    }

    /**
     * Same steps as getHoldoutCriteriaValue, applied to statistics set 101.
     */
    public Object getBackEqualsCriteriaValue(String criteriaName) throws StatisticsOfFitException
    {
        try
        {
        
            if( this.fittedModel == null )
                return new Double( Double.NaN );
                
            StatisticsOfFit sof = this.fittedModel.getStatisticsOfFit( 101 );
            Object criteriaValue = null;
            if (sof != null)
            {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val))
                    criteriaValue = new Double(Double.NaN);
                else
                {
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null)
                        criteriaValue = sasfmt.format(new Double(val));
                    else
                        criteriaValue =  NumberFormatUtils.getFormattedDouble(val,StatisticsOfFit.getFormattingPattern(criteriaName),false);
                }
            }
            else
                criteriaValue = new Double( Double.NaN );
    
            return criteriaValue;
        }
        catch( FittedModelException e )
        {
            throw new StatisticsOfFitException( rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e );
        }
    }    
    
    /**
     * Same steps as getHoldoutCriteriaValue, applied to statistics set 104.
     */
    public Object getReconciledBackEqualsCriteriaValue(String criteriaName) throws StatisticsOfFitException
    {
        try
        {
        
            if( this.fittedModel == null )
                return new Double( Double.NaN );
                
            StatisticsOfFit sof = this.fittedModel.getStatisticsOfFit( 104 );
            Object criteriaValue = null;
            if (sof != null)
            {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val))
                    criteriaValue = new Double(Double.NaN);
                else
                {
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null)
                        criteriaValue = sasfmt.format(new Double(val));
                    else
                        criteriaValue =  NumberFormatUtils.getFormattedDouble(val,StatisticsOfFit.getFormattingPattern(criteriaName),false);
                }
            }
            else
                criteriaValue = new Double( Double.NaN );
    
            return criteriaValue;
        }
        catch( FittedModelException e )
        {
            throw new StatisticsOfFitException( rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e );
        }
    }    
    
    public int getSource() throws FittedModelException
    {
        return this.fittedModel.getSource();
    }
    
    public int getStatus() throws FittedModelException
    {
        return this.fittedModel.getStatus();
    }
    
    /**
     * Returns the raw statistics set 100 with nothing formatted.
     * FittedModelListHolder.getFitRangeSOFForMeanModel reaches it through DomainHolderMap.
     */
    public StatisticsOfFit getFitRangeSOF() throws FittedModelException
    {
        return this.fittedModel.getStatisticsOfFit( 100 );
    }    
    
    /**
     * The forecast holder is looked up by the wrapped model itself, not by this holder.
     */
    public ForecastHolder getForecastHolder() throws ForecastingException
    {
        return DomainHolderMap.getForecastHolderForModel( fittedModel ); 
    }

    public RollingSimulationHolder getRollingSimulationHolder() throws ForecastingException
    {
        return DomainHolderMap.getRollingSimulationHolder(fittedModel);
    }

    /**
     * Builds a debug summary: one line for the model, then the forecast table. Each part catches
     * its own exceptions and prints the stack trace, so a failure in one part drops only that part
     * and the rest of the text is still returned.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        try
        {
            // For example, a baseline model named M1 with MAPE 5 gives "M1 : Baseline  : MAPE = "
            // followed by the formatted MAPE and a newline. A NaN MAPE prints as "NaN".
            buf.append(getName() + " : " + (isBaseLine() ? "Baseline  : " : "NB : ") + "MAPE = " + getHoldoutCriteriaValue("MAPE") + "\n");
        }
        catch( StatisticsOfFitException e )
        {
            e.printStackTrace();
        }
        catch( FittedModelException e )
        {
            e.printStackTrace();
        }
        catch( SASNameException e )
        {
            e.printStackTrace();
        }

        try
        {
            // Appends the ForecastHolder's table of time ID, actual, forecast, upper and lower
            // values.
            buf.append( getForecastHolder().toString());
        }
        catch( ForecastingException e1 )
        {
            e1.printStackTrace();
        }
        
        return buf.toString();
    }

    /**
     * Releases the model reference. Later calls to getName, isBaseLine and the other direct
     * getters then have no model to read.
     */
    public void cleanup()
    {
        this.fittedModel = null;
    }
}
