package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.relationship.CIDecisionProcessRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIDecisionRelatableObjectFactory;
import com.ralnoro.analytics.crm.relationship.CIRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelationshipHelper;
import com.ralnoro.analytics.crm.relationship.CITreatmentCampaignSetRelatableObject;
import com.ralnoro.analytics.crm.relationship.CITreatmentRelatableObject;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.time.StopWatch;

public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

	private final String _decisionServicesVersion = null;
	private Map<String, String> _dataGridIdentiferToPhysicalColumnNameMap = null;

	
	/**
	 * Check if there are any upstream add/remove stage nodes which use the Subject
	 * that is provided by any upstream Reply Node.
	 *
	 * @param nodeID the node whose upstream nodes are checked
	 * @return true if any upstream add/remove stage nodes use the Subject ID which is produced by an upstream Reply Node.
	 */
	public boolean hasUpstreamAddRemoveStageNodesUsingSubjectFromReply (String nodeID) throws ApplicationException {
		boolean value = false;

		CINode node = getNodeReference(nodeID);
		// An unknown node ID counts as "no such upstream node", not as an error.
		if (node == null) 
		    return false;
		
		List<String> inputNodeIDList = node.getInputNodeIDList();
		if (inputNodeIDList != null) {
			for (String inputNodeID:inputNodeIDList) {
				CINode inputNode = getNodeReference(inputNodeID);
				// The walk only goes on through add/remove stage nodes. Any other input node ends
				// that branch, so a match behind such a node is not found.
				if (inputNode instanceof AddStagedTreatmentsNode) {
					if ("SASSubjectMatchesInput".equals(((AddStagedTreatmentsNode) inputNode).getSubjectID()))
						return true;
					// Recurse upstream; the first hit returns true at once without visiting the
					// remaining inputs.
					value = hasUpstreamAddRemoveStageNodesUsingSubjectFromReply(((AddStagedTreatmentsNode) inputNode).getNodeID());
					if (value)
						return true;
				}
				else if (inputNode instanceof RemoveStagedTreatmentsNode) {
					if ("SASSubjectMatchesInput".equals(((RemoveStagedTreatmentsNode) inputNode).getSubjectID()))
						return true;
					value = hasUpstreamAddRemoveStageNodesUsingSubjectFromReply (((RemoveStagedTreatmentsNode) inputNode).getNodeID());
					if (value)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Validate that the treatments in Reply Nodes and in the Standard Reply have not ended.
	 *
	 * @return the problems found, or null if there are none
	 */
	private ProblemReport validateTreatments() throws ApplicationException {
		ProblemReport problemReport = null;
		List<CINode> ciNodes = super.getNodeReferenceList();
		// One timestamp is taken so Reply Nodes and the Standard Reply are all checked against the
		// same moment.
		Date now = new Date();
		for (CINode ciNode : ciNodes) {
			IBNode node = (IBNode) ciNode;
			// Only nodes of this type are read as Reply Nodes, and the cast below assumes each one
			// carries a ReplyNodeDataDO.
			if (node.getType() == 52) {
				ReplyNodeDataDO rnddo = (ReplyNodeDataDO) node.getNodeDataDO();
				List<AudienceDO> audiences = rnddo.getAudienceList();
				if (audiences == null) {
					continue;
				}
				for (AudienceDO audience : audiences) {
					List<TreatmentDO> treatments = audience.getTreatmentList();
					if (treatments == null) {
						continue;
					}
					for (TreatmentDO treatment : treatments) {
						// A treatment with no end date never counts as ended, and one ending
						// exactly at "now" is not flagged. Every ended treatment adds its own
						// problem.
						if (treatment.getEndDate() != null && treatment.getEndDate().before(now)) {
							String[] args = new String[1];
							args[0] = treatment.getName();
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.DEPLOY_TREATMENT_END_DATE_PASSED, node.getNodeID(), node.getNodeName(),
									args), problemReport);
						}
					}
				}
			}
		}

		StandardReplyDO standardReply = getStandardReply();
		if (standardReply != null) {
			List<TreatmentDO> treatments = standardReply.getTreatmentList();
			if (treatments != null) {
				for (TreatmentDO treatment : treatments) {
					if (treatment.getEndDate() != null && treatment.getEndDate().before(now)) {
						String[] args = new String[1];
						args[0] = treatment.getName();
						problemReport = ProblemReport.addProblem(
								new MAProblem("userException",
										ErrorCode.DEPLOY_STANDARD_REPLY_TREATMENT_END_DATE_PASSED, "standardReplyContext",
										standardReply.getName(), args), problemReport);
					}
				}
			}
		}
		return problemReport;
	}

	private String getDecisionServicesApplicationName() {
		if (_decisionServicesVersion != null) {
			return _decisionServicesVersion;
		} else {
			ConfigurationService service = new ConfigurationService();
			String version = service.getDecisionServicesVersion();
			return "Decision Services " + version;
		}
	}

	private boolean requireExecPublish(SID sid, CampaignInterface cif) throws ApplicationException {
		// The static check decides first. The deep-publish check against the campaign only runs
		// when it says no and a campaign is given; with a null campaign the static result stands.
		boolean execPub = Publisher.requireExecPublish(getAllReplyDO(), getStandardReply(),
				getAllAddStagedTreatmentsDO());
		if (execPub) {
			return execPub;
		}

		if (cif != null) {
			Publisher pub = new Publisher(sid, cif, null, true);
			execPub = !pub.checkReplyNodesAddStagedTreatmentNodesDeepPublished(getAllReplyDO(), getStandardReply(),
					getAllAddStagedTreatmentsDO(), sid);
		}
		return execPub;
	}

	public void purgeDecisionServicesAssets() throws ApplicationException {
		// check to see if we're asked to use SASDSEngineRepository - then we don't need to actually remove anything!
		BusinessContextDO bcDO = MASessionHelper.getMASession(getSID()).getBusinessContext();
		if ("SASDSEngineRepository".equalsIgnoreCase(bcDO.getRdmDecisionServicesRepository())) {
			return;
		}

		// Assets are only removed when the flow is in this deployment status; otherwise the method
		// does nothing.
		if ("MarkedForDeployment".equals(getDeploymentStatus())) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Removing decision services assets for campaign [" + this.getFlowName() + "] from the design server.");
			}
			// The watch is never stopped; the debug line logs the time elapsed up to that point.
			StopWatch myWatch = new StopWatch();
			myWatch.start();
			// Delete the deployed Flow
			FlowDefinition runtimeFlow = getRuntimeFlow();
			if (runtimeFlow != null) {
				FlowDeployer deployer = new FlowDeployer(getSID());
				if (getLog().isDebugEnabled()) {
					getLog().debug("Removing runtime flow [" + runtimeFlow.getName() + "] for campaign [" + this.getFlowName() + "] from the design server.");
				}
				deployer.undeploy(runtimeFlow.getName());
			}
			// Delete the Arbitration Events for Decision services
			if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				List<String> eventNames = getArbitrationEvents();
				if (eventNames != null) {
					for (String eventName:eventNames) {
						ArbitrationEvent eventIO = new ArbitrationEvent();
						if (getLog().isDebugEnabled()) {
							getLog().debug("Removing arbitration event [" + eventName + "] for campaign [" + this.getFlowName() + "] from the design server.");
						}
						eventIO.delete(getSID(), eventName);
					}
				}
			}
			if (getLog().isDebugEnabled()) {
				getLog().debug("Decision services assets for campaign [" + this.getFlowName() + "] removed in: " + myWatch);
			}
		}
	}

	/**
	 * Lists the same assets the purge would remove, but without checking the repository setting or
	 * deployment status.
	 */
	public List<String> listDecisionServicesAssets() throws ApplicationException {
		RDMDesignTimeFactory.getInstance();
		List<String> assets = new ArrayList<String>();
		FlowDefinition runtimeFlow = getRuntimeFlow();
		if (runtimeFlow != null) {
			assets.add(runtimeFlow.getName());
		}

		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			List<String> eventNames = getArbitrationEvents();
			if (eventNames != null) {
				assets.addAll(eventNames);
			}
		}
		return assets;
	}

	private FlowDefinition getRuntimeFlow() throws ApplicationException {
		// Get the ID for the runtime flow we are looking for
		RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
		String flowName = ((InboundRDMFlow) generator).getRunTimeFlowId();
		// Check to see if the flow exists.
		FlowDefinition runtimeFlow = RDMDesignTimeFactory.getInstance().getFlow(getSID(), flowName);
		return runtimeFlow;
	}

	private List<String> getArbitrationEvents() throws ApplicationException {
		List<String> assets = new ArrayList<String> ();
		// Never returns null and always holds exactly one name, the start node's arbitration
		// event.
		String eventName = getStartNode().getArbitrationEvent().getPhysicalName();
		assets.add(eventName);
		return assets;
	}

	@Override
	public void updateInputVariableAssignments(VariableModifierDO variableModifier) throws ApplicationException {
		StartNode startNode = getStartNode();
		// Change is announced through the start node so listeners of that node react to the new
		// input assignments.
		fire(startNode.getNodeID(), "input variable changed" , variableModifier);
	}
	
	public Map<String, String> getDataGridIdentiferToPhysicalColumnNameMap() {
		// Null until the first entry is added.
		return _dataGridIdentiferToPhysicalColumnNameMap;
	}

	
	public void addDataGridIdentifierToPhysicalColumnNameMap(String key, String value) {
		if (_dataGridIdentiferToPhysicalColumnNameMap == null) {
			_dataGridIdentiferToPhysicalColumnNameMap = new HashMap<String,String>();
		}
		// A repeated key replaces the earlier column name.
		_dataGridIdentiferToPhysicalColumnNameMap.put(key, value);
	}

	/**
	 * Rebuilds the campaign's lineage links. Any ApplicationException is logged rather than
	 * thrown, so a lineage failure does not fail the caller.
	 */
	public void saveCampaignLineageLinks() throws ApplicationException {
		try {
			boolean isTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
			String domainName = isTreatmentCampaign ? "CICampaign_DecisionTreatment" : "CICampaign_Decision";
			CIRelatableObjectID roId = new CIRelatableObjectID(getCampaignID());
			CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(getSID(), roId,
					getCampaignName(), domainName);
			// Existing outgoing links are dropped first so links to sets, treatments or processes
			// no longer used do not linger.
			ro.removeTORelationships();
			List<ReplyNode> replyNodes = getAllReplyReferences();
			TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
			if (replyNodes != null) {
				for (ReplyNode replyNode : replyNodes) {
					List<AudienceDO> audienceList = replyNode.getAudienceList();
					if (audienceList != null) {
						for (AudienceDO audience : audienceList) {
							if (audience.isArbitrationGroupSelected()) {
								ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
								arbitrationGroup.getTreatmentCampaignSetID();
								try {
									// The referenced treatment campaign set may no longer exist. Create relationship only if it exists.
									String setId = arbitrationGroup.getTreatmentCampaignSetID();
									TreatmentCampaignSetDO setDO = treatmentCampaignSet.load(getSID(), setId, true, false);
									CIRelatableObjectID troId = new CIRelatableObjectID(setId, setDO.getRepositoryID());
									CIRelatableObject sro = new CITreatmentCampaignSetRelatableObject(getSID(), troId,
											setDO.getName());
									sro.setRelationshipType("A");
									ro.updateRelationship(sro);
								}
								catch (UserException uex) {
									ErrorCode errCode = uex.getErrorCode();
									if (null != errCode) {
										// A missing set only skips this audience; any other user
										// error is rethrown.
										if (errCode.equals(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST)) {
											continue;
										}
									}
									throw uex;
								}
							}
						}
					}
				}
			}
			// Add all treatments in the universe to the relationship
			List<TreatmentDO> treatments = getCampaignDO().getTreatmentUniverse();
			// An empty treatment universe adds no treatment links and leaves the rest of the
			// method unaffected.
			if (null != treatments && treatments.size() > 0) {
				List<CIRelatableObject> rroList = new ArrayList<CIRelatableObject>();
				for (TreatmentDO trmt : treatments) {
					CIRelatableObjectID troId = new CIRelatableObjectID(trmt.getId());
					CITreatmentRelatableObject obj = new CITreatmentRelatableObject(getSID(), troId,
							CIRelationshipHelper.constructTreatmentRelationshipLabel(trmt));
					rroList.add(obj);
				}
				ro.updateRelationships(rroList);
			}
			// Same domain choice as above, so process links land on the same campaign object.
			String type = "decisionTreatmentCampaign".equals(getDecisionCampaignType()) ? "CICampaign_DecisionTreatment" :
				"CICampaign_Decision";
			CIRelatableObjectID lroId = new CIRelatableObjectID(getCampaignID());
			CIRelatableObject lro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(getSID(), lroId,
					getCampaignName(), type);
			List<CINode> ciNodes = super.getNodeReferenceList();
			for (CINode ciNode : ciNodes) {
				IBNode node = (IBNode) ciNode;
				if (ciNode instanceof IBProcessNode) {
					// The data type is checked before the cast, since a process node may carry
					// other node data.
					if (node.getNodeDataDO() instanceof ProcessNodeDataDO) {
						ProcessNodeDataDO pnddo = (ProcessNodeDataDO) node.getNodeDataDO();
						ProcessDO process = pnddo.getProcess();
						if (process != null) {
							CIRelatableObjectID proId = new CIRelatableObjectID(process.getId(), process.getRepositoryID());
							lro.updateRelationship(new CIDecisionProcessRelatableObject(getSID(), proId, process.getName()));
						}
					}
				}
				else if (ciNode instanceof IBCellNode) {
					AudienceDO audience = ((IBCellNode) ciNode).findLineageAudience();
					if (null != audience) {
						// Arbitration and self-learner processes are linked independently; either
						// may be absent.
						ProcessDO arbProcess = audience.getArbitrationProcess();
						ProcessDO slProcess = audience.getSelfLearnerProcess();
						if (null != arbProcess) {
							CIRelatableObjectID proId = new CIRelatableObjectID(arbProcess.getId(), arbProcess.getRepositoryID());
							lro.updateRelationship(new CIDecisionProcessRelatableObject(getSID(), proId, arbProcess.getName()));
						}
						if (null != slProcess) {
							CIRelatableObjectID proId = new CIRelatableObjectID(slProcess.getId(), slProcess.getRepositoryID());
							lro.updateRelationship(new CIDecisionProcessRelatableObject(getSID(), proId, slProcess.getName()));
						}
					}
				}
			}
		} catch (ApplicationException aex) {
			getLog().error("Caught exception while adding relationship links between campaign, treatments and treatment campaign sets ", aex);
		}
	}
	
	@Override
	public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {
		// The base class runs its own deletion steps before the campaign's relatable object is
		// deleted.
		super.prepareForDeletion(sid, deleteTables);
		boolean isTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
		// Must match the domain used in saveCampaignLineageLinks so the same object is deleted.
		String domainName = isTreatmentCampaign ? "CICampaign_DecisionTreatment" : "CICampaign_Decision";
		CIRelatableObjectID roId = new CIRelatableObjectID(getCampaignID());
		CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(getSID(), roId, getCampaignName(),domainName);
		ro.delete();
	}
}
