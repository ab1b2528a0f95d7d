package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

public class ReplyNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, NestedTestFlow {

	/**
	 * Rewrites a "package.customDetails.<treatment>.<rest>" id whose third segment names a
	 * treatment by name or code into "<treatment id>_<copy number>" form. Any other id, or a
	 * treatment that can't be matched, is returned unchanged.
	 */
	private String updateVarInfoId(String varInfoId) throws ApplicationException {

		if (!varInfoId.startsWith("package.customDetails")) {
			return varInfoId;
		}

		String[] varInfoIdParts = varInfoId.split("\\.");

		String treatmentId = varInfoIdParts[2];

		// A segment of 16 letters or digits followed by "_" and digits is already in the rewritten
		// form.
		if (treatmentId.matches("[A-Za-z0-9]{16}_[0-9]*")) { // variable references super complex id so doesn't need updating
			return varInfoId;
		}

		BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();

		boolean found = false;

		CampaignDO campaignDO = getCampaignDO();

		if (campaignDO.getTreatmentUniverse() == null) return varInfoId;

		for (TreatmentDO treatment : getCampaignDO().getTreatmentUniverse()) {


			// The business context decides whether the segment holds treatment names or treatment
			// codes, so only one of the two is ever compared.
			boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();

			if (useTreatmentNameForFolder) {
				// An exact match with no suffix always refers to the first copy, so "_1" is
				// appended.
				if (treatment.getName() != null && treatment.getName().equals(treatmentId)) {
					varInfoIdParts[2] = treatment.getId() + "_" + 1;
					found = true;
					break;
				}
				else if (treatmentId.matches(".* \\([0-9]+\\)")) {

					// Strips the copy suffix. For example, "Gold (2)" gives the name "Gold" and
					// copy number "2", so the segment becomes "<id of Gold>_2".
					String treatmentName = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
					String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId.length() - 1);

					if (treatment.getName() != null && treatment.getName().equals(treatmentName)) {
						varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
						found = true;
						break;
					}
				}

			}
			else {
				if (treatment.getCode() != null && treatment.getCode().equals(treatmentId)) {
					varInfoIdParts[2] = treatment.getId() + "_" + 1;
					found = true;
					break;
				}
				else if (treatmentId.matches(".* \\([0-9]+\\)")) {
					String treatmentCode = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
					String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId.length() - 1);

					if (treatment.getCode() != null && treatment.getCode().equals(treatmentCode)) {
						varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
						found = true;
						break;
					}
				}
			}

		}

		// Rejoins the segments with "." so that only the third segment differs from the input.
		if (found) {
			StringBuffer strBuf = new StringBuffer();

			for (int i = 0; i < varInfoIdParts.length; i++) {

				if (i != 0) {
					strBuf.append(".");
				}

				strBuf.append(varInfoIdParts[i]);

			}

			return strBuf.toString();
		}

		return varInfoId;

	}

	/**
	 * The visited check comes first so that cycles among nodes end. Children are handled before
	 * this node's audience cell names are updated.
	 */
	@Override
	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException {

	    // avoid a propagation loop...
	    if(alreadyVisitedNodes.contains(getNodeID()))
	    	return alreadyVisitedNodes;

		// if necessary, recurse to children...
	    Set<String> touchedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);

		// update the cell names in this node's audience list
	    getNodeHelper().updateInboundAudienceCellNames(nodeID, nodeName, (((ReplyNodeDataDO) getNodeDataDO()).getAudienceList()));

		return touchedNodes;
	}

	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {
		// Events raised by this node itself are ignored.
		if (event.getNodeId() != null && event.getNodeId().equals(this.getNodeID())) {
			return;
		}

		if (event.getAction().equals("node changed")) {
			handleNodeChangeEvent(event);
		}

		if (event.getAction().equals("event changed")) {
			handleEventChange(event);
		}

		if (event.getAction().equals("process changed")) {
			handleProcessChangeEvent(event);
		}

		if (event.getAction().equals("output variable changed")) {
			handleOutputVariableChange(event);
		}

		if (event.getAction().equals("process return as data grid changed")) {
			handleProcessReturnAsDataGridChangeEvent(event);
		}

		if (event.getAction().equals("campaign definition changed")) {
			handleCampaignDefinitionChangeEvent(event);
		}

		// Node state is recomputed after every action except campaign definition and process
		// changes.
		if (!event.getAction().equals("campaign definition changed") && !event.getAction().equals("process changed")) {
			setNodeState(updateNodeState());
		}
	}

    /**
     * Updates this node when a different treatment is selected.
     * @throws ApplicationException
     */
    public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
        // The communication helper updates the data first, so the state recomputed next reflects
        // the new treatment before the text change is signalled.
        getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
        // Update the state of this node
        setNodeState(updateNodeState());
        signalNodeTextChanged();
    }

    // No validation information on a reply node
    @Override
	public ProblemReport sanityCheck(ProblemReport pr) throws ApplicationException {
		// The report is returned unchanged.
		return pr;
	}

    /**
     * Builds a code node that joins each string-list process variable of the cell into a scalar
     * "<name>_TOSTRING" variable, using the list export delimiter. Returns null when the cell has
     * no such variable, so callers must handle null.
     */
    public CodeNodeType createCodeNodeForStringListProcessVars(String cellNodeId, String codeNodeName, String outputNodeName, String outputDisplayNodeName, ObjectFactory of, FlowDefinition fd) throws ApplicationException, JAXBException {

			List<IBVariableValueDO> ibVarValueDOs = getTreatmentUDFIBVariableValueDOsForCell(cellNodeId);

			List<IBVariableValueDO> stringListIBVarValueDOs = new ArrayList<IBVariableValueDO>();

			if (ibVarValueDOs != null) {
				for (IBVariableValueDO ibVarValueDO : ibVarValueDOs) {
					// Only values of type 11 whose var info is a Char array are stringified.
					if (ibVarValueDO.getType() == 11
							&& ibVarValueDO.getVarInfoType().equals("Char")
							&& ibVarValueDO.isVarInfoArray()) {
						stringListIBVarValueDOs.add(ibVarValueDO);
					}
				}
			}

			if (stringListIBVarValueDOs.size() == 0) {
				return null;
			}

	        CodeNodeType stringListCodeNode = of.createCodeNodeType();

	        /*
	         * Node name
	         */
	        stringListCodeNode.setName(codeNodeName);

	        /*
	         * Node description
	         */
	        stringListCodeNode.setDescription(getDescription());

	        /*
	         * Node display name
	         */
	        stringListCodeNode.setDisplayName(getName());

	        /*
	         * Node expression
	         */
	        StringBuffer codeString = new StringBuffer("DO; INT ndx; ");

	        //
	        // Create temporary process variables with a '_TOSTRING' suffix to hold pv values as strings
	        //
	        List<String> pvNameList = new ArrayList<String>();
	        String listSeparator = FlowUtility.getListExportDelimiterValue(this.getIBFlow().getSID());
			RunTimeHelper helper = new RunTimeHelper();

			for (IBVariableValueDO ibVarValueDO : stringListIBVarValueDOs) {
				String pvName = helper.expressionFromIBVariableValue(ibVarValueDO, this.flowTypeForVarInfoType(ibVarValueDO.getVarInfoType(), ibVarValueDO.getVarInfoSubtype()), ibVarValueDO.isArray(), this.getIBFlow());
				// The same process variable may come from several values. It gets one _TOSTRING
				// variable and one loop.
				if (pvNameList.contains(pvName)) {
					continue;
				}
				pvNameList.add(pvName);
				String strPVName = pvName+"_TOSTRING";
				getNodeHelper().createAndAddPVToFlow(strPVName, "Stringified String List Process Variable", 1, false, "Stringified String List Process Variable", fd, of);
				// Reset to empty first so values don't accumulate between runs. For elements "a"
				// and "b" with separator ",", the result is "a,b".
				codeString.append(strPVName+"='';");
				codeString.append( "DO ndx = 1 TO DIM(" + pvName + "); " );
				// The separator goes before every element except the first, so there is no leading
				// or trailing separator.
				codeString.append("IF ndx NE 1 THEN ");
				codeString.append( strPVName + " = " + strPVName + " || "+ "'" + listSeparator +"';" );
				codeString.append( strPVName + " = " + strPVName + " || "+pvName + "[ndx]; ");
		    	codeString.append( "END;" );
			}

	        codeString.append( " END;" );
	        stringListCodeNode.setExpression(codeString.toString());

	        /*
	         * Transition
	         */
	        // Must contain just one transition, to the next node in the flow
	        List<TransitionType> transitions = stringListCodeNode.getTransitions();
	        TransitionType transition = of.createTransitionType();
	        transition.setName(getNodeHelper().getTransitionName(outputDisplayNodeName));
	        transition.setRule( "true" );
	        transition.setDestinationNodeName(outputNodeName);
	        transitions.add(transition);
	        // The node is added to the flow definition only when it has a name, but it is returned
	        // either way.
	        if (!codeNodeName.equals("")) {
	        	fd.getCodeNodes().add(stringListCodeNode);
	        }

	        return stringListCodeNode;
	}

	/**
	 * Requires that tracking codes are exported, that dynamic UDFs exist and that the reporting
	 * libref is non-empty.
	 */
	public boolean isExportingTreatmentTrackingCodeWithDynamicUDFs() throws ApplicationException {

		if (!isExportingTreatmentTrackingCode()) {
			return false;
		}

		BusinessContextDO context = this.getIBFlow().getMASession().getBusinessContext();
		String reportingLibRef = context.getReportingLibref();

		return this.hasDynamicUDFs() && reportingLibRef != null && reportingLibRef.length() > 0;
	}

	/**
	 * True as soon as any reply variable's value refers to "package.treatmentTrackingCode".
	 */
	public boolean isExportingTreatmentTrackingCode() throws ApplicationException {

		List<IBVariableDO> replyVars = this.getReplyVariables();
		for (IBVariableDO replyVar : replyVars) {
			IBVariableValueDO varValue = replyVar.getValue();
			if (varValue != null && varValue.getValueTypeVarInfoDO() != null && varValue.getValueTypeVarInfoDO().getVarInfoId() != null && varValue.getValueTypeVarInfoDO().getVarInfoId().equals("package.treatmentTrackingCode")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies the reply node data of a pasted node into this node.
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int diagramPlacementOriginX, int diagramPlacementOriginY, Map<CINodeID, CINodeID> placedNodeIDs, Map<String, String> placedVariableIDs, ProblemReport pr) throws ApplicationException {

		// The base class copy runs first, then the reply-specific data is copied over it.
		ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, diagramPlacementOriginX, diagramPlacementOriginY, placedNodeIDs, placedVariableIDs, pr);

		ReplyNodeDataDO destination = (ReplyNodeDataDO)this.getNodeDataDO();
		ReplyNodeDataDO source = (ReplyNodeDataDO)nodeDescriptor.getNodeDataDO();

		destination.setDefinition(source.getDefinition());

		CIFlow flow = getCIFlow();
		BusinessContextDO bctx = flow.getBusinessContextDO();


		// to implement retain codes, you just need to keep the source codes
		if (bctx.isRetainCodesDuringPaste()) {
			destination.setNodeCode(source.getNodeCode());
		} else if (flow.isAutoGenerateCellCode()) {
			generateReplyCode(destination);
		} else {
			destination.setNodeCode(null);
		}

		EventReplyDO sourceEvent = source.getEventReply();
		EventReplyDO destinationEvent = destination.getEventReply();

		if (canAssignEventReply(sourceEvent,destinationEvent)) {
			try {
				// Clones the event reply so the pasted node doesn't share it with the source node.
				destination.setEventReply((EventReplyDO)sourceEvent.clone());
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException("Clone not supported exception cloning EventReplyDO in node"+getNodeName(),e);
			}
		}

		// When contact history doesn't apply, only the flag is cleared and the subject and contact
		// history variables are left untouched.
		if(!isUpdateContactHistoryAndSubjectApplicable()){
			destination.setUpdateContactHistory(false);
		}else{
			List<IBVariableDO> subjectVariables = BaseDO.deepCopy(source.getSubjectVariables());

			// With no copied subject variables, falls back to the inbound variables of the
			// definition's subject. With no subject either, the list stays null or empty.
			if(subjectVariables == null || subjectVariables.isEmpty()){
				SubjectDO subject = source.getDefinition()==null?null:source.getDefinition().getSubject();

				if(subject!=null){
					subjectVariables = FlowUtility.inboundSubjectVariables(getSID(),subject.getId());
				}
			}

			destination.setSubjectVariables(subjectVariables);
			destination.setUpdateContactHistory(source.isUpdateContactHistory());

			List<IBVariableDO> contactHistoryVariables = BaseDO.deepCopy(source.getContactHistoryVariables());

			if(contactHistoryVariables == null || contactHistoryVariables.isEmpty()){
				contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(getSID());
			}

			destination.setContactHistoryVariables(contactHistoryVariables);

			destination.setContactHistoryMapped(source.isContactHistoryMapped());
		}



		// When the source has no display list, the destination's list is left as it was.
		if(source.getTreatmentsToDisplay() != null) {
			boolean treatmentsToDisplayModified = false;
			ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
			CampaignDO campaignDO = getCampaignDO();
			TreatmentReferenceDO newTreatmentRefDO;
			TreatmentDO universeTreatmentDO;

			// If any listed treatment is missing from the campaign's universe, the whole display
			// list is reset to null rather than partly kept.
			for(TreatmentReferenceDO oldTreatmentRefDO : source.getTreatmentsToDisplay()) {
				universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId());
				if(universeTreatmentDO == null) {
					treatmentsToDisplayModified = true;
					break;
				}
				newTreatmentRefDO = new TreatmentReferenceDO(oldTreatmentRefDO.getTreatmentId(),oldTreatmentRefDO.getTreatmentCopyNumber());
				treatmentsToDisplay.add(newTreatmentRefDO);
			}

			if(treatmentsToDisplayModified) {
				destination.setTreatmentsToDisplay(null);
			} else {
				destination.setTreatmentsToDisplay(treatmentsToDisplay);
			}
		}

		// verify audience treatments' validity
		if (source.getAudienceList() != null) {

			// This loop only reports treatments missing from the universe. It changes neither
			// audience list.
			for (AudienceDO audience : source.getAudienceList()) {

				if (audience.getTreatmentList() != null) {
					for (TreatmentDO treatment : audience.getTreatmentList()) {
						if (treatment != null && getCampaignDO().getTreatmentDOFromUniverse(treatment.getId())== null) {
							String args[] = {treatment.getDisplayCode()};
							addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, getNodeID(), getNodeName(),args));
							setHiddenModificationFlag(true);
							if (getLog().isWarnEnabled()) {
								StringBuilder stb = new StringBuilder();
								stb.append("Removing treatment ");
								stb.append(treatment.getDisplayCode());
								stb.append("/");
								stb.append(treatment.getDisplayName());
								stb.append(" from node ");
								stb.append(getNodeName());
								stb.append(" since it does not exist in the treatment universe for campaign ");
								stb.append(getCampaignDO().getName());
								getLog().warn(stb);

							}
						}
					}
				}
			}
		}
		// Copy the tracking presented treatments setting
		destination.setTrackingPresentedTreatmentsEnabled(source.isTrackingPresentedTreatmentsEnabled());

		// Variable assignments are reset last, after all copied data is in place.
		resetVariableAssignments();

		return problems;
	}

	private boolean isTreatmentCampaign() throws ApplicationException{
		return getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
	}

	/**
	 * Updates the audience and the package codes once the old node ids have been mapped to the new ones.
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList,
			int diagramPlacementOriginX, int diagramPlacementOriginY, Map<CINodeID,CINodeID> placedNodeIDs, Map<String,String> placedVariableIDs, String toDefine)
			throws ApplicationException {

		ProblemReport problems = null;

		ReplyNodeDataDO source=(ReplyNodeDataDO)nodeEntry.getNodeDataDO();

		ReplyNodeDataDO destination=(ReplyNodeDataDO)this.getNodeDataDO();

		// Filters the audience before the base class update, while the old-to-new node mappings
		// are available.
		problems=getNodeHelper().filterAudience(this, source.getAudienceList(),((ReplyNodeDataDO) this.getNodeDataDO()).getAudienceList(), placedNodeIDs, placedVariableIDs, problems);

		super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList,
				diagramPlacementOriginX, diagramPlacementOriginY, placedNodeIDs,
				placedVariableIDs, toDefine);

		// Carry over the package codes when codes are retained during paste.
		updatePackageCodes(destination, source, placedNodeIDs);
	    return problems;

	}

	/**
	 * Copies package codes only when codes are retained during paste. Each old audience is matched
	 * through the node mapping to its new cell node, and then by that node's code to a destination
	 * audience.
	 */
	private void updatePackageCodes(ReplyNodeDataDO destination, ReplyNodeDataDO source, Map<CINodeID,CINodeID> nodeMappings) throws ApplicationException {

		if (destination == null || destination.getAudienceList() == null) return;

		if (! isRetainCodesDuringPaste()) return;

		List<AudienceDO> sourceCrowd = source.getAudienceList();

		if (sourceCrowd == null) return;

		for(AudienceDO oldAudience : sourceCrowd)
		{
			String oldMarketingCellNodeID = oldAudience.getNodeID();
			CINodeID newMarketingCellNodeCID = nodeMappings.get(new CINodeID(oldMarketingCellNodeID));
			// Cells outside the pasted set have no mapping and keep their current package code.
			if (newMarketingCellNodeCID == null) continue;// the old marketing cell has not been mapped to a new node

			IBCellNode newMarketingCellNode = (IBCellNode) getNodeReference(newMarketingCellNodeCID.getUuid());
			if (newMarketingCellNode == null) continue;

			PackageDO newPackage = findAudienceByCellCode(destination.getAudienceList(), newMarketingCellNode.getNodeCode()).getPackageDO();

			PackageDO oldPackage = oldAudience.getPackageDO();

			if (newPackage == null || oldPackage == null) continue;

			newPackage.setPackageCode(oldPackage.getPackageCode());

		}

	}

	/**
	 * Returns the first audience whose cell code equals the given one. Returns null when there is
	 * none or when either input is null.
	 */
	private AudienceDO findAudienceByCellCode(List<AudienceDO> audiences, String cellCode) {
		if (cellCode == null || audiences == null) return null;

		for (AudienceDO audience:audiences) {
			if (cellCode.equals(audience.getCellCode())) {
				return audience;
			}
		}

		return null;
	}

	/**
	 * Decides whether the source event reply can be copied to the destination, adding a warning when it can't.
	 * @throws ApplicationException
	 */
	private boolean canAssignEventReply(EventReplyDO source,
			EventReplyDO destination) throws ApplicationException {

		// The branch order matters. Matching event names return true before the treatment-campaign
		// branch is reached, so a treatment campaign still keeps replies whose event matches.
		// Every false branch except a null source sets the hidden modification flag.
		if (source == null) {
			return false; // nothing to copy so don't copy
		} else if (source != null && destination == null && (!isTreatmentCampaign())) { // have pasted a reply node somewhere without an event!
			String	args[] = { getNodeName() };
			addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_NO_EVENT, getNodeID(), getNodeName(),args));
			setHiddenModificationFlag(true);
			if (getLog().isWarnEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Removing reply value assignments ");
				stb.append(" from node ");
				stb.append(getNodeName());
				stb.append(" since it has been pasted into a diagram that has no event specified.");
				getLog().warn(stb);
			}
			return false; // incompatible destination event, so don't copy
		} else if (source != null && destination != null && source.getEventName().equals(destination.getEventName())) {
			return true; // compatible source and destination, so okay to copy
		} else if (isTreatmentCampaign() && source != null && source.getEventName().length() > 0) { // have pasted a reply node with an event in a treatment campaign.
			if (assignmentsExist(source)) { // make sure there are some assignments, if not no need to alert the user
				String	args[] = { getNodeName() };
				addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_TREATMENT_CAMPAIGN, getNodeID(), getNodeName(),args));
				setHiddenModificationFlag(true);
				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append("Removing reply value assignments ");
					stb.append(" from node ");
					stb.append(getNodeName());
					stb.append(" since it has been pasted into a treatment campaign.");
					getLog().warn(stb);
				}
			}
			return false; // incompatible destination event, so don't copy
		} else { // all other cases, just boot the event. mismatched event, pasted without an event, etc.
			String	args[] = { getNodeName() };
			addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_EVENT_NO_MATCH, getNodeID(), getNodeName(),args));
			setHiddenModificationFlag(true);
			if (getLog().isWarnEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Removing reply value assignments ");
				stb.append(" from node ");
				stb.append(getNodeName());
				stb.append(" since it has been pasted into a diagram that doesn't match the source diagram.");
				getLog().warn(stb);
			}
			return false; // incompatible destination event, so don't copy
		}
	}

	/**
	 * True when at least one reply variable has a non-null value. Null or empty lists give false.
	 */
	private boolean assignmentsExist(EventReplyDO source) {

		boolean retVal = false;
		if (source != null) {
			List<IBVariableDO> replyVars = source.getReplyVars();
			if (replyVars != null && !replyVars.isEmpty()) {
				for (IBVariableDO replyVar : replyVars) {
					IBVariableValueDO value = replyVar.getValue();
					if (value == null) continue; // go to next
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

}
