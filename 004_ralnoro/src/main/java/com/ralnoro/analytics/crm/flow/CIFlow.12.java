package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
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
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNodeCopyPaste;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.SequenceGenerator;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

public abstract class CIFlow
	implements CIFlowInterface, FlowEventListener
{
	/**
	 * contains a map of node groups for this flow, keyed by group ID
	 */
	private transient Map _nodeGroupMap = new HashMap(23);

	/**
	 * Distinguishes normal node creation from node creation during copy and paste.
	 */
	public enum CreateType {
		NORMAL,
		COPYANDPASTE
	};
	
	
	/** 
	 * Paste the copied flow clipboard entries into this flow.
	 * @param pasteCorner_X standardized result location in the x (column) direction for upper-left-most pasted node.
	 * @param pasteCorner_Y standardized result location in the y (row) direction for upper-left-most pasted node.
	 * @return PasteResults object which contains: list of LinkedNodeDO instances; the number of visible nodes pasted;
	 *         the pasted node groups. Null when the clipboard is empty.
	 */
	public PasteResults pasteCopyClipboard(int pasteCorner_X, int pasteCorner_Y) throws ApplicationException {
		// Paste runs in passes over the same precedence-ordered entries: create nodes, copy data,
		// update cells, link, post-reconnection updates, state. Then come codes, result trees and
		// groups. Problems with single nodes or links are collected and logged, never thrown.
		getLog().debug("Ready to Paste Clipboard - entered pasteCopyClipboard()");
		StopWatch pasteWatch = startTimer();
		
		// setup the variable needed in this processing step
		PasteResults pasteResult = new PasteResults(new ArrayList());
		Object reservation = null;
		FlowContext.begin();
		SequenceCache sc = null;
		try {			
			FlowContext.setNodeChangedEventSuppressed(true);
		    sc = SequenceGenerator.createSequenceCache(getSessionId());
		    FlowContext.setSequenceCache(sc);
		    reservation = getMessageProxy().requestMessageCaching(false);
			pasteResult.setNumberPasted(0);
			ProblemReport probRpt = new ProblemReport();
			List<CINodeID> banishedCellList = null;
			MASessionInterface session = getMASession();
			CICopyPasteClipboard clipBoard = (CICopyPasteClipboard) session.getAttribute("Clipboard");
			if (clipBoard == null || clipBoard.getCINodeClipboardEntryList() == null) {
				// With no clipboard, this returns null and pastes nothing. The outer finally still
				// ends the FlowContext and flushes messages.
				return null;
			}
			// Pasting is only allowed within the clipboard's business context. A mismatch is
			// thrown to the caller rather than collected in the problem report.
			if (!getBusinessContextId().equals(clipBoard.getBcID())) {
				UserException wrongBcEx = new UserException(ErrorCode.PASTE_WRONG_BUSINESS_CONTEXT);
				getLog().debug("pasteCopyClipboard(): "+wrongBcEx.getLocalErrorString());
				throw wrongBcEx;
			}
			// Source and target must both be selection diagrams, or both not.
			if (clipBoard.getCopiedFromFlowID().isSelection() != getCIFlowID().isSelection()) {
				UserException wrongDiagTypeEx = new UserException(ErrorCode.PASTE_WRONG_DIAGRAM_TYPE);
				getLog().debug("pasteCopyClipboard(): "+wrongDiagTypeEx.getLocalErrorString());
				throw wrongDiagTypeEx;
			}
			// This compares with getFlowID(), not getCIFlowID(). It decides whether control group
			// numbers are reset in the third pass.
			boolean pastingToSameCampaign = clipBoard.getCopiedFromFlowID().equals(getFlowID());
			// abandoned split cells are left out of the paste
			banishedCellList = clipBoard.findAbandonedSplitCells();
			// campaigns in an optimize group also leave out abandoned test split cells
			if (isFlowCampaign() && getCampaignDO().isMemberOfOptimizeGroup()) {
				List moreBanishedCells = clipBoard.findAbandonedTestSplitCells();
				if (moreBanishedCells != null) {
					// The first list found is reused and extended in place with the extra
					// abandoned cells.
					if (banishedCellList == null) {
						banishedCellList = moreBanishedCells;
					} else {
						banishedCellList.addAll(moreBanishedCells);
					}
				}
			}
			if (getCIFlowID().isTreatmentCampaign()) {
				List moreBanishedCells = clipBoard.findAbandonedIBTestSplitCells();
				if (moreBanishedCells != null) {
					if (banishedCellList == null) {
						banishedCellList = moreBanishedCells;
					} else {
						banishedCellList.addAll(moreBanishedCells);
					}
				}
			}
			XYLocation xyLocation = clipBoard.getPasteLocation(getCIFlowID(), pasteCorner_X, pasteCorner_Y);
			
			// sort the copied clipboard entries into precedence order for pasting
			List<CINodeClipboardEntry> copiedNodeEntries = clipBoard.getCINodeClipboardEntryList(); 
			StopWatch myWatch = startTimer();
			CINodePasteSortBuffer sortBuffer = new CINodePasteSortBuffer(copiedNodeEntries);
			stopTimer(myWatch,"pasteCopyClipboard(): Completed precedence sort in: ", false);
			myWatch.reset();
			myWatch.start();
			copiedNodeEntries = null;  // the entries are now held by the sortBuffer
			List<CINodeClipboardEntry> orderedCopiedNodeEntries = sortBuffer.getOrderedNodeEntries();
			// With nothing to paste, this returns an empty result with zero pasted. The inner
			// finally is not reached, so no sequence numbers are fetched.
			if (orderedCopiedNodeEntries.isEmpty()) {
				return pasteResult;
			}
			splitTimer(pasteWatch, "Paste preparation running time ");
	
	
			// Do one pass through the visible copied nodes to:
			//  - determine the minimum x and maximum y coordinates
			//  - collect the problems recorded for the individual nodes
			int min_x = Integer.MAX_VALUE;
			int max_y = Integer.MIN_VALUE;
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				if (nodeEntry.getNodeDO().isHiddenNode()) {
					continue;
				}
				min_x = Math.min(min_x,nodeEntry.getNodeDO().getX());
				max_y = Math.max(max_y,nodeEntry.getNodeDO().getY());
				// aggregating problems that occurred during copy job creation
				ProblemReport.addAll(nodeEntry.getProblemReport(), probRpt);
			}
			// The offsets move the smallest x and largest y of the visible copied nodes onto the
			// paste location. For example, a location of (100, 40) with min_x 20 and max_y 60
			// gives xOffset 80 and yOffset -20. Hidden nodes never affect the offsets.
			int xOffset = xyLocation.getX() - min_x;
			int yOffset = xyLocation.getY() - max_y;
			// Checkpoint
			splitTimer(pasteWatch, "Paste pass 1 cumulative running time ");
	
	
			//===================================================================
			// first pass of pasting - define the new Nodes
			//===================================================================
			// mappings from copied FlowChart objects to corresponding pasted objects
			Map<String,CINode> copy2pasteNodeMap = new HashMap<>();
			Map<CINodeID, CINodeID> copy2pasteCINodeIdMap = new HashMap<>();
			List<CINodeClipboardEntry> level0NodeEntries = null;
			int numberOfVisiblePastedNodes = 0;
	
			try {
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
					// Nodes with non-ignorable problems get no paste node and therefore no map
					// entry.
					if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
						pr = ProblemReport.addAll(pr, probRpt);
						continue;
					}
					// special case: response nodes are not pasteable
					if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
						continue;
					}
	
					// paste nodes with valid clipBoard entries:
					//    keeping track of old and new node ID
					//    take care of various exceptions
					String copiedNodeId= nodeEntry.getNodeID();
					int nodeType = nodeEntry.getNodeDO().getNodeType();
					NodeDO node = nodeEntry.getNodeDO();
					// Java groups this as (not pasteable and standalone diagram) or abandoned
					// cell. A non-pasteable node is therefore still pasted into a diagram that is
					// not standalone, and an abandoned cell is never pasted.
					if (!CINode.isNodePasteableToDiagram(node) && (this.getCIFlowID().isStandaloneDiagram())||
						(isAbandonedCell(nodeEntry,banishedCellList))) { 
						// intentionally left blank: this node is not pasteable in this diagram
						// or it is an abandoned cell
					} else {
						try {
							// Each node starts with a fixed placeholder name plus its own node ID.
							// The copied node's properties are applied later through
							// updateFromOldNodeDescriptor.
							CINode pasteNode = getCINodeFactory().createCINode(nodeType, this, "PaSteDNoDeY");
							pasteNode.setNodeName("PaSteDNoDeY"+pasteNode.getNodeID());
							pasteNode.setWarningMessages(null); 
							pasteNode.setHiddenModificationFlag(false);
							// The node is created at 0,0; its position comes from the copied entry
							// and the offsets in the second pass.
							createAndAddNode(pasteNode, CreateType.COPYANDPASTE, 0, 0);
							
							// handy map
							copy2pasteNodeMap.put(copiedNodeId, pasteNode);
							copy2pasteCINodeIdMap.put(new CINodeID(copiedNodeId), new CINodeID(pasteNode.getNodeID()));
						} catch (ApplicationException ae) {
							getLog().warn("An error occurred while attempting to paste a copy of node \""+nodeEntry.getNodeName()+"\": " + ae.getLocalErrorString());
							ErrorCode errCode = ae.getErrorCode();
							if (ae.getErrorCode() == null) { 
								// fall back to a generic node paste failure
								errCode = ErrorCode.PASTE_OF_NODE_FAILED;
							}
							MAProblem failedPaste = new MAProblem("userException", errCode, 
									nodeEntry.getNodeID(), nodeEntry.getNodeName());
							probRpt = ProblemReport.addProblem(failedPaste, probRpt);
						}
					}
				} 
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 2 cumulative running time ");
	
	
				//===================================================================
				// Second pass of pasting - copy node data and related properties from the copied nodes
				//===================================================================
				// handy map: variable ID's in copy side keyed to variable ID in paste side
				Map<String,String> copy2PasteVarInfoIdMap = new HashMap<String,String>();
	
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
						continue;
					} 
					if (isAbandonedCell(nodeEntry,banishedCellList)) {
						continue;
					}
					// Only nodes created in the first pass have an entry. The first pass finishes
					// before this one, so both ID maps are complete before any node resolves
					// references to other copied nodes.
					CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
					if (pasteNode == null) {
						continue;
					} 
					ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
					if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
						continue;
					}
	
					if (pasteNode instanceof MANodeCopyPaste) {
						((MANodeCopyPaste)pasteNode).updateFromOldNodeDescriptor(nodeEntry, xOffset, yOffset, 
								copy2pasteCINodeIdMap, probRpt);
					} else if (pasteNode instanceof IBNodeCopyPaste) {
						((IBNodeCopyPaste)pasteNode).updateFromOldNodeDescriptor(nodeEntry, xOffset, yOffset, 
								copy2pasteCINodeIdMap, copy2PasteVarInfoIdMap, probRpt);
					} 
				}
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 3 cumulative running time ");
	
	
				//===================================================================
				// third pass of pasting - alter defined NodeDataDO 
				//===================================================================
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					if (nodeEntry.getNodeDataDO() instanceof MarketingCellNodeDataDO) {
						// Abandoned cells and nodes with non-ignorable problems never got a map
						// entry in the first pass, so this null check alone excludes them here.
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
						if (pasteNode == null) {
							continue;
						}
						if (pasteNode instanceof MALinkNode) {
							((MALinkNode)pasteNode).updateDownstreamNodes();
						} else {
							pasteNode.updateNodeDataDO(getUser(), pasteNode.getNodeDataDO());
						}
						// the control group number is reset when pasting into the same campaign
						//  or for actual marketing cell nodes
						if (!pastingToSameCampaign && !MarketingCellNodeCoreHelper.isActualMarketingCellNode(pasteNode)) {
							continue;
						} 
						((MarketingCellNodeDataDO)pasteNode.getNodeDataDO()).setCellControlGroupNumber(0);
					}
				}	
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 3.5 cumulative running time ");
				
				//===================================================================
				// fourth pass of pasting - resolve connections
				//===================================================================
	
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
						continue;
					} 
					if (isAbandonedCell(nodeEntry,banishedCellList)) {
						continue;
					}
					CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
					if (pasteNode == null) {
						continue;
					} 
					ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
					if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
						continue;
					}
	
					// generated cells should already have links, so do not create links for them
					if (nodeEntry.isGeneratedNode() && ((pasteNode instanceof MACellNode) 
						|| (pasteNode instanceof IBCellNode))) {
						getLog().debug("links already exist for generated node " + nodeEntry.getNodeName());
						continue;
					}						
	
					// Inputs that were not pasted have no map entry and are dropped, so links from
					// nodes outside the pasted set are not recreated.
					List<String> copiedInputNodeIds = nodeEntry.getNodeDataDO().getInputNodes();
					if (copiedInputNodeIds == null) {
						continue;
					} else {
						List<CINodeID> copiedInputCINodeIds = new ArrayList<CINodeID>();
						for (String copiedInputNodeId : copiedInputNodeIds) {
							copiedInputCINodeIds.add(new CINodeID(copiedInputNodeId));
						}
						// The catch surrounds the whole link loop. The first failed link skips the
						// remaining input links of this node, while the other nodes still get
						// theirs.
						try {
							for (CINodeID copyInputCINodeId : copiedInputCINodeIds) {
								CINodeID pasteInputCINodeId = copy2pasteCINodeIdMap.get(copyInputCINodeId);
								if (pasteInputCINodeId != null) {
									addNodeLink(pasteInputCINodeId.getUuid(), pasteNode.getNodeID(),true);
									
								}
							}
						} catch (ApplicationException ae) {
							getLog().warn("An error occurred while attempting to paste a copy of a link to \""+nodeEntry.getNodeName()+"\": " + ae.getLocalErrorString());
							ErrorCode errCode = ae.getErrorCode();
							if (ae.getErrorCode() == null) {
								// fall back to a generic link paste failure
								errCode = ErrorCode.PASTE_OF_LINK_FAILED;
							}
							MAProblem failedPaste = new MAProblem("userException", errCode, 
									nodeEntry.getNodeID(), nodeEntry.getNodeName());
							probRpt = ProblemReport.addProblem(failedPaste, probRpt);
						}
					}
				}
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 4 cumulative running time ");
	
				// Level 0 entries are taken only from nodes that were actually pasted. Each pasted
				// top MANode is checked for a lost subject.
				CINodePasteSortBuffer pastedBuffer = sortBuffer.removeUnpastedNodes(banishedCellList,
						copy2pasteNodeMap);
				if (pastedBuffer != null) {
					level0NodeEntries = pastedBuffer.getNodeEntriesAtLevel(0);
					if (level0NodeEntries != null) {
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
	
				if (orderedCopiedNodeEntries != null) {
					for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
						if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
							continue;
						}
						if (isAbandonedCell(nodeEntry,banishedCellList)) {
							continue;
						}
						ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
						if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
							continue;
						}
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
						// This runs after all links exist, so the update sees the reconnected
						// inputs. IB nodes also receive the variable ID map filled in the second
						// pass.
						if (pasteNode instanceof PastePostReconnectionUpdate) {
							((PastePostReconnectionUpdate)pasteNode).pastePostReconnectionUpdate(nodeEntry, orderedCopiedNodeEntries,
									xOffset, yOffset, copy2pasteCINodeIdMap, clipBoard.getCampaignDefinitionID());
						} else if (pasteNode instanceof IBNode) {
							((IBNode)pasteNode).pastePostReconnectionUpdate(nodeEntry, orderedCopiedNodeEntries,
									xOffset, yOffset, copy2pasteCINodeIdMap, copy2PasteVarInfoIdMap, clipBoard.getCampaignDefinitionID());
						}
					}
					// Checkpoint
					splitTimer(pasteWatch, "Paste pass 4.5 cumulative running time ");
	
					// Response nodes are not filtered here, but they never have a map entry, so
					// the null check below skips them.
					for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
						if (isAbandonedCell(nodeEntry,banishedCellList)) {
							continue;
							}
						ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
						if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
							continue;
						}
	
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
	
						if (pasteNode == null) {
							continue;
						} 
	
	
						// State is recomputed only after all links and post-reconnection updates
						// are in place.
						pasteNode.setNodeState(pasteNode.updateNodeState());
	
						// count the visible pasted nodes
						if (!pasteNode.isHiddenNode()) {
							// Only visible nodes count towards the number pasted reported to the
							// caller.
							++numberOfVisiblePastedNodes;
						}
					}
					// Checkpoint
					splitTimer(pasteWatch, "Paste pass 5 cumulative running time ");
				}
	
				// check for any problem conditions that occurred; they are logged, not thrown
				if (ProblemReport.hasProblems(probRpt)) {
					UserException ue = new UserException(probRpt);
					getLog().debug("Problems occurred during the Copy and Paste operation: "+ue.getLocalErrorString());
				}
			} finally {
				// This block runs even when a pass throws, so nodes created before the failure
				// still go through the sequence fetch, code retention and downstream updates.
				if (null != sc) {
					sc.fetchNeededNumbers();
					// if the business context asks for it, keep the original node codes
					BusinessContextDO bcDO = getMASession().getBusinessContext();
					if (bcDO != null && bcDO.isRetainCodesDuringPaste()) {
						
						// This runs after fetchNeededNumbers, so the original codes overwrite any
						// codes the fetch gave the pasted nodes.
						for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
							CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
							String origNodeCode = nodeEntry.getNodeDataDO().getNodeCode();
							if (pasteNode != null) {
								pasteNode.setNodeCode(origNodeCode);
							}
						}
	
					} 
					// Every pasted marketing cell refreshes its immediate downstream comm nodes. A
					// cell whose only input is a test split also updates that split's line items.
					for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
						if (pasteNode instanceof MarketingCellNode) {
							((MarketingCellNode)pasteNode).updateImmediateDownstreamCommNodes(false);
							if (pasteNode instanceof MANode) {
								MANode cell = (MANode) pasteNode;
								MANode inputNode = cell.getOnlyInputNode();
								if (inputNode != null && inputNode instanceof MATestSplitNode && pasteNode instanceof MACellNode) {
									MATestSplitNode splitNode = ((MATestSplitNode)inputNode);
									MACellNode cellNode = ((MACellNode)pasteNode);
									TestSplitNodeDataDO nodeData = splitNode.getNodeDataDO();
									splitNode.updateLineItemsFromOutputCells(nodeData, cellNode);
								}
							}
						}
					}
				}
			} // end of finally block
			// If removeUnpastedNodes returned null, level0NodeEntries is still null here.
			List<LinkedNodeDO> resultLinkedNodeList = new ArrayList<>();
			List<CINodeClipboardEntry> topNodeEntries = filterListForHiddenNodes(level0NodeEntries);
			if (topNodeEntries != null) {
				for (CINodeClipboardEntry topNodeEntry : topNodeEntries) {
					if (isAbandonedCell(topNodeEntry,banishedCellList)) {
						continue;
					}
					CINode topPasteCINode = copy2pasteNodeMap.get(topNodeEntry.getNodeID());
					if (topPasteCINode == null) {
						continue;
					}
					getNodeReference(topPasteCINode.getNodeID());
					// Each top node yields its whole downstream tree for the UI.
					LinkedNodeDO linkedNode = getLinkedNodeRecursive(topPasteCINode.getNodeID());//recursive call to assemble whole tree
					resultLinkedNodeList.add(linkedNode);
				}
			}
			
			// This replaces the result built at the start. Its node count and the group list set
			// below are what the caller receives.
			pasteResult = new PasteResults(resultLinkedNodeList);
			pasteResult.setNumberPasted(numberOfVisiblePastedNodes);
			splitTimer(pasteWatch, "pasteCopyClipboard(): LinkNodeDO creation for UI - cumulative running time ");
			
			//==================================================================================
			// all node groups relevant to the paste are processed generically into a list.
			// Processed means that the groups are created in the target flow.
			//==================================================================================
			List<NodeGroupDO> pasteNodeGroupDOs = new ArrayList<>();
			// The copied node group list in the clipboard is copied to paste side.
			List<NodeGroupDO> copiedNodeGroupDOs = clipBoard.getNodeGroupDOList();
			List<NodeGroupDO> autoNodeGroupDOs = new ArrayList<>();
			
			// For each copied generator node whose generated cells were not copied, when auto-grouping is set in the clipboard,
			// the node's output nodes are also grouped.
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				// For the listed node types, copied without their generated cells and with
				// auto-grouping set, an unnamed group of their output nodes is added. These are
				// still copy-side IDs and are mapped like any copied group below.
				if ((7 == nodeEntry.getNodeType() 
						|| 19 == nodeEntry.getNodeType()
						|| 54 == nodeEntry.getNodeType()
						|| 63 == nodeEntry.getNodeType())
					&& nodeEntry.getAdditionalNodeProperty("NoGeneratedCellsCopied") != null
					&& clipBoard.isAutoGrouping()) {
					List<String> copiedGenNodeIDs = nodeEntry.getNodeDataDO().getOutputNodes();
					// Construct a dummy NodeGroupDO without a name for these output nodes
					NodeGroupDO dummyNodeGroup = new NodeGroupDO();
					dummyNodeGroup.setNodeIdList(copiedGenNodeIDs);
					dummyNodeGroup.setGroupName("");
					dummyNodeGroup.setExpanded(false);
					autoNodeGroupDOs.add(dummyNodeGroup);
				}
			}
			
			List<NodeGroupDO> allNodeGroupDOs = new ArrayList<>(copiedNodeGroupDOs);
			allNodeGroupDOs.addAll(autoNodeGroupDOs);
			
			// iterate through all groups relevant to this paste and create a new group for the pasted items if appropriate
			for (NodeGroupDO copiedNodeGroupDO : allNodeGroupDOs) {
				List<String> copiedGrpNodeIdList = copiedNodeGroupDO.getNodeIdList();
				List<String> pasteNodeGrpIdList = new ArrayList<>();
				// For each node of this group that was pasted, 
				//   add the pasted node ID to the node IDs of the new group.
				for (String nodeIdInCopiedGrp : copiedGrpNodeIdList) {
					CINodeID pasteGrpCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(nodeIdInCopiedGrp));
					if (pasteGrpCINodeId != null) {
						pasteNodeGrpIdList.add(pasteGrpCINodeId.getUuid());
						continue;
					}
					CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(nodeIdInCopiedGrp); 
					if (clipEntry != null) {
						NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
						// Response nodes were not pasted as nodes, so their paste-side counterpart
						// is looked up through the sort buffer and the ID map.
						if (nodeDataDO instanceof ResponseNodeDataDO) {
							ResponseNodeDataDO pasteRespNodeDDO = findPasteResponseNode(nodeIdInCopiedGrp,sortBuffer,copy2pasteCINodeIdMap);
							if (pasteRespNodeDDO != null) {
								pasteNodeGrpIdList.add(pasteRespNodeDDO.getNodeId());
							}
						}
					}
				}
				// A group is only recreated when at least two of its members exist on the paste
				// side.
				if (pasteNodeGrpIdList.size() >= 2) {
					// Create a new group. The second parm tells whether the copied group had a name.
					boolean isPaste = !"".equals(copiedNodeGroupDO.getGroupName());
	
					NodeGroupDO pasteNodeGroupDO = createNodeGroup(pasteNodeGrpIdList,isPaste);
	
					String defaultPasteGroupName = pasteNodeGroupDO.getGroupName();
					pasteNodeGroupDO.setDescription(copiedNodeGroupDO.getDescription());
					pasteNodeGroupDO.setExpanded(copiedNodeGroupDO.isExpanded());
					String copyGrpName = copiedNodeGroupDO.getGroupName();
					String copyGroupBaseName = removeSuffix(copyGrpName);
					if (isPaste == false) {
						copyGrpName = defaultPasteGroupName;
						copyGroupBaseName = removeSuffix(copyGrpName);
					}
	
					//-------------------------------------------------------------
					// determine if currently used base name is used in paste side 
					//  this is done in case of a repeated paste operation in same diagram
					//  the suffix is not re-applied unnecessarily.
					//-------------------------------------------------------------
					boolean groupNameUsed = false;
					// A base name equal to the default name skips the scan. The labeled break
					// leaves the block at the first existing group with the same base name.
					findUsedName: if (! copyGroupBaseName.equals(defaultPasteGroupName)) {
						for (Iterator i = _nodeGroupMap.keySet().iterator(); i.hasNext(); ) {
							String groupId = (String) i.next();
							NodeGroupDO grpDO = (NodeGroupDO) _nodeGroupMap.get(groupId); 
							String aGroupBaseName = removeSuffix(grpDO.getGroupName());
							if (copyGroupBaseName.equals(aGroupBaseName)) {
								groupNameUsed = true;
								break findUsedName;
							}
						}
					}
					// A base name that is already used or empty gets the next group number as a
					// suffix. For example, base "Offers" with next number 5 becomes "Offers(5)".
					if (groupNameUsed || "".equals(copyGroupBaseName)) {
						long nextGroupNumber = getFlowDO().getNextNodeGroupNbr();
						String uniqueSuffix = Long.toString(nextGroupNumber);
						pasteNodeGroupDO.setGroupName(copyGroupBaseName + "("+uniqueSuffix+")");
					} else {
						pasteNodeGroupDO.setGroupName(copyGroupBaseName);
					}
					
					pasteNodeGroupDOs.add(pasteNodeGroupDO);
				} 
			} 
			pasteResult.setNodeGroupDOList(pasteNodeGroupDOs);
			// myWatch was restarted after the sort, so this covers everything from the first pass
			// to here.
			stopTimer(myWatch,"pasteCopyClipboard(): Completed pasting of sorted nodes in: ", false);
			getLog().info("Paste completed");
		} finally {
			// This always runs, including on early returns and exceptions. reservation is still
			// null if a failure happened before message caching was requested.
			FlowContext.end();
			getMessageProxy().flushAndResetMode(reservation);
		}
		return pasteResult;
	}

}
