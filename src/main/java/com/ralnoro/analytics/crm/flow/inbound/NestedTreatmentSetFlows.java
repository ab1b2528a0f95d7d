/*
 * Gathers the runtime flows needed by every campaign that a treatment campaign set references,
 * skipping any campaign already recorded in the generated-names set that IBFlow exposes. For each
 * new campaign it takes the deployed runtime flow, unless a system property disables this or the
 * deployment status is missing or "notMarkedForDeployment". Otherwise it loads the campaign's flow
 * and either reuses a cached flow or validates, generates, validates again and caches one. Each
 * flow it finds is added to the caller's reference set. Flows with sub-flow call nodes are walked
 * recursively through the campaign's IBFlow, and problems from every step are merged into one
 * report.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SerialClone;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.util.Set;

/**
 * This class handles the process of recursive traversing through a treatment
 * set to find any flows which are not yet generated and are required to generate
 * the Runtime flow.
 */
public class NestedTreatmentSetFlows implements NestedTestFlow
{

	/**
	 * Source of the referenced campaign ids that are walked in order.
	 */
	private final TreatmentCampaignSetDO campaignSet;
	/**
	 * Passed to every concise-info lookup, campaign load, deployed-flow fetch and generator.
	 */
	private final SID session;
	
	public NestedTreatmentSetFlows(TreatmentCampaignSetDO campaignSet, SID session)
	{
		this.campaignSet = campaignSet;
		this.session = session;
	}
	
