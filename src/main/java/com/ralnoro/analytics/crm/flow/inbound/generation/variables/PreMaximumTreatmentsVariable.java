package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store pre-maximum treatment data grid.
 *
 */
public class PreMaximumTreatmentsVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static PreMaximumTreatmentsVariable instance = new PreMaximumTreatmentsVariable();

	private PreMaximumTreatmentsVariable() {
		// private for singleton pattern
		super("_PRE_MAXIMUM_TREATMENTS",
			  FlowResources.getResource("PreMaximumTreatmentsVariable.Name.txt"),
			  FlowResources.getResource("PreMaximumTreatmentsVariable.Description.txt"),
			  10);
	}

	/**
	 * @return the instance of this variable
	 */
	public static ProcessVariable instance() {
		// Always returns the same object; nothing new is created.
		return instance;
	}

}
