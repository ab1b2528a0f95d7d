/*
 * Pairs a model id with one Report; both are fixed by the constructor, which has no setters to
 * change them and accepts null for either.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

public class ReportInventory {

	private String modelId;
	private Report report;

    public ReportInventory( String modelId, Report report ) {
          this.modelId = modelId;
          this.report = report;
    }

    public String getModelId() {
    	return this.modelId;
    }

    public Report getReport() {
    	return this.report;
    }

}
