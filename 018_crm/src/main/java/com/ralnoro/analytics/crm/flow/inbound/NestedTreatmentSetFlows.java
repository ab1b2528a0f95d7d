/*
 * For each campaign referenced by a treatment campaign set, loads that campaign's inbound flow,
 * generates a test runtime flow for it with a dummy arbitration event, validates and deploys it,
 * and appends a FlowReference to the caller's list. It then recurses into the referenced flow's
 * own references. Validation problems and problems from the recursion are merged into one report,
 * which stays null if none are found. The caller-supplied list collects references in deployment
 * order.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.util.List;

public class NestedTreatmentSetFlows implements NestedTestFlow {

	private final TreatmentCampaignSetDO campaignSet;
	private final SID session;
	private final String designServerLocation;
	
	public NestedTreatmentSetFlows(TreatmentCampaignSetDO campaignSet, SID session, String designServerLocation) {
		this.campaignSet = campaignSet;
		this.session = session;
		this.designServerLocation = designServerLocation;
	}
	
	@Override
	public ProblemReport getFlowReferencesRecursively(List<FlowReference> flowReferences, String prependName) throws ApplicationException {
		ProblemReport problemReport = null;
		for(String referencedCampaignId : campaignSet.getCampaignsReferenced()) {
			IBFlow ibFlow = loadCampaignFlow(referencedCampaignId, null);
			// The reference id is the prefix, an underscore and the flow id; for example, prefix
			// "T1" and flow id "F9" give "T1_F9".
			String id = prependName + "_" + ibFlow.getId();
			String versionNumber = ibFlow.getVersionNumber();
			FlowReference flowReference = new FlowReference(id, versionNumber);
			
			RDMFlowGenerator generator = new InboundRDMFlow(ibFlow, session);
			//create dummy arbitration
			ibFlow.createArbitrationEvent(prependName);
			FlowDefinition runtimeFlow = generator.generateForTesting(prependName);
			FlowValidator validator = new FlowValidator(runtimeFlow, designServerLocation, session);
			ProblemReport problems = validator.validate();
			
			//add problems - check for null problem report.
			problemReport = ProblemReport.addAll(problems, problemReport);
				
			FlowDeployer deployer = new FlowDeployer(designServerLocation, session);
			deployer.deploy(runtimeFlow);
			flowReference.setRunTimeFlow(runtimeFlow);
			flowReferences.add(flowReference);
			
			// The recursion passes the same list and prefix, so nested references are appended
			// after their parent and share its prefix.
			problemReport = ProblemReport.addAll(ibFlow.getFlowReferencesRecursively(flowReferences, prependName), problemReport);
		}
		
		return problemReport;
	}
	
	@SuppressWarnings("deprecation")
	private IBFlow loadCampaignFlow(String campaignId, String folderPath) throws ApplicationException {
		FolderDO flowFolder = new FolderDO(folderPath);
		CIFlow flow = null;
		Campaign campaign = new Campaign(session, campaignId, flowFolder, true, true);
		if(campaign != null) {
			flow = campaign.getCIFlow();
		}
				
		return (IBFlow)flow;
	}

}
