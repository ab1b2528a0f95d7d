package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryBuilderContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.TimeHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;

public class MAFlow extends CIFlow implements MAFlowInterface
{
	@Override
	public void runNodes(List nodeIDs) throws ApplicationException
	{
		TaskSequence taskSequence = null;
		Object reservation = null;
		List<String> nodeIDsForAutomaticUnlock = null;
		if(nodeIDs != null && nodeIDs.size()>0)
		{
			// Link node checks run only for a non-empty list, and before the try block, so message
			// caching has not started yet.
			if(isRunLinkNodeLatest())
			{
				setRequestTime();
				doLinkNodeCurrentChecks(nodeIDs, null);
			}
		}
		try
		{
			QueryBuilderContext.begin();
			QueryBuilderContext.setMode(QueryBuilderContext.Mode.SURROGATE_LASR);

            // Cache messages until the run has been set up; flushed in the finally block.
            reservation = getMessageProxy().requestMessageCaching(false);

            if(nodeIDs == null || nodeIDs.size()==0)
			{
				if (getLog().isWarnEnabled())
				{
					getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
				}
				return;
			}

			validateListHasNoExecutingAncestors(nodeIDs);

			// Mark communication descendants dirty.
			markCommDescendantsDirty(nodeIDs);

			// From here on the finally block resets every listed node to runnable if anything
			// throws. It is set only after the ancestor check and the dirty marking, so a failure
			// in either of those leaves the nodes untouched.
			nodeIDsForAutomaticUnlock = nodeIDs; // Flag variable to unlock nodes in exception cases

			taskSequence = orderExecutableList(nodeIDs,false,false,null, null, new NodeRunContext());  // second param: export data is false
			// When no tasks are produced, each known node is unlocked. Unknown IDs are only
			// logged, and then the call fails.
			if(taskSequence.isEmpty())
			{
				StringBuilder errMess = new StringBuilder();
				Iterator iter = nodeIDs.iterator();
				while (iter.hasNext())
				{
					String nodeID = (String)iter.next();
					final MANode maNode = getMANodeReference(nodeID);
					if (maNode == null)
					{
						if (getLog().isWarnEnabled())
						{
							errMess.append("FlowBean.runNodes called with invalid nodeID in list of nodes to be executed: ");
							errMess.append(nodeID);
							getLog().warn(errMess);
							// Clears the buffer after each warning so the final error text holds
							// only the summary message.
							errMess.setLength(0);
						}
					}
					else
					{
						maNode.unlockRunningNodes();
					}
				}

				errMess.append("Error executing list of node asynchronously - no TaskSequence produced");
				getLog().error(errMess);

				throw new ApplicationException(errMess.toString());

			}

			FlowUtility.markNodesRunRequested(this, getLog(), nodeIDs);
			executeTasksParallel(taskSequence, false);  // second param: not pseudo-synchronous execution

			// Cleared only once executeTasksParallel has returned, so a successful run never
			// resets the nodes. Any exception before this point, including the empty-sequence
			// error below, triggers the reset.
			nodeIDsForAutomaticUnlock = null;

		}
		finally
		{
			QueryBuilderContext.end();
			if ( null != nodeIDsForAutomaticUnlock )
			{
				try
				{
					Set<String> traversedNodes = null;
					for ( String nodeID : nodeIDsForAutomaticUnlock )
					{
						MANode node = this.getMANodeReference( nodeID );
						if ( null == node )
						{
							continue;
						}
						// The same traversal set is passed to the reset of every listed node
						// instead of starting a new one per node.
						traversedNodes = node.initIfNull( traversedNodes );
						node.resetNodesRunnable( traversedNodes );
					}
				}
				catch ( Exception e )
				{
					// A failure while unlocking is logged and not thrown, so the exception from
					// the try block still propagates and the message flush below still runs.
					getLog().error( "Unable to unlock nodes:", e );
				}
			}
			// Runs on every path, including the early return for an empty list, so the cached
			// messages are always released.
			getMessageProxy().flushAndResetMode(reservation);
		}
	}

	@Override
	public void runNodesSync(List nodeIDs) throws ApplicationException
	{
		// The default does not force SQL counts.
		runNodesSync(nodeIDs, Boolean.valueOf(false));
	}

