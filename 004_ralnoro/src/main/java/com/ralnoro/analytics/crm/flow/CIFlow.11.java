package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;

/**
 * Represents a flow document
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

	/**
	 * Cache for the node data objects
	 * 
	 */
	private transient HashMap<String, CINode> _nodeReferenceMap;

	/**
	 * Create one node of the given type from its NodeDO and NodeDataDO and
	 * add it to the given flow.
	 * 
	 * @return the created node
	 * @throws ApplicationException
	 */
	private CINode createOneCINode(CINodeFactory manf, int intNodeType,
			String strNodeType, CIFlow ciFlow, String nodeID, String strCode,
			NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException {
		CINode ciNode = null;
		String nodeDefinitionID = null;
		// The overload is chosen by whether a code was given. nodeDefinitionID is always null
		// here.
		if (null == strCode) {
			ciNode = manf.createCINode(intNodeType, ciFlow, nodeID,
					nodeDefinitionID);
		} else {
			ciNode = manf.createCINode(intNodeType, ciFlow, nodeID,
					nodeDefinitionID, strCode);
		}
		ciNode.setNodeDO(nodeDO);
		ciNode.setNodeID(nodeDO.getId());

		if (nodeDataDO != null) {
			// Keeps the data object's type in step with the NodeDO before it is attached to the
			// node.
			nodeDataDO.setNodeType(nodeDO.getNodeType());
		}

		ciNode.simpleSetNodeDataDO(nodeDataDO);
		if (ciNode instanceof MANode) {
			((MANode) ciNode).setRunRequested(false);
			((MANode) ciNode).setDirty(nodeDO.getDirty());
			// Node type 1002 skips the run statistics and input nodes. Every other MANode type
			// reads them from nodeDataDO, so nodeDataDO must be non-null for those types.
			if (intNodeType != 1002) {
				((MANode) ciNode).setTotalCount(nodeDataDO.getTotalCount());
				((MANode) ciNode).setDroppedCount(nodeDataDO.getDroppedCount());
				((MANode) ciNode).setDateLastRun(nodeDataDO.getLastRunOn());
				((MANode) ciNode).setMemberTableName(nodeDataDO
						.getMemberTable());
				ciNode.setInputNodes(nodeDataDO.getInputNodes());
			}
		} else if (ciNode instanceof IBNode
				&& intNodeType != 1004) {
			ciNode.setInputNodes(nodeDataDO.getInputNodes());
		}
		ciNode.setOutputNodes(nodeDO.getOutputNodes());
		ciFlow.addNode(ciNode);
		return ciNode;
	}

	/**
	 * Returns the most recent last-run date among the nodes of the given flow.
	 */
	public Date mostRecentNodeDateLastRun(CIFlow ciFlow) throws ApplicationException {

		Date dateLastRun = null;
		Date tempDate = null;
		List nodes = ciFlow.getNodeReferenceList();
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			// Every node in the flow must be an MANode, or this cast throws ClassCastException.
			MANode node = (MANode) i.next();
			NodeDataDO nodeDataDO = node.getNodeDataDO();
			// When a node has no data object, tempDate keeps the value from the previous node.
			if (null != nodeDataDO) {
				tempDate = nodeDataDO.getLastRunOn();
			}
			// The first date seen is the starting point; later ones replace it only if they are
			// later. Example: day 3, no date, day 5 gives day 5. An empty flow, or one with no
			// dates, returns null.
			if (null == dateLastRun) {
				dateLastRun = tempDate;
			} else {
				if ((null != tempDate) && (dateLastRun.before(tempDate))) {
					dateLastRun = tempDate;
				}
			}
		}
		return dateLastRun;

	}

	/**
	 * Get the default notification context for this flow
	 * 
	 * @return the context
	 * @throws ApplicationException
	 */
	public NotificationContext getDefaultNotificationContext()
			throws ApplicationException {

		// Uses the campaign's folder when there is a campaign, otherwise the folder of the flow
		// brief.
		FolderDO myFolder = null == getCampaign() ? getFlowDOBrief()
				.getFolderDO() : getCampaign().getFolder();

		MASessionInterface session = getMASession();
		BusinessContextDO bcdo = null == session
				|| null == session.getBusinessContext() ? null : session
				.getBusinessContext();
		String userName = null == getMAUser() ? null : getMAUser()
				.getDisplayableUserName();
		// Falls back to the flow ID when there is no campaign code.
		String code = null == getCampaignCode() ? getFlowID()
				: getCampaignCode();

		// the name of the folder contains its full path
		String folderName = NotificationHelper.getFullPathFolderName(myFolder,
				bcdo);

		String campaignNameForSubject = getName();
        String singleCommExecutedMsg = null;
        // When a single communication is executed, the subject becomes "<flow
        // name>/<Notification.Communication resource> <communication name>". The loop stops at the
        // first communication whose ID matches.
        if (this.getCampaign() != null && this.getCampaign().getExecuteSingleCommID() != null && this.getCampaign().getAllCommunications() != null) {
            Iterator iterator = this.getCampaign().getAllCommunications().iterator();
            while (iterator.hasNext())
            {
                CommunicationDO communicationDO = (CommunicationDO) iterator.next();
                if (this.getCampaign().getExecuteSingleCommID().equals(communicationDO.getId()))
                {
                    singleCommExecutedMsg = this.getNotificationHelper().getSingleCommExecutedMsg(communicationDO.getName());
                    campaignNameForSubject = getName() + "/" + NotificationResources.getResource("Notification.Communication") + " " + communicationDO.getName();
                    break;
                }
            }
        }
        String url = NotificationHelper.getApplicationWebUrl();
		NotificationContext rv = new NotificationContext(url, bcdo, userName,
				getCampaignName(), getCampaignID(), folderName, singleCommExecutedMsg,
				"LINK_TO_VIEW_CAMPAIGN",
				this instanceof IBFlow);
		
		SubstVariableDO val = new SubstVariableDO("%NAME%", campaignNameForSubject);
		rv.addSubjectVariable(val.getName(), val);

		rv.addTemplateSubstVariable("TYPEDETAIL",
				getNotificationHelper().getTypeHeader(this));
		rv.addTemplateSubstVariable("CAMPCODE", code);
		return rv;
	}

	private NotificationHelper _notificationHelper = null;

	/**
	 * Get the default notification helper
	 * 
	 * @return the notification helper
	 */
	synchronized protected NotificationHelper getNotificationHelper() {
		// Created once per instance and reused. Synchronized so concurrent callers share one
		// helper.
		if (null == _notificationHelper) {
			_notificationHelper = new NotificationHelper(getSID());
		}
		return _notificationHelper;
	}

	/**
	 * Return a List of CINodes sorted in depth order.
	 * 
	 * @return the sorted nodes
	 * @throws ApplicationException
	 */
	public List<CINode> getDepthSortedNodeReferences()
			throws ApplicationException {

		List<CINode> nodes = getNodeReferenceList();
		if (null != nodes) {
			// The stopwatch exists only when debug logging is on, so timing costs nothing
			// otherwise.
			StopWatch logWatch = getLog().isDebugEnabled() ? new StopWatch()
					: null;

			if (null != logWatch) {
				logWatch.start();
			}
			// Sorts the returned list in place with the depth comparator; callers get that same
			// list object back.
			Collections.sort(nodes, new NodeDepthComparator(getSID(), getNodeReferenceMap()));
			if (null != logWatch) {
				logWatch.stop();
				getLog().debug(
						"Time taken sorting " + nodes.size() + " nodes: "
								+ logWatch.toString());
			}
		}
		return nodes;
	}

	/**
	 * Returns the number of nodes in the Campaign
	 * 
	 * @return number of nodes
	 */

	public int getNodeCount() {
		// Reports 0 until the node map is built. Because the map is transient, it also reports 0
		// after deserialization.
		return (null == _nodeReferenceMap) ? 0 : _nodeReferenceMap.size();
	}

	/**
	 * Check for circular references in calculated items
	 * 
	 * @param testDO
	 *            that should be analyzed.
	 * @param pr
	 *            existing problem report
	 * @throws ApplicationException
	 */
	protected ProblemReport checkForCalcItemLoop(CalculatedItemDO testDO,
			ProblemReport pr) throws ApplicationException {
		if (null != testDO) {
			// Only items that have an ID are checked.
			if (testDO.hasId()) {
				List<String> loopTrace = itemExpressionContainsLoop(testDO);

				if (null != loopTrace) {
					String currentItem = CustdataResources
							.getResource("imap.calcitem.current.txt");
					// The message lists the loop text, then a "uses" line for the current item,
					// then one indented line per item on the loop path, and ends with the current
					// item again.
					String buffer = "\n   ";
					StringBuilder args = new StringBuilder(2048);
					args.append(CustdataResources
							.getResource("imap.calcitem.loop.txt"));
					args.append(CustdataResources.getResource(
							"imap.calcitem.uses.fmt.txt",
							new String[] { currentItem }));

					if (!loopTrace.isEmpty()) {
						for (String name : loopTrace) {
							args.append(buffer);
							String collaterals = CustdataResources
									.getResource("imap.calcitem.uses.fmt.txt",
											new String[] { name });
							args.append(collaterals);
						}
					}
					args.append(buffer);
					args.append(currentItem);

					MAProblem problem = new MAProblem(
							"userException",
							ErrorCode.CALCITEM_INVALID, null, null,
							new String[] { args.toString() });
					// addProblem may return a different report object, so callers must keep the
					// returned report.
					pr = ProblemReport.addProblem(problem, pr);
				}
			}
		}
		return pr;
	}

	/**
	 * Determine whether the expression of the given calculated item refers
	 * back to the item itself.
	 * 
	 * @param testDO
	 * @return the names of the calculated items forming the loop, or null if
	 *         there is no loop
	 */
	private List<String> itemExpressionContainsLoop(CalculatedItemDO testDO)
			throws ApplicationException {
		if (testDO != null && testDO.hasId()) {
			List<CalculatedItemDO> testIDs = getReferencedCalculatedItems(testDO);
			// An item that references no calculated items cannot loop.
			if (null != testIDs && !testIDs.isEmpty()) {

				List<String> rv = itemExpressionContainsLoop(testDO,
						new HashSet<String>(), testIDs, 1);
				if (null != rv) {
					// Names are appended as the recursion unwinds, innermost item first. Reversing
					// puts them in order from the tested item outward.
					Collections.reverse(rv);
				}
				return rv;

			}
		}
		return null;
	}

	/**
	 * Helper routine to test for loops
	 * 
	 * @param calcDO
	 * @param testedIds
	 * @param testItems
	 * @param depth
	 * @return the names of the calculated items forming the loop, or null
	 * @throws ApplicationException
	 */
	private List<String> itemExpressionContainsLoop(CalculatedItemDO calcDO,
			Set<String> testedIds, List<CalculatedItemDO> testItems, int depth)
			throws ApplicationException {
		List<String> rv = null;
		for (CalculatedItemDO itemDO : testItems) {
			if (itemDO.isSameId(calcDO.getQualifiedId())) {
				// The loop closes here. The list starts empty; depth only sizes it, and it is
				// bumped for each sibling as well as each level.
				rv = new ArrayList<String>(depth);
				break;
			}
			++depth;
			// testedIds is shared across the whole search, so each item is expanded at most once.
			// This also stops endless recursion on loops that do not pass through calcDO.
			if (testedIds.contains(itemDO.getQualifiedId())) {
				continue;
			}

			// record test id to avoid cycles
			testedIds.add(itemDO.getQualifiedId());
			// Recurse...
			List<CalculatedItemDO> ids = getReferencedCalculatedItems(itemDO);
			rv = itemExpressionContainsLoop(calcDO, testedIds, ids, depth);
			if (null != rv) {
				String[] args = new String[] { itemDO.getName(),
						itemDO.getQualifiedId() };
				String s = CustdataResources.getResource(
						"imap.calcitem.name.fmt.txt", args);
				rv.add(s);
				break;
			}
		}
		return rv;
	}

	/**
	 * Retrieve the list of calculated items referenced by the calcDO
	 * expressions.
	 * 
	 * @param calcDO
	 * @return list of calculated items
	 * @throws ApplicationException
	 */
	private List<CalculatedItemDO> getReferencedCalculatedItems(
			CalculatedItemDO calcDO) throws ApplicationException {
		List<String> referencedIDs = calcDO.getDirectlyReferencedIDs();

		List<CalculatedItemDO> rv = new ArrayList<CalculatedItemDO>();
		for (String id : referencedIDs) {

			VarInfoDO varDO = null;
			try {
				// A failed lookup is logged and the reference skipped. An unresolvable reference
				// therefore never contributes to a loop.
				varDO = getVarInfo(getSID(), id, calcDO.getNodeId());
			} catch (Exception e) {
				getLog().error(e.getLocalizedMessage(), e);
			}
			if (null == varDO) {
				continue;
			}
			// Only references that resolve to calculated items are followed; plain variables are
			// ignored.
			if (varDO.isCalculatedItem()) {
				CalculatedItemDO rDO = getCalculatedItemDO(getSID(), varDO);
				if (null != rDO) {
					rv.add(rDO);
				}
			}
		}
		return rv;
	}

	protected abstract void fixupAfterLoad() throws ApplicationException;

	/**
	 * Copy the selected nodes and node groups to the session clipboard.
	 * 
	 * @param copySet
	 * @return the number of valid nodes in the clipboard
	 * @throws ApplicationException
	 */
	public int copySelectionList(CopySet copySet) throws ApplicationException {
		List<CINodeID> completeCopySet = new ArrayList<CINodeID>();
		List<CINodeClipboardEntry> ciNodeClipboardEntryList = new LinkedList<CINodeClipboardEntry>();
		List<NodeGroupDO> nodeGroupDOList = new ArrayList<NodeGroupDO>();
		CICopyPasteClipboard clipboard = null;
		ProblemReport problemReport = new ProblemReport();
		// Starts true and is cleared by any selected node that is missing or whose type is not 2.
		boolean copyingClusterNode = true;

		if (null != copySet && null != copySet.getIDList()) {
			// First prepare the list of nodes
			for (Iterator it = copySet.getIDList().iterator(); it.hasNext();) {
				Object obj = it.next();
				CIID ciid = (CIID) obj;
				String uuid = ciid.getUuid();
				if (obj instanceof CINodeGroupID) {
					// Get the NodeGroup from uuid
					NodeGroupDO nodeGroup;
					try {
						nodeGroup = getNodeGroup(uuid);
						// Groups are cloned so the clipboard holds its own group objects. A group
						// lookup failure is recorded in the report and the copy carries on.
						if ((null != nodeGroup) && (null != nodeGroup.getNodeIdList())) {

							// We need a clean version of the group DO
							NodeGroupDO groupClone = null;
							try {
								groupClone = (NodeGroupDO) nodeGroup.clone();
								nodeGroupDOList.add(groupClone);
							} catch (CloneNotSupportedException e) {
								throw new CodingException(e);
								
							}
						}
					} catch (ApplicationException ae) {
						getLog().error(
								"Application Exception in copySelectionList",
								ae.getCause());
						problemReport = ProblemReport.addProblem(
								new MAProblem("appException", ae
								.getMessage()), problemReport);
					}
				} else {
					// Every ID that is not a group ID must be a CINodeID.
					completeCopySet.add((CINodeID) obj);
				}
			}

			for (Iterator it = completeCopySet.iterator(); it.hasNext();) {
				CINodeID nodeid = (CINodeID) it.next();
				NodeCopyDescription pr = null;

				try {
					CINode ciNode = getNodeReference(nodeid.getUuid());
					if (null == ciNode
							|| ciNode.getNodeType() != 2) {
						copyingClusterNode = false;
					}

					if (ciNode instanceof CINodeCopyPaste) {
						// The entries gathered so far are passed in along with the full set of
						// selected IDs.
						List<CINodeClipboardEntry> nodeClipEntryList = ((CINodeCopyPaste) ciNode)
								.createCopyPasteDescriptor(completeCopySet,
										ciNodeClipboardEntryList);

						if (nodeClipEntryList != null) {

							for (CINodeClipboardEntry clipboardEntry : nodeClipEntryList) {

								// Entries that are not valid to paste are left out, but their
								// problems are still merged into the overall report.
								if (clipboardEntry.isValidToPaste()) {
									  ciNodeClipboardEntryList.add(clipboardEntry);
								} else {
									getLog().warn(
											clipboardEntry.getProblemReport()
													.getProblemsText());
								}
					          
								try {
									ProblemReport.addAll(clipboardEntry
											.getProblemReport(), problemReport);
								} catch (ApplicationException e) {
									getLog().error(
											"Failure to add ProblemReport", e
													.getCause());
								}
							}

						}

					} else {
						// An unsupported or missing node still gets an entry carrying its problem,
						// so it shows up in the clipboard report.
						CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
						if (null != ciNode) {
							pr = new NodeCopyDescription(false, new MAProblem(
									"nonMAException", "Copy of this node is currently not supported"));
							getLog().warn("Copy of Node: "+ciNode.getNodeName()+" with id: "+nodeid.getUuid()+" currently not supported");
						} else {
							pr = new NodeCopyDescription(false, new MAProblem(
									"nonMAException", "Copy of Notes in a group is currently not supported"));
							getLog().warn("Copy of Notes in a group is currently not supported");
						}
						clipEntry.setProblemReport(pr.getProblemReport());
						ciNodeClipboardEntryList.add(clipEntry);
						try {
							ProblemReport.addAll(clipEntry.getProblemReport(),
									problemReport);
						} catch (ApplicationException e) {
							getLog().error("Failure to add ProblemReport",
									e.getCause());
						}
					}
				} catch (ApplicationException ae){
					// A node whose reference cannot be fetched is recorded the same way, and the
					// copy continues with the other nodes.
					CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
					pr = new NodeCopyDescription(false, new MAProblem(
							"nonMAException", ae.getMessage()));
					clipEntry.setProblemReport(pr.getProblemReport());
					getLog().error("Failure to get Node Reference during copy operation",
							ae.getCause());
					ciNodeClipboardEntryList.add(clipEntry);
					try {
						ProblemReport.addAll(clipEntry.getProblemReport(),
								problemReport);
					} catch (ApplicationException e) {
						getLog().error("Failure to add ProblemReport",
								e.getCause());
					}
				}
			}
			    // This filtering runs only after all entries exist, because it needs the full set
			    // of copied node IDs.
			    Set<String> copiedNodeIdSet = new HashSet<String>();
			    for(CINodeClipboardEntry nodeEntry: ciNodeClipboardEntryList){
			    	copiedNodeIdSet.add(nodeEntry.getNodeID());
			    }
			    
			    Set<String> nodesToRemoveFromCopyList = new HashSet<String>();
			    
				for(CINodeClipboardEntry nodeEntry: ciNodeClipboardEntryList){
					// Entries of type 16 must carry PrioritizeNodeDataDO, or this cast throws
					// ClassCastException.
					if(nodeEntry.getNodeType() == 16){
						//Output nodes of a copied Prioritize node must be copied only if the other inputs are also copied
						PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nodeEntry.getNodeDataDO();
						Set<String> moreNodesToRemove = pnddo.getOutputNodesWithoutCopiedInputs(copiedNodeIdSet);
						nodesToRemoveFromCopyList.addAll(moreNodesToRemove);
					}
				}
				
				List<CINodeClipboardEntry> updatedCINodeClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
				
				for(CINodeClipboardEntry nodeEntry: ciNodeClipboardEntryList){
					if(nodesToRemoveFromCopyList.contains(nodeEntry.getNodeID())){
						continue;
					}
					updatedCINodeClipboardEntryList.add(nodeEntry);
				}
			
			try {
				clipboard = new CICopyPasteClipboard(problemReport,
						updatedCINodeClipboardEntryList, getCIFlowID(),
						getCampaignDefinitionID(),
						getBusinessContextId(), nodeGroupDOList,
						30,
						30);
				clipboard.setAutoGrouping(copySet.isAutoGrouping());

				MASessionInterface session = getMASession();
				// Without a session the clipboard is not stored and no paste event fires, but the
				// count is still returned.
				if (session != null) {
					// We save the clipboard to the session object
					session.setAttribute("Clipboard", clipboard);
					// Update the Paste status on any task pane clients
					WebAppContext.getTaskManagerBean()
							.firePasteStateUpdateEvent(getSID(), true);
				}
			} catch (ApplicationException ae) {
				getLog().error(
						"Failure to get MASession object in copySelectionList",
						ae.getCause());
				// Any failure while building or storing the clipboard makes the method return 0.
				clipboard = null;
			}
			if (clipboard == null) {
				return 0;
			} else {
				// This check runs after the clipboard has already been stored in the session and
				// the paste event fired.
				if (copyingClusterNode && copySet.getIDList().size() >= 1) {
					throw new UserException(
							ErrorCode.CANNOT_COPY_CLUSTER_NODE);
				} else {
					return clipboard.getNumberValidNodesInClipboard();
				}
			}

		}

		return 0;
	}

}
