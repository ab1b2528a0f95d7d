package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store presented treatment data grid.
 *
 */
public class PresentedTreatmentsVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static PresentedTreatmentsVariable instance =
		new PresentedTreatmentsVariable();

	private PresentedTreatmentsVariable() {
		// private for singleton pattern
		super("_PRESENTED_TREATMENTS",
			  FlowResources.getResource("PresentedTreatments.Name.txt"),
			  FlowResources.getResource("PresentedTreatments.Description.txt"),
			  10);
	}

	/**
	 * @return the instance of this variable
	 */
	public static ProcessVariable instance() {
		// Always returns the same object.
		return instance;
	}

}