	public void runNodesSync(List nodeIDs, Boolean forceSQLCounts) throws ApplicationException
	{
	    TaskSequence taskSequence = null;
	    Object reservation = null;
        List<CommunicationExportStagingData> stagingDataList = null;
	    boolean execOk = false;
		try
		{
            // Cache messages until the run is finished; flushed in the finally block.
            reservation = getMessageProxy().requestMessageCaching(false);

			// Sent before the empty-list check, so an empty call reports Started and then returns
			// with no Successful or Failure notice.
			sendInstantNotification("Execution", "Started", null, null, nodeIDs);

			if(nodeIDs == null || nodeIDs.size()==0)
			{
				if (getLog().isWarnEnabled())
				{
					getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
				}
				return;
			}

			validateListHasNoExecutingAncestors(nodeIDs);

            taskSequence = orderExecutableList(nodeIDs,false,forceSQLCounts,null, null, new NodeRunContext());  // second param: export data is false
            if(taskSequence.isEmpty())
            {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Error executing list of node synchronously - no TaskSequence produced");
                getLog().error(errMess);

                throw new ApplicationException(errMess.toString());

            }

            // Staging data is taken from the sequence before execution, so it is available to the
            // catch block if execution fails.
            stagingDataList = getStagingData(taskSequence);

            executeTasksParallel(taskSequence, true);  // second param indicates pseudo-synchronous execution
            // Set before staging is processed. If processStaging fails on success, the catch block
            // does not process the staging data a second time.
            execOk = true;

            processStaging(stagingDataList, execOk);

			sendInstantNotification("Execution", "Successful", null, null, nodeIDs);
            MAAlertsHelper.sendAlertNotification(getSID(), getUserName(), getCampaignName(), "ExecutionAction", "CompletedResults");
		}
		catch (Throwable t)
		{
		    // Staging data still has to be processed when execution failed
		    if (!execOk)
            {
                try
                {
                    // stagingDataList is still null here if the failure came before the staging
                    // data was gathered.
                    processStaging(stagingDataList, execOk);
                }
                catch (ApplicationException ae)
                {
                    getLog().error("Error processing staging data", ae);
                }
            }
            // The catch covers the success notifications as well, so a failure while sending them
            // is reported as an execution failure.
            sendInstantNotification("Execution", "Failure", t.getMessage(), null, nodeIDs);
            MAAlertsHelper.sendAlertNotification(getSID(), getUserName(), getCampaignName(), "ExecutionAction", "FailedResults");
		    FlowUtility.logTaskSequence(taskSequence, this, getLog());
		    // ApplicationException is rethrown unchanged. Any other Throwable, including Errors,
		    // is wrapped.
		    if (t instanceof ApplicationException)
		    {
		        throw (ApplicationException)t;
		    }
		    else
		    {
			    throw new ApplicationException(t);
		    }
		}
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
	}

	@Override
	public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException
	{
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to change link node cell assignment in readonly diagram");
        }

		// The flow is marked modified before the type check, so a rejected call still leaves the
		// flag set.
		setFlowModified(true);

		MANode maNode = getMANodeReference(linkNodeId);

