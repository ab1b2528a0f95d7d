package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store presented treatment custom list data grid.
 *
 */
public class PresentedTreatmentsCustomListVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static PresentedTreatmentsCustomListVariable instance =
		new PresentedTreatmentsCustomListVariable();

	private PresentedTreatmentsCustomListVariable() {
		// private for singleton pattern
		super("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS",
			  FlowResources.getResource("PresentedTreatmentsCustomList.Name.txt"),
			  FlowResources.getResource("PresentedTreatmentsCustomList.Description.txt"),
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
