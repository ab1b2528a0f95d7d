package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store self learner treatment custom data grid.
 *
 */
public class SelfLearnerTreatmentCustomVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run a single time and
	 * every caller shares one object.
	 */
	private final static SelfLearnerTreatmentCustomVariable instance =
		new SelfLearnerTreatmentCustomVariable();

	private SelfLearnerTreatmentCustomVariable() {
		// private for singleton pattern
		super("_SELF_LEARNER_TREATMENTS_CUSTOM",
			  FlowResources.getResource("SelfLearnerTreatmentsCustom.Name.txt"),
			  FlowResources.getResource("SelfLearnerTreatmentsCustom.Description.txt"),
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