		// 11: link node type
		if (maNode.getNodeType() != 11){
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("setLinkNodeCell called on a node that isn't a link node - node name: ");
			errMsg.append(maNode.getNodeName());
			errMsg.append(", node id:");
			errMsg.append(linkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		// get data object
		LinkNodeDataDO lnddo = ((MALinkNode)maNode).setLinkNodeCell(cellNode);

		return lnddo;
	}

	/**
	 * Sets up the report link node using the given report export.
	 */
	@Override
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws ApplicationException
	{
		if (getFlowDOBrief().isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}

		// Marked modified before the type check, as in setLinkNodeCell.
		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// 18: report link node type
		if (maNode.getNodeType() != 18)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node - node name: ");
			errMsg.append(maNode.getNodeName());
			errMsg.append(", node id:");
			errMsg.append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		// get data object
		ReportLinkNodeDataDO lnddo = ((MAReportLinkNode)maNode).setReportLinkNodeReportExport(reportExportConcise);

		return lnddo;
	}

	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException
	{
		if (getFlowDOBrief().isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}

		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// 18: report link node type
		if (maNode.getNodeType() != 18)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node - node name: ");
			errMsg.append(maNode.getNodeName());
			errMsg.append(", node id:");
			errMsg.append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		ReportLinkNodeDataDO rlnddo = null;

		return rlnddo;
	}

	/**
	 * Saves the communication table list in the flow.
	 */
	private void setCommunicationTableList(List ctl) {
		setCommTableList(ctl);
	}

	public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks, Boolean forceExecution) throws ApplicationException {
		MemberTableDescriptor memberTableDescriptor = null;
		MANode man = getMANodeReference(nodeID);
		if (man != null)
			{
			// Always uses a fresh run context, so nothing is shared with an enclosing run.
			memberTableDescriptor = man.getMemberTableDescriptor(userID, nodeID, async, maTasks, forceExecution, false, new NodeRunContext());
			return memberTableDescriptor;
			}
			else
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("No Node Data Object for node ");
			errMsg.append(nodeID);
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(),errMsg.toString());
	}
		}

	/**
	 * This does not execute the node! Just returns that last saved execution state.
	 */
	public Integer getLinkedCellState(String nodeID) throws ApplicationException
	{
		final MANode maNode = getMANodeReference(nodeID);
		// Unknown nodes give null here, whereas getLinkedCellCount throws for them.
		if (maNode == null) {
			return null;
		}

		return (maNode.getNodeState());
	}

	/**
	 * This does not execute the node! Just returns the total/latest count.
	 */
	@Override
	public long getLinkedCellCount(String nodeID, Boolean forceCount) throws ApplicationException
	{

		final MANode maNode = getMANodeReference(nodeID);

		if (maNode == null) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Unable to find node in FlowBean: ");
			errMsg.append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		// Passes no user-specific overrides and does not force a count, so forceCount has no
		// effect here.
		return MarketingCellNodeCoreHelper.getCountForLink(maNode, getUser(), null, false, null, false);

	}

    @Override
    public Boolean isNodeDirty(String nodeID) throws ApplicationException
    {
        final MANode maNode = getMANodeReference(nodeID);

        if (maNode == null)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Unable to find node in FlowBean: ");
            errMsg.append(nodeID);
            getLog().error(errMsg.toString());
            // Unknown node IDs are reported as a user exception rather than a coding error.
            throw SystemCheck.createUserException(getSID(),errMsg);
        }
        return maNode.isDirty();
    }

    public void flowExecuteCommunication(String commNodeID, String occurrenceID, Boolean async, String executionType, TaskSequence maTasks) throws ApplicationException {
    	StopWatch myWatch = startTimer();
    	MANode commNode = null;
    	try {
    	    // Permission, license and read-only checks all run before the flow is marked modified.
    	    assertCanModify();
            assertMALicenseValid();

            if (getFlowDOBrief().isReadOnly())
            {
                logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
            }

    		setFlowModified(true);

    		commNode = getMANodeReference(commNodeID);

    		// check that the node we're attempting to export is a pre-existing comm node
    		if (commNode == null) {
    			StringBuilder errMsg = new StringBuilder();
    			errMsg.append("Attempt to execute nonexistent communication node:");
    			errMsg.append(commNodeID);
    			getLog().error(errMsg.toString());
    			throw SystemCheck.createUserException(getSID(),errMsg);
    		}

    		// also check that it is really a comm node (type 101)
    		if (commNode.getNodeType() != 101){
    			StringBuilder errMsg = new StringBuilder();
    			errMsg.append("Attempt to execute/export non-communication node - node name: ");
    			errMsg.append(commNode.getNodeName());
    			errMsg.append(", node id: ");
    			errMsg.append(commNode.getNodeID());
    			getLog().error(errMsg.toString());
    			throw SystemCheck.createUserException(getSID(),errMsg);
			}

    		ProblemReport problemReport = null;
    		// Any problem found while repairing variable IDs aborts before the node is marked run
    		// requested.
    		problemReport = commNode.repairInvalidVarInfoIDsRecursive(problemReport, null, commNode.getNodeDataDO(), null);
    		
    		if(ProblemReport.hasProblems(problemReport)) 
    		{
    			throw new UserException(problemReport);
    		}
    		
            // Mark the node run requested regardless of the result of the execution.
    		commNode.setRunRequested(true);

            boolean statusChanged = false;

            if (commNode instanceof MACommunicationNode){
            	CommunicationDO commDO = ((MACommunicationNode)commNode).getCommunicationDO();
            	if (commDO != null)
            	{
                    ScheduleDO sdo = ((MACommunicationNode)commNode).getScheduleDO();
                    boolean schedInFuture = atLeastOneCommScheduleInFuture(sdo);
                    statusChanged = updateCampaignExecutionStatus(sdo, schedInFuture);
            	}
    		}

    		// The node is only executed here if it is not already in a task sequence or the call is synchronous.
    		List terminalExecNodeList = null;
    		// An async call for a node that is already in a task sequence skips publishing and
    		// execution. terminalExecNodeList then stays null for the call below.
    		if (!commNode.isInTaskSequence() || !async) {
	    		// Need to indicate the occurrence we intend to execute to all campaign code for publish of events
	    		OccurrenceIdentifierDO occurrenceIdentifier = new OccurrenceIdentifierDO(commNodeID, occurrenceID);
	    		List occurrenceDetails = new ArrayList();
	    		occurrenceDetails.add(occurrenceIdentifier);
	    		getCampaign().publishForExecution(occurrenceDetails);

	    		// For a dynamic communication, mark its ancestors dirty so they are regenerated.
	            if (isCommDynamicForExecuteComm())
	            {
	            	commNode.markAncestorsDirtyForExecutionBase();
	            }

	    		NodeRunContext runContext = new NodeRunContext();
	    		executeNode(commNodeID, async, maTasks, Boolean.valueOf(true), occurrenceID, executionType, isForceExecutionAllSQLNodes(), runContext );

	    		// collect the terminal nodes for the execution of this communication
	    	    terminalExecNodeList = getCommunicationExecutionNodeList(commNode.getNodeID());
    		}

    		if (getLog().isDebugEnabled())
    		{
    			if (terminalExecNodeList != null && terminalExecNodeList.size() > 0)
    			{
    				Iterator iter = terminalExecNodeList.iterator();
    				StringBuilder stb = new StringBuilder();
    				stb.append("Terminal nodes (except for comm node) for execution of campaign ");
    				stb.append(getCampaignName());
    				stb.append(", Communication ");
    				stb.append(commNode.getNodeName());
    				getLog().debug(stb);
    				stb.setLength(0);
    				while (iter.hasNext())
    				{
    					String termNodeID = (String)iter.next();

    					if (termNodeID != null)
    					{
    						CINode ciNode = getNodeReference(termNodeID);
    						if (ciNode != null)
    						{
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

    	    NodeRunContext runContext = new NodeRunContext();
    	    // Execute all terminal nodes
    	    List<String> executingNodeIDs = new ArrayList();
    	    executingNodeIDs.add(commNode.getNodeID());
    	    executeTerminalNodeList(terminalExecNodeList, true, isForceExecutionAllSQLNodes(), occurrenceID, maTasks, true, null, runContext, false, executingNodeIDs);

    	    if(commNode != null) {
    	    	((MACommunicationNode)commNode).setExecutionTime(Integer.parseInt(occurrenceID), maTasks.getElapsedTime());
				if (getLog().isDebugEnabled()) {
	    			String exeTimeString = TimeHelper.millisToString(maTasks.getElapsedTime());
					getLog().debug("TaskSequence claims execution time is: " + exeTimeString);
				}
    	    }
            // The campaign event is fired only when the execution status was actually updated
            // above, which requires a CommunicationDO.
            if (statusChanged)
            {
                // 201: execution status update event
                WebAppContext.getTaskManagerBean().fireCampaignEvent(getSID(), 201, getCampaignDO().getId());
            }
    	}  
    	
    	catch (final Throwable t){
    		// Every failure unlocks all nodes in maTasks before rethrowing. ApplicationException
    		// passes through unchanged.
    		unlockAllNodesInTaskSequence(maTasks);

    		if (t instanceof ApplicationException)
    		{
    			throw (ApplicationException)t;
    		}
    		else
    		{
    			StringBuilder errMess = new StringBuilder(120);

    			errMess.append("non-MA Exception while executing communication in campaign/diagram ");
    			errMess.append(getName());
    			errMess.append(t.getMessage());

    			getLog().error(errMess, t);

    			throw new ApplicationException(errMess.toString(), t);
    		}
    	}

    	// Reached only on success, so a failed run logs no timing.
    	stopTimer(myWatch, "Executed occurence " + occurrenceID + "for communication " + commNodeID + " in ", true);
    }

	@Override
	public void deployFlow() throws ApplicationException {
		try
		{
			CapabilityHelper.requireCapability(getName(), "MAMarkForDeployment", getLog(), getSID());
		}
		catch (ApplicationException ae)
		{

			// A missing capability is reported to the user as a problem report, not as the raw
			// exception.
			MAProblem maProblem = new MAProblem(getId(), getName(), null, null,
					ae);

			ProblemReport pr = null;

			pr = ProblemReport.addProblem(maProblem, pr);

			if (getLog().isWarnEnabled())
			{
				StringBuilder errMess = new StringBuilder();

				errMess.append("deployFlow called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but user ");
				errMess.append(getMAUser().getDisplayableUserName());
				errMess.append(" does not have permission to mark this campaign for deployment.");

				getLog().warn(errMess);
			}

			throw new UserException(pr);
		}


		new Scheduler();
		// The schedule flow ID must be non-null. Any existing schedule flow is deleted and the ID
		// cleared before a new one is created.
		if(getFlowDOBrief().getScheduleFlowId().length() > 0)
		{
			List scheduleFlows = new ArrayList();
			scheduleFlows.add(getFlowDOBrief().getScheduleFlowId());
			getFlowDOBrief().setScheduleFlowId("");

			// Remove all currently scheduled flows scheduleflows should really
			// only have one thing in it
			Scheduler.deleteScheduledFlows(getSID(), scheduleFlows);
		}

		// assign a new schedule UUID before creating the schedule flow
		getFlowDOBrief().setScheduleUUID(new UUID().getUUID());
		String scheduleFlowId = Scheduler.createScheduleFlowForDiagram(getSID(), getFlowDOBrief());
		if(scheduleFlowId != null)
		{
			getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
		}
	}

	@Override
	public long getCampaignCount() throws ApplicationException {
        // -1 means no initial communication returned a non-negative count. Otherwise the counts
        // are summed; for example 5, -1 and 7 give 12.
        long totalCount = -1L;
        List nodeList = getNodeReferenceList();
        Iterator i = nodeList.iterator();
        MANode man = null;
        while (i.hasNext()) {
            man = (MANode)i.next();
            // A null entry in the node list is treated as a coding error and aborts the whole
            // count.
            if (man == null) {
                final String errMsg = "Flowbean.executeFlow: Null manode from FlowSession node list";
                getLog().error(errMsg);
                throw new CodingException(errMsg);
            }

            // 101: communication node type
            if (man.getNodeType() == 101 && man.hasOneValidInput()) {
                // we need to verify that this is an initial communication by checking that no upstream nodes are campaign nodes
                Iterator iter = man.getInputNodeIDList().iterator();
                Boolean initialCommunication = Boolean.valueOf(true);
                // Stops at the first input that has a campaign node upstream. Such a communication
                // is not initial and is not counted.
                while (iter.hasNext() && initialCommunication) {
                    MANode upstreamMAN = getMANodeReference((String)iter.next());
                    initialCommunication = initialCommunication && !upstreamMAN.isCampaignNodeUpstream();
                }

                if (initialCommunication) {
                    // we know this is an initial communication, go get the total count for it
                    long nodeCount = man.getTotalCount();
                    if (nodeCount >= 0) {
                        if (totalCount == -1L) {
                            totalCount = nodeCount;
                        }
                        else {
                            totalCount += nodeCount;
                        }
                    }
                }
            }
        }

        return(totalCount);
	}

    @Override
    protected void loadBeanAttributesFromDOs(CINode node) throws ApplicationException
    {
        // Base attributes are loaded first. The casts below assume each node's data object matches
        // its node class.
        super.loadBeanAttributesFromDOs(node);
        NodeDataDO nodeDataDO = node.getNodeDataDO();
        if (node instanceof MACommunicationNode)
        {
            ((MACommunicationNode)node).setStartedSessionUnplanned(((CommunicationDO)nodeDataDO).getStartedSessionUnplanned());
        }
        // Export and split nodes need nothing extra here.
        else if (node instanceof MAExportNode)
        {
        }
        else if (node instanceof MASplitNode)
        {
        }
        else if (node instanceof MASelectNode)
        {
            ((MASelectNode) node).createLineItemsFromSelectedItemsCache((SelectNodeDataDO) nodeDataDO);
        }
    }

	/**
	 * Identifies those of the passed nodes whose output trees contain none of the other passed nodes.
	 * @param nodeIDs Nodes to check
	 * @return List of terminal nodes
	 * @throws ApplicationException
	 */
	private List identifyTerminalNodes(List nodeIDs) throws ApplicationException
	{
		List terminalNodes = new ArrayList();
		Iterator iter2 = nodeIDs.iterator();
		while (iter2.hasNext())
		{
			String thisNodeID = (String)iter2.next();
			MANode thisNode = getMANodeReference(thisNodeID);

			//It should not be possible to have a null value here, but to avoid false errors at a
			// later processing phase, detect this is here and throw an exception here.
			if (thisNode == null)
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("unable to find one of the nodes to be executed in a multi-select 'update counts': ");
				errMsg.append(thisNodeID);
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}

			// Example: for nodes A and B where B lies in A's output tree, A is dropped and only B
			// is returned. A node whose output tree is empty is always terminal.
			Set<String> outputTree = thisNode.buildOutputNodeTree();

			// This node is not terminal if any other node in the list
			// is part of its output tree.
			boolean isTerminal = true;
			if (isTerminal && !outputTree.isEmpty())
			{
				Iterator iter3 = nodeIDs.iterator();
				while (iter3.hasNext() && isTerminal)
				{
					String otherNodeID = (String)iter3.next();
					if (outputTree.contains(otherNodeID))
					{
						isTerminal = false;
					}
				}
			}

			if (isTerminal)
			{
				terminalNodes.add(thisNodeID);
				}
		}
		return terminalNodes;
	}
}
