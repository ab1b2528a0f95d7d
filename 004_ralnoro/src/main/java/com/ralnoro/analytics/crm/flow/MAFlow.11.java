package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.CampaignGroupProxyHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.LinkSummaryVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.NameAndCodeVO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.ReportLinkSummaryVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class MAFlow extends CIFlow implements MAFlowInterface {
  private void prepareABTestCellSummary(CommunicationDO commNode, AudienceDO audience, PackageSummaryNodeVO parent, boolean isCampaignOptimized, CommOptimizeSummaryDO commOptDO, List<ChannelDefinitionDO> allChannels) throws ApplicationException{

	  // The list ends up as parent.children. It is filled from the sorted map below, so cells
	  // appear in locale order of their names.
	  List<PackageSummaryNodeVO> abTestCellSummary = new ArrayList();
	  // Keyed by cell name with a locale-aware comparator, so two line items with the same cell
	  // name keep only the last one.
	  TreeMap<String, PackageSummaryNodeVO> tm = new TreeMap(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));		  
	  
      // parent.children is left untouched when A/B testing is off; only an enabled audience
      // replaces it.
      if (!audience.isAbTestEnabled()) {
        return;
      }
	  
	  //populate with known fields
      TestSplitNodeDataDO tsnd = audience.getTestSplitNodeDataDO();
      CINode ciNode = getNodeReference(audience.getNodeID());
      
      for (TestSplitNodeLineItemDO lineItem : tsnd.getLineItemList()) {
    	  PackageSummaryNodeVO cellVO = new PackageSummaryNodeVO();
    	  cellVO.parent = parent;
    	  cellVO.nodeType = "cell";
    	  cellVO.name = lineItem.getCellName();
    	  cellVO.code = lineItem.getCellCode();
          String packageCode = lineItem.getAbOptimizationOutputAudience() == null ? null : lineItem.getAbOptimizationOutputAudience().getPackageCode();    	  
    	  cellVO.packageCode = packageCode;
    	  cellVO.description = lineItem.getTestSplitCellType();
    	  // -1 marks a count or priority as not available. It stays in place unless the optimized
    	  // data or the optimize summary below supplies a value.
    	  cellVO.packageCount = -1L;
    	  cellVO.optimizationPriority = -1;
    	  cellVO.holdoutCount = -1L;
    	  cellVO.core_uid = lineItem.getCellID();
    	  cellVO.optimizationDroppedCount = -1L;
    	  cellVO.finalPackageCount = -1L;
    	  // Counts are filled only when the communication has optimized data and the campaign is
    	  // optimized. Otherwise both stay -1 and percentageDropped becomes -1.
    	  if (commNode.hasOptimizedData() && isCampaignOptimized) {
    		  cellVO.packageCount = audience.getOptimizedCount();
    		  cellVO.finalPackageCount = CampaignGroupProxyHelper.getCounts(lineItem.getActualCount());
    	  }		  
	      
		  if(commOptDO != null){
			  // The summary is looked up by the audience ID, not the line item, so every cell of
			  // this audience gets the same priority.
			  CellOptimizeSummaryDO cellOptDO = commOptDO.getCellOptimizeSummaryDO(audience.getId()); 
			  if(cellOptDO != null){
				  cellVO.optimizationPriority = cellOptDO.getOptimizationPriority();
			  }
		  }
		  
		  ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commNode.getChannelCd());	    				
    	  if(cdDO != null){
    		  cellVO.packageChannel = cdDO.toChannelDefinitionVO();
    		  cellVO.iconName = cdDO.getIconPath();
    		  cellVO.iconHtmlName = cdDO.getIconHtmlPath();
    	  }		  
    	  // Channels come from the communications directly downstream of the audience node, not
    	  // from this cell's own channel.
    	  cellVO.channels = getClientChannels(ciNode,allChannels);
  		  
  		  // The map holds a reference, so fields set on cellVO after this put are still seen
  		  // through the map.
  		  tm.put(cellVO.name, cellVO);  	  
		  	
	      //derive other field values
		  if (cellVO.packageCount > 0 && cellVO.finalPackageCount >= 0){
			  // For example, 200 packaged and 150 final gives (200 - 150) * 100 / 200 = 25.0
			  // percent dropped.
			  cellVO.percentageDropped = (double)((cellVO.packageCount - cellVO.finalPackageCount) * 100) / (double)cellVO.packageCount;
		  } else {
			  cellVO.percentageDropped = -1; 
		  }		  
		  tm.put(cellVO.name, cellVO);
      }  
      if(tm.size()>0){
    	  abTestCellSummary.addAll(tm.values());
      }
      
      // This replaces any existing children. An audience with no line items gets an empty list.
      parent.children = abTestCellSummary;
      
  }  
  
  public List getMarketingCellSummary(List<ChannelDefinitionDO> allChannels) throws ApplicationException {
	  List<MarketingCellSummaryVO> cellSummary = new ArrayList();
	  
	  // Keyed by cell name in locale order. Cells sharing a name collapse to the last one
	  // processed.
	  TreeMap<String, MarketingCellSummaryVO> tm = new TreeMap(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
	  
	  List<MarketingCellNode> allMarketingCells = getAllMarketingCellNodeRefList();
	  for (MarketingCellNode marketingCellNode : allMarketingCells) {
		  CINode ciNode = getNodeReference(marketingCellNode.getNodeID());
		  NodeDataDO nodeDataDO = ciNode.getNodeDataDOForUI();
		  MarketingCellSummaryVO cellVO = new MarketingCellSummaryVO();
		  cellVO.campaignName = this.getCampaignName();
		  cellVO.campaignCode = this.getCampaignCode();
		  cellVO.cellCode = nodeDataDO.getNodeCode();
		  cellVO.cellCount = nodeDataDO.getTotalCount();
		  cellVO.cellDescription = nodeDataDO.getNodeDescription();
		  cellVO.cellName = nodeDataDO.getNodeName();
		  cellVO.lastRunOn = nodeDataDO.getLastRunOn();
		  cellVO.subjectId = nodeDataDO.getSubjectID();
		  cellVO.links = new ArrayList<LinkSummaryVO>();
		  cellVO.reportLinks = new ArrayList<ReportLinkSummaryVO>();
	      
		  List<NodeDataDO> allPossibleLinkNodes = new LinkedList<NodeDataDO>();
		  // The cell's own node data is checked too, so a cell that is itself a link node reports
		  // its link.
		  allPossibleLinkNodes.add(nodeDataDO);
		  if (marketingCellNode.getAncestorLinkNodes() != null) {
			  allPossibleLinkNodes.addAll(marketingCellNode.getAncestorLinkNodes());
		  }
		  String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		  for (NodeDataDO possibleLinkNode : allPossibleLinkNodes) {
		    if (possibleLinkNode instanceof LinkNodeDataDO) {
		    	LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO) possibleLinkNode;
		    	LinkSummaryVO linkSummaryVO = new LinkSummaryVO();
		    	linkSummaryVO.linkName = linkNodeDataDO.getNodeName();
		    	linkSummaryVO.campaignName = linkNodeDataDO.getFlowName();
		    	linkSummaryVO.cellName = linkNodeDataDO.getCellName();
		    	linkSummaryVO.included = !((Boolean)linkNodeDataDO.getExcludeFlag()).booleanValue();
	    	  
		    	if (linkNodeDataDO.getFlowFolder() != null) {
		         linkSummaryVO.folder = linkNodeDataDO.getFlowFolder().toFolderVO(rootFolderPath);
		    	}
		    	linkSummaryVO.targetDynamic = linkNodeDataDO.isTargetDynamic();
		    	cellVO.links.add(linkSummaryVO);
		    	// A link node is recorded only as a plain link and is never also checked as a
		    	// report link.
		    	continue;
		    } 
		    if (possibleLinkNode instanceof ReportLinkNodeDataDO) {
		    	ReportLinkNodeDataDO linkNode = (ReportLinkNodeDataDO)possibleLinkNode;
		    	ReportLinkSummaryVO linkSummaryVO = new ReportLinkSummaryVO();
		        linkSummaryVO.reportLinkName = linkNode.getNodeName();
		        linkSummaryVO.included = !((Boolean)linkNode.getExcludeFlag()).booleanValue();
		        linkSummaryVO.reportName = linkNode.getReportExportName();
		        linkSummaryVO.reportDescription = linkNode.getReportExportDescription();
		        linkSummaryVO.reportQueryTypeLabel = CampaignHelper.getReportExportQueryTypeLabel(
		        		linkNode.getReportExportQueryType(), getMASession().getLocale());
		        if (linkNode.getReportExportFolder() != null) {
		          linkSummaryVO.folder = linkNode.getReportExportFolder().toFolderVO(rootFolderPath);
		        }
		        cellVO.reportLinks.add(linkSummaryVO);
		    }
		  }
	      
		  cellVO.channels = new ArrayList<ChannelDefinitionVO>();
		  cellVO.communications = new ArrayList<NameAndCodeVO>();
		  // Only nodes directly connected to the cell count; communications further downstream are
		  // not found.
		  if (ciNode.getOutputNodes() != null) {
			List<ChannelDefinitionVO> tset = new ArrayList<ChannelDefinitionVO>();
			for (NodeDO outputNodeDO : ciNode.getOutputNodes()) {
				CINode outputNode = getNodeReference(outputNodeDO.getId());
				if (outputNode instanceof MACommunicationNode) {
					MACommunicationNode maCommNode = (MACommunicationNode)outputNode;
					CommunicationDO commDO = (CommunicationDO)maCommNode.getNodeDataDO();
					NameAndCodeVO ncvo = new NameAndCodeVO();
					ncvo.name = commDO.getNodeName();
					ncvo.code = commDO.getNodeCode();
					cellVO.communications.add(ncvo);

					ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());	    				
					// Channel codes with no definition, or a definition without a name, are left
					// out. A channel used by two communications is added twice.
					if(cdDO!=null && cdDO.getName()!=null ) {
						tset.add(cdDO.toChannelDefinitionVO());
					}
				}
			}
			// This uses the same comparator as getClientChannels, so both summaries list channels
			// in the same order.
			Collections.sort(tset, new ChannelDefinitionComparator(2, LocaleHolder.get()));
			if(tset.size()>0){
				cellVO.channels.addAll(tset);
			}
		  }
	      
		  // Cells with no directly connected communication are left out of the summary and only
		  // logged.
		  if (cellVO.communications.isEmpty()) {
			  if (getLog().isDebugEnabled()) {
				  getLog().debug("cell " + nodeDataDO.getNodeName() + " is not directly connected to a communication node.");
			  }
		  } else {
			  tm.put(cellVO.cellName, cellVO);
		  }
	  }

	  if(tm.size()>0){
		cellSummary.addAll(tm.values());
	}
	  
	  // Returns an empty list, never null, when no cell qualifies.
	  return cellSummary;
  }  
  
  private List<ChannelDefinitionVO> getClientChannels(CINode ciNode, List<ChannelDefinitionDO> allChannels) throws ApplicationException{
	  List<ChannelDefinitionVO> channels = new ArrayList<ChannelDefinitionVO>();
	  if (ciNode.getOutputNodes() != null) {
		  List<String> codes = new ArrayList();
		  for (NodeDO outputNodeDO : ciNode.getOutputNodes()) {
			  CINode outputNode = getNodeReference(outputNodeDO.getId());
			  if (outputNode instanceof MACommunicationNode) {
				  MACommunicationNode maCommNode = (MACommunicationNode)outputNode;
				  CommunicationDO commDO = (CommunicationDO)maCommNode.getNodeDataDO();	    			 
				  codes.add(commDO.getChannelCd());
			  }
		  }
		  // Only definitions whose code matches a connected communication's channel code are kept.
		  List<ChannelDefinitionDO> cdDOs = ChannelCodesHelper.filterChannelDefinitionsByCodes(allChannels, codes);
		  for(ChannelDefinitionDO cdDO : cdDOs){	    				
			  if(cdDO != null){
				  ChannelDefinitionVO cdVO = cdDO.toChannelDefinitionVO();
				  // Definitions without a name are dropped, matching the rule in
				  // getMarketingCellSummary.
				  if(cdVO.name != null ) {
					  channels.add(cdVO);
				  }
			  }	    		  
		  }
	  }
	  Collections.sort(channels, new ChannelDefinitionComparator(2, LocaleHolder.get()));
	  return channels;
	  
  }  
  
  /**
   * Removes count-only tasks (whose names carry the "_C" suffix) from the
   * task sequence when the full task they count for is also part of the
   * sequence, since that task computes the count itself.
   * 
   * @param taskSequence
   * @throws ApplicationException
   */
  private void removeSpuriousCountTasks(TaskSequence taskSequence) throws ApplicationException {
      if (taskSequence != null) {
          String fullName;
          int trailer;
          List countOnlyTasks = new ArrayList();
          
          for (Iterator iter = taskSequence.iterator();iter.hasNext();) {
              Task task = (Task) iter.next();
              fullName = task.getName();
              if (fullName != null) {
                  // The base name is the text before the first "_C", e.g. "N5_C" gives "N5". A
                  // name starting with "_C" gives 0 and is not treated as count-only.
                  trailer = fullName.indexOf("_C");
                  if (trailer > 0) {
                      // we have a count-only task
                      // save its base name for later
                      countOnlyTasks.add(fullName.substring(0,fullName.indexOf("_C")));
                  }
              }
          }
          
          Iterator countOnlyTaskIterator = countOnlyTasks.iterator();
          
          //  Only remove a count-only task if the corresponding full task is
          //  somewhere in the sequence; otherwise the count task is kept.
          
          List tasksToRemove = new ArrayList(countOnlyTasks.size());

          
          while(countOnlyTaskIterator.hasNext()){
              String countTaskName = (String) countOnlyTaskIterator.next();
              if(countTaskName!=null){            
                  Iterator fullListIter = taskSequence.iterator();
                  while (fullListIter.hasNext()){
                      if (countTaskName.equals(((Task)fullListIter.next()).getName())){
                          tasksToRemove.add(countTaskName);
                          break;
                      }
                  }
              }
          } // tasksToRemove now holds the base names whose full task
            // is part of this sequence.
          Iterator removeTaskIter = tasksToRemove.iterator();
          while (removeTaskIter.hasNext()){
              // Only a task named exactly base + "_C" is removed, one per entry in tasksToRemove.
              String nameOfTaskToRemove = ((String)removeTaskIter.next()).concat("_C");
              for (Iterator iter = taskSequence.iterator();iter.hasNext();) {
                  Task task = (Task) iter.next();
                  if(nameOfTaskToRemove.equals(task.getName())){
                      if (getLog().isDebugEnabled()) {
                          StringBuilder stb = new StringBuilder(120);
                          stb.append("Removing Task ");
                          stb.append(task.getName());
                          stb.append(" from TaskSequence since count will be computed by another task");
                          getLog().debug(stb);
                      }
                      // This removes the task from the sequence itself, so callers see the
                      // shortened sequence.
                      iter.remove();
                      break;                        
                  }
              } // for
          } // while removeTaskIter....
      }
  }        

  protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence) throws ApplicationException {
    // By default a node that cannot be found is logged and added to the sequence as a problem.
    unlockAllNodesInTaskSequence(taskSequence, true);
  }

  protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence, boolean errorIfMissing) throws ApplicationException {
    List nodesInSequence = extractIDsFromTaskSequence(taskSequence);
    if (nodesInSequence != null) {
      Set<String> traversedNodes = null;
      for (Iterator nodeIter = nodesInSequence.iterator();
	  nodeIter.hasNext();) {
	String nodeID = (String) nodeIter.next();
	MANode maNode = getMANodeReference(nodeID);
	if (maNode != null) {
	  if (getLog().isDebugEnabled()) {
	    StringBuilder stb = new StringBuilder();
	    stb.append("Unlocking node ");
	    stb.append(maNode.getNodeName());
	    stb.append("/");
	    stb.append(maNode.getNodeID());
	    getLog().debug(stb);
	  }
	  // One traversed set, built from the first node found, is shared across all nodes. Ancestors
	  // already reset for one node are therefore not walked again for the next.
	  if (null == traversedNodes) {
			traversedNodes = maNode.getInitialTraversedNodes(false);
	  }
	  maNode.resetAncestorNodesRunnable(traversedNodes);
	} else {
	  // With errorIfMissing false, unknown node IDs are skipped silently.
	  if (errorIfMissing) {
	    StringBuilder stb = new StringBuilder();
	    stb.append("In FlowPostProcessor, unable to find node ");
	    stb.append(nodeID);
	    getLog().error(stb);
	    taskSequence.addProblem(new MAProblem(
		null, nodeID, null, null,
		new ApplicationException(stb.toString())));
	  }
	}
      }
    }
  }

  /**
   * Parses a task sequence and returns a List of node ID's.
   * 
   */
  private List extractIDsFromTaskSequence(List taskSequence) {
    List idList = new ArrayList();
    if (taskSequence != null) {
      String nodeID;
      // Only consecutive tasks of the same node collapse to one ID. A node whose tasks reappear
      // after another node's is listed again. Tasks with no node ID are skipped.
      String lastID = "";
      for (Iterator i = taskSequence.iterator(); i.hasNext();) {
        Task task = (Task) i.next();
	nodeID = MANode.getNodeIDBase(task.getName());
	if (!lastID.equals(nodeID) && nodeID != null) {
	  lastID = nodeID;
	  idList.add(nodeID);
	}
      }
    }
    return idList;
  }

  private void dirtyAllCommunicationNodes() throws ApplicationException {
    Set dirtyNodes = null;
    List commList = getNodeReferenceList(101);
    if (commList != null && commList.size() > 0) {
      for (Iterator commIter = commList.iterator();
	  commIter.hasNext();) {
	MACommunicationNode commNode = (MACommunicationNode) commIter.next();
	if (null == dirtyNodes) {
		// One set shared by all communication nodes, so common ancestors are visited once.
		dirtyNodes = commNode.getInitialTraversedNodes(false);
	}
	commNode.markDirtyIfNotOptimized(dirtyNodes);
      }
    }
  }

  @Override
  public long getInputNodeCount(String nodeID) throws ApplicationException {
    // -1 means no input node has a known count. Negative input counts are ignored, e.g. inputs of
    // 100, -1 and 50 give 150.
    long totalCount = -1;
    MANode maNode = getMANodeReference(nodeID);
    List inputNodeIDList = maNode.getInputNodeIDList();
    if (inputNodeIDList != null) {
      for (Iterator iter = inputNodeIDList.iterator();iter.hasNext();) {
	String inputNodeID = (String) iter.next();
	MANode inputNode = getMANodeReference(inputNodeID);
	long nodeCount = inputNode.getTotalCount();
	if (nodeCount >= 0) {
	  if (totalCount == -1) {
	    totalCount = nodeCount;
	  } else {
	    totalCount += nodeCount;
	  }
	}
      }
    }
    return totalCount;
  }

  protected void dirtyAncestorsForLinkRef(TaskSequence taskSequence) throws ApplicationException {
    if (taskSequence != null) {
      // The list lives on the task sequence, so each flow marks its linkable cells only once per
      // sequence, even over repeated calls.
      List<String> clearedFlowList = (List)taskSequence.getProperty("clearedFlowList");
      if (clearedFlowList == null) {
	clearedFlowList = new ArrayList<String>(3);
	taskSequence.addProperty("clearedFlowList", clearedFlowList);
      }
      // The flow ID is recorded before marking, so a re-entrant call for the same flow and
      // sequence does nothing.
      if (!isStringInList(getFlowID(), clearedFlowList)) {
	clearedFlowList.add(getFlowID());
	List<MarketingCellNode> cellRefList = getNodeReferenceList(99);
	if (cellRefList != null) {
	  for (Iterator<MarketingCellNode> iter = cellRefList.iterator();
	      iter.hasNext();) {
	    MarketingCellNode cellNode = iter.next();
	    if (cellNode != null && cellNode.isCellAvailableForLinking()) {
	      ((MANode) cellNode).markAncestorsDirty(taskSequence);
	    }
	  }
	}
      }
    } else {
      // Without a task sequence nothing records which flows are done, so every call marks the
      // ancestors again.
      List<MarketingCellNode> cellRefList = getNodeReferenceList(99);
      if (cellRefList != null) {
	for (Iterator<MarketingCellNode> iter = cellRefList.iterator();
	    iter.hasNext();) {
	  MarketingCellNode cellNode = iter.next();
	  if (cellNode != null && cellNode.isCellAvailableForLinking()) {
	    ((MANode) cellNode).markAncestorsDirty(null);
	  }
	}
      }
    }
  }

  /**
   * Marks the nodes needed to run up to the selected terminal nodes
   * (as provided by the terminalExecNodeList) dirty for execution.
   * For communication, export and map nodes the selected refinement
   * nodes and their ancestors are marked as well, then the ancestors
   * of the terminal node itself.
   * 
   * @param terminalExecNodeList
   * @throws ApplicationException
   */
  private void markDirtyForExecution(List terminalExecNodeList) throws ApplicationException {
    Iterator iter = terminalExecNodeList.iterator();
    String termNodeID;
    // One builder is reused for all debug lines and cleared after each is logged.
    StringBuilder stb = new StringBuilder();
    if (getLog().isDebugEnabled()) {
      stb.append("Terminal nodes for execution of campaign ");
      stb.append(getCampaignName());
      getLog().debug(stb);
      stb.setLength(0);
    }
    MANode refNode;
    Set hitAncestorNodes = null;
    Set dirtyNodes = null;
    while (iter.hasNext()) {
      termNodeID = (String) iter.next();
      if (termNodeID != null) {
	MANode maNode = null;
	maNode = getMANodeReference(termNodeID);
	if (maNode != null) {
	  // Both sets are built once from the first terminal node found and shared by all terminal
	  // nodes. Nodes reached from several terminals are processed once.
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
	  // only communications, exports and maps carry selected refinement nodes
	  List<String> refNodeIDList = null;
	  if (maNode instanceof MACommunicationNode || maNode instanceof MAExportNode) {
	    // Communication and export nodes are both read through MAExportBaseNode.
	    refNodeIDList = ((MAExportBaseNode) maNode).getSelectedRefinementNodeIDList();
	  } else if (maNode instanceof MAMapNode) {
	    refNodeIDList = ((MAMapNode) maNode).getSelectedRefinementNodeIDList();
	  }
	  if (refNodeIDList != null) {
	    for (Iterator<String> refNodeIDIter = refNodeIDList.iterator();
		refNodeIDIter.hasNext();) {
	      String refNodeID = refNodeIDIter.next();
	      if (refNodeID != null) {
		// Refinement nodes mark their ancestors before the terminal node does, using the same
		// shared sets.
		refNode = getMANodeReference(refNodeID);
		if (refNode != null) {
		  // each refinement node marks its ancestors dirty
		  refNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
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


}
