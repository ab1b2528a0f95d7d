package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MergeHoldOutStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Communication node. It supplies optimized or holdout-merged input data, repairs stale audience
 * and score references, and copies its response nodes along with itself.
 */
public class MACommunicationNode extends MAExportBaseNode implements AudienceDOSurrogateKeys, MANodeCopyPaste
 ,PastePostReconnectionUpdate, MarketingOutputNode {
	
	
	/**
	 * If this node has optimized data for the input cell, the optimized member
	 * table of that cell is used. Otherwise, if the input node is a marketing
	 * cell with an enabled parent provided control group, a query is added to
	 * the TS to merge the holdout table with the cell members.
	 */
	@Override
	public DataPatternBaseAndPrecedence getInputDPForTS(MANode inputNode, String userID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		
		boolean isInputMarketingCell = false;
		if (inputNode != null && inputNode instanceof MarketingCellNode) {
			isInputMarketingCell = ((MarketingCellNode) inputNode).isMarketingCell();
		}
		// A null inputNode fails both type checks, so getNodeID is never called on it here.
		if (this.isOptimizedData() && (inputNode instanceof MACellNode || isInputMarketingCell) && (null != this.getAudienceDO(inputNode.getNodeID()))){
			DataPatternBaseAndPrecedence dpbap = null;
			OptimizeDO optimizeData = getCommunicationDO().getOptimizeData();
			
			OptimizationResultDO optimizationResults = optimizeData.getOptimizedResults();
			List<OptimizedCellDO> cellList = optimizationResults.getCellList();
			
			final AudienceDO audienceDO = this.getAudienceDO(inputNode.getNodeID());
			Iterator<OptimizedCellDO> iterator = cellList.iterator();
			while (null == dpbap && iterator.hasNext()){
				OptimizedCellDO cellResult = iterator.next();
				if (cellResult.getCellCode().equals(audienceDO.getCellCode())){
				   dpbap = FlowExportUtilities.createTS(cellResult.getMemberTable(), getSID(), getSubjectID());
				}
			}
			// Null when no optimized cell has the audience's cell code. The search stops at the
			// first match.
			return dpbap;
		}
		if (inputNode instanceof MarketingCellNode) {
			MarketingCellNode mkCell = (MarketingCellNode) inputNode;
			MarketingCellNodeDataDO mkNodeData = mkCell.getMarketingCellNodeDataDO();
			if (null != mkNodeData && "parentProvided".equals(mkNodeData.getControlGroupType())) {
				MemberTableDO holdoutMemberTableDO = mkNodeData.getHoldOutControlGroupDO().getControlGroupTableDO();
				// An enabled parent-provided control group must have a table. If the group is
				// disabled, the input's own data pattern is used unchanged.
				if (null == holdoutMemberTableDO && mkNodeData.getHoldOutControlGroupDO().isEnabled() ) {
					throw new CodingException("unexpected null holdoutMemberTableDO");
				}
				if (null != holdoutMemberTableDO && mkNodeData.getHoldOutControlGroupDO().isEnabled()) {
					TaskSequence seq = maTasks;
					final String taskName = getNodeID() + "_" + inputNode.getUniqueTaskName() + "_MERGE";
					final String keyName = "TS_NAME_" + taskName;	
					// Cached per task sequence under a key built from this node's ID and the
					// input's unique task name. A repeat request in the same sequence returns the
					// same merged table and does not add a second merge query.
					DataPatternBaseAndPrecedence rv = (DataPatternBaseAndPrecedence) seq.getUserObject(keyName);
					if (null != rv) {
						return rv;
					}
					// The input's data pattern is resolved first because its table name and
					// precedent tasks feed the merge query.
					DataPatternBaseAndPrecedence inputDpBap = inputNode.getDPForTS(
							userID, async, maTasks, forceExecution, produceExports, runContext);
					MATableSetInterface ts = (MATableSetInterface) inputDpBap.getInterface();
					MemberTableDO outputTable = this.getMAFlow().getNewMemberTableDO();
					MAQueryInterface query = buildMergeTableQuery(taskName, inputNode.getNodeID(), ts.getTableName(),
							holdoutMemberTableDO.getTableName(), outputTable, inputDpBap.getPrecedentTaskList());
					setQueryProperties(query);
					maTasks.add(query);
				    // Copied so the input's own precedent list is not modified. The output waits
				    // for the input's precedents plus the merge task. For example, input
				    // precedents [A, B] give output precedents [A, B, taskName].
				    List<String> outputPrecedentTasks = (inputDpBap.getPrecedentTaskList() == null ?
							new ArrayList<String>(1) : new ArrayList<String>(inputDpBap.getPrecedentTaskList()));
					outputPrecedentTasks.add(taskName);
					outputTable.setPrecursorTaskList(outputPrecedentTasks);
				    rv = createTS(outputTable);
					// Stored before returning so the next request in this sequence hits the cache
					// above.
					seq.putUserObject(keyName, rv);
					return rv;
				}
			}
		}
		return inputNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
	}
	
	/**
	 * Called from getInputDPForTS() to build the query that merges the
	 * holdout control group table with the cell members.
	 */
	private MAQueryInterface buildMergeTableQuery(final String taskName, final String cellId,
			final String inputTable, final String cgTable, MemberTableDO outputTable, List precedentTasks) throws ApplicationException {
		// Builds a stored process that merges the holdout control group table into the cell's
		// input table and writes the result to outputTable.
		MergeHoldOutStoredProcessData stpData = new MergeHoldOutStoredProcessData(getSID());
		stpData.setSubject(getSubjectID());
		stpData.setInputTableName(inputTable);
		stpData.setControlGroupMemberTableName(cgTable);
		stpData.setOutputTable(outputTable);
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		StoredProcessInterface spi = dpml.createStoredProcess(getSID(), stpData);
		MAQueryInterface maQuery = dpml.createMAQuery(getSID());
		maQuery.setStoredProcess(spi);
		maQuery.setName(taskName);
		this.setQueryProperties(maQuery);
		// The cell ID and query type are added on top of the properties set above. The same map is
		// then given to the stored process result instance.
		Map<String, String> propMap = maQuery.getProperties();
		propMap.put("mktCellID", cellId);
		propMap.put("query_type", "parent_provided_control_group");
		stpData.getResultInstance().setProperties(propMap);
		// The merge runs only after the tasks that produce the input table.
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTasks));
		return maQuery;
	}
	/**
	 * Collect the tracking codes of all input nodes of this node for the given occurrence.
	 * @param occurrenceID The occurrence the tracking codes belong to.
	 * @return The set of tracking codes 
	 * @throws ApplicationException
	 */
	private Set<String> getResponseTrackingCodeSet(Integer occurrenceID) throws ApplicationException {
		// A set, so inputs sharing a tracking code add it only once. The result is empty when
		// there are no inputs.
		Set<String> responseTrackingCodeSet = new HashSet<String>();
		
		List<String> inputNodeIDList = getInputNodeIDList();
		if (inputNodeIDList != null) {
			for (String id : inputNodeIDList) {
				responseTrackingCodeSet.add(getTrackingCode(id, occurrenceID));
			}			
		}
				
		return responseTrackingCodeSet;
	}
	
	/**
	 * Check each export format on the comm and ensure the combination is valid.
	 * @param nddo
	 * @return A list of problems detected, or null if none were found.
	 */
	private ProblemReport validateExportFormats(CommunicationDO nddo) {
		// Null is returned when the node data, definition or export list is missing.
		ProblemReport problemReport = null;
		if (nddo != null) {
			CommunicationDefinitionDO commDefDO = nddo.getCommunicationDefinition();
			if (commDefDO != null) {
				List<ExportDO> exportDOList = commDefDO.getExportData();
				if (exportDOList != null) {
					problemReport = validateExportFormats(exportDOList);
				}
			}
		}
		return problemReport;
	}
    	
	/**
	 * @see com.ralnoro.analytics.crm.flow.MAExportBaseNode#sanityCheck(com.ralnoro.analytics.crm.error.client.ProblemReport)
	 * A new sanityCheck for Communication node
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		
		problemReport = super.sanityCheck(problemReport);
		CommunicationDO commData = getCommunicationDO();
		if(commData != null) {
			
			// Remove audiences whose nodes no longer exist in the flow
			List<AudienceDO> audienceList = commData.getAudienceList();
			
			if (audienceList != null) {
				// An explicit iterator is used so audiences can be removed during the loop without
				// a ConcurrentModificationException. Audiences with a null node ID are always
				// kept.
				Iterator<AudienceDO> itr = audienceList.iterator();
				while (itr.hasNext()) {
					AudienceDO audience = itr.next();
					String nodeId = audience.getNodeID();
					if (nodeId != null && getCIFlow().getNodeReference(audience.getNodeID()) == null) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("The ");
						stb.append(commData.getNodeName());
						stb.append(" comm node has a reference to a audience node that no longer exists, removing ");
						stb.append(audience.getNodeName());
						getLog().warn(stb);
						itr.remove();
						Serializable[] args = { getNodeName(), audience.getNodeName() };
						problemReport = ProblemReport.addProblem(new MAProblem("userException", 
							    ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND, getNodeID(), getNodeName(), args), problemReport);
						markDirty();
					}
				}
			}
			if (this.isOptimizedData()) {
				OptimizeDO optimizeDO = commData.getOptimizeData();
				// Only checked when rows were actually optimized. A missing result or cell list is
				// reported and the node is marked dirty, but the optimize data is left as it is.
				if (optimizeDO != null && optimizeDO.getOptimizedCount() > 0L) {				
					Serializable[] args = {getNodeName()}; 
				
					if (optimizeDO.getOptimizedResults() == null || optimizeDO.getOptimizedResults().getCellList() == null) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("The ");
						stb.append(commData.getNodeName());
						stb.append(" comm node has an optimized table that no longer exists");
						getLog().warn(stb.toString());
						problemReport = ProblemReport.addProblem(new MAProblem("userException", 
								ErrorCode.REPAIR_NODE_OPTIMIZATION_TABLE_NOT_FOUND, getNodeID(), getNodeName(), args), problemReport);
						markDirty();
					}
				}
			}
		}
		return problemReport;
	}
	/**
	 * always return true
	 */
	@Override
	protected boolean isCampaignNodeUpstream(Set<String> traversedNodes) throws ApplicationException {
		// traversedNodes is ignored; no upstream traversal is done.
		return true;
	}
		
	/**
	 * If this Communication node has entries in its SCORE tab, there are
	 * <code>VarRefDO</code>s which need to be tested for validity.
	 * If any of these are invalid, then add a <code>ProblemReport</code>
	 * @param nodeData
	 * @param problemReport
	 * @return
	 * @throws ApplicationException
	 */
	protected ProblemReport validateScoreVarRefsValid(CommunicationDO nodeData, ProblemReport problemReport) throws ApplicationException {
		if (null != nodeData) {
			List<VarRefDO> referList = nodeData.getScoreVarRefDO();
			if (null !=referList && !referList.isEmpty()) {
				
				// collect the list of invalid VarInfo
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
				Set<String> badIds = new HashSet<String>();
				if (null != problemList && !problemList.isEmpty()) {
					for (VarRefDO ref : problemList) {
						badIds.add(ref.getVarInfoId());
					}
					Map<String,List<VarRefDO>> cellScores = nodeData.getOptimizeData().getCellScores();
					// Cleared after each cell's problem is added, so each problem lists only that
					// cell's invalid references.
					Set<VarRefDO> invalidRefs = new HashSet<VarRefDO>(); // only used for the error report
					for (Map.Entry<String,List<VarRefDO>> entry : cellScores.entrySet()) {
						if (null == entry || null == entry.getValue()) {
							continue;
						}
						for (VarRefDO ref : entry.getValue()) {
							if (null == ref) {
								continue;
							}
							// Overwrites the flag both ways, so a reference previously marked
							// invalid becomes valid again once its ID is no longer reported.
							ref.setValid(!badIds.contains(ref.getVarInfoId()));
							if (!ref.isValid()) {
								invalidRefs.add(ref);
							}
						}
						if (!invalidRefs.isEmpty()) {
							String  cellName = entry.getKey();
							// Score map keys are node IDs. The display name is used when the node
							// still exists, otherwise the raw key is used.
							CINode node = getCIFlow().getNodeReference(cellName);
							if (null != node){
								cellName = node.getNodeName();
					        }
							String [] args = new String[] {cellName, VarRefDO.makeDisplayString(invalidRefs) };
							invalidRefs.clear();
							final MAProblem problem = new MAProblem("userException", 
									ErrorCode.REPAIR_OPTIMIZE_REF_MISSING_VARINFO, nodeData.getNodeId(), nodeData.getNodeName(), args);
				              problemReport = ProblemReport.addProblem(problem, problemReport);
						}
					}
				}	
			}
		}
		return problemReport;
	}
	
	
	/**
	 * We have a communication node.  We need to check to see if its
	 * associated options are set properly.  For instance, if the
	 * comm node had IDs which did not map to anything, dummy VarInfos
	 * are created for them and the references are marked invalid.
	 * @param problems
	 * @param changedNodes 
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	ProblemReport repairInvalidVarInfoIDs(ProblemReport problems, Set<String> changedNodes) throws ApplicationException {
		final CommunicationDO commData = getCommunicationDO();
		updateCI360Exports(commData);
		problems = super.repairInvalidVarInfoIDs(problems, changedNodes);
		CommunicationDO nodeData = getCommunicationDO();
		if (null == nodeData)
			return problems;
		// Ok, we have a comm node. Now validate the couple of variable sets associated with it.
		List<VarRefDO> referList = nodeData.getScoreVarRefDO();
		if (null != referList && !referList.isEmpty()) {
			// collect the list of invalid VarInfo
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
			Set<String> badIds = new HashSet<String>();
			if (null != problemList && !problemList.isEmpty()) {
				for (VarRefDO ref : problemList) {
					badIds.add(ref.getVarInfoId());
				}
				// now provide some tombstones
				dpml.createDummyVarInfoDOs(getSID(), getCIFlow().getId(), problemList);
			}
			
			
			// This runs even when no bad IDs were found, so every cell score reference is reset to
			// valid. validateScoreVarRefsValid only touches the flags when at least one bad ID
			// exists.
			Map<String,List<VarRefDO>> cellScores = nodeData.getOptimizeData().getCellScores();
			Set<VarRefDO> invalidRefs = new HashSet<VarRefDO>(); // only used for the error report
			for (Map.Entry<String,List<VarRefDO>> entry : cellScores.entrySet()) {
				if (null == entry || null == entry.getValue()) {
					continue;
				}
				for (VarRefDO ref : entry.getValue()) {
					if (null == ref) {
						continue;
					}
					ref.setValid(!badIds.contains(ref.getVarInfoId()));
					if (!ref.isValid()) {
						invalidRefs.add(ref);
					}
				}
				if (!invalidRefs.isEmpty()) {
					String  cellName = entry.getKey();
					CINode node = getCIFlow().getNodeReference(cellName);
					if (null != node) {
						cellName = node.getNodeName();
					}
					String [] args = new String[] {cellName, VarRefDO.makeDisplayString(invalidRefs) };
					invalidRefs.clear();
					final MAProblem problem = new MAProblem("userException", 
							ErrorCode.REPAIR_OPTIMIZE_REF_MISSING_VARINFO, getNodeID(), getNodeName(), args);
					problems = ProblemReport.addProblem(problem, problems);
				}
			}
		}
		return problems;
	}

	private void deleteResponseNodesNoLongerInResponseList(List<ResponseListItemDO> oldResponseList, List<ResponseListItemDO> newResponseList) throws ApplicationException {
		// When the new list is null or empty, every old entry counts as absent and its response
		// node is deleted.
		if (oldResponseList == null || oldResponseList.size() == 0) {
			return;
		}
		for (ResponseListItemDO rlido : oldResponseList) {
			if (!isResponseListContainsNodeID(newResponseList, rlido.getID())) {
				deleteResponseNode(rlido.getID());
			}
		}
	}

	private boolean isResponseListContainsNodeID(List<ResponseListItemDO> responseList, String responseeID) {
		// A null ID or a null or empty list never matches.
		if (responseeID == null) {
			return false;
		}
		if (responseList == null || responseList.size() == 0) {
			return false;
		}
		for (ResponseListItemDO rlido : responseList) {
			if (responseeID.equals(rlido.getID())) {
				return true;
			}
		}
		return false;
	}
	    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANodeCopyPaste#createCopyPasteDescriptor(List copySetNodes, List currentClipboard)
	 */
	@Override
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		// Returns null, not an empty list, when this node is already on the clipboard, so it is
		// never added twice.
		if (currentClipboard != null && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
			return null;
		}
		CINodeClipboardEntry nodeClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}
			
			if (getOutputNodeIDList() != null) {
				generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
				List<String> outputNodeIDList = getOutputNodeIDList();
				
				for (String outputNodeID : outputNodeIDList) {
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					// Only downstream response nodes travel with the communication node. Other
					// output nodes are not included.
					if (ciNode != null && ciNode instanceof MAResponseNode)	{
						CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
						if (generatedNodeClipboardEntry != null) {
							generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
						}
					}
				}
			}

		}
		else {
			// An empty entry still takes the first position. The list always starts with this
			// node's entry, followed by any response node entries.
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		fullClipboardEntryList.add(nodeClipboardEntry);
		if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
		return fullClipboardEntryList;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MAExportBaseNode#updateFromOldNodeDescriptor(com.ralnoro.analytics.crm.flow.CINodeClipboardEntry,int,int,java.util.Map,com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		// Any failure is recorded in the returned report instead of propagating. Fields already
		// copied before the failure stay applied.
		try {
			CommunicationDO pasteCommunicationDO = getCommunicationDO();
			CommunicationDO copyCommunicationDO = (CommunicationDO) nodeDescriptor.getNodeDataDO();
			
			pasteCommunicationDO.setDateModified(new Date());
			// Cloned so the pasted node does not share the definition object with the copied node.
			// Node attributes below are cloned for the same reason.
			pasteCommunicationDO.setCommunicationDefinition((CommunicationDefinitionDO) copyCommunicationDO.getCommunicationDefinition().clone());
			pasteCommunicationDO.setIDColVar(copyCommunicationDO.getIDColVar());
			pasteCommunicationDO.setExecuteContactHistory(copyCommunicationDO.isExecuteContactHistory());
			pasteCommunicationDO.setChannel(copyCommunicationDO.getChannel());
			pasteCommunicationDO.setChannelCd(copyCommunicationDO.getChannelCd());
			pasteCommunicationDO.setMinNumOffers(copyCommunicationDO.getMinNumOffers());
			pasteCommunicationDO.setMaxNumOffers(copyCommunicationDO.getMaxNumOffers());
			pasteCommunicationDO.setMaxBudget(copyCommunicationDO.getMaxBudget());
			pasteCommunicationDO.setMinBudget(copyCommunicationDO.getMinBudget());
			pasteCommunicationDO.setUnitCost(copyCommunicationDO.getUnitCost());
			pasteCommunicationDO.setOfferGroup(copyCommunicationDO.getOfferGroup());
			pasteCommunicationDO.setOfferSubGroup(copyCommunicationDO.getOfferSubGroup());
			pasteCommunicationDO.setCode(copyCommunicationDO.getCode());

			NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
			NodeDO pasteNodeDO = getNodeDO();
			
			
			//copy the node attributes
			List<NodeAttributeDO> oldNodeAttributeDOList = copyNodeDO.getNodeAttributes();
			List<NodeAttributeDO> newNodeAttributeDOList = null;
			
			if (oldNodeAttributeDOList != null) {
				newNodeAttributeDOList = new ArrayList<NodeAttributeDO>(oldNodeAttributeDOList.size());
				for (NodeAttributeDO oldNodeAttributeDO : oldNodeAttributeDOList) {
					newNodeAttributeDOList.add((NodeAttributeDO)oldNodeAttributeDO.clone());
				}
			}
			// A null attribute list on the source leaves the pasted node with null attributes.
			pasteNodeDO.setNodeAttributes(newNodeAttributeDOList);
		
		
				
		// The pasted list is all or nothing. If any referenced treatment is missing from the
		// campaign universe, the list becomes null rather than a partial list. For example, with
		// references T1, T2 and T3 where T2 is missing, the result is null, not T1 and T3.
		if (copyCommunicationDO.getTreatmentsToDisplay() != null){
			boolean treatmentsToDisplayModified = false;
			ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<>();

			CampaignDO campaignDO = getCampaignDO();
			for(TreatmentReferenceDO oldTreatmentRefDO : copyCommunicationDO.getTreatmentsToDisplay()){		
				TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId());					
				if(universeTreatmentDO == null){
					treatmentsToDisplayModified = true;
					break;
				}	
				else{
					// New reference objects are built from the ID and copy number instead of
					// reusing the copied ones.
					TreatmentReferenceDO newTreatmentRefDO = new TreatmentReferenceDO(oldTreatmentRefDO.getTreatmentId(), oldTreatmentRefDO.getTreatmentCopyNumber());
					treatmentsToDisplay.add(newTreatmentRefDO);
				}
			}
			
			if(treatmentsToDisplayModified){
				pasteCommunicationDO.setTreatmentsToDisplay(null);
			}
			else{
				pasteCommunicationDO.setTreatmentsToDisplay(treatmentsToDisplay);
			}				
		}
		
			// Applied after the code is copied from the source, so the code may be replaced.
			pasteCommunicationDO = updateCommCode(pasteCommunicationDO, true);
			
			//checking if the treatments on the branch exists inside the universe list
			if (copyCommunicationDO.getAudienceList() != null) {	
				// Scans the copied node's audiences. This loop only warns and sets the hidden
				// modification flag; it does not change any treatment list itself.
				for (AudienceDO audience : copyCommunicationDO.getAudienceList()) {
					if(audience.getTreatmentList() != null){
						for (TreatmentDO treatment : audience.getTreatmentList()) { 				
							if (treatment != null) {
								if(getCampaignDO().getTreatmentDOFromUniverse(treatment.getId()) == null){
									String [] args = new String[] {treatment.getDisplayCode()};
									addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, getNodeID(), getNodeName(), args));
									this.setHiddenModificationFlag(true);	
									
									// The message is only built when warnings are logged.
									if(getLog().isWarnEnabled()){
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
			}	
			
	    } catch(Exception e) {
			pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);
		}
		return pr2;
	}
			
}
