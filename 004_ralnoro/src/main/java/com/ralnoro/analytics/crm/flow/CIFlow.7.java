package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedMarketingCellNode;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.report.ConsolidatedReportBuilder;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

	/**
	 * For every deleted marketing cell that was shared with CI 360 and has a data descriptor ID,
	 * notifies CI 360 of the deletion.
	 */
	protected void createRESTCallsForDeletedMarketingCells() throws ApplicationException {
		List<DeletedNodeDataDO> deletedNodeDataDOList = getDeletedNodeDataDOList();
		if (null != deletedNodeDataDOList) {
			for (DeletedNodeDataDO deletedNodeDataDO : deletedNodeDataDOList) {
				if (null != deletedNodeDataDO && deletedNodeDataDO instanceof DeletedMarketingCellNode) {
					MarketingCellNodeDataDO deleted = ((DeletedMarketingCellNode) deletedNodeDataDO).getDeleted();
					boolean cellSharedWithCI360 = deleted.isCellSharedWithCI360();
					if (cellSharedWithCI360) {
						String dataDescriptorId = deleted.getDataDescriptorId();
						// Cells with a null or empty data descriptor ID are skipped and produce no
						// notification.
						if (null != dataDescriptorId && !dataDescriptorId.equals("")) {
							notifyNodeDeletionOrUnsharing(deleted);
						}
					}
				}
			}
		}
	}

	/**
	 * Notifies CI 360 that the node was deleted or unshared. A failed notification is logged and
	 * recorded as a problem report on the campaign instead of being thrown.
	 */
	private void notifyNodeDeletionOrUnsharing(MarketingCellNodeDataDO deleted) {
		String dataDescriptorId = deleted.getDataDescriptorId();
		if (null != dataDescriptorId && !dataDescriptorId.equals("")) {
			SID sid = getSID();
			Campaign campaign = getCampaign();
			// Any earlier problem report on the campaign is cleared before each notification. A
			// failure then sets a report that holds only this node's problem.
			campaign.setProblemReport(null);
			try {
				BusinessContextDO bcDO = getBusinessContextDO();
				IntegrationUtil.notifyDeletion(sid, dataDescriptorId, bcDO);
			} catch (ApplicationException e) {
				StringBuilder errMess = new StringBuilder();
				String nodeName = deleted.getNodeName();
				String nodeId = deleted.getNodeId();
				errMess.append("SAS Customer Intelligence 360 was not updated with the status of node ");
				errMess.append(nodeName);
				errMess.append(" because the web service invocation failed. Check the log files for details.");
				errMess.append("Continuing with campaign save");
				getLog().error(errMess, e);
				ProblemReport pr = null;
				pr = ProblemReport.addProblem(new MAProblem("appException", ErrorCode.WEBSERVICEINVOCATION_FAILED,
						nodeId, nodeName), pr);
				campaign = getCampaign();
				campaign.setProblemReport(pr);
			}
		}
	}

	/** Used to find Input Sources upstream from e.g. a split so we can show options in variable value column. */
	public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(String splitNodeID) throws ApplicationException {
		StopWatch sw = new StopWatch();
		sw.start();
		List<SelectNodeSelectCriteriaVO> returnList = new ArrayList<SelectNodeSelectCriteriaVO>();
		
		// The subject ID of the starting node decides which criteria each select node returns; a
		// select node that gives null for that subject is left out.
		CINode node = getNodeReference(splitNodeID);
		String subjectId = node.getFlowConstrainedSubjectID();

		List allSelectNodes = getNodeReferenceList(17);
		
		for (Object o : allSelectNodes) {
			if (o instanceof CINode) {
				CINode nodeToTest = (CINode) o;
				SelectNodeSelectCriteriaVO curCriteria = nodeToTest.getSplitCriteria(subjectId);
			
				//Do not add anything when null
				if (null != curCriteria) {
					returnList.add(curCriteria);
				}
			}			
		}
		
		// Strength 0 is set only when the comparator is a SASCollator; any other comparator keeps
		// its default strength. The collator follows the current locale.
		SASStringComparator comparator = SASCollatorFactory.createCollator(LocaleHolder.getLocale());
		if ( comparator instanceof SASCollator ) {
			SASCollator collator = (SASCollator) comparator;
			collator.setStrength(0);
		}
		
		// The result is ordered by select node name using that locale collator, not by flow order.
		Collections.sort(returnList, new Comparator<SelectNodeSelectCriteriaVO>() {
			@Override
			public int compare(SelectNodeSelectCriteriaVO s1, SelectNodeSelectCriteriaVO s2) {
				return comparator.compare(s1.selectNodeName, s2.selectNodeName);
			}
		});
		
		// The stopwatch always runs, but its time is logged only when debug logging is on.
		if ( getLog().isDebugEnabled() ) {
			sw.stop();
			getLog().debug("Time to getUpstreamSelectNodeSelectCriteria(): " + sw.toString());
		}
		
		return returnList;
	}
	
	protected List<SelectCriteriaVO> convert(List<BaseVO> bvos) {
		List<SelectCriteriaVO> returnList = new ArrayList<SelectCriteriaVO>();
		// Elements that are not SelectCriteriaVO are dropped. The kept elements stay in their
		// original order.
		for (BaseVO bvo : bvos) {
			if (bvo instanceof SelectCriteriaVO) {
				returnList.add((SelectCriteriaVO) bvo);
			}
		}
		return returnList;
	}

	/**
	 * Returns true if every select criterion declares a data item ID and all of those IDs are the same.
	 * Returns false as soon as a criterion has no data item ID or one differs from the others.
	 */
	protected boolean allNodesReferenceSameDataItem(List<SelectCriteriaVO> voList) {
		String commonID = null;
		for (SelectCriteriaVO curCriterion : voList) {
			String curID = curCriterion.dataItem.id;
			// A criterion with no data item ID makes the result false at once. An empty list
			// returns true.
			if (curID == null) {
				return false;
			}
			if (commonID == null) {
				commonID = curID;
			} else if (!curID.equals(commonID) ) {
				return false;
			}
		}
		return true;
	}
	
	/*
	 * Use this method in subclass implementations to save bean format
	 * attributes.
	 */
	protected void saveBeanAttributesFromDOs(CINode node, NodeDataDO nodeDataDO) throws ApplicationException {
		// The data object is cast to CommunicationDO only for communication nodes; for these the
		// caller must pass a CommunicationDO.
		if (node instanceof MACommunicationNode) {
            ((CommunicationDO) nodeDataDO).setStartedSessionUnplanned(((MACommunicationNode) node).didStartSessionUnplanned());
            ((CommunicationDO) nodeDataDO).setIDColVar(((MACommunicationNode) node).getIDColName());
		} else if ((node instanceof MAExportNode) || (node instanceof MASplitNode)) {
        }
	}
	
	/*
	 * Looks up the node by the data's node ID and updates it with the given data.
	 */
	public void updateNode(NodeDataDO nodeData) throws ApplicationException {
		String nodeID = nodeData.getNodeId();
		CINode man = getNodeReference(nodeID);
		updateNode(man, nodeData);
	}
	
	public void removeNodeFromMaps(String nodeID) throws ApplicationException {
		// An unknown node ID is a no-op. The node's name is read from the stored node before the
		// node entry is removed, so the name mapping can still be found.
		CINode ciNode = (CINode) getNodeReferenceMap().get(nodeID);
		if (ciNode != null) {
			String nodeName = ciNode.getNodeName();
			// remove the mapping for node name
			removeNodeFromNameMap(nodeName);
			// remove the entry for the node from our map of known nodes for this flow
			getNodeReferenceMap().remove(nodeID);
		}		
	}
	
	/**
	 * Loop over all the nodeGroups for this flow. For each group, find
	 * the node ID in the list of nodes in the group that matches the
	 * specified one. If we find a match - remove/delete it (the node ID)
	 * from the group, and call removeNodeGroup if the group only contains 
	 * less than two nodes after this removal.
	 * 
	 * @param nodeID - The ID of the node to be removed
	 * @throws ApplicationException
	 */
	protected void removeNodeFromNodeGroupMaps(String nodeID) throws ApplicationException{
        if ((nodeID == null) || (nodeID.length() == 0)) {
            return;
        }
        if ((getNodeGroupMap() == null) || (getNodeGroupMap().size() == 0)) {
            return;
        }
        Map<String,NodeGroupDO> nodeGroupMap = getNodeGroupMap();
        // Iterate over a copy of the group IDs, because removeNodeGroup below takes groups out of
        // nodeGroupMap while this loop is still running.
        Collection<String> nodeGroupIDs = new HashSet<String>(nodeGroupMap.keySet()); //used to avoid concurrent modification exceptions
         
        for (String nodeGroupID : nodeGroupIDs){
        	NodeGroupDO nodeGroupDO = nodeGroupMap.get(nodeGroupID);
        	if(nodeGroupDO == null){
        		continue;
        	}
        	List<String> groupNodeIdList = nodeGroupDO.getNodeIdList();
        	// loop over all Node IDs in the Node Group's nodeIdList
        	if(groupNodeIdList != null){
        	    for (Iterator<String> nodeIdIter = groupNodeIdList.iterator() ; nodeIdIter.hasNext() ; ) { 
                    String groupNodeId = nodeIdIter.next();
                        if (nodeID.equals(groupNodeId)) { //we found the node ID which matches remove it from the list
                            nodeIdIter.remove();
                        // log the removal
                        if (getLog().isDebugEnabled()) {
                        	StringBuilder errMess = new StringBuilder(80);
                        	errMess.append("Removed node with node ID ");
                        	errMess.append(nodeID);
                        	errMess.append(" from node group ");
                        	errMess.append(nodeGroupDO.getGroupName());
                            getLog().debug(errMess);
                        }
                        //then if after this removal the NodeGroup List contains less than 2 nodes, remove the Node Group
                        if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2){ 
                        	//removes the node group from flow and the map
                            this.removeNodeGroup(nodeGroupID); 
                            // log the removal
                            if (getLog().isDebugEnabled()) {
                            	StringBuilder errMess = new StringBuilder(80);
                            	errMess.append("Removing node group ");
                            	errMess.append(nodeGroupDO.getGroupName());
                            	errMess.append(" because after removing a node from the group it contains less than 2 nodes");
                                getLog().debug(errMess);
                            }
                        }
                    }
                }
        	}
        }
		
	}
	
	/**
	 * This method loops over all the nodes for this flow, and finds the 
	 * head node: the first node that is an MARootNode or an IBRootNode.
	 * 
	 * @return - The head node, or null if there is none
	 */
	private CINode findHeadNode(){
		/* Search through all the nodes in flow for the IBRootNode/MARootNode.
		   This is the top node in the flow. */
		CINode headNode = null;
		if ( getNodeReferenceList() != null ) {
			Iterator nodeIter = getNodeReferenceList().iterator();
			while ( nodeIter.hasNext() ) {
				CINode node = (CINode) nodeIter.next();
				// The first root node in list order wins. Null is returned when there is no node
				// list or no root node in it.
				if ( node instanceof IBRootNode || node instanceof MARootNode ) {
					headNode = node;
					break;
				}
			}
		}
		return headNode;
	}
	


	/**
	 * Sets the flow DO's campaignId to the ID of the given campaign.
	 * @param campaign : new campaign
	 * @throws ApplicationException
	 */
	protected void flowDOCampaignSetup(Campaign campaign) throws ApplicationException {
		if (campaign != null && getFlowDOBrief() != null) {
			FlowDO fd = getFlowDOBrief();
			fd.setCampaignId(campaign.getId());
		}
	}

	public void updateCampRefData(CampaignDO data)  throws ApplicationException {
		if (getCampaign() != null) {
			getCampaign().updateCampRefData(data);
		}
	}
	
	public void updateCheckListItemStatus(String itemId, String status) throws ApplicationException {
		CampaignDO campaignData = getCampaignDO();
		CampaignDefinitionDO campDef = campaignData.getDefinition();
		if (campDef != null) {
			CheckListItemDO item = campDef.getCheckListItemById(itemId);
			if (item != null) {
				item.setStatus(status);
				// The flow is marked modified only when a checklist item with this ID exists.
				setFlowModified(true);
				
			}
		}
	}

	/**
	 * Throws a read-only violation when the flow has been opened read-only.
	 * @throws UserException 
	 */
	protected void assertCanModify() throws UserException {
		if (isOpenedReadOnly()) {
			logAndThrowReadOnlyViolationException();
		}
	}
	
	/** Call to close a web campaign without saving the changes made to it. */
	public void closeCampaign() throws ApplicationException {
		// The initial flow ID and flag are read before freeResources, so the values used
		// afterwards are the ones from before the release.
		String initialFlowID = getInitialFlowID();
		boolean isInitialFlow = isInitialFlow();
		freeResources();
		// If this is the initial flow, need to remove all of the flows associated with this campaign from the session map.
		if (isInitialFlow) {
			removeLinkedFlowsFromSessionMap(initialFlowID);
		}
	}
	
	/**
	 * Returns a boolean that indicates whether or not the portal has view permission
	 * @return Boolean displayInPortal
	 * @throws ApplicationException
	 */
	public Boolean getDisplayInPortal() throws ApplicationException {
		String userName = getUserName();
		List userRoles = getUserRoles();
		for(int i = 0; i< userRoles.size(); i++) {
			UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
			String name = userAndGroupDO.getName();
			if(name.equals(userName)) {
				return userAndGroupDO.getViewInPortal();
			}
		}
		// A user who does not appear in the role list gets false.
		return false;
	}
	
	/**
	 * Sets a boolean that indicates whether or not the portal has view permission
	 * @param bool whether the portal has view permission
	 * @throws ApplicationException
	 */
	public void setDisplayInPortal(Boolean bool) throws ApplicationException {
		String userName = getUserName();
		List userRoles = getUserRoles();
		for(int i = 0; i< userRoles.size(); i++) {
			UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
			String name = userAndGroupDO.getName();
			if(name.equals(userName)) {
				userAndGroupDO.setViewInPortal(bool);
				break;
			}
		}
		// The role list is written back even when no entry matched the user name.
		setUserRoles(userRoles);
	}
	
	/**
	 * This returns the username of the user that has the campaign/flow locked
	 * only if the campaign/flow is locked.  If there is not campaign and or the
	 * campaign is not locked this will return null
	 */
	public String lockedBy(){
		if (getCampaign() != null){
			return getCampaign().lockedBy();
		}
		return null;
	}
	
	/**
	 * Builds a list of the IDs of nodes in a diagram which do not flow to anything else in the diagram
	 * and that are executable or executing.
	 * 
	 * @return ArrayList with node IDs
	 * @throws ApplicationException
	 */
	protected List getExecutableTerminalNodeIDList() throws ApplicationException {
		return getTerminalNodeIDList(true);
	}
	
	/**
	 * Returns a List of IDs of all terminal nodes (with no links), whether or not they can execute. 
	 * @return
	 * @throws ApplicationException
	 */
	protected List getCompleteTerminalNodeIDList() throws ApplicationException {
		return getTerminalNodeIDList(false);
	}

	protected List getTerminalNodeIDList(Boolean executableOnly) throws ApplicationException {
		List allNodes = getNodeReferenceList();
		List terminalNodes = null;
		// A null node list gives null, not an empty list. A flow with nodes but no terminal ones
		// gives an empty list.
		if (allNodes != null) {
			terminalNodes = new ArrayList();
			
			// Loop over all the nodes for this flow, and find all the nodes which don't have any node connected to their output
			Iterator nodeIterator = allNodes.iterator();
			while (nodeIterator.hasNext()) {
				
				CINode ciNode = (CINode) nodeIterator.next();
				
				// Hidden nodes and node types 1002 and 1004 are never reported.
				if (!ciNode.isHiddenNode() && ciNode.getNodeType() != 1002 && ciNode.getNodeType() != 1004) {
					if (ciNode.getOutputNodeIDList() == null || ciNode.getOutputNodeIDList().size() == 0) {
						// When executableOnly is false, every terminal node is listed, whether or
						// not it can execute.
						if (!executableOnly || ciNode.isExecutableOrExecuting()) {
							terminalNodes.add(ciNode.getNodeID());
						}
					}
				}

			}
		}

		return terminalNodes;
	}

	/**
	 * Builds a list of the IDs of all the visible nodes in the diagram, leaving out node types 1002 and 1004.
	 * 
	 * @return ArrayList with node IDs
	 * @throws ApplicationException
	 */
	protected List<String> getAllNodeIDList() throws ApplicationException {
		List<CINode> allNodes = getNodeReferenceList();
		List terminalNodes = null;
		// As with the terminal list, a null node list gives null instead of an empty list.
		if (allNodes != null) {
			terminalNodes = new ArrayList();
			
			Iterator<CINode> nodeIterator = allNodes.iterator();
			while (nodeIterator.hasNext()) {
				
				CINode ciNode = nodeIterator.next();
				
				if (!ciNode.isHiddenNode() && ciNode.getNodeType() != 1002 && ciNode.getNodeType() != 1004) {
					terminalNodes.add(ciNode.getNodeID());
				}

			}
		}

		return terminalNodes;
	}
	
	public Boolean isFlowCampaign(){
		return getCampaignDO() != null ? true : false;
	}
	
	public void setReadOnly(Boolean readOnly) throws ApplicationException{
		if (getFlowDOBrief()!=null) {
			getFlowDOBrief().setReadOnly(readOnly);
		}
		// The open-mode flag is updated even when there is no brief flow DO to carry the setting.
		setOpenedReadOnly(readOnly);
	}
	
	public void setFolder(FolderDO folderDO) throws ApplicationException{
		if (getFlowDOBrief() != null) {
			getFlowDOBrief().setFolderDO(folderDO);
		}
	}

	/**
	 * Collects into paths all the possible paths that lead from
	 * the specified node to the specified targetNode. 
	 * 
	 * This method calls itself recursively, so the ancestors argument value
	 * changes each time it gets called, however it is set to new ArrayList
	 * prior to the initial call.
	 * 
	 * @param ndo - The NodeDO to start finding paths from
	 * @param paths - Receives the paths to the targetNode. Each path is itself a List of node IDs.
	 * @param ancestors - List of nodes between the starting node and the target node
	 * @param targetNodeID - The node ID of the node we want to get to
	 * @throws ApplicationException
	 */		
	public void findPaths(NodeDO ndo, List paths, List ancestors, String targetNodeID) throws ApplicationException {
	      
		// The current node is added before its outputs are visited. A recorded path therefore runs
		// from the first node up to the node just before the target, and the target's own ID is
		// not in it.
		ancestors.add(ndo.getId());
		
		CINode node = getNodeReference(ndo.getId());
		List outputNodeIDList = node.getOutputNodeIDList();
		if (outputNodeIDList != null) {
			Iterator iter = outputNodeIDList.iterator();
			while (iter.hasNext()) {
				String nodeID = (String) iter.next();
				CINode outputNode = getNodeReference(nodeID);

				if (outputNode.getNodeID().equals(targetNodeID)) {
					// When the target is reached, this call's ancestors list is stored as a path.
					// Each branch below works on its own copy, so later branches never change a
					// stored path.
					paths.add(ancestors);
				} 
				else {
						// Each output gets a fresh copy of the path so far, so sibling branches do
						// not share entries.
						List ancestorsNew = new ArrayList();
						ancestorsNew.addAll(ancestors);
						findPaths(outputNode.getNodeDO(), paths, ancestorsNew, targetNodeID);
				}
	 		}
		}
	}
	
	public abstract List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException;

	public abstract VarInfoDO getVarInfo(SID sid, String tableName, String varName) throws ApplicationException;
	
	public abstract VarDataDO getVarData(SID sid, String pathToDetermineTheVar, String localTableName,  String varName) throws ApplicationException;
	
	protected void dumpNodeNames() throws ApplicationException {
		if (getLog() != null && getLog().isDebugEnabled()) {
			if ( getNodeReferenceList() != null ) {
				StringBuilder stb = new StringBuilder(120);
				stb.append("Node ID/Name Map for Campaign ");
				stb.append(getCampaignName());
				stb.append(" / Diagram ");
				stb.append(getName());
				stb.append(":");
				getLog().debug(stb);
				// The same builder is emptied after each debug line, so one node is logged per
				// line.
				stb.setLength(0);

				Iterator iter = getNodeReferenceList().iterator();
				while ( iter.hasNext() ) {
					CINode ciNode = (CINode) iter.next();
					// Null entries in the node list are skipped.
					if ( ciNode != null ) {
						stb.append("Node ");
						stb.append(ciNode.getNodeID());
						stb.append(" : ");
						stb.append(ciNode.getNodeName());
						getLog().debug(stb);
						stb.setLength(0);
					}
				}
			}
		}
	}
	
	/**
	 * use the defined latest version number for the logic version.
	 * @throws ApplicationException 
	 */
	public void migrateFlow() throws ApplicationException {
		FlowDO fdo = getFlowDO();
		if(null != fdo){
			// The flow is stamped with the latest version number without looking at its current
			// version.
			fdo.setVersionNumber(BaseDO.getLatestVersionNumber());
		}
	}

	public abstract CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoTemplateDO) throws ApplicationException;
	
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws ApplicationException {
		// Read-only flows are rejected before any session state is touched.
		assertCanModify();
		MAReportDO rv = null;
		try {
			TaskDPVarProvider ctxt = new TaskDPVarProvider(getSessionId());
			// The execution context is placed on the session only while the report is being built.
			// The finally block removes it even when the build throws.
			getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
			rv = new ConsolidatedReportBuilder(this).createConsolidatedReportInOMR(reportOptionsDO);
		} finally {
			getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
		}
		return rv;
	}
	
	public String createReportAsAttachment(ReportOptionsDO reportOptionsDO, boolean attachToCampaign) throws ApplicationException {
		// The read-only check is needed only when the report is attached to the campaign. A
		// detached report can be created from a read-only flow.
		if (attachToCampaign) {
			assertCanModify();
		}
		try {
			TaskDPVarProvider ctxt = new TaskDPVarProvider(getSessionId());
			getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
			return new ConsolidatedReportBuilder(this).createConsolidatedReportAsAttachment(reportOptionsDO, attachToCampaign);
		} finally {
			getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
		}
	}
	
	/**
	 * See {@link ConsolidatedReportBuilder#updateConsolidatedReportInOMR}
	 */
	public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report) throws ApplicationException {
		// Updating a stored report counts as a change, so read-only flows are rejected.
		assertCanModify();
		return new ConsolidatedReportBuilder(this).updateConsolidatedReportInOMR(reportOptionsDO, report);
	}
	
	/**
	 * Loads the campaign with the given ID and returns its flow.
	 */
	protected static CIFlow loadCIFlowViaCampaign(SID sid, String campaignID, FolderDO flowFolder) throws ApplicationException {
		CIFlow flow = null;
		// The campaign is loaded with a folder, and its flow is taken from the loaded campaign.
		Campaign campaign = new Campaign(sid, campaignID, flowFolder, true, true);
		if (campaign != null) {
			flow = campaign.getCIFlow();
		}
		return flow;
	}

	public abstract ProblemReport validateExpression(SID sid, CalculatedItemDO cidDO) throws ApplicationException;


	public Boolean isDupCalcVarName(String calcVarName) throws ApplicationException {
		// This always throws in this class, whatever name is passed in.
		throw new IllegalStateException("Tried to check for a duplicate calculated variable name in an outbound flow");
	}
}
