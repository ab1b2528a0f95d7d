/*
 * Adapts an Idm model to the ModelSpecification interface. Each getter and setter forwards to the
 * model held by the base class, sometimes under a different name, so this class holds no state of
 * its own. Equality and hashing delegate to the model. The model-kind methods (Croston, average
 * demand, automatic selection) and the base-demand methods forward directly, so which model-kind
 * flags can be true together is decided by the model.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.models.Idm;

import java.io.File;
import java.io.Serializable;

public class IDMModelSpecification extends ModelSpecificationImpl implements
		Serializable {

	public IDMModelSpecification(final Idm model) {
		super(model);
	}

	/**
	 * Cast is valid because the only constructor takes an Idm.
	 */
	private Idm model() {
		return (Idm) super.getForecastModel();
	}

	/**
	 * Matching specifications compare their Idm models; any other object is compared against the
	 * Idm model itself.
	 */
	public boolean equals(final Object obj) {
		if (obj instanceof IDMModelSpecification) {
			return this.model().equals(((IDMModelSpecification) obj).model());
		}
		return this.model().equals(obj);
	}

	public IdmComponent getAdem() {
		return this.model().getAdem();
	}

	/**
	 * The forecast method here is the model's Idm type string, read through getIdmType.
	 */
	public String getForecastMethod() {
		return this.model().getIdmType();
	}

	public IdmComponent getInterval() {
		return this.model().getInterval();
	}

	public String getSelectionCode() {
		return this.model().getSelectionCode();
	}

	public IdmComponent getSize() {
		return this.model().getSize();
	}

	public double getVersion() {
		return this.model().getVersion();
	}

	public int hashCode() {
		return this.model().hashCode();
	}

	public boolean isFullySpecified() {
		return this.model().isFullySpecified();
	}

	public boolean isNoEstimate() {
		return this.model().isNoEstimate();
	}

	public void setAdem(final IdmComponent adem) {
		this.model().setAdem(adem);
	}

	/**
	 * Writes the code into the model's Idm type; it is read back through getForecastMethod.
	 */
	public void setForecastMethod(final String modelCode) {
		this.model().setIdmType(modelCode);
	}

	public void setInterval(final IdmComponent interval) {
		this.model().setInterval(interval);
	}

	public void setNoEstimate(final boolean noEstimate) {
		this.model().setNoEstimate(noEstimate);
	}

	public void setSelectionCode(final String selectionCode) {
		this.model().setSelectionCode(selectionCode);
	}

	public void setSize(final IdmComponent size) {
		this.model().setSize(size);
	}

	public void setSpecname(final File file) {
		this.model().setSpecName(file);
	}

	public void setVersion(final double version) {
		this.model().setVersion(version);
	}

	public void setBaseDemand(final double d) {
		this.model().setBaseDemand(d);
	}

	/**
	 * Returns the boxed Double from the model unchanged.
	 */
	public Double getBaseDemand() {
		return this.model().getBaseDemand();
	}

	/**
	 * Takes no value; forwards to the model's setAutoBaseDemand, unlike setBaseDemand, which
	 * passes a number.
	 */
	public void setAutomaticBaseDemand() {
		this.model().setAutoBaseDemand();
	}

	public boolean isAutomaticBaseDemand() {
		return this.model().isAutoBaseDemand();
	}

	public boolean isCrostonModel() {
		return this.model().isCroston();
	}

	public boolean isAverageDemandModel() {
		return this.model().isAverageDemand();
	}

	public boolean isAutomaticModelSelection() {
		return this.model().isAutomatic();
	}

	/**
	 * Like the two setters below, this takes no argument and only asks the model to switch its
	 * kind.
	 */
	public void setCroston() {
		this.model().setCroston();
	}

	public void setAverageDemandModel() {
		this.model().setAverageDemandModel();
	}

	public void setAutomaticModelSelection() {
		this.model().setAutomaticModelSelection();
	}
}
