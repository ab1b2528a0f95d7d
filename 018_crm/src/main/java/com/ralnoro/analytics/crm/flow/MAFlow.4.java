package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * MAFlow is the Marketing Automation flow, derived from CIFlow.
 * A Flow is a set of nodes linked together to mirror a business flow, for
 * example a marketing automation campaign.
 */
public  class MAFlow extends CIFlow implements MAFlowInterface {
	
   
	/**
	 * Checks whether a link from one node to another is valid for this flow.
	 * From node and To Node must be MANode instances. Links from the head node
	 * are always accepted; otherwise the subjects of both nodes must be
	 * compatible in both directions.
	 *  
	 * @param fromCINode Node linked from
	 * @param toCINode Node linked to
	 * @throws ApplicationException if either node is not an MANode
	 */
	@Override
	public Boolean isLinkValid(final CINode fromCINode, final CINode toCINode) throws ApplicationException {
		MANode  fromNode = null;
		MANode toNode = null;

		if (fromCINode instanceof MANode && toCINode instanceof MANode) {
			fromNode = (MANode)fromCINode;
			toNode = (MANode)toCINode;	
			Boolean linksOK = true;
			String rootNode = getHeadNodeID();
			
			// Links out of the head node skip both subject checks and are always valid. The
			// upstream check runs first, and the downstream subject is only fetched if it passes.
			if (!fromNode.getNodeID().equals(rootNode)) {	
	        	// "sAsSubjectNotDefined" is the fallback value. The boolean argument is false for
	        	// the source node and true for the target.
	        	String upstreamSubject = fromNode.getAcceptableSubject("sAsSubjectNotDefined", false);
				if (!toNode.canAcceptInputSubject(upstreamSubject)) {
					linksOK = false;
				}
				if (linksOK) {
					String downstreamSubject = toNode.getAcceptableSubject("sAsSubjectNotDefined", true); 
	
					if (!fromNode.canAcceptOutputSubject(downstreamSubject)) {
						linksOK = false;
	                }
				}
			}
			 
			return (linksOK);
		}
		else {
			// Reached if either node is not an MANode. The message names both nodes and is logged
			// before it is thrown.
			StringBuffer errMess = new StringBuffer();
			errMess.append("attempt to link two nodes that are not MANodes");
			errMess.append(", From node Name is ");
			errMess.append(fromCINode.getNodeName());
			errMess.append(", To node Name is ");
			errMess.append(toCINode.getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
    /**
     * Returns the execution attribute list of a node.
     * @param nodeID String identifying node
     * @return the node's execution attributes, or an empty list if the node is not found
     */
    @Override
    public List getNodeExecutionAttributeList(final String nodeID) throws ApplicationException {

        MANode maNode = getMANodeReference(nodeID);
        if (maNode == null) {
            // A missing node yields a new empty list rather than null or an exception.
            return (new ArrayList());
        } 
        else {
            return (maNode.getNodeExecutionAttributeList());
        }
    }

	/**
	 * Builds and sorts the task sequence needed to execute the given nodes.
	 * If a non-empty TaskSequence is passed in, it is placed at the head of
	 * the list of task sequences before the per-node sequences are added.
	 * 
	 * @param nodeIDs List of strings containing node IDs of nodes to be
	 *                executed
	 * @param produceExports passed on when creating the task sequences
	 * @param forceSQLCounts passed on when creating the task sequences
	 * @param occurrenceID occurrence to be executed
	 * @param maTasks TaskSequence to be merged in
	 * @return the sorted TaskSequence, or maTasks if no node IDs were given
	 * @throws ApplicationException if anything goes wrong
	 */
	public TaskSequence orderExecutableList(final List<String> nodeIDs, final Boolean produceExports, 
			                                final Boolean forceSQLCounts, final String occurrenceID, final TaskSequence maTasks) throws ApplicationException {
    	
    	StopWatch myWatch = startTimer();
    	// The read-only check comes before the empty-list return, so a read-only flow throws even
    	// when there is nothing to run.
    	if (getFlowDOBrief().isReadOnly()) {
    		logAndThrowReadOnlyViolationException("User tried to run list of nodes in readonly diagram");
    	}
    	if (nodeIDs == null || nodeIDs.size() == 0) {
    		// Null or empty nodeIDs returns maTasks as given, which may itself be null, without
    		// touching node states or the modified flag.
    		return maTasks;
    	}

    	// First, check whether all nodes selected exist and can be run
        ProblemReport problemReport = null;
        Set<String> traversedNodes = null;
        // Every node is checked before any is marked running, so a missing or non-runnable node
        // throws with no node state changed. Calc item problems are collected across all nodes and
        // thrown together after the loop.
        Iterator iter = nodeIDs.iterator();
        while (iter.hasNext()) {
        	String nodeID = (String)iter.next();
        	MANode selNode = getMANodeReference(nodeID);
  
        	if (selNode == null) {
        		throw new ApplicationException("Unable to find node " + nodeID);
        	}
        	else {
        		if (!selNode.isHiddenNode()) {
        			int currentState = selNode.getNodeDO().getNodeState();
        			// States 5, 2 and 1 block a run. State 1 is also the state the second pass
        			// below sets, so a node still left in that state by an earlier call is
        			// rejected here. Hidden nodes skip both this check and the calc item
        			// validation.
        			if (currentState == 5 ||
        					currentState == 2 ||
        					currentState == 1) {
        				throw new UserException(ErrorCode.NODE_NOT_RUNNABLE);
        			}
        			
        			// Validate nodes for dependant items in calc nodes and throw
 				// exception if any of the items were removed.
        			traversedNodes = selNode.initIfNull(traversedNodes);
        			problemReport = selNode.validateDependentCalcItems(problemReport, selNode.getNodeDataDO(), traversedNodes);        			
        		}
        	}
        }
        
        if (ProblemReport.hasProblems(problemReport)) {
        	throw new UserException(problemReport);
        }
        
        splitTimer(myWatch, "OET - completed missing node check");
        // Now, mark all nodes as running and signal the change
        iter = nodeIDs.iterator();
        while (iter.hasNext()) {
        	String nodeID = (String)iter.next();
        	// No null check is needed here because the first pass threw for any ID that did not
        	// resolve.
        	MANode selNode = getMANodeReference(nodeID);
        	selNode.getNodeDO().setNodeState(1);
        	selNode.signalNodeTextChanged(); 
        }
        
        splitTimer(myWatch, "OET - completed marking nodes running");
    	setFlowModified(true);
    	
    	// list to hold task sequences
    	List taskSequences = new ArrayList();
    	
    	// If passed TaskSequence is instantiated and has at least one entry,
    	// add it at head of list
    	if (maTasks != null && maTasks.size() > 0) {
    		// maTasks goes first, ahead of the per-node sequences that createListofTaskSequences
    		// adds.
    		taskSequences.add(maTasks);
    	}
    	
    	TaskSequence taskSequence = null;
    	try {
    	
    		// Add list of task sequences for each node we have been passed to existing list
    		taskSequences = createListofTaskSequences(taskSequences,nodeIDs,produceExports,forceSQLCounts, occurrenceID);
    		splitTimer(myWatch, "OET - Created list of TaskSequences: ");
    		// Now, join list into a unified TaskSequence
    		taskSequence = taskSequenceFromListOfTaskSequences(taskSequences);
    		splitTimer(myWatch, "OET - Merged list of TaskSequences: ");
			taskSequence.calculateAdditionalDependencies();
    		splitTimer(myWatch, "OET - calculated additional task dependencies: ");
    		try {
    			taskSequence = (TaskSequence)sortNodeIDsForExecution(taskSequence);
    		}
    		catch (ApplicationException ae) {
    			// A failed sort logs the merged sequence before rethrowing, and the outer catch
    			// then unlocks the nodes.
    			FlowUtility.logTaskSequence(taskSequence, this, getLog());
    			throw ae;
    		}
    		splitTimer(myWatch, "OET - Sorted NodeIDs for Execution: ");
    	
    		stopTimer(myWatch, "Created Task Sequence in ", false);
    		return taskSequence;
    	}
    	catch (ApplicationException e) {
    		 // There was a problem, so unlock any nodes we were processing
            Iterator unlockIter = nodeIDs.iterator();
            // Any ApplicationException from building, merging or sorting lands here. Each selected
            // node's unlockRunningNodes is called before the exception is rethrown.
            while (unlockIter.hasNext()) {
            	String nodeID = (String)unlockIter.next();
    			MANode selNode = getMANodeReference(nodeID);
    			selNode.unlockRunningNodes();
    		}	
    		throw (e);
		}
	}
    
	/**
	 * 
	 * Search a list of strings for a specified key
	 * 
	 * @param list
	 * @param key
	 * @return TRUE if the list contains a string equal to the key otherwise FALSE
	 */
    protected static Boolean searchListForString(List list, String key) {

        // A null list or key gives false. Every element must be a String, or the cast throws
        // ClassCastException.
        if ((list == null) || (key == null)) {
            return (false);
        }
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            String s = (String)i.next();

            if (s.equals(key)) {
                return (true);
            }
        }
        return (false);
    }

    @Override
    public void updateCommunicationSchedule(final String commId, final ScheduleDO schedule) throws ApplicationException {
        assertCanModify();
        CommunicationDO commData = getCommunication(commId);
        ScheduleDO currSchedule = commData.getSchedule();
        // Nothing to do if the schedule is unchanged
        if (currSchedule != null && currSchedule.equals(schedule)) {
            return;
        }
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: updating schedule for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(getCampaignID());
            getLog().debug(stb);
        }
        // The node is updated with the new schedule and occurrences before the campaign start and
        // end dates are recalculated.
        commData.setScheduleAndOccurrences(schedule);
        updateNode(commData);
        updateCampaignStartAndEndDates();
        setFlowModified(true);
    }

    @Override
    public void updateCommunicationStatus(final String commId, final List occurrences) throws ApplicationException {
        assertCanModify();
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: updating communication status for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        updateOccurrenceStatus(commId, occurrences);
        setFlowModified(true);
    }

    @Override
    public void updateContactHistory(final String commId, final List occurrences, final Boolean updateStatusOnly)
            throws ApplicationException {
        assertCanModify();
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: updating contact history for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        // The fourth argument is always false here. Unlike the schedule and status updates, which
        // only mark the flow modified, this saves the campaign at once.
        updateContactHistory(commId, occurrences, updateStatusOnly, Boolean.valueOf(false));
        saveCampaign();
    }

    /**
     * @return the UI data objects of all communication nodes in the campaign
     */
    public List getAllCommunications() throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append(" retrieving all communications for campaign (");
            stb.append(getId());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        List comms = new ArrayList();
        List commNodeIDList = getAllCommunicationIDs();
        if (commNodeIDList != null && commNodeIDList.size() > 0) {
            Iterator itr = commNodeIDList.listIterator();
            while (itr.hasNext()) {
                String nodeID = (String)itr.next();
                MANode maNode = getMANodeReference(nodeID);
                // Every ID from getAllCommunicationIDs must resolve to an MACommunicationNode, or
                // the cast fails.
                comms.add(((MACommunicationNode)maNode).getNodeDataDOForUI(true));
            }
        }
        return comms;
    }

