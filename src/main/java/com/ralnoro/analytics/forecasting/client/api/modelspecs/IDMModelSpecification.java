package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;

import java.io.File;
import java.io.Serializable;

/**
 * An IDM Model is used for computing intermittent forecasts.
 */
public class IDMModelSpecification extends ModelSpecification implements Serializable {
    /** the version ID required by Java serialization to do "the right thing". */
    private static final long serialVersionUID = 1L;

    /**
     * The superclass constructor rejects a null model with IllegalArgumentException.
     */
    public IDMModelSpecification(Idm model) {
        super(model);
    }

    /**
     * This cast holds only while the wrapped model is still the Idm given to the constructor.
     */
    private Idm model() {
        return (Idm) super.getForecastModel();
    }

    /** {@inheritDoc} */
    public boolean equals(Object obj) {
        // Equality and hashCode both delegate to the wrapped model, so the two stay consistent.
        if (obj instanceof IDMModelSpecification) {
            return model().equals(((IDMModelSpecification) obj).model());
        }
        return model().equals(obj);
    }

    public IdmComponent getAdem() {
        return model().getAdem();
    }

    /**
     * In this API "forecast method" is the model's IDM type; setForecastMethod writes the same
     * field.
     */
    public String getForecastMethod() {
        return model().getIdmType();
    }

    public IdmComponent getInterval() {
        return model().getInterval();
    }

    public String getSelectionCode() {
        return model().getSelectionCode();
    }

    public IdmComponent getSize() {
        return model().getSize();
    }

    public double getVersion() {
        return model().getVersion();
    }

    /** {@inheritDoc} */
    public int hashCode() {
        return model().hashCode();
    }

    public boolean isFullySpecified() {
        return model().isFullySpecified();
    }

    public boolean isNoEstimate() {
        return model().isNoEstimate();
    }

    /**
     * Setters store into the wrapped model, not into this spec, so changes are visible to anyone
     * sharing that model instance.
     */
    public void setAdem(IdmComponent adem) {
        model().setAdem(adem);
    }

    public void setForecastMethod(String modelCode) {
        model().setIdmType(modelCode);
    }

    public void setInterval(IdmComponent interval) {
        model().setInterval(interval);
    }
    
    public void setNoEstimate (boolean noEstimate){
        model().setNoEstimate (noEstimate);
    }

    public void setSelectionCode(String selectionCode) {
        model().setSelectionCode(selectionCode);
    }

    public void setSize(IdmComponent size) {
        model().setSize(size);
    }

    /**
     * Reassign the spec name of this idm model.
     * 
     * @param specname The idm model file.
     */
    public void setSpecname(File specname) {
        model().setSpecName(specname);
    }

    public void setVersion(double version) {
        model().setVersion(version);
    }

    /**
     * Set an automatic base demand component to the intermittent demand model.
     */
    public void setAutomaticBaseDemand() {
        // This takes no value; the model chooses what the automatic base demand component is.
        // Compare setBaseDemand below, which supplies an explicit number.
        model().setAutoBaseDemand();
    }

    /** Determine if the instance uses an automatic base demand specification. */
    public boolean isAutomaticBaseDemand() {
        return model().isAutoBaseDemand();
    }

    /** Determine if the instance uses a Croston model specification. */
    public boolean isCrostonModel() {
        return model().isCroston();
    }

    /** Determine if the instance uses an average demand model specification. */
    public boolean isAverageDemandModel() {
        return model().isAverageDemand();
    }

    /** Determine if the instance uses automatic model selection. */
    public boolean isAutomaticModelSelection() {
        return model().isAutomatic();
    }

    /** Set the instance to use a Croston model specification. */
    public void setCroston() {
        // The Croston, average demand and automatic selection setters each delegate to a separate
        // model call. How they affect one another is decided by the model.
        model().setCroston();
    }

    /** Set the instance to use an average demand model specification model. */
    public void setAverageDemandModel() {
        model().setAverageDemandModel();
    }

    /** Set the instance to use an Automatic model selection model specification model. */
    public void setAutomaticModelSelection() {
        model().setAutomaticModelSelection();
    }

    /**
     * Set the Base Demand value of the model.
     * 
     * @param baseDemand The base demand value.
     */
    public void setBaseDemand(double baseDemand) {
        model().setBaseDemand(baseDemand);
    }

    /**
     * This returns the model's boxed Double as it stands, although setBaseDemand takes a primitive
     * double.
     */
    public Double getBaseDemand() {
        return model().getBaseDemand();
    }

}
