/*
 * Serializable holder of per-series forecast preferences: outlier options with an on/off flag,
 * model selection options, model fitting options and procedure settings. The constructor creates
 * the outlier, model selection and model fitting option objects and starts with outlier use off,
 * while procedure settings stay null until setUnitProcedureSettings is called.
 */
package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionOptions;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;

import java.io.Serializable;

/**
 * The class UnitPreferences abstracts the preferences related to the
 * forecast procedure when applied to a particular time series.
 */
public class UnitPreferences implements Serializable {
    private OutliersOptions outliersOptions;
    /**
     * Single flag behind both accessor pairs, getUsingOutliersDetection/setUsingOutliersDetection
     * and isUsingOutliersOptions/setUsingOutliersOptions, so writing through either pair changes
     * what both report.
     */
    private boolean usingOutliersOptions;

    private ModelSelectionOptions modelSelectionOptions;
    private ModelFittingOptions modelFittingOptions;
    /**
     * Not set by the constructor, so getProcedureSettings returns null until set; note the setter
     * is named setUnitProcedureSettings.
     */
    private ProcedureSettings settings;

    public UnitPreferences () {
        modelFittingOptions = new ModelFittingOptions ();
         outliersOptions = new OutliersOptions ();
         // The outlier options object exists from the start, but this flag keeps it switched off
         // until a caller turns it on.
         usingOutliersOptions = false;
         modelSelectionOptions = new ModelSelectionOptions();
    }

    public OutliersOptions getOutliersOptions () {
        return outliersOptions;
    }

    public void setOutliersOptions (OutliersOptions outliersOptions) {
        this.outliersOptions = outliersOptions;
    }

    public boolean getUsingOutliersDetection () {
        return usingOutliersOptions;
    }

    public void setUsingOutliersDetection (boolean useOutliersFlag) {
        this.usingOutliersOptions = useOutliersFlag;
    }

    public ModelSelectionOptions getModelSelectionOptions() {
        return modelSelectionOptions;
    }

    public void setModelSelectionOptions(ModelSelectionOptions modelSelectionOptions) {
        this.modelSelectionOptions = modelSelectionOptions;
    }

    public ModelFittingOptions getModelFittingOptions () {
        return modelFittingOptions;
    }

    public void setModelFittingOptions (ModelFittingOptions modelFittingOptions) {
        this.modelFittingOptions = modelFittingOptions;
    }
    
    public boolean isUsingOutliersOptions() {
        return usingOutliersOptions;
    }

    public void setUsingOutliersOptions(boolean usingOutliers) {
        this.usingOutliersOptions = usingOutliers;
    }
    
    public ProcedureSettings getProcedureSettings() {
        return this.settings;
    }
    
    public void setUnitProcedureSettings(ProcedureSettings settings) {
        this.settings = settings;
    }

}
