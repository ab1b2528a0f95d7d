package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store total treatments.
 *
 */
public class TotalTreatmentsVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static TotalTreatmentsVariable instance = new TotalTreatmentsVariable();

	private TotalTreatmentsVariable() {
		// private for singleton pattern
		super("_TOTAL_TREATMENTS",
			  FlowResources.getResource("TotalTreatmentsVariable.Name.txt"),
			  FlowResources.getResource("TotalTreatmentsVariable.Description.txt"),
			  0);
	}

	/**
	 * @return the instance of this variable
	 */
	public static ProcessVariable instance() {
		// Always returns the same object.
		return instance;
	}

}
