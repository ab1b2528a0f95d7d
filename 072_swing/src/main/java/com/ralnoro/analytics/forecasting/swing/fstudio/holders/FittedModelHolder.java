/*
 * Wraps one fitted model and turns its name, baseline flag, source, status and statistics of fit
 * into values ready for display. The five criteria getters share one recipe. Each fetches a
 * statistics-of-fit set from the model by a numeric code (100, 101, 102, 103 or 104), reads the
 * named criterion, and returns either a Double NaN or the value formatted for display. Forecast
 * holders are not built here but looked up through DomainHolderMap. After cleanup drops the model,
 * the criteria getters still answer NaN, but the other getters that delegate to the model need it
 * and must not be called.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

/*
 * Holds a single FittedModel object.
 */

public class FittedModelHolder extends AbstractDomainHolder {
    
    /**
     * The wrapped model, set by the constructor and cleared only by cleanup; after that, the null
     * checks in the criteria getters take effect.
     */
    private FittedModel fittedModel;
    
    /**
     * Shared by all instances and loaded when the class initialises; it supplies the localised
     * message used when a model error is rewrapped as a StatisticsOfFitException.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.holders.resources");
    
    
    /**
     * Package-private: in the code shown, only FittedModelHolderFactory and FittedModelListHolder
     * create holders, and a null model is stored without a check.
     */
    FittedModelHolder(FittedModel fittedModel) {
        this.fittedModel = fittedModel;
    }
    
    FittedModel getFittedModel() {
        return fittedModel;
    }
    
    /**
     * Prefers the parsed SASName text. A name beginning with exactly "DIAG" or "diag" (not mixed
     * case such as "Diag") is replaced by the raw SAS name string from getToStringName, and a null
     * result reads the raw name once more. For example, a model named "DIAG1" shows its raw SAS
     * name, while "ARIMA1" shows the SASName text.
     */
    public String getDisplayName() throws FittedModelException, SASNameException {
        String displayName = null; 
        displayName=getName().toString();
        if (displayName==null || displayName.startsWith("DIAG") || displayName.startsWith("diag")) {
            displayName=getToStringName();
        }
        if (displayName==null) {
            displayName = fittedModel.getSASName();
        }
        return displayName;
    }
    
    /**
     * Builds a new SASName from the raw name on every call, so a name that cannot be parsed
     * surfaces here as SASNameException.
     */
    public SASName getName() throws FittedModelException, SASNameException {
        return new SASName(fittedModel.getSASName());
    }
    
    public String getToStringName() throws FittedModelException {
        return fittedModel.getSASName();
    }
    
    public Forecast getStatisticalForecast() {
        return fittedModel.getStatisticalForecast();
    }
    
    public boolean isBaseLine() {
        return fittedModel.isBaseline();
    }
    
    /**
     * Returns Object because the result is either a Double holding NaN or the formatted criterion,
     * so callers must test the type before treating it as a number. NaN comes back when there is
     * no model after cleanup, no statistics set for the code, or a NaN criterion. A
     * FittedModelException is rewrapped as StatisticsOfFitException with the bundle message,
     * keeping the original exception as the last argument.
     */
    public Object getHoldoutCriteriaValue(String criteriaName) throws StatisticsOfFitException {
        try {
            if(this.fittedModel == null)  {
                return new Double(Double.NaN);
            }
            // Code 102 picks which statistics set is read; the sibling getters differ only in this
            // code (100, 101, 103 and 104).
            StatisticsOfFit sof = fittedModel.getStatisticsOfFit(102);
            Object criteriaValue = null;
            if (sof!=null) {
                double val = sof.getValue(criteriaName);
                // NaN is returned as a Double rather than formatted, so missing values keep a
                // numeric type.
                if (Double.isNaN(val)) {
                    criteriaValue = new Double(Double.NaN);
                } else {
                    // use the criterion's SAS format if it has one, else its number pattern
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    // A criterion that has a SAS format is rendered by it; otherwise
                    // NumberFormatUtils applies the criterion's pattern, with false passed as its
                    // third argument.
                    if (sasfmt != null) {
                        criteriaValue = sasfmt.format(new Double(val));
                   } else {
                        criteriaValue = NumberFormatUtils.getFormattedDouble(val, StatisticsOfFit.getFormattingPattern(criteriaName),false);
                   }
                }
            } else {
                criteriaValue = new Double(Double.NaN);
            }
            return criteriaValue;
        }
        catch (FittedModelException e) {
            throw new StatisticsOfFitException(rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e);
        }
    }
    
