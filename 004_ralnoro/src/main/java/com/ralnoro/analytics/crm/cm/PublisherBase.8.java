package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Shared helpers for publishers: publish flags, holdout AB split cell classification and
 * per-instance caches. Node lookups go through getNodeData, so each id is asked of a flow at most
 * once per instance.
 */
public class PublisherBase {
	private boolean _forceCommOrReplyDeletionPublish = false;
	private boolean _forcePackageDeletionPublish = false;
	private boolean _testPublish = false;

	protected AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();

	// Cache of node data from the flow, by node id. Each list holds at most one node (possibly empty when the node was not found).
	private HashMap<String, List<NodeDataDO>> _nodeDataHashMap = null;

	// Node ids of cells registered as dummy cells.
	private List<String> _dummyCellIds = null;

	// Status keys already seen as published, shared by all instances.
	private static HashMap<String, Boolean> _publishedStatusKeys = null;

	protected boolean isForceCommOrReplyDeletionPublish() {
		return _forceCommOrReplyDeletionPublish;
	}

	public void setForcePackageDeletionPublish(boolean forcePackageDeletionPublish) {
		_forcePackageDeletionPublish = forcePackageDeletionPublish;
	}

	protected boolean isForcePackageDeletionPublish() {
		return _forcePackageDeletionPublish;
	}

	public void setTestPublish(boolean testPublish) {
		_testPublish = testPublish;
	}

	public boolean isTestPublish() {
		return _testPublish;
	}

	/**
	 * To be considered the first deployment in a version, the current status of the campaign has to be 3_5, the previous status must differ from it, and no
	 * earlier entry of the same version may carry that status.
	 * 
	 * @param campDO
	 * @param prevStatus
	 * @return
	 * @throws ApplicationException
	 */
	private static boolean isCurrentDeploymentFirstInVersion(CampaignDO campDO, String prevStatus) throws ApplicationException {
		boolean isFirst = false;

		if (campDO == null || !"3_5".equals(campDO.getCampaignStatus())) {
			return isFirst;
		}

		isFirst = true;

		VersionHistoryDO vhDO = campDO.getVersionHistory();
		// A campaign without version history is never first, even with status "3_5".
		if (vhDO == null) {
			isFirst = false;
		}
		else {

			// if the previous status is the same then I'm not first.
			if (prevStatus != null && prevStatus.equals(campDO.getCampaignStatus())) {
				// This check comes before the entries are read, so a repeated status gives false
				// whatever the history holds.
				return false;
			}

			String statusId = campDO.getCampaignStatus();
			int versionNum = campDO.getCurrentVersionNumber();
			List<VersionEntryDO> entries = vhDO.getVersionEntries();

			// With zero or one entry there is nothing earlier to compare, so a "3_5" campaign
			// whose previous status differs counts as first.
			if (entries == null || entries.size() <= 1) {
				return isFirst;
			}
			else {

				// Starts at the second-to-last entry, so the last entry is never compared. It
				// walks back only while entries carry the current version number, and null entries
				// are skipped rather than treated as a version change. Example: with version
				// indexes [1, 2, 2, 2] and current version 2, positions 2 and 1 are checked and
				// the loop stops at position 0.
				for (int i = entries.size() - 2; i >= 0; i--) {
					Object vobj = entries.get(i);
					if (vobj == null) {
						continue;
					}
					VersionEntryDO veDO = (VersionEntryDO) vobj;
					if (veDO.getVersionIndex() != versionNum) {
						break;
					}
					if (statusId.equals(veDO.getStatusId())) {
						isFirst = false;
						break;
					}
				}
			}
		}
		return isFirst;
	}

