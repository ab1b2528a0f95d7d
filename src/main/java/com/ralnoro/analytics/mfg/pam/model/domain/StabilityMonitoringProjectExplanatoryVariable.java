/*
 * Links one explanatory variable to its stability monitoring project, holding a composite key, a
 * required flag, an associated content type, a unit of measure, a transformation code and a
 * back-reference to the owning definition. Equality and hashing rely entirely on the key, so the
 * key must be set before the variable enters a hash set such as the definition's explanatory
 * variable set, and must not change while it is there.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

public class StabilityMonitoringProjectExplanatoryVariable implements
		Serializable {

	private static final long serialVersionUID = 1L;

	//key
	private StabilityMonitoringProjectExplanatoryVariableId id;

	/**
	 * Primitive flag, false unless a constructor or setter sets it.
	 */
	private boolean isRequired;

	private String associatedContentType;

	private String unitOfMeasure;

	private String transformationCode;
	
	//fk
	private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;
	
	public StabilityMonitoringProjectExplanatoryVariable(){
		
	}

	/**
	 * Builds an object equal to any variable with the same key, whatever its other fields hold.
	 */
	public StabilityMonitoringProjectExplanatoryVariable(
		StabilityMonitoringProjectExplanatoryVariableId id){
        this.id = id;
	}
	
	/**
	 * Takes transformationCode before unitOfMeasure; both are String, so swapping the two
	 * arguments compiles without complaint and silently stores each in the wrong field.
	 */
	public StabilityMonitoringProjectExplanatoryVariable(
			StabilityMonitoringProjectExplanatoryVariableId id, 
			boolean isRequired,
			String associatedContentType,
			String transformationCode,
			String unitOfMeasure){
        this.id = id;
        this.isRequired = isRequired;
        this.associatedContentType = associatedContentType;
        this.transformationCode = transformationCode; 
        this.unitOfMeasure = unitOfMeasure;
	}

	public StabilityMonitoringProjectExplanatoryVariableId getId() {
		return id;
	}

	public void setId(StabilityMonitoringProjectExplanatoryVariableId id) {
		this.id = id;
	}

	public boolean getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public String getAssociatedContentType() {
		return associatedContentType;
	}

	public void setAssociatedContentType(String associatedContentType) {
		this.associatedContentType = associatedContentType;
	}

	public String getTransformationCode() {
		return transformationCode;
	}

	public void setTransformationCode(String transformationCode) {
		this.transformationCode = transformationCode;
	}

	public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition() {
		return stabilityMonitoringDefinition;
	}

	/**
	 * Assigns only this side; addExplanatoryVariable on the definition calls this and then inserts
	 * the variable into its set.
	 */
	public void setStabilityMonitoringDefinition(
			StabilityMonitoringProjectDefinition stabilityMonitoringDefinition) {
		this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
	}

	/**
	 * Delegates to the key's equals; a null key on this object throws NullPointerException, while
	 * a null key on the other object gives false because the key class rejects null.
	 */
	@Override
	public boolean equals(Object other) {
	    if (!(other instanceof StabilityMonitoringProjectExplanatoryVariable)) {
	        return false;
	    }
	    StabilityMonitoringProjectExplanatoryVariable castOther = (StabilityMonitoringProjectExplanatoryVariable)other;
	    return this.id.equals(castOther.getId());
	}
	    
	/**
	 * Throws NullPointerException when the key is null, so a variable must get its key before it
	 * is added to any HashSet.
	 */
	@Override
	public int hashCode() {
	    return id.hashCode();
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
}
