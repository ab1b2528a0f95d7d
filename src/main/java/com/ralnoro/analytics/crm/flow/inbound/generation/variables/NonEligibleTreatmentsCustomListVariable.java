package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store non-eligible treatment custom list data grid.
 *
 */
public class NonEligibleTreatmentsCustomListVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run a single time and
	 * every caller shares one object.
	 */
	private final static NonEligibleTreatmentsCustomListVariable instance =
		new NonEligibleTreatmentsCustomListVariable();

	private NonEligibleTreatmentsCustomListVariable() {
		// private for singleton pattern
		super("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS",
			  FlowResources.getResource("NonEligibleTreatmentsCustomListVariable.Name.txt"),
			  FlowResources.getResource("NonEligibleTreatmentsCustomListVariable.Description.txt"),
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
