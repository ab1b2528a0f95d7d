package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ControlGroupHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This holds the publish option flags plus two per-instance caches, node data by id and dummy cell
 * ids. Both caches are created lazily without locking and live as long as the instance.
 */
public class PublisherBase
{
  /////////////////////////////////////////////////////////////
  // Member variables
  /////////////////////////////////////////////////////////////
  private boolean _supressGroupPublish = false;
  private boolean _publishCampaignBasicOnlyIfPossible = false;
  private boolean _forceCommOrReplyDeletionPublish = false;
  private boolean _forcePackageDeletionPublish = false;
  private boolean _testPublish = false;
  private HashMap<String, List<NodeDataDO>> _nodeDataHashMap = null;
  private List<String> _dummyCellIds = null;

  /**
   * Each communication is handled at most once. Its id is added to processedCommIds, the caller's
   * list, which must be non-null whenever a communication with an id is present. Only outbound
   * flows are processed. Holdout configs on the feeding test split nodes may be replaced.
   */
  void updateTestSplitControlGroup(List commList, CampaignDO campDO, FlowMethods flow,
      List<String> processedCommIds) throws ApplicationException
  {
    if (commList != null && campDO != null && flow != null && flow.isOutbound())
    {
      for (int commIndex = 0; commIndex < commList.size(); commIndex++)
      {
        CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
        if (commDO != null && commDO.getId() != null && !processedCommIds.contains(commDO.getId()))
        {
          // The id is recorded before processing, so a communication repeated in commList, or seen
          // in an earlier call sharing the list, is skipped.
          processedCommIds.add(commDO.getId());
          LinkedNodeDO commLinked = flow.getLinkedNode(commDO.getId());
          if (commLinked != null)
          {
            List inputNodes = commLinked.getInputNodes();
            List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
            List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
            // The danglers returned here are never already in marketingCells, so adding them
            // creates no duplicates.
            marketingCells.addAll(danglers); // include danglers to be checked
            Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
            while (marketingCellIterator.hasNext())
            {
              MarketingCellNodeDataDO cellNode = marketingCellIterator.next();
              if (cellNode != null && cellNode.getNodeId() != null)
              {
                boolean lookForHoldOut = true;
                boolean isFirstCellDanglerHoldOutFromABSplitNode = false;
                boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = false;
                boolean isFirstCellChallengerFromHoldOutABSplit = false;
                boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler = false;
                // If there is no control group or a control group from parent style
                // then check whether a holdout control group is needed.
                boolean potentialChampionOrChallenger = "notSupported".equals(cellNode.getControlGroupType()) ||
                    "parentProvided".equals(cellNode.getControlGroupType());
                if (potentialChampionOrChallenger)
                {
                  lookForHoldOut = false; // default in this branch
                  if (isChampionOrChallengerCell(flow, cellNode, false))
                  {
                    boolean ok = isChampionChallengerCellFirstInList(cellNode, flow);
                    if (ok)
                    {
                      NodeDataDO inputNode = getInputNode(flow, cellNode);
                      if (inputNode != null && inputNode instanceof TestSplitNodeDataDO)
                      {
                        TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
                        lookForHoldOut = testSplitNode.isCreateHoldoutControlGroup();
                      }
                    }
                  }
                  else if (isFirstCellDanglerHoldOutFromABSplitNode(flow, cellNode))
                  {
                    lookForHoldOut = false;
                  }
                  else if (isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode))
                  {
                    lookForHoldOut = true;
                    isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = true;
                  }
                  else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
                  {
                    lookForHoldOut = true;
                    isFirstCellChallengerFromHoldOutABSplit = true;
                  }
                  else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
                  {
                    lookForHoldOut = true;
                    isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
                  }
                }
                else if (isRemainderCell(cellNode))
                {
                  lookForHoldOut = true;
                  if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
                  {
                    isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
                  }
                  else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
                  {
                    isFirstCellChallengerFromHoldOutABSplit = true;
                  }
                }
                else if (isControlGroupOldStyle(cellNode))
                {
                  lookForHoldOut = false;
                }
                // only populate the holdout control group when one of the
                // AB split holdout cases above matched
                if (lookForHoldOut && (isFirstCellDanglerHoldOutFromABSplitNode ||
                    isChallengerFromHoldOutABSplitNodeWithFirstCellDangler ||
                    isFirstCellChallengerFromHoldOutABSplit ||
                    isMarketingCellFromHoldOutABSplitFirstCellNotDangler))
                {
                  // instanceof is false for null, so a missing input node skips population.
                  NodeDataDO inputNode = getInputNode(flow, cellNode);
                  if (inputNode instanceof TestSplitNodeDataDO)
                  {
                    TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
                    HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
                    AudienceControlGroupDO controlGroup = null;
                    if (configDO != null)
                    {
                      // if the configured holdout is audience type, use the matching
                      // control group from the audience list; otherwise treat like holdout based
                      if (configDO instanceof AudienceControlGroupDO)
                      {
                        controlGroup = (AudienceControlGroupDO) configDO;
                        // If no match is found in the communication's audience list, controlGroup
                        // stays the configured object and the test split node is left unchanged.
                        AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper.getMatchingControlGroup(commDO.getAudienceList(), configDO, true);
                        if (audienceControlGroupDO != null)
                        {
                          controlGroup = audienceControlGroupDO;
                          testSplitNode.setHoldOutControlGroupDO(controlGroup);
                        }
                      }
                      else if (configDO instanceof HoldOutControlGroupDO)
                      {
                        // Any non-null configDO is a HoldOutControlGroupDO by its declared type,
                        // so this branch handles every config that is not audience type. The
                        // node's config is replaced with the newly built audience control group.
                        controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(commDO.getAudienceList(),
                            configDO, flow.getCIFlow(), getSID());
                        testSplitNode.setHoldOutControlGroupDO(controlGroup);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Only "ibFlow" campaigns can qualify. The result is true when the campaign status is "3_5" or,
   * failing that, when the status object's id is "_16".
   */
  protected static boolean isRTDMCampaignDeployed(CampaignDO campaignDO) throws ApplicationException
  {
    boolean returnValue = false;
    if (campaignDO != null && "ibFlow".equals(campaignDO.getFlowType()))
    {
      // Check campaign status as well as the status object's id
      StatusDO status = campaignDO.getStatus();
      returnValue = "3_5".equals(campaignDO.getCampaignStatus());
      if (!returnValue && status != null)
      {
        returnValue = "_16".equals(status.getId());
      }
    }
    return returnValue;
  }

  /////////////////////////////////////////////////////////////
  // Setters / Getters
  /////////////////////////////////////////////////////////////
  public void setSupressGroupPublish(boolean supressGroupPublish)
  {
    _supressGroupPublish = supressGroupPublish;
  }

  public boolean isSupressGroupPublish()
  {
    return _supressGroupPublish;
  }

  public void setPublishCampaignBasicOnlyIfPossible(boolean publishCampaignBasicOnlyIfPossible)
  {
    _publishCampaignBasicOnlyIfPossible = publishCampaignBasicOnlyIfPossible;
  }

  public boolean isPublishCampaignBasicOnlyIfPossible()
  {
    return _publishCampaignBasicOnlyIfPossible;
  }

  public void setForceCommOrReplyDeletionPublish(boolean forceCommOrReplyDeletionPublish)
  {
    _forceCommOrReplyDeletionPublish = forceCommOrReplyDeletionPublish;
  }

  protected boolean isForceCommOrReplyDeletionPublish()
  {
    return _forceCommOrReplyDeletionPublish;
  }

  public void setForcePackageDeletionPublish(boolean forcePackageDeletionPublish)
  {
    _forcePackageDeletionPublish = forcePackageDeletionPublish;
  }

  protected boolean isForcePackageDeletionPublish()
  {
    return _forcePackageDeletionPublish;
  }

  public void setTestPublish(boolean testPublish)
  {
    _testPublish = testPublish;
  }

  public boolean isTestPublish()
  {
    return _testPublish;
  }

  /**
   * This is true only when the campaign status is "3_5", a version history exists, the previous
   * status differs, and no earlier entry of the current version has that same status. An empty or
   * single-entry list gives true. Null entries are skipped.
   */
  private static boolean isCurrentDeploymentFirstInVersion(CampaignDO campDO, String prevStatus) throws ApplicationException
  {
    if (campDO != null && "3_5".equals(campDO.getCampaignStatus()))
    {
      boolean isFirst = true;
      VersionHistoryDO vhDO = campDO.getVersionHistory();
      if (vhDO == null)
      {
        return false; // cannot be first since no history
      }
      else if (prevStatus != null && prevStatus.equals(campDO.getCampaignStatus()))
      {
        return false; // cannot be first because previous status was same
      }

      String statusId = campDO.getCampaignStatus();
      int versionNum = campDO.getCurrentVersionNumber();
      List<VersionEntryDO> entries = vhDO.getVersionEntries();
      if (entries != null && entries.size() > 1)
      {
        // The scan starts at the second-to-last entry, so the last entry is never compared with
        // the current status. For example, with current version 3 and entries [v2 "a", v3 "3_5",
        // v3 "x", v3 "3_5"], index 2 ("x") does not match and index 1 does, so the result is
        // false.
        for (int i = entries.size() - 2; i >= 0; i--)
        {
          Object vobj = entries.get(i);
          if (vobj != null)
          {
            VersionEntryDO veDO = (VersionEntryDO) vobj;
            // The scan stops at the first entry from another version index, so only the run of
            // entries adjacent to the end counts as the current version.
            if (veDO.getVersionIndex() != versionNum)
            {
              break; // done with current version
            }
            if (statusId.equals(veDO.getStatusId()))
            {
              isFirst = false;
              break;
            }
          }
        }
      }
      return isFirst;
    }
    return false;
  }

  protected boolean isFirstCellDanglerHoldOutFromABSplitNode(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isDangler = false;
    if (marketingCell != null && flow != null)
    {
      if (isCellDangler(marketingCell, flow))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            // check if marketing cell is first cell
            int cellIndex = testSplitNode.getCellIndex(marketingCell);
            isDangler = (cellIndex == 0); // first cell
          }
        }
      }
    }
    return isDangler;
  }

  /**
   * Any index-0 cell of a holdout-enabled test split matches, whether or not it is a dangler.
   * Callers that need to exclude danglers must test for them first.
   */
  protected boolean isFirstCellChallengerFromHoldOutABSplit(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isChallenger = false;
    if (marketingCell != null && flow != null)
    {
      NodeDataDO inputNode = getInputNode(flow, marketingCell);
      if (inputNode instanceof TestSplitNodeDataDO)
      {
        TestSplitNodeDataDO testSplitNodeDataDO = (TestSplitNodeDataDO) inputNode;
        if (testSplitNodeDataDO.isCreateHoldoutControlGroup())
        {
          int cellIndex = testSplitNodeDataDO.getCellIndex(marketingCell);
          if (cellIndex == 0)
          {
            isChallenger = true;
          }
        }
      }
    }
    return isChallenger;
  }

  /**
   * This matches a non-dangler cell at index 1 or later whose index-0 sibling in the same
   * holdout-enabled test split is a dangler.
   */
  protected boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isChallenger = false;
    if (marketingCell != null && flow != null)
    {
      if (!isCellDangler(marketingCell, flow))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            int thisCellIndex = testSplitNode.getCellIndex(marketingCell);
            if (thisCellIndex > 0)
            {
              String firstCellId = testSplitNode.getCellId(0);
              NodeDataDO firstCell = getNodeData(flow, firstCellId);
              if (isCellDangler(firstCell, flow))
              {
                isChallenger = true;
              }
            }
          }
        }
      }
    }
    return isChallenger;
  }

  /**
   * This matches a non-dangler cell whose test split creates a holdout and whose index-0 cell
   * exists and is not a dangler. When allowRemainder is false, the test split's remainder cell is
   * excluded.
   */
  protected boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException
  {
    boolean isMatch = false;
    if (marketingCell != null && flow != null)
    {
      if (!isCellDangler(marketingCell, flow))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            MarketingCellNodeDataDO firstCell = getMarketingCell(flow, testSplitNode, 0);
            if (firstCell != null && !isCellDangler(firstCell, flow))
            {
              isMatch = true;
              if (isMatch && !allowRemainder)
              {
                if (isABSplitRemainder(flow, testSplitNode, marketingCell))
                {
                  isMatch = false;
                }
              }
            }
          }
        }
      }
    }
    return isMatch;
  }

