/*
 * Keeps a flow node that removes staged treatments, holding one audience per cell node that feeds
 * it either directly or through chains of add-staged and remove-staged treatment nodes. Connecting
 * or disconnecting an input works out the cell node IDs behind it, adds or drops the matching
 * audiences here, and passes the same IDs on to downstream staged-treatment and reply nodes. The
 * subject is either an explicit subject with its own variables, or the marker
 * "SASSubjectMatchesInput", which takes the subject and variables from the downstream reply node;
 * flow events keep that copy current. The node also validates and documents itself, emits one
 * pass-through assignment node with a single unconditional transition for the runtime flow, and
 * rebuilds subject, treatment and audience data after copy and paste.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

/**
 * This node is used to remove staged treatments from specified audiences
 */

public class RemoveStagedTreatmentsNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener,
		IBNodeCopyPaste {

	/**
	 * Builds the node data and, for decision treatment campaigns, fills in the default subject. A
	 * brand-new node (null ID) is marked as already having migrated channel codes. The data is
	 * installed, and the node registers for flow events last, so any event that reaches
	 * handleEvent finds node data already in place.
	 */
	public RemoveStagedTreatmentsNode(IBFlow ibFlow, String nodeID) throws ApplicationException {

		super(66, ibFlow, nodeID);
		RemoveStagedTreatmentsNodeDataDO nodeData = new RemoveStagedTreatmentsNodeDataDO(getNodeID(), getNodeName());
		/*
		 * We set the subject for the decision campaign so they don't have to
		 * choose it when they add this node to the flow
		 */

		if ("decisionTreatmentCampaign".equals(ibFlow.getDecisionCampaignType())) {
			// The ID has to be stored before setSubjectInfo runs, because setSubjectInfo reads the
			// subject ID from the node data to decide which subject to look up.
			String defaultSubjectId = getDefaultSubjectID();
			nodeData.setSubjectID(defaultSubjectId);
			// A null node ID means setSubjectInfo does not filter on a particular reply node. A
			// non-null ID would make it return early unless that node is the current downstream
			// reply.
			setSubjectInfo(nodeData, (ReplyDefinitionDO) null, (String) null);
		}
		// Only set this if this node is new.
		if (nodeID == null && nodeData.isChannelCodesUpdated() == false)
			nodeData.setChannelCodesUpdated(true);

		setNodeDataDO(nodeData);

		/*
		 * Be sure to register this node's interest in FlowEvents
		 */
		getCIFlow().register(this);

	}

	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions,
			ProblemReport problemReport, String flowName) throws ApplicationException {
		// The node name is the single message argument for each problem this method adds.
		String[] args = new String[1];
		args[0] = getNodeName();

		// A null nodeData skips every subject check, but the superclass validation below still
		// runs.
		if (nodeData != null) {

			// The cast assumes nodeData belongs to this node type; any other NodeDataDO subclass
			// throws ClassCastException here.
			RemoveStagedTreatmentsNodeDataDO removeStagedTreatmentsNodeDataDO = (RemoveStagedTreatmentsNodeDataDO) nodeData;
			// The three branches cover three cases: no subject chosen; subject taken from the
			// downstream reply; or an explicit subject whose variables must be filled in and
			// valid.
			if (nodeData.getSubjectID() == null) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.REMOVE_STAGED_NODE_NO_SUBJECT, getNodeID(), getNodeName(), args, flowName),
						problemReport);
			} else if (nodeData.getSubjectID().equals("SASSubjectMatchesInput")) {
				// Default to reply subject
				ReplyNodeDataDO reply = getIBFlow().getDownstreamReplyNode(nodeData.getNodeId());
				// Any missing link in the chain counts as no subject: no reply, no definition, no
				// subject, no ID, or the "sAsSubjectNotDefined" marker that setSubjectInfo also
				// uses for an undefined subject.
				if (reply == null || reply.getDefinition() == null || reply.getDefinition().getSubject() == null
						|| reply.getDefinition().getSubject().getId() == null
						|| reply.getDefinition().getSubject().getId().equals("sAsSubjectNotDefined")) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.REMOVE_STAGED_NODE_NO_SUBJECT, getNodeID(), getNodeName(), args, flowName),
							problemReport);
				}
			} else {
				// Only the explicit-subject branch gets here, so the variables come straight from
				// the stored node data rather than through getSubjectVariables.
				List subjectVars = removeStagedTreatmentsNodeDataDO.getSubjectVariables();
				// The error is logged only when logExceptions is set, but the problem is added to
				// the report either way.
				if (!VarHelper.isRequiredVariablesHaveValues(subjectVars, getLog())) {
					if (logExceptions)
						getLog().error("A required subject variable does not have a value", getNodeName(),
								getNodeID());
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.SUBJECT_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, flowName),
							problemReport);
				}
				// Validation runs even when the required-value check has already failed, so one
				// pass can report both problem kinds.
				ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData),
						subjectVars, 
						getIBFlow(), getLog(), true, true, ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName);
				// Each helper returns the report to keep, so every step reassigns problemReport to
				// carry the problems gathered so far.
				problemReport = ProblemReport.addAll(validationProblems, problemReport);
			}
		}

		// Checks common to all nodes run after the node-specific ones and add to the same report.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
		return problemReport;
	}

	/**
	 * Adds no checks of its own; the result is exactly the superclass validation.
	 */
	@Override
	public ProblemReport validate(String flowName) throws ApplicationException {
		ProblemReport problemReport = super.validate(flowName);

		return problemReport;
	}

	/**
	 * Rebuilds the subject information from the downstream reply, then hands the data to the
	 * superclass refresh together with the current user's display name.
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		RemoveStagedTreatmentsNodeDataDO ndata = (RemoveStagedTreatmentsNodeDataDO) nodeData;
		ReplyDefinitionDO replyDef = null;
		// setSubjectInfo is called with a null node ID, so it reads the reply node's own
		// definition and does not consult replyDef.
		ReplyNodeDataDO replyNode = this.getIBFlow().getDownstreamReplyNode(nodeData.getNodeId());
		if (replyNode != null) {
			replyDef = replyNode.getDefinition();
		}
		setSubjectInfo(ndata, replyDef, (String) null);
		// The session is looked up by this node's SID to get the user whose display name goes to
		// the superclass refresh.
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		return super.refreshNodeData(nodeData, user.getDisplayableUserName(), false);
	}

	/**
	 * Pulls the subject and subject variables from the passed in
	 * ReplyDefinitionDO and updates the node data.
	 * 
	 * @param ndata
	 *            Node data to update
	 * @param replyDefinition
	 *            ReplyDefinitionDO to get Subject and Subject Variable
	 *            information from
	 */
	private void setSubjectInfo(RemoveStagedTreatmentsNodeDataDO ndata, ReplyDefinitionDO replyDefinition, String nodeId)
			throws ApplicationException {

		// Make a copy of this before it is modified...
		RemoveStagedTreatmentsNodeDataDO oldNData = null;
		try {
			oldNData = (RemoveStagedTreatmentsNodeDataDO) ndata.clone();
		} catch (CloneNotSupportedException e) {
			// Without clone support, the snapshot is the live object itself, so it shows any
			// changes made below.
			oldNData = ndata;
		}

		// The downstream reply is looked up fresh from the flow on every call, so it follows the
		// current wiring.
		ReplyNodeDataDO replyNode = this.getIBFlow().getDownstreamReplyNode(ndata.getNodeId());

		// If a specific node was passed in, only set the subject info if that
		// node is the downstream reply
		if (nodeId != null && (replyNode == null || !replyNode.getNodeId().equals(nodeId))) {
			return;
		}

		// Save away whether or not this node has a reply node associated with
		// it. If replyNode != null then the node has a reply node associated
		// with it.
		ndata.setReplyNodeAssociated(replyNode != null);
		// This is the marker for "no subject". It stays in place unless a subject ID is found, and
		// at the end it clears both the subject and the variables.
		String subjectId = "sAsSubjectNotDefined";

		List<IBVariableDO> vars = null;
		// In matching-input mode there are two sources: the definition carried by a reply-changed
		// event, or the downstream reply node itself.
		if ("SASSubjectMatchesInput".equals(ndata.getSubjectID())) {

			/*
			 * We need to create a copy of the appropriate IBVariableDOs
			 */
			if (nodeId != null && replyDefinition != null) {

				// Use the subject of the passed in reply definition
				SubjectDO subj = replyDefinition.getSubject();
				if (subj != null) {
					subjectId = subj.getId();
				}
			} else {

				// Non-event path: the node takes the reply's subject and a BaseDO.deepCopy of the
				// reply's subject variables, then returns without the lookup below. With no reply
				// node or no definition, control falls through with the marker and the subject is
				// cleared.
				if (replyNode != null) {
					ReplyDefinitionDO rdef = replyNode.getDefinition();
					if (rdef != null) {
						SubjectDO replySubj = rdef.getSubject();

						ndata.setSubject(replySubj);
						ndata.setSubjectVariables(BaseDO.deepCopy(replyNode.getSubjectVariables()));
						return;
					}
				}
			}
		} else {

			// Explicit subject: the stored ID is used as it stands for the lookup below.
			subjectId = ndata.getSubjectID();

		}

		// vars is still null on every path that reaches this branch, so the subject variables are
		// set to null, not to an empty list.
		if ("sAsSubjectNotDefined".equals(subjectId)) {
			ndata.setSubject(null);
			ndata.setSubjectVariables(vars);
		} else {
			// The subject object comes from the data pattern manager, and a new variable list
			// comes from FlowUtility. Any values held in the previous list are therefore replaced.
			SubjectDO subject = WebAppContext.getDataPatternManagerBean().getSubject(getSID(), subjectId);
			ndata.setSubject(subject);
			vars = FlowUtility.getSubjectVars(subjectId, getSID());
			ndata.setSubjectVariables(vars);
		}
	}

	/**
	 * Only matching-input nodes are refreshed before the UI sees them, so the subject shown
	 * follows the reply's current definition. Nodes with an explicit subject return their stored
	 * data unchanged.
	 */
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {

		NodeDataDO ndata = super.getNodeDataDO();
		/*
		 * Refresh the subject information when the subject matches the reply
		 * node
		 */

		if (ndata instanceof RemoveStagedTreatmentsNodeDataDO
				&& "SASSubjectMatchesInput".equals(((RemoveStagedTreatmentsNodeDataDO) ndata)
						.getSubjectID())) {
			ndata = refreshNodeData(ndata);
		}
		return ndata;
	}

	/**
	 * Builds the documentation rows: subject, subject variables, then one section per audience
	 * with channels, removal method and treatments. The numeric argument on each row grows for
	 * rows under an audience and again for rows under each treatment.
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		// This instance is replaced by the superclass result two lines below, and all rows are
		// appended to that list.
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) getNodeDataDO();

		nodeAttrs = super.getNodeAttributeList(forDiagram);

		String subjectID = nodeData.getSubjectID();

		// Handle case where subject matches reply.
		if ("SASSubjectMatchesInput".equals(subjectID)) {

			// In matching-input mode the subject row shows fixed text and is followed by the
			// associated reply's name. The name is an empty string when no reply is downstream.
			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"),
					FlowResources.getResource("IBNode.Subject.defaultToReply.txt"), 1);
			ReplyNodeDataDO reply = this.getIBFlow().getDownstreamReplyNode(nodeData.getNodeId());
			String associatedReplyName = "";

			if (reply != null) {
				associatedReplyName = reply.getNodeName();
			}
			nodeAttrs.add(FlowResources.getResource("IBNode.AssociatedReply.txt"), associatedReplyName,
					1);
		} else {
			nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), getSubjectName(subjectID),
					1);
		}

		// getSubjectVariables resolves through the reply in matching-input mode, so the rows below
		// show the reply's variables and values.
		List subjectVars = getSubjectVariables();

		if (subjectVars != null && subjectVars.size() > 0) {
			nodeAttrs.add(FlowResources.getResource("IBNode.SubjectVariables.txt"), "",
					true);
			Iterator iter = subjectVars.iterator();
			while (iter.hasNext()) {

				IBVariableDO subjectVar = (IBVariableDO) iter.next();
				nodeAttrs.add(FlowResources.getResource("IBVariable.Name.txt"), subjectVar.getName(),
						1);
				nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), subjectVar.getValue(),
						1);

				// The stored type code is turned into display text before the row is added.
				String type = FlowUtility.getVariableType(subjectVar.getType());
				nodeAttrs.add(FlowResources.getResource("IBVariable.Type.txt"), type, 1);
			}
		}

		List audienceList = nodeData.getAudienceList();

		if (audienceList != null && audienceList.size() > 0) {
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Packages.txt"), "",
					true);

			// All channel definitions are fetched once, before the audience loop, and reused to
			// resolve each audience's channel codes.
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(this.getSID());

			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext()) {
				AudienceDO audience = iter.next();
				nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCellName.txt"),
						audience.getNodeName(), 2);
				nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PackageCellCode.txt"),
						audience.getCellCode(), 2);
				
				List<String> channelList = audience.getRemoveStagedTreatmentsChannelCds();
				List<String> localizedChannelList = new ArrayList<String>();
				// This defaults to the "all channels" text. A non-empty code list replaces it with
				// the names of the codes that match a definition, and unknown codes are dropped.
				// For example, with codes X and Y where only X is defined, the row shows X's name
				// alone. If no code matches, the row is empty.
				String s = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.AllChannels.txt");
				if (channelList != null && channelList.size() > 0 ) {
					
					for (String code : channelList) {
						ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, code);
						if (cdDO != null) {
							localizedChannelList.add(cdDO.toChannelDefinitionVO().name);
						}
					}
					// Names are joined with a comma and a space, in the order of the audience's
					// code list.
					s= StringUtils.join(localizedChannelList, ", ");
				}

                nodeAttrs.add(FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.Channels.txt"), s, 2);

				List<TreatmentDO> treatments = audience.getTreatmentList();

				// Method codes 0 to 3 map to all treatments, all by tag, specific treatments and
				// specific by tag. Any other value leaves this empty, and the row is still added.
				String removalMethod = "";
				switch (audience.getRemoveStagedTreatmentsMethod()) {
				case 0:
					// All
					removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.AllTreatments.txt");
					break;
				case 1:
					// All by Tag
					removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.AllByCustomDetailTags.txt");
					break;

				case 2:
					// By Treatment
					removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.Specific.txt");
					break;

				case 3:
					// Specific by tag
					removalMethod = FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.SpecificByCustomDetailTags.txt");
					break;
				}

                nodeAttrs.add(FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.RemovalMethod.txt"),
                        removalMethod, 2);

				// Only method 0 shows a single "All" row instead of a treatment list. Methods 1 to
				// 3 list the audience's treatments, and nothing is listed when that list is null
				// or empty.
				if (0 == audience
						.getRemoveStagedTreatmentsMethod()) {

					nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.txt"),
							FlowResources.getResource("IBNode.RemoveStagedTreatmentsNode.All.txt"),
							2);

				} else {
					if (treatments != null && treatments.size() > 0) {
						nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Treatments.txt"), "",
								2);
						SID sid = this.getSID();
						// The business context is read once per audience. When it uses an external
						// treatment list, the folder and custom-detail rows are left out.
						BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
						Iterator<TreatmentDO> treatmentIter = treatments.iterator();
						// The priority follows list order, starting at 1, so the third treatment
						// is shown with priority 3. showPriority never changes in this method, so
						// every treatment gets a priority row.
						int priority = 1;
						boolean showPriority = true;
						while (treatmentIter.hasNext()) {
							TreatmentDO treatment = treatmentIter.next();
							nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Code.txt"),
									treatment.getDisplayCode(), 3);
							nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Name.txt"),
									treatment.getDisplayName(), 4);

							if (bctx.getUseExternalTreatmentList() == false) {
								nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Folder.txt"),
										treatment.getFolder(), 4);
							}
							nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"),
									treatment.getDescription(), 4);

							if (treatment != null) {

								// In diagram mode the link object goes in unformatted. In report
								// mode the row shows the link's label, falling back to its link
								// text when the label is blank, or an empty value when the
								// treatment has no asset link.
								if (forDiagram) {
	                                // add it as formatted only if asset is set, and don't add anything if asset not set
	                                nodeAttrs.addUnformattedObject(
	                                        FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"),
	                                        treatment.getAssetLink(), 4, true, false);
								} else {
									LinkDO assetLink = treatment.getAssetLink();
									if (assetLink != null) {
										String linkValue = assetLink.getLabel();
										// A label of only spaces trims to length 0 and counts as
										// blank, so the link text is shown instead.
										if (linkValue == null || linkValue.trim().length() == 0) {
											linkValue = assetLink.getLink();
										}
										nodeAttrs.add(
												FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"),
												linkValue, 4);
									} else {
										nodeAttrs.add(
												FlowResources.getResource("MANodeDocReport.Treatments.Reference.txt"),
												"", 4);
									}
								}
							}

							if (showPriority)
								nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Priority.txt"), priority, 4);

							priority += 1;
							List customDetails = null;
							// Custom details stay null when the treatment has no prompt values,
							// and the null is still passed on to FlowUtility below.
							if (treatment.getPromptValues() != null) {
								customDetails = PromptHelper.getPromptBasedUserDefinedFields(
										treatment.getPromptValues(), null);
							}

							if (bctx.getUseExternalTreatmentList() == false) {
								FlowUtility.addCustomDetailsToNodeAttributeList(customDetails, this.getSID(),
										nodeAttrs, forDiagram, 4);
							}
						}
					}
				}
			}
		}

		return nodeAttrs;
	}

	/**
	 * After the base class records the link, works out which cell node IDs now reach this node
	 * through the new input. A staged-treatment node contributes its own upstream cells, a cell
	 * node stands for itself, and any other node type adds no audiences.
	 */
	@Override
	public void addInputNode(String nodeID) throws ApplicationException {
		super.addInputNode(nodeID);
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = (IBNode) getIBFlow().getIBNodeReference(nodeID);

		if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
		} else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
		} else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.IBCellNode) {
			upstreamCellNodeIDs = new ArrayList<String>();
			upstreamCellNodeIDs.add(nodeID);
		}
		if (upstreamCellNodeIDs != null) {
			addAudienceForNode(upstreamCellNodeIDs);
		}

	}

	/**
	 * Returns a list of node IDs to the cell nodes that feed into this node
	 * 
	 * @return List of node ID String objects that are the cell nodes feeding
	 *         into this node
	 * @throws ApplicationException
	 */
	public List<String> getUpstreamCellNodeIDs() throws ApplicationException {

		// Walks back through chains of add-staged and remove-staged nodes to the cell nodes at
		// their heads. The list is not de-duplicated. For example, input cell A plus an add-staged
		// input fed by cells C and A gives [A, C, A].
		List<String> upstreamCellNodeIDs = new ArrayList<String>();
		List<String> inputNodeIDList = this.getInputNodeIDList();
		if (inputNodeIDList != null) {
			for (String inputNodeID : inputNodeIDList) {
				CINode inputNode = this.getCIFlow().getNodeReference(inputNodeID);
				if (inputNode instanceof AddStagedTreatmentsNode) {
					upstreamCellNodeIDs.addAll(((AddStagedTreatmentsNode) inputNode).getUpstreamCellNodeIDs());
				} else if (inputNode instanceof RemoveStagedTreatmentsNode) {
					upstreamCellNodeIDs.addAll(((RemoveStagedTreatmentsNode) inputNode).getUpstreamCellNodeIDs());
				} else if (inputNode instanceof IBCellNode) {
					upstreamCellNodeIDs.add(inputNodeID);
				}
			}

		}

		return upstreamCellNodeIDs;
	}

	/**
	 * From a list of node IDs comprised these nodes, we test if additional
	 * pacakges for the corresponding cells need to be added.
	 * 
	 * @param upstreamCellNodeIDs
	 *            A list of ID Strings that each refer to the nodeID of a
	 *            possibly upstream input cell to the current node (or the node
	 *            itself is a cell node). We create an AudienceDO for each of
	 *            these nodes if we haven't done so already
	 * @throws ApplicationException
	 */
	public void addAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
		// For each ID, skips the head node, fails if the node cannot be found, and adds an
		// audience when it is a cell in a flow campaign that has none yet. It then forwards that
		// single ID to each output. The findAudienceForCell check keeps repeated IDs from creating
		// duplicate audiences.
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) getNodeDataDO();
		for (String upstreamCellNodeID : upstreamCellNodeIDs) {
			// Cheap hack to deal with the fact that we put the head node ID in
			// the list of nodes to modify packages on
			// Only tell Audience about interested cell node ids.
			if (upstreamCellNodeID.equals(this.getIBFlow().getHeadNodeID()))
				continue;

			IBNode ibNode = (IBNode) this.getIBFlow().getIBNodeReference(upstreamCellNodeID);
			// A missing node aborts the whole call after logging. Audiences already added for
			// earlier IDs in the list, and the propagation already done for them, stay in place.
			if (ibNode == null) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to obtain reference to node ");
				errMess.append(upstreamCellNodeID);
				errMess.append(" in flow ");
				errMess.append(this.getCIFlow().getName());
				this.getLog().error(errMess);
				throw new ApplicationException(errMess);

			}
			// Audiences are created only for cell nodes that have none yet, and only in flow
			// campaigns. Propagation to the outputs below still happens in all cases.
			if (ibNode instanceof IBCellNode && getIBFlow().isFlowCampaign() && findAudienceForCell(upstreamCellNodeID) == null) {
				// The audience copies the cell's ID, name, description and node code (as its cell
				// code) at creation time. Later name changes reach it through propagateNameChange.
				AudienceDO ado = new AudienceDO();

				CINode upstreamCellNode = this.getCIFlow().getNodeReference(upstreamCellNodeID);

				ado.setNodeID(upstreamCellNode.getNodeID());
				ado.setNodeName(upstreamCellNode.getNodeName());
				ado.setCellCode(upstreamCellNode.getNodeCode());

				ado.setDescription(upstreamCellNode.getNodeDescription());
				nodeData.addToAudienceList(ado);

			}

			// Downstream staged-treatment and reply nodes receive this entry's ID, so they can
			// build matching audiences.
			List<String> outputNodeIdList = this.getOutputNodeIDList();
			// The ID is forwarded even when no audience was added here, for example when one
			// already existed or the node is not a cell. Downstream nodes apply their own checks.
			if (outputNodeIdList != null) {
				for (String outputNodeId : outputNodeIdList) {

					CINode outputNode = this.getCIFlow().getNodeReference(outputNodeId);
					if (outputNode instanceof AddStagedTreatmentsNode) {
						((AddStagedTreatmentsNode) outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
					} else if (outputNode instanceof RemoveStagedTreatmentsNode) {
						((RemoveStagedTreatmentsNode) outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
					} else if (outputNode instanceof ReplyNode) {
						((ReplyNode) outputNode).addAudienceForNode(Collections.singletonList(upstreamCellNodeID));
					}
				}
			}

		}
	}

	/**
	 * Returns only the subject variables stored in this node's data, not the reply's variables.
	 * The list is new, so callers such as updateReferencedItemIDs can append to it.
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {
		List rval = new ArrayList();
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
		List subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null) {
			rval.addAll(nodeData.getSubjectVariables());
		}
		return rval;
	}


	@Override
	public List getNodeVariables() throws ApplicationException {

		// Unlike getReferencedVariablesInNode, this uses the resolved subject variables, so in
		// matching-input mode they are the downstream reply's.
		List rval = new ArrayList();
		List subjectVariables = getSubjectVariables();
		if (subjectVariables != null)
			rval.addAll(getSubjectVariables());

		return rval;
	}

	/**
	 * The UDF variable values for a cell are computed by a TreatmentCellHelper built over this
	 * node's current audience list.
	 */
	protected List getTreatmentUDFIBVariableValueDOsForCell(String nodeId) throws ApplicationException {
		
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentUDFIBVariableValueDOsForCell(nodeId, getIBFlow());	
		
	}

	/**
	 * In matching-input mode this returns the reply's own subject-variable list, or the immutable
	 * Collections.EMPTY_LIST when no reply is downstream, so callers should not modify the result.
	 * Otherwise it returns the node's stored list, which may be null.
	 */
	protected List<IBVariableDO> getSubjectVariables() throws ApplicationException
    {
        String subjectId = this.getSubjectID();
        if ("SASSubjectMatchesInput".equals(subjectId))
        {
            ReplyNodeDataDO reply = this.getIBFlow().getDownstreamReplyNode(this.getNodeID());
            if (reply != null)
                return reply.getSubjectVariables();
            else
                return Collections.EMPTY_LIST;
        }
        else
        {
            // Local variables for this node
            RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
            return nodeData.getSubjectVariables();
        }
    }

    /**
     * Returns the first audience whose node ID matches, ignoring case. Returns null when there is
     * no node data, no audience list, a null cell ID, or no match.
     */
    public AudienceDO findAudienceForCell(String cellNodeId) throws ApplicationException
    {
        RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
        if (nodeData == null){
            return null;
        }
        List<AudienceDO> audiences = nodeData.getAudienceList();
        
        if(audiences != null && cellNodeId != null)
         {
             Iterator it = audiences.iterator();
             while (it.hasNext())
             {
                 AudienceDO audience = (AudienceDO) it.next();
                 if(audience.getNodeID().equalsIgnoreCase(cellNodeId)){
                     return audience;
                 }
             }
             return null;
         
         }else{
             return null;
         } 
    }

    /**
     * Treatment UDF values are included only when the cell has an audience on this node, while the
     * resolved subject variables are always appended. For example, a cell without an audience
     * yields just the subject variables.
     */
    public List getInputVariablesForCell(String cellNodeId) throws ApplicationException
    {
        List inputVariables = new ArrayList();
        AudienceDO audience = findAudienceForCell(cellNodeId);
        if (audience != null)
        {
            List udfValuesTheReferenceOtherVariables = getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);
            if (((udfValuesTheReferenceOtherVariables != null) && (!udfValuesTheReferenceOtherVariables.isEmpty()))&&(udfValuesTheReferenceOtherVariables!=null))
            {
                inputVariables.addAll(udfValuesTheReferenceOtherVariables);
            }
        }
        List subjectVars = getSubjectVariables();
        if (subjectVars != null)
        {
            inputVariables.addAll(getSubjectVariables());
        }

        return inputVariables;
    }

	/**
	 * Emits one assignment node whose only addition from this method is an unconditional
	 * transition to the first output node. At least one output node is required, since get(0)
	 * throws on an empty list.
	 */
	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException,
			JAXBException {
		List<NodeDO> outputNodes = this.getOutputNodes();
		NodeDO outputNode = (NodeDO) outputNodes.get(0);
		// The output is found by name, and the transition then uses that node's name for its label
		// and its node ID as the destination.
		IBNode ibNode = this.getIBFlow().getIBNodeByName(outputNode.getNodeName());

		// The runtime node gets the next free runtime name, while the display name keeps the
		// design-time node name.
		String headNodeName = this.getNextAvailableRunTimeNodeName();

		AssignmentNodeType removeStagedNode = factory.createAssignmentNodeType();

		removeStagedNode.setName(headNodeName);
		removeStagedNode.setDescription(this.getDescription());
		removeStagedNode.setDisplayName(this.getNodeName());

		List<TransitionType> transitionsForNextNode = removeStagedNode.getTransitions();

		TransitionType transition = factory.createTransitionType();

		transition.setName(this.getNodeHelper().getTransitionName(ibNode.getNodeName()));
		// The rule "true" makes the transition unconditional, so the node only passes control on.
		transition.setRule("true");
		transition.setDestinationNodeName(ibNode.getNodeID());

		transitionsForNextNode.add(transition);

		rtFlow.getAssignmentNodes().add(removeStagedNode);

		return removeStagedNode;
	}

    /**
     * Works out the affected cell IDs the same way as addInputNode and removes their audiences
     * here and downstream while the input link still exists. The base class drops the link last.
     */
    @Override
    public void removeInputNode(String nodeID) throws ApplicationException
    {
        List<String> upstreamCellNodeIDs = null;
        IBNode ibNode = (IBNode) this.getIBFlow().getIBNodeReference(nodeID);

        if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode)
            upstreamCellNodeIDs = ((AddStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
        else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode)
            upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
        else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.IBCellNode)
        {
            upstreamCellNodeIDs = new ArrayList<String>();
            upstreamCellNodeIDs.add(nodeID);
        }

        if (upstreamCellNodeIDs != null)
        {
            removeAudienceForNode(upstreamCellNodeIDs);
        }

        super.removeInputNode(nodeID);

    }

    /**
     * Remove the audiences of this node that belong to the given list of
     * cell node IDs.
     * 
     * @param upstreamCellNodeIDs
     *            List of node IDs for the cell nodes feeding into this node that
     *            need to be removed
     * @throws ApplicationException
     */
    public void removeAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException
    {
        RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) getNodeDataDO();
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        for (String upstreamCellNodeID : upstreamCellNodeIDs)
        {
            // Cheap hack to deal with the fact that we put the head node ID in
            // the
            // list of nodes to modify packages on
            if (upstreamCellNodeID.equals(this.getCIFlow().getHeadNodeID()))
                continue;

            if (audienceList != null)
            {
                Iterator iter = audienceList.iterator();

                AudienceDO adoToKill = null;
                while (iter.hasNext())
                {
                    AudienceDO ado = (AudienceDO) iter.next();
                    // The match is exact and case-sensitive, and the loop stops at the first hit,
                    // so at most one audience per ID is removed.
                    if (ado.getNodeID().equals(upstreamCellNodeID))
                    {
                        adoToKill = ado;
                        break;
                    }

                }
                if (adoToKill != null)
                    audienceList.remove(adoToKill);
                // The same list object, now changed, is written back to the node data.
                if (nodeData != null)
                {
    				nodeData.setAudienceList(audienceList);
                }
            }
            else
            {
                // A missing audience list is only logged, at warn level. Propagation to the
                // outputs still goes ahead for this ID.
                if (this.getLog().isWarnEnabled())
                {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Node ");
                    errMess.append(this.getNodeName());
                    errMess.append(" had no audience list when trying to remove input node ");
                    errMess.append(upstreamCellNodeID);
                    errMess.append(" in campaign ");
                    errMess.append(this.getCIFlow().getFlowName());

                    this.getLog().warn(errMess);

                }
            }
            List<String> outputNodeIdList = this.getOutputNodeIDList();

            for (String outputNodeId : outputNodeIdList)
            {

                CINode outputNode = this.getCIFlow().getNodeReference(outputNodeId);
                if (outputNode instanceof com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode)
                    ((AddStagedTreatmentsNode) outputNode).removeAudienceForNode(upstreamCellNodeIDs);
                else if (outputNode instanceof com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode)
                    ((RemoveStagedTreatmentsNode) outputNode).removeAudienceForNode(upstreamCellNodeIDs);
                else if (outputNode instanceof ReplyNode)
                {
                    ((ReplyNode) outputNode).removeAudienceForNode(upstreamCellNodeIDs);
                }

            }
        }
    }
	
	/**
	 * Ignores events raised by this node. A reply-definition change is applied only when it comes
	 * from the current downstream reply; any other action is treated as a possible
	 * subject-variable change. Calculated items are always updated, but the node state is
	 * recomputed only when a subject change was applied.
	 */
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {

		if (event.getNodeId() != null && (event.getNodeId().equals(this.getNodeID()))) {
			return;
		}
		
		boolean updateNodeState = false;
		
		if (event.getAction().equals("reply definition changed")) {
			// Reload our subject in case the subject in the Reply node changed
			RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
			ReplyNodeDataDO reply = this.getIBFlow().getDownstreamReplyNode(nodeData.getNodeId());
			// Objects.equals allows for events that carry no node ID, which never match the reply
			// here.
			if (reply != null && Objects.equals(event.getNodeId(), reply.getNodeId())) {
				// Passing the event's definition and node ID lets setSubjectInfo take the subject
				// ID from the new definition and skip the update if the reply has since changed.
				setSubjectInfo(nodeData, event.getReplyDefiniton(), event.getNodeId());		
				updateNodeState = true;
			}

		} else {		
			// handle variable changes in the subject variables
			updateNodeState = handleVariableChangeEvent(event);
		}

		// handle variable changes for calculated items
		this.getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));			
		
		if (updateNodeState)
			setNodeState(updateNodeState());
	}

	/**
	 * After the helper updates the cell code, the node signals a text change so the displayed
	 * attributes can be rebuilt.
	 */
	public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException {
		getNodeHelper().updateCellCode(cellNodeID, cellCode);
		signalNodeTextChanged();
	}

	/**
	 * Returns null when there is no node data or the data holds no audience list.
	 */
	public List<AudienceDO> getAudienceList() throws ApplicationException {
		List<AudienceDO> audienceList = null;
        if (getNodeDataDO() != null)
        {
            audienceList = ((RemoveStagedTreatmentsNodeDataDO) getNodeDataDO()).getAudienceList();
        }
		return audienceList;
	}

	/**
	 * After the helper updates the cross-node values, rewrites the source node IDs of the stored
	 * subject variables through nodeIdMap.
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
		getNodeHelper().updateUniqueCrossNodeValues();
		
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null) {
			// Update the source node IDs of the subject variables
			updateVarInfoSourceNodeId(subjectVars, nodeIdMap);
		}
	}

	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {

		// Collects the stored subject variables plus every prompt value that carries a "varInfoId"
		// annotation on any audience treatment, then remaps all of them through the old-to-new
		// maps. Returns true if either the superclass or that remapping reports a change.
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

		List referencedVars = getReferencedVariablesInNode();

		// get vars from UDF Values
		if (getAudienceList() != null) {
			for (AudienceDO audienceDO : getAudienceList()) {

				if (audienceDO.getTreatmentList() != null) {
					for (TreatmentDO treatment : audienceDO.getTreatmentList()) {

						if (treatment.getPromptValues() != null) {
							// Descriptive-text prompts are skipped, because the loop looks only
							// for prompt values that refer to variables.
							List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(
									treatment.getPromptValues(), true);
							for (PromptDefinitionInterface promptDef : promptDefs) {
								if (PromptHelper.isDescriptiveText(promptDef))
									continue;

								Object value;
								try {
									value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef);

									if (value instanceof SimpleAnnotatedValue) {
										SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
										// Only annotated values with a "varInfoId" annotation
										// count as variable references. Plain values are ignored.
										if (aValue.isAnnotationValueAvailable("varInfoId")) {
											referencedVars.add(value);
										}
									}
								} catch (PromptValueNotFoundException e) {
									// ignore prompts without a value
								}

							}
						}
					}
				}
			}
		}

		// With |= the call to updateVarInfo still runs when the superclass has already reported a
		// change.
		ret |= updateVarInfo(this.getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);
		return ret;
	}

	@Override
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName)
			throws ApplicationException {
		// The visited set stops a node from being processed twice while a name change spreads
		// through the flow.
		if (alreadyVisitedNodes.contains(this.getNodeID())) {
			return alreadyVisitedNodes;
		}

		// After the superclass pass, renames the first audience tied to the renamed node, and
		// returns the superclass's set of touched nodes.
		Set<String> touchedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
		List<AudienceDO> audienceList = ((RemoveStagedTreatmentsNodeDataDO) getNodeDataDO()).getAudienceList();
		if (audienceList != null) {
			for (Iterator iter = audienceList.iterator(); iter.hasNext();) {
				AudienceDO ado = (AudienceDO) iter.next();
				if (ado.getNodeID().equals(nodeID)) {
					ado.setNodeName(nodeName);
					break;
				}
			}
		}
		return touchedNodes;
	}

    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
    {
        problemReport = super.reloadSetup(problemReport);
        RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) getNodeDataDO();
        // Channel-code migration runs only for data not yet flagged. The flag is then set so later
        // reloads skip it, and new nodes were already flagged in the constructor.
        if (nodeData != null && !nodeData.isChannelCodesUpdated())
        {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();

            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);

            ccnh.migrateChannelCodes(nodeData);

            nodeData.setChannelCodesUpdated(true);

        }
        return problemReport;
    }

	public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO)
			throws ApplicationException {

		// A null new treatment means deletion: all display references to the original are removed,
		// and so are all matching audience treatments. A non-null new treatment replaces each
		// matching audience treatment. A deletion requires a non-null original, since its ID is
		// read.
		List<TreatmentReferenceDO> treatmentsToDisplay = (List<TreatmentReferenceDO>) ((RemoveStagedTreatmentsNodeDataDO) this
				.getNodeDataDO()).getTreatmentsToDisplay();
		if (treatmentsToDisplay != null) {
			if (newTreatmentDO == null)

			{
				for (Iterator<TreatmentReferenceDO> iter = treatmentsToDisplay.iterator(); iter.hasNext();) {
					TreatmentReferenceDO targetTreatRef = iter.next();
					if (origTreatmentDO.getId().equals(targetTreatRef.getTreatmentId()))
						iter.remove();
				}
			} else if (origTreatmentDO == null) {
				// With a new treatment but no original there is nothing to match against, so the
				// method returns before refreshing the node state.
				return;
			}
		}

		// Also covers the case where the display list is null, which skipped the block above.
		if (origTreatmentDO == null) {
			// Nothing to update without the original treatment.
			return;
		}
		List audienceList = getAudienceList();
		if (audienceList == null) {
			return; // nothing to do audience list is null
		}
		for (Iterator audienceIter = audienceList.iterator(); audienceIter.hasNext();) {
			AudienceDO ado = (AudienceDO) audienceIter.next();
			List<TreatmentDO> treatmentList = ado.getTreatmentList();
			if (treatmentList == null) {
				continue; // no treatments assigned to this audience
			}
			for (ListIterator<TreatmentDO> treatmentIter = treatmentList.listIterator(); treatmentIter.hasNext();) {
				TreatmentDO targetTreatmentDO = treatmentIter.next();
				// Matching is by ID only, so every copy of that treatment in an audience is
				// affected. For example, copies numbered 1 and 2 are both replaced, and each keeps
				// its own number.
				if (origTreatmentDO.getId().equals(targetTreatmentDO.getId()))
				{
					if (newTreatmentDO == null) {
						if (this.getLog().isDebugEnabled())
						{
							StringBuffer stb = new StringBuffer(120);
							stb.append("removing treatment "); 
							stb.append(origTreatmentDO.getName());
							stb.append(" from add staged treatment node");
							stb.append(getNodeName());
							stb.append(" in campaign ");
							stb.append(this.getCIFlow().getCampaign().getName());
							this.getLog().debug(stb);
						}
						treatmentIter.remove();
					} else {
						if (this.getLog().isDebugEnabled())
						{
							StringBuffer stb = new StringBuffer(120);
							stb.append("Updating treatment ");
							stb.append(newTreatmentDO.getName());
							stb.append(" from add staged treatment node");
							stb.append(getNodeName());
							stb.append(" in campaign ");
							stb.append(this.getCIFlow().getCampaign().getName());
							this.getLog().debug(stb);
						}
						try
						{
							// The copy number is saved first because the clone carries the new
							// treatment's number, which would otherwise overwrite this copy's.
							int saveCopyNumber = targetTreatmentDO.getCopyNumber();
							
							TreatmentDO newTreatmentCopy = (TreatmentDO) newTreatmentDO.clone();
							newTreatmentCopy.setCopyNumber(saveCopyNumber);
							
							// ListIterator.set replaces the element in place, so the treatment
							// keeps its position and therefore its listed priority.
							treatmentIter.set(newTreatmentCopy);
						} catch (CloneNotSupportedException e)
						{
							getLog().error("Cloning of Treatment in RemoveStagedTreatmentNode.handleTreatmentChangeInNodes failed");
							throw new ApplicationException(e);
						}
					}
				}
			}
		}
		// The node state and text are refreshed whenever an original treatment was given, even if
		// no audience held it.
		setNodeState(updateNodeState());
		signalNodeTextChanged();
	}

	/**
	 * Performs the sanity check for this flow node type.
	 * 
	 * @param problemReport
	 *            A problem report object to collect any additional errors
	 * @return The passed in problem report; this node type adds no problems.
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		// This node adds nothing of its own, so the report is returned unchanged.
		return problemReport;
	}

	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}
	
	
	/**
	 * Applies the base update, sets the subject ID from the view object and refreshes, which
	 * rebuilds the subject-variable list. Values are then copied position by position, but only
	 * when both lists have the same size. If the refresh yields three variables and the view
	 * object has two, no values are copied.
	 */
	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
		
		RemoveStagedTreatmentsNodeDataDO dataDO = (RemoveStagedTreatmentsNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);
		RemoveStagedTreatmentsNodeDataVO dataVO = (RemoveStagedTreatmentsNodeDataVO)nodeDataVO;
		
		dataDO.setSubjectID(dataVO.subjectID);
		// The refresh must come before the value copy because it replaces the variable list, which
		// would discard values written earlier.
		dataDO =  (RemoveStagedTreatmentsNodeDataDO) this.refreshNodeData(dataDO);
		List<IBVariableDO> variables = dataDO.getSubjectVariables();
		if(variables!=null && dataVO.subjectVariables !=null && variables.size() == dataVO.subjectVariables.size() )
		{
			// Update the value
			CIFlow ciFlow = getCIFlow();
			for(int i=0;i<variables.size();i++)
			{
				IBVariableDO var = variables.get(i);
				// Each view-object value is turned into the stored value by IBVariableHelper,
				// using the flow, the session ID and the view object's ID.
				var.setValue(IBVariableHelper.getValue(ciFlow,sid,dataVO.id,((IBVariableVO) dataVO.subjectVariables.get(i)).value));
			}
		}
		return dataDO;
	}
	
    @Override
    public void addOutputNode(String node) throws ApplicationException {
        // A new output may change which reply node lies downstream, so the state of this node and
        // its upstream chain is recomputed.
        super.addOutputNode(node);
        downstreamReplyNodeMayHaveChanged();
    }
    
    @Override
    public void removeOutputNode(String node) throws ApplicationException {
        // Removing an output may drop or change the downstream reply, so states are recomputed
        // just as when one is added.
        super.removeOutputNode(node);
        downstreamReplyNodeMayHaveChanged();
    }
    
    /**
     * Recomputes this node's state, then asks each add-staged or remove-staged input to do the
     * same. Every node in the upstream chain thus reacts to a change of downstream reply.
     */
    public void downstreamReplyNodeMayHaveChanged() throws ApplicationException {
        setNodeState(updateNodeState());
        List<String> inputNodeIDList = this.getInputNodeIDList();
        if (inputNodeIDList != null) {
            for (String inputNodeID : inputNodeIDList) {
                CINode inputNode = this.getCIFlow().getNodeReference(inputNodeID);
                if (inputNode instanceof AddStagedTreatmentsNode) {
                    ((AddStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
                }
                else if (inputNode instanceof RemoveStagedTreatmentsNode) {
                    ((RemoveStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
                }
            }
        }
    }
    
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr)
			throws ApplicationException {

        // After the base update, replaces this node's subject data with the clipboard's, rebuilds
        // the display references, and warns about audience treatments missing from this campaign.
        ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap,
                old2NewVarInfoIdMap, pr);


        RemoveStagedTreatmentsNodeDataDO destination = (RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();
        RemoveStagedTreatmentsNodeDataDO source = (RemoveStagedTreatmentsNodeDataDO)nodeDescriptor.getNodeDataDO();
				
		List<IBVariableDO> subjectVariables=(List<IBVariableDO>)BaseDO.deepCopy(source.getSubjectVariables());
		// When the copied variables are null or empty but a subject ID exists, the variables are
		// regenerated from that subject. For example, a source with subject ID S and no variables
		// gets the inbound subject variables for S.
		if(subjectVariables==null || subjectVariables.isEmpty()){
			String subjectID=source.getSubjectID();
			if(subjectID!=null){
				subjectVariables=FlowUtility.inboundSubjectVariables(this.getSID(),subjectID);
			}
		}

        destination.setSubjectVariables(subjectVariables);
        destination.setSubjectID(source.getSubjectID());
        destination.setSubject(source.getSubject());
        
        // filter out no-longer-existing treatments (in other campaigns)
        if (source.getTreatmentsToDisplay() != null)
        {
            boolean treatmentsToDisplayModified = false;
            ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>(); 
            CampaignDO campaignDO = this.getCampaignDO();
            for (TreatmentReferenceDO  oldTreatmentRefDO : source.getTreatmentsToDisplay())
            {
                TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId()); 
                // One missing treatment discards the whole list. With references T1, T2 and T3
                // where T2 is missing, the destination list becomes null and T3 is never checked.
                if (universeTreatmentDO == null)
                {
                    // not found in Treatment Universe, discard all
                    treatmentsToDisplayModified = true;
                    break;
                }
                else
                {
                    // create a new TreatmentReferenceDO
                    TreatmentReferenceDO newTreatmentRefDO = new TreatmentReferenceDO(oldTreatmentRefDO.getTreatmentId(),
                                                                                      oldTreatmentRefDO.getTreatmentCopyNumber());
                    treatmentsToDisplay.add(newTreatmentRefDO);
                }
            }
            if (treatmentsToDisplayModified)
            {
                // a treatment is missing, clear the list
                destination.setTreatmentsToDisplay(null);
            }
            else
            {
                // not modified, but _new TreatmentRefDO_
                destination.setTreatmentsToDisplay(treatmentsToDisplay);
            }
        }

        // warn about no-longer-existing treatments (in other campaigns)
        if (source.getAudienceList() != null)
        {
            for (AudienceDO audience : source.getAudienceList())
            {
                if (audience.getTreatmentList() != null)
                {
                    for (TreatmentDO treatment : audience.getTreatmentList())
                    {
                        if (treatment != null)
                        {
                            // A treatment not found in this campaign's universe adds a warning and
                            // sets the hidden-modification flag. The log says it is removed, but
                            // this method leaves it in place.
                            if (this.getCampaignDO().getTreatmentDOFromUniverse(treatment.getId()) == null)
                            {
                                // not found in Treatment Universe -> add a warning
                                String[] args = { treatment.getDisplayCode() };
                                this.addWarningMessage(new MAProblem("nonMAException",
                                        ErrorCode.REMOVING_TREATMENT, this.getNodeID(), this.getNodeName(), args));
                                this.setHiddenModificationFlag(true);
                                // NOTE: the treatment is not removed here, only a warning is logged
                                if (this.getLog().isWarnEnabled())
                                {
                                    StringBuilder stb = new StringBuilder();
                                    stb.append("Removing treatment ");
                                    stb.append(treatment.getDisplayCode());
                                    stb.append("/");
                                    stb.append(treatment.getDisplayName());
                                    stb.append(" from node ");
                                    stb.append(this.getNodeName());
                                    stb.append(" since it does not exist in the treatment universe for campaign ");
                                    stb.append(this.getCampaignDO().getName());
                                    this.getLog().warn(stb);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return problems;
    }

	@Override
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
			List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, String campaignDefinitionID) throws ApplicationException {

		// Runs after the pasted nodes have been reconnected, so the destination audiences already
		// exist for the new cells. Source treatments are copied into them before the superclass
		// update, and both problem reports are merged.
		ProblemReport problems = null;

        RemoveStagedTreatmentsNodeDataDO source = (RemoveStagedTreatmentsNodeDataDO)nodeEntry.getNodeDataDO();

        problems = filterAudience(source, old2NewNodeIDMap, old2NewVarInfoIdMap, problems);

		ProblemReport superProblems = super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap,
                old2NewVarInfoIdMap, campaignDefinitionID);
		problems = ProblemReport.addAll(superProblems, problems);
		return problems;
	}

    private ProblemReport filterAudience(RemoveStagedTreatmentsNodeDataDO source,
			Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport problems)
					throws ApplicationException {

        // Matches each source audience to the destination audience for the same cell after ID
        // translation. Audiences whose cell was not part of the paste are skipped silently. A
        // translated cell without a destination audience adds a PASTE_MISSING_AUDIENCE_INPUT_CELL
        // problem.
        RemoveStagedTreatmentsNodeDataDO destination = (RemoveStagedTreatmentsNodeDataDO)getNodeDataDO();

		// If either side has no audience list, nothing is copied and the report passed in is
		// returned as is.
		if (destination.getAudienceList() == null || source.getAudienceList() == null) {
			return problems;
		}

		Map<CINodeID, AudienceDO> pasteAudienceIDMap = new HashMap<CINodeID, AudienceDO>(
                destination.getAudienceList().size());

        for (AudienceDO newAudienceDO : destination.getAudienceList())
        {
            // The map is keyed by the new cell node ID. If two destination audiences share an ID,
            // HashMap keeps the later one.
            pasteAudienceIDMap.put(new CINodeID(newAudienceDO.getNodeID()), newAudienceDO);
        }

        for (AudienceDO sourceAudience : source.getAudienceList())
        {
            // Translate the clipboard AudienceDO node ID to the pasted node ID
            String copyInputNodeID = sourceAudience.getNodeID();
            CINodeID pasteInputCINodeID = old2NewNodeIDMap.get(new CINodeID(copyInputNodeID));
            if (pasteInputCINodeID == null) {
                continue;
            }
            
			AudienceDO destinationAudience = pasteAudienceIDMap.get(pasteInputCINodeID);
			if (destinationAudience == null) {
				String[] args = { getNodeName(),  sourceAudience.getNodeName() };
				problems = ProblemReport.addProblem(new MAProblem("appException",
						ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL, getNodeID(), getNodeName(), args), problems);
				continue;
			}

			problems = copyAudienceFromSource(sourceAudience, destinationAudience, old2NewNodeIDMap, old2NewVarInfoIdMap, problems);
		}
		return problems;
	}


	private ProblemReport copyAudienceFromSource (AudienceDO source, AudienceDO destination,
			Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap,
			ProblemReport problems)
			throws ApplicationException
	        {
		// In treatment campaigns a matching-input subject is first replaced with the default
		// subject and the subject information rebuilt. This happens before treatments are copied
		// and even when the source audience has none.
		if (isTreatmentCampaign() && "SASSubjectMatchesInput".equals(getNodeDataDO().getSubjectID())) {
			// Use the default subject for treatment campaigns
			String defaultSubjectId = getDefaultSubjectID();
			getNodeDataDO().setSubjectID(defaultSubjectId);
			setSubjectInfo((RemoveStagedTreatmentsNodeDataDO)this.getNodeDataDO(), (ReplyDefinitionDO)null, (String)null);
		}

		if (source.getTreatmentList() == null) {
			return problems;
		}

		// Build map of names for treatment in universe
		List<TreatmentDO> treatmentUniverse = this.getCampaignDO().getTreatmentUniverse();
		// With no treatment universe, no treatments are copied into the destination audience.
		if (treatmentUniverse == null) {
			return problems;
		}

		// The universe is indexed by treatment name. If two treatments share a name, the later one
		// wins.
		Map<String, TreatmentDO> universeCache = new HashMap<String, TreatmentDO>(treatmentUniverse.size());

		for (TreatmentDO treatment : treatmentUniverse) {
			universeCache.put(treatment.getName(), treatment);
		}

		// Source treatments are matched to the universe by name, not ID. Each match is a clone of
		// the universe entry that keeps the source's copy number and a clone of its prompt values.
		// Treatments with no matching name are left out.
		for (TreatmentDO treatment : source.getTreatmentList()) {
			// Use a copy of the universe treatment rather than a shared
			// reference
			TreatmentDO pasteTreatment = null;
			try {
				String name = treatment.getName();
				TreatmentDO cachedTreatment = universeCache.get(name);
				if (cachedTreatment != null) {
					pasteTreatment = (TreatmentDO) cachedTreatment.clone();
				}
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException("Unable to clone TreatmentDO when copying node" + getNodeName(), e);
			}

			// Skip treatments that are not in the treatment universe
			if (pasteTreatment == null) {
				continue;
			}

			// Keep the copy number of the source treatment
			pasteTreatment.setCopyNumber(treatment.getCopyNumber());
			destination.addTreatment(pasteTreatment);

			// Copy the prompt values of the source treatment
			if (treatment.getPromptValues() != null) {
				pasteTreatment.setPromptValues(PromptHelper.clonePromptValues(treatment.getPromptValues()));
			}
		}
		return problems;
	}

	private boolean isTreatmentCampaign() throws ApplicationException {
		// Unlike the constructor's check, this calls equals on the flow's value, so it expects a
		// non-null campaign type.
		return getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
	}
	
	@Override
	public void killMe() throws ApplicationException {
		// Adds nothing beyond the superclass teardown.
		super.killMe();
	}
	
	/**
	 * Only the subject variables stored in this node's data are passed to the helper. Returns
	 * false when there are none; otherwise returns whatever the helper reports.
	 */
	private boolean handleVariableChangeEvent(FlowEvent event) throws ApplicationException {
		boolean requiresUpdateNodeState = false;

		/*
		 * Let the node helper update the subject variables affected by the
		 * event.
		 */
		RemoveStagedTreatmentsNodeDataDO nodeData = (RemoveStagedTreatmentsNodeDataDO) this.getNodeDataDO();
		List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null) {
			
			requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, subjectVars);
		}

		return requiresUpdateNodeState;
	}

}
