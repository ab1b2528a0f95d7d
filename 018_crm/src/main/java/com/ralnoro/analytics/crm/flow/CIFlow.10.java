package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

	transient private Map _nodeGroupMap = new HashMap(23); 	//store node groups for each node; ClientKey/NodeGroupDO

	/**
	 * Pastes the session clipboard into this flow with the top-left visible copied node placed at
	 * the given corner. It returns null when there is no clipboard, and throws only for a business
	 * context or diagram type mismatch. Failures for single nodes or links are collected into the
	 * problem report and logged, so the caller gets a partial result instead of an exception.
	 */
	public PasteResults pasteCopyClipboard( int pasteCorner_X, int pasteCorner_Y )
	throws ApplicationException {
		this.getLog().debug("Ready to Paste Clipboard - entered pasteCopyClipboard()");
		StopWatch pasteWatch = startTimer();
		PasteResults pasteResult = new PasteResults( new ArrayList() );
		pasteResult.setNumberPasted( 0 );
		ProblemReport probRpt = new ProblemReport();
		List<CINodeID> banishedCellList = null;
		MASessionInterface session = getMASession();		
		CICopyPasteClipboard clipBoard = (CICopyPasteClipboard)session.getAttribute("Clipboard");
		if(clipBoard == null || clipBoard.getCINodeClipboardEntryList() == null){
			return null;
		}
		if(!getBusinessContextId().equals(clipBoard.getBcID())){
			UserException wrongBcEx = new UserException( ErrorCode.PASTE_WRONG_BUSINESS_CONTEXT);
			this.getLog().debug("pasteCopyClipboard(): " + wrongBcEx.getLocalErrorString());
			throw wrongBcEx;
		}
		// The selection flag and the treatment campaign flag must both match the source diagram.
		if(clipBoard.getCopiedFromFlowID().isSelection() != getCIFlowID().isSelection()){
			UserException wrongDiagTypeEx = new UserException( ErrorCode.PASTE_WRONG_DIAGRAM_TYPE);
			this.getLog().debug("pasteCopyClipboard(): " + wrongDiagTypeEx.getLocalErrorString());
			throw wrongDiagTypeEx;
		} else if(clipBoard.getCopiedFromFlowID().isTreatmentCampaign() != getCIFlowID().isTreatmentCampaign()) {
			UserException wrongDiagTypeEx = new UserException( ErrorCode.PASTE_WRONG_DIAGRAM_TYPE);
			this.getLog().debug("pasteCopyClipboard(): " + wrongDiagTypeEx.getLocalErrorString());
			throw wrongDiagTypeEx;
		}
		// Abandoned split cells are looked for only when pasting into another flow. Otherwise the
		// list stays null and isAbandonedCell gets null.
		if (!clipBoard.getCopiedFromFlowID().equals(getFlowID())) {
			banishedCellList = clipBoard.findAbandonedSplitCells();
		}		
		XYLocation xyLocation = clipBoard.getPasteLocation(getCIFlowID(), pasteCorner_X, pasteCorner_Y);		
		List<CINodeClipboardEntry> copiedNodeEntries = clipBoard.getCINodeClipboardEntryList();
		// sort copiedNodeEntries
		StopWatch myWatch = startTimer();
		CINodePasteSortBuffer sortBuffer = new CINodePasteSortBuffer(copiedNodeEntries);
		stopTimer(myWatch, "pasteCopyClipboard(): Completed precedence sort in: ", false);
		myWatch.reset();
		myWatch.start();
		// Only the sorted list is used from here on.
		copiedNodeEntries = null;
		List<CINodeClipboardEntry> orderedCopiedNodeEntries = sortBuffer.getOrderedNodeEntries();
		// An empty sort result gives an empty result with zero pasted, not null.
		if (orderedCopiedNodeEntries.isEmpty()) {
			return pasteResult;
		}
		splitTimer(pasteWatch, "Paste preparation running time ");
		//Compute the min x,y values of the copied entries
		int min_x = Integer.MAX_VALUE,  min_y = Integer.MAX_VALUE;
		// Hidden nodes neither set the origin nor contribute their problem reports.
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			if (!nodeEntry.getNodeDO().isHiddenNode()) {
				min_x = Math.min(min_x, nodeEntry.getNodeDO().getX());
				min_y = Math.min(min_y, nodeEntry.getNodeDO().getY());
				ProblemReport.addAll(nodeEntry.getProblemReport(), probRpt);
			}
		}
		//compute offset values
		int xOffset = xyLocation.getX() - min_x;
		int yOffset = xyLocation.getY() - min_y;
		splitTimer(pasteWatch, "Paste pass 1 running time ");
		
		//Create the paste-side nodes
		Map<String, CINode> copy2pasteNodeMap = new HashMap<String, CINode>(); // keyed by copyNodeID
		Map<CINodeID, CINodeID> copy2pasteCINodeIdMap = new HashMap<CINodeID, CINodeID>(); // keyed by copyNodeID
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
			if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
				pr = ProblemReport.addAll(pr, probRpt);
				continue;
			}
			if(nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO){
				continue; // creates and adds response node to its call node	
			}
			String copiedNodeId = nodeEntry.getNodeID();
			int nodeType = nodeEntry.getNodeDO().getNodeType();
			// A cell banished from a split is not pasted. Because every later pass skips it too,
			// it never gets an entry in either map.
			if ((!CINode.isNodePasteableToDiagram(nodeType) && getCIFlowID().isStandaloneDiagram())
					|| isAbandonedCell(nodeEntry, banishedCellList)) {
				continue;
			}
			try {
				// The placeholder name is made distinct per node by appending its id.
				CINode pasteNode = getCINodeFactory().createCINode( nodeType, this, "PaSteDNoDeY" );
				pasteNode.setNodeName( "PaSteDNoDeY" + pasteNode.getNodeID() );
				pasteNode.setWarningMessages(null);
				pasteNode.setHiddenModificationFlag(false);
				// The node is added to the flow before it is mapped. If creation or addition
				// throws, the node stays unmapped and every later pass skips it.
				createAndAddNode(pasteNode); // updates Flow for node addition
				copy2pasteNodeMap.put(copiedNodeId, pasteNode); // remember mapping for second pass 
				copy2pasteCINodeIdMap.put(new CINodeID(copiedNodeId), new CINodeID(pasteNode.getNodeID())); 
			} catch (ApplicationException ae) {
				this.getLog().warn("An error occurred while attempting to paste a copy of node \""+ nodeEntry.getNodeName()+ "\": " + ae.getLocalErrorString());
				ErrorCode errCode = ae.getErrorCode();
				if(ae.getErrorCode() == null){
					errCode = ErrorCode.PASTE_OF_NODE_FAILED;
				}
				MAProblem failedPaste = new MAProblem("userException", errCode, nodeEntry.getNodeID(),nodeEntry.getNodeName());
				probRpt = ProblemReport.addProblem( failedPaste, probRpt );
			}
		}
		splitTimer(pasteWatch, "Paste pass 2 running time ");
		// Pass 2 runs only after every node exists, so each node can remap its references to other
		// copied nodes through copy2pasteCINodeIdMap.
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			// resolve node fields to pasted target node
			if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO || isAbandonedCell(nodeEntry, banishedCellList)) {
				continue; // creates and adds response node to its call node	
			}			
			CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
			if (pasteNode != null) {
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (!ProblemReport.isContainsNonIgnorableProblem(pr)) {
					((CINodeCopyPaste)pasteNode).updateFromOldNodeDescriptor(nodeEntry, xOffset, yOffset, copy2pasteCINodeIdMap, probRpt);
				}
			}
		}
		splitTimer(pasteWatch, "Paste pass 3 running time ");
		// Marketing cells are refreshed after all fields are resolved in pass 2. Link nodes push
		// the update downstream instead of updating themselves.
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			if(nodeEntry.getNodeDataDO() instanceof MarketingCellNodeDataDO){
				CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
				if (pasteNode != null) {
					if (pasteNode instanceof MALinkNode) {
						((MALinkNode)pasteNode).updateDownstreamNodes();
					} else {
						pasteNode.updateNodeDataDO(getUser(), pasteNode.getNodeDataDO()); //Update the Marketing Cell
					}
				}
			}
		}
		splitTimer(pasteWatch, "Paste pass 3.5 running time ");
		//Paste Nodes (Links/Edges)
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO ||  isAbandonedCell(nodeEntry, banishedCellList)) {
				continue; // creates and adds response node to its call node	
			}
			
			CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
			if (pasteNode != null) {
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (!ProblemReport.isContainsNonIgnorableProblem(pr)) {
					List<String> copiedInputNodeIds = nodeEntry.getNodeDataDO().getInputNodes();
					if(copiedInputNodeIds != null){
						List<CINodeID> copiedInputCINodeIds = new ArrayList<CINodeID>();
						for( String copiedInputNodeId: copiedInputNodeIds ){
							copiedInputCINodeIds.add( new CINodeID(copiedInputNodeId) );
						}
						// One try covers all inputs of a node, so the first failing link stops the
						// remaining links of that node and records one problem.
						try{
							for( CINodeID copyInputCINodeId : copiedInputCINodeIds ){
								CINodeID pasteInputCINodeId = copy2pasteCINodeIdMap.get(copyInputCINodeId);
								if(pasteInputCINodeId != null){
									addNodeLink( pasteInputCINodeId.getUuid(), pasteNode.getNodeID(), true);
								}
							}
						} catch (ApplicationException ae) {
							this.getLog().warn("An error occurred while attempting to paste a copy of a link to \""+ nodeEntry.getNodeName()+ "\": " + ae.getLocalErrorString());
							ErrorCode errCode = ae.getErrorCode();
							if(ae.getErrorCode() == null){
								errCode = ErrorCode.PASTE_OF_LINK_FAILED;
							}
							MAProblem failedPaste = new MAProblem("userException", errCode, nodeEntry.getNodeID(),nodeEntry.getNodeName());
							probRpt = ProblemReport.addProblem( failedPaste, probRpt );
						}
					}
				}
			}
		}
		splitTimer(pasteWatch, "Paste pass 4 running time ");
		// Top level nodes are recomputed over the nodes that were actually pasted. A node whose
		// parent was left out can then become a root.
		CINodePasteSortBuffer pastedBuffer = sortBuffer.removeUnpastedNodes(banishedCellList, copy2pasteNodeMap);
		List<CINodeClipboardEntry> level0NodeEntries = null;
		if (pastedBuffer != null) {
			level0NodeEntries = pastedBuffer.getNodeEntriesAtLevel(0);
			if(level0NodeEntries != null){
				for (CINodeClipboardEntry topNodeEntry : level0NodeEntries) {
					CINodeID copySideTopNodeID = new CINodeID(topNodeEntry.getNodeID());
					CINodeID pasteSideTopNodeID = copy2pasteCINodeIdMap.get(copySideTopNodeID);
					if (pasteSideTopNodeID == null) {
						continue;
					}
					CINode ciNode = getNodeReference(pasteSideTopNodeID);
					if (ciNode instanceof MANode) {
						((MANode)ciNode).checkForLostSubject(true);
					}
				}
			}
		}
		int numberOfVisiblePastedNodes = 0;
		if (orderedCopiedNodeEntries != null) {
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO ||  isAbandonedCell(nodeEntry, banishedCellList)) {
					continue; // creates and adds response node to its call node	
				}
				// Same permission check as pass 1, so only nodes created there get
				// post-reconnection updates.
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
					continue;
				}				
				CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
				if (pasteNode != null && pasteNode instanceof MASplitNode) {
					((MASplitNode)pasteNode).updateLineItemFieldsAfterPaste();
				} else if (pasteNode != null && pasteNode instanceof MAPrioritizeNode) {
					((MAPrioritizeNode)pasteNode).updateLineItemFieldsAfterPaste();
				} else if (pasteNode != null && pasteNode instanceof MALimitNode) {
					((MALimitNode)pasteNode).updatePastedLineItems();
				} else if (pasteNode != null && pasteNode instanceof PastePostReconnectionUpdate) {
					((PastePostReconnectionUpdate)pasteNode).pastePostReconnectionUpdate(nodeEntry, orderedCopiedNodeEntries, xOffset, yOffset,copy2pasteCINodeIdMap, clipBoard.getCampaignDefinitionID());
				}
			}
			splitTimer(pasteWatch, "Paste pass 4.5 running time ");
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				if (isAbandonedCell(nodeEntry, banishedCellList)) {
					continue;
				}
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
					continue;
				}
				CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
				if (pasteNode == null) {
					continue;
				}
				// The read-only state is computed after links and line items are final. Only
				// visible nodes count toward the number reported as pasted.
				pasteNode.setNodeState(pasteNode.updateNodeState()); // calculate node read-only state
				if (!pasteNode.isHiddenNode()) {
					numberOfVisiblePastedNodes++; // count regular pasted nodes
				}
			}
			splitTimer(pasteWatch, "Paste pass 5 running time ");

		}
		
		// Problems are logged only and never thrown; the partial paste stands.
		if (ProblemReport.hasProblems(probRpt)) {
			UserException ue = new UserException(probRpt); 
			this.getLog().debug("Problems occurred during the Copy and Paste operation: " + ue.getLocalErrorString());
		}
		
		// Build flattened structure for root-like nodes, which include hidden nodes
		List<LinkedNodeDO>resultLinkedNodeList = new ArrayList<LinkedNodeDO>(); 
		//Don't want to return any hidden nodes from copied level0NodeEntries
		List<CINodeClipboardEntry>topNodeEntries=filterListForHiddenNodes(level0NodeEntries);
		if(topNodeEntries != null){	
			for(CINodeClipboardEntry topNodeEntry:topNodeEntries){
				// check if node was pasted
				if (isAbandonedCell(topNodeEntry, banishedCellList)) {
					continue;
				}
				CINode topPasteCINode = copy2pasteNodeMap.get(topNodeEntry.getNodeID());
				if(topPasteCINode == null){
					continue;
				}
				getNodeReference(topPasteCINode.getNodeID()); // updates cache, if necessary		
				LinkedNodeDO linkedNode = getLinkedNodeRecursive(topPasteCINode.getNodeID());
				resultLinkedNodeList.add(linkedNode);
			}
		}
		pasteResult = new PasteResults(resultLinkedNodeList); // returned to client
		pasteResult.setNumberPasted(numberOfVisiblePastedNodes); 
		stopTimer(pasteWatch, "pasteCopyClipboard(): Completed pasting of sorted nodes in: ", false);
		//Paste Node Groups
		List<NodeGroupDO> pasteNodeGroupDOs = new ArrayList<NodeGroupDO>();
		List<NodeGroupDO> copiedNodeGroupDOs = clipBoard.getNodeGroupDOList();
		if (copiedNodeGroupDOs != null){
			for(NodeGroupDO copiedNodeGroupDO: copiedNodeGroupDOs)
			{
				List<String> copiedGrpNodeIdList = copiedNodeGroupDO.getNodeIdList();
				List<String> pasteNodeGrpIdList = new ArrayList<String>();
				for(String nodeIdInCopiedGrp: copiedGrpNodeIdList)
				{
					CINodeID pasteGrpCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(nodeIdInCopiedGrp));
					if(pasteGrpCINodeId != null)
					{
						pasteNodeGrpIdList.add(pasteGrpCINodeId.getUuid());
						continue;
					}
					else{//may have case where group is copied with a response node, which is not in the paste map
						CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(nodeIdInCopiedGrp);
						if(clipEntry != null){
							NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
							if(nodeDataDO instanceof ResponseNodeDataDO){
								ResponseNodeDataDO pasteRespNodeDDO = findPasteResponseNode(nodeIdInCopiedGrp, sortBuffer, copy2pasteCINodeIdMap);
								if(pasteRespNodeDDO != null){
									pasteNodeGrpIdList.add(pasteRespNodeDDO.getNodeId());	
								}
							}							
						}
					}
				}
				// Group members are remapped by id. Response members are found through their
				// pasted communication node.
				if(pasteNodeGrpIdList.size() >= 2){//only create a pastedGroup if atleast 2 of the nodes of a copied group are pasted
					NodeGroupDO pasteNodeGroupDO = createNodeGroup(pasteNodeGrpIdList, true);
					String defaultPasteGroupName = pasteNodeGroupDO.getGroupName();
					pasteNodeGroupDO.setDescription(copiedNodeGroupDO.getDescription());
					pasteNodeGroupDO.setExpanded(copiedNodeGroupDO.isExpanded());
					// set group name to copy's group name, adding System suffix if required to ensure uniqueness
					String copyGrpName = copiedNodeGroupDO.getGroupName();
					String copyGroupBaseName = removeSuffix(copyGrpName);
					boolean groupNameUsed = false;
					// The check compares base names, so an existing "Leads (4)" blocks "Leads". It
					// is skipped when the copied base name equals the default name just generated.
					if(!copyGroupBaseName.equals(defaultPasteGroupName)){ // if same default group name used, don't bother checking to ensure unique
						for( Iterator i = _nodeGroupMap.keySet().iterator(); i.hasNext(); ) {
							String grpId 		= (String)i.next();
							NodeGroupDO grpDO 	= (NodeGroupDO)_nodeGroupMap.get(grpId);
							String aGroupBaseName = removeSuffix(grpDO.getGroupName());
							if(copyGroupBaseName.equals(aGroupBaseName)){
								groupNameUsed = true;
								break;
							}
						}
					}
					if(!groupNameUsed){
						pasteNodeGroupDO.setGroupName(copyGroupBaseName);
					} else {//add unique suffix to PasteGrpName
						// The suffix comes from the flow's group counter, for example "Leads(7)".
						long nextGroupNumber = getFlowDO().getNextNodeGroupNbr(); // generate unique system integer suffix;
						String uniqueSuffix = Long.toString(nextGroupNumber);
						pasteNodeGroupDO.setGroupName(copyGroupBaseName+"("+uniqueSuffix+")");
					}				
					pasteNodeGroupDOs.add(pasteNodeGroupDO);
				}
			}
		}		
		pasteResult.setNodeGroupDOList(pasteNodeGroupDOs);
		// myWatch was restarted after the sort, so this covers everything after the sort, group
		// pasting included.
		stopTimer(myWatch, "pasteCopyClipboard(): Completed pasting of sorted nodes in: ", false);
		this.getLog().info("Paste completed");

		return pasteResult;
	}

	/**
	 * Remove the suffix created by the server to retrieve the base name of the node group
	 * @param groupNameWithSuffix
	 * @return the group name with the suffix removed
	 */
	private String removeSuffix(String groupNameWithSuffix) {
		// Strips a trailing numeric suffix together with the one character before "(". For
		// example, "Leads (12)" gives "Leads". Names like "A (x)" or "(3) B" come back unchanged.
		int lparenLoc = groupNameWithSuffix.lastIndexOf("(");
		if(lparenLoc == -1)		{
			return groupNameWithSuffix;	// no suffix
		}
		int rparenLoc = groupNameWithSuffix.indexOf(")", lparenLoc);
		if(rparenLoc != groupNameWithSuffix.length() - 1) {
			return groupNameWithSuffix;  // suffix isn't last thing on string.  Must not be from the server.
		}
		String maybeNum = groupNameWithSuffix.substring(lparenLoc+1, rparenLoc);
		try {
			// Only the parse result matters. A non-integer or a value beyond the int range keeps
			// the name whole.
			Integer.valueOf(maybeNum);
		} catch (NumberFormatException ne) {
			return groupNameWithSuffix; // Characters in parenthesis are not a number.  
		}
		return groupNameWithSuffix.substring(0, lparenLoc - 1);
	}

	/**
	 * Response nodes are skipped in pass 1 and built by their communication node, so they have no
	 * entry in the id map. This finds the pasted twin by matching two things: the first input (the
	 * pasted communication node) and the response item code.
	 */
	private ResponseNodeDataDO findPasteResponseNode( String copyResponseNodeId, CINodePasteSortBuffer sortBuffer, Map<CINodeID, CINodeID> copy2pasteCINodeIdMap ) throws ApplicationException  {
		//We want to find the paste side response node that equivalent to the copy side response node
		// 1. Get list of all pasteside response nodes
		// 2. For all paste side nodes, eval if Rsp and Rsp->Comm == copy side Resp and copyside Rsp->Comm
		// if so, return the response node data.
		CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(copyResponseNodeId);
		// Callers pass only ids whose clipboard entry is non-null, because clipEntry is used here
		// without a check.
		NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
		if(!(nodeDataDO instanceof ResponseNodeDataDO)){
			return null;
		}
		ResponseNodeDataDO copyRespDataDO = (ResponseNodeDataDO)nodeDataDO;
		List<String> inputNodes = copyRespDataDO.getInputNodes();
		if(inputNodes == null || inputNodes.isEmpty()){
			return null;
		}
		CINodeClipboardEntry copyCommEntry = sortBuffer.getValidClipboardEntry(inputNodes.get(0));
		if(copyCommEntry == null){
			return null;
		}
		CINodeID pasteCommCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(copyCommEntry.getNodeID()));
		if(pasteCommCINodeId == null){
			return null; // communication node was not pasted
		}
		// Only MAResponseNode instances in this list are considered.
		List<MANode> respNodes = getNodeReferenceList(12);
		for(MANode aRespNode: respNodes){
			if(!(aRespNode instanceof MAResponseNode)){
				continue;
			}
			MAResponseNode respNode = (MAResponseNode)aRespNode;
			List<String> respInputNodes = respNode.getInputNodeIDList();
			if(respInputNodes == null || respInputNodes.isEmpty()){
				continue;
			}
			if(respInputNodes.get(0).equals(pasteCommCINodeId.getUuid())){
				ResponseNodeDataDO respNDDO = (ResponseNodeDataDO)respNode.getNodeDataDO();
				String pasteRespCode = respNDDO.getResponseItem().getCode();
				String copyRespCode = copyRespDataDO.getResponseItem().getCode();
				// A communication node can own several response nodes, so the response code picks
				// out the one that matches.
				if(copyRespCode.equals(pasteRespCode)){
					return respNDDO;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null or an empty list as the same instance. Otherwise it returns a new list without
	 * hidden nodes.
	 */
	private List<CINodeClipboardEntry> filterListForHiddenNodes(List<CINodeClipboardEntry> level0NodeEntries) {
		if(level0NodeEntries == null || level0NodeEntries.size() == 0){
			return level0NodeEntries;
		}
		List<CINodeClipboardEntry>filteredList=new ArrayList<CINodeClipboardEntry>(level0NodeEntries.size());
		for(CINodeClipboardEntry entry:level0NodeEntries){
			NodeDO nodeDO=entry.getNodeDO();
			if(!nodeDO.isHiddenNode()){//only return nodeDO if its not a HiddenNode
				filteredList.add(entry);			
			}
		}
		return filteredList;
	}

	
	/**
	 * Maps each old id to its new id and drops ids that have no mapping. Null or empty input is
	 * returned as the same instance.
	 */
	protected List<CINodeID> updateOldNodeList(List<CINodeID> nodesToBeUpdated, Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException {
		if( nodesToBeUpdated == null || nodesToBeUpdated.size() == 0 ){ return nodesToBeUpdated; }
		List updatedList = new ArrayList(nodesToBeUpdated.size());
		for( Iterator oldIt = nodesToBeUpdated.iterator(); oldIt.hasNext();){
			CINodeID oldNodeID = (CINodeID)oldIt.next();
			CINodeID newNodeID = updateCopiedNodeID( oldNodeID, old2NewNodeIDMap );
			if( newNodeID != null ){ updatedList.add( newNodeID ); }
		}
		return updatedList;
	}

}