  /**
   * Unlike getCell, the index goes straight to getCellId with no range check here.
   */
  protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException
  {
    MarketingCellNodeDataDO cell = null;
    if (flow != null && testSplitNode != null)
    {
      String cellId = testSplitNode.getCellId(index);
      cell = getMarketingCell(flow, cellId);
    }
    return cell;
  }

  /**
   * This collects the index-0 dangler cell of each holdout-enabled test split feeding the given
   * cells. Cells already in marketingCells or already collected are left out. Each input node is
   * examined once, compared by node id. An empty list is returned for a null or empty input list
   * or a flow that is not outbound.
   */
  protected List<MarketingCellNodeDataDO> getFirstCellDanglerHoldOutsFromABSplitNodes(FlowMethods flow,
      List<MarketingCellNodeDataDO> marketingCells) throws ApplicationException
  {
    List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();
    if (flow != null && marketingCells != null && marketingCells.size() > 0 && flow.isOutbound())
    {
      List<NodeDataDO> visitedInputNodes = new ArrayList<NodeDataDO>();
      for (MarketingCellNodeDataDO marketingCell : marketingCells)
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (!listContainsNode(visitedInputNodes, inputNode))
        {
          if (inputNode instanceof TestSplitNodeDataDO)
          {
            TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
            if (testSplitNode.isCreateHoldoutControlGroup())
            {
              String firstCellId = testSplitNode.getCellId(0);
              NodeDataDO firstOutputNode = getNodeData(flow, firstCellId);
              if (firstOutputNode instanceof MarketingCellNodeDataDO)
              {
                MarketingCellNodeDataDO firstOutputCell = (MarketingCellNodeDataDO) firstOutputNode;
                if (isCellDangler(firstOutputCell, flow))
                {
                  if (!listContainsNode(marketingCells, firstOutputCell) &&
                      !listContainsNode(danglers, firstOutputCell))
                  {
                    danglers.add(firstOutputCell);
                  }
                }
              }
            }
          }
        }
        // The input node is marked visited only after it is examined, so the check above sees it
        // as new on its first occurrence.
        if (!listContainsNode(visitedInputNodes, inputNode))
        {
          visitedInputNodes.add(inputNode);
        }
      }
    }
    return danglers;
  }

  private HashMap getNodeDataHashMap()
  {
    if (_nodeDataHashMap == null)
    {
      _nodeDataHashMap = new HashMap<String, List<NodeDataDO>>();
    }
    return _nodeDataHashMap;
  }

  /**
   * Lookups are cached per node id, and a miss is cached as an empty list, so an id the flow
   * cannot resolve is asked for only once. The cache is keyed by id alone, not by flow, and is
   * never cleared. If this publisher is used with another flow, it gets the earlier node for the
   * same id.
   */
  protected NodeDataDO getNodeData(FlowMethods flow, String nodeId) throws ApplicationException
  {
    NodeDataDO nodeData = null;
    if (flow != null && nodeId != null)
    {
      List<NodeDataDO> data = (List) getNodeDataHashMap().get(nodeId);
      if (data == null)
      {
        nodeData = flow.getNodeData(nodeId);
        data = new ArrayList<NodeDataDO>();
        if (nodeData != null)
        {
          data.add(nodeData);
        }
        getNodeDataHashMap().put(nodeId, data);
      }
      else if (data.size() > 0)
      {
        nodeData = data.get(0);
      }
    }
    return nodeData;
  }

  protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, String nodeId) throws ApplicationException
  {
    MarketingCellNodeDataDO cell = null;
    NodeDataDO nodeData = getNodeData(flow, nodeId);
    if (nodeData instanceof MarketingCellNodeDataDO)
    {
      cell = (MarketingCellNodeDataDO) nodeData;
    }
    return cell;
  }

  /**
   * Nodes are compared by node id, not by identity. A null node never matches.
   */
  private boolean listContainsNode(List nodes, NodeDataDO node)
  {
    boolean contains = false;
    if (node != null)
    {
      contains = listContainsNode(nodes, node.getNodeId());
    }
    return contains;
  }

  private boolean listContainsNode(List nodes, MarketingCellNodeDataDO node)
  {
    boolean contains = false;
    if (node != null)
    {
      contains = listContainsNode(nodes, node.getNodeId());
    }
    return contains;
  }

  /**
   * List elements that are not NodeDataDO are ignored. A null list or id gives false.
   */
  private boolean listContainsNode(List nodes, String nodeId)
  {
    boolean contains = false;
    if (nodes != null && nodeId != null)
    {
      for (Iterator it = nodes.iterator(); it.hasNext();)
      {
        Object next = it.next();
        if (next instanceof NodeDataDO)
        {
          if (nodeId.equals(((NodeDataDO) next).getNodeId()))
          {
            contains = true;
            break;
          }
        }
      }
    }
    return contains;
  }

  /**
   * The control group cell must differ from the marketing cell and not come from it. It must come
   * from the test split's index-0 cell, and that cell's dangler state must equal
   * firstCellIsDangler.
   */
  private boolean isCtrlGrpFromABSplitFirstCellMatchMktCell(FlowMethods flow,
      CellNodeDataDO ctrlGrpCell, boolean firstCellIsDangler, 
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isMatch = false;
    if (flow != null && ctrlGrpCell != null && marketingCell != null)
    {
      String ctrlId = ctrlGrpCell.getNodeId();
      String cellId = marketingCell.getNodeId();
      if (ctrlId != null && !ctrlId.equals(cellId) && !isControlGroupFromCell(ctrlGrpCell, marketingCell))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            String firstCellId = testSplitNode.getCellId(0);
            MarketingCellNodeDataDO firstCell = getMarketingCell(flow, firstCellId);
            if (firstCellIsDangler == isCellDangler(firstCell, flow)) // match on whether danglers is same in both instances
            {
              if (isControlGroupFromCell(ctrlGrpCell, firstCell))
              {
                isMatch = true;
              }
            }
          }
        }
      }
    }
    return isMatch;
  }

  /**
   * This returns the index-0 cell only for siblings at index 1 or later, and only when that cell
   * is a dangler in a holdout-enabled test split. Otherwise it returns null.
   */
  private MarketingCellNodeDataDO getABSplitFirstCellDanglerFromSibling(FlowMethods flow, MarketingCellNodeDataDO cellNode) throws ApplicationException
  {
    MarketingCellNodeDataDO dangler = null;
    if (cellNode != null && flow != null)
    {
      NodeDataDO inputNode = getInputNode(flow, cellNode);
      if (inputNode instanceof TestSplitNodeDataDO)
      {
        TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
        int cellIndex = testSplitNode.getCellIndex(cellNode);
        if (cellIndex > 0 && testSplitNode.isCreateHoldoutControlGroup())
        {
          MarketingCellNodeDataDO firstCell = getCell(flow, testSplitNode, 0);
          if (isCellDangler(firstCell, flow))
          {
            dangler = firstCell;
          }
        }
      }
    }
    return dangler;
  }

  /**
   * This reads the cell id from the line item list with a bounds check, so an out-of-range index
   * gives null rather than an exception.
   */
  private MarketingCellNodeDataDO getCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException
  {
    MarketingCellNodeDataDO cell = null;
    if (testSplitNode != null)
    {
      List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
      if (lineItems != null && index >= 0 && index < lineItems.size())
      {
        String cellId = lineItems.get(index).getCellID();
        cell = getMarketingCell(flow, cellId);
      }
    }
    return cell;
  }

  private List<String> getDummyCellIds()
  {
    if (_dummyCellIds == null)
    {
      _dummyCellIds = new ArrayList<String>();
    }
    return _dummyCellIds;
  }

  /**
   * Ids are kept unique, and null is ignored.
   */
  private void saveDummyCellId(String dummyCellId)
  {
    if (dummyCellId != null)
    {
      if (!getDummyCellIds().contains(dummyCellId))
      {
        getDummyCellIds().add(dummyCellId);
      }
    }
  }

  private boolean isDummyCell(String dummyCellId)
  {
    boolean found = false;
    if (dummyCellId != null)
    {
      found = getDummyCellIds().contains(dummyCellId);
    }
    return found;
  }

}
