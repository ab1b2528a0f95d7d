package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PublisherBase {
	/**
	 * Shared by every instance. It is built once from the user id of whichever SID first needs it
	 * and reused until setNotTreatmentNull clears it.
	 */
	private static TreatmentDO _notTreatment = null;
	protected MarketingCellNodeDataDO _standardReplyInputCell = null;
	private HashMap<String, Boolean> _testSplitNodeChampionConnected = null;

	protected class ControlGroupPublishInfo{
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		private ControlGroupPublishInfo(){}
	
		private CellNodeDataDO _dummyMarketingCell = null;
		private PackageDO _thePackage = null;
	
		public ControlGroupPublishInfo(CellNodeDataDO dummyMarketingCell, PackageDO thePackage){
			_dummyMarketingCell = dummyMarketingCell;
			_thePackage = thePackage;
		}
		
		public CellNodeDataDO getDummyMarketingCell(){
			return _dummyMarketingCell;
		}
		
		public PackageDO getThePackage(){
			return _thePackage;
		}
		
		public boolean isFirstCellDanglerHoldOutFromABSplitNode() {
			return _firstCellDanglerHoldOutFromABSplitNode;
		}
	}

	protected boolean fixSKs(PackageDO thePackage, SID sid) throws ApplicationException {
		boolean change = false;

		//-- package Surrogate Key
		if (thePackage != null && sid != null) {
			// A key is only assigned when none is set, so repeated calls leave an existing key
			// alone. Returns false when the package or SID is null.
			if (thePackage.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				thePackage.setSurrogateKeyNbr(sk);
				// Runs only after the new key has been set on the package.
				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, thePackage);
				change = true;
			}
		}
		return change;
	}

	protected boolean fixSKs(AudienceControlGroupDO controlGroup) throws ApplicationException {
		// Takes the SID from getSID(). A null SID makes this a no-op.
		return fixSKs(controlGroup, getSID());
	}

	protected boolean fixSKs(AudienceControlGroupDO controlGroup, SID sid) throws ApplicationException {
		boolean change = false;
		//-- AudienceControlGroupDO Surrogate Key
		if (controlGroup != null && sid != null) {
			if (controlGroup.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				controlGroup.setSurrogateKeyNbr(sk);
				change = true;
			}
			PackageDO thePackage = controlGroup.getPackageDO();
			// The package is checked even when the control group already had a key. The |= keeps
			// the result true if either step changed something.
			change |= fixSKs(thePackage);
		}
		return change;
	}

	/**
	 * This method builds the dummy treatments for holdout control groups (cells, packages, and dummy audiences) and
	 *   passes that information off to the publish code.
	 * @param campDO
	 * @param commDO
	 * @param marketingCells
	 * @param occurrenceNumbers
	 * @param publishStatus
	 * @param sid
	 * @param flow
	 * @param commOptimizeSummary
	 * @param publishValues
	 * @param publishedObjectsIndex
	 * @param publishedPkgs
	 * @throws ApplicationException
	 */
	protected boolean buildPublishControlCellpackageTreatments(
		CampaignDO campDO, 
		CommunicationDO commDO,
		List<MarketingCellNodeDataDO> marketingCells,
		List<Integer> occurrenceNumbers,
		int publishStatus,
		SID sid, FlowMethods flow,
		CommOptimizeSummaryDO commOptimizeSummary, 
		List publishValues,
		PublishedObjectsIndexDO publishedObjectsIndex,
		HashMap<String, List<String>> publishedPkgs
	) 
		throws ApplicationException 
	{
		boolean publishDone = false;

		//-- save control treatments
		if (marketingCells != null && marketingCells.size() > 0) {
			//-- loop through push the marketingCell nodes through the publish code
			List<String> dummyMarketingCellNames = new ArrayList<String>();
			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				List<ControlGroupPublishInfo> controlGroupDatas = getControlGroupData(commDO, campDO, marketingCell, flow);

				for (ControlGroupPublishInfo controlGroupData : controlGroupDatas) {
					CellNodeDataDO dummyMarketingCell = controlGroupData.getDummyMarketingCell();
	
					// Deduplicated by dummy cell node name across all marketing cells, so a
					// control group reached from several parent cells is published only once.
					if (!dummyMarketingCellNames.contains(dummyMarketingCell.getNodeName())) {
						dummyMarketingCellNames.add(dummyMarketingCell.getNodeName());
	
						PackageDO controlGroupPackage = controlGroupData.getThePackage();
	
						//-- create the dummy comm as a full clone of the communication
						CommunicationDO dummyComm = (CommunicationDO) commDO.fullClone();
	
						//-- create a dummy audience
						AudienceDO dummyAudience = new AudienceDO();
						dummyAudience.setCellCode(dummyMarketingCell.getCode());
						dummyAudience.setPackageDO(controlGroupPackage);
						// Needs a non-null package from the control group data. Its code and key
						// are copied as they are at this moment, so both should be set before this
						// point.
						dummyAudience.setPackageCode(controlGroupPackage.getPackageCode());
						dummyAudience.setPackageSurrogateKeyNbr(controlGroupPackage.getSurrogateKeyNbr());
						// With no list given, this always yields a fresh list holding the shared
						// not-treatment.
						List<TreatmentDO> treatmentList = defaultTreatmentIfNoneSet();
						dummyAudience.setTreatmentList(treatmentList);
						dummyAudience.setNodeID(dummyMarketingCell.getNodeId());
						List<AudienceDO> dummyAudienceList = new ArrayList<AudienceDO>();
						dummyAudienceList.add(dummyAudience);
						// The audience list is replaced on the clone rather than on commDO, so
						// commDO keeps its own audiences.
						dummyComm.setAudienceList(dummyAudienceList);

						// buildPublishCellPackageTreatments() expects a List of MARKETING-CELL NodeDataDO (not of CELL NodeDataDO) 
						List<MarketingCellNodeDataDO> cells = new ArrayList<MarketingCellNodeDataDO>();
						cells.add(dummyMarketingCell);
	
						// The fixed state 2 is passed for every control cell, and publishStatus is
						// not forwarded. The dummy communication stands in as the node data.
						buildPublishCellPackageTreatments(
							campDO,
							dummyComm,
							cells, occurrenceNumbers, 
							2,
							sid, flow, commOptimizeSummary, 
							publishValues,
							publishedObjectsIndex,
							publishedPkgs
						);
					}
				}
			}
		}
		return publishDone;
	}

	/**
	 * Generate a Dummy Cell Name (nodeId) for a CELL created as a placeholder for contact data
	 * of a control group, from the audience's node id and its control group's surrogate key.
	 * @param audience
	 * @return the generated id, or null if it cannot be built
	 */
	private String generateDummyMarketingCellNodeId(AudienceDO audience) {
		String id = null;
		if (audience != null) {
			String nodeId = audience.getNodeID();
			AudienceControlGroupDO controlGroup = audience.getAudienceControlGroupDO(); 
			if (controlGroup != null && nodeId != null) {
				Long sk = controlGroup.getSurrogateKeyNbr();
				id = generateDummyMarketingCellNodeId(nodeId, sk);
			}
		}
		return id;
	}

	/**
	 * Generate a Dummy Cell Name for a CELL created as a placeholder for contact data
	 * of a control group, from the input node's id and the control group's surrogate key.
	 * @param controlGroup
	 * @param inputNode
	 * @return the generated id, or null if it cannot be built
	 */
	private String generateDummyMarketingCellNodeId(AudienceControlGroupDO controlGroup, NodeDataDO inputNode) {
		String id = null;
		if (controlGroup != null && inputNode != null) {
			String nodeId = inputNode.getNodeId();
			Long sk = controlGroup.getSurrogateKeyNbr();
			id = generateDummyMarketingCellNodeId(nodeId, sk);
		}
		return id;
	}

	private String generateDummyMarketingCellNodeId(AudienceControlGroupDO controlGroup, MarketingCellNodeDataDO inputNode) {
		String id = null;
		if (controlGroup != null && inputNode != null) {
			String nodeId = inputNode.getNodeId();
			Long sk = controlGroup.getSurrogateKeyNbr();
			id = generateDummyMarketingCellNodeId(nodeId, sk);
		}
		return id;
	}

	private String generateDummyMarketingCellNodeId(String nodeId, Long sk) {
		String id = null;
		if (nodeId != null && sk != null) {
			// There is no separator, so node id "N1" with key 45 gives "N145". The result is null
			// if either part is null.
			id = nodeId + sk;
		}
		return id;
	}

	/**
	 * This method matches an "auto-generated" control group to a "suspected" parent MarketingCell
	 * @param flow
	 * @param controlGroupMarketingCell
	 * @param marketingCell
	 * @return
	 */
	boolean isControlGroupMarketingCellMatch(FlowMethods flow, MarketingCellNodeDataDO controlGroupMarketingCell, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean returnValue = false;
		
		// A match needs a new-style ("_AU") control cell whose id derives from the candidate's id,
		// and the candidate must not be a dangling cell.
		if (isControlGroupNewStyle(controlGroupMarketingCell)) {
			//-- test if the control group cell id is derived from the PARENT ID
			if (isControlGroupFromCell(controlGroupMarketingCell, marketingCell)) {
				//-- only a match when the provided marketing cell is not a dangling cell
				if (isCellDangler(marketingCell, flow) == false) {
					returnValue = true;
				}
			} 
		}
		return returnValue;
	}

	private boolean isControlGroupFromCell(MarketingCellNodeDataDO controlGroupCell, MarketingCellNodeDataDO marketingCell) {
		boolean isFromCell = false;
		if (controlGroupCell != null && marketingCell != null) {
			String marketingCellId = marketingCell.getNodeId();
			String controlGroupCellId = controlGroupCell.getNodeId();
			// Follows the naming rule of generateDummyMarketingCellNodeId: a control cell id is
			// the parent id followed by the control group key, so it must start with the parent id
			// and be strictly longer. Example: parent "N1" and control "N145" match, but two equal
			// ids do not.
			if (controlGroupCellId != null && marketingCellId != null && controlGroupCellId.startsWith(marketingCellId) && controlGroupCellId.length() > marketingCellId.length()) {
				isFromCell = true; 
			}
		}
		return isFromCell;
	}

	protected List<TreatmentDO> defaultTreatmentIfNoneSet(List<TreatmentDO> treatmentList, SID sid) throws ApplicationException {
		// A non-empty list is returned unchanged, as the same object. A null or empty list gives a
		// new one-element list holding the shared not-treatment.
		if (treatmentList == null || treatmentList.size() == 0) {
			treatmentList = new ArrayList<TreatmentDO>();
			if (_notTreatment == null)
				_notTreatment = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());
			treatmentList.add(_notTreatment);
		}
		return treatmentList;
	}

	protected List<TreatmentDO> defaultTreatmentIfNoneSet(SID sid) throws ApplicationException {
		return defaultTreatmentIfNoneSet(null, sid);
	}

	protected List<TreatmentDO> defaultTreatmentIfNoneSet() throws ApplicationException {
		// NOTE: uses the SID from getSID(); prefer passing the SID down explicitly where available
		return defaultTreatmentIfNoneSet(null, getSID());
	}

	/**
	 * static cache flush
	 */
	protected void setNotTreatmentNull() {
		// Clears the static cache for all instances, so the next default treatment is rebuilt from
		// that caller's SID.
		_notTreatment = null;
	}

	/**
	 * Base implementation; meant to be overridden by implementing classes.
	 * Throws a CodingException when called with a non-null SID.
	 */
	protected boolean buildPublishCellPackageTreatments(
		CampaignDO campDO, 
		NodeDataDO nodeDataDO, 
		List cellsThisComm, 
		List<Integer> occurrenceNumbers, 
		int initialCampaignPublishState,
		SID sid, 
		FlowMethods flow, 
		CommOptimizeSummaryDO commOptimizeSummary,
		List publishValues,
		PublishedObjectsIndexDO publishedObjectsIndex,
		HashMap<String, List<String>> publishedPkgs) throws ApplicationException {
		// With a null SID the base version returns false instead of throwing.
		if (sid != null)
			throw new CodingException("buildPublishCellPackageTreatments() not implemented by implementing class.");
		return false;
	}

	/**
	 * Old style reads the cell's control group flag, while new style checks the control group
	 * type. Anything that is not a MarketingCellNodeDataDO is never treated as a control group.
	 */
	protected boolean isControlGroupOldStyle(Object node){
		boolean isControlGroup = false;
		if (node instanceof MarketingCellNodeDataDO){
			MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO) node;
			isControlGroup = marketingCell.isControlGroup();
		}
		return isControlGroup;
	}

	protected boolean isControlGroupNewStyle(Object node){
		boolean isControlGroup = false;
		if (node instanceof MarketingCellNodeDataDO){
			MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO) node;
			if ("_AU".equals(marketingCell.getControlGroupType())){
				isControlGroup = true;
			}
		}
		return isControlGroup;
	}

	protected boolean isChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException {
		boolean match = false;

		if (marketingCell != null) {
			// Only cells whose control group type is notSupported or parentProvided qualify.
			// Champions must also be marketing cells. Other cells must sit under a
			// championChallenger test split whose first line item reaches a communication.
			match = ("notSupported".equals(marketingCell.getControlGroupType()) || "parentProvided".equals(marketingCell.getControlGroupType()));
			if (match) {
				//------------------------------------------------------------------------
				// do not publish off cells that are not single cell OR are disconnected
				//------------------------------------------------------------------------
				if (isChampionCell(marketingCell, flow))
					match = isMarketingCell(marketingCell, flow);
				else {
					match = false;
					NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
					if (nodeDataDO instanceof TestSplitNodeDataDO) {
						TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)nodeDataDO;
						if ("championChallenger".equals(testNode.getTestType())) { 
							match = isChampionCellConnectedToComm(flow, testNode);
							// Remainder cells are dropped unless allowRemainder is set.
							if (match && (allowRemainder == false) && isABSplitRemainder(flow, testNode, marketingCell))
								match = false; // reset match
						}
					}
				}
			}

		}

		return match;
	}

	protected boolean isIBChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException {
		// Unlike isChampionOrChallengerCell, no control group type filter is applied before the
		// champion check.
		boolean match = false;

		//------------------------------------------------------------------------
		// do not publish off cells that are not single cell OR are disconnected
		//------------------------------------------------------------------------
		if (isIBChampionCell(marketingCell, flow))
			match = isMarketingCell(marketingCell, flow);
		else {
			match = false;
			NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
			if (nodeDataDO instanceof IBTestSplitNodeDataDO) {
				IBTestSplitNodeDataDO testNode = (IBTestSplitNodeDataDO)nodeDataDO;
				if ("championChallenger".equals(testNode.getTestType())) { 
					match = isIBChampionCellConnectedToReply(flow, testNode);
				}
				if (match && (allowRemainder == false) && isIBABSplitRemainder(flow, testNode, marketingCell))
					match = false; // reset match
			}
		}

		return match;
	}

	//--------------------------------------------------------------------------------------------------------
	// Only looks to the 1st lineitem for a Communication as an output Node of the test split and if 
	// found, returns true. Results are cached per test split node id.
	//--------------------------------------------------------------------------------------------------------
	boolean isChampionCellConnectedToComm(FlowMethods flow, TestSplitNodeDataDO testNode) throws ApplicationException {
		boolean connected = false;

		// Results are kept for the life of this instance in a map shared with
		// isIBChampionCellConnectedToReply, keyed only by test node id.
		if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType())) {
			String testNodeId = testNode.getNodeId();
			if (testNodeId != null) {
				Boolean bConnected = (Boolean)getTestSplitNodeChampionConnected().get(testNodeId);
				if (bConnected == null) { // not known/previously computed
					bConnected = new Boolean(false);

					List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
					// Only the first line item is checked. The instanceof guard skips a list whose
					// first element is of some other type.
					if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof TestSplitNodeLineItemDO) {
						TestSplitNodeLineItemDO firstLineItem = (TestSplitNodeLineItemDO)lineItems.get(0);
						String cellId = firstLineItem.getCellID();
						// A null or blank cell id leaves the answer false, and that false is
						// cached too.
						if (cellId != null && cellId.trim().length() > 0) {
							List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
							if (outputNodes != null) {
								for (NodeDataDO next : outputNodes) {
									if (next instanceof CommunicationDO) {
										bConnected = new Boolean(true);
										break;
									}
								}
							}
						}
					}
					getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
				}
				connected = bConnected.booleanValue(); 
			}
		}

		return connected;
	}

	//--------------------------------------------------------------------------------------------------------
	// Only looks to the 1st lineitem for a Reply as an output Node of the test split and if 
	// found, returns true. Results are cached per test split node id.
	//--------------------------------------------------------------------------------------------------------
	boolean isIBChampionCellConnectedToReply(FlowMethods flow, IBTestSplitNodeDataDO testNode) throws ApplicationException {
		boolean connected = false;

		if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType())) {
			String testNodeId = testNode.getNodeId();
			if (testNodeId != null) {
				Boolean bConnected = (Boolean)getTestSplitNodeChampionConnected().get(testNodeId);
				if (bConnected == null) { // not known/previously computed
					bConnected = new Boolean(false);

					List<IBTestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
					if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof IBTestSplitNodeLineItemDO) {
						IBTestSplitNodeLineItemDO firstLineItem = (IBTestSplitNodeLineItemDO)lineItems.get(0);
						String cellId = firstLineItem.getCellID();
						if (cellId != null && cellId.trim().length() > 0) {
							List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
							if (outputNodes != null) {
								for (NodeDataDO next : outputNodes) {
									if (next instanceof ReplyNodeDataDO) {
										bConnected = new Boolean(true);
										break;
									}
								}
							}
						}
					}

					getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
				}
				connected = bConnected.booleanValue(); 
			}
		}

		return connected;
	}

	/**
	 * Created lazily per instance and never cleared here.
	 */
	private HashMap<String, Boolean> getTestSplitNodeChampionConnected() {
		if (_testSplitNodeChampionConnected == null) {
			_testSplitNodeChampionConnected = new HashMap<String, Boolean>();
		}
		return _testSplitNodeChampionConnected;
	}

	protected boolean isRemainderCell(MarketingCellNodeDataDO marketingCell) {
		boolean match = false;
		if (marketingCell != null) {
			// A remainder is flagged either by control group type or, for a CellNodeDataDO, by its
			// champion/challenger type.
			match = "remainder".equals(marketingCell.getControlGroupType());
			if (match == false) {
				if (marketingCell instanceof CellNodeDataDO) {
					CellNodeDataDO cnddo = (CellNodeDataDO)marketingCell;
					match = "remainder".equals(cnddo.getChampionChallengerType());
				}
			}
		}
		return match;
	}

	//-- add missing package code
	protected boolean setPackageCodeIfNotSet(PackageDO packageDO) throws ApplicationException {
		boolean set = false;
		if (packageDO != null) {
			String code = packageDO.getPackageCode();
			// Null and empty codes are both treated as unset. A new code is fetched with the SID
			// from getSID().
			if (code == null || code.length() == 0) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				String newCode = maConfigLocal.getNextPackageCode(getSID());
				packageDO.setPackageCode(newCode);
				set = true;
			}
		}
		return set;
	}

	/**
	 * Returns the reply status code derived from the campaign status.
	 * @param campDO
	 * @param replyDO
	 * @return
	 */
	protected String getReplyStatusCode(CampaignDO campDO, ReplyNodeDataDO replyDO) { 
		// Defaults to "_32". Only the three campaign statuses listed below give "_12".
		String statusCode = "_32";
		if (campDO != null) {
			String campaignStatusCd = null;
			try {
				campaignStatusCd = campDO.getCampaignStatus();
			}
			catch (ApplicationException ae) {

			}
			// If reading the status throws, campaignStatusCd stays null and the default code is
			// kept.
			if ("_14".equals(campaignStatusCd) || "_16".equals(campaignStatusCd) || "3_5".equals(campaignStatusCd))
				statusCode = "_12";
		}
		return statusCode;
	}

	protected boolean xxxisStandardReplyDummy(Object node) {
		boolean isStandard = false;
		if (node instanceof MarketingCellNodeDataDO) {
			MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)node;
			isStandard = cell != null && cell.equals(_standardReplyInputCell);
		}
		return isStandard;
	}

	protected boolean isStandardReplyDummyInputCell(NodeDataDO node) {
		boolean isDummyCell = false;
		if (node != null) {
			String nodeId = node.getNodeId();
			isDummyCell = isStandardReplyDummyInputCell(nodeId);
		}
		return isDummyCell;
	}

	protected boolean isStandardReplyDummyInputCell(MarketingCellNodeDataDO node) {
		boolean isDummyCell = false;
		if (node != null) {
			String nodeId = node.getNodeId();
			isDummyCell = isStandardReplyDummyInputCell(nodeId);
		}
		return isDummyCell;
	}

	protected boolean isStandardReplyDummyInputCell(String nodeId) {
		// Compared by node id, not by object identity. Always false until _standardReplyInputCell
		// is set.
		boolean isDummyCellId = (nodeId != null && _standardReplyInputCell != null && nodeId.equals(_standardReplyInputCell.getNodeId()));
		return isDummyCellId;
	}

	protected List<MarketingCellNodeDataDO> getMarketingCellNodes(FlowMethods flow, List inputNodes) throws ApplicationException {
		// Never returns null. A null input gives an empty list.
		List<MarketingCellNodeDataDO> marketingCells = new ArrayList<MarketingCellNodeDataDO>();
		if (inputNodes != null) {
			Iterator inputIterator = inputNodes.iterator();
			while (inputIterator.hasNext()) {
				Object next = inputIterator.next();
				if (next != null && next instanceof NodeDO) {
					NodeDO cellNodeDO = (NodeDO)next;
					if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)) {
						String id = cellNodeDO.getId();
						// flow must be non-null once a candidate node is found. Nodes whose data
						// is not a MarketingCellNodeDataDO are skipped.
						NodeDataDO node = flow.getNodeData(id);

						if (node instanceof MarketingCellNodeDataDO) {
							marketingCells.add((MarketingCellNodeDataDO)node);
						}
					}
				}
			}
		}
		return marketingCells;
	}

}
