package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

 public class MAFlow extends CIFlow
                     implements MAFlowInterface {

    private Boolean _cleanupMemberTablesOnExit = null;

    /**
     * Returns the IDs of all cell nodes (node type 10) in this flow, or null
     * if there are none.
     */
    public List getAllMACellNodeIDs() throws ApplicationException {

        List allNodes = getNodeReferenceList();
        List cells = null;
        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            if (maNode.getNodeType() == 10) {
                // The list is created lazily, so callers get null, not an empty list, when the
                // flow has no cell nodes.
                if (cells == null)
                    cells = new ArrayList();
                cells.add(maNode.getNodeDO().getId());
            }
        }

        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Retrieving all cell node IDs for flow (");
            stb.append(getFlowID());
            stb.append("): ");
            stb.append(getFlowName());
            stb.append(" : ");
            if (cells != null) {
                stb.append(cells.toString());
            }
            getLog().debug(stb);
        }

        return cells;
    }


    /**
     * Returns a ArrayList/null of all the Cells in this flow (as MACellNode's).  
     * The cell node ID's are obtained from getAllMACellNodeIDs().
     *  
     * @return a ArrayList/null of all the Cells in this flow (as MACellNodes).  
     * @throws ApplicationException 
     */
    public List getAllMACellNodeRefList() throws ApplicationException {

        List cellIDList = getAllMACellNodeIDs();
        List cellRefList = null;

        // Returns null when there are no cell IDs. Any ID that is null or whose node is not an
        // MACellNode aborts the whole call with an exception.
        if (cellIDList != null && cellIDList.size() > 0) {
            cellRefList = new ArrayList(cellIDList.size());
            Iterator iter = cellIDList.iterator();
            while (iter.hasNext()) {
                String cellNodeID = (String) iter.next();
                if (cellNodeID != null) {
                    CINode ciNode = getNodeReference(cellNodeID);
                    if (ciNode instanceof MACellNode) {
                        cellRefList.add((MACellNode) ciNode);
                    }
                    else {
                        StringBuffer errMess = new StringBuffer(80);
                        errMess.append("Invalid node type found in cellID list in Flow ");
                        errMess.append(getFlowName());
                        errMess.append(": Cell type ");
                        errMess.append(ciNode.getNodeType());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                }
                else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Invalid node type or null found in cellID list in Flow ");
                    errMess.append(getFlowName());
                    errMess.append(": Cell NodeID ");
                    errMess.append(cellNodeID);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return cellRefList;
    }


    /**
     * Returns a List<MarketingCellNode>/null of all the Marketing Cells in this flow.
     *
     * @return a List<MarketingCellNode>/null of all the Marketing Cells in this flow.
     * @throws ApplicationException
     */
    public List<MarketingCellNode> getAllMarketingCellNodeRefList() throws ApplicationException {

        List cellIDList = getAllMACellNodeIDs();
        List<MarketingCellNode> cellRefList = null;

        // Returns null when there are no cell IDs. A null ID or a node that is not a
        // MarketingCellNode aborts the whole call.
        if (cellIDList != null && cellIDList.size() > 0) {
            cellRefList = new ArrayList(cellIDList.size());
            Iterator iter = cellIDList.iterator();
            while (iter.hasNext()) {
                String cellNodeID = (String) iter.next();
                if (cellNodeID != null) {
                    CINode ciNode = getNodeReference(cellNodeID);
                    if (ciNode instanceof MarketingCellNode) {
                        cellRefList.add((MarketingCellNode) ciNode);
                    }
                    else {
                        StringBuffer errMess = new StringBuffer(80);
                        errMess.append("Invalid node type found in MarketingCellID list in Flow ");
                        errMess.append(getFlowName());
                        errMess.append(": Cell type ");
                        errMess.append(ciNode.getNodeType());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                }
                else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Null found in MarketingCellID list in Flow ");
                    errMess.append(getFlowName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return cellRefList;
    }

    /***
     * Removes each '_C' count task from the task sequence whose base task is
     * also in the sequence, since that task will compute the count.
     */
    private void removeSpuriousCountTasks(TaskSequence taskSequence)
            throws ApplicationException {
        // A null sequence is left alone.
        if (taskSequence == null)
            return;
        // collect the base names of all count tasks
        List countOnlyTasks = new ArrayList();
        Iterator iter = taskSequence.iterator();
        while (iter.hasNext()) {
            Task task = (Task) iter.next();
            String fullName = task.getName();
            if (fullName == null)
                continue;
            // Only the first "_C" counts: "N5_C" gives base "N5", and a name starting with "_C"
            // (index 0) is not treated as a count task.
            int trailer = fullName.indexOf("_C");
            if (trailer > 0) {
                countOnlyTasks.add(fullName.substring(0, fullName.indexOf("_C")));
            }
        }
        Iterator countOnlyTaskIterator = countOnlyTasks.iterator();
        List tasksToRemove = new ArrayList(countOnlyTasks.size());
        // keep only the count tasks whose base task is present in the sequence
        while (countOnlyTaskIterator.hasNext()) {
            String countTaskName = (String) countOnlyTaskIterator.next();
            if (countTaskName == null)
                continue;
            // A count task is dropped only when a task named exactly like its base also exists in
            // the sequence; otherwise it stays and computes the count itself.
            Iterator fullListIter = taskSequence.iterator();
            while (fullListIter.hasNext()) {
                if (countTaskName.equals(((Task) fullListIter.next()).getName())) {
                    tasksToRemove.add(countTaskName);
                    break;
                }
            }
        }
        // remove the tasks!!
        Iterator removeTaskIter = tasksToRemove.iterator();
        while (removeTaskIter.hasNext()) {
            // The removal looks for the exact name base + "_C", so a task is dropped only when its
            // name is that whole string.
            String nameOfTaskToRemove = ((String) removeTaskIter.next()).concat("_C");
            Iterator fullTaskSequenceIter = taskSequence.iterator();
            while (fullTaskSequenceIter.hasNext()) {
                Task task = (Task) fullTaskSequenceIter.next();
                if (nameOfTaskToRemove.equals(task.getName())) {
                    if (getLog().isDebugEnabled()) {
                        StringBuffer stb = new StringBuffer(120);
                        stb.append("Removing Task ");
                        stb.append(task.getName());
                        stb
                                .append(" from TaskSequence since count will be computed by another task");
                        getLog().debug(stb);
                    }
                    // Removing through the iterator keeps the traversal of the sequence valid; the
                    // break drops one task per listed base, so a base collected twice removes two
                    // matching tasks.
                    fullTaskSequenceIter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Unlocks the nodes contained in the passed task sequence, reporting
     * nodes that cannot be found as problems on the task sequence.
     */
    protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence)
            throws ApplicationException {
       // by default, missing nodes are reported.
       unlockAllNodesInTaskSequence(taskSequence, true);
    }

    /**
     * Unlocks the nodes contained in the passed task sequence by resetting
     * them to runnable.  If errorIfMissing is set, nodes that cannot be found
     * are logged and added as problems to the task sequence.
     */
    protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence, boolean errorIfMissing)
            throws ApplicationException {

        List nodesInSequence = extractIDsFromTaskSequence(taskSequence);

        if (nodesInSequence != null) {
            Set<String> traversedNodes = null;
            Iterator nodeIter = nodesInSequence.iterator();
            while (nodeIter.hasNext()) {
                String nodeID = (String) nodeIter.next();
                MANode maNode = getMANodeReference(nodeID);
                if (maNode != null) {
                    if (getLog().isDebugEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Unlocking node ");
                        stb.append(maNode.getNodeName());
                        stb.append("/");
                        stb.append(maNode.getNodeID());
                        getLog().debug(stb);
                    }
                    // One traversal set, built from the first node found, is shared by every reset
                    // in this sequence, so a node reachable from several sequence nodes is reset
                    // only once.
                    if (null == traversedNodes) {
                        traversedNodes = maNode.getInitialTraversedNodes(false);
                    }
                    maNode.resetNodesRunnable(traversedNodes);
                } else if (errorIfMissing){
                    StringBuffer stb = new StringBuffer();
                    stb.append("In FlowPostProcessor, unable to find node ");
                    stb.append(nodeID);
                    getLog().error(stb);
                    // associate the error with the taskSequence
                    taskSequence.addProblem(
                            new MAProblem(null, nodeID, null, null, new ApplicationException(stb.toString())));
                }
            }
        }
    }


    private List extractIDsFromTaskSequence(List taskSequence) {
        List idList = new ArrayList();
        if (taskSequence != null) {
            String lastID = "";
            Iterator i = taskSequence.iterator();
            while (i.hasNext()) {
                Task task = (Task) i.next();
                String nodeID = MANode.getNodeIDBase(task.getName());
                // Only consecutive tasks with the same base ID are collapsed, so A, A, B, A yields
                // A, B, A. Tasks whose base ID is null are skipped.
                if (lastID.equals(nodeID) == false && nodeID != null) {
                    lastID = nodeID;
                    idList.add(nodeID);
                }
            }
        }
        // Never null: an empty list is returned for a null or empty sequence.
        return idList;
    }


    /**
     * Marks all communication nodes in a flow as dirty unless they are
     * optimized.  This method does not do any locking or synchronizing on
     * its own.
     *
     */
    private void dirtyAllCommunicationNodes() throws ApplicationException {

        Set dirtyNodes = null;
        List commList = getNodeReferenceList(101);
        if (commList != null && commList.size() > 0) {
            Iterator commIter = commList.iterator();
            while (commIter.hasNext()) {
                MACommunicationNode commNode = (MACommunicationNode) commIter.next();
                // One set, built from the first communication node, is shared by all communication
                // nodes in the flow, so shared ancestors are visited once.
                if (null == dirtyNodes) {
                    dirtyNodes = commNode.getInitialTraversedNodes(false);
                }
                commNode.markDirtyIfNotOptimized(dirtyNodes);
            }
        }
    }
    
    /**
     * Sums the total counts of the input nodes of the specified node.
     * Input nodes without a count are skipped; returns -1 if none has a count.
     */
    @Override
    public long getInputNodeCount(String nodeID) throws ApplicationException {
    	// -1 means no input node had a count. Inputs with a negative count are skipped, so counts
    	// of -1, 40 and 60 give 100, and all-negative inputs give -1.
    	long totalCount=-1;
    	MANode maNode = getMANodeReference(nodeID);
    	List inputNodeIDList = maNode.getInputNodeIDList();
    	if (inputNodeIDList!=null) {
    		Iterator iter = inputNodeIDList.iterator();
    		while (iter.hasNext()) {
    			String inputNodeID = (String) iter.next();
    			MANode inputNode = getMANodeReference(inputNodeID);
    			long nodeCount = inputNode.getTotalCount();
    			if (nodeCount>=0) {
    				// The first usable count replaces the -1 sentinel instead of being added to
    				// it, which would make the sum one short.
    				if (totalCount==-1)
    					totalCount = nodeCount;
    				else
    					totalCount+=nodeCount;
    			}
    		}
    	}
    	return totalCount;
    }


    /**
     * Marks dirty the ancestors of all cells in this flow that are available
     * for linking.  With a TaskSequence, each flow is handled only once per
     * sequence.
     *
     * If the taskSequence is null, all ancestors coming into cells are marked
     * dirty.
     */
    protected void dirtyAncestorsForLinkRef(TaskSequence taskSequence)
            throws ApplicationException {

        if (taskSequence != null) {

            // The list is stored on the task sequence, so it is shared by every flow handled in
            // that sequence and lists the flows already marked.
            List clearedFlowList = (List) taskSequence.getProperty("clearedFlowList");
            if (clearedFlowList == null) {
                // haven't marked anything in any flows yet, so add an
                // entry right now for this flow!
                clearedFlowList = new ArrayList(3);
                taskSequence.addProperty("clearedFlowList",
                        clearedFlowList);
            }
            else {
                // if we've already cleared this flow, don't do it again.
                if (isStringInList(getFlowID(), clearedFlowList)) {
                    return;
                }
            }
            // mark this flow as having been cleared
            clearedFlowList.add(getFlowID());

            // now get the cells for THIS flow
            List cellRefList = getNodeReferenceList(99);
            if (cellRefList != null) {
                Iterator iter = cellRefList.iterator();
                while (iter.hasNext()) {
                    MarketingCellNode cellNode = (MarketingCellNode) iter.next();
                    // Only cells available for linking have their ancestors marked; null entries
                    // are skipped.
                    if (cellNode != null && cellNode.isCellAvailableForLinking()) {
                        ((MANode) cellNode).markAncestorsDirty(taskSequence);
                    } // if
                } // while
            } // if
        }
        else {
            // Without a task sequence there is no record of flows already handled, so every call
            // marks the ancestors again.
            List cellRefList = getNodeReferenceList(99);
            if (cellRefList != null) {
                Iterator iter = cellRefList.iterator();
                while (iter.hasNext()) {
                    MarketingCellNode cellNode = (MarketingCellNode) iter.next();
                    if (cellNode != null && cellNode.isCellAvailableForLinking()) {
                        ((MANode) cellNode).markAncestorsDirty(null);
                    } // if
                } // while
            } // if
        } // if
    }

    /**
     * Executes the Dirty marking for execution on the collection of passed in nodes.
     *
     * @param terminalExecNodeList
     * @throws ApplicationException
     */
    private void markDirtyForExecution(List terminalExecNodeList)
            throws ApplicationException {
        // terminalExecNodeList is the list of nodes for which we need to
        // dirty their ancestors.
        Iterator iter = terminalExecNodeList.iterator();
        // stb used for debug logging
        StringBuffer stb = new StringBuffer();

        // The buffer is cleared after each debug message so that entries are not repeated in later
        // ones.
        if (getLog().isDebugEnabled()) {
            stb.append("Terminal nodes for execution of campaign ");
            stb.append(getCampaignName());
            getLog().debug(stb);
            stb.setLength(0);
        }
        // Both sets are created once, from the first terminal node found, and shared across all
        // terminal nodes, so an ancestor reached from several terminals is marked only once.
        Set hitAncestorNodes = null;
        Set dirtyNodes = null;
        while (iter.hasNext()) {
            String termNodeID = (String) iter.next();
            // Null IDs and IDs with no node in this flow are skipped silently.
            if (termNodeID != null) {
                MANode maNode = getMANodeReference(termNodeID);
                if (maNode != null) {
                    if (null == dirtyNodes) {
                        dirtyNodes = maNode.getInitialTraversedNodes(false);
                    }
                    if (null == hitAncestorNodes) {
                        hitAncestorNodes = maNode.getInitialTraversedNodes(false);
                    }
                    if (getLog().isDebugEnabled()) {
                        stb.append("     ");
                        stb.append(termNodeID);
                        stb.append(" : ");
                        stb.append(maNode.getNodeName());
                        getLog().debug(stb);
                        stb.setLength(0);
                    }
                    // For communication and export nodes, the ancestors of their selected
                    // refinement nodes are marked before the node's own ancestors, using the same
                    // shared sets.
                    if (maNode instanceof MACommunicationNode
                            || maNode instanceof MAExportNode) {
                        // get quasi-terminal nodes from comm nodes and export nodes:
                        // the ancestors of the selected refinement nodes they feed
                        // are marked before the node itself.
                        List refNodeIDList = ((MAExportBaseNode) maNode).getSelectedRefinementNodeIDList();
                        if (refNodeIDList != null) {
                            Iterator refNodeIDIter = refNodeIDList.iterator();
                            while (refNodeIDIter.hasNext()) {
                                String refNodeID = (String) refNodeIDIter.next();
                                if (refNodeID != null) {
                                    MANode refNode = getMANodeReference(refNodeID);
                                    if (refNode != null) {
                                        refNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
                                    }
                                }
                            }
                        }
                    }
                    maNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
                }
            }
        }
        getLog().debug(stb);
    }

     @Override
     public ProblemReport reloadSetup(ProblemReport problemReport)
         throws ApplicationException {
        // The superclass reload runs first; the calculated item list is then read from the
        // reloaded flow.
        problemReport = super.reloadSetup(problemReport);
        // Loop through all calculated data items for this Flow and ensure that all
        // temp data items have been removed
        List calcItemList = this.getFlowDOBrief().getCalculatedDataItemList();
        if (calcItemList != null && calcItemList.size() > 0) {
           DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
           Iterator calcItemIter = calcItemList.iterator();
           while (calcItemIter.hasNext()) {
              CalculatedItemDO calcDO = (CalculatedItemDO) calcItemIter.next();
              try {
                 VarInfoDO vido = dpml.getVarInfo(
                    this.getMASession().getSessionId(), calcDO.getId());
                 // Only items the data pattern manager still knows about are deleted.
                 if (vido != null) {
                        dpml.deleteCalculatedItem(this.getMASession().getSessionId(),
                        vido, this.getId());
                 }
              } catch (ApplicationException ae) {
              }
           }
        }
        return problemReport;
    }


    public Date getLastRunDate() {
        Date returnDate = null;
        // Null when the flow has no brief DO; the setter likewise does nothing in that case.
        if (this.getFlowDOBrief() != null) {
            returnDate = this.getFlowDOBrief().getLastRunDate();
        }
        return returnDate;
    }

    public void setLastRunDate(Date lastRunDate) {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setLastRunDate(lastRunDate);
        }
    }


    @Override
    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
        // The node must exist in this flow and be a communication node; any other case is logged
        // and thrown, not reported in the ProblemReport.
        if (nodeID  == null) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Null nodeID passed to Flow#validateNodeExportable(String nodeID) in Flow ");
            stb.append(getName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        MANode maNode = getMANodeReference(nodeID);
        if (maNode == null) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Unable to find node ");
            stb.append(nodeID);
            stb.append(" in Flow#validateNodeExportable(String nodeID) for Flow ");
            stb.append(getName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        if ( !(maNode instanceof MACommunicationNode)) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Flow#validateNodeExportable(String nodeID) called for node ");
            stb.append(maNode.getNodeName());
            stb.append(", which is NOT a communication node in Flow ");
            stb.append(getName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        // The node's UI data object is passed as the CommunicationDO to check.
        return ((MACommunicationNode) maNode).validateNodeIsExportable((CommunicationDO) maNode.getNodeDataDOForUI(), true, true);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.client.MAFlowInterface#handleTreatmentChangeInNodes(com.ralnoro.analytics.crm.cm.client.TreatmentDO, com.ralnoro.analytics.crm.cm.client.TreatmentDO)
     */
    @Override
    public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
    	// Does nothing when the flow has no communication references.
    	if (getAllCommunicationReferences()!=null) {
    		Iterator commIter = getAllCommunicationReferences().iterator();
    		while (commIter.hasNext()) {
    			MACommunicationNode commNode = (MACommunicationNode) commIter.next();
    			commNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
    		}
    	}
    }
    
    // no flow events are handled at this level
    public void handleEvent(FlowEvent event) throws ApplicationException {
    }

	public Boolean isCleanupMemberTablesOnExit() {
		if (null == _cleanupMemberTablesOnExit) {
			// An unset flag reads as false; passing null to the setter brings back this default.
			return false;
		}
		else {
			return _cleanupMemberTablesOnExit;
		}
	}


	public void setCleanupMemberTablesOnExit(Boolean cleanupMemberTablesOnExit) {
		_cleanupMemberTablesOnExit = cleanupMemberTablesOnExit;
	}

	@Override
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO)
	  throws ApplicationException {
	  return super.createReport(reportOptionsDO);
	}
	 
	 @Override
	 public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report)
	 		throws ApplicationException {
	 		 return super.updateReport(reportOptionsDO, report);
	 }
	

	public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException {
		// Never returns null: an empty report means every communication node has an unused
		// occurrence.
		ProblemReport problemReport = new ProblemReport();
        List allCommNodes = getAllCommunicationReferences();
        if (allCommNodes != null) {
            Iterator commNodeIter = allCommNodes.iterator();
            while (commNodeIter.hasNext()) {
                MACommunicationNode maCommNode = (MACommunicationNode)commNodeIter.next();
                MAProblem maProblem = maCommNode.validateHasUnusedOccurrence();
                if (maProblem != null) {
                	ProblemReport.addProblem(maProblem, problemReport);
                }
            }
        }
        return problemReport;
	}

	public boolean validateCommHasUnusedOccurrence(String nodeID) throws ApplicationException {

		CINode ciNode = getNodeReference(nodeID);
		// A missing node and a node that is not a communication node are both errors, not a false
		// result.
		if (ciNode == null) {
            StringBuffer stb = new StringBuffer();
            stb.append("Unable to find requested comm node (");
            stb.append(nodeID);
            stb.append(") in campaign ");
			stb.append(getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
		}

		if (!(ciNode instanceof MACommunicationNode)) {
            StringBuffer stb = new StringBuffer();
            stb.append("Node ");
            stb.append(ciNode.getNodeName());
            stb.append(") in campaign ");
			stb.append(getCampaignName());
            stb.append(" is not a communication node but we've been asked to validate that it has an unused occurrence");
            getLog().error(stb);
            throw new ApplicationException(stb);
		}

		MACommunicationNode maCommNode = (MACommunicationNode)ciNode;

		// True only when the node reports no problem.
		return (maCommNode.validateHasUnusedOccurrence() == null);
		
	}

	@Override
	public void loadConfiguredNotifications() throws ApplicationException {
        // Campaign flows use the campaign selection filter and diagram flows the diagram selection
        // filter.
        NotificationHelper.Filter filter =
            isFlowCampaign().booleanValue() ?
            NotificationHelper.Filter.EVENTS_CAMPAIGN_SELECTION :
            NotificationHelper.Filter.EVENTS_DIAGRAM_SELECTION;
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        // Check-list items are only merged for campaign flows; diagrams pass null.
        List<CheckListItemDO> clItems =
            isFlowCampaign().booleanValue() ? getCampaignDefinition().getCheckListItems() : null;
        // The business context defaults are merged with the flow's stored notifications, and the
        // result replaces the stored list.
        notifications =
            NotificationHelper.mergeNotificationLists(
                    getMASession().getBusinessContext().getNotificationDefault(),
                    notifications, clItems, filter);
        getFlowDOBrief().setConfiguredNotifications(notifications);
	}

	/**
	 * Throws if a node in the list cannot be found or has an executing ancestor.
	 * @throws ApplicationException
	 */
	private void validateListHasNoExecutingAncestors(List<String> nodeIDList) throws ApplicationException {
	    
		// A null list passes without checks.
		if (nodeIDList == null) {
			return;
		}
		
		// The first failing node stops the check: a missing node gives an ApplicationException, an
		// executing ancestor a UserException with ANCESTOR_EXECUTING.
		for (String nodeID : nodeIDList) {
		    MANode maNode = getMANodeReference(nodeID);
		    
            if (maNode == null) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Invalid NodeID:");
                errMess.append(nodeID);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            
            if (maNode.isAncestorExecuting() == true) {
            	throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
            }
		}
	}

}
