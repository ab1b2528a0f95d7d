package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ControlGroupHelper;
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

public class PublisherBase
{
	private boolean _supressGroupPublish = false;
	private boolean _publishCampaignBasicOnlyIfPossible = false;
	private boolean _forceCommOrReplyDeletionPublish = false;

	private HashMap<String, NodeDataDO> _marketingCellInputNodes = null;
	private List<String> _marketingCellsWithNullInputs = null;
	private HashMap<String, List<NodeDataDO>> _marketingCellOutputs = null;

	/**
	 * Gets the other parallel champion or challengers (marketing cells) 
	 * @param flow
	 * @param champOrChall
	 * @param excludeThisCell remove the givin champion or challenger from the list
	 * @param excludeRemainder remove remainder cells from the list
	 * @throws ApplicationException
	 */
	protected List<MarketingCellNodeDataDO> getIBABTestNodeSiblings(final FlowMethods flow, MarketingCellNodeDataDO champOrChall, boolean excludeThisCell, boolean excludeRemainder) throws ApplicationException
	{
		// Returns every marketing cell fed by an inbound test split that also feeds champOrChall,
		// in the split's output order. The given cell is included unless excludeThisCell is set. A
		// cell fed by several such splits can appear more than once. Returns an empty list, never
		// null, when champOrChall is null or nothing matches. flow.getLinkedNode must find
		// champOrChall's node, because its result is used without a null check.
		List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();
		
		if (champOrChall != null)
		{
			LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
			List<Object> nodeObjList = linkedNode.getInputNodes();
			if (nodeObjList != null)
			{
				for(Object nodeObj: nodeObjList)
				{
					if (nodeObj instanceof NodeDO)
					{
						NodeDataDO inputNode = flow.getNodeData((NodeDO)nodeObj);
						
						if (inputNode instanceof IBTestSplitNodeDataDO)
						{
							LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
							if (testSplitLinkedNode != null)
							{
								List<Object> outputNodeObjList = testSplitLinkedNode.getOutputNodes();
								if (outputNodeObjList != null)
								{
									String champOrChallId = champOrChall.getNodeId();
									
									for(Object outputNodeObj : outputNodeObjList)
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
													// remove from the list the current node
													if (champOrChallId.equals(outputNode.getNodeId()))
													{
														add = false;
													}
												}
												
												if (add && excludeRemainder)
												{
													if( isRemainderCell(cell) )
													{
														add = false;
													}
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
	
	/**
	 * Returns the first sibling, in list order, whose test split line item says "champion".
	 * Returns null when siblings is null or has no champion. Only outbound flows can match.
	 */
	protected MarketingCellNodeDataDO getChampion(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		MarketingCellNodeDataDO champion = null;
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isChampionCell(sibling, flow))
				{
					champion = sibling;
					break;
				}
			}
		}
		return champion;
	}
	
	/**
	 * Same as getChampion, but the flow direction is not checked here. getTestSplitCellType still
	 * reads only the split type that matches the direction.
	 */
	protected MarketingCellNodeDataDO getIBChampion(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		MarketingCellNodeDataDO champion = null;
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isIBChampionCell(sibling, flow))
				{
					champion = sibling;
					break;
				}
			}
		}
		return champion;
	}

	/**
	 * Never returns null. Keeps list order and returns an empty list when siblings is null or has
	 * no challengers.
	 */
	protected List<MarketingCellNodeDataDO> getChallengers(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isChallengerCell(sibling, flow))
				{
					challengers.add(sibling);
				}
			}
		}
		return challengers;
	}
	
	protected List<MarketingCellNodeDataDO> getIBChallengers(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isIBChallengerCell(sibling, flow))
				{
					challengers.add(sibling);
				}
			}
		}
		return challengers;
	}

	/**
	 * Joins the two keys with '#', for example "10" and "20" give "10#20". Returns null when
	 * either key is null.
	 */
	private String getCTRL_GRP_CELL_X_TEST_CELLKey(final String controlGroupSK, final String marketingCellSK)
	{
		String key = null;
		if (controlGroupSK != null && marketingCellSK != null)
		{
			key = controlGroupSK + "#" + marketingCellSK;
		}
		return key;
	}
	
	/**
	 * Adds nothing when the list or either string is null, so callers cannot tell a skipped pair
	 * from an added one.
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

	/**
	 * Get the input node to a given marketingCell 
	 * @param marketingCell
	 * @return can return null if a bad parameter or if there is no input to the node
	 * @throws ApplicationException
	 */
	protected NodeDataDO getInputNode(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		// Results are cached per cell id both ways. A found input goes into the input map. A null
		// result records the id as having no input, so the flow is not asked again for that cell
		// while this object lives. A cell with a null id is never cached and goes to the flow on
		// every call.
		NodeDataDO node = null;
		if (marketingCell != null && !isCellKnownNullInput(marketingCell) )
		{
			node = getInputNode(marketingCell);
			if (node == null) 
			{
				node = flow.getInputNode(marketingCell);
				if (node != null)
				{
					getMarketingCellInputNodes().put(marketingCell.getNodeId(), node);
				}
				else
				{
					addToKnownCellsWithNullInput(marketingCell);
				}
			}
		}			
		return node;
	}
	
	private boolean isCellKnownNullInput(MarketingCellNodeDataDO marketingCell)
	{
		boolean isNull = false;
		if (marketingCell != null)
		{
			String id = marketingCell.getNodeId();
			if (id != null && getMarketingCellsWithNullInputs().contains(id))
			{
				isNull = true;
			}
		}
		return isNull;
	}
	
	private void addToKnownCellsWithNullInput(MarketingCellNodeDataDO marketingCell)
	{
		if (marketingCell != null)
		{
			addToKnownCellsWithNullInput(marketingCell.getNodeId());
		}
	}
	
	/**
	 * The contains check keeps ids unique in the list.
	 */
	private void addToKnownCellsWithNullInput(String cellId)
	{
		if (cellId != null)
		{
			List<String> list = getMarketingCellsWithNullInputs();
			if (!list.contains(cellId))
			{
				list.add(cellId);
			}
		}
	}
	
	/**
	 * Get the input node for a given marketing cell, without interacting with the flow.
	 * @param marketingCell
	 * @return - returns null for a bad parameter, or if no input has been cached for the cell
	 */
	protected NodeDataDO getInputNode(MarketingCellNodeDataDO marketingCell)
	{
		NodeDataDO node = null;	
		if (marketingCell != null )
		{
			node = getInputNodeForCellId(marketingCell.getNodeId());
		}
		return node;
	}
	
	/**
	 * Get the input node for a given marketing cell ID, without interacting with the flow.
	 * @param cellId
	 * @return - returns null for a bad id, or if no input has been cached for the cell
	 */
	protected NodeDataDO getInputNodeForCellId(String cellId)
	{
		NodeDataDO input = null;
		if (cellId != null)
		{
			NodeDataDO in = getMarketingCellInputNodes().get(cellId);
			// The instanceof test also turns a missing map entry into null.
			if (in instanceof NodeDataDO)
				input = (NodeDataDO)in;
		}
		return input;
	}
		
	/**
	 * Created on first use, so the field may still be null. Always go through this getter.
	 */
	private List<String> getMarketingCellsWithNullInputs()
	{
		if (_marketingCellsWithNullInputs == null )
		{
			_marketingCellsWithNullInputs = new ArrayList<String>();
		}
		return _marketingCellsWithNullInputs;
	}
	
	/**
	 * Created on first use, so the field may still be null. Always go through this getter.
	 */
	private HashMap<String, NodeDataDO> getMarketingCellInputNodes()
	{
		if ( _marketingCellInputNodes == null)
		{
			_marketingCellInputNodes = new HashMap<String, NodeDataDO>();
		}
		return _marketingCellInputNodes;
	}

	// caches each cell's output nodes by the cell's node id
	private HashMap<String, List<NodeDataDO>> getMarketingCellOutputs()
	{
		if (_marketingCellOutputs == null)
		{
			_marketingCellOutputs = new HashMap<String, List<NodeDataDO>>();
		}
		return _marketingCellOutputs;
	}
		
	protected List<NodeDataDO> getMarketingCellOutputNodes(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		// Dummy cells, null ids and a null flow always return null without touching the cache.
		List<NodeDataDO> nodeList = null;
		if (cell != null &&
			cell.getNodeId() != null &&
			flow != null && !isDummyCell(cell))
		{
			nodeList = getMarketingCellOutputs().get(cell.getNodeId());
			
			if( nodeList == null )
			{
				// A null list is stored as well, but it reads back as null. Such cells are fetched
				// from the flow again on the next call.
				nodeList = flow.getOutputNodes(cell);
				// always add this key
				getMarketingCellOutputs().put(cell.getNodeId(), nodeList);
			}
		}
		return nodeList;
	}
		
	protected boolean isCellDangler(NodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;
		if ( cell instanceof MarketingCellNodeDataDO)
		{
			isDangler = isCellDangler((MarketingCellNodeDataDO)cell, flow);
		}				
		return isDangler;
	}

	/**
	 * A cell is a dangler when it has no output nodes; only outbound flows have danglers.
	 * @param cell
	 * @param flow
	 * @throws ApplicationException
	 */
	protected boolean isCellDangler(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;
		// Inbound flows never report danglers. In outbound flows a cell with a null or empty
		// output list is a dangler.
		if (flow == null || !flow.isOutbound())
		{
			//	IB does not do this
			isDangler = false;
		}
		else if (!isDummyCell(cell) && (cell != null && flow != null))
		{
			List<NodeDataDO> outputs = getMarketingCellOutputNodes(cell, flow);
			if( outputs == null || outputs.size() == 0)
			{
				isDangler = true;
			}							
		}
		return isDangler;
	}	

	protected boolean isMarketingCell(final MarketingCellNodeDataDO cell, final FlowMethods flow) throws ApplicationException
	{
		boolean isMarketingCell = false;
		if (cell != null)
		{
			// True as soon as one output is a communication or reply node. Cells with no outputs
			// are never marketing cells.
			List<NodeDataDO> outputNodes = this.getMarketingCellOutputNodes(cell, flow);
			if (outputNodes != null)
			{
				for (NodeDataDO outputNode : outputNodes)
				{
					if( outputNode instanceof CommunicationDO ||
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
		
	protected boolean isChampionCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChampion = false;
		// Outbound only. An inbound champion answers false here, so use isIBChampionCell for
		// those.
		if (cell != null && flow != null && flow.isOutbound() )
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChampion = "champion".equals(testSplitCellType);
		}
		return isChampion;	
	}
	protected boolean isIBChampionCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChampion = false;
		if (cell != null && flow != null )
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChampion = "champion".equals(testSplitCellType);
		}
		return isChampion;	
	}
		
	protected boolean isChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder)
			throws ApplicationException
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
					// Remainder cells count only when allowRemainder is true.
					if (isChallengerChallenger && allowRemainder==false)
					{
						if( isRemainderCell(cell) )
						{
							isChallengerChallenger = false;
						}
					}
				}
			}
		}
		return isChallengerChallenger;
	}

	protected boolean isIBChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder) 
			throws ApplicationException {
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
					if (isChallengerChallenger && allowRemainder==false)
					{
						if( isRemainderCell(cell) )
						{
							isChallengerChallenger = false;
						}
					}
				}
			}
		}
		return isChallengerChallenger;
	}
	
	
	protected boolean isChallengerCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChallenger = false;

		// Outbound only. Inbound flows answer false here, so use isIBChallengerCell for those.
		if (cell != null && flow != null && flow.isOutbound())
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChallenger = "challenger".equals(testSplitCellType);
		}
		return isChallenger;
	}
	
	protected boolean isIBChallengerCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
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
	 * Get the assigned testsplit cell type
	 * @param cell
	 * @param flow
	 * @return "champion" "challenger"
	 * @throws ApplicationException
	 */
	protected String getTestSplitCellType(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		String testSplitCellType = null;
		// The outbound branch reads the plain test split and the inbound branch reads the inbound
		// split. A missing split, or a missing line item for the cell id, leaves the result null.
		if (cell != null && flow != null && flow.isOutbound())
		{
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof TestSplitNodeDataDO)
			{
				TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
				
				TestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());			
				if ( lineItem != null )
				{
					testSplitCellType = lineItem.getTestSplitCellType();
				}
			}
			
		}
		// This runs after the outbound branch and overwrites its result only when an inbound line
		// item is found.
		if (cell != null && flow != null && flow.isInbound())
		{
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof IBTestSplitNodeDataDO)
			{
				IBTestSplitNodeDataDO testSplit = (IBTestSplitNodeDataDO)inputNode;
				
				IBTestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());			
				if ( lineItem != null )
				{
					testSplitCellType = lineItem.getTestSplitCellType();
				}
			}
			
		}
		return testSplitCellType;
	}

	/**
	 *  Assigns holdout control groups to the test splits that feed the marketing cells
	 *    of the given communications.
	 */
	void updateTestSplitControlGroup(List<?> commList, CampaignDO campDO, FlowMethods flow, List<String> processedCommIds) throws ApplicationException
	{	
		// Does nothing for inbound flows or null arguments. processedCommIds must be non-null and
		// mutable. It is read and extended here, so each communication is handled once across
		// calls that share the list.
		if (	commList != null && 
				campDO != null &&
				flow != null &&
				flow.isOutbound())
		{
			// build control groups for tests
			for(int commIndex=0; commIndex < commList.size(); commIndex++)
			{
				// Every element must be a CommunicationDO, or this cast throws.
				CommunicationDO commDO = (CommunicationDO)commList.get(commIndex);
				
				if (commDO != null && commDO.getId() != null && !processedCommIds.contains(commDO.getId()))
				{
					processedCommIds.add(commDO.getId());
					LinkedNodeDO commLinked = flow.getLinkedNode(commDO.getId());
					if (commLinked != null)
					{
						List<?> inputNodes = commLinked.getInputNodes();
						
						List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
						
						// add the first-cell dangling holdouts of the test splits so they are processed too
						List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
						// The list from getMarketingCellNodes is extended in place, so it must be
						// mutable.
						marketingCells.addAll(danglers);
						
						for (Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator(); marketingCellIterator.hasNext();) 
						{
							MarketingCellNodeDataDO cellNode = marketingCellIterator.next();
							if (cellNode != null && cellNode.getNodeId() != null)
							{
								// decide whether the cell takes its holdout control group from the test split above it
								boolean lookForHoldOut = true;
								
								boolean isFirstCellDanglerHoldOutFromABSplitNode = false;
								boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = false;
								boolean isFirstCellChallengerFromHoldOutABSplit = false;
								boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler = false;
								
								// Cells whose control group type is "notSupported" or
								// "parentProvided" are treated as possible champions or
								// challengers. Their default is no holdout.
								boolean potentialChampionOrChallenger = "notSupported".equals(cellNode.getControlGroupType()) || "parentProvided".equals(cellNode.getControlGroupType());
								if (potentialChampionOrChallenger)
								{
									lookForHoldOut = false;
									// The first champion or challenger only sets lookForHoldOut.
									// It sets none of the flags below, so it never reaches the
									// assignment block.
									if (isChampionOrChallengerCell(flow, cellNode, false))
									{
										boolean ok = isChampionChallengerCellFirstInList(cellNode, flow);
										if (ok)
										{
											NodeDataDO inputNode = getInputNode(flow, cellNode);
											if (inputNode != null && inputNode instanceof TestSplitNodeDataDO )
											{
												TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO)inputNode;
												lookForHoldOut = testSplitNode.isCreateHoldoutControlGroup();
											}
										}
									}
									else
									{								
										// These checks run in order and the first match wins, so a
										// cell sets at most one flag.
										if( isFirstCellDanglerHoldOutFromABSplitNode(flow,cellNode) )
										{
											lookForHoldOut = false;
										}
										else if( isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode)  )
										{
											lookForHoldOut = true;
											isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = true;
										}
										else if( isFirstCellChallengerFromHoldOutABSplit(flow, cellNode) )
										{
											lookForHoldOut = true;
											isFirstCellChallengerFromHoldOutABSplit = true;
										}
										else if( isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true) )
										{
											lookForHoldOut = true;
											isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
										}
									}
								}
								else if( isRemainderCell(cellNode) )
								{
									// A remainder cell sets at most one of these flags. The first
									// match wins.
									lookForHoldOut = true;
									
									if( isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true) )
									{
										isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
										//does not do both
									}
									else if( isFirstCellChallengerFromHoldOutABSplit(flow, cellNode) )
									{
										isFirstCellChallengerFromHoldOutABSplit	 = true;
										//does not do both
									}
								}
								else if (isControlGroupOldStyle(cellNode))
								{
									//Old style cells need no holdout here
									lookForHoldOut = false;
								}
								
								// lookForHoldOut alone is not enough. A cell must also have set
								// one of the flags. Cells that match no branch above keep
								// lookForHoldOut true but are still skipped here.
								if ( lookForHoldOut && (isFirstCellDanglerHoldOutFromABSplitNode || 
														isChallengerFromHoldOutABSplitNodeWithFirstCellDangler || 
														isFirstCellChallengerFromHoldOutABSplit ||
														isMarketingCellFromHoldOutABSplitFirstCellNotDangler) )
								{
									NodeDataDO inputNode = getInputNode(flow, cellNode);
										
									if (inputNode instanceof TestSplitNodeDataDO)
									{
										TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO)inputNode;
										
										HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
										AudienceControlGroupDO controlGroup = null;
										
										// try to find a matching historical control group
										if (configDO != null)
										{
											// The audience check must come first. Any non-null
											// configDO passes the HoldOutControlGroupDO test,
											// since that is its declared type.
											if (configDO instanceof AudienceControlGroupDO)
											{
												controlGroup = (AudienceControlGroupDO)configDO;
												
												AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper.getMatchingControlGroup(commDO.getAudienceList(), configDO, true);
											
												// When no matching group is found, the test split
												// keeps its current control group.
												if (audienceControlGroupDO != null )
												{
													// Assign the matching holdout c-ctrp ID
													controlGroup = audienceControlGroupDO;
													testSplitNode.setHoldOutControlGroupDO(controlGroup);
												}											
														
											} 
											else if (configDO instanceof HoldOutControlGroupDO) 
											{
												// build a control group for this communication's audience
												controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(commDO.getAudienceList(), configDO, flow.getCIFlow(), getSID());

												// This replaces the split's configuration with a
												// group built for this communication's audience.
												// When several communications share a test split,
												// the last one processed sets it.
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
	 * @param campaignDO
	 * @return true if RTDM campaign is assumed deployed
	 * @throws ApplicationException
	 */
	protected static boolean isRTDMCampaignDeployed(CampaignDO campaignDO) throws ApplicationException
	{
		// Only campaigns whose flow type is "ibFlow" can return true. The campaign status is
		// checked first. The status id is read only when the campaign status does not match.
		boolean returnValue = false;
		if (campaignDO != null)
		{
			if( "ibFlow".equals(campaignDO.getFlowType() ) )
			{
				StatusDO status = campaignDO.getStatus();
				
				returnValue = "3_5".equals(campaignDO.getCampaignStatus());
				
				if( returnValue == false && status != null)
				{
					returnValue = "_16".equals(status.getId());
				}
			}
		}
		return returnValue;
	}
	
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
}
