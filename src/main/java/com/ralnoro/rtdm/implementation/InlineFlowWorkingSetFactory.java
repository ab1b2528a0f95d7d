/*
 * Builds a working set seeded with every supplied flow definition, in list order. It then has the
 * inherited loader resolve those flows' dependencies from the repository. With an empty list, the
 * set holds only the library resources the loader adds.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.WorkingSet;

import java.util.List;

import org.apache.log4j.Logger;

public class InlineFlowWorkingSetFactory extends RepositoryWorkingSetFactory {
	private static final Logger _logger = Logger.getLogger(InlineFlowWorkingSetFactory.class);

	private final List<FlowDefinition> _flows;
	
	public InlineFlowWorkingSetFactory(RDMRepositoryInterface repository, List<FlowDefinition> flows) {
		super("InlineFlowWorkingSetFactory", new InlineArtifactsWorkingSetLoader(), repository);

		_flows = flows;
	}

	@Override
	public WorkingSet getWorkingSet() {
		WorkingSet retVal = newWorkingSet();
		
		// Process all flows passed in
		for (FlowDefinition flow : _flows) {
			if (_logger.isTraceEnabled()) {
				_logger.trace("Using supplied flow: " + flow.getName());
			}

			retVal.addFlow(flow);
		}
		
		// Runs after all flows are added, so the loader sees every seed flow and fetches a
		// dependency shared between flows only once.
		load(retVal);
		
		return retVal;
	}

}