    /**
     * @return the node references of all communication nodes in the campaign
     */
    @Override
    public List getAllCommunicationReferences() throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append(" retrieving list of references to all communication nodes for campaign (");
            stb.append(getId());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        List comms = new ArrayList();
        List commNodeIDList = getAllCommunicationIDs();
        if (commNodeIDList != null && commNodeIDList.size() > 0) {
            Iterator itr = commNodeIDList.listIterator();
            while (itr.hasNext()) {
                String nodeID = (String)itr.next();
                MANode maNode = getMANodeReference(nodeID);
                // References are added as resolved, so if getMANodeReference returns null for an
                // ID, null is added.
                comms.add(maNode);
            }
        }
        return comms;
    }

    @Override
    public void updateCommunications(final List commList) throws ApplicationException {
        assertCanModify();
        // Each element must be a CommunicationDO. Nodes are updated one by one, so a failure part
        // way leaves the earlier ones updated.
        Iterator iter = commList.iterator();
        while (iter.hasNext()) {
            CommunicationDO comm = (CommunicationDO)iter.next();
            updateNode(comm);
        }
    }

    public CommunicationDO getCommunication(final String commId) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: retrieving communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        CommunicationDO node = (CommunicationDO)getNodeData(commId);
        return node;
    }

    /**
     * Executes the current occurrence of a communication.
     */
    public void flowExecuteCommunication(final String commId, final Boolean async) throws ApplicationException {
        StopWatch myWatch = startTimer();
        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);
        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }
        // Export issues and a running ancestor are collected into one report, so both are raised
        // together.
        ProblemReport pr = getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting()) {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId,
                    maNode.getNodeName()), pr);
        }
        if (ProblemReport.hasProblems(pr)) {
            throw new UserException(pr);
        }
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: executing communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        CommunicationDO commData = getCommunication(commId);
        // Flag 1 (executable) is checked against the whole communication before the current
        // occurrence is picked.
        if (!getFlagValue(Integer.valueOf(1), commData)) {
            String msg = "Communication " + commData.getName() + " is not executable.";
            getLog().error(msg);
            throw SystemCheck.createUserException(getSID(), msg);
        }
        OccurenceDO currentOccurrence = commData.getCurrentOccurrence();
        int occurSeqNo = currentOccurrence.getSequenceNumber();
        // The int overload repeats the modify, license, export and ancestor checks for this
        // occurrence. async must be non-null here.
        flowExecuteCommunication(commId, occurSeqNo, async.booleanValue());
        StringBuffer stb = new StringBuffer(80);
        stb.append("Executed (");
        // Builds "Executed (async) occurrence 2 for communication ..." or "Executed (sync) ..."
        // when async is false.
        if (async) {
            stb.append("a");
        }
        stb.append("sync) occurrence ");
        stb.append(occurSeqNo);
        stb.append(" for communication ");
        stb.append(commId);
        stb.append(" in ");
        stopTimer(myWatch, stb.toString(), true);
    }

    /**
     * Executes a communication occurrence as a flow task sequence.
     * @return TRUE if the communication node ended in state 3 or 4
     */
    public Boolean flowExecuteCommunicationParallel(final String commNodeID, final String occurrenceID, final Boolean async)
            throws ApplicationException {
        // The node is looked up only after the read-only check. A missing node is reported as a
        // CodingException.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
        }
        MANode maNode = getMANodeReference(commNodeID);
        if (maNode == null) {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append("Unable to locate communication node ").append(commNodeID);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
        }
        if (maNode.isAncestorExecuting()) {
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
        }
        // A new flow-type TaskSequence is built for each call.
        TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
        flowExecuteCommunication(commNodeID, occurrenceID, Boolean.valueOf(true), "ExecByCB", maTasks);
        // The state is read after the execution call returns. Only states 3 and 4 count as
        // success.
        int nodeState = maNode.getNodeState();
        return nodeState == 3 || nodeState == 4;
    }

    /**
     * Executes the given occurrence of a communication and saves the campaign
     * if execution succeeded.
     */
    public void flowExecuteCommunication(final String commId, final int occurrSeqNo, final boolean async) throws ApplicationException {
        StopWatch myWatch = startTimer();
        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);
        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }
        ProblemReport pr = getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting()) {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId,
                    maNode.getNodeName()), pr);
        }
        if (ProblemReport.hasProblems(pr)) {
            throw new UserException(pr);
        }
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: executing occurrence ");
            stb.append(occurrSeqNo);
            stb.append(" of communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        OccurrenceIdentifierDO details = new OccurrenceIdentifierDO(commId, Integer.valueOf(occurrSeqNo));
        List occurrenceDetails = new ArrayList();
        occurrenceDetails.add(details);
        // The occurrence is published for execution before its executable flag is checked.
        getCampaign().publishForExecution(occurrenceDetails);
        // The occurrence is resolved by sequence number. An unknown number gives false, so it is
        // reported as "Communication not executable".
        if (!getFlagValue(1, commId, occurrSeqNo)) {
            throw SystemCheck.createUserException(getSID(), "Communication not executable");
        }
        MACommunicationNode commNode = (MACommunicationNode)getMANodeReference(commId);
        // Dynamic communications mark their ancestors dirty for execution. Otherwise only this
        // node is marked dirty, passing a new empty set.
        if (isCommDynamicForExecuteComm()) {
            if (commNode == null) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to find communication node with nodeID ");
                errMess.append(commId);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            commNode.markAncestorsDirtyForExecutionBase();
        } else {
            commNode.markDirty(true, true, new HashSet());
        }
        // For example, sequence number 2 becomes occurrence ID "2".
        String occurId = Integer.toString(occurrSeqNo);
        // The campaign is saved only when execution ends in state 3 or 4, and publish-on-save is
        // switched off first.
        if (flowExecuteCommunicationParallel(commId, occurId, async)) {
            getCampaign().getCampaignDO().setPublishedOnSave(false);
            saveCampaign();
        }
        stopTimer(myWatch, "Executed occurence " + occurId + "for communication " + commId + " in ", true);
    }

    public void saveCampaign() throws ApplicationException {
        // Delegates to the owning campaign. With none, the error is logged and then thrown.
        if (getCampaign() != null) {
            getCampaign().saveCampaign();
            return;
        }
        StringBuffer errMess = new StringBuffer();
        errMess.append("Attempt to save open campaign from within Flow, cannot locate campaign.");
        getLog().error(errMess);
        throw new ApplicationException(errMess);
    }

	@Override
  public boolean getFlagValue(final int flag) throws ApplicationException {

    return (getFlagValue(new Integer(flag)));
  }
  
  @Override
  public Boolean getFlagValue(final Integer flag)
      throws ApplicationException {
    
    FlowDO flowData = (FlowDO) getFlowDO();

    Boolean flagValue;
    // 1: executable, 3: executed
    switch (flag.intValue()) {
    case 1:
      flagValue = flowData.isAtLeastOneCommunicationExecutable();
      break;
    case 3:
      flagValue = flowData.isAtLeastOneCommunicationExecuted();
      break;
    default:
      throw new CodingException("unknown flag: " + flag);
    }

    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();

      stb.append("campaign (");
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

  @Override
  public boolean getFlagValue(final int flag, final int occurSeqNo)
  throws ApplicationException {
    return getFlagValue(new Integer(flag), new Integer(occurSeqNo)); 
  }
  
  @Override
  public Boolean getFlagValue(final Integer flag, final Integer occurSeqNo)
  throws ApplicationException {
    // occurSeqNo plays no part here, and the result is the flow-wide value for flag.
    return getFlagValue(flag);
  }
  
  @Override
  public boolean getFlagValue(final int flag, final String commId)
      throws ApplicationException {

    return (getFlagValue(new Integer(flag), commId));
  }

  @Override
  public Boolean getFlagValue(final Integer flag, final String commId)
      throws ApplicationException {
    
    CommunicationDO commData = getCommunication(commId);
    return getFlagValue(flag, commData);
  }
  
  @Override
  public boolean getFlagValue(final int flag, final String commId, final int occurSeqNo)
  throws ApplicationException {
    return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)); 
  }

  @Override
  public Boolean getFlagValue(final Integer flag, final String commId, final Integer occurSeqNo)
  throws ApplicationException {
	  
    CommunicationDO commData = getCommunication(commId);
    OccurenceDO occurData = findOccurrence(commData, occurSeqNo);
    if (occurData != null) {
      return getFlagValue(flag, commData, occurData);
    } else {
      // A sequence number with no matching occurrence gives false rather than an exception.
      return false;
    }
  }

  private Integer[] wrapPrimitiveIntArray(final int[] input) {
	// Null in gives null out. Otherwise each int is boxed in order into an array of the same
	// length.
	if (input == null) {
		return null;
    }

    Integer [] returnArray = new Integer[input.length];
    for (int i = 0; i < input.length; ++i) {
    	returnArray[i] = new Integer(input[i]);
    }

    return returnArray;
  }

  private boolean[] unwrapObjBoolArray(final Boolean [] input) {
    if (input == null) {
      return null;
	}

    // Every element must be non-null, or booleanValue() throws NullPointerException.
    boolean [] returnArray = new boolean[input.length];
    for (int i = 0; i < input.length; ++i) {
      returnArray[i] = input[i].booleanValue();
    }

    return returnArray;
  }

  @Override
  public boolean[] getFlagValues(final int[] flags)
  throws ApplicationException {
    boolean[] returnVals;
    // A null flags array returns null, while the Integer[] overloads require non-null flags.
    // Results keep input order, so {1, 3} gives {executable, executed}.
    if (flags == null) {
      returnVals = null;
    } else {
      Integer [] integerFlags = wrapPrimitiveIntArray(flags);
      Boolean [] returnValBigBool = getFlagValues(integerFlags);
      returnVals = unwrapObjBoolArray(returnValBigBool);
    }
    return returnVals;
  }
  
  @Override
  public Boolean [] getFlagValues(final Integer[] flags)
  throws ApplicationException {
    // Element i of the result is the value of flags[i]. A null flags array throws
    // NullPointerException on length.
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i]);
    }
    return flagValues;
  }

  @Override
  public boolean[] getFlagValues(final int[] flags, final int occurSeqNo)
  throws ApplicationException {
	boolean[] returnVals;
	if (flags == null) {
		returnVals = null;
	} else {
		Integer [] integerFlags = wrapPrimitiveIntArray(flags);
		Boolean [] returnValBigBool = getFlagValues(integerFlags, new Integer(occurSeqNo));
    returnVals = unwrapObjBoolArray(returnValBigBool);
	}
	return returnVals; 
  }

  @Override
  public Boolean [] getFlagValues(final Integer[] flags, final Integer occurSeqNo)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i], occurSeqNo);
    }
    return flagValues;
  }
  
  @Override
  public boolean[] getFlagValues(final int[] flags, final String commId)
  throws ApplicationException {
    boolean[] returnVals;
    if (flags == null) {
      returnVals = null;
    } else {
      Integer [] integerFlags = wrapPrimitiveIntArray(flags);
      Boolean [] returnValBigBool = getFlagValues(integerFlags, commId);
      returnVals = unwrapObjBoolArray(returnValBigBool);
    }
    return returnVals; 
  }
  
  @Override
  public Boolean [] getFlagValues(final Integer[] flags, final String commId)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i], commId);
    }
    return flagValues;
  }
  
  @Override
  public boolean[] getFlagValues(final int[] flags, final String commId, final int occurSeqNo)
  throws ApplicationException {
	boolean[] returnVals;
	if (flags == null) {
		returnVals = null;
	} else {
		Integer [] integerFlags = wrapPrimitiveIntArray(flags);
		Boolean [] returnValBigBool = getFlagValues(integerFlags, commId, new Integer(occurSeqNo));
    returnVals = unwrapObjBoolArray(returnValBigBool);
	}
	return returnVals; 
  }
  
  @Override
  public Boolean [] getFlagValues(final Integer[] flags, final String commId, final Integer occurSeqNo)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i], commId, occurSeqNo);
    }
    return flagValues;
  }

  private Boolean getFlagValue(final Integer flag, final CommunicationDO commData)
      throws ApplicationException {
    
    Boolean flagValue;
    // 1: executable, 3: executed
    switch (flag.intValue()) {
    case 1:
      flagValue = commData.isAtLeastOneOccurrenceExecutable();
      break;
    case 3:
      flagValue = commData.isAtLeastOneOccurrenceExecuted();
      break;
    default:
      throw new CodingException("unknown flag: " + flag);
    }

    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(80);

      stb.append("getFlagValue: communication ");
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
  
}
