package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.ExternalModel;

import java.io.File;
import java.io.Serializable;

/**
 * Instances of this type are used to create and define an external model and
 * can be registered with a selection list.
 */
public class ExternalModelSpecification extends ModelSpecification implements Serializable {
	/** the version ID required by Java serialization to do "the right thing". */
	private static final long serialVersionUID = 1L;

	/** Create a new instance of this type. */
	public ExternalModelSpecification (ExternalModel model){
        // The superclass constructor rejects a null model with IllegalArgumentException, so every
        // other method here can assume a model exists.
        super (model);
	}

    /**
     * This cast relies on the constructor accepting only an ExternalModel. If the wrapped model is
     * replaced with another type through setForecastModel, every accessor here throws
     * ClassCastException.
     */
    private ExternalModel model() {
        return (ExternalModel) super.getForecastModel();
    }
    
    /** {@inheritDoc} */
    public boolean equals(Object obj) {
        // Equality is decided entirely by the wrapped model's equals; another external model
        // specification is unwrapped to its model first.
        if (obj instanceof ExternalModelSpecification) {
            return model().equals (((ExternalModelSpecification) obj).model());
        }
        return model().equals (obj);
    }

	/**
	 * Get the method for this external model.
	 * 
	 * @return the method of this external model.
	 */
	public String getMethod() {
        return model().getMethod();
	}

	/**
	 * Get the nlagpct value for this external model.
	 * 
	 * @return the nlagpct value of this external model.
	 */
	public double getNLagPct() {
        return model().getNLagPct();
	}

	/**
	 * Get the noest flag value for this external model.
	 * 
	 * @return the noest flag of this external model.
	 */
	public boolean getNoest() {
        return model().getNoest();
	}

	/**
	 * Get the number of parameters value of the external model.
	 * 
	 * @return the number of parameters.
	 */
	public int getNParms() {
        return model().getNParms();
	}

	/**
	 * Get the sigma value of this external model.
	 * 
	 * @return the sigma value.
	 */
	public double getSigma() {
        return model().getSigma();
	}

	/**
	 * Get the transformation of this external model.
	 * 
	 * @return the transformation of this external model.
	 */
	public Transform getTransform() {
        return model().getTransform();
	}

	/**
	 * Get the version number of this external model.
	 * 
	 * @return the version number of this external model.
	 */
	public double getVersion() {
        return model().getVersion();
	}

    /** {@inheritDoc} */
	public int hashCode() {
        // This delegates to the same model as equals, so equal specs always produce equal hash
        // codes.
        return model().hashCode();
	}

    /**
     * Determine if the external model is fully specified.
     * @return <b>true</b> if fully specified.
     */
	public boolean isFullySpecified() {
        return model().isFullySpecified();
	}

	/**
	 * Reassign the method of this external model.
	 * @param method The method.
	 */
	public void setMethod(String method) {
		// The spec keeps no copy of any value. Every setter writes straight to the wrapped model,
		// so anyone else holding that model instance sees the change.
		model().setMethod (method);
	}

	/**
	 * Reassign the NLagPct value of this external model.
	 * @param nLagPCt The nlagpct value.
	 */
	public void setNLagPct(double nLagPCt) {
		model().setNLagPct (nLagPCt);
	}
	/**
     * Reassign the noest flag value of this external model.
     * @param noest The no estimate flag.
     */
	public void setNoest(boolean noest) {
	    model().setNoest (noest);
	}

	/**
     * Reassign the parameter count value of this external model.
     * @param nParms Parameters count.
     */
	public void setNParms(int nParms) {
	    model().setNParms (nParms);
	}

	/**
     * Reassign the sigma value of this external model.
     * @param sigma The sigma value.
     */
	public void setSigma(double sigma) {
        model().setSigma (sigma);
	}

	/**
     * Reassign the spec name of this external model.
     * @param specname The external model file.
     */
	public void setSpecname (File specname) {
	    // This forwards to the model's setSpecName; the two spellings differ in case.
	    model().setSpecName (specname);
	}
	
	/**
	 * Reassign the transformation of this external model.
	 */
	public void setTransform (Transform transform) {
        model().setTransform (transform);
	}
	
    /**
     * Reassign the version number of this external model.
     * @param version The version number.
     */
	public void setVersion(double version) {
		model().setVersion (version);
	}

}
