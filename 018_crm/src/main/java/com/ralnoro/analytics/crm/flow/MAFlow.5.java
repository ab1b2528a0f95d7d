package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Campaign flow that adds campaign execution, export, scheduling and date upkeep on top of CIFlow;
 * the node lookups here require nodes to be MANode instances.
 */
public class MAFlow extends CIFlow implements MAFlowInterface {

	private List _commTableList;
	
	/**
	 * Methods for execution callback and scheduling
	 */
	
	private Boolean getFlagValue(Integer flag, CommunicationDO commData, OccurenceDO occurData) throws ApplicationException
	{
		// Only flags 1 and 3 are accepted; any other value is a coding error and throws
		// CodingException rather than returning a default.
		Boolean flagValue;
		switch (flag.intValue()) {
			case 1: // exportable
				flagValue = occurData.isExportable();
				break;
			case 3: // exported
				flagValue = occurData.isExported();
				break;
			default:
				throw new CodingException("unknown flag: " + flag);	
		}
		// The message is built only when debug logging is on, so the StringBuffer work costs
		// nothing otherwise.
		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer();
			stb.append("campBean: occurrence ");
			stb.append(occurData.getSequenceNumber());
			stb.append(" of communication ");
			stb.append(commData.getId());
			stb.append(" for campaign (");
			stb.append(getCampaignID());
			stb.append("): [");
			stb.append(getCampaignName());
			stb.append("] flag(");
			stb.append(flag);
			stb.append(")=");
			stb.append(flagValue);
			getLog().debug(stb);
		}
		return flagValue;
	}

	private OccurenceDO findOccurrence(CommunicationDO commData, int occurSeqNo) throws ApplicationException
	{	
		// A missing sequence number becomes a user exception, so callers never receive a null
		// occurrence.
		OccurenceDO occurData = CampaignHelper.findOccurrence(commData.getOccurences(), occurSeqNo);
		if (occurData == null)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("invalid occurrence: ");
			errMess.append(occurSeqNo);
			errMess.append(" of communication ");
			errMess.append(commData.getId());
			errMess.append(" in campaign (");
			errMess.append(getCampaignID());
			errMess.append("): ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw SystemCheck.createUserException(getSID(), errMess);
		}
		return occurData;
	}

	/**
	 * finds earliest start date and latest end date on this campaigns communications. 
	 * @throws ApplicationException 
	 */
	 
	private void updateCampaignStartAndEndDates() throws ApplicationException
	{
		// The campaign span is the earliest communication start to the latest end. For
		// communications running day 5 to day 20 and day 1 to day 12, the campaign becomes day 1
		// to day 20.
		Date campStartDate = null;
		Date campEndDate = null;
		List commDataList = getAllCommunications();
		if (commDataList != null)
		{
			int len = commDataList.size();
			for (int i=0;i<len;i++)
			{
				CommunicationDO commData = (CommunicationDO)commDataList.get(i);
				ScheduleDO commSchedule = commData.getSchedule();
				Date commStartDate = commSchedule.getStartDate();
				Date commEndDate = commSchedule.getEndDate();
				// The first communication seeds both bounds; later ones only widen them.
				if (campStartDate == null && campEndDate == null)
				{
					campStartDate = commStartDate;
					campEndDate = commEndDate;
				}
				else
				{
					if (campStartDate.compareTo(commStartDate) > 0)
						campStartDate = commStartDate;
					if (campEndDate.compareTo(commEndDate) < 0)
						campEndDate = commEndDate;
				}
			}
		}
		// With a null or empty communication list, the span defaults to the creation date and the
		// default end date derived from it.
		if (campStartDate == null || campEndDate == null) {
			getCampaignDO().setStartDate(getCampaignDO().getDateCreated());
			getCampaignDO().setEndDate(CampaignHelper.createDefaultEndDate(getCampaignDO().getDateCreated()));		
		} else {
			getCampaignDO().setStartDate(campStartDate);
			getCampaignDO().setEndDate(campEndDate);	
		}
	}

    @Override
    public void setName(String campName) throws ApplicationException {
        getFlowDOBrief().setName(campName);
    }
     
    @Override
    public void attemptFlowResurrection() throws ApplicationException {
        ProblemReport pr = null;
        MAFlowValidator fv = new MAFlowValidator(getLog());
        fv.setFlag(0);
        fv.validateAndRepair(getFlowDOBrief(), this, pr);       
        getFlowDO().setWarningErrorMessage(pr);
      
    }
    
    /**
     * Exports every communication of the campaign.
     *
     * @param maTasks - task sequence
     * @param exportDOList - list of all exports to execute
     * @param cccInfo - common export properties
     * @param exportCccIdMap - list of common export service IDs
     * @throws ApplicationException
     */
    @Override
    public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException {
    	// The license is checked before anything else, including the null list check.
    	assertMALicenseValid();
        // Only a null list returns early; an empty list just makes the inner loop run zero times.
        if (exportDOList == null) {
            String errMess = "exportCampaign called with an empty ExportDO List.";
            getLog().debug(errMess);
            return;
        }

        List communicationNodeList = getAllCommunications();
        if (communicationNodeList != null) {
            Iterator commNodeIterator = communicationNodeList.iterator();

            while (commNodeIterator.hasNext()) {
                CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next();
                MACommunicationNode maCommNode = (MACommunicationNode) getMANodeReference(communicationDO.getNodeId());

                // Every export runs against every communication, so 3 communications and 2 exports
                // give 6 exportNode calls.
                Iterator exportDOIterator = exportDOList.iterator();
                while (exportDOIterator.hasNext()) {
                    ExportDO exportDO = (ExportDO) exportDOIterator.next();
                     FlowExportUtilities.exportNode(exportDO, maCommNode, maTasks, cccInfo,
                            exportCccIdMap, null, false, null, null,
                            null, isForceExecutionAllSQLNodes(), true, null,
                            FlowUtility.getListExportDelimiterValue(getSID()));
                }
            }
        }
    }
    
 
    @Override
    public void buildCampaignInputQueries(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo,
            List exportCccIdMap)
    throws ApplicationException {
        // A null export list returns silently after a debug message, as in exportCampaign.
        if (exportDOList == null) {
            String errMess = "exportCampaign called with an empty ExportDO List.";
            getLog().debug(errMess);
            return;
        }

        List communicationNodeList = getAllCommunications();
        if (communicationNodeList != null) {
            Iterator commNodeIterator = communicationNodeList.iterator();

            while (commNodeIterator.hasNext()) {
                CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next();
                MACommunicationNode maCommNode = (MACommunicationNode) getMANodeReference(communicationDO.getNodeId());

                Iterator exportDOIterator = exportDOList.iterator();
                while (exportDOIterator.hasNext()) {
                    ExportDO exportDO = (ExportDO) exportDOIterator.next();
                    // With a null cccInfo no queries are built, although the loops still run.
                    if (cccInfo != null)
                    {
                        FlowExportUtilities.buildNodeInputQueries(
                            exportDO, maTasks, cccInfo,
                            exportCccIdMap, maCommNode,
							isForceExecutionAllSQLNodes(), true, null,
                            FlowUtility.getListExportDelimiterValue(getSID()));
                    }
                }
            }
        }
    }
  
    
    @Override
    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws ApplicationException {
       FlowOptimizationHelper.updateOptimizationData(sid, moResultMap, this);
    }
  
    public void markAllNodesDirty()  throws ApplicationException 
    {
    	// Defaults to not marking for execution.
    	markAllNodesDirty(Boolean.valueOf(false));
    }
    
    public void markAllNodesDirty(Boolean forExecution)  throws ApplicationException 
    {
		// The proxy is switched to mode 1 and flushed only when caching is not already manual, so
		// a caller that manages caching keeps control of the flush.
		Boolean needsFlush = !getMessageProxy().isManualCaching();
		try {
			if (needsFlush) getMessageProxy().setMode(1);
			
			List nodes = this.getNodeReferenceList();
			if (nodes != null) {
				Iterator iter = nodes.iterator();
				while (iter.hasNext()) {
					MANode maNode = (MANode) iter.next();
					// The root node is never marked dirty or requested to run.
					if (maNode instanceof MARootNode)
						continue;
					// Nodes that are already dirty are not marked again, but every non-root node
					// gets a run request.
					if (!maNode.isDirty())
						maNode.markDirty(false, forExecution.booleanValue());
					maNode.setRunRequested(true);
				}
			}
		} finally {
			// The finally block flushes and resets even when marking throws, so the proxy is not
			// left in mode 1.
			if (needsFlush)
				getMessageProxy().flushAndResetMode();
		}
    }
        
    public void resetTableCache() 
    {
    	if (getLog().isDebugEnabled())
    		getLog().debug("Clearing table cache");
    	
    	// Any failure is logged and swallowed. If orphan deletion throws, the cache is not
    	// cleared.
    	try
    	{
    		if (getLog().isDebugEnabled())
    			getLog().debug("Delete currently orphaned tables prior to clearing table cache");
    		// Orphaned tables are deleted before the cache is cleared, while the factory still
    		// holds the table names.
    		getTableFactory().deletePotentiallyOrphanedTables(MASessionHelper.isTableCleanUpAsync());
    	
			if (getLog().isDebugEnabled())
				getLog().debug("remove all table names from the table cache");
			getTableFactory().clearCache();
		} 
		catch (Exception e) 
		{
			getLog().error("Problem deleting orphaned tables", e);	
		}
    }
   
    /**
     * Retrieve the subjectID from the first communication node
     */
    @Override
    public String getCommunicationSubjectID() throws ApplicationException {
        List communications = getAllCommunications();
        if (communications == null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("getCommunicationSubjectID() called on campaign ");
            stb.append(getCampaignName());
            stb.append("/ flow ");
            stb.append(getFlowDOBrief().getName());
            stb.append(" which has no communications");
            getLog().error(stb);
            throw SystemCheck.createUserException(getSID(), stb);
        }

        // Only the first communication is consulted; its subject ID is taken as the campaign's.
        CommunicationDO commDO = (CommunicationDO) communications.get(0);
        if (commDO == null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Unable to retrieve CommDO for communication ");
            stb.append(communications.get(0));
            stb.append(" in campaign ");
            stb.append(getCampaignName());
            stb.append("/ flow ");
            stb.append(getFlowDOBrief().getName());

            getLog().error(stb);
            throw SystemCheck.createUserException(getSID(), stb);
        }
        String subjectID = commDO.getSubjectID();

        return subjectID;
    }

    /**
     * Executes the list of terminal node IDs, or an explicit TaskSequence
     * 
     * @param terminalNodeIDList can be null.  If both this and maTasks are null or empty, nothing is executed.
     * @param maTasks can be null.  If null, the tasks are built from the nodes 
     * in the terminalNodeIDList.
     */
    public void executeTerminalNodeList(List terminalNodeIDList, Boolean produceExports, 
    								Boolean forceExecution,  String occurrenceID,  TaskSequence maTasks)
    throws ApplicationException {
    	
    	StopWatch myWatch = startTimer();

    	// With nothing to run, this returns before the campaign check, so a diagram with empty
    	// input does not fail.
    	if (   (terminalNodeIDList == null || terminalNodeIDList.size() == 0)
         	&& (maTasks == null || maTasks.size() == 0))
    		return;
    	   	
		// A null campaign ID means this flow is a diagram, which cannot run communications.
		if (getCampaignID() == null)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("executeComunicationList() called on a diagram - ");
			errMess.append(getFlowDOBrief().getName());
			errMess.append("/");
			errMess.append(getFlowID());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Validation happens only for an explicit node list; a supplied TaskSequence is used as
		// given.
		if (terminalNodeIDList != null && terminalNodeIDList.size() != 0)
			validateCommunicationNodeListForExecution(terminalNodeIDList);

		splitTimer(myWatch,"complete validating comm node list for execution");

		TaskSequence taskSequence = null;
		try {
			taskSequence = orderExecutableList(terminalNodeIDList, produceExports,
					forceExecution, occurrenceID, maTasks);
		} catch (ApplicationException ae) {
			// On a failure while ordering, node locks are released before the exception is
			// rethrown.
			unlockAllNodesInTaskSequence(taskSequence);
			throw ae;
		}
		splitTimer(myWatch,"built TaskSequence");
		
		// Non-empty input that yields no tasks is treated as a coding error.
		if (!taskSequence.isEmpty())
		{									
			try
			{
				// "Started" is sent before execution and "Failure" on any execution exception, so
				// each run sends one of the two outcomes.
				sendInstantNotification("Execution", "Started", null);
				executeTasksParallel(taskSequence, true);
			} 			
			catch (ApplicationException ae)
			{
				stopTimer(myWatch,"Executed list of communications (with errors) in ", true);
				sendInstantNotification("Execution", "Failure", ae.getMessage());        	
				throw ae;		
			}      
			
			// The campaign is saved only after execution succeeds. publishForExecution is set only
			// when auto-publish on save is off.
			try {
				// Pre-publish Execution
				getCampaign().getCampaignDO().setPublishedOnSave(false);
				boolean autoPublish = getMASession().getBusinessContext().isPublishOnCampaignSave();
				if (!autoPublish)
					getCampaign().getCampaignDO().setPublishForExecution(true);

				splitTimer(myWatch,"Completed execution, start save");
				// "Successful" is queued rather than sent, and goes out with the save. If the save
				// throws, an instant "Failure" is sent instead.
				addPendingNotification("Execution", "Successful");
				
				saveCampaign();
			}
			catch (Exception e)
			{
				sendInstantNotification("Execution", "Failure", e.getMessage());

				// Non-application exceptions are wrapped, so callers only see
				// ApplicationException.
				if (e instanceof ApplicationException)
					throw (ApplicationException)e;
				else
					throw new ApplicationException(e);
			}
		}
		else
		{
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Empty task list trying to List of communications ");
			errMsg.append(String.valueOf(terminalNodeIDList));
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}



		// The final timing is logged only on the success path.
		stopTimer(myWatch,"Executed and saved list of communications in ", true);
    }

	public void flowExecuteCampaign() throws ApplicationException {
		
        StopWatch myWatch = startTimer();
       	// validate that the campaign can be executed
		ProblemReport pr = null;
		// Validation runs before the message proxy mode changes, so a campaign that cannot run
		// leaves the proxy untouched.
		pr = validateCampaignExecutable(pr);
		if (ProblemReport.hasProblems(pr))
			throw new UserException(pr);
        
		try {
			// Mode 1 is set unconditionally here. The finally block always flushes and resets it,
			// including on the early return for no executable nodes.
			getMessageProxy().setMode(1);
	        
	        List terminalExecNodeList = getCampaignExecutionNodeList();
	        if (terminalExecNodeList == null || terminalExecNodeList.size() == 0)
	        {
	        	if (getLog().isWarnEnabled())
	        	{
	        		StringBuffer errMess = new StringBuffer();
	        		errMess.append("executeCampaign called on campaign ");
	        		errMess.append(getCampaignName());
	        		errMess.append("/");
	        		errMess.append(getCampaignID());
	        		errMess.append(" but it contained no executable nodes");
	        		getLog().warn(errMess);
	        	}
	        	return;
	        }
	        
	        splitTimer(myWatch,"built terminal node list ");
	        
	        {
	        	// Only mark all nodes dirty if the data is not optimized.
		        if (!isOptimizedData())
		        	markAllNodesDirty(Boolean.valueOf(true));
	        }
	        splitTimer(myWatch,"marked all nodes dirty ");
	        
	        // Set the last run date on the campaign
	        getCampaign().setLastRunDate(new java.util.Date());
	        
	        // Publishing happens before execution starts.
	        getCampaign().publishForExecution(null);
	        
	        splitTimer(myWatch," Pre-execution publish completed");
	       
			
			// Exports are always produced; with no occurrence ID and no TaskSequence, tasks are
			// built from the terminal node list.
			executeTerminalNodeList(terminalExecNodeList, Boolean.valueOf(true),
					this.isForceExecutionAllSQLNodes(), null, null);
			
		}
		finally
		{
			getMessageProxy().flushAndResetMode();
		}

		stopTimer(myWatch,"Executed all communications for " + getFlowDOBrief().getName() +" in ", true);
	}
	
    /**
     * Every bad node is collected into one message, with entries separated by ";", and reported in
     * a single CodingException, so all unknown or unready nodes show at once.
     */
    private void validateCommunicationNodeListForExecution(List commNodeIDList)
            throws ApplicationException {
        ProblemReport problemReport = null;
        Set<String> traversedNodes = null;
        StringBuffer errMess = null;
        if (commNodeIDList != null && commNodeIDList.size() != 0) {
           
                Iterator inputListIter = commNodeIDList.iterator();

                while (inputListIter.hasNext()) {
                    //check that the node is known
                    String nodeID = (String) inputListIter.next();
                    MANode maNode = getMANodeReference(nodeID);
                    if (maNode == null) {
                        if (errMess == null) {
                            errMess = new StringBuffer();
                        } else
                            errMess.append(";");

                        errMess.append("Unable to find  node ");
                        errMess.append(nodeID);
                        continue;
                    }
                    // validate the status.
                                                
	                    if (maNode.getNodeState() == 2) 
	                    {
	                        if (errMess == null)
	                            errMess = new StringBuffer();
	                        else
	                            errMess.append(";");
	                        errMess.append("Node ");
	                        errMess.append(nodeID);
	                        errMess.append(" (");
	                        errMess.append(maNode.getNodeName());
	                        errMess.append(") is not ready for execution");
	                        errMess.append(maNode.getNodeType()); 
	                    }
                    }       
        }
        else {
            // An empty or null list is itself an error here.
            errMess = new StringBuffer();
            errMess.append("Empty Commmunication node list");
        }
        if (errMess != null) {
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
        }
        
        if (com.ralnoro.analytics.crm.error.client.ProblemReport.hasProblems(problemReport))
            throw new UserException(problemReport);
    }
    
	/**
	 * Retrieves the list of node IDs of all communications in the
	 * campaign.
	 * 
	 * @return returns null if no communications available
	 * @throws ApplicationException
	 */
	public List getAllCommunicationIDs() throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("campBean: retrieving all communications for campaign (");
			stb.append(getCampaignID());
			stb.append("): ");
			stb.append(getCampaignName());
			getLog().debug(stb);
		}
		// Returns null rather than an empty list when the flow has no communication nodes.
		List allNodes = this.getNodeReferenceList();
		List comms = null;
		Iterator itr = allNodes.listIterator();
		while (itr.hasNext()) {
			MANode maNode = (MANode) itr.next();
			// 101: communication node
			if (maNode.getNodeType() == 101) {
				if (comms == null)
					comms = new ArrayList();
				comms.add(maNode.getNodeDO().getId());
			}
		}
		return comms;
	}

	/**
	 * Retrieves the list of Communication Node IDs that are at the
	 * top level of the flow, i.e. that do not have a parent Communication node
	 */

	public List<String> getTopLevelCommunicationIDList() throws ApplicationException {

		List<String> topLevelComms = null;

		List<String> candidateList = getAllCommunicationIDs();
		
		// Null when the campaign has no communications. The result is an empty list when every
		// communication has a communication ancestor.
		if (candidateList == null)
			return null;

		int candidateListLength = candidateList.size();
		topLevelComms = new ArrayList<String>(candidateListLength);
		for (String candidateID : candidateList)
		{
			CINode ciNode = getNodeReference(candidateID);
			if (ciNode != null)
			{
				if (ciNode instanceof MACommunicationNode)
				{
					if(!((MACommunicationNode) ciNode).hasCommAncestor())
						topLevelComms.add(candidateID);
				}	
			}
		}
		return topLevelComms;
	}

	
	@Override
	public void scheduleFlow() throws ApplicationException
	{
		// The capability check precedes any change to the schedule.
		CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign", getLog(), getSID());
		String scheduleFlowId = null;
		Scheduler scheduler = new Scheduler();
		// Any existing schedule is deleted and its ID cleared before a new one is created, so only
		// one scheduled flow is kept.
		if (getFlowDOBrief().getScheduleFlowId().length() > 0){
			List scheduleFlows = new ArrayList();
			scheduleFlows.add(getFlowDOBrief().getScheduleFlowId());			
			getFlowDOBrief().setScheduleFlowId("");
			scheduler.deleteScheduledFlows(getSID(), scheduleFlows);	
		}
		// The schedule UUID is assigned only once and reused on later reschedules.
		if (getFlowDOBrief().getScheduleUUID().equals(""))
    		getFlowDOBrief().setScheduleUUID(new UUID().getUUID());
		scheduleFlowId = scheduler.createScheduleFlowForDiagramAndSubmit(getSID(), getFlowDOBrief());
		// The flow is saved and the notification queued only when submission returned an ID.
		if (scheduleFlowId != null){
			getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
			addPendingNotification("Schedule", "SendToSoftware");
			saveFlow();
		}
	}

	@Override
	public MAUserPermissions getMAUserPermissions() {
		if (getCampaign() != null)
			return getCampaign().getMAUserPermissions();
		return null;
	}

	/**
	 * Holds the temporary tables created during segmentation execution
	 * so that exports can retrieve them later on.
	 */
    public List getCommTableList() {
        return _commTableList;
    }

    protected void setCommTableList(List tableList) {
        this._commTableList = tableList;
    }
    
	@Override
	protected void postCreate() throws ApplicationException {

		super.postCreate();

		// Runs after the parent setup, so a newly created flow starts in the not-executing state.
		this.setFlowNotExecuting();
	}

	/**
	 * Volatile, so a write from one thread is seen by the thread that reads it. Starts as clean.
	 */
	private volatile Boolean _asyncExecutionClean = Boolean.TRUE;
	
	protected Boolean isAsyncExecutionClean(){
		return _asyncExecutionClean.booleanValue();
    }
	public void setAsyncExecutionClean(boolean clean){
		_asyncExecutionClean=clean;
	}
	
	public void setAsyncExecutionClean(Boolean clean){
		_asyncExecutionClean=clean;
	}	
	
	/**
	 * Collects the refinement node DOs of the terminal nodes that are refinement candidates
	 * @return null if there are none
	 */
	
	protected List getNonBranchRefinementNodes() throws ApplicationException
	{
		// Null when no terminal node is a refinement candidate. An unknown terminal node ID
		// throws.
		List nonBranchRefinementNodes = null;
		List terminalNodeIDList = getCompleteTerminalNodeIDList();
		if (terminalNodeIDList != null)
		{
			Iterator terminalNodeIterator = terminalNodeIDList.iterator();
			while (terminalNodeIterator.hasNext())
			{
				String terminalNodeID = (String)terminalNodeIterator.next();
				MANode terminalNode = getMANodeReference(terminalNodeID);
				if (terminalNode == null)
				{	
					StringBuffer stb = new StringBuffer(80);
					stb.append("Unable to find node ");
					stb.append(terminalNodeID);
					getLog().error(stb);
					throw new ApplicationException(stb.toString());
				}
				else if (terminalNode.isNodeRefinementCandidate())
				{
					if (nonBranchRefinementNodes == null)
						nonBranchRefinementNodes = new ArrayList();
					nonBranchRefinementNodes.add(terminalNode.getRefinementNodeDO(false));							
				}
			}	
		}
		return nonBranchRefinementNodes;
	}
	
	public String getNextProcessNodeGeneratedCellSuffix()
	{
		return getFlowDOBrief().getNextProcessNodeGeneratedCellSuffix();
	}
	
	public String getNextPrioritizationSuffix()
    throws ApplicationException
    {
        return getFlowDOBrief().getNextPrioritizationSuffix();	
    }	
	
	/**
	 * Returns null for an unknown ID but throws when the node exists and is not an MANode.
	 */
	public MANode getMANodeReference(String nodeID) throws ApplicationException
	{	
		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null)
			return null;
		if (!(ciNode instanceof MANode))
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("MANode requested, but node type not MANode");
			if (ciNode !=null)
			{
				errMess.append(" on node ");
				errMess.append(ciNode.getNodeName());
			}
			errMess.append(" in Campaign/Diagram ");
			errMess.append(getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());			
		}
		return(MANode)ciNode;
	}
	
	/**
	 * Unlike getMANodeReference, this throws for an unknown ID as well.
	 */
	public MANode getMANodeNotNull(String nodeID) throws ApplicationException
	{	
		CINode node = getNodeReference(nodeID);
        if (node == null){
        	StringBuffer errMess = new StringBuffer(40);
        	errMess.append("Can't find node ").append(nodeID);
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());	
        }
        if (!(node instanceof MANode)){
        	StringBuffer errMess = new StringBuffer(40);
        	errMess.append("Requested reference to node ").append(node.getNodeName());
        	errMess.append(" as an MANode but it is not an MANode");
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());			
		}		
		return(MANode)node;
	}
	
	@Override
	public MemberTableDO getNodeTable(String nodeID) throws ApplicationException
	{
		// An unknown node becomes a user exception rather than a null result.
		MemberTableDO nodeTable = null;
		MANode maNode = this.getMANodeReference(nodeID);
		if (maNode != null)
		{
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(80);
				stb.append("In getNodeTable, flow id: ");
				stb.append(getId());
				stb.append(", calling getMemberTable on node name: ");
				stb.append(maNode.getNodeName());
				stb.append(", node id: ");
				stb.append(maNode.getNodeID());
				getLog().debug(stb);
			}
			nodeTable = maNode.getMemberTableDO();
			return nodeTable;
		}
		else
		{
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("No Node Data Object for node ");
			errMsg.append(nodeID);
			getLog().error(errMsg);
			throw SystemCheck.createUserException(getSID(), errMsg);
		}
	}
	
	public void setMANodeFactory(MANodeFactory maNodeFactory) {
		setCINodeFactory(maNodeFactory);
	}

	public MANodeFactory getMANodeFactory() {
		return (MANodeFactory) getCINodeFactory();
	}

	public MANode getNodeLocal(String nodeID) throws ApplicationException {
		return (MANode) super.getCINodeLocal(nodeID);
	}

	public MANode getNodeByName(String nodeName) throws ApplicationException {
		return (MANode) getCINodeByName(nodeName);
	}	
}
