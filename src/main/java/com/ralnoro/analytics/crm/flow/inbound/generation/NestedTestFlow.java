package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;

import java.util.Set;

public interface NestedTestFlow {

	/**
	 * This will produce a list of all the flows called within the current flow, indirectly or
	 * directly. It will also return a report of problems.
	 * 
	 * @param container
	 * @param ownId
	 * @return
	 * @throws ApplicationException
	 */
	public abstract ProblemReport getFlowReferencesRecursively(
			Set<FlowReference> container, String ownId)
			throws ApplicationException;

}
