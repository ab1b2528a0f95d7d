package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldVO;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Communication node of a marketing flow. It accepts only cell or root nodes as inputs, keeps its
 * audience list and publish states in step with those inputs, owns one response node per chosen
 * response, and rebuilds CI360 export fields.
 */
public class MACommunicationNode extends MAExportBaseNode
implements AudienceDOSurrogateKeys, MANodeCopyPaste,
		PastePostReconnectionUpdate, MarketingOutputNode {
	/**
	 * Maps response ID to the ID of the response node created for it; filled in
	 * createResponseNode.
	 */
	private Map<String,String> _responseMap = new HashMap<String, String>();
	// finds the packages that were deleted between an old and a new audience list
	private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
	// did this node start an unplanned contact history session
	private boolean _startedSessionUnplanned = false;
	// was the last execution of the node run by campaign Optimization or by the node itself
	private boolean _optimizeExecution = false;


	/**
	 * Keeps the communication data name equal to the node name; if there is no node data, only the
	 * node is renamed.
	 */
	public void setNodeName(String newName) throws ApplicationException {
		CommunicationDO cndo = (CommunicationDO) getNodeDataDO();
		if ( cndo != null )
			cndo.setName(newName);
		super.setNodeName(newName);
	}

	/**
	 * Order matters: states 5 and 1 are returned unchanged, and export-path problems or unsized
	 * control groups force state 2 before the run-requested check can return 4.
	 */
	protected int updateNodeState() throws ApplicationException {
		int currentNodeState = getNodeDO().getNodeState();
		
		// in states 5 and 1 the node keeps its current state
		if ( currentNodeState == 5 || 
				currentNodeState == 1 ) {
			return currentNodeState;
		}
		
		if ( getExportDOList() != null) {
			// need to check export format before disabling the node
			ProblemReport pr = null;
			pr = validateExportPaths(getExportDOList(), pr);
			if (ProblemReport.hasProblems(pr)){
				return 2;
			}
		}

		List<AudienceDO> audienceList = getAudienceList();

		// Review all audiences to see if any are enabled
		// but have control groups without independently definable volumes.
		if (audienceList != null)
		{
			for(AudienceDO audienceDO : audienceList)
			{
				if(audienceDO.getAudienceControlGroupDO() != null)
				{
					AudienceControlGroupDO controlGroupDO=audienceDO.getAudienceControlGroupDO();
					// Control groups are checked only when enabled and the audience is an A/B cell
					// or has an auto control group.
					if(controlGroupDO.isEnabled() && (ControlGroupHelper.isAudienceNonABCell(audienceDO)==false || ControlGroupHelper.isAudienceAutoControlGroup(audienceDO)))
					{
						// A sizing type 1 group with count -1, or a sizing type 0 group with
						// percentage -1.0, makes the node state 2. Other sizing types are not
						// checked.
						if(controlGroupDO.getSizingType() == 1)
						{
							// Control group sizing target without fixed size
							if(controlGroupDO.getCount()== -1L)
							{
								return 2;
							}
						}
						else if(controlGroupDO.getSizingType() == 0)
						{
							if(controlGroupDO.getPercentage() == -1.0)
							{
								return 2;
							}
						}
					}
				}
			}
		}
		
		int ancestorsState = getWorstAncestorState();
		
		// if run requested, i.e. when run clicked and there is a flowchart exception it is marked as dirty
		// so if it is NOT dirty we can execute it
		if(isRunRequested() && !isDirty() && ancestorsState != 2 ) {
			return 4;
		}
		
		return super.updateNodeState();
	}

	/**
	 * Check that this node can be pointed to from the passed in node
	 * 
	 * @param nodeID the node to connect the communication node to
	 */
	public void addInputNode(String nodeID) throws ApplicationException {

		// A null reference passes this check; any other node that is not a cell or the root is
		// rejected with INVALID_LINK.
		CINode ciNode = getCIFlow().getNodeReference(nodeID);
		if ( (ciNode != null ) && 
			 ((ciNode instanceof MarketingCellNode == false) && 
			  (ciNode instanceof MARootNode == false)) ) {

			if ( getLog().isWarnEnabled() ) {
				StringBuffer errMess = new StringBuffer(80);

				errMess.append("Attempt to add non-cell input node to communication node ");
				errMess.append(getNodeName());
				errMess.append(" in campaign ");
				errMess.append(getCIFlow().getCampaignName());
				getLog().warn(errMess);
			}  

			throw new UserException(ErrorCode.INVALID_LINK);
		}
		CommunicationDO communicationDO=getCommunicationDO();
		List<AudienceDO> audienceList = communicationDO.getAudienceList();

		// Snapshot taken before the link and audience rebuild, so the comparison below can detect
		// any change they make.
		List oldList = BaseDO.deepCopy(audienceList);
		// add and the output node is allowed
		super.addInputNode(nodeID);
		// nodeID is the input cell id, if not the Root Node.
		// buildAudienceList needs the cell nodeID so that
		// the audience code can be set properly.
		if ( !nodeID.equals(getMAFlow().getHeadNodeID()) ) {			
			getNodeHelper().buildAudienceList(nodeID);
		}
		
		// Unpublished data (0) is raised to 1. If the audience list changed, the node and every
		// audience are set to 2.
		if (communicationDO.getPublishState()==0){
			communicationDO.setPublishState(1);
		}
		if (!BaseDO.areEqual(communicationDO,oldList,audienceList)){
		// If we have been dirtied then we need to publish everything attached to this node
			BaseDO.setDeepPublishState(communicationDO,audienceList,2);
		}
	}
	/**
	 * Remove the input node with the given ID
	 * 
	 * @param nodeID the ID of the node to remove
	 */
	public void removeInputNode(String nodeID) throws ApplicationException {
		List<AudienceDO> audienceList = getCommunicationDO().getAudienceList();
		// Both copies must be taken before removeFromAudienceList mutates the list. The untyped
		// one feeds areEqual and the typed one feeds deleted-package detection.
		List oldList = BaseDO.deepCopy(audienceList);
		List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
		getNodeHelper().removeFromAudienceList(nodeID, audienceList);
		unOptimize();
		super.removeInputNode(nodeID);
		// Re-read so the comparisons use the list as it stands after removal and the super call.
		audienceList = getCommunicationDO().getAudienceList();
		// when the valid packages are removed we have to add those to deleted List
		List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(getCommunicationDO().getNextUsableOccurrenceNumber(), oldAudienceList, audienceList);
		getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
		NodeDataDO nodeDataDO=getNodeDataDO();
		if (nodeDataDO.getPublishState()==0){
			nodeDataDO.setPublishState(1);
		}
		// if the audience list has changed we need to publish everything attached to this node
		if (!BaseDO.areEqual(nodeDataDO,oldList,audienceList)){
			BaseDO.setDeepPublishState(nodeDataDO,audienceList,2);
		}
	}

	public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException {
		List<AudienceDO> audienceList = getAudienceList();            
		ControlGroupHelper.applyDefaultToExistingControlGroups(audienceList, defaultConfig);    
		markDirty();
	}

	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName)
	throws ApplicationException {
		// Stops the walk when this node was already visited, so cyclic paths end. The set is
		// returned unchanged.
		if(alreadyVisitedNodes.contains(getNodeID())) {
			return alreadyVisitedNodes;
		}

		Set<String> visitedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);

		List<AudienceDO> adoList = getCommunicationDO().getAudienceList();

		NodeDataDO nodeDataDO = getCIFlow().getNodeData(nodeID);
		// Only marketing cell data carries names to copy into the audiences; other node types
		// leave them untouched.
		if ( nodeDataDO instanceof MarketingCellNodeDataDO ) {
			getNodeHelper().updateAudienceCellNames(nodeID, (MarketingCellNodeDataDO)nodeDataDO, adoList, getCIFlow().getBusinessContextDO());
		}

		return visitedNodes;
	}

	protected void propagateCodeChange(String nodeID)
	throws ApplicationException {
		List<AudienceDO> adoList = getCommunicationDO().getAudienceList();

		NodeDataDO nodeDataDO = getCIFlow().getNodeData(nodeID);
		if ( nodeDataDO instanceof MarketingCellNodeDataDO ) {
			getNodeHelper().updateAudienceCellCodes(nodeID, (MarketingCellNodeDataDO)nodeDataDO, adoList, getCIFlow().getBusinessContextDO());
		}
	}

	/*
	 * Rebuilds the fields of exports whose export definition is of the CI360 output type
	 * and updates them for each unique treatment of the communication.
	 */
	private void updateCI360Exports(CommunicationDO commToUpdate) throws ApplicationException {
		// A null argument means the node's own communication data.
		CommunicationDO commDO = null;
		if (commToUpdate != null) {
			commDO = commToUpdate;
		} else {
			commDO = getCommunicationDO();
		}

		List<ExportDO> exportDOs = commDO.getExportDOList();
		if (exportDOs == null) {
			getLog().debug("**** updateCI360Exports - No exports to update. Returning." );
			return;
		}

		boolean containsCI360Export = false;
		for (ExportDO exportDO : exportDOs) {
			ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
			if (exportDefinitionDO != null && exportDefinitionDO.getOutputType() == 9 ) {
				containsCI360Export = true;
				break;
			}
		}

		if (containsCI360Export) {

			// use a Set of treatment keys to get the unique treatments.
			List<TreatmentDO> treatmentDOList = new ArrayList<TreatmentDO>();
			List<AudienceDO> cells = commDO.getAudienceList();
			// Treatments are deduplicated by TreatmentOptimizeSummaryDO key. The first occurrence,
			// in cell order, is kept.
			Set<String> treatmentKeys = new HashSet<String>();
			for (AudienceDO cell : cells) {
				List<TreatmentDO> treatments = cell.getTreatmentList();
				if (treatments != null && !treatments.isEmpty()) {
					for (TreatmentDO treatment : treatments) {
						String key = TreatmentOptimizeSummaryDO.getKey(treatment);
						if (!treatmentKeys.contains(key)) {
							treatmentKeys.add(key);
							treatmentDOList.add(treatment);
						}
					}
				}
			}

			if (getLog().isDebugEnabled()) {
				getLog().debug("**** updateCI360Exports.\ntreatments=" + treatmentDOList);
			}
			// we only need to create the helper once.
			Locale locale = getCIFlow().getMASession().getLocale();
			// One helper serves every CI360 export and every treatment below.
			ExportProxyHelper helper = getExportHelper(commDO, getSID(), locale, true, true, true);

			// update the export fields to account for the possible change of variables
			for (ExportDO exportDO : exportDOs) {
				ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
				if (exportDefinitionDO != null && exportDefinitionDO.getOutputType() == 9 ) {
					// for each CI360 type export
					List<ExportDefinitionLineItemDO> lineItems = exportDO.getLineItems();
					// remove the existing export fields
					lineItems.clear();

					// build a list of ExportFieldVOs containing the fields and properties that must be exported
					SID sid = getSID();
					String subjectID = getSubjectID();
					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					List<ExportFieldVO> requiredExportFields = new ArrayList<ExportFieldVO>();

					// subject variables - NOTE that this is all of them, not just the primary key
					List<VarInfoDO> varInfoDOs = dpml.getSubjectVariableList(sid, subjectID);
					StringBuilder sb = new StringBuilder("**** updateCI360Exports:  subject VarInfoDOs, ID:Name [ "); 
					for (VarInfoDO varInfoDO : varInfoDOs) {
						sb.append(varInfoDO.getId());
						sb.append(":");
						sb.append(varInfoDO.getName());
						sb.append(" ");
					}
					sb.append("]");
					getLog().debug(sb);
					requiredExportFields = helper.convert(varInfoDOs);

					// treatment code
					PropInfo propInfo = DOHelper.getPropInfo(TreatmentDO.class, "code", locale);
					ExportFieldVO treatmentCodeExportFieldVO = helper.convert(propInfo);
					treatmentCodeExportFieldVO.outputName = "TREATMENT_CD";
					requiredExportFields.add(treatmentCodeExportFieldVO);

					// cell node code and name
					List<String> cellFields = Arrays.asList("nodeCode", "nodeName");
					List<PropInfo> cellPropInfoFields = DOHelper.getPropInfoList(CellNodeDataDO.class, cellFields, locale);
					for (PropInfo cellPropInfo : cellPropInfoFields) {
						ExportFieldVO cellExportFieldVO = helper.convert(cellPropInfo, "Export.tree.cell.txt");
						requiredExportFields.add(cellExportFieldVO);
					}

					sb = new StringBuilder("**** updateCI360Exports: required export fields\n");
					for (ExportFieldVO expFieldVO : requiredExportFields) {
						ExportDefinitionLineItemDO lineItem = new ExportDefinitionLineItemDO();
						lineItem.updateExportDO(expFieldVO, helper.getKeyToFieldsMap());
						lineItems.add(lineItem);
						sb.append(lineItem.toString());
						sb.append("\n");
					}
					getLog().debug(sb);
				}
			}

			// update the CI360 export for each treatment.
			for (TreatmentDO treatmentDO: treatmentDOList) {
				// each unique treatment is passed as the new treatment, without an original one.
				handleTreatmentChangesInCI360Exports(treatmentDO, null, commDO, helper);
			}

		} else {
			getLog().debug("**** updateCI360Exports - No CI360 exports to update." );
		}
	}



	/**Updates this node from the given communication data.
	 * @param  userID the user updating the node
	 * @param  nodeData the new communication data
	 */
	public void updateNodeDataDO(String userID,
			NodeDataDO nodeData)
	throws ApplicationException {
		
		// Validation runs before any state changes, so a rejected update leaves the node as it
		// was.
		ProblemReport pr = validateExportFormats((CommunicationDO) nodeData);
		if (pr != null) {
			throw new UserException(pr);
		}

		CommunicationDO newCommDO = (CommunicationDO)nodeData;
		CommunicationDO oldCommDO = (CommunicationDO)getNodeDataDO();

		CommunicationDefinitionDO oldCommDef = ((CommunicationDO)getNodeDataDO()).getCommunicationDefinition();
		CommunicationDefinitionDO newCommDef = newCommDO.getCommunicationDefinition();

		// if a CI360 type export is present, rebuild its export fields,
		// since the variables being exported may have changed.
		updateCI360Exports(newCommDO);

		updateABTestOptimizedCounts(newCommDO, getCampaignCode());

		// Response nodes are deleted here, before the new definition's responses are applied
		// below.
		this.checkForCommDefChange(oldCommDef, newCommDef);

		if ( oldCommDef != null ) {
			if ( newCommDef != null ) {
				if ( oldCommDef.getId() == null ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Communication Definition without an ID encountered. ");
					errMess.append(oldCommDef.getName());
					errMess.append(" in comm node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}

				if (!oldCommDef.getId().equals(newCommDef.getId()))
				{
					deleteAllResponseNodes();
				}
			} else {
				deleteAllResponseNodes();
			}
		}

		// Taken from the new definition now but applied only after the base update, as noted
		// below.
		List<ResponseListItemDO> newResponseList = null;
		if ( newCommDef != null ) {
			newResponseList = newCommDef.getResponseList();
		}

		if (newCommDef!= null && newCommDef.getChannelCd()!= null && newCommDef.getChannelCd().length() > 0)
		{
			updateFromChannelDefinition(newCommDef.getChannelCd());
		}

		// update audienceDOs to keep track of SKs to pass to contact history
		if (updateAudienceListSKs(newCommDO.getAudienceList(), oldCommDO.getAudienceList(), getSID())) {
			markDirty();
		}

		// If the control group changes - we need to dirty
		// so we recalculate the volumes this Communication node will see.
		if(CommunicationHelper.isAudienceControlGroupChanged(newCommDO.getAudienceList(), oldCommDO.getAudienceList(), getSID())) {
			// A control group change dirties the node only when there are no refreshed counts or
			// the total count is -1.
			NodeDataDO refreshDO = getRefreshedNodeDataDO();
			if (refreshDO == null || refreshDO.getTotalCount() == -1L) {
				markDirty();
			}
		}
		// Uses the old data's next occurrence number, since the packages being dropped belong to
		// the old audience list.
		List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(oldCommDO.getNextUsableOccurrenceNumber(), oldCommDO.getAudienceList(), newCommDO.getAudienceList());
		getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);

		// Migrate TreatmentExport sets
		Migrate51To52Helpers.migrateTreatmentExports(
				(CommunicationDO) nodeData, this.getCIFlow(), null, getLog());

		// NOTE:  update the responses after the simple existing properties are updated to avoid
		// dependencies on an object that we are not done with.
		super.updateNodeDataDO(userID, nodeData);
		if (newResponseList != null ) {
			updateResponses(newResponseList);
		}

		// Only turning contact history on dirties the node; turning it off does not.
		if ( oldCommDO.isExecuteContactHistory() == false 
				&& newCommDO.isExecuteContactHistory() ) {
			markDirty();
		}

		// Recomputed last so the state reflects every change made above.
		setNodeState(updateNodeState());

	}

	/**
	 * Same definition ID: only response nodes dropped from the list are deleted. Different ID or
	 * no new definition: all are deleted. No old definition: nothing is deleted. An old definition
	 * without an ID throws.
	 */
	private void checkForCommDefChange(CommunicationDefinitionDO oldCommDef,
			CommunicationDefinitionDO newCommDef) throws ApplicationException {
		if ( oldCommDef != null ) {
			if ( newCommDef != null ) {
				if ( oldCommDef.getId() == null ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Communication Definition without an ID encountered. ");
					errMess.append(oldCommDef.getName());
					errMess.append(" in comm node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}

				if (!oldCommDef.getId().equals(newCommDef.getId()))
				{
					// comm def has changed - nuke all response nodes
					deleteAllResponseNodes();
				} else {
					deleteResponseNodesNoLongerInResponseList(oldCommDef.getResponseList(), newCommDef.getResponseList());
				}
			} else {
				deleteAllResponseNodes();
			}
		}		
	}


	/**
	 * Copies the pasted attributes onto the existing data. The existing treatments and audience
	 * list stay as they are.
	 */
	public void pasteNodeDataDO(NodeDataDO nodeData)
	throws ApplicationException {
		//		 we want to keep the treatments from the original.
		CommunicationDO pastedCommData = (CommunicationDO) nodeData;
		CommunicationDO existingCommData = (CommunicationDO) getNodeDataDO();

		String nodeName = pastedCommData.getNodeName();
		// ensure the name is unique within the repository.
		nodeName = getMAFlow().makeNameUnique(nodeName, 101);
		this.setNodeName(nodeName);

		existingCommData.setNodeDescription(pastedCommData.getNodeDescription());
		existingCommData.setOfferGroup(pastedCommData.getOfferGroup());
		existingCommData.setOfferSubGroup(pastedCommData.getOfferSubGroup());
		//		 copy the budget and offer count attributes
		existingCommData.setMinBudget(pastedCommData.getMinBudget());
		existingCommData.setMaxBudget(pastedCommData.getMaxBudget());
		existingCommData.setMinNumOffers(pastedCommData.getMinNumOffers());
		existingCommData.setMaxNumOffers(pastedCommData.getMaxNumOffers());
		existingCommData.setUnitCost(pastedCommData.getUnitCost());
		existingCommData.setExecuteContactHistory(pastedCommData.isExecuteContactHistory());

		if ( pastedCommData.getTreatmentsToDisplay() != null )
			existingCommData.setTreatmentsToDisplay(new ArrayList<String>(pastedCommData.getTreatmentsToDisplay()));

		CommunicationDefinitionDO commDef = pastedCommData.getCommunicationDefinition();
		if ( commDef != null ) {
			//cannot reuse the existing responseDOS.
			List<ResponseListItemDO> responseList = commDef.getResponseList();
			if ( responseList != null ) {
				for ( ResponseListItemDO responseDO : responseList ) {
					// Clearing the selected flags makes every response available again, so
					// response nodes are not carried over from the copy source.
					responseDO.setSelected(false);
				}
			}

			existingCommData.setCommunicationDefinition(commDef);
			updateUniqueValues(false);
		}
		existingCommData.setChannel(pastedCommData.getChannel());
		existingCommData.setChannelCd(pastedCommData.getChannelCd());
		existingCommData.setIconPath(pastedCommData.getIconPath());
		// Icon, label and tags are set on both the node data and the node DO so the two stay in
		// step.
		this.getNodeDO().setIconPath(pastedCommData.getIconPath());
		existingCommData.setExcludeIconPath(pastedCommData.getExcludeIconPath());
		this.getNodeDO().setExcludeIconPath(pastedCommData.getExcludeIconPath());
		existingCommData.setIconHtmlPath(pastedCommData.getIconHtmlPath());
		this.getNodeDO().setIconHtmlPath(pastedCommData.getIconHtmlPath());
		existingCommData.setLabel(pastedCommData.getLabel());
		this.getNodeDO().setLabel(pastedCommData.getLabel());
		existingCommData.setNodeTags(pastedCommData.getNodeTags());
		this.getNodeDO().setNodeTags(pastedCommData.getNodeTags());
	}

	private Map<String,String> getResponseMap() {
		return _responseMap;
	}

	private void setResponseMap(Map<String,String> responseMap) {
		_responseMap = responseMap;
	}

	/**
	 * Creates a response node in state 0 with a new member table and links it to this node. It
	 * returns the new node's ID.
	 */
	private String createResponseNode(ResponseListItemDO newResponseDO)
	throws ApplicationException
	{
		MANodeFactory manf = new MANodeFactory();
		MAResponseNode node = (MAResponseNode)manf.createMANode(
				12, this.getMAFlow());
		node.setNodeState(0);
		node.setMemberTableDO(getMAFlow().getNewMemberTableDO());
		ResponseNodeDataDO rnddo = (ResponseNodeDataDO)node.getNodeDataDO();
		rnddo.setResponseID(newResponseDO.getID());
		rnddo.setCommunicationName(((CommunicationDO)getNodeDataDO()).getName());
		try
		{
			// A clone is stored so the response node does not share the definition's response
			// item.
			rnddo.setResponseItem(
					(ResponseListItemDO) newResponseDO.clone());
		}
		catch (CloneNotSupportedException ce)
		{
			throw new CodingException("Clone not supported for ResponseListItemDO");
		}

		// Recorded before linking, so the response ID maps to this node from then on.
		getResponseMap().put(newResponseDO.getID(), node.getNodeID());
		node.addLinkToCommunicationNode(getNodeID(), newResponseDO.getID());
		this.addOutputNode(node.getNodeID());
		getMAFlow().addNode(node);
		return node.getNodeID();
	}
	/**
	 *
	 * @return the available responses for this communication instance
	 */

	protected List<ResponseListItemDO> getAvailableResponses() throws ApplicationException
	{
		List<ResponseListItemDO> availableResponses=null;
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
		CommunicationDefinitionDO cddo=cdo.getCommunicationDefinition();
		if (cddo!=null && cddo.getResponseList()!=null)
		{
			availableResponses=new ArrayList<ResponseListItemDO>();
			for (ResponseListItemDO item:cddo.getResponseList())
				if ( item.isSelected() == false)
					availableResponses.add(item);
			return availableResponses;
		}
		return null;
	}

	public void setStartedSessionUnplanned(boolean b) {
		_startedSessionUnplanned = b;
	}

	public boolean didStartSessionUnplanned() {
		return _startedSessionUnplanned;
	}

	public void setOptimizeExecution(boolean optExecute) {
		this._optimizeExecution = optExecute;
	}

	public boolean isOptimizeExecution() {
		return _optimizeExecution;
	}

	/**
	 * Reset on every call, so the flag always reflects whether the node is currently initial.
	 */
	protected void checkInitialContactHistoryState() throws ApplicationException {
		// an initial node starts an unplanned contact history session,
		// otherwise it adds to the existing session.
		if ( isInitialNode() ) {
			setStartedSessionUnplanned(true);
		} else {
			setStartedSessionUnplanned(false);
		}
	}

	/**
	 * Shorthand for the full overload, passing false and null for its last two arguments.
	 */
	public MAQueryInterface updateContactHistory(String nodeID, String nodeName,
			Integer executionNumber, Integer occurrenceNbr, String actionCode,
			String updateCode, List<String> precedenceTaskList)
	throws ApplicationException {
		return updateContactHistory(nodeID, nodeName, executionNumber, occurrenceNbr,
				actionCode, updateCode, precedenceTaskList, false, null);
	}

}
