package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.ExportCSVResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAExportResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MACommunicationNode extends MAExportBaseNode implements AudienceDOSurrogateKeys, MANodeCopyPaste, PastePostReconnectionUpdate,
		MarketingOutputNode {

	/**
	 * Runs every check and gathers all problems into one report instead of stopping at the first.
	 * An ApplicationException from any check becomes a COULD_NOT_VERIFY_COMM_NODE problem carrying
	 * the error message, and problems gathered before it are kept.
	 */
	private ProblemReport validateNodeIsExecutableExceptForApproval(CommunicationDO nodeData, boolean async, boolean logExceptions)
			throws ApplicationException {
		ProblemReport problemReport = null;
		try {

			CampaignDO camp = getMAFlow().getCampaignDO();
			String nodeID = getNodeID();
			String nodeName = getNodeName();

			problemReport = validateExportFormats(nodeData);

			// Campaign Code is required for naming of the comms
			if (camp.getCode() == null || camp.getCode().length() == 0) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, camp.getId(), camp.getName()), problemReport);
			}

			if (getCommunicationDO().getCode() == null || getCommunicationDO().getCode().length() == 0) {
				problemReport = ProblemReport
						.addProblem(new MAProblem("userException", ErrorCode.NO_COMM_CODE, getNodeID(), getNodeName()), problemReport);
			}

			if (getInputNodeIDList() == null || getInputNodeIDList().size() == 0) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_NODE, getNodeID(), getNodeName()), problemReport);
			}

			problemReport = validateExportAndInputSubjectMatch(nodeData, problemReport);

			CommunicationDefinitionDO commDefDO = getCommunicationDO().getCommunicationDefinition();
			if (commDefDO == null) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.MISSING_COMM_DEF, getNodeID(), getNodeName()), problemReport);
			} else {

				List<ExportDO> exportDOList = commDefDO.getExportData();
				if (exportDOList != null && exportDOList.size() > 0) {
					for (ExportDO exportDO : exportDOList) {
						problemReport = validateExportDOExecutable(exportDO, problemReport);
					}
				}

				problemReport = validateCI360Subject(nodeData, false, problemReport);

			}

			problemReport = validateExportFormats(nodeData, problemReport);
			problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

			// Run a check for missing UDF mappings and make sure they are
			// populated.
			problemReport = validateRequiredUDFs(nodeID, nodeName, problemReport);

			// The instanceof test also excludes null node data.
			if (nodeData instanceof CommunicationDO) {
				problemReport = validateScoreVarRefsValid(nodeData, problemReport);
			}

			// Check to see if any upstream comms are unexported and add to
			// problem report.
			Set<String> visitedNodes = new HashSet<String>();
			// A fresh set per validation, so nodes visited in earlier traversals do not hide
			// ancestors from this one.
			problemReport = super.validateAncestorCommsExported(problemReport, visitedNodes);

		} catch (ApplicationException ae) {
			String reason = ErrorCodeHelper.getErrorMessage(ae);
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.COULD_NOT_VERIFY_COMM_NODE, getNodeID(),
					getNodeName(), new Serializable[] { reason }), problemReport);
		}

		return problemReport;
	}

	@Override
	public void setNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
		super.setNodeDataDO(nodeData);
	}

	/**
	 * Replacing the map drops entries for response nodes that are no longer outputs. Outputs that
	 * are not response nodes are skipped, and a repeated response ID keeps the last node seen.
	 */
	protected void regenerateResponseMap() throws ApplicationException {
		setResponseMap(new HashMap<String, String>());
		// built map from response IDs the node IDs of the response nodes
		for (String nodeID : getOutputNodeIDList()) {
			MANode maNode = getMAFlow().getMANodeReference(nodeID);
			if (maNode instanceof MAResponseNode) {
				ResponseNodeDataDO rdo = (ResponseNodeDataDO) ((MAResponseNode) maNode).getNodeDataDO();
				getResponseMap().put(rdo.getResponseID(), rdo.getNodeId());
			}
		}
	}

	/*
	 * Returns the member table descriptor of this node, running the node first
	 * when it is dirty or its member table has not been created yet.
	 */
	@Override
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

		List<String> precursorTaskList = null;

		// check if parameters for run call have changed
		boolean isDirty = isDirty() || forceExecution;

		// check if table exists
		String tableName = null;
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null) {
			tableName = memberTableDO.getTableName();
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
		// A member table DO whose table name is null is replaced by a new one, just like a missing
		// DO.
		boolean tableNameWasNull = tableName == null;
		if (tableNameWasNull) {
			// table hasn't yet been created
			memberTableDO = getMAFlow().getNewMemberTableDO();

			setMemberTableDO(memberTableDO); // set the global memTabDO before
												// running
		}

		// Inside a task sequence the node is never run here. The descriptor is built from the
		// current or new member table, and the precursor list may be null.
		if (!isInTaskSequence() && (isDirty || tableNameWasNull)) {
			// rerun call is necessary, or table hasn't been created, create it
			// else pick existing
			// rerun, associate precursortasklist with new memTabDO and return
			precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports, runContext);
			// update the precursorTaskList in the memTaDO
			memberTableDO = getMemberTableDO();
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}

		// Cleared whether or not the node was run.
		setForceCount(false);

		MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);

		return memberTableDescriptor;
	}

	/**
	 * Set the communication code, auto generating it when that is desired.
	 */
	public void generateCommCode() throws ApplicationException {
		// false: a code is generated only when the communication definition asks for
		// auto-generation.
		generateCommCode(false);
	}

	/**
	 * Set the communication code.
	 * 
	 * @param override
	 *            autoGenerate even when it is not desired.
	 * 
	 */
	private void generateCommCode(boolean override) throws ApplicationException {
		generateCommCode(override, getCommunicationDO());
	}

	/**
	 * A null commDO is ignored. The code comes from the config bean, keyed by the SID and the
	 * communication's surrogate key.
	 */
	private void generateCommCode(boolean override, CommunicationDO commDO) throws ApplicationException {

		String code = null;

		if (commDO != null) {

			CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

			// assign a comm code if it is forced or an auto-generated one is wanted
			if (override || (commDefDO != null && commDefDO.isCodeAutoGenerated())) {
				code = WebAppContext.getMAConfigBean().getNextCommunicationCode(getSID(), commDO.getSurrogateKeyNbr());
			}

			// when no code was generated the code is cleared
			commDO.setCode(code);

		}
	}

	/**
	 * A node with optimized data does not propagate dirtiness to its ancestors, which keeps the
	 * inputs of the optimized results intact.
	 */
	@Override
	protected void markAncestorsDirty(Set<String> ancestors, Set<String> dirtyNodes) throws ApplicationException {

		if (!isOptimizedData()) {
			super.markAncestorsDirty(ancestors, dirtyNodes);
		}

	}

	public void markDirtyIfNotOptimized(Set<String> dirtyNodes) throws ApplicationException {

		// Children are always marked, and nothing is marked while optimized data exists.
		if (!isOptimizedData()) {
			// force markChildren
			markDirty(true, false, dirtyNodes);
		}
	}

	@Override
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException {
		markDirty(markChildren, forExecution, dirtyNodes, true);
	}

	/**
	 * Clear flags that keep track of completed run-time calls (so that run can
	 * be made later)
	 * 
	 * @param markChildren
	 * @throws ApplicationException
	 */
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes, boolean markControlGroups)
			throws ApplicationException {

		// The executed flag is cleared before the early return, so even a record-count refresh
		// invalidates it.
		getCommunicationDO().setExecuted(false);

		// do nothing if this node is part of a record count update
		if (isRefreshUpdateCounts()) {
			return;
		}

		if (!forExecution) {
			// Unoptimizing is skipped inside a task sequence and during an optimize execution.
			// Campaign status is downgraded only from optimizeComplete or optimizePending, and the
			// last-optimized date is cleared with it.
			if (!isInTaskSequence() && isOptimizedData() && !isOptimizeExecution()) {

				// unoptimize if it is not due to optimize execute
				// otherwise in optimize case done when audience is set to
				// unoptimized
				unOptimize();

				CampaignDO campDO = getCampaignDO();
				if (campDO != null
						&& (campDO.getOptimizeStatus().equals("optimizeComplete") || campDO.getOptimizeStatus().equals(
								"optimizePending"))) {

					campDO.setOptimizeStatus("optimizeNotReady");
					// nulling out date due to modification
					campDO.setLastOptimizedDate(null);
				}

			}

			// This is re-evaluated after unOptimize, so a node whose optimized data was just
			// removed is reset as well. A node that keeps optimized data keeps its tables and
			// counts and does not mark its children.
			if (!isOptimizedData()) {
				nullifyTableReferences(getCommunicationDO(), true);
				// -1 is the population size used when the node is reset.
				setPopulationSize(-1L);
				getCommunicationDO().clearAllAudienceCounts();
				super.markDirty(markChildren, forExecution, dirtyNodes);
			}

		} else if (!isOptimizedData()) {

			// nullify table references for execution time if dynamic
			nullifyTableReferences(getCommunicationDO(), getCampaign().isCommDynamicForExecuteComm());

			// With markControlGroups false, the population size and audience counts survive, but
			// the node is still marked dirty. The three-argument overload always passes true.
			if (markControlGroups) {
				setPopulationSize(-1L);
				getCommunicationDO().clearAllAudienceCounts();
			}

			super.markDirty(markChildren, forExecution, dirtyNodes);
		}
	}

	@Override
	public void markClean() throws ApplicationException {

		super.markClean();

		// remove the precursorTaskList so that the next getMemberTableDO call
		// loads the table from db
		MemberTableDO memberTable = getNodeDataDO().getMemberTableDO();
		if (memberTable != null) {
			getLog().info("markClean() clear member table precursor list as part of marking clean.");
			memberTable.setPrecursorTaskList((List) null);
		} else {
			getLog().info("markClean() unable to clear member table precursor list. Likely benign.");
		}
	}

	/**
	 * True only when the first optimized cell has a member table. Cells after the first are not
	 * examined.
	 */
	public boolean isOptimizedData() throws ApplicationException {

		CommunicationDO commDO = (CommunicationDO) getNodeDataDO();

		if (commDO == null) {
			return false;
		}

		OptimizeDO optDO = commDO.getOptimizeData();
		if (optDO == null) {
			return false;
		}

		if (optDO.getOptimizedResults() == null) {
			return false;
		}

		if (optDO.getOptimizedResults().getCellList() == null) {
			return false;
		}

		if (optDO.getOptimizedResults().getCellList().size() < 1) {
			return false;
		}

		if (((OptimizedCellDO) optDO.getOptimizedResults().getCellList().get(0)).getMemberTable() == null) {
			return false;
		}
		// optimize data exists
		return true;
	}

	@Override
	public List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO ndo) throws ApplicationException {

		// Any other node data, including null, yields null.
		if (ndo instanceof CommunicationDO) {
			return ((CommunicationDO) ndo).getRefinementNodeList();
		}

		return null;

	}

	@Override
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {

		// mark execution as completed.
		Map propMap = maResultData.getProperties();
		// Only export results that carry an execution_id are recorded here. On success the
		// execution is marked exported unless this node's ID is already in the failed list, and on
		// failure it is marked failed.
		if (propMap != null && "export".equals(propMap.get("query_type"))) {
			Integer executionNbr = (Integer) propMap.get("execution_id");
			if (executionNbr != null) {
				if (maResultData.getResultsOK()) {
					Set<String> failedComms = (Set) propMap.get("commNodeIDFailedList");
					if (failedComms != null && failedComms.contains(getNodeID())) {
						getLog().warn("Exection number " + executionNbr + " in node " + getNodeName() + " is already marked failed");
					} else {
						getLog().debug("Mark exection number " + executionNbr + " in communication " + getNodeName() + " exported");
						getCommunicationDO().markExecutionExported(executionNbr, getCampaign().getUserDisplayName(),
								getCIFlow().getCampaignDO());
					}
				} else {
					if (getLog().isDebugEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("In updateAfterAsyncExecution being told to cancel execution nbr ");
						stb.append(executionNbr);
						stb.append(" with current highest occurrence number being ");
						stb.append(" and most recent execution number of ");
						stb.append(getCommunicationDO().getMostRecentExecutionNumber());
						stb.append(" and next occurrence number is ");
						stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
						getLog().debug(stb);
					}
					getCommunicationDO().markExecutionFailed(executionNbr, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());

					if (getLog().isDebugEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("After markExecutionFailed next execution number is ");
						stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
						getLog().debug(stb);
					}
				}
			}
		}

		// Trigger on exeuction returned with a failure message. Alternate
		// diagnostics logic.
		if (propMap != null) {
			Integer executionNbr = (Integer) propMap.get("execution_id");
			// option to treat any assorted error as occurrence failure
			boolean checkDT = Boolean.getBoolean("com.ralnoro.ci.setOccurrenceFailOnDTFail");
			boolean checkCH = Boolean.getBoolean("com.ralnoro.ci.setOccurrenceFailOnCHFail");
			getLog().debug("Check custom execution status (" + executionNbr + ") - DT: " + checkDT + " - CH: " + checkCH);

			if (executionNbr != null) {
				boolean markExecFailed = false;
				// query_type holds a single value, so at most one of these two checks can apply to
				// a given result.
				if (checkDT && "dynamic_treatment".equals(propMap.get("query_type"))) {
					markExecFailed = !maResultData.getResultsOK();
					getLog().warn("DT update failed: " + markExecFailed);
				}
				if (checkCH && "contact_history".equals(propMap.get("query_type"))) {
					markExecFailed = markExecFailed || !maResultData.getResultsOK();
					getLog().warn("CH update failed: " + markExecFailed);
				}
				if (markExecFailed) {
					StringBuilder stb = new StringBuilder();
					stb.append("In updateAfterAsyncExecution custom check detected occurrence failed (").append(executionNbr);
					stb.append(") in communication: ").append(getCommunicationDO().getName());
					stb.append(" and campaign: ").append(getCampaignName());
					getLog().error(stb);
					getCommunicationDO().markExecutionFailed(executionNbr, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());
				}
			}
		}

		// make sure run is still requested
		super.updateAfterAsynchExecution(maResultData);
		if (maResultData.getResultsOK() && isRunRequested()) {
			setNodeState(4);

			// update the comm definition
			// issue--depends if this call was preview or execution
			// (count_only parameter)
			if (propMap != null && propMap.get("count_only") != null) {
				if (!((Boolean) propMap.get("count_only"))) {
					getCommunicationDO().setExecuted(true);
				}
			}

		} else {
			getCommunicationDO().setExecuted(false);
		}

		if (maResultData instanceof MAExportResultData) {
			MAExportResultData exportResult = (MAExportResultData) maResultData;
			if (exportResult.isCountsExceedThreshold()) {

				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append(exportResult.getName());
					stb.append(" did not produce exports or update contact history because the threshold count was not met.");
					getLog().warn(stb.toString());
				}

				// -1 leaves the previously stored dropped count unchanged.
				if (exportResult.getDroppedCount() != -1) {
					setDroppedCount(exportResult.getDroppedCount());
				}

				MAProblem maProblem = new MAProblem("validationWarning", ErrorCode.EXECUTE_THRESHOLD_CRITERIA_NOT_MET, getNodeID(),
						getNodeName());
				addWarningMessage(maProblem);

			}
		}

		/*
		 * If this is a TNG_UPL report then data has been uploaded to CI360.
		 * Store the returned data descriptor ID against the comm.
		 */
		if (propMap != null && "tng_upl".equals(propMap.get("query_type"))) {
			if (maResultData instanceof ExportCSVResultData) {
				ExportCSVResultData exportCSVResultData = (ExportCSVResultData) maResultData;
				if (maResultData.getResultsOK()) {
					// CSV data was uploaded - grab the dataDescriptorID
					String dataDescriptorId = exportCSVResultData.getDataDescriptorId();
					StringBuilder stb = new StringBuilder("updateAfterAsynchExecution - ");
					stb.append(exportCSVResultData.getName());
					stb.append(" successfully uploaded data to CI360. descriptor ID: ");
					stb.append(dataDescriptorId);
					getLog().error(stb);

					// and store it against the comm
					CommunicationDO commDO = getCommunicationDO();
					commDO.setDataDescriptorId(dataDescriptorId);
				} else {
					StringBuilder stb = new StringBuilder("updateAfterAsynchExecution - ");
					stb.append(exportCSVResultData.getName());
					stb.append(" did not successfully upload data to CI360. Marking execution as failed.");
					getLog().error(stb);

					// mark the execution as failed
					Integer executionNbr = (Integer) propMap.get("execution_id");
					if (executionNbr != null) {
						getCommunicationDO().markExecutionFailed(executionNbr, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());

						ErrorCode errCode = ErrorCode.EXPORT_CI360_ERROR_COPYING_CSV;
						MAProblem maProblem = new MAProblem("userException", errCode, getNodeID(), getNodeName());
						addWarningMessage(maProblem);

						// mark the node (and ancestors) dirty
						markDirtyIfNotOptimized(getInitialTraversedNodes(false));
					}
				}
			}
		}

	}

	@Override
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {

		// check if this is a stored process query
		StoredProcessInterface maSP = maQuery.getStoredProcess();

		if (maSP != null) {
			StoredProcessData spd = (StoredProcessData) maSP.getData();
			// The optimized count is set on the result before the base update runs. It applies
			// only when results are OK and the communication has optimized data.
			overrideWithOptimizedCount((CommunicationDO) nodeData, spd.getResultInstance());
		}

		return super.postSyncExecutionUpdate(maQuery, nodeData);
	}

	private void overrideWithOptimizedCount(CommunicationDO commDO, MAResultData maResultData) {
		if (maResultData.getResultsOK() && commDO.hasOptimizedData()) {
			maResultData.setCount(commDO.getOptimizeData().getOptimizedCount());
		}
	}

	/**
	 * Only selected refinement nodes are marked. References to nodes missing from the flow are
	 * skipped.
	 */
	protected void markSelectedRefinementNodesDirty() throws ApplicationException {

		List<InputNodeDescriptorDO> inputNodeList = ((CommunicationDO) getNodeDataDO()).getRefinementNodeList();

		if (inputNodeList != null) {

			for (InputNodeDescriptorDO inputNodeDescriptorDO : inputNodeList) {

				List<RefinementNodeDO> refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
				if (refinementNodeList != null) {
					for (RefinementNodeDO refNodeDO : refinementNodeList) {
						if (refNodeDO.isSelected()) {
							MANode refinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
							if (refinementNode != null) {
								refinementNode.markAncestorsDirty(null);
							} else {
								// the target refinement node is missing
								StringBuffer stb = new StringBuffer();
								stb.append("Unable to locate refinement node ");
								stb.append(refNodeDO.getNodeID());
								stb.append("/");
								stb.append(refNodeDO.getNodeName());
								stb.append(" in communication/export node ");
								stb.append(getNodeDO().getNodeName());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Only selected refinement nodes are marked. References to nodes missing from the flow are
	 * skipped.
	 */
	protected void markSelectedRefinementNodesRunRequested() throws ApplicationException {

		List<InputNodeDescriptorDO> inputNodeList = ((CommunicationDO) getNodeDataDO()).getRefinementNodeList();

		if (inputNodeList != null) {

			for (InputNodeDescriptorDO inputNodeDescriptorDO : inputNodeList) {

				List<RefinementNodeDO> refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
				if (refinementNodeList != null) {
					for (RefinementNodeDO refNodeDO : refinementNodeList) {
						if (refNodeDO.isSelected()) {
							MANode refinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
							if (refinementNode != null) {
								refinementNode.markAncestorsRunRequested();
							} else {
								// the target refinement node is missing
								StringBuffer stb = new StringBuffer();
								stb.append("Unable to locate refinement node ");
								stb.append(refNodeDO.getNodeID());
								stb.append("/");
								stb.append(refNodeDO.getNodeName());
								stb.append(" in communication/export node ");
								stb.append(getNodeDO().getNodeName());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Collects the precedence information from the member table descriptors
	 * of the given cell descriptors.
	 * 
	 * @param wideningQueryDescriptorList
	 * @return the combined precursor task list, or null if there is none
	 */
	private List<String> extractPrecedenceListFromWideningQueryReturn(List<FlowKeyValuePair> wideningQueryDescriptorList) {

		List<String> precedenceList = null;
		if (wideningQueryDescriptorList != null && wideningQueryDescriptorList.size() > 0) {

			for (FlowKeyValuePair kvp : wideningQueryDescriptorList) {
				CellExportInfo cellExportInfo = (CellExportInfo) kvp.getValue();
				List<String> cellPrecedenceList = extratctPrecedenceListFromCellDescriptor(cellExportInfo);

				if (cellPrecedenceList != null) {
					if (precedenceList == null) {
						precedenceList = new ArrayList<String>();
					}
					precedenceList.addAll(cellPrecedenceList);
				}

			}

		}
		return precedenceList;
	}

	/**
	 * Returns null for a null cell, a missing descriptor, or an empty precursor list.
	 */
	private List<String> extratctPrecedenceListFromCellDescriptor(CellExportInfo cellExportInfo) {
		List<String> precedenceList = null;
		if (null != cellExportInfo) {
			MemberTableDescriptor memberTableDescriptor = cellExportInfo.getTableDescriptor();
			if (memberTableDescriptor != null) {
				List<String> nodePrecedenceList = memberTableDescriptor.getPrecursorTaskList();
				if (nodePrecedenceList != null && nodePrecedenceList.size() > 0) {
					if (precedenceList == null) {
						precedenceList = new ArrayList<String>();
					}
					precedenceList.addAll(nodePrecedenceList);
				}
			}
		}
		return precedenceList;
	}

	/**
	 * Deletes the response node for each response in the definition. Without node data or a
	 * definition, nothing is deleted.
	 */
	private void deleteAllResponseNodes() throws ApplicationException {

		if (getNodeDataDO() == null || ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition() == null) {
			return;
		}

		List<ResponseListItemDO> responseList = ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition().getResponseList();
		if (responseList != null) {
			for (ResponseListItemDO response : responseList) {
				deleteResponseNode(response.getId());
			}

		}

	}

}
