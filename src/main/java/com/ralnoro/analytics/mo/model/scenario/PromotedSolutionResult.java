/*
 * Serializable holder for the outcome of promoting a solution. It records whether the promotion
 * succeeded, how many communications it covered, the data set and library names of the promoted
 * solution, the input data library name, the inputDataCreatedByMA flag, an optimization group id
 * and a business context. It has no logic of its own. A new instance reads as unsuccessful, with
 * zero communications, false for the flag and "" for every string, until the setters fill it.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * This class represents the results for a promoted solution
 * 
 */
public class PromotedSolutionResult implements Serializable {
	/**
	 * Fixed at 1L, so serialized forms stay compatible while the fields stay compatible, and
	 * changing the value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false, so a result that was never filled in reports a failed promotion.
	 */
	private boolean promoteSuccessful;
	private int numberCommunications;
	/**
	 * The data set name and the library name are kept separately, and no method here combines them
	 * into one qualified name.
	 */
	private String promotedSolutionDataSetName = "";
	private String promotedSolutionLibraryName = "";
	private String inputDataLibraryName = "";
	/**
	 * Defaults to false, and only its setter changes it.
	 */
	private boolean inputDataCreatedByMA;
	private String optimizationGroupId = "";
	private String businessContext = "";

	public boolean isPromoteSuccessful() {
		return promoteSuccessful;
	}

	public void setPromoteSuccessful(boolean promoteSuccessful) {
		this.promoteSuccessful = promoteSuccessful;
	}

	public String getInputDataLibraryName() {
		return inputDataLibraryName;
	}

	public int getNumberCommunications() {
		return numberCommunications;
	}

	public String getPromotedSolutionDataSetName() {
		return promotedSolutionDataSetName;
	}

	public String getPromotedSolutionLibraryName() {
		return promotedSolutionLibraryName;
	}

	public void setInputDataLibraryName(String inputDataLibraryName) {
		this.inputDataLibraryName = inputDataLibraryName;
	}

	public void setNumberCommunications(int numberCommunications) {
		this.numberCommunications = numberCommunications;
	}

	public void setPromotedSolutionDataSetName(String promotedSolutionDataSetName) {
		this.promotedSolutionDataSetName = promotedSolutionDataSetName;
	}

	public void setPromotedSolutionLibraryName(String promotedSolutionLibraryName) {
		this.promotedSolutionLibraryName = promotedSolutionLibraryName;
	}
	
	public boolean isInputDataCreatedByMA() {
		return inputDataCreatedByMA;
	}

	public void setInputDataCreatedByMA(boolean inputDataCreatedByMA) {
		this.inputDataCreatedByMA = inputDataCreatedByMA;
	}

	public String getOptimizationGroupId() {
		return optimizationGroupId;
	}

	public void setOptimizationGroupId(String optimizationGroupId) {
		this.optimizationGroupId = optimizationGroupId;
	}

	public String getBusinessContext() {
		return businessContext;
	}

	public void setBusinessContext(String businessContext) {
		this.businessContext = businessContext;
	}
}
