package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flow node for a reply. Its reply definition drives the diagram attributes, the subject of
 * upstream cell audiences, the reply code and the variables offered downstream.
 */
public class ReplyNode extends IBNode implements RunTimeGenerationInterface,
		FlowEventListener, IBNodeCopyPaste, NestedTestFlow {
	private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();

	/**
	 * Returns a NodeAttributeList representing the reply node.
	 * @param forDiagram whether the attributes are built for the diagram
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		// Campaign sections below depend on the campaign ID being set, whereas the subject and
		// contact history checks use isFlowCampaign.
		boolean isCampaign = getIBFlow().getCampaignID() != null;
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
		// An uninitialised node shows only the "not initialised" row, without any base class
		// attributes.
		if (replyDefinition != null) {
			// Replaces the empty list above, so base class attributes come first.
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"), replyDefinition.getName());
			nodeAttrs.add(FlowResources.getResource("IBNode.Code.txt"), nodeData.getNodeCode());
			List<IBVariableDO> replyVars = null;
			// A channel row is always added, with an empty value when the server channel name has
			// no client equivalent.
			String channel = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(nodeData.getChannel());
			if (channel != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), channel, 1);
			}
			else {
				nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), "", 1);
			}
			if (isUpdateContactHistoryAndSubjectApplicable()){
				SubjectDO subject = replyDefinition.getSubject();
				if (subject != null) {
					nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subject.toString(), 1);
				}
				else {
					nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), "", 1);
				}
			}
			EventReplyDO eventReplyDO = nodeData.getEventReply();
			if (eventReplyDO != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"),
						eventReplyDO.getEventName() );
				replyVars = eventReplyDO.getReplyVars();
			}
			// For treatment campaigns the treatment reply variables replace the event reply
			// variables, although the event name row is still shown.
			if (isTreatmentCampaign()){
				replyVars = nodeData.getTreatmentReplyVariables();
			}
			// Live counts are added before the reply variables, so they appear between the event
			// and the variables.
			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
			if (replyVars != null) {
				nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "", true);
				for (Iterator<IBVariableDO> i = replyVars.iterator(); i.hasNext();) {
					IBVariableDO variable = (IBVariableDO) i.next();
					nodeAttrs = addVariableAttributes(nodeAttrs, variable);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
							variable.getValue(), 2);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),
							variable.isRequired(), 2);					
				}
			}
		    // User Defined Fields
			List userDefinedFieldList = replyDefinition.getUserDefinedFields();
			// When prompt values exist, the prompt-based fields replace the plain user-defined
			// fields.
			if (replyDefinition.getPromptValues() != null) {
				userDefinedFieldList = replyDefinition.getPromptBasedUserDefinedFields();
			}
			FlowUtility.addCustomDetailsToNodeAttributeList(userDefinedFieldList, getSID(), 
					nodeAttrs, forDiagram,0);

			if (isCampaign) {
				List audienceList = nodeData.getAudienceList();
				nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs, audienceList, forDiagram);
				// Subject variables and contact history rows appear only for campaign flows that
				// are not treatment campaigns.
				if (isUpdateContactHistoryAndSubjectApplicable()){
				//	Subject Variables
					List subjectVars = nodeData.getSubjectVariables();
					if (subjectVars != null) {
						nodeAttrs.add(FlowResources.getResource("IBNode.SubjectVariables.txt"), "", true);
						for (Iterator iter = subjectVars.iterator(); iter.hasNext();) {
							IBVariableDO subjectVar = (IBVariableDO) iter.next();
							nodeAttrs.add(FlowResources.getResource("IBVariable.Name.txt"),
									subjectVar.getName(), 1);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Description.txt"),
									subjectVar.getDescription(), 2);
							String type = FlowUtility.getVariableType(subjectVar.getType());
							nodeAttrs.add(FlowResources.getResource("IBVariable.Type.txt"),
									type, 2);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
									subjectVar.getValue(), 2);
						}
					}
					//	Contact History
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.ContactHistory.txt"), "", true);
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"),
							nodeData.isUpdateContactHistory(), 1);
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.TrackTreatments.txt"),
							replyDefinition.isTrackingPresentedTreatments(), 1);
					List contactHistoryVars = nodeData.getContactHistoryVariables();
					if (contactHistoryVars != null) {
						nodeAttrs.add(FlowResources.getResource("IBNode.Variables.txt"), "", 1);
						for (Iterator iter = contactHistoryVars.iterator(); iter.hasNext();) {
							IBVariableDO contactHistoryVar = (IBVariableDO) iter.next();
							nodeAttrs = addVariableAttributes(nodeAttrs, contactHistoryVar);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"),
									contactHistoryVar.getValue(), 2);
							nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"),
									contactHistoryVar.isRequired(), 2);
						}
					}

				}

				//	Responses
				List responses = replyDefinition.getResponseList();
				if (responses != null) {
					nodeAttrs.add(FlowResources.getResource("IBReplyNode.Responses.txt"), "", true);
					for (Iterator iter = responses.iterator(); iter.hasNext();) {
						ResponseListItemDO response = (ResponseListItemDO) iter.next();
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseName.txt"), response.getName(), 1);
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.UserResponseType.txt"), FlowUtility.getResponseType(response.getUserResponseType()), 3);
						nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"), response.getExpectedResponseRate(), 2);
					}
				}
			}
		}
		else {
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		}
		return nodeAttrs;
	}

	/**
	 * Refresh the nodeData object held by the reply node (and any contact history and
	 * subject variables and variables based on the event/reply definition WITHIN the node data), 
	 * with the passed up nodeData object.
	 *
	 * If the reply definition has not been initialised, then
	 * null is expected to be passed in as the reply definition
	 * 
	 * @param nodeData 
	 * @throws ApplicationException 
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		return refreshNodeData(nodeData, true);
	}

	/**
	 * Refresh the nodeData object held by the reply node (and any contact history and
	 * subject variables and variables based on the event/reply definition WITHIN the node data), 
	 * with the passed up nodeData object.
	 *
	 * If the reply definition has not been initialised, then
	 * null is expected to be passed in as the reply definition
	 * 
	 * @param nodeData
	 * @param refreshReplyDefinition whether the audience subjects and the reply code
	 * are also to be updated from the new reply definition
	 * @throws ApplicationException 
	 */
	private NodeDataDO refreshNodeData(NodeDataDO nodeData, boolean refreshReplyDefinition) throws ApplicationException {
		ReplyNodeDataDO rnddo = (ReplyNodeDataDO)nodeData;
		ReplyDefinitionDO newReplyDefinition = rnddo.getDefinition();
		ReplyNodeDataDO oldRnddo = (ReplyNodeDataDO)getNodeDataDO();
		ReplyDefinitionDO oldReplyDefinition = oldRnddo.getDefinition();

		/* determine if there is a change in the reply definition (ie: either different reply definition 
		 * or initialisation of the reply definition) */
		boolean replyDefinitionHasChanged = true;
		if (oldReplyDefinition != null) {
			replyDefinitionHasChanged = !newReplyDefinition.equals(oldReplyDefinition);
		}

		// Only attempt to update audience records if node is within a campaign
		if (replyDefinitionHasChanged) {
			if (getIBFlow().isFlowCampaign()) {
				List inputNodes = getInputNodeIDList();
				if (inputNodes != null) {
					Iterator iter = inputNodes.iterator();
					// Every audience subject is written for occurrence 1.
					int occurrenceID = 1; // ReplyNode only has one occurrence
					while (iter.hasNext()) {
						String nodeId = (String) iter.next();
						IBNode ibNode = getIBFlow().getIBNodeReference(nodeId);
						// Only direct cell-node inputs are updated here. Staged treatment nodes
						// are not followed back to their cells, unlike in addInputNode.
						if (ibNode instanceof IBCellNode) {
							boolean subjectChanged = false;
							// determine what's changed about the Subject
							SubjectDO oldSubject = oldReplyDefinition == null? null : oldReplyDefinition.getSubject();
							SubjectDO newSubject = newReplyDefinition.getSubject();
							// Null-aware comparison: both null means no change, exactly one null
							// means a change, otherwise equals decides.
							if (oldSubject == null && newSubject == null) {
								subjectChanged = false;
							} else if (oldSubject == null && newSubject != null) {
								subjectChanged = true;
							} else if (oldSubject != null && newSubject == null) {
								subjectChanged = true;
							} else if (!oldSubject.equals(newSubject)){
								subjectChanged = true;
							}
							// only update the audience subject when the subject changed or the
							// reply definition is being initialised, and only on a full refresh
							if ((subjectChanged || oldReplyDefinition == null) && refreshReplyDefinition) {
								Long subjCode = getNodeHelper().discoverSubjectCode(nodeData, nodeId);
								getNodeHelper().setAudienceSubject(nodeId, subjCode, occurrenceID);
							}
						}
					}
				}
			}
		}

		// Runs whether or not the definition changed, and after the audience subjects have been
		// updated.
		FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, rnddo, getSID(), getIBFlow().isFlowCampaign().booleanValue(), refreshReplyDefinition);

		// With no new definition, contact history, code settings and response carry-over are all
		// skipped.
		if (newReplyDefinition != null) {
				// Need to update Contact History for Campaigns when the reply definition changed
				if (replyDefinitionHasChanged) {
					if (getIBFlow().isFlowCampaign()) {
						setContactHistory(rnddo);
					}
				}
				// take the code generation settings from the business context
				if (newReplyDefinition.isCodeSettingFromBC()) {
					newReplyDefinition.setCodeAutoGenerated(getIBFlow().getMASession().getBusinessContext().isAutoGenerateReplyCodes());
					newReplyDefinition.setCodeEditable(getIBFlow().getMASession().getBusinessContext().isUserCanEditReplyCodes());
				}
				// Code handling needs a previous definition, a real change and a full refresh. A
				// first initialisation or a partial refresh leaves the node code as it is.
				if (oldReplyDefinition != null && replyDefinitionHasChanged && refreshReplyDefinition) {
					/* clear the auto generated reply code when the code is no longer 
					 * to be generated automatically
					 */
					if (oldReplyDefinition.isCodeAutoGenerated() && !newReplyDefinition.isCodeAutoGenerated()) {
						rnddo.setNodeCode(null);
					}
					// otherwise, if the code has become auto generated, generate a new one
					if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated()) {
						generateReplyCode(rnddo);
					}
				}
				// Response settings carry over only when the new definition equals the old one.
				// For each new response equal to an old one, the user-edited expected count,
				// expected rate and response type are copied from the old response, so a refresh
				// does not reset them. If several old responses match, the last match wins.
				if (oldReplyDefinition != null && oldReplyDefinition.equals(newReplyDefinition)) {
					List<ResponseListItemDO> oldResponses = oldReplyDefinition.getResponseList();
					List<ResponseListItemDO> newResponses = newReplyDefinition.getResponseList();
					if (oldResponses != null && newResponses != null) {
						for (ResponseListItemDO newResponse : newResponses) {
							for (ResponseListItemDO oldResponse : oldResponses) {
								if (newResponse.equals(oldResponse)) {
									newResponse.setExpectedCount(oldResponse.getExpectedCount());
									newResponse.setExpectedResponseRate(oldResponse.getExpectedResponseRate());
									newResponse.setUserResponseType(oldResponse.getUserResponseType());
								}
							}
						}
					}
				}
			}
			
		// The base class stores the refreshed node data only after all reply-specific adjustments
		// above.
		return super.refreshNodeData(nodeData, getCIFlow().getUserName(), false);
	}

	/**
	 * add an input node ID - override super class implementation
	 * so that the audience of upstream cell nodes is added
	 * 
	 * @param nodeID to add
	 * @throws ApplicationException 
	 */
	@Override
	public void addInputNode(String nodeID) throws ApplicationException {
		// The base class records the input first, then audience entries are added for the cells
		// behind it.
		super.addInputNode(nodeID);
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
		// Staged treatment nodes are passed through: their upstream cell nodes supply the
		// audience, not the staged node itself.
		if (ibNode instanceof AddStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof RemoveStagedTreatmentsNode) {
			upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
		}
		else if (ibNode instanceof IBCellNode) {
			upstreamCellNodeIDs = new ArrayList<String>();
			upstreamCellNodeIDs.add(nodeID);
		}
		if (upstreamCellNodeIDs != null) {
			addAudienceForNode(upstreamCellNodeIDs);
		}
	}

	public void addAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
		for (String upstreamCellNodeID : upstreamCellNodeIDs) {
			// The head node is skipped and never looked up.
			if (!upstreamCellNodeID.equals(getIBFlow().getHeadNodeID())) {
				IBNode ibNode = getIBFlow().getIBNodeReference(upstreamCellNodeID);
				// An input ID that no longer resolves to a node is logged and thrown, not skipped.
				if (ibNode == null) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to obtain reference to node ");
					errMess.append(upstreamCellNodeID);
					errMess.append(" in flow ");
					errMess.append(getCIFlow().getName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
				// Audience lists are built only for cell nodes, and only in campaign flows.
				if (ibNode instanceof IBCellNode && getIBFlow().isFlowCampaign()) {
					getNodeHelper().buildAudienceList(upstreamCellNodeID);
				}
			}
		}
	}

	/**
	 * generate and set a new code on the reply node data object state
	 */
	public void generateReplyCode() throws ApplicationException {
		generateReplyCode((ReplyNodeDataDO)getNodeDataDO());
	}

	/* create a reply code, and set it onto the referenced node DO */
	private void generateReplyCode(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {
		// A null node data object is left as is and no code is generated.
		if (replyNodeDataDO != null) {
			replyNodeDataDO.setNodeCode(FlowUtility.generateReplyCode(getSID(), replyNodeDataDO));
		}
	}

	/**
	 * Returns the reply variables in the node.
	 * 
	 * @return List of IBVariableDO objects representing the reply variables.
	 * 
	 * @throws ApplicationException  
	 */

	protected List<IBVariableDO> getReplyVariables() throws ApplicationException {
		// A new list is returned; adding to it does not change the event reply's own list. It is
		// empty, not null, when there is no event reply.
		List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		EventReplyDO eventReplyDO = nodeData.getEventReply();
		if (eventReplyDO != null) {
			List<IBVariableDO> replyVars = eventReplyDO.getReplyVars();
			if (replyVars != null) {
				rval.addAll(replyVars);
			}
		}
		return rval;
	}

	/**
	 * Returns all the variables referenced by the node.
	 * 
	 * @return List of IBVariableDO objects.
	 * 
	 * @throws ApplicationException  
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {
		List rval = new ArrayList();
		List replyVars = getReplyVariables();
		if (replyVars != null) {
			rval.addAll(replyVars);
		}
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		// Contact history variables count only when they apply and the node updates contact
		// history. Subject variables are included whatever the campaign type.
		if (isUpdateContactHistory()) {
			List contactHistoryVars = nodeData.getContactHistoryVariables();
			if (contactHistoryVars != null) {
				rval.addAll(nodeData.getContactHistoryVariables());
			}
		}
		List subjectVars = nodeData.getSubjectVariables();
		if (subjectVars != null) {
			rval.addAll(nodeData.getSubjectVariables());
		}
		return rval;
	}

	/**
	 * Returns the surrogate key value for the Cell Package or an empty string if there
	 * are no package details.
	 * 
	 * @param nodeId ID of cell node
	 * @return Surrogate key value for cell package (or empty string if no package)
	 * 
	 * @throws ApplicationException  
	 */
	public String getCellPackageSKForCell(String nodeId) throws ApplicationException {
		String rval = "";
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			// The occurrence 1 package keys are refreshed before lookup, unlike
			// getPackageSKForCell, which reads the stored keys as they are. Node IDs match
			// case-insensitively and the first match wins. An empty string is returned when there
			// is no list or no match.
			audienceDOSKHelper.updatePackageOccurrenceSKs(getSID(), 1, audienceList);
			for (AudienceDO audience : audienceList) {
				if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
					rval = audience.getPackageSurrogateKeyNbr(1).toString();
					break;
				}
			}
		}
		return rval;		
	}

	/**
	 * Returns the surrogate key value for the Cell Package or an empty string if there
	 * are no package details.
	 * 
	 * @param nodeId ID of cell node
	 * @return Surrogate key value for cell package (or empty string if no package)
	 * 
	 * @throws ApplicationException  
	 */
	public String getPackageSKForCell(String nodeId) throws ApplicationException {
		String rval = "";
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		if (audienceList != null) {
			for (AudienceDO audience : audienceList) {
				// Matching is case-insensitive and the first match wins. The result is an empty
				// string when nothing matches.
				if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
					rval = audience.getPackageSurrogateKeyNbr().toString();
					break;
				}
			}
		}
		return rval;		
	}

	/**
	 * Returns the short code value for the Cell Package.
	 * 
	 * @param nodeId ID of cell node
	 * @return Short code value for cell package
	 * 
	 * @throws ApplicationException  
	 */
	public String getPackageCodeForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.packageCodeForCell(nodeId);
	}

	/**
	 * Returns a list of treatment names for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve treatment names for
	 * @return List containing treatment names for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List<?> getTreatmentNameListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List<AudienceDO> audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentNameListForCell(nodeId);
	}

	/**
	 * Returns a list of treatment descriptions for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve treatment descriptions for
	 * @return List containing treatment descriptions for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List getTreatmentDescriptionListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentDescriptonListForCell(nodeId);
	}

	/**
	 * Returns a list of treatments surrogate keys for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve treatment surrogate keys for
	 * @return List containing treatment surrogate key for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List getTreatmentSKListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentSKListForCell(nodeId);
	}

	/**
	 * Returns a list of treatment asset codes for the cell
	 * 
	 * @param nodeId ID of Cell node to retrieve asset codes for
	 * @return List containing asset codes for a cell
	 * 
	 * @throws ApplicationException  
	 */
	public List getTreatmentAssetListForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentAssetListForCell(nodeId);
	}

	/**
	 * Returns a list of IBVariableValueDO objects which represent
	 * the user defined field values for all of the treatments in a cell.
	 * 
	 * @param nodeId ID of the cell node
	 * @return List of IBVariableValueDO objects representing all the 
	 * user defined fields (i.e. prompt variables) in use by the cell.
	 * 
	 * @throws ApplicationException  
	 */
	protected List getTreatmentUDFIBVariableValueDOsForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.treatmentUDFIBVariableValueDOsForCell(nodeId, getIBFlow());
	}

	/**
	 * Returns a list of TargetVariableInformationDO objects which represent
	 * the target information defined for each of the treatments in a cell.
	 * 
	 * @param nodeId ID of the cell node
	 * @return List of TargetVariableInformationDO objects representing all the 
	 * target information
	 * 
	 * @throws ApplicationException  
	 */
	protected List getTreatmentTargetVarInfoDOsForCell(String nodeId) throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		List audienceList = nodeData.getAudienceList();
		TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);
		return helper.getTreatmentTargetVarInfoDOsForCell(nodeId, getIBFlow());
	}

	/**
	 * Used to obtain a list of In Business Variable Definition objects that the
	 * node offers for use by nodes further down the chain.
	 * 
	 * @return List of IBVariableDO objects 
	 * @throws ApplicationException 
	 */
	@Override
	public List getNodeVariables() throws ApplicationException {
		// Only reply variables are offered downstream; contact history and subject variables are
		// not.
		return getReplyVariables();
	}

	/**
	 * Indicates whether the reply node is configured to 
	 * update contact history information for this subject.
	 * 
	 * @return boolean true if contact history is to be updated
	 * @throws ApplicationException 
	 */
	protected boolean isUpdateContactHistory() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		// Both conditions must hold: the stored flag alone is ignored outside non-treatment
		// campaign flows.
		return isUpdateContactHistoryAndSubjectApplicable() && nodeData.isUpdateContactHistory();
	}

	/**
	 * Indicates whether in the current context, contact history and subject
	 * apply to the reply.
	 * 
	 * @return boolean true for a campaign flow that is not a treatment campaign
	 * @throws ApplicationException 
	 */
	protected boolean isUpdateContactHistoryAndSubjectApplicable() throws ApplicationException {
		// True only for a campaign flow that is not a treatment campaign.
		if (getIBFlow().isFlowCampaign()) {
			if(isTreatmentCampaign()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns list of contact history variables (represented as IBVariableDOs).
	 * 
	 * @return contact history variables for reply
	 * 
	 * @throws ApplicationException
	 */
	protected List<IBVariableDO> getContactHistoryVariables() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getContactHistoryVariables();
	}

	/**
	 * Returns list of subject variables (represented as IBVariableDOs).
	 * 
	 * @return subject variables for reply
	 * 
	 * @throws ApplicationException
	 */
	protected List<IBVariableDO> getSubjectVariables() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getSubjectVariables();
	}

    /**
     * Returns the subject identifier for the reply node.
     * 
     * @throws ApplicationException
     */
    public int getSubjectCode() throws ApplicationException{
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        return nodeData.getSubjectCode();
    }	
    /**
     * Returns the reply definition for the reply node.
     * 
     * @return Reply Definition 
     * @throws ApplicationException
     */
	public ReplyDefinitionDO getDefinition() throws ApplicationException {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		return nodeData.getDefinition();
	}
}