    /**
     * Same recipe as getHoldoutCriteriaValue, reading the statistics set for code 100.
     */
    public Object getFitRangeCriteriaValue(String criteriaName) throws StatisticsOfFitException {
        try {
            if(this.fittedModel == null)  {
                return new Double(Double.NaN);
            }
            StatisticsOfFit sof = fittedModel.getStatisticsOfFit(100);
            Object criteriaValue = null;
            if (sof!=null) {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val)) {
                    criteriaValue = new Double(Double.NaN);
                } else {
                    // use the criterion's SAS format if it has one, else its number pattern
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null) {
                        criteriaValue = sasfmt.format(new Double(val));
                   } else {
                        criteriaValue = NumberFormatUtils.getFormattedDouble(val, StatisticsOfFit.getFormattingPattern(criteriaName),false);
                   }            
                }
            } else {
                criteriaValue = new Double(Double.NaN);
            }
            return criteriaValue;
        }
        catch (FittedModelException e) {
            throw new StatisticsOfFitException(rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e);
        }
    }
    
    
    /**
     * Same recipe as getHoldoutCriteriaValue, reading the statistics set for code 103.
     */
    public Object getReconciledFitRangeCriteriaValue(String criteriaName) throws StatisticsOfFitException {
        try {
            if(this.fittedModel == null)  {
                return new Double(Double.NaN);
            }
            StatisticsOfFit sof = fittedModel.getStatisticsOfFit(103);
            Object criteriaValue = null;
            if (sof!=null) {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val)) {
                    criteriaValue = new Double(Double.NaN);
                } else {
                    // use the criterion's SAS format if it has one, else its number pattern
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null) {
                        criteriaValue = sasfmt.format(new Double(val));
                   } else {
                        criteriaValue = NumberFormatUtils.getFormattedDouble(val, StatisticsOfFit.getFormattingPattern(criteriaName),false);
                   }            
                }
            } else {
                criteriaValue = new Double(Double.NaN);
            }
            return criteriaValue;
        }
        catch (FittedModelException e) {
            throw new StatisticsOfFitException(rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e);
        }
    }
    
    /**
     * Same recipe as getHoldoutCriteriaValue, reading the statistics set for code 101.
     */
    public Object getBackEqualsCriteriaValue(String criteriaName) throws StatisticsOfFitException {
        try {
            if(this.fittedModel == null)  {
                return new Double(Double.NaN);
            }
            StatisticsOfFit sof = fittedModel.getStatisticsOfFit(101);
            Object criteriaValue = null;
            if (sof!=null) {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val)) {
                    criteriaValue = new Double(Double.NaN);
               } else {
                    // use the criterion's SAS format if it has one, else its number pattern
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null) {
                        criteriaValue = sasfmt.format(new Double(val));
                   } else {
                        criteriaValue = NumberFormatUtils.getFormattedDouble(val, StatisticsOfFit.getFormattingPattern(criteriaName),false);
                   }            
                }
            } else {
                criteriaValue = new Double(Double.NaN);
            }
            return criteriaValue;
        }
        catch (FittedModelException e) {
            throw new StatisticsOfFitException(rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e);
        }
    }
    
    
    /**
     * Same recipe as getHoldoutCriteriaValue, reading the statistics set for code 104.
     */
    public Object getReconciledBackEqualsCriteriaValue(String criteriaName) throws StatisticsOfFitException {
        try {
            if(this.fittedModel == null)  {
                return new Double(Double.NaN);
            }
            StatisticsOfFit sof = fittedModel.getStatisticsOfFit(104);
            Object criteriaValue = null;
            if (sof!=null) {
                double val = sof.getValue(criteriaName);
                if (Double.isNaN(val)) {
                    criteriaValue = new Double(Double.NaN);
               } else {
                    // use the criterion's SAS format if it has one, else its number pattern
                    SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteriaName);
                    if (sasfmt != null) {
                        criteriaValue = sasfmt.format(new Double(val));
                   } else {
                        criteriaValue = NumberFormatUtils.getFormattedDouble(val, StatisticsOfFit.getFormattingPattern(criteriaName),false);
                   }            
                }
            } else {
                criteriaValue = new Double(Double.NaN);
            }
            return criteriaValue;
        }
        catch (FittedModelException e) {
            throw new StatisticsOfFitException(rb.getString("FittedModelHolder.sofException.message.txt"), 0, null, e);
        }
    }
    /**
     * Delegates straight to the model, so it needs the model and is not valid after cleanup.
     */
    public int getSource() throws FittedModelException {
        return fittedModel.getSource();
    }
    
    public int getStatus() throws FittedModelException {
        return fittedModel.getStatus();
    }
    
    /**
     * Looks the holder up through DomainHolderMap, passing the wrapped model itself, instead of
     * building a new one.
     */
    public ForecastHolder getForecastHolder() throws ForecastingException {
        return DomainHolderMap.getForecastHolderForModel(fittedModel);
    }
    
    @Override
    public String toString() {
        // Builds one summary line of name, "Baseline" or "NB", and the MAPE criterion from code
        // 102, then appends the forecast table. Each part's checked exceptions are printed and
        // that part is dropped, so toString itself never throws them.
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(getName() + " : " + (isBaseLine() ? "Baseline  : " : "NB : ") + "MAPE = " + getHoldoutCriteriaValue("MAPE")+"\n");
        } catch (StatisticsOfFitException e) {
            e.printStackTrace();
        } catch (FittedModelException e) {
            e.printStackTrace();
        } catch (SASNameException e) {
            e.printStackTrace();
        }
        try {
            buf.append(getForecastHolder().toString());
        } catch (ForecastingException e1) {
            e1.printStackTrace();
        }
        return buf.toString();
    }
    
    /**
     * Drops the model reference; afterwards the criteria getters return NaN, but the other getters
     * still need the model.
     */
    public void cleanup() {
        this.fittedModel = null;
    }
    
}
