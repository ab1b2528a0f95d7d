/*
 * Gathers runtime flow definitions for every campaign that a treatment campaign set references,
 * adding one FlowReference per campaign to the caller's set. A campaign already listed in IBFlow's
 * generated-name set is skipped. Otherwise its deployed runtime flow is used when allowed. If not,
 * the campaign flow is loaded and either a cached generated flow keyed "AE_" plus the campaign ID
 * is reused, or the flow is validated, generated, checked and cached. A runtime flow that calls
 * subflows leads to a recursive walk through the campaign's IBFlow. Problems are merged into one
 * report, which stays null when none occur.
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
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.io.Serializable;
import java.util.Set;

public class NestedTreatmentSetFlows implements NestedTestFlow 
{
	private final TreatmentCampaignSetDO campaignSet;
	private final SID session;
	
	/**
	 * The session is used for every flow lookup, load and generation done by this object.
	 */
	public NestedTreatmentSetFlows(TreatmentCampaignSetDO campaignSet, SID session) {
		this.campaignSet = campaignSet;
		this.session = session;
	}

	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName) throws ApplicationException 
	{
		ProblemReport problemReport = null;
		for (String referencedCampaignId : campaignSet.getCampaignsReferenced()) 
		{
			// The name set is also added to below, so recursive calls never process the same
			// campaign twice.
			if (IBFlow.getGeneratedFlowNames().contains(referencedCampaignId)) {
				continue;
			}
			FlowConciseInfoDO flowConcise = FlowUtility.getFlowConcise(session, referencedCampaignId);
			FlowDefinition runtimeFlow = null;
			boolean canUseDeployedTreatmentCampaign = true;
			// Boolean.getBoolean reads a JVM system property; when it is true, deployed flows are
			// never used and every campaign is generated.
			if (Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration") ) {
				canUseDeployedTreatmentCampaign = false;
			} else {
				// A null deployment status or "notMarkedForDeployment" also forces generation.
				if (flowConcise.getDeploymentStatus() == null || flowConcise.getDeploymentStatus().equals("notMarkedForDeployment") ) {
					canUseDeployedTreatmentCampaign = false;
				}
			}
			IBFlow ibFlow = null;
			if (canUseDeployedTreatmentCampaign) {
				//
				// Deployed treatment campaigns use the runtime flow deployed to RDM.
				//
				String deployedDSFlowName = flowConcise.getDeployedDSFlowName();
				if (deployedDSFlowName != null) {
					RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
					runtimeFlow = dt.getFlow(session, deployedDSFlowName);
				}
				// A deployed campaign whose runtime flow cannot be found is only reported; with no
				// runtime flow, the campaign adds no reference.
				if (runtimeFlow == null) {
					Serializable [] args = { flowConcise.getName() } ;
					MAProblem maProblem = new MAProblem("userException", ErrorCode.TREATMENT_SET_MEMBER_DEPLOYED_BUT_FLOW_NO_LONGER_EXISTS, null, null, args);
					ProblemReport deployedProblem = new ProblemReport();
					deployedProblem.addProblem(maProblem);
					problemReport = ProblemReport.addAll(deployedProblem, problemReport);
				}
			} else {
				ibFlow = this.loadCampaignFlow(referencedCampaignId, null);
				ibFlow.getId();
				ArbitrationEventDataDO event = ibFlow.createArbitrationEvent();
				StringBuilder lookupEvent = new StringBuilder();
				lookupEvent.append("AE_");
				lookupEvent.append(referencedCampaignId);
				// The cache key for campaign "C7" would be "AE_C7", with null as the second key
				// part.
				runtimeFlow = IBFlow.lookupCachedFlow(lookupEvent.toString(),null);
				if (runtimeFlow == null) {
					ProblemReport problems = ibFlow.validateSubFlow(ibFlow.getSID(), ibFlow.getName());		
					
					if (ProblemReport.hasProblems(problems))
					{
						problemReport = ProblemReport.addAll(problems, problemReport);
						// Validation problems end the whole method at once, so the remaining
						// campaigns in the set are not processed.
						return problemReport;
					}
					RDMFlowGenerator generator = new InboundRDMFlow(ibFlow, session);
					runtimeFlow = generator.generate(true);   
					FlowValidator validator = new FlowValidator(runtimeFlow, session);
					problems = validator.validate();
					problemReport = ProblemReport.addAll(problems, problemReport);
					
					// Only a flow that passes validation is cached, and the cached copy has its
					// event name cleared.
					if (!ProblemReport.hasProblems(problems))
					{
						FlowDefinition runtimeCopy = SerialClone.clone(runtimeFlow);
						runtimeCopy.setEventName(null);
						IBFlow.cacheGeneratedFlow(lookupEvent.toString(),null,runtimeCopy);
					}
				} else {
					// The cached flow is cloned before the event name is set, so the cached entry
					// stays unchanged.
					runtimeFlow = SerialClone.clone(runtimeFlow);
					runtimeFlow.setEventName(event.getPhysicalName());
				}
			}			
			// The campaign is marked as generated only once a runtime flow is in hand.
			if (runtimeFlow != null) {
				FlowReference flowReference = new FlowReference(flowConcise.getId(), flowConcise.getVersionNumber());
				flowReference.setRunTimeFlow(runtimeFlow);						
				flowReferences.add(flowReference);							
				IBFlow.getGeneratedFlowNames().add(referencedCampaignId);
				//
				// Subroutines of treatment campaigns may have their own subroutine references, so we must embed the entire tree in the scoring model
				//
				if (runtimeFlow.getSubFlowCallNodes().size() > 0){
					// On the deployed path no IBFlow was loaded yet, so it is loaded here just for
					// the recursion.
					if (ibFlow == null) {
						ibFlow = this.loadCampaignFlow(referencedCampaignId, null);
					}
					ProblemReport problems = ibFlow.getFlowReferencesRecursively(flowReferences, flowName);
					if (ProblemReport.hasProblems(problems))
						problemReport = ProblemReport.addAll(problems, problemReport);
				}
			}
		}
		return problemReport;
	}
	/**
	 * Builds a Campaign from the session and campaign ID with a folder made from the given path
	 * (null at both call sites), and casts its CIFlow to IBFlow.
	 */
	private IBFlow loadCampaignFlow(String campaignId, String folderPath) throws ApplicationException
	{
		FolderDO flowFolder = new FolderDO(folderPath);
		CIFlow flow = null;
		Campaign campaign = new Campaign(session, campaignId, flowFolder, true, false, true, true);
		if (campaign != null) {
			flow = campaign.getCIFlow();
		}
		return (IBFlow)flow;
	}
}