	/**
	 * Returns null when no step added a problem; flowName is only handed on to the recursive
	 * calls.
	 */
	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences , String flowName) throws ApplicationException 
	{
		ProblemReport problemReport = null;
		for (String referencedCampaignId : campaignSet.getCampaignsReferenced()) 
		{
			
			// Ids enter this set further down only after a runtime flow was obtained, so a
			// campaign handled once is skipped on later visits during the same generation.
			if ( !IBFlow.getGeneratedFlowNames().contains( referencedCampaignId ) )
			{
				//this is the first occurrence of the treatment node campaign during the generation 
				//of the runtime flow

				//concise flow info from MA
		    	FlowConciseInfoDO flowConcise = FlowUtility.getFlowConcise(session, referencedCampaignId);	
		    	FlowDefinition runTimeFlow = null;
		    	
		    	boolean canUseDeployedTreatmentCampaign = true;
		    	// Boolean.getBoolean is true only when that system property is set to "true",
		    	// which forces the load-and-generate path for every campaign.
		    	if (Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration"))
		    		canUseDeployedTreatmentCampaign = false;
		    	else if (flowConcise.getDeploymentStatus() == null)
		    		canUseDeployedTreatmentCampaign = false;
		    	else if (flowConcise.getDeploymentStatus().equals("notMarkedForDeployment"))
		    		canUseDeployedTreatmentCampaign = false;

		    	if (canUseDeployedTreatmentCampaign)
		    	{

					//get the deployed runtime flow of the treatment node campaign 
					String deployedDSFlowName = flowConcise.getDeployedDSFlowName();
					// With no deployed flow name, runTimeFlow stays null, so the problem below is
					// reported and generation is attempted instead.
					if (deployedDSFlowName != null)
					{
				    	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
						runTimeFlow = dt.getFlow(session, deployedDSFlowName);
					}
					
					if (runTimeFlow == null)
					{
						// The problem is recorded but the loop continues, because the generation
						// path below can still supply a flow.
						MAProblem maProblem = 
							new MAProblem("userException", ErrorCode.TREATMENT_SET_MEMBER_DEPLOYED_BUT_FLOW_NO_LONGER_EXISTS, null, null);
						ProblemReport deployedProblem = new ProblemReport();
						deployedProblem.addProblem(maProblem);
						problemReport = ProblemReport.addAll(deployedProblem, problemReport);
					}

		    	}				
											
				//get the flow reference
				FlowReference flowReference = new FlowReference( flowConcise.getId() , flowConcise.getVersionNumber() ); 
				
				//no deployed flow available: load the treatment node campaign and take its runtime flow
				//from the cache or generate it
				IBFlow ibFlow = null;
				if (runTimeFlow == null)
				{
					ibFlow =loadCampaignFlow( referencedCampaignId , null );
									
				  	//try to pick the runtime flow from the cache
					ibFlow.getId();
					ArbitrationEventDataDO event = ibFlow.createArbitrationEvent();
					
					StringBuilder lookupEvent = new StringBuilder();
					// Cache key for campaign "C1" is "AE_C1".
					lookupEvent.append("AE_");
					lookupEvent.append(referencedCampaignId);
					
					
					runTimeFlow = IBFlow.lookupCachedFlow( lookupEvent.toString() , null );

					if ( runTimeFlow == null )
					{
						// On sub-flow validation problems the method returns at once, so campaigns
						// later in the set are not processed.
						ProblemReport problems = ibFlow.validateSubFlow(ibFlow.getSID(), ibFlow.getName());
						if (ProblemReport.hasProblems(problems))
						{
							problemReport = ProblemReport.addAll(problems, problemReport);
							
							return problemReport;
						}
						
						RDMFlowGenerator generator = new InboundRDMFlow(ibFlow, session);
						runTimeFlow = generator.generate(true);
						
						FlowValidator validator = new FlowValidator(runTimeFlow, session);
						problems = validator.validate();
						problemReport = ProblemReport.addAll(problems, problemReport);
						// Only a flow that passed validation is cached; its problems are still
						// merged above.
						if (!ProblemReport.hasProblems(problems))
						{

							// The cache gets a copy with the event name cleared, so a cached entry
							// does not keep this generation's event name.
							FlowDefinition runtimeCopy = SerialClone.clone(runTimeFlow);
							runtimeCopy.setEventName(null);
							//cache the flow
							IBFlow.cacheGeneratedFlow( lookupEvent.toString() , null , runtimeCopy );
						}
					}
					else
					{
						// The cached flow is cloned before the event name is set, leaving the
						// cached entry unchanged for later lookups.
						runTimeFlow = SerialClone.clone(runTimeFlow);
						runTimeFlow.setEventName( event.getPhysicalName() );						
						
					}					
				
				}			
				
		    	if (runTimeFlow != null)
		    	{
					flowReference.setRunTimeFlow( runTimeFlow );
					flowReferences.add( flowReference );
					
					// Marks the campaign as done so recursion and later set members do not
					// generate it again.
					IBFlow.getGeneratedFlowNames().add( referencedCampaignId );    		
		    	}
				
				if (runTimeFlow.getSubFlowCallNodes().size() > 0)
				{				

					// The deployed-flow path never loaded the campaign, so it is loaded here only
					// when recursion needs it.
					if (ibFlow == null)
						ibFlow = loadCampaignFlow( referencedCampaignId , null );
					ProblemReport problems = ibFlow.getFlowReferencesRecursively( flowReferences , flowName );
					if ( ProblemReport.hasProblems(problems) )
					{
						problemReport = ProblemReport.addAll(problems, problemReport);
					}
				} 
			} 						
		}
		return problemReport;
	}
	
	/**
	 * Builds a Campaign from the id, with both boolean options set to true, and returns its
	 * CIFlow; both callers pass a null folder path.
	 */
	private IBFlow loadCampaignFlow(String campaignId, String folderPath) throws ApplicationException 
	{
		FolderDO flowFolder = new FolderDO(folderPath);
		CIFlow flow = null;
		Campaign campaign;

		campaign = new Campaign(session, campaignId, flowFolder, true, true);
		if (campaign != null)
			flow = campaign.getCIFlow();
		
		// The cast throws ClassCastException if the campaign's flow is not an IBFlow.
		return (IBFlow) flow;
	}
	
}
