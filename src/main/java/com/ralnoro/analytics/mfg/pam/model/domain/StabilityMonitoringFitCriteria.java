/*
 * Holds a fit criterion's code, description and a flag telling whether a higher value means a
 * better fit, with equality and hashing based on the code alone.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

public class StabilityMonitoringFitCriteria implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String criterionCode;
	
	private String criterionDescription;

	/**
	 * True when a larger value counts as the better fit; false by default and after the
	 * one-argument constructor.
	 */
	private boolean isHigherValueBestfitFlag;

	public StabilityMonitoringFitCriteria(){		
	}
	
	/**
	 * An instance built from just the code equals any criterion with that code, because equals and
	 * hashCode read nothing else.
	 */
	public StabilityMonitoringFitCriteria(String criterionCode){
		this.criterionCode = criterionCode;
	}
	
	public StabilityMonitoringFitCriteria(String criterionCode, String criterionDescription, boolean isHigherValueBestfitFlag){
		super();
		this.criterionCode = criterionCode;
		this.criterionDescription = criterionDescription;
		this.isHigherValueBestfitFlag = isHigherValueBestfitFlag;
	}

	public String getCriterionCode() {
		return criterionCode;
	}

	public void setCriterionCode(String criterionCode) {
		this.criterionCode = criterionCode;
	}

	public String getCriterionDescription() {
		return criterionDescription;
	}

	public void setCriterionDescription(String criterionDescription) {
		this.criterionDescription = criterionDescription;
	}

	public boolean getIsHigherValueBestfitFlag() {
		return isHigherValueBestfitFlag;
	}

	public void setIsHigherValueBestfitFlag(boolean isHigherValueBestfitFlag) {
		this.isHigherValueBestfitFlag = isHigherValueBestfitFlag;
	}
	
	/**
	 * Compares only criterionCode: two criteria with code "X" but different descriptions or flags
	 * are equal, and two null codes also match; the instanceof check lets subclasses compare equal
	 * too.
	 */
	@Override
	public boolean equals(Object other) {
    	if (!(other instanceof StabilityMonitoringFitCriteria)) {
    		return false;
    	}
    	StabilityMonitoringFitCriteria castOther = (StabilityMonitoringFitCriteria)other;
    	return (this.criterionCode == null ? castOther.getCriterionCode() == null : this.criterionCode.equals(castOther.getCriterionCode()));
    }
	
	/**
	 * Returns 0 for a null code, otherwise the code's own hash, so objects that equals treats as
	 * the same always hash alike.
	 */
	@Override
	public int hashCode() {
    	return (criterionCode == null ? 0 : criterionCode.hashCode());
    }

}
