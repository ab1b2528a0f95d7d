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
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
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

public class PublisherBase
{
    /**
     * Shared by every instance of every subclass. It is built once, from the user id of the first
     * session that needs a default, and kept until setNotTreatmentNull clears it. That one object
     * goes into every default treatment list.
     */
    static private TreatmentDO _notTreatment = null;
    /**
     * While this is null, every standard reply dummy cell check returns false.
     */
    protected MarketingCellNodeDataDO _standardReplyInputCell = null;    
    
    /**
     * inner class ControlGroupPublishInfo
     */
    protected class ControlGroupPublishInfo
    {
        /**
         * Left package-visible so the outer class can set it directly. It defaults to false and no
         * constructor sets it.
         */
        boolean _firstCellDanglerHoldOutFromABSplitNode = false;
        private CellNodeDataDO _dummyMarketingCell = null;
        private PackageDO _thePackage = null;
        
        /**
         * Private so every instance carries a dummy cell and a package.
         */
        private ControlGroupPublishInfo()
        {
            // Hide default constructor
        }
        
        public ControlGroupPublishInfo(CellNodeDataDO dummyMarketingCell, PackageDO thePackage)
        {
            _dummyMarketingCell = dummyMarketingCell;
            _thePackage = thePackage;
        }
        
        public CellNodeDataDO getDummyMarketingCell()
        {
            return _dummyMarketingCell;        
        }        
        
        public PackageDO getThePackage()
        {
            return _thePackage;
        }
        
        public boolean isFirstCellDanglerHoldOutFromABSplitNode()
        {
            return _firstCellDanglerHoldOutFromABSplitNode;
        }
    }
    
    /**
     * Build the Publish control cell package treatments. </p>
     * 
     * @param campDO
     * @param marketingCells 
     * @param publishStatus 
     * @param sid
     * @throws ApplicationException
     * @return boolean  // true if published
     */
    protected boolean buildPublishControlCellpackageTreatments(CampaignDO campDO, CommunicationDO commDO,
            List<?> marketingCells, List<Integer> occurrenceNumbers, int publishStatus, SID sid, FlowMethods flow, 
            CommOptimizeSummaryDO commOptimizeSummary, List<Object> publishValues, 
            PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String,List<String>> publishedPkgs) throws ApplicationException
    {
        // Each publish call below overwrites this, so the method returns the result of the last
        // dummy cell published, not whether any was.
        boolean publishDone = false;
        
        if (marketingCells != null && marketingCells.size() > 0)
        {
            // Dummy cell names already handled across all marketing cells. Two cells yielding a
            // dummy cell with the same node name publish it only once.
            List<String> dummyMarketingCellNames = new ArrayList<String>();
            for (Object objMarketingCell: marketingCells)
            {
                // Nulls and entries that are not marketing cells are skipped.
                if (objMarketingCell != null && objMarketingCell instanceof MarketingCellNodeDataDO)
                {            
                    MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO) objMarketingCell;
                    List<ControlGroupPublishInfo> controlGroupDatas = getControlGroupData(commDO, campDO, marketingCell, flow);
                    for (ControlGroupPublishInfo controlGroupData : controlGroupDatas)
                    {
                        CellNodeDataDO dummyMarketingCell = controlGroupData.getDummyMarketingCell();
                        if (!dummyMarketingCellNames.contains(dummyMarketingCell.getNodeName()))
                        {
                            dummyMarketingCellNames.add(dummyMarketingCell.getNodeName());
                            PackageDO controlGroupPackage = controlGroupData.getThePackage();
                            // The single-audience list set below goes onto the object returned
                            // here, not onto commDO.
                            CommunicationDO dummyComm = (CommunicationDO) commDO.fullClone();
                            AudienceDO dummyAudience = new AudienceDO();
                            dummyAudience.setCellCode(dummyMarketingCell.getCode());
                            dummyAudience.setPackageDO(controlGroupPackage);
                            dummyAudience.setPackageCode(controlGroupPackage.getPackageCode());
                            dummyAudience.setPackageSurrogateKeyNbr(controlGroupPackage.getSurrogateKeyNbr());
                            // Always the default not-treatment list, because no treatments are
                            // passed in.
                            List<TreatmentDO> treatmentList = defaultTreatmentIfNoneSet();
                            dummyAudience.setTreatmentList(treatmentList);
                            dummyAudience.setNodeID(dummyMarketingCell.getNodeId());
                            List<AudienceDO> dummyAudienceList = new ArrayList<AudienceDO>();
                            dummyAudienceList.add(dummyAudience);
                            dummyComm.setAudienceList(dummyAudienceList);
                            List<MarketingCellNodeDataDO> cells = new ArrayList<MarketingCellNodeDataDO>();
                            cells.add(dummyMarketingCell);
                            boolean somethingPublished = buildPublishCellPackageTreatments(campDO, dummyComm, cells, 
                                    occurrenceNumbers, 2, sid, flow, commOptimizeSummary, 
                                    publishValues, publishedObjectsIndex, publishedPkgs);
                            // Replaces any earlier result rather than combining with it.
                            publishDone = somethingPublished;
                        }
                    }
                }
            }
        }
        
