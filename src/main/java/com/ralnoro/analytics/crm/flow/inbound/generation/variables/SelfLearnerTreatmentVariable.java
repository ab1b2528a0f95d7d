package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store self learner treatment data grid.
 *
 */
public class SelfLearnerTreatmentVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static SelfLearnerTreatmentVariable instance = new SelfLearnerTreatmentVariable();

	private SelfLearnerTreatmentVariable() {
		// private for singleton pattern
		super("_SELF_LEARNER_TREATMENTS",
			  FlowResources.getResource("SelfLearnerTreatments.Name.txt"),
			  FlowResources.getResource("SelfLearnerTreatments.Description.txt"),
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
