package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.util.List;

/**
 * Base for assets whose flow is generated and stored on the design server. getPhysicalName() is
 * the repository key for lookup and deploy.
 */
public abstract class DSFlowAsset implements DecisionServicesAsset {

    private static final Log log = LoggingService.getInstance().getLog(DSFlowAsset.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
        // The flow is rebuilt on every deploy. The XML dump is produced only when trace logging is
        // on.
        FlowDefinition flow = buildFlow();
        if (log.isTraceEnabled()) {
            log.trace("Generated flow for " + getPhysicalName() + "\n" + RDMDesignTimeHelper.generateXMLFromJAXBObject(flow));
        }
        // Validation comes before put. Any reported problem is logged, false is returned, and
        // nothing is written.
        ProblemReport problems = designServer.validate(session, flow);
        if (ProblemReport.hasProblems(problems)) {
            log.error("Couldn't deploy the flow: " + getPhysicalName() + " because of the following reasons: "
                    + problems.getProblemsText());
            return false;
        }
        designServer.put(session, flow);
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
    	FlowDefinition flow = designServer.getFlow(session, getPhysicalName());
		// An existing flow is left as is. False here means nothing was deployed, not that a deploy
		// failed.
		if (flow != null) return (false);
		
		return (deploy(session, designServer));
    }

    /**
     * Build the flow definition for this asset
     * 
     * @return constructed flow definition
     */
    abstract protected FlowDefinition buildFlow() throws ApplicationException;


    /**
     * Get a flow reference to use in a process definition XML.
     * 
     * @param session Session credentials.
     * @return an instance of FlowReference representing this flow, or null if the flow is not available.
     * @throws ApplicationException if any unexpected error occurs.
     */
    public FlowReference getFlowReference(SID session) throws ApplicationException {
        RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
        FlowReference flowReference = null;

        // look up the flow in the repository
        FlowDefinition flowDefinition = dt.getFlow(session, getPhysicalName());
        if (flowDefinition == null) {
            log.warn("Referenced " + getPhysicalName() + " flow not in the repository. Attempting deploy.");
            // attempt a deploy
            if(deploy(session, dt)) {
                // and if success reference
                flowDefinition = dt.getFlow(session, getPhysicalName());
            }

        } else {
            log.debug("Found " + getPhysicalName() + " flow in the repository.");
        }

        if (flowDefinition != null) {
            // The reference id is the stored flow's name.
            String id = flowDefinition.getName();
            // The version is always "1.0", whatever is stored in the repository.
            String versionNumber = "1.0";
            // build flow reference and initialize process variables
            flowReference = new FlowReference(id, versionNumber);
            flowReference.setRunTimeFlow(flowDefinition);
        }

        return flowReference;
    }
    
    /**
     * Add the standard simulation date/time process variable
     * 
     * @param processVariables - List of process variables for this flow
     */
    protected void addSimulationDateProcessVariable(List<ProcessVariable> processVariables) {
    	// Add _TODAYS_DATETIME as a process variable.  Fill this with the simulation date.
		ProcessVariable simulationDate = new ProcessVariable("_TODAYS_DATETIME", "Today's date and time", 4);
		processVariables.add(simulationDate);
    }
}
