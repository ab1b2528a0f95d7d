package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Per-instance caches of flow lookups, keyed by node or communication id and created on first use.
 * Entries are never removed, so each cell or communication keeps the answer from its first lookup
 * for the life of this object.
 */
public class PublisherBase
{
	/**
	 * Cell id to input node. Filled from the flow on a miss, or by saveInputNodeForCellId.
	 */
	private HashMap<String, NodeDataDO> _marketingCellInputNodes   = null;
	/**
	 * Cell ids whose flow input lookup returned null, kept so the flow is not asked again for
	 * them.
	 */
	private List<String> _marketingCellsWithNullInputs = null;

	/**
	 * Cell id to output nodes as returned by the flow.
	 */
	private HashMap<String, List<NodeDataDO>> _marketingCellOutputs = null;
	/**
	 * Communication id to its input cells. An empty list is stored when the flow returns null.
	 */
	private HashMap<String, List<MarketingCellNodeDataDO>> _commInputNodeLists = null;

	/**
	 * True only when this cell is the first line item of its outbound test split that resolves to
	 * a marketing cell. Null line items and cells without a communication or reply output are
	 * skipped. Returns false if the input is not a TestSplitNodeDataDO.
	 */
	private boolean isChampionChallengerCellFirstInList(MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException
	{
		boolean isFirst = false;

		if (cellNode != null && cellNode.getNodeId() != null)
		{
			String cellId = cellNode.getNodeId();
			if (isMarketingCell(cellNode, flow))
			{
				NodeDataDO inputNode = getInputNode(flow, cellNode);
				boolean firstFound = false;
				if (inputNode instanceof TestSplitNodeDataDO)
				{
					TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)inputNode;
					List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
					if (lineItems != null)
					{
						for (TestSplitNodeLineItemDO lineItem : lineItems)
						{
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
											firstFound = true;
											// Compared by node id, not by object identity.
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
	 * Goes from the cell up to each outbound test split input, then down to every marketing cell
	 * output of that split. The cell itself is included unless excludeThisCell is set. Duplicates
	 * are not removed, so a cell under two such splits appears twice. The result is never null.
	 */
	protected List<MarketingCellNodeDataDO> getABTestNodeSiblings(FlowMethods flow, MarketingCellNodeDataDO champOrChall, boolean excludeThisCell, boolean excludeRemainder) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();

		if (champOrChall != null)
		{
			LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
			List nodeObjList = linkedNode.getInputNodes();
			if (nodeObjList != null)
			{
				for (Object nodeObj : nodeObjList)
				{
					if (nodeObj instanceof NodeDO)
					{
						NodeDataDO inputNode = flow.getNodeData((NodeDO)nodeObj);
						if (inputNode instanceof TestSplitNodeDataDO)
						{
							LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
							if (testSplitLinkedNode != null)
							{
								List outputNodeObjList = testSplitLinkedNode.getOutputNodes();
								if (outputNodeObjList != null)
								{
									String champOrChallId = champOrChall.getNodeId();
									for (Object outputNodeObj : outputNodeObjList)
									{
										if (outputNodeObj instanceof NodeDO)
										{
											NodeDataDO outputNode = flow.getNodeData((NodeDO)outputNodeObj);
											if (outputNode instanceof MarketingCellNodeDataDO)
											{
												MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)outputNode;
												boolean add = true;
												if (excludeThisCell)
												{
													if (champOrChallId.equals(outputNode.getNodeId()))
													{
														add = false;
													}
												}
												if (add && excludeRemainder)
												{
													if (isRemainderCell(cell))
														add = false;
												}
												if (add)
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

		return siblings;
	}

    /**
     * Same walk as getABTestNodeSiblings, but only through IBTestSplitNodeDataDO inputs.
     */
    protected List<MarketingCellNodeDataDO> getIBABTestNodeSiblings(FlowMethods flow, MarketingCellNodeDataDO champOrChall, boolean excludeThisCell, boolean excludeRemainder) throws ApplicationException
    {
        List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();

        if (champOrChall != null)
        {
            LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
            List nodeObjList = linkedNode.getInputNodes();
            if (nodeObjList != null)
            {
                for (Object nodeObj : nodeObjList)
                {
                    if (nodeObj instanceof NodeDO)
                    {
                        NodeDataDO inputNode = flow.getNodeData((NodeDO)nodeObj);
                        if (inputNode instanceof IBTestSplitNodeDataDO)
                        {
                            LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
                            if (testSplitLinkedNode != null)
                            {
                                List outputNodeObjList = testSplitLinkedNode.getOutputNodes();
                                if (outputNodeObjList != null)
                                {
                                    String champOrChallId = champOrChall.getNodeId();
                                    for (Object outputNodeObj : outputNodeObjList)
                                    {
                                        if (outputNodeObj instanceof NodeDO)
                                        {
                                            NodeDataDO outputNode = flow.getNodeData((NodeDO)outputNodeObj);
                                            if (outputNode instanceof MarketingCellNodeDataDO)
                                            {
                                                MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)outputNode;
                                                boolean add = true;
                                                if (excludeThisCell)
                                                {
                                                    if (champOrChallId.equals(outputNode.getNodeId()))
                                                    {
                                                        add = false;
                                                    }
                                                }
                                                if (add && excludeRemainder)
                                                {
                                                    if (isRemainderCell(cell))
                                                        add = false;
                                                }
                                                if (add)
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

        return siblings;
    }

	/**
	 * Returns the first sibling typed "champion", or null. isChampionCell checks isOutbound, so
	 * inbound flows always give null here.
	 */
	protected MarketingCellNodeDataDO getChampion(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		MarketingCellNodeDataDO champion = null;
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling : siblings)
			{
				if (isChampionCell(sibling, flow))
				{
					champion = sibling;
					break;
				}
			}
		}

		return champion;
	}

    /**
     * Has no direction check of its own, so getTestSplitCellType decides for both flow directions.
     */
    protected MarketingCellNodeDataDO getIBChampion(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
    {
        MarketingCellNodeDataDO champion = null;
        if (siblings != null)
        {
            for (MarketingCellNodeDataDO sibling : siblings)
            {
                if (isIBChampionCell(sibling, flow))
                {
                    champion = sibling;
                    break;
                }
            }
        }

        return champion;
    }

    /**
     * Keeps sibling order and returns an empty list rather than null. Only outbound flows can
     * yield challengers here.
     */
    protected List<MarketingCellNodeDataDO> getChallengers(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
    {
        List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
        if (siblings != null)
        {
            for (MarketingCellNodeDataDO sibling : siblings)
            {
                if (isChallengerCell(sibling, flow))
                {
                    challengers.add(sibling);
                }
            }
        }

        return challengers;
    }

    /**
     * Inbound-capable counterpart of getChallengers, with no direction check.
     */
    protected List<MarketingCellNodeDataDO> getIBChallengers(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
    {
        List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
        if (siblings != null)
        {
            for (MarketingCellNodeDataDO sibling : siblings)
            {
                if (isIBChallengerCell(sibling, flow))
                {
                    challengers.add(sibling);
                }
            }
        }

        return challengers;
    }

    /**
     * Joins the two keys with '#', e.g. "12" and "34" give "12#34". Returns null if either part is
     * null.
     */
    private String getCTRL_GRP_CELL_X_TEST_CELLKey(String controlGroupSK, String marketingCellSK)
	{
    	String key = null;

    	if (controlGroupSK != null && marketingCellSK != null)
    		key = controlGroupSK + "#" + marketingCellSK;

    	return key;
	}

	/**
	 * Appends a new two-element list [s1, s2]. Does nothing if the list or either string is null.
	 */
	private void addStringPairToList(List<List<String>> list, String s1, String s2)
	{
		if (list != null && s1 != null && s2 != null)
		{
			List<String> pair = new ArrayList<String>();
			pair.add(s1);
			pair.add(s2);
			list.add(pair);
		}
	}

	protected void saveInputNode(NodeDataDO inputNode, MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		if (inputNode != null && marketingCell != null)
		{
			String cellId = marketingCell.getNodeId();
			if (cellId != null)
				saveInputNodeForCellId(inputNode, cellId);
		}
	}

	/**
	 * The first stored input wins, and later calls for the same cell id do not overwrite it. What
	 * is stored is the result of fullClone, not the caller's object.
	 */
	protected void saveInputNodeForCellId(NodeDataDO inputNode, String cellId) throws ApplicationException
	{
		if (inputNode != null && cellId != null && getMarketingCellInputNodes().get(cellId) == null)
		{
			NodeDataDO clonedNode = (NodeDataDO)inputNode.fullClone();
			getMarketingCellInputNodes().put(cellId, clonedNode);
		}
	}

	/**
	 * Looks up in three steps: the known-null list, then the cache, then the flow. A flow result
	 * is cached as returned, without cloning. A null result is recorded so later calls skip the
	 * flow.
	 */
	protected NodeDataDO getInputNode(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		NodeDataDO node = null;

		if (marketingCell != null && !isCellKnownNullInput(marketingCell))
		{
			node = getInputNode(marketingCell);

			if (node == null)
			{
				node = flow.getInputNode(marketingCell);

				if (node != null)
					getMarketingCellInputNodes().put(marketingCell.getNodeId(), node);
				else
					addToKnownCellsWithNullInput(marketingCell);
			}
		}

		return node;
	}

	/**
	 * Cached per communication id. Returns an empty list if communication or flow is null. The
	 * returned list is the cached instance, so changes to it change the cache.
	 */
	protected List<MarketingCellNodeDataDO> getInputNodes(CommunicationDO communication, FlowMethods flow) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> inputNodes = new ArrayList<MarketingCellNodeDataDO>();

		if (communication != null && flow != null)
		{
			inputNodes = getInputNodes(communication);

			if (inputNodes == null)
			{
				inputNodes = flow.getInputCells(communication);
				if (inputNodes == null)
					inputNodes = new ArrayList<MarketingCellNodeDataDO>();
				getCommInputNodeLists().put(communication.getId(), inputNodes);
			}
		}

		return inputNodes;
	}

	private List<MarketingCellNodeDataDO> getInputNodes(CommunicationDO communication)
	{
		return getCommInputNodeLists().get(communication.getId());
	}

    /**
     * Linear search of the list. addToKnownCellsWithNullInput keeps ids unique.
     */
    private boolean isCellKnownNullInput(MarketingCellNodeDataDO marketingCell)
	{
		boolean isNull = false;

		if (marketingCell != null)
		{
			String id = marketingCell.getNodeId();
			if (id != null)
			{
				if (getMarketingCellsWithNullInputs().contains(id))
					isNull = true;
			}
		}

		return isNull;
	}

	private void addToKnownCellsWithNullInput(MarketingCellNodeDataDO marketingCell)
	{
		if (marketingCell != null)
			addToKnownCellsWithNullInput(marketingCell.getNodeId());
	}

	private void addToKnownCellsWithNullInput(String cellId)
	{
		if (cellId != null)
		{
			List<String> list = getMarketingCellsWithNullInputs();
			if (!list.contains(cellId))
				list.add(cellId);
		}
	}

	protected NodeDataDO getInputNode(MarketingCellNodeDataDO marketingCell)
	{
		NodeDataDO node = null;

		if (marketingCell != null)
			node = getInputNodeForCellId(marketingCell.getNodeId());

		return node;
	}

	protected NodeDataDO getInputNodeForCellId(String cellId)
	{
		NodeDataDO input = null;

		if (cellId != null)
		{
			Object obj = getMarketingCellInputNodes().get(cellId);
			if (obj instanceof NodeDataDO)
				input = (NodeDataDO)obj;
		}

		return input;
	}

	private List<String>  getMarketingCellsWithNullInputs()
	{
		if (_marketingCellsWithNullInputs == null)
			_marketingCellsWithNullInputs = new ArrayList<String>();

		return _marketingCellsWithNullInputs;
	}

	private HashMap<String, NodeDataDO> getMarketingCellInputNodes()
	{
		if (_marketingCellInputNodes == null)
			_marketingCellInputNodes = new HashMap<String, NodeDataDO>();

		return _marketingCellInputNodes;
	}

	private HashMap<String, List<MarketingCellNodeDataDO>> getCommInputNodeLists()
	{
		if (_commInputNodeLists == null)
			_commInputNodeLists = new HashMap<String, List<MarketingCellNodeDataDO>>();

		return _commInputNodeLists;
	}

	private HashMap<String, List<NodeDataDO>> getMarketingCellOutputs()
	{
		if (_marketingCellOutputs == null)
			_marketingCellOutputs = new HashMap<String, List<NodeDataDO>>();

		return _marketingCellOutputs;
	}

	/**
	 * Returns null for dummy cells or missing arguments. A flow result is cached even when null,
	 * but a cached null looks like a miss, so the flow is asked again next time. The returned list
	 * is the cached instance.
	 */
	protected List<NodeDataDO> getMarketingCellOutputNodes(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		List<NodeDataDO> nodeList = null;

		if (cell != null && cell.getNodeId() != null && flow != null)
		{
			if (!isDummyCell(cell))
			{
				nodeList = getMarketingCellOutputs().get(cell.getNodeId());

				if (nodeList == null)
				{
					nodeList = flow.getOutputNodes(cell);
					getMarketingCellOutputs().put(cell.getNodeId(), nodeList);
				}
			}
		}

		return nodeList;
	}

	/**
	 * Non-marketing nodes are never danglers.
	 */
	protected boolean isCellDangler(NodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;

		if (cell instanceof MarketingCellNodeDataDO)
			isDangler = isCellDangler((MarketingCellNodeDataDO)cell, flow);

		return isDangler;
	}

	/**
	 * A dangler is a non-dummy cell in an outbound flow with no output nodes, where either null or
	 * empty counts.
	 */
	protected boolean isCellDangler(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;

		if (flow.isOutbound()) //dangling cells are only considered in outbound flows
		{
			if (!isDummyCell(cell))
			{
				if (cell != null && flow != null)
				{
					List<NodeDataDO> outputs = getMarketingCellOutputNodes(cell, flow);
					if (outputs == null || outputs.size() == 0)
						isDangler = true;
				}
			}
		}

		return isDangler;
	}

	/**
	 * A cell counts as a marketing cell only if at least one output is a CommunicationDO or
	 * ReplyNodeDataDO. Dummy cells get no outputs, so they never count.
	 */
	protected boolean isMarketingCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isMarketingCell = false;

		if (cell != null)
		{
			List<NodeDataDO> outputNodes = getMarketingCellOutputNodes(cell, flow);
			if (outputNodes != null)
			{
				for (NodeDataDO outputNode : outputNodes)
				{
					if (outputNode instanceof CommunicationDO ||
							outputNode instanceof ReplyNodeDataDO)
					{
						isMarketingCell = true;
						break;
					}
				}
			}
		}

		return isMarketingCell;
	}

	/**
	 * Only outbound flows can produce a champion here. isIBChampionCell has no such check.
	 */
	protected boolean isChampionCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChampion = false;

		if (cell != null && flow != null)
		{
		  if (flow.isOutbound())
		  {
		    String testSplitCellType = getTestSplitCellType(cell, flow);
		    isChampion =  "champion".equals(testSplitCellType);
		  }
		}

		return isChampion;
	}

    protected boolean isIBChampionCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
    {
        boolean isChampion = false;

        if (cell != null && flow != null)
        {
              String testSplitCellType = getTestSplitCellType(cell, flow);
              isChampion =  "champion".equals(testSplitCellType);
        }

        return isChampion;
    }

    /**
     * True when the input is an outbound test split flagged challenger-challenger. Remainder cells
     * are excluded unless allowRemainder is set.
     */
    protected boolean isChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder) throws ApplicationException
	{
		boolean isChallengerChallenger = false;

		if (flow != null && cell != null)
		{
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof TestSplitNodeDataDO)
			{
				TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
				if (testSplit.isChallengerChallenger())
				{
					isChallengerChallenger = true;
					if (isChallengerChallenger && !allowRemainder)
					{
						if (isRemainderCell(cell))
							isChallengerChallenger = false;
					}
				}
			}
		}

		return isChallengerChallenger;
	}

    /**
     * Same as isChallengerChallengerCell, but for IBTestSplitNodeDataDO inputs.
     */
    protected boolean isIBChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder) throws ApplicationException
    {
        boolean isChallengerChallenger = false;

        if (flow != null && cell != null)
        {
            NodeDataDO inputNode = getInputNode(flow, cell);
            if (inputNode instanceof IBTestSplitNodeDataDO)
            {
                IBTestSplitNodeDataDO testSplit = (IBTestSplitNodeDataDO)inputNode;
                if (testSplit.isChallengerChallenger())
                {
                    isChallengerChallenger = true;
                    if (isChallengerChallenger && !allowRemainder)
                    {
                        if (isRemainderCell(cell))
                            isChallengerChallenger = false;
                    }
                }
            }
        }

        return isChallengerChallenger;
    }

	protected boolean isChallengerCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChallenger = false;

		if (cell != null && flow != null)
		{
		  if (flow.isOutbound())
		  {
		    String testSplitCellType = getTestSplitCellType(cell, flow);
		    isChallenger = "challenger".equals(testSplitCellType);
		  }
		}

		return isChallenger;
	}

	protected boolean isIBChallengerCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
    {
	    boolean isChallenger = false;

	    if (cell != null && flow != null)
	    {
              String testSplitCellType = getTestSplitCellType(cell, flow);
              isChallenger = "challenger".equals(testSplitCellType);
	    }

	    return isChallenger;
    }

	/**
	 * The line item is matched by the cell's node id. Returns null when the input is not a test
	 * split of the matching direction or has no line item for the cell. If both direction checks
	 * pass, a type found by the inbound block replaces the outbound one.
	 */
	protected String getTestSplitCellType(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
	  String testSplitCellType = null;

	    if (cell != null && flow != null && flow.isOutbound())
	    {
              NodeDataDO inputNode = getInputNode(flow, cell);
              if (inputNode instanceof TestSplitNodeDataDO)
              {
                    TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
                    TestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());
                    if (lineItem != null)
                      testSplitCellType = lineItem.getTestSplitCellType();
              }
	    }

      if (cell != null && flow != null && flow.isInbound())
      {
            NodeDataDO inputNode = getInputNode(flow, cell);
            if (inputNode instanceof IBTestSplitNodeDataDO)
            {
                    IBTestSplitNodeDataDO testSplit = (IBTestSplitNodeDataDO)inputNode;
                    IBTestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());
                    if (lineItem != null)
                      testSplitCellType = lineItem.getTestSplitCellType();
            }
      }

	    return testSplitCellType;
	}

	/**
	 * Collects each CommunicationDO with at least one input cell fed by an outbound test split.
	 * Entries of other types are ignored.
	 */
	protected void updateTestSplitCommsPublishState(List commList, FlowMethods flow) throws ApplicationException
	{
		if (commList != null)
		{
			List<CommunicationDO> testSplitComms = new ArrayList<CommunicationDO>();

			for (Iterator it = commList.iterator(); it.hasNext();)
			{
				Object next = it.next();
				if (next instanceof CommunicationDO)
				{
					CommunicationDO comm = (CommunicationDO)next;
					List<MarketingCellNodeDataDO> inputList = getInputNodes(comm, flow);
					for (Iterator<MarketingCellNodeDataDO> cellIt = inputList.iterator(); cellIt.hasNext();)
					{
						MarketingCellNodeDataDO cell = cellIt.next();
						NodeDataDO inputNode = getInputNode(flow, cell);
						if (inputNode instanceof TestSplitNodeDataDO)
						{
							testSplitComms.add(comm);
							// Stop at the first matching cell so a communication is added only
							// once.
							break;
						}
					}
				}
			}

			// if any test split communication has a changed publish state, all of them are set to publish
			boolean setToPublish = false;
			for (CommunicationDO comm : testSplitComms)
			{
				// A null highest occurrence number falls back to occurrence 1.
				Integer currentOccurrenceNbr = comm.getHighestUsedOccurrenceNumber();
				int currentOccurrenceNumber = 1;
				if (currentOccurrenceNbr != null)
				  currentOccurrenceNumber = currentOccurrenceNbr.intValue();
				// Called only for communications checked before the loop breaks, so those after
				// the first nonzero state are not passed to it.
				checkAddDummyOccurence(comm, getSID(), new Integer(currentOccurrenceNumber));
                int publishState = comm.getPublishState(currentOccurrenceNumber);
                // Any nonzero publish state counts as changed.
                if (publishState != 0)
                {
                    setToPublish = true;
                    break;
                }
			}

			if (setToPublish)
			{
				for (CommunicationDO comm : testSplitComms)
				{
					// Every collected communication gets state 2, whatever its current state.
					comm.setPublishState(2);
				}
			}
		}
	}

}
