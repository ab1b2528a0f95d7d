package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.util.List;

/**
 * This class validates a run time flow. All it requires is a FlowDefinition. It then calls
 * validate on the RDMDesignTime and holds the value of the result in a boolean. It
 * holds onto this value so that once the flow has validated without problems, later
 * calls do not run the validation again; effectively caching the results of the validation.
 * 
 *
 */
public class FlowValidator {
	
	private final FlowDefinition flow;
	private final SID sid;
	private static final String NULL_FLOW = "<null/>";

	public FlowValidator(FlowDefinition flow, SID sid) {
		this.flow = flow;
		this.sid = sid;
	}

	/**
	 * Set only after a validation that reports no problems, so later calls skip validation and
	 * return an empty report, while a failing flow is validated again on every call.
	 */
	private boolean isFlowValid = false;

	/**
	 * Validate the flow and return a problem report.
	 * 
	 * @return the problem report
	 * @throws ApplicationException
	 */
	public ProblemReport validate() throws ApplicationException {

	    // The flow is turned into XML only when debug logging is on, so normal runs avoid that
	    // cost.
	    if (getLog().isDebugEnabled()) {
	    	getLog().debug("Attempting to validate the following flow.");

			// debugging information
			String xml = flow != null ? RDMDesignTimeHelper.generateXMLFromJAXBObject(flow) : NULL_FLOW;
			
			// debugging information
			getLog().debug(xml);
	    }
		
		ProblemReport problems;
		
		if (!isFlowValid)
		{
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			problems = dt.validate(sid, flow);
			isFlowValid = ProblemReport.noProblems(problems);
		} else
		{
			problems = new ProblemReport();
		}
		
	    // The check is the same as above: the per-problem message is built only for debug output,
	    // and the report is returned either way.
	    if (ProblemReport.hasProblems(problems)
	    		&& getLog().isDebugEnabled()) {
			List<MAProblem> pl = problems.getProblemList();
			StringBuilder msg = new StringBuilder();
			
			for(int i = 0; i<pl.size();i++){
				MAProblem maProblem = pl.get(i);
				msg.append("Error message " + Integer.toString(i) + ": " + maProblem.getMessage() + ". ");
			}
			
			getLog().debug(msg.toString());

		}
		
		return problems;
	}
	
	private Log logger = null;
	
	/**
	 * Created on first use and cached, so the session id must already be set.
	 */
	private Log getLog() {
		if (logger == null)  {
			logger = LoggingService.getInstance().getLog(sid, this.getClass().getName());
		}
		return logger;
	}
	


}
