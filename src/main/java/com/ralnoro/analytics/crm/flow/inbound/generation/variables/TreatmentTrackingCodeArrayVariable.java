package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store treatment tracking code array.
 *
 */
public class TreatmentTrackingCodeArrayVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static TreatmentTrackingCodeArrayVariable instance = new TreatmentTrackingCodeArrayVariable();

	private TreatmentTrackingCodeArrayVariable() {
		// private for singleton pattern
		super("_REPLY_TREAT_TRACKINGCODE_ARRAY",
			  FlowResources.getResource("TreatmentTrackingCodeArrayVariable.Name.txt"),
			  FlowResources.getResource("TreatmentTrackingCodeArrayVariable.Description.txt"),
			  6);
	}

	/**
	 * @return the instance of this variable
	 */
	public static ProcessVariable instance() {
		// Always returns the same object; no new variable is ever created.
		return instance;
	}

}
