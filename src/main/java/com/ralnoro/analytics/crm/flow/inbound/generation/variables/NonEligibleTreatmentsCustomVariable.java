package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store non-eligible treatment custom data grid.
 *
 */
public class NonEligibleTreatmentsCustomVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static NonEligibleTreatmentsCustomVariable instance =
		new NonEligibleTreatmentsCustomVariable();

	private NonEligibleTreatmentsCustomVariable() {
		// private for singleton pattern
		super("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS",
			  FlowResources.getResource("NonEligibleTreatmentsCustomVariable.Name.txt"),
			  FlowResources.getResource("NonEligibleTreatmentsCustomVariable.Description.txt"),
			  10);
	}

	/**
	 * @return the instance of this variable
	 */
	public static ProcessVariable instance() {
		// Always returns the same object; no new variable is ever created.
		return instance;
	}

}
