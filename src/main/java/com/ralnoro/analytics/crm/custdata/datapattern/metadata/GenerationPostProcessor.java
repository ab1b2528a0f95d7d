package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Receives the problem report of the run when generation completes.
 */
public interface GenerationPostProcessor {
	/**
	 * Called when the generation completes.
	 * @param problemReport Summary of errors encountered during the run
	 */
	public void executionComplete(ProblemReport problemReport);
}
