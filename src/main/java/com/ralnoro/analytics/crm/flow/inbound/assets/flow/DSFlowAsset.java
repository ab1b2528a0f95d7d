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
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.util.List;

/**
 * The superType for decision Services histories flows.
 */
public abstract class DSFlowAsset implements DecisionServicesAsset 
{

	/** the log. */
	private static final Log log = LoggingService.getInstance().getLog(DSFlowAsset.class);

	/**
	 * Deploys the asset to the destination repo.
	 * @param session the active session
	 * @param designServer Design Time Service
	 * @return true if deployed, false if not.
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException
	{
        // The flow is rebuilt on every call, so a subclass's buildFlow must be repeatable and must
        // fully determine the stored definition.
        FlowDefinition flow = buildFlow();
        if (log.isTraceEnabled())
        {
            // The guard keeps the XML serialization of the whole flow from running unless trace
            // output is enabled.
            log.trace("Generated flow for " + this.getPhysicalName() + "\n" + RDMDesignTimeHelper.generateXMLFromJAXBObject(flow));
        }
        // Validation comes before put so that a definition with problems is never stored. Problems
        // are logged and reported as false, not thrown.
        ProblemReport problems = designServer.validate(session, flow);
        if (ProblemReport.hasProblems(problems))
        {
            log.error("Couldn't deploy the flow: " + this.getPhysicalName() + " because of the following reasons: " + problems.getProblemsText());
            return false;
        }
        // Reached only when validation reported no problems.
        designServer.put(session, flow);
        return true;
	}

	/**
	 *  If the asset already exists in the destination repo, it's not overwritten.
	 *  @param session the active session
	 *  @param designServer Design Time Service
	 *  @return true if deployed, false if not.
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException
	{
		// Existence is judged by physical name alone. An existing flow with that name is left
		// untouched even if its content differs from what buildFlow would now produce.
		FlowDefinition flow = designServer.getFlow(session, this.getPhysicalName());
		if (flow != null)
		{
			return false;
		}
		return deploy(session, designServer);
	}
	
	/**
	 * Return the flow definition.
	 * @return the flow definition.
	 */
	protected abstract FlowDefinition buildFlow() throws ApplicationException ;
	
	
	
	/**
	 * Get FlowReference to the flow of this type.
	 * If the flow doesn't exist and is required, deploy the asset first.
	 * @param session the active session
	 * @return the FlowReference, or null if it doesn't exist.
	 */
	public FlowReference getFlowReference(SID session) throws ApplicationException {
				
		// obtain the design time interface so we can access the repo
		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
		FlowReference flowReference = null;
		// get the flow to be added
		FlowDefinition flowDefinition = dt.getFlow(session,getPhysicalName());
		
		// if the flow doesn't exist, dynamically deploy it.
		if( flowDefinition == null )
		{
			log.warn("Referenced " + this.getPhysicalName() + " flow not in the repository. Attempting deploy.");
			// If the deploy fails, the definition stays null and the method returns null instead
			// of throwing. After a successful deploy the flow is read back from the repository, so
			// the reference wraps the stored definition.
			if (deploy(session,dt))
			{
				flowDefinition = dt.getFlow(session,this.getPhysicalName());
			}
		}
		else
		{
			log.debug("Found " + this.getPhysicalName() + " flow in the repository.");
		}

		// only build a reference when the flow is available.
		if( flowDefinition != null )
		{
			// create the flow reference
			String id = flowDefinition.getName();
			// Every reference carries the fixed version "1.0", whatever the stored flow holds.
			String versionNumber = "1.0";
			flowReference = new FlowReference(id, versionNumber);
			flowReference.setRunTimeFlow(flowDefinition);
			// The reference name is the flow name with one more leading underscore. For example,
			// "_SAS_RESPONSE_HISTORY_DS2_FLOW" becomes "__SAS_RESPONSE_HISTORY_DS2_FLOW".
			flowReference.setName("_"+flowDefinition.getName());
		}
		return flowReference;
	}

	/**
	 * Add the process variable for the _TODAYS_DATETIME variable 
	 * @param processVariables the list the variable is added to
	 */
    protected void addSimulationDateProcessVariable(List<ProcessVariable> processVariables)
	{
        // This only adds the variable to the list, and the caller still has to register it on the
        // flow. Subclasses assign "_TODAYS_DATETIME" by this exact name, so the two must stay in
        // step.
        ProcessVariable simulationDate = new ProcessVariable("_TODAYS_DATETIME", "Today's date and time", 4);
		processVariables.add(simulationDate);		
	}



}