	/**
	 * Tests a Marketing Cell to determine whether it is a dangler that is the first cell of an AB Split with holdout control group.<br>
	 * The cell must be a dangler, its input node must be a TestSplitNode with IsCreateHoldoutControlGroup true, and the cell must be at index 0 of that split.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isFirstCellDanglerHoldOutFromABSplitNode(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean isDangler = false;
		if (marketingCell == null || flow == null) {
			return isDangler;
		}
		if (isCellDangler(marketingCell, flow)) { // this cell is DANGLER
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout
					int cellIndex = testSplitNode.getCellIndex(marketingCell); // Find index of this cell
					isDangler = cellIndex == 0; // true only if this is the 1st cell of the split
				} // else NO ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else NO ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}
		return isDangler;
	}

	/**
	 * Tests a Marketing Cell to determine whether it is the first cell of an AB Split with holdout control group.<br>
	 * If the input node is a TestSplitNode with IsCreateHoldoutControlGroup true and the index of this marketing cell in the split is zero, the result is true.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isFirstCellChallengerFromHoldOutABSplit(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		// Unlike isFirstCellDanglerHoldOutFromABSplitNode, this does not test whether the cell is
		// a dangler, so a first cell matches either way.
		boolean isChallenger = false;
		if (marketingCell != null && flow != null) {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNodeDataDO = (TestSplitNodeDataDO) inputNode;
				if (testSplitNodeDataDO.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout
					int cellIndex = testSplitNodeDataDO.getCellIndex(marketingCell); // Find index of this cell
					if (cellIndex == 0) { // this cell is the first from an AB Split with a Holdout Cell
						isChallenger = true;
					} // else it is not the first one
				} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}
		return isChallenger;
	}

	/**
	 * Indicates whether the cell provided is a Challenger from an AB Split with Holdout - with FIRST Cell the Dangler.<br>
	 * The "challenger" is a subsequent cell from an AB split that has its first cell as control group (which is a dangler). So this marketing cell must not be the dangler itself.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean isChallenger = false;
		if (marketingCell == null || flow == null) {
			return isChallenger;
		}
		if (isCellDangler(marketingCell, flow)) { // this cell IS DANGLER so NO it is not a CHALLENGER Cell. Return default case.
			return isChallenger;
		}
		else {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout
					int thisCellIndex = testSplitNode.getCellIndex(marketingCell); // Find index of this cell
					if (thisCellIndex > 0) { // this cell is NOT the first one in this AB split, so it could be a challenger.
						String firstCellId = testSplitNode.getCellId(0); // Get the first cell id
						// getNodeData may return any node type here; isCellDangler receives it as
						// a plain NodeDataDO.
						NodeDataDO firstCell = getNodeData(flow, firstCellId); // Get the information for this cell ID
						if (isCellDangler(firstCell, flow)) { // is IT a dangler (i.e. the Control Group)? If so then this IS a CHALLENGER cell since we HAVE passed all the tests successfully.
							isChallenger = true;
						}
					} // else ... this is NOT the challenger cell in an AB Split with Holdout Cell.
				} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}

		return isChallenger;
	}

	/**
	 * Indicates whether the cell provided is from an AB Split with Holdout - with FIRST cell NOT a Dangler.<br>
	 * If the provided marketing cell is NOT a DANGLER itself, then we can determine if it matches the criteria specified.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @param allowRemainder
	 *            whether a cell on a remainder line item of the split may match
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException {
		boolean isMatch = false;
		if (marketingCell == null || flow == null) {
			return isMatch;
		}
		if (isCellDangler(marketingCell, flow)) { // this cell IS DANGLER so NO it is not a non-DANGLER Cell. Return default case.
			return isMatch;
		}
		else {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout - Make sure the first cell in the ENTIRE split is not a dangler.
					MarketingCellNodeDataDO firstCell = getMarketingCell(flow, testSplitNode, 0);
					// If the first cell id does not resolve to a marketing cell, the result is
					// false.
					if (firstCell == null) {
						return isMatch;
					}
					if (!isCellDangler(firstCell, flow)) { // If the FIRST cell is NOT a DANGLER then, return TRUE;
						isMatch = true;
						// remove remainder rows if not allowed
						if (isMatch && !allowRemainder && isABSplitRemainder(flow, testSplitNode, marketingCell)) {
							isMatch = false;
						}
					} // else ... IT is a DANGLER, so no.
				} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}

		return isMatch;
	}

	protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException {
		MarketingCellNodeDataDO cell = null;

		if (flow == null || testSplitNode == null) {
			return cell;
		}

		String cellId = testSplitNode.getCellId(index);
		cell = getMarketingCell(flow, cellId);
		return cell;
	}

	/**
	 * Returns the FIRST Cell Danglers of the AB Splits with HoldOut control group that feed the provided cells (outbound flows only).<br>
	 * These parent splits may be shared among all the subsequent cells.
	 * 
	 * @param flow
	 * @param marketingCells
	 * @return List of danglers not already in the provided list.
	 */
	protected List<MarketingCellNodeDataDO> getFirstCellDanglerHoldOutsFromABSplitNodes(FlowMethods flow, List<MarketingCellNodeDataDO> marketingCells) throws ApplicationException {
		List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();

		// Null or empty input and inbound flows all give an empty list, never null.
		if (flow == null || marketingCells == null || marketingCells.size() <= 0 || !flow.isOutbound()) {
			return danglers;
		}
		else {
			// save the parents of cells already encountered to prevent duplicates: multiple cells may come from a single AB Split, which has only one first cell.
			List<NodeDataDO> visitedInputNodes = new ArrayList<NodeDataDO>();

			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				NodeDataDO inputNode = getInputNode(flow, marketingCell);
				// The visited test comes first, so a split feeding several of the given cells is
				// examined only once.
				if (!listContainsNode(visitedInputNodes, inputNode) && inputNode instanceof TestSplitNodeDataDO) { // This node is as of yet UNprocessed, so consider its cell id ...
					TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
					if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout - check whether its first cell is a dangler.
						String firstCellId = testSplitNode.getCellId(0);
						NodeDataDO firstOutputNode = getNodeData(flow, firstCellId);
						if (firstOutputNode instanceof MarketingCellNodeDataDO) {
							MarketingCellNodeDataDO firstOutputCell = (MarketingCellNodeDataDO) firstOutputNode;
							// Duplicates are detected by node id through listContainsNode, not by
							// object identity, so two objects for the same node count once.
							if (isCellDangler(firstOutputCell, flow) && !listContainsNode(marketingCells, firstOutputCell) && !listContainsNode(danglers, firstOutputCell)) { // first output cell IS a dangler, and it is neither among
																											// the input cells nor already collected.
								danglers.add(firstOutputCell);
							}
						} // else ... output cell isn't a marketing cell. Not a dangler.
					} // else ... input node is not an AB Split with Holdout, so no first cell dangler comes from it
				}
				// Whether or not a first dangler was found, don't process this parent again.
				if (!listContainsNode(visitedInputNodes, inputNode)) {
					visitedInputNodes.add(inputNode);
				}
			}
		}
		return danglers;
	}

	/**
	 * Initialize as needed. Get reference to Internal hashmap that ensures one-time processing of nodes navigated through the flow
	 */
	private HashMap<String, List<NodeDataDO>> getNodeDataHashMap() {
		// Created on first use; each instance has its own cache, unlike the static
		// published-status map.
		if (_nodeDataHashMap == null) {
			_nodeDataHashMap = new HashMap<String, List<NodeDataDO>>();
		}
		return _nodeDataHashMap;
	}

	/**
	 * Gets the node data for the provided id from the cache if available. <br>
	 * Otherwise asks the flow for it and caches the result (an empty list when not found) for future use.
	 * 
	 * @param flow
	 * @param nodeId
	 * @return
	 * @throws ApplicationException
	 */
	protected NodeDataDO getNodeData(FlowMethods flow, String nodeId) throws ApplicationException {
		NodeDataDO nodeData = null;
		List<NodeDataDO> data = null;
		if (flow == null || nodeId == null) {
			return nodeData;
		}
		data = getNodeDataHashMap().get(nodeId);
		// The cache is keyed by node id alone and is never cleared in this class. Once an id has
		// been looked up, later calls with any flow object get the same answer, including a cached
		// "not found".
		if (data == null) {
			nodeData = flow.getNodeData(nodeId);
			data = new ArrayList<NodeDataDO>();
			if (nodeData != null) {
				data.add(nodeData);
			}
			// We do this even if the node isn't found so we don't keep trying in vain
			getNodeDataHashMap().put(nodeId, data);
		}
		else if (data.size() > 0) {
			// An empty cached list means an earlier lookup found nothing, so null is returned
			// without asking the flow again.
			nodeData = data.get(0); // only handle first value.
		}
		return nodeData;
	}

	protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, String nodeId) throws ApplicationException {
		MarketingCellNodeDataDO cell = null;
		NodeDataDO nodeData = getNodeData(flow, nodeId);
		if (nodeData instanceof MarketingCellNodeDataDO) {
			cell = (MarketingCellNodeDataDO) nodeData;
		}
		return cell;
	}

	private boolean listContainsNode(List<?> nodes, NodeDataDO node) {
		boolean contains = false;
		if (node != null) {
			contains = listContainsNode(nodes, node.getNodeId());
		}
		return contains;
	}

	/**
	 * Chosen at compile time for the MarketingCellNodeDataDO static type. Both overloads reduce to
	 * the same id comparison.
	 */
	private boolean listContainsNode(List<?> nodes, MarketingCellNodeDataDO node) {
		boolean contains = false;
		if (node != null) {
			contains = listContainsNode(nodes, node.getNodeId());
		}
		return contains;
	}

	/**
	 * Matches on node id only. List elements that are not NodeDataDO, and elements with a null id,
	 * never match. A null list or null id gives false.
	 */
	private boolean listContainsNode(List<?> nodes, String nodeId) {
		boolean contains = false;
		if (nodes == null || nodeId == null) {
			return contains;
		}
		Iterator<?> it = nodes.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (next instanceof NodeDataDO) {
				NodeDataDO nodeInList = (NodeDataDO) next;
				if (nodeId.equals(nodeInList.getNodeId())) {
					contains = true;
					break;
				}
			}
		}

		return contains;
	}

	/**
	 * Verifies that the provided control group is not the marketing cell and does not come from it, but comes from the first cell of the holdout AB Split
	 * feeding the marketing cell, and that the dangler state of that first cell equals the one requested.
	 * 
	 * @param flow
	 * @param ctrlGrpCell
	 * @param firstCellIsDangler
	 * @param marketingCell
	 * @return
	 */
	private boolean isCtrlGrpFromABSplitFirstCellMatchMktCell(FlowMethods flow, CellNodeDataDO ctrlGrpCell, boolean firstCellIsDangler, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean isMatch = false;
		if (flow == null || ctrlGrpCell == null || marketingCell == null) {
			return isMatch;
		}
		String ctrlId = ctrlGrpCell.getNodeId();
		String cellId = marketingCell.getNodeId();
		// A control group with the marketing cell's own id is rejected before any flow lookup.
		if (ctrlId == null || ctrlId.equals(cellId)) { // no control id, or the control is the marketing cell itself
			return isMatch;
		}
		else if (!isControlGroupFromCell(ctrlGrpCell, marketingCell)) {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout - compare against its first cell.
					String firstCellId = testSplitNode.getCellId(0);
					MarketingCellNodeDataDO firstCell = getMarketingCell(flow, firstCellId);
					// Both must hold: the first cell's dangler state equals the requested one, and
					// the control group comes from that first cell.
					if (firstCellIsDangler == isCellDangler(firstCell, flow) && isControlGroupFromCell(ctrlGrpCell, firstCell)) {
						isMatch = true;
					} // else the control group does not belong to a matching first cell
				} // else ... no holdout group - thus the test is not met
			} // node data not from a split
		} // else the control group comes from the marketing cell itself
		return isMatch;
	}

	/**
	 * Determine whether a sibling cell from an AB Split with Holdout is a first cell dangler<br>
	 * - the provided cell must not be the first cell of the split<br>
	 * - the split must create a holdout control group<br>
	 * - the first cell of the split must be a dangler
	 * 
	 * @param flow
	 * @param cellNode
	 * @return Singular first cell from split, if valid, and it is a DANGLER so can be treated as control.
	 */
	private MarketingCellNodeDataDO getABSplitFirstCellDanglerFromSibling(FlowMethods flow, MarketingCellNodeDataDO cellNode) throws ApplicationException {
		MarketingCellNodeDataDO dangler = null;
		if (cellNode == null || flow == null) {
			return dangler;
		}
		NodeDataDO inputNode = getInputNode(flow, cellNode);
		if (inputNode instanceof TestSplitNodeDataDO) {
			TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
			// the cell must follow the first cell, and the split must create a holdout group
			if (testSplitNode.getCellIndex(cellNode) > 0 && testSplitNode.isCreateHoldoutControlGroup()) {
				// now we know that we must compare to the first cell and that first cell must be a dangler. if it is:
				MarketingCellNodeDataDO firstCell = getCell(flow, testSplitNode, 0);
				if (isCellDangler(firstCell, flow)) {
					dangler = firstCell;
				} // else first cell is not a dangler therefore not valid (implicit else)
			} // else this is the first cell, or the split has no holdout group ... therefore not valid (implicit else)
		} // else parent is not from an AB Split, ... therefore not valid (implicit else)
		return dangler;
	}

	/**
	 * Get Marketing Cell from AB Split testSplitNodeDataDO at the specified 0-indexed position.
	 * 
	 * @param flow
	 * @param testSplitNode
	 * @param index
	 * @return
	 * @throws ApplicationException
	 */
	private MarketingCellNodeDataDO getCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException {
		MarketingCellNodeDataDO cell = null;

		if (testSplitNode == null) {
			return cell;
		}

		List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
		// A negative or out-of-range index, or a missing line item list, gives null.
		if (lineItems == null || index < 0 || index >= lineItems.size()) {
			return cell;
		}
		else {
			TestSplitNodeLineItemDO item = lineItems.get(index);
			String cellId = item.getCellID();
			if (cellId == null) {
				return cell;
			}
			return getMarketingCell(flow, cellId); // Will verify integrity of flow object.
		}
	}

	private List<String> getDummyCellIds() {
		if (_dummyCellIds == null) {
			_dummyCellIds = new ArrayList<String>();
		}
		return _dummyCellIds;
	}

	/**
	 * If a cell is not already in the dummy cell IDs save it.
	 * 
	 * @param dummyCellId
	 */
	private void saveDummyCellId(String dummyCellId) {
		// Keeps the list free of duplicates and ignores null ids. Both this and isDummyCell scan
		// the list linearly.
		if (dummyCellId != null && !getDummyCellIds().contains(dummyCellId)) {
			getDummyCellIds().add(dummyCellId);
		}
	}

	/**
	 * Determines whether the provided cell id has been saved as a dummy cell.
	 * 
	 * @param dummyCellId
	 * @return
	 */
	private boolean isDummyCell(String dummyCellId) {
		boolean found = false;

		if (dummyCellId != null) {
			found = getDummyCellIds().contains(dummyCellId);
		}

		return found;
	}

	/**
	 * Determines whether the id of the provided node has been saved as a dummy cell.
	 * 
	 * @param node
	 * @return
	 */
	private boolean isDummyCell(MarketingCellNodeDataDO node) {
		boolean found = false;
		if (node != null) {
			found = isDummyCell(node.getNodeId());
		}
		return found;
	}

	/**
	 * Determines whether the provided cell exists in the provided AB Split and is represented by a "remainder" line item.<br>
	 * The first line item with a matching cell ID decides.
	 * 
	 * @param flow
	 * @param testSplit
	 * @param cell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isABSplitRemainder(FlowMethods flow, TestSplitNodeDataDO testSplit, MarketingCellNodeDataDO cell) throws ApplicationException {
		boolean isRemainder = false;
		if (flow == null || testSplit == null || cell == null) {
			return isRemainder;
		}
		else {
			String cellId = cell.getNodeId();
			// line items of the provided split node
			List<TestSplitNodeLineItemDO> lineItems = testSplit.getLineItemList();
			if (lineItems == null || cellId == null) {
				return isRemainder;
			}
			else {
				Iterator<TestSplitNodeLineItemDO> it = lineItems.iterator();
				while (it.hasNext()) { // Take the first line item with matching cell ID.
					TestSplitNodeLineItemDO lineItem = it.next();
					if (lineItem != null && cellId.equals(lineItem.getCellID())) {
						// Only the first line item carrying this cell id decides, and later items
						// for the same cell are ignored. A cell absent from the split is not a
						// remainder.
						isRemainder = lineItem.getIsRemainderRow();
						break;
					}
				}
			}
		}
		return isRemainder;
	}

	/**
	 * Inbound counterpart of {@link #isABSplitRemainder(FlowMethods, TestSplitNodeDataDO, MarketingCellNodeDataDO)}
	 * 
	 * @param flow
	 * @param testSplit
	 * @param cell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isIBABSplitRemainder(FlowMethods flow, IBTestSplitNodeDataDO testSplit, MarketingCellNodeDataDO cell) throws ApplicationException {
		boolean isRemainder = false;
		if (flow == null || testSplit == null || cell == null) {
			return isRemainder;
		}
		else {
			String cellId = cell.getNodeId();
			// line items of the provided split node
			List<IBTestSplitNodeLineItemDO> lineItems = testSplit.getLineItemList();
			if (lineItems == null || cellId == null) {
				return isRemainder;
			}
			else {
				Iterator<IBTestSplitNodeLineItemDO> it = lineItems.iterator();
				while (it.hasNext()) { // Take the first line item with matching cell ID.
					IBTestSplitNodeLineItemDO lineItem = it.next();
					// As in the outbound version, null line items are skipped and the first match
					// decides.
					if (lineItem != null && cellId.equals(lineItem.getCellID())) {
						isRemainder = lineItem.getIsRemainderRow();
						break;
					}
				}
			}
		}
		return isRemainder;
	}

	private HashMap<String, Boolean> getPublishedStatusKeys() {
		if (_publishedStatusKeys == null) {
			_publishedStatusKeys = new HashMap<String, Boolean>();
		}
		return _publishedStatusKeys;

	}

	/**
	 * Adds a dummy occurrence to the communication if no occurrence exists for the provided number, then updates the package occurrence SKs of the
	 * communication's audiences.
	 * 
	 * @param commDO
	 * @param sid
	 * @param occurrenceNumber
	 * @throws ApplicationException
	 */

	protected void checkAddDummyOccurence(CommunicationDO commDO, SID sid, Integer occurrenceNumber)
			throws ApplicationException {
		Integer useOccurrenceNbr = occurrenceNumber;
		boolean resetPkg = false;

		// Make sure we have an occurrence for this occurrence number
		if (!commDO.isAnyOccurrenceExists(occurrenceNumber))
		{
			// Reached only when no occurrence exists for the requested number. commDO must be
			// non-null throughout, and occurrenceNumber must be non-null on this path because it
			// is unboxed.
			MAConfigBean config = WebAppContext.getMAConfigBean();
			OccurenceDO occurence = CommunicationDOCoreHelper.createOccurenceDO(config, sid, occurrenceNumber
					.intValue(), "_32");
			commDO.addDummyOccurence(occurence);

			// The audiences are pointed at the new occurrence's own sequence number, which may
			// differ from the number requested.
			useOccurrenceNbr = occurence.getSequenceNumber();
			resetPkg = true;
		}
		// When an occurrence already existed, the SKs are updated for the requested number without
		// a reset. A null number skips the update.
		if (commDO.getAudienceList() != null && useOccurrenceNbr != null) {
			_audienceDOSKHelper.updatePackageOccurrenceSKs(sid, // SID
					useOccurrenceNbr.intValue(), // occurrence to reference (the dummy one if just added)
					commDO.getAudienceList(), // delivery and reply audience
					resetPkg); // reset the package occurrence SKs only when a dummy occurrence was created
		}
	}

	/**
	 * Sets the force-publish-for-execution flag through a package, according to whether the campaign is published for execution.
	 * 
	 * @param campaignDO
	 */
	protected void setForcePackagePublishIfExecution(CampaignDO campaignDO) {
		if (campaignDO != null) {
			// A null campaign leaves the flag untouched.
			setForcePackagePublishIfExecution(campaignDO.isPublishForExecution());
		}
	}

	protected void setForcePackagePublishIfExecution(boolean isExecution) {
		// The PackageDO is local and discarded, so this call has an effect only through state the
		// setter keeps beyond this instance.
		PackageDO dummyPackageDO = new PackageDO();
		dummyPackageDO.setForcePublishForExecution(isExecution);
	}

	protected void clearForcePackagePublishIfExecution() {
		// Counterpart of setForcePackagePublishIfExecution. It likewise acts only through state
		// kept beyond the discarded instance.
		PackageDO dummyPackageDO = new PackageDO();
		dummyPackageDO.clearForcePublishForExecution();
	}

	protected boolean isReadOnlyCampaign(CampaignDO campaignDO) {
		boolean readOnlyCamp = false;
		// A null campaign counts as not read-only.
		if (campaignDO != null && campaignDO.isReadOnly()) {
			readOnlyCamp = true;
		}
		return readOnlyCamp;
	}

	/**
	 * Returns the sequence number of a forced occurrence; for a pre-execution publish with a matching communication, the communication's next usable occurrence number.
	 * 
	 * @param forcedOccurrenceInfo
	 * @param commDO
	 * @param isPreExecutionPublish
	 * @return -1 if none
	 */
	protected int getForcedOccurrenceNumber(ForcedOccurrenceInfo forcedOccurrenceInfo, CommunicationDO commDO,
			boolean isPreExecutionPublish) {
		// Without forced occurrence info the result stays -1.
		int sequenceNumber = -1;
		if (forcedOccurrenceInfo != null) {
			sequenceNumber = forcedOccurrenceInfo.getSequenceNumber();
			if (isPreExecutionPublish && forcedOccurrenceInfo.isCommunicationMatch(commDO)) {
				// For a pre-execution publish that matches this communication, the forced sequence
				// number is replaced by the communication's next usable occurrence number.
				sequenceNumber = commDO.getNextUsableOccurrenceNumber();
			}
		}
		return sequenceNumber;
	}

	/**
	 * The default returns null; subclasses may override.
	 * 
	 * @param treatment
	 * @return
	 * @throws ApplicationException
	 */
	protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment) throws ApplicationException {
		// Because this returns null, setPublishVersionInfoFromUniverse leaves every treatment's
		// versions as they were unless a subclass overrides it.
		return null;
	}

	/**
	 * Copies the publish version information of each treatment from its counterpart in the universe, when found.
	 * 
	 * @param treatments
	 */
	protected void setPublishVersionInfoFromUniverse(List<TreatmentDO> treatments) {
		if (treatments != null) {
			Iterator<TreatmentDO> it = treatments.iterator();
			while (it.hasNext()) {
				TreatmentDO thisTreatment = it.next();
				// don't process the Not a Treatment Treatment
				if (thisTreatment instanceof TreatmentDO && !TreatmentDO.isNotTreatment(thisTreatment)) {
					long realVersionForPublish = thisTreatment.getRealVersionForPublish();
					long realVersion = thisTreatment.getRealVersion();
					try {
						TreatmentDO treatmentFromUniverse = getTreatmentFromUniverse(thisTreatment);
						if (treatmentFromUniverse != null) {
							realVersionForPublish = treatmentFromUniverse.getRealVersionForPublish();
							realVersion = treatmentFromUniverse.getRealVersion();
						}
					}
					catch (ApplicationException e) {
						// A lookup failure is logged, and the treatment keeps its own version
						// values. The loop continues with the next treatment.
						getLog().warn("Failed to find this treatment in universe " + thisTreatment.getName(), e);
					}
					// Written back on every path, so without a universe match the treatment's own
					// values are set again unchanged.
					thisTreatment.setRealVersionForPublish(realVersionForPublish);
					thisTreatment.setRealVersion(realVersion);
				} // else not a Treatment so nothing to do
			}
		}
	}

}