        return publishDone;
    }
    
    private String generateDummyMarketingCellNodeId(AudienceDO audience)
    {
        String id = null;
        if ((audience != null))
        {
            String nodeId = audience.getNodeID();
            AudienceControlGroupDO controlGroup = audience.getAudienceControlGroupDO();
            if (controlGroup != null && nodeId != null)
            {
                Long sk = controlGroup.getSurrogateKeyNbr();
                id = generateDummyMarketingCellNodeId(nodeId, sk);
            }
        }
        return id;
    }
    
    private String generateDummyMarketingCellNodeId(AudienceControlGroupDO controlGroup, MarketingCellNodeDataDO inputNode)
    {
        String id = null;
        if ((controlGroup != null) && inputNode != null)
        {
            String nodeId = inputNode.getNodeId();
            Long sk = controlGroup.getSurrogateKeyNbr();
            id = generateDummyMarketingCellNodeId(nodeId, sk);
            
        }
        return id;
    }
    
    private String generateDummyMarketingCellNodeId(String nodeId, Long sk)
    {
        String id = null;
        //If we have a nodeid and a surrogate key number then we should be good to go
        if (nodeId != null && sk != null)
        {
            id = nodeId + sk;
        }
        return id;    
    }
    
    /**
     * All three must hold: the control group cell has control group type "_AU", its id extends the
     * marketing cell's id, and the marketing cell is not a dangler in the flow.
     */
    boolean isControlGroupMarketingCellMatch(FlowMethods flow, MarketingCellNodeDataDO controlGroupMarketingCell,
            MarketingCellNodeDataDO marketingCell) throws ApplicationException
    {
        boolean returnValue = false;
        if (isControlGroupNewStyle(controlGroupMarketingCell))
        {
            if (isControlGroupFromCell(controlGroupMarketingCell, marketingCell))
            {
                if(!isCellDangler(marketingCell,flow))
                {
                    returnValue = true;
                }
            }
        }
        
        return returnValue;
    }
    
    /**
     * True only when the control group cell's id starts with the marketing cell's id and is
     * strictly longer. For example, cell id "abc" matches control group id "abc42" but not "abc"
     * or "ab". Null cells or ids give false.
     */
    private boolean isControlGroupFromCell(MarketingCellNodeDataDO controlGroupCell, 
            MarketingCellNodeDataDO marketingCell)
    {
        boolean isFromCell = false;
        
        if (controlGroupCell != null && marketingCell != null)
        {
            String marketingCellId = marketingCell.getNodeId();
            String controlGroupCellId = controlGroupCell.getNodeId();
            if (controlGroupCellId != null && marketingCellId != null)
            {
                if (controlGroupCellId.startsWith(marketingCellId))
                {
                    // Just double check the lengths to make sure we don't match up 2 completely different cells
                    if (controlGroupCellId.length() > marketingCellId.length())
                    {
                        isFromCell = true;
                    }
                }
            }
        }
        
        return isFromCell;
    }

    /**
     * returns the given treatments, or a list holding the default not-treatment when none are set.
     * @param treatmentList
     * @param sid
     * @return
     * @throws ApplicationException
     */
    protected List<TreatmentDO> defaultTreatmentIfNoneSet(List<TreatmentDO> treatmentList, SID sid) 
        throws ApplicationException
    {
        
        // Fall back to the shared not-treatment when no treatments are set
        if (treatmentList == null || treatmentList.size() == 0)
        {
            // A fresh list is returned. An empty list passed in is left as it was.
            treatmentList = new ArrayList<TreatmentDO>();
            
            if (_notTreatment == null)
            {
                _notTreatment = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());                
            }
            
            treatmentList.add(_notTreatment);
        }
        // A non-empty list is returned as the same instance, unchanged.
        return treatmentList;
    }
    
    /**
     * gets the default TreatmentDO
     * @return
     * @throws ApplicationException
     */
    protected List<TreatmentDO> defaultTreatmentIfNoneSet()
    throws ApplicationException
    {
        return defaultTreatmentIfNoneSet(null, getSID());
    }

    /**
     * The next default treatment request rebuilds the shared not-treatment using that caller's
     * session.
     */
    protected void setNotTreatmentNull()
    {
        _notTreatment=null;
    }
    
    /**
     * Build the Publish cell package treatments. </p>
     * Implemented by SUB-CLASS!
     * 
     * @param campDO
     * @param nodeDataDO 
     * @param occurrenceNumbers 
     * @param sid
     * @throws ApplicationException
     * @return boolean  // true if published
     */
    protected boolean buildPublishCellPackageTreatments(CampaignDO campDO, NodeDataDO nodeDataDO, List<?> cellsThisComm, 
            List<Integer> occurrenceNumbers, int initialCampaignPublishState, SID sid, FlowMethods flow, CommOptimizeSummaryDO commOptimizeSummary,
            List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String,List<String>> publishedPkgs)
        throws ApplicationException
    {
       // Subclasses must override this. The base version throws only when sid is non-null. With a
       // null sid it returns false.
       if (sid!=null)
       {
           throw new CodingException("buildPublishCellPackageTreatments() not implemented by implementing class.");
       }
       
       return false;
    }
    
    /**
     * This reads the cell's own control group flag. The new-style check reads the control group
     * type instead. Null or any other node type gives false.
     */
    protected boolean isControlGroupOldStyle(Object node)
    {
        boolean isControlGroup = false;
        
        if (node instanceof MarketingCellNodeDataDO)
        {
            MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO)node;
            isControlGroup = marketingCell.isControlGroup();
        }
        
        return isControlGroup;
    }
    
    /**
     * Only a control group type of exactly "_AU" counts. Null or non-marketing-cell nodes give
     * false.
     */
    protected boolean isControlGroupNewStyle(Object node)
    {
        boolean isControlGroup = false;
        
        if (node instanceof MarketingCellNodeDataDO)
        {
            MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO)node;
            if ("_AU".equals(marketingCell.getControlGroupType()))
            {
                isControlGroup = true;
            }
        }
        
        return isControlGroup;
    }
    
    /**
     * The cell's control group type must be "notSupported" or "parentProvided". A champion cell
     * then only has to be a marketing cell. Any other cell needs a "championChallenger" test split
     * as input whose first line item reaches a communication. When allowRemainder is false, AB
     * split remainder cells are rejected. A null cell gives false.
     */
    protected boolean isChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) 
        throws ApplicationException
    {
        boolean match = false;
        if (marketingCell != null)
        {
            match = "notSupported".equals(marketingCell.getControlGroupType())
            || "parentProvided".equals( marketingCell.getControlGroupType());
            
            if (match)
            {
                if (isChampionCell(marketingCell, flow))
                {
                    match = isMarketingCell(marketingCell, flow);
                }
                else
                {
                    match = false;
                    NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
                    if (nodeDataDO instanceof TestSplitNodeDataDO)
                    {
                        TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)nodeDataDO;
                        if ("championChallenger".equals(testNode.getTestType()))
                        {
                            // Make sure atleast 1 of the Test Split outputs is a Communication!
                            match = isChampionCellConnectedToComm(flow, testNode);
                            if (match && !allowRemainder)
                            {
                                if (isABSplitRemainder(flow,testNode,marketingCell))
                                {
                                    match = false;
                                }
                            }                            
                        }
                    }
                }
            }
        }
        
        return match;
    }
    
    /**
     * Unlike the outbound check, this one neither null-checks the cell nor filters on control
     * group type. The remainder check can only clear a match, and a match is only set after the
     * "championChallenger" test type check.
     */
    protected boolean isIBChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) 
        throws ApplicationException
    {
        boolean match = false;
        
        if (isIBChampionCell(marketingCell, flow))
        {
            match = isMarketingCell(marketingCell, flow);
        }
        else
        {
            match = false;
            NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
            if (nodeDataDO instanceof IBTestSplitNodeDataDO)
            {
                IBTestSplitNodeDataDO testNode = (IBTestSplitNodeDataDO)nodeDataDO;
                if ("championChallenger".equals(testNode.getTestType()))
                {
                    // Make sure atleast 1 of the Test Split outputs is a Reply!
                    match = isIBChampionCellConnectedToReply(flow, testNode);
                }
                if (match && !allowRemainder)
                {
                    if (isIBABSplitRemainder(flow,testNode,marketingCell))
                    {
                        match = false;
                    }
                }                            
            }
        }
        
        return match;
    }
    
    /**
     * Cache of whether a test split node's champion cell feeds the right kind of node, keyed by
     * test split node id. Both the communication check and the reply check read and write this one
     * map, so an id answered by one is answered from the cache by the other. Entries live as long
     * as this instance.
     */
    private HashMap<String,Boolean> _testSplitNodeChampionConnected = null;
    
    boolean isChampionCellConnectedToComm(FlowMethods flow, TestSplitNodeDataDO testNode) 
        throws ApplicationException
    {
        boolean connected = false;
        
        if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType()))
        {
            String testNodeId = testNode.getNodeId();
            if (testNodeId != null)
            {
                // First check cache, Was already figured out
                Boolean bConnected = getTestSplitNodeChampionConnected().get(testNodeId);
                if (bConnected == null)
                {
                    // Have not figured this out yet
                    bConnected = new Boolean(false);
                    
                    List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
                    
                    // Only the first line item's cell is examined. Output nodes of other line
                    // items are never looked at. An empty list, or a blank or null cell id, leaves
                    // the result false.
                    if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof TestSplitNodeLineItemDO)
                    {
                        // Just get the Output nodes from the first line item...
                        TestSplitNodeLineItemDO firstLineItem = lineItems.get(0);
                        String cellId = firstLineItem.getCellID();
                        if (cellId != null && cellId.trim().length() > 0)
                        {
                            List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
                            if (outputNodes != null)
                            {
                                Iterator<NodeDataDO> nodeIt = outputNodes.iterator();
                                while (nodeIt.hasNext())
                                {
                                    NodeDataDO next = nodeIt.next();
                                    if (next instanceof CommunicationDO)
                                    {
                                        // We found a match, This House Is Connected!
                                        bConnected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    // Add to cache
                    getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
                }
                
                // Return cached or new result
                connected = bConnected.booleanValue();
            }
        }
        
        return connected;
    }
    
    boolean isIBChampionCellConnectedToReply(FlowMethods flow, IBTestSplitNodeDataDO testNode) 
        throws ApplicationException
    {
        boolean connected = false;
        
        if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType()))
        {
            String testNodeId = testNode.getNodeId();
            if (testNodeId != null)
            {
                // First check cache, Was already figured out
                Boolean bConnected = getTestSplitNodeChampionConnected().get(testNodeId);
                if (bConnected == null)
                {
                    // Have not figured this out yet
                    bConnected = new Boolean(false);
                    
                    List<IBTestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
                    
                    if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof IBTestSplitNodeLineItemDO)
                    {
                        // Just get the Output nodes from the first line item...
                        IBTestSplitNodeLineItemDO firstLineItem = lineItems.get(0);
                        String cellId = firstLineItem.getCellID();
                        if (cellId != null && cellId.trim().length() > 0)
                        {
                            List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
                            if (outputNodes != null)
                            {
                                Iterator<NodeDataDO> nodeIt = outputNodes.iterator();
                                while (nodeIt.hasNext())
                                {
                                    NodeDataDO next = nodeIt.next();
                                    if (next instanceof ReplyNodeDataDO)
                                    {
                                        // We found a match, This House Is Connected!
                                        bConnected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    // Add to cache
                    getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
                }
                
                // Return cached or new result
                connected = bConnected.booleanValue();
            }
        }
        
        return connected;
    }

    private HashMap<String, Boolean> getTestSplitNodeChampionConnected()
    {
        if (_testSplitNodeChampionConnected == null)
        {
            _testSplitNodeChampionConnected = new HashMap<String, Boolean>();
        }
        return _testSplitNodeChampionConnected;
    }

    /**
     * Matches on the control group type. For CellNodeDataDO instances it also matches on the
     * champion challenger type. Null gives false.
     */
    protected boolean isRemainderCell(MarketingCellNodeDataDO marketingCell) 
    {
        boolean match = false;
        if (marketingCell != null)
        {
            match = "remainder".equals(marketingCell.getControlGroupType());
            if (!match && marketingCell instanceof CellNodeDataDO)
            {
                CellNodeDataDO cnddo = (CellNodeDataDO)marketingCell;
                match = "remainder".equals(cnddo.getChampionChallengerType());
            }
        }
        return match;
    }

    /**
     * A code is generated only when it is null or empty. An existing code, even whitespace, is
     * kept. Returns true only when a new code was assigned.
     */
    protected boolean setPackageCodeIfNotSet(PackageDO packageDO)
        throws ApplicationException
    {
        boolean set = false;
        
        if (packageDO != null)
        {
            String code = packageDO.getPackageCode();
            if (code == null || code.length() == 0)
            {
                MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
                String newCode = maConfigLocal.getNextPackageCode(getSID());
                packageDO.setPackageCode(newCode);
                set = true;
            }
        }
        
        return set;
    }

    /**
     * returns the appropriate reply status code
     * @param campDO
     * @param replyDO
     * @return
     */
    protected String getReplyStatusCode(CampaignDO campDO, ReplyNodeDataDO replyDO)
    {
        // Default status. It is kept when the campaign is null or its status cannot be read.
        String statusCode = "_32";
        if (campDO != null)
        {
            String campaignStatusCd = null;
            try
            {
                campaignStatusCd = campDO.getCampaignStatus();
            }
            catch (ApplicationException e)
            {
                // do nothing, the default status code is kept
            }
            // Only these three campaign statuses switch the reply status to "_12".
            if ("_14".equals(campaignStatusCd)
                || "_16".equals(campaignStatusCd)
                || "3_5".equals(campaignStatusCd))
            {
                // these campaign states use a different reply status code
                statusCode = "_12";
            }
        }
        return statusCode;
    }
    /**
     * returns TRUE if the node passed in is the dummy input node to standard replies
     * @param node - NodeDataDO
     * @return TRUE if the node passed in is the dummy input node to standard replies
     */
    protected boolean isStandardReplyDummyInputCell(NodeDataDO node)
    {
        boolean isDummyCell = false;
        if (node != null)
        {
            String nodeId = node.getNodeId();
            isDummyCell = isStandardReplyDummyInputCell(nodeId);
        }
        return isDummyCell;
    }
    /**
     * returns TRUE if the node passed in is the dummy input node to standard replies
     * @param node - MarketingCellNodeDataDO
     * @return TRUE if the node passed in is the dummy input node to standard replies
     */
    protected boolean isStandardReplyDummyInputCell(MarketingCellNodeDataDO node)
    {
        boolean isDummyCell = false;
        if (node != null)
        {
            String nodeId = node.getNodeId();
            isDummyCell = isStandardReplyDummyInputCell(nodeId);
        }
        return isDummyCell;
    }
    /**
     * returns TRUE if the node with nodeId passed in is the dummy input node to standard replies
     * @param nodeId - String
     * @return TRUE if the node with nodeId passed in is the dummy input node to standard replies
     */
    protected boolean isStandardReplyDummyInputCell(String nodeId)
    {
        // False whenever either id is null. Otherwise the id must equal the standard reply input
        // cell's id exactly.
        boolean isDummyCellId = (
            (nodeId != null) &&
            (_standardReplyInputCell != null) &&
            (nodeId.equals(_standardReplyInputCell.getNodeId()))
            );
        return isDummyCellId;
    }

    /**
     * returns a list of all market cell nodes data objects
     * @param flow - FlowMethods
     * @param inputNodes - getting marketing cell nodes data objects from this list of NodeDO objects from a flow graph
     * @return List&lt;MarketingCellNodeDataDO&gt; of marketing cell nodes data objects
     * @throws ApplicationException
     */
    protected List<MarketingCellNodeDataDO> getMarketingCellNodes(FlowMethods flow, List<?> inputNodes) throws ApplicationException
    {
        // Never returns null. A null input gives an empty list. Only nodes that pass the CDM
        // marketing cell check and whose flow data is a MarketingCellNodeDataDO are kept, in input
        // order.
        List<MarketingCellNodeDataDO> marketingCells = new ArrayList<MarketingCellNodeDataDO>();
        if (inputNodes != null)
        {
            Iterator<?> inputIterator = inputNodes.iterator();
            while (inputIterator.hasNext())
            {
                Object next = inputIterator.next();
                if (next != null && next instanceof NodeDO)
                {
                    NodeDO cellNodeDO = (NodeDO)next;
                    if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO))
                    {
                        String id = cellNodeDO.getId();
                        NodeDataDO node = flow.getNodeData(id);
                        if (node instanceof MarketingCellNodeDataDO)
                        {
                            marketingCells.add((MarketingCellNodeDataDO)node);
                        }
                    }
                }
            }
        }
        return marketingCells;
    }

    /**
     * returns TRUE if the cellNode passed in is the first marketing cell among the line items of its test split node
     * @param cellNode
     * @param flow
     * @return TRUE if the cellNode passed in is the first marketing cell in the testSplitNode 
     * @throws ApplicationException
     */
    private boolean isChampionChallengerCellFirstInList(MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException
    {
        boolean isFirst = false;
        if (cellNode != null && cellNode.getNodeId() != null)
        {
            String cellId = cellNode.getNodeId();
            if (isMarketingCell(cellNode,flow))
            {
                NodeDataDO inputNode = getInputNode(flow, cellNode);
                if (inputNode instanceof TestSplitNodeDataDO)
                {
                    TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)inputNode;
                    List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
                    if (lineItems != null)
                    {
                        Iterator<TestSplitNodeLineItemDO> lineItemIterator = lineItems.iterator();
                        while (lineItemIterator.hasNext())
                        {
                            TestSplitNodeLineItemDO lineItem = lineItemIterator.next();
                            if (lineItem != null)
                            {
                                String thisCellId = lineItem.getCellID();
                                if (thisCellId != null)
                                {
                                    NodeDataDO thisLineItemNode = flow.getNodeData(thisCellId);
                                    if (thisLineItemNode instanceof MarketingCellNodeDataDO)
                                    {
                                        MarketingCellNodeDataDO thisCell = (MarketingCellNodeDataDO)thisLineItemNode;
                                        if (isMarketingCell(thisCell, flow))
                                        {
                                            isFirst = cellId.equals(thisCell.getNodeId());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isFirst;
    }
    /**
     * Returns a List of all sibling marketing cells to champOrChall in an AB Test Split node
     * @param flow
     * @param champOrChall
     * @return List of sibling nodes
     * @throws ApplicationException
     */
    protected List<MarketingCellNodeDataDO> getABTestNodeSiblings(FlowMethods flow,
            MarketingCellNodeDataDO champOrChall, boolean excludeThisCell,
            boolean excludeRemainder) throws ApplicationException
    {
        // Never returns null. A null cell gives an empty list. Siblings are the marketing cell
        // outputs of every test split that feeds the cell, in output order.
        List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();
        if (champOrChall != null)
        {
            LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
            List<Object> nodeObjList = linkedNode.getInputNodes();
            if (nodeObjList != null)
            {
                Iterator<Object> nodeObjListIterator = nodeObjList.iterator();
                Object nodeObj;
                while (nodeObjListIterator.hasNext())
                {
                    nodeObj = nodeObjListIterator.next();
                    if (nodeObj instanceof NodeDO)
                    {
                        NodeDataDO inputNode = flow.getNodeData((NodeDO) nodeObj);
                        if (inputNode instanceof TestSplitNodeDataDO)
                        {
                            LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
                            if (testSplitLinkedNode != null)
                            {
                                List<Object> outputNodeObjList = testSplitLinkedNode.getOutputNodes();
                                if (outputNodeObjList != null)
                                {
                                    Iterator<Object> outputNodeListIterator = outputNodeObjList.iterator();
                                    Object outputNodeObj;
                                    String champOrChallId = champOrChall.getNodeId(); 
                                    while (outputNodeListIterator.hasNext())
                                    {
                                        outputNodeObj = outputNodeListIterator.next();
                                        if (outputNodeObj instanceof NodeDO)
                                        {
                                            NodeDataDO outputNode = flow.getNodeData((NodeDO) outputNodeObj);
                                            if (outputNode instanceof MarketingCellNodeDataDO)
                                            {
                                                MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO) outputNode;
                                                boolean add = true;
                                                // Compared by node id, so only the cell with the
                                                // same id as champOrChall is dropped.
                                                if (excludeThisCell && champOrChallId.equals(outputNode.getNodeId()))
                                                {
                                                    add = false;
                                                }
                                                if (add && excludeRemainder && isRemainderCell(cell))
                                                {
                                                    add = false;
                                                }
                                                if (add)
                                                {
                                                    siblings.add(cell);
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
        return siblings;
    }

}
