package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store presented treatment custom data grid.
 *
 */
public class PresentedTreatmentsCustomVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static PresentedTreatmentsCustomVariable instance =
		new PresentedTreatmentsCustomVariable();

	private PresentedTreatmentsCustomVariable() {
		// private for singleton pattern
		super("_PRESENTED_TREATMENTS_CUSTOM_UDFS",
			  FlowResources.getResource("PresentedTreatmentsCustom.Name.txt"),
			  FlowResources.getResource("PresentedTreatmentsCustom.Description.txt"),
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
