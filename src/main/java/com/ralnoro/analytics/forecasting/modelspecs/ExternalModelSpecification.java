/*
 * Adapts an ExternalModel to the ModelSpecification interface by holding it as the base class's
 * forecast model and forwarding every getter and setter to it. No state is kept here, so reads and
 * writes go straight to the shared model object. Equality and hashing also come from that model.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.ExternalModel;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable is declared here, but what gets written is the model held by the base class.
 */
public class ExternalModelSpecification extends ModelSpecificationImpl implements
		Serializable {

	public ExternalModelSpecification(final ExternalModel model) {
		super(model);
	}

	/**
	 * Casts the base model back to ExternalModel; the constructor only accepts that type, so the
	 * cast holds unless a subclass swaps the model.
	 */
	private ExternalModel model() {
		return (ExternalModel) super.getForecastModel();
	}

	/**
	 * Two specifications are equal when their wrapped models are equal; any other object is
	 * compared directly against the wrapped model.
	 */
	public boolean equals(final Object obj) {
		if (obj instanceof ExternalModelSpecification) {
			return this.model().equals(((ExternalModelSpecification) obj).model());
		}
		return this.model().equals(obj);
	}

	public String getMethod() {
		return this.model().getMethod();
	}

	public double getNLagPct() {
		return this.model().getNLagPct();
	}

	public boolean getNoest() {
		return this.model().getNoest();
	}

	public int getNParms() {
		return this.model().getNParms();
	}

	public double getSigma() {
		return this.model().getSigma();
	}

	public Transform getTransform() {
		return this.model().getTransform();
	}

	public double getVersion() {
		return this.model().getVersion();
	}

	/**
	 * Uses the model's hash so it agrees with equals, which also compares models.
	 */
	public int hashCode() {
		return this.model().hashCode();
	}

	public boolean isFullySpecified() {
		return this.model().isFullySpecified();
	}

	public void setMethod(final String method) {
		this.model().setMethod(method);
	}

	public void setNLagPct(final double lagPct) {
		this.model().setNLagPct(lagPct);
	}

	public void setNoest(final boolean noest) {
		this.model().setNoest(noest);
	}

	public void setNParms(final int parms) {
		this.model().setNParms(parms);
	}

	public void setSigma(final double sigma) {
		this.model().setSigma(sigma);
	}

	/**
	 * Forwards the file to the model's setSpecName.
	 */
	public void setSpecname(final File file) {
		this.model().setSpecName(file);
	}

	public void setTransform(final Transform transform) {
		this.model().setTransform(transform);
	}

	public void setVersion(final double version) {
		this.model().setVersion(version);
	}
}
