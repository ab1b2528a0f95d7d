/*
 * Event that carries the input data and the business context of a submitted optimization group,
 * always tagged with the submitted-optimization-group type. The two fields are set independently
 * and both start null.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

/**
 * Reports that the creation of an optimization group was submitted to the CRM server.
 */
public class SubmittedOptimizationGroupEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	private InputData inputData;
	/**
	 * A plain string with no check; it is set separately from the input data, so either may be
	 * null when the event is read.
	 */
	private String businessContext;

	public String getBusinessContext() {
		return businessContext;
	}

	public void setBusinessContext(String businessContext) {
		this.businessContext = businessContext;
	}
	
	public InputData getInputData() {
		return inputData;
	}
	
	public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}
	
	public MOEventType getEventType() {
		return MOEventType.SUBMITTED_OPTIMIZATION_GROUP_EVENT;
	}
}
