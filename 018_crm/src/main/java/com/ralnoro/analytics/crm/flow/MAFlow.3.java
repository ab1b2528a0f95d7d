package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskComparator;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MAFlow extends CIFlow implements MAFlowInterface {

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.client.MAFlowInterface#setReportLinkNodeReportExport(java.lang.String, com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO)
	 */
	@Override
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(
			String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws ApplicationException {
		
		// The read-only check runs before the flow is flagged modified, so a read-only diagram is
		// never marked changed.
		if (getFlowDOBrief().isReadOnly()) {
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}
		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// 18 is the report link node type
		if (maNode.getNodeType() != 18) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node");
			errMsg.append(" - node name: ").append(maNode.getNodeName());
			errMsg.append(", node id:").append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		// The cast is valid only because type 18 was checked above.
		ReportLinkNodeDataDO lnddo = ((MAReportLinkNode) maNode).setReportLinkNodeReportExport(reportExportConcise);

		return lnddo;
	}

	/**
	 * Checks that the node is a report link node; always returns null.
	 */
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException {

		if (getFlowDOBrief().isReadOnly()) {
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}
		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// Same type-18 check as the other overload. This one assigns nothing.
		if (maNode.getNodeType() != 18) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node");
			errMsg.append(" - node name: ").append(maNode.getNodeName());
			errMsg.append(", node id:").append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		ReportLinkNodeDataDO rlnddo = null;
		return rlnddo;
	}

	/**
	 * @param ctl the communication table list
	 */
	private void setCommunicationTableList(List ctl) {
		this.setCommTableList(ctl);
	}

	/**
	 * Get the member table descriptor of the node
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks, Boolean forceExecution) throws ApplicationException {
		MemberTableDescriptor memberTableDescriptor = null;

		MANode man=getMANodeReference(nodeID);
		
		// An unknown node ID is reported as a user exception here, not as a CodingException.
		if (man!=null) {
			memberTableDescriptor = man.getMemberTableDescriptor(userID, nodeID, async, maTasks, forceExecution, false);
		} else {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("No Node Data Object for node ").append(nodeID);
			getLog().error(errMsg.toString());
			throw SystemCheck.createUserException(getSID(), errMsg.toString());
		}
		
		return memberTableDescriptor;
	}
	
	/**
	 * Mark dirty all nodes that are not dirty but whose member table
	 * does not exist, and return true if any nodes were so marked.
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
		Boolean rv = false;

		List nodes = getNodeReferenceList();
		int nNodes = nodes.size();

		for (int i = 0; i < nNodes; i++) {
			MANode node = (MANode)nodes.get(i);
			// Dirty nodes are skipped without a table check. Nodes with no member table name are
			// never marked.
			if (!node.isDirty()) {
				String memberTable = node.getMemberTableName();
				if (memberTable != null && !node.assertTableExists(memberTable)) {
					node.markDirty();
					rv = true;
				}
			}
		}

		return rv;
	}
	
	/**
	 * return the linked cell state
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	public int getLinkedCellState(String nodeID) throws ApplicationException {
		MANode maNode = getMANodeReference(nodeID);
		if (maNode==null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node in FlowBean: ").append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		return maNode.getNodeState();
	}

	/**
	 * return a long with the linked cell count
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public long getLinkedCellCount(String nodeID, Boolean forceCount) throws ApplicationException {
		MANode maNode = getMANodeReference(nodeID);
		if (maNode==null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node in FlowBean: ").append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		return MarketingCellNodeCoreHelper.getCountForLink(maNode, this.getUser(), null, false, null, false);
	}
	
	/**
	 * return whether node is dirty
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public Boolean isNodeDirty(String nodeID) throws ApplicationException {
		MANode maNode = getMANodeReference(nodeID);
		if (maNode==null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node in FlowBean: ").append(nodeID);
			getLog().error(errMsg.toString());
			throw SystemCheck.createUserException(getSID(), errMsg);
		}
		return maNode.isDirty();
	}

	/**
	 * Execute the communication specified in commNodeID within campaign/flow.
	 * Publish for execution and execute flow from communication.
	 * @param commNodeID String representing Communication Node ID 
	 * @param occurrenceID
	 * @param async Boolean representing intention to execute asynchronously or not
	 * @return void
	 */
	public void flowExecuteCommunication(String commNodeID, String occurrenceID, Boolean async, String executionType, TaskSequence maTasks) throws ApplicationException { 
			
		// Start timing activity and log start time
		StopWatch myWatch = startTimer();
		try {
			
		    assertCanModify();
		    assertMALicenseValid();
		    
			if (getFlowDOBrief().isReadOnly()) {
				logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
			}
			setFlowModified(true);
			
			MANode commNode = getMANodeReference(commNodeID);
			if (commNode == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Attempt to execute nonexistent communication node:").append(commNodeID);
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(), errMsg);
			}
			// 101 is the communication node type
			if (commNode.getNodeType() != 101) {

				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Attempt to execute/export non-communication node - node name: ");
				errMsg.append(commNode.getNodeName());
				errMsg.append(", node id: ").append(commNode.getNodeID());
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(), errMsg);
			}


			//validate calculated item in the communication node, including any dependent calculated items
			ProblemReport problemReport = null;
			// Calculated items are validated before the run is requested, so a bad item stops the
			// call before the node's run state changes.
			problemReport = commNode.validateDependentCalcItems(problemReport, commNode.getNodeDataDO(), null);
			if (ProblemReport.hasProblems(problemReport)) {
				throw new UserException(problemReport);
			}

			commNode.setRunRequested(true);

			List terminalExecNodeList = null;
			// Publishing and executing happen only if the node is not already in a task sequence,
			// or if the run is synchronous. Otherwise terminalExecNodeList stays null when it
			// reaches executeTerminalNodeList.
			if (!commNode.isInTaskSequence() || !async) {
				OccurrenceIdentifierDO occurrenceIdentifier = new OccurrenceIdentifierDO(commNodeID, occurrenceID);
				List occurrenceDetails = new ArrayList();
				occurrenceDetails.add(occurrenceIdentifier);
				getCampaign().publishForExecution(occurrenceDetails);


				// Ancestors are marked dirty only for dynamic communications, so they are rebuilt
				// during this execution.
				if (isCommDynamicForExecuteComm()){
					//We reach here only if dynamic comm is used
					commNode.markAncestorsDirtyForExecutionBase();
				}

				//Now execute the flow, including the communication node
				executeNode(commNodeID, async, maTasks, Boolean.valueOf(true), occurrenceID, executionType, isForceExecutionAllSQLNodes());
				//Terminal nodes to execute for this communication
				terminalExecNodeList = getCommunicationExecutionNodeList(commNode.getNodeID());
			}

			if(getLog().isDebugEnabled()) {
				if (terminalExecNodeList != null && terminalExecNodeList.size()>0) {
					Iterator iter = terminalExecNodeList.iterator();
					StringBuffer stb = new StringBuffer();
					stb.append("Terminal nodes (except for comm node) for execution of campaign ");
					stb.append(this.getCampaignName());
					stb.append(", Communication ");
					stb.append(commNode.getNodeName());
					
					getLog().debug(stb);
					stb.setLength(0);
		
					while (iter.hasNext()) {
						String termNodeID = (String) iter.next();
						if(termNodeID != null) {
							CINode ciNode = getNodeReference(termNodeID);
							if(ciNode!=null) {
								stb.append("     ");
								stb.append(termNodeID);
								stb.append(" : ");
								stb.append(ciNode.getNodeName());
								getLog().debug(stb);
								stb.setLength(0);
							}
						}
					}
					
					getLog().debug(stb);
				}
			}
			
			executeTerminalNodeList(terminalExecNodeList, Boolean.valueOf(true), isForceExecutionAllSQLNodes(), occurrenceID, maTasks);
		}
		catch (Throwable t) {
			// On any failure, nodes locked in the given task sequence are unlocked.
			// ApplicationExceptions pass through unchanged, and anything else is wrapped in one.
			unlockAllNodesInTaskSequence(maTasks);
			if (t instanceof ApplicationException) {
				throw (ApplicationException)t;
			}
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("non-MA Exception while executing communication in campaign/diagram ");
			errMess.append(getName());
			errMess.append(t.getMessage());
			getLog().error(errMess, t);
			throw new ApplicationException(errMess);
		}
		// The elapsed time is logged only when execution completes without an exception.
		stopTimer(myWatch, "Executed occurence " + occurrenceID + "for communication " + commNodeID + " in ", true);
	}	

	/***
	 * Creates a schedule flow for the diagram, replacing any existing one.
	 * @throws ApplicationException
	 */
	@Override
	public void deployFlow() throws ApplicationException {

		CapabilityHelper.requireCapability(this.getName(), "MAMarkForDeployment", getLog(), this.getSID());
	
		Scheduler scheduler = new Scheduler();
		
		// The scheduled flow ID is cleared on the brief before the old schedule is deleted. If the
		// scheduler returns null below, the brief keeps an empty ID and is not saved.
		if (this.getFlowDOBrief().getScheduleFlowId().length() > 0) {
			List scheduleFlows = new ArrayList();
			scheduleFlows.add(this.getFlowDOBrief().getScheduleFlowId());
			this.getFlowDOBrief().setScheduleFlowId("");
			scheduler.deleteScheduledFlows(getSID(), scheduleFlows);
		} 
		
		// Every deployment gets a fresh schedule UUID, even when no earlier schedule flow existed.
		this.getFlowDOBrief().setScheduleUUID(new UUID().getUUID());

		String scheduleFlowId = scheduler.createScheduleFlowForDiagram(getSID(), this.getFlowDOBrief());

		// The flow is saved and the admin notification is queued only when the scheduler produced
		// an ID.
		if (scheduleFlowId != null) {
			this.getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
			this.addPendingNotification("Schedule", "SendToAdmin");
			this.saveFlow();
		}

		return;
	}
	
	/***
	 * Get count from campaign/flow by calculating sum of count from communication nodes directly downstream of campaign source nodes.
	 * @throws ApplicationException
	 * @return long The total count of records coming from all
     *              communication nodes that are directly downstream of source nodes.
	 */	
	@Override
	public long getCampaignCount() throws ApplicationException {
		
		// -1 means no qualifying communication reported a usable count. Counts of 100, -1 and 50
		// give 150. Only -1 values give -1.
		long totalCount = -1;
		
        List nodeList = getNodeReferenceList();
        Iterator i = nodeList.iterator();
		MANode man = null;
		while (i.hasNext()) {
			man = (MANode) i.next();
			// Should not occur
			if (man == null)
			{
				String errMsg = "Flowbean.executeFlow: Null manode from FlowSession node list";
				getLog().error(errMsg);
				throw new CodingException(errMsg);
			}	
			// Only communication nodes (type 101) with one valid input are considered.
			if ((man.getNodeType() == 101) && (man.hasOneValidInput()))
			{
				Iterator iter = man.getInputNodeIDList().iterator();
				Boolean initialCommunication = true;
				// The scan stops at the first input that has a campaign node upstream. Such a
				// communication is not counted, because it is not directly downstream of a source.
				while( (iter.hasNext()) && (initialCommunication == true) )
				{
					MANode inputNode = getMANodeReference((String)iter.next());
					initialCommunication = initialCommunication && !inputNode.isCampaignNodeUpstream();
				}
				if (initialCommunication)
				{
		            long nodeCount = man.getTotalCount();
		            // Negative node counts are skipped, so one uncounted node does not pull the
		            // total below zero.
		            if (nodeCount >= 0) {
		            	if (totalCount == -1) {
		            		totalCount = nodeCount;
		            	} else {
		            		totalCount += nodeCount;
		            	}
		            }
				}
			}
		}	
		
		return totalCount;
	}

	
	/**
	 * Load up (or reload) the node from its dataDO
	 * @param node
	 * @throws ApplicationException
	 */
	@Override
	protected void loadBeanAttributesFromDOs (CINode node) throws ApplicationException 
	{
		// Base attributes are loaded first, and the MA-specific data below is layered on top.
		super.loadBeanAttributesFromDOs(node);

		// Set up MA-specific data elements
		NodeDataDO nodeDataDO = node.getNodeDataDO();
		
		// The casts assume the data DO matches the node class. Export and split nodes are excluded
		// from the select-node branch even when they are MASelectNode instances.
		if (node instanceof MACommunicationNode) {
			((MACommunicationNode)node).setStartedSessionUnplanned(((CommunicationDO)nodeDataDO).getStartedSessionUnplanned());
		} else if (!(node instanceof MAExportNode) && !(node instanceof MASplitNode) && node instanceof MASelectNode) {
			((MASelectNode)node).createLineItemsFromSelectedItemsCache((SelectNodeDataDO)nodeDataDO);
		}
	}

	/**
	 * Strip off any node IDs that have a descendant node also in the list.
	 * Return a list of the terminal node IDs.
	 * 
	 * @param nodeIDs
	 * @return
	 * @throws ApplicationException
	 */
	private List identifyTerminalNodes(List nodeIDs) throws ApplicationException {
		List terminalNodes = new ArrayList();

		//pare down nodeIDs to only include terminal nodes
		Iterator iter2 = nodeIDs.iterator();
		while (iter2.hasNext())
		{	
			String thisNodeID = (String) iter2.next();
			MANode thisNode = getMANodeReference(thisNodeID);
			
			// An ID that does not resolve to a node aborts the whole pass, rather than being
			// skipped.
			if (thisNode == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("unable to find one of the nodes to be executed in a multi-select 'update counts': ");
				errMsg.append(thisNodeID);
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}
			
			// A node is terminal when none of the other IDs in the list lie in its output tree.
			// For A -> B with the list [A, B], only B is returned. A node with no outputs is
			// always terminal.
			Set outputTree = thisNode.buildOutputNodeTree();
			boolean isTerminal = true;
			if (!outputTree.isEmpty()) {
				Iterator iter3 = nodeIDs.iterator();
				while (iter3.hasNext() && isTerminal) {
					String otherNodeID = (String) iter3.next();
					if (outputTree.contains(otherNodeID)) {
						isTerminal = false;
					}
				}
			}
			
			if (isTerminal) {
				terminalNodes.add(thisNodeID);
			}
		}
		
		return terminalNodes;
	}	

	/**
	 * @param nodeID
	 * @param produceExports
	 * @param forceSQLCounts
	 * @param occurrenceID
	 * @return the new task sequence, or null if the node is already in one or no tasks were generated
	 * @throws ApplicationException
	 */
	private TaskSequence createTaskSequence(String nodeID, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID, Set dirtyNodes, Set ancestorNodes)
		throws ApplicationException {
		
		MANode maNode = this.getMANodeReference(nodeID);
		// A node already in a task sequence gets no new one, and the caller sees null.
		if (!maNode.isInTaskSequence()) {
			TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
			// The same dirty and ancestor sets are handed to every sequence built in one pass, so
			// they accumulate across terminal nodes.
			maTasks.addProperty("dirtyNodes", dirtyNodes);
			maTasks.addProperty("ancestorNodes", ancestorNodes);
			// calling executeNode generates the task sequence
			this.executeNode(nodeID, Boolean.valueOf(true), maTasks, produceExports, occurrenceID, null, forceSQLCounts);
			if (!maTasks.isEmpty()) {
				return maTasks;
			}
		}
		return null;

	}

	/**
	 * @param taskSequences
	 * @param unExecutedTasks
	 * @param produceExports
	 * @param forceSQLCounts
	 * @param occurrenceID
	 * @return
	 * @throws ApplicationException
	 */
	private List createListofTaskSequences(List taskSequences, List unExecutedTasks, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID) throws ApplicationException {
		// Sequences built in this call are appended after this index. The subList below is a view
		// of just those new entries.
		int newTaskSequenceStart = taskSequences.size();
		
		List terminalNodes = this.identifyTerminalNodes(unExecutedTasks);
		
		// Build up task sequences from the terminal nodes
		Set dirtyNodes = new TreeSet();
		Set ancestorNodes = new TreeSet();
		Iterator iter = terminalNodes.iterator();
		while (iter.hasNext()) {
			TaskSequence newTaskSequence = createTaskSequence((String) iter.next(), produceExports, forceSQLCounts, occurrenceID, dirtyNodes, ancestorNodes);
			if (newTaskSequence != null) {
				taskSequences.add(newTaskSequence);
			}
		}
		
		List newTaskSequences = taskSequences.subList(newTaskSequenceStart, taskSequences.size());
		
		// This collects every requested node ID that appears as a task node in one of the new
		// sequences. Each ID is recorded once.
		Iterator nodeIter = unExecutedTasks.iterator();
		List foundNodes = new ArrayList(unExecutedTasks.size());
		while (nodeIter.hasNext()) {
			String targetTask = (String) nodeIter.next();
			Iterator newTasksIter = newTaskSequences.iterator();
			while (newTasksIter.hasNext()) {
				TaskSequence taskSequence = (TaskSequence) newTasksIter.next();
				Iterator taskSequenceIter = taskSequence.iterator();
				while (taskSequenceIter.hasNext()) {
					MAQueryInterface maQuery = (MAQueryInterface) taskSequenceIter.next();
					if (targetTask.equals(maQuery.getTaskNodeID())) {
						if (!foundNodes.contains(targetTask)) {
							foundNodes.add(targetTask);
						}
					}
				}
			}
		}
		// Nodes not covered by the new task sequences get sequences of their own
		if (unExecutedTasks.size() > foundNodes.size()) {
			List newUnexecutedTasks = new ArrayList(unExecutedTasks.size() - foundNodes.size());
			iter = unExecutedTasks.iterator();
			while (iter.hasNext()) {
				String taskID = (String) iter.next();
				if (!foundNodes.contains(taskID)) {
					newUnexecutedTasks.add(taskID);
				}
			}
			// Requested nodes that no new sequence covers are handled by a recursive call. That
			// call appends further sequences to the same list.
			taskSequences = createListofTaskSequences(taskSequences, newUnexecutedTasks, produceExports, forceSQLCounts, occurrenceID);
		}
		
		return taskSequences;
	}

	private TaskSequence taskSequenceFromListOfTaskSequences(List taskSequences) throws ApplicationException {
		TaskSequence newTaskSequence = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);

		// Start with the last task sequence and work back to the first
		for (int i = taskSequences.size() - 1; i >= 0; i--) {
			TaskSequence taskSequence = (TaskSequence) taskSequences.get(i);
			Iterator iter = taskSequence.iterator();
			while (iter.hasNext()) {
				newTaskSequence.add((MAQueryInterface) iter.next());
			}
		}
		return newTaskSequence;
	}
	
	/**
	 * Calls the nodes' updateOccurrenceStatus method
	 * @param nodeID nodeId of the comm node whose status is to be updated
	 * @param occurrenceList List of OccurenceDO's
	 * @throws ApplicationException
	 */
	@Override
	public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {

		if(nodeID == null) {
			String errMsg = "null NodeID";
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		
		MANode maNode = getMANodeReference(nodeID);
		
		// Both a null ID and an unknown ID are treated as coding errors.
		if(maNode == null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to locate node ").append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		// Only communication nodes track occurrence status.
		if(!(maNode instanceof MACommunicationNode)) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Attempt to update occurrence status on a non-communication node");
			errMsg.append(" - node name: ").append(maNode.getNodeName());
			errMsg.append(", node id: ").append(maNode.getNodeID());
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		((MACommunicationNode) maNode).updateOccurrenceStatus(occurrenceList);
		
	}
	
	/**
	 * Update the contact history table for the specified communication node and
	 * occurrences. If the communication has dynamic treatment and the business context
	 * has a non-empty reporting libref, update the dynamic treatment tables as well.
	 * 
	 * @param nodeID
	 * @param occurrences
	 * @param updateStatusOnly
	 * @param async
	 * @throws ApplicationException
	 */
	public void updateContactHistory(String nodeID, List occurrences, Boolean updateStatusOnly, Boolean async) throws ApplicationException {
		
		MANode maNode = getMANodeReference(nodeID);
		if (maNode == null) {
			String errMsg = "Unable to locate node: " + nodeID;
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		if (!(maNode instanceof MACommunicationNode)) {
			String errMsg = "Attempt to update contact history on a non-communication node"
							 + " - node name: " + maNode.getNodeName() + ", node id: " + maNode.getNodeID();
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		TaskSequence taskSeq = new TaskSequence(this.getMASession().getSessionId(), TaskType.TASK_TYPE_FLOW);
		// The node is executed first when it is dirty or has no member table yet.
		if (maNode.isDirty() || maNode.getMemberTableName() == null) {
			this.executeNode(nodeID, async, taskSeq);
		}
		// In synchronous mode the sequence is emptied here, so the loop below runs only the
		// contact history and dynamic treatment queries.
		if (!async) {
			taskSeq.clear();
		}
		// USTA updates status only. UPOP is used for a full update.
		String actionCode = updateStatusOnly.booleanValue() ? "USTA" : "UPOP";
		
		Iterator iter = occurrences.iterator();
		while (iter.hasNext()) {
			OccurenceDO occur = (OccurenceDO) iter.next();
			// Without an export date, use a copy stamped with the current date
			OccurenceDO tempOccur = null;
			if (occur.getExportDate() == null) {
				// The export date is set only on the new object, never on the caller's list
				// element.
				tempOccur = new OccurenceDO(occur);
				tempOccur.setExportDate(new java.util.Date());
			} else {
				tempOccur = occur;
			}
			
			MACommunicationNode commNodeDO = (MACommunicationNode) maNode;
			MAQueryInterface maQuery = commNodeDO.updateContactHistory(tempOccur, actionCode, "OLUPDATE", null);
			if (maQuery != null) {
				taskSeq.add(maQuery);
			}

			// update the dynamic treatment tables.
			CommunicationDO commDO = (CommunicationDO) commNodeDO.getNodeDataDO();
			if (commDO.hasDynamicTreatment()) {
				BusinessContextDO context = this.getMASession().getBusinessContext();
				String reportingLibRef = context.getReportingLibref();
				// Dynamic treatment tables are updated only when the reporting libref is non-null
				// and non-empty.
				boolean reportingLibRefSet = reportingLibRef != null && reportingLibRef.length() > 0;
				
				if (reportingLibRefSet) {			
					MAQueryInterface updateDTQuery = commNodeDO.updateDynamicTreatmentTables(tempOccur, null);
					if (updateDTQuery != null) {
						taskSeq.add(updateDTQuery);
					}
				}
			}

		}
		if (async) {
			this.executeTasksParallel(taskSeq, Boolean.valueOf(false));
		} else {
			// Tasks run in list order. The first stored process that reports failure throws, and
			// later tasks are not run.
			Iterator taskIter = taskSeq.iterator();
			while (taskIter.hasNext()) {
				MAQueryInterface maQuery = (MAQueryInterface) taskIter.next();
				maQuery.execute();
				MAResultData maResultData = ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance(); 
				if (!maResultData.getResultsOK()) {
					String errMsg = "Contact History Stored Process Failed.";
					getLog().error(errMsg);
					throw FlowUtility.getStoredProcessException(maResultData, getLog());
				}
			}
		}
	}
	
	/**
	 * Sorts a list of nodeIDs into execution order using a TaskComparator.
	 */
	@Override
	public List sortNodeIDsForExecution(List taskList) throws ApplicationException {

		// The list is sorted in place and the same list is returned. The comparator also receives
		// the list, so it sees the full set being ordered.
		Collections.sort(taskList, new TaskComparator(this.getSID(), taskList));
		
		return taskList; 
	}
	
	/***
	 * Retrieve the group descriptions for the given node
	 * @param nodeID the nodeID of the node that we want group descriptions for
	 * @throws ApplicationException
	 * @return List that contains the group descriptions
	 */
	public List getNodeGroupDescription(String nodeID) throws ApplicationException {

		MANode maNode = getMANodeReference(nodeID);
		
		// Get the group descriptions from the node
		return maNode.getNodeGroupDescriptions();
	}

}
