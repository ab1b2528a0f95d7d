/*
 * Adds model-choice and base-demand accessors to IDMCardModel, each forwarding to the spec
 * returned by getIDMModelSpec(). The model kind is chosen by calling one of the three no-argument
 * setters, and the matching is* method reads it back.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * Simply passes along all of its get/set methods to the model spec that it wraps. 
 *
 */
public class IntermittentDemandSetupModel extends IDMCardModel {

    /**
     * Holds the same context reference that is passed to the superclass constructor.
     */
    private ModelContext context;

    public IntermittentDemandSetupModel(ModelContext context) {
        super(context);
        this.context = context;
    }

    public boolean isAvgDemandModel() {
        return getIDMModelSpec().isAverageDemandModel();
    }

    public boolean isCrostonsMethod() {
        return getIDMModelSpec().isCrostonModel();
    }

    public boolean isAutoSelModel() {
        return getIDMModelSpec().isAutomaticModelSelection();
    }

    public void setAvgDemandModel() {
        getIDMModelSpec().setAverageDemandModel();
    }

    public void setCrostonsMethod() {
        getIDMModelSpec().setCroston();
    }

    public void setAutoSelModel() {
        getIDMModelSpec().setAutomaticModelSelection();
    }

    /**
     * Automatic base demand and an explicit value are set through separate calls, and
     * isAutoBaseDemand reports which of the two the spec holds.
     */
    public void setAutoBaseDemand() {
        getIDMModelSpec().setAutomaticBaseDemand();
    }

    public void setBaseDemand(double baseDemand) {
        getIDMModelSpec().setBaseDemand(baseDemand);
    }

    public boolean isAutoBaseDemand() {
        return getIDMModelSpec().isAutomaticBaseDemand();
    }

    public Double getBaseDemand() {
        return getIDMModelSpec().getBaseDemand();
    }

}
