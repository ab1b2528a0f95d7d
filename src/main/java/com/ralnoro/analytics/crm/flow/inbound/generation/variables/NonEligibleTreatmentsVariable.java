package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store non-eligible treatment data grid.
 *
 */
public class NonEligibleTreatmentsVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static NonEligibleTreatmentsVariable instance =
		new NonEligibleTreatmentsVariable();

	private NonEligibleTreatmentsVariable() {
		// private for singleton pattern
		super("_NON_ELIGIBLE_TREATMENTS",
			  FlowResources.getResource("NonEligibleTreatmentsVariable.Name.txt"),
			  FlowResources.getResource("NonEligibleTreatmentsVariable.Description.txt"),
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
