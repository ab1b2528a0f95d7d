/*
 * An inbound node for unit tests, built through IBNode's constructor with node type 0, whose
 * sanityCheck returns the given report unchanged and so adds no problems.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * IBNode for junits
 *
 */
public class JunitNode extends IBNode {

	public JunitNode(IBFlow ibFlow, String nodeID)
	throws ApplicationException
	{
		super(0,ibFlow, nodeID);
	}
	
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException {
		return problemReport;
	}
}
