/*
 * Adapts an Esm model to a specification object, with every accessor delegating to the model held
 * by ModelSpecificationImpl. The accessors cover the forecast method, selection code, component,
 * level, trend, season, damping and weight components, transformation, stability and no-estimate
 * flags, version and spec file. Equality and hash code come from the wrapped model, and the
 * combined level-and-trend accessors share the weight component.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.Esm;

import java.io.File;
import java.io.Serializable;

public class ESMModelSpecification extends ModelSpecificationImpl implements
		Serializable {

	public ESMModelSpecification(Esm model) {
		super(model);
	}

	/**
	 * Casts the superclass model back to the Esm that the constructor received.
	 */
	private Esm model() {
		return (Esm) super.getForecastModel();
	}

	/**
	 * Another specification compares by its Esm model, and any other object goes to Esm.equals as
	 * given; hashCode likewise uses the model, keeping the two consistent.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ESMModelSpecification) {
			return model().equals(((ESMModelSpecification) obj).model());
		}
		return model().equals(obj);
	}

	public String getComponent() {
		return model().getComponent();
	}

	public EsmComponent getDampingComponent() {
		return model().getDampingComponent();
	}

	public String getForecastMethod() {
		return model().getForecastMethod();
	}

	public EsmComponent getLevelComponent() {
		return model().getLevelComponent();
	}

	public EsmComponent getSeasonComponent() {
		return model().getSeasonComponent();
	}

	public String getSelectionCode() {
		return model().getSelectionCode();
	}

	public Transform getTransform() {
		return model().getTransform();
	}

	public EsmComponent getTrendComponent() {
		return model().getTrendComponent();
	}

	public double getVersion() {
		return model().getVersion();
	}

	public int hashCode() {
		return model().hashCode();
	}

	/**
	 * Whether the specification is complete is judged entirely by the Esm model.
	 */
	public boolean isFullySpecified() {
		return model().isFullySpecified();
	}

	public boolean isNoEstimate() {
		return model().isNoEstimate();
	}

	public boolean isStability() {
		return model().isStability();
	}

	public void setComponent(String component) {
		model().setComponent(component);
	}

	public void setDampingComponent(EsmComponent damping) {
		model().setDampingComponent(damping);
	}

	public void setForecastMethod(String modelCode) {
		model().setForecastMethod(modelCode);
	}

	public void setLevelComponent(EsmComponent level) {
		model().setLevelComponent(level);
	}

	/**
	 * Only the flag is forwarded; what it changes during estimation is handled by the model.
	 */
	public void setNoEstimate(boolean noEstimate) {
		model().setNoEstimate(noEstimate);
	}

	public void setSeasonComponent(EsmComponent season) {
		model().setSeasonComponent(season);
	}

	public void setSelectionCode(String selectionCode) {
		model().setSelectionCode(selectionCode);
	}

	public void setSpecname(File file) {
		model().setSpecName(file);
	}

	public void setStability(boolean stability) {
		model().setStability(stability);
	}

	public void setTransform(Transform transform) {
		model().setTransform(transform);
	}

	public void setTrendComponent(EsmComponent trend) {
		model().setTrendComponent(trend);
	}

	public void setVersion(double version) {
		model().setVersion(version);
	}
	
	public void setAutoTransform(){
		model().setAutoTransform();
	}
	
	public void setBoxcoxTransform(double d){
		model().setBoxcoxTransform(d);
	}
	
	public void setLogisticTransform(){
		model().setLogisticTransform();
	}
	
	public void setLogTransform(){
		model().setLogTransform();
	}
	
	public void setSqrtTransform(){
		model().setSqrtTransform();
	}
	
	public void setNoneTransform(double d){
		model().setNoneTransform();
	}
	
	public boolean isAutoTransform(){
		return model().isAutoTransform();
	}
	
	public boolean isLogisticTransform(){
		return model().isLogisticTransform();
	}
	
	public boolean isLogTransform(){
		return model().isLogTransform();
	}
	
	public boolean isNoneTransform(){
		return model().isNoneTransform();
	}
	
	public boolean isSqrtTransform(){
		return model().isSqrtTransform();
	}
	
	/**
	 * Return the EsmComponent instance for setting the weight parameters
	 *
	 * @return The EsmComponent instance for setting the weight parameters
	 */
	public EsmComponent getWeightComponent() {
		return model().getWeightComponent();
	}
	
	/**
	 * Set the value for the weight component.
	 * 
	 * @param weightComponent
	 *            The EsmComponent with the values for the parameters
	 */
	public void setWeightComponent(EsmComponent weightComponent) {
		model().setWeightComponent(weightComponent);
	}
	
	/**
	 * Returns the same object as getWeightComponent, so the level-and-trend and weight settings
	 * occupy one slot on the model.
	 */
	public EsmComponent getCombinedLeveAndTrendComponent() {
		return this.getWeightComponent();
	}	
	
	/**
	 * Writes through setWeightComponent, replacing whatever weight component was set before.
	 */
	public void setCombinedLeveAndTrendComponent(EsmComponent weightComponent) {
		this.setWeightComponent(weightComponent);
	}	
}
