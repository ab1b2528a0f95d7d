package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MAFlow extends CIFlow
implements MAFlowInterface
{
	@Override
	public ProblemReport validate(SID sid) throws ApplicationException
	{
		// The timer is stopped in the finally block, so the time is logged even when a check
		// throws.
		StopWatch timer = startTimer();
		try
		{
			// A null report means no problem has been found yet. Each add call returns the report
			// to keep.
			ProblemReport problems = null;

			String headNodeID = getHeadNodeID();

			List<CINode> nodes = getDepthSortedNodeReferences();

			// First, verify that all calculated items of this flow are still valid.
			problems = validateCalculatedItems(problems);

			Set<String> nodesToMark = new HashSet<>( );

			for ( CINode node : nodes )
			{
				if(headNodeID.equals(node.getNodeID())) continue;
				if(!(node instanceof MANode)) continue;

				MANode maNode = (MANode)node;

				if(null == maNode || maNode.isHiddenNode() || (isFlowCampaign() && maNode.getNodeType( ) == 101)) continue;

				// repairInvalidVarInfoIDs may add IDs to nodesToMark itself and returns the report
				// to keep. Java evaluates updateNodeState() before getNodeState() in the
				// comparison below, so swapping the operands changes what is compared.
				problems = maNode.repairInvalidVarInfoIDs( problems, nodesToMark );

				// Nodes whose state changes when updated are collected to be marked dirty.
				if(maNode.updateNodeState() != maNode.getNodeState())
				{
					nodesToMark.add( maNode.getNodeID( ) );
				}
			}

			// Mark the collected nodes dirty and flag the flow as modified.
			if(!nodesToMark.isEmpty())
			{
				// One set is passed to every markDirty call, so all calls share the record of
				// nodes already marked.
				Set<String> markedNodes = new HashSet<>( );
				for ( String nodeid : nodesToMark )
				{
					MANode node = getMANodeReference( nodeid );
					if(null != node) node.markDirty( true, false, markedNodes );
				}
				// The flow is flagged modified whenever IDs were collected, even if none of them
				// resolved to a node.
				setFlowModified( true );
				nodesToMark = null;
			}

			if(isFlowCampaign( ))
			{
				// For campaigns, nodes is replaced here by the type 101 nodes only, so the check
				// loop further down validates just those; otherwise it keeps the full depth sorted
				// list.
				nodes = getNodeReferenceList( 101 );

				if(isReadOnly( ))
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXECUTE_READ_ONLY, getName( ), null ), problems );
				}

				if(null == nodes || nodes.isEmpty( ))
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXECUTE_NO_COMMUNICATIONS, getName( ), null ), problems );
				}

				if(isApprovalProcessUsed( ) && !getCampaignDO( ).isApproved( ))
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMPAIGN_NOT_APPROVED, getName( ), null ), problems );
				}
			}
			else // Make sure that at least something got connected to the Initial Node...
			{
				// This stays true when nodes is null, empty, or holds only type 1002 nodes, and in
				// each case EXECUTE_NO_NODES is reported.
				boolean hasOnlyRoot = true;

				if(null != nodes)
				{
					for ( CINode node : nodes )
					{
						if(node.getNodeType( ) != 1002)
						{
							hasOnlyRoot = false;
							break;
						}
					}
				}

				if(hasOnlyRoot)
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXECUTE_NO_NODES, getName( ), null ), problems );
				}
			}

			if(null != nodes)
			{
				List<MAProblem> probList;
				ProblemReport tmpProblems;
				Set<String> traversedNodes = null;

				for ( CINode node : nodes )
				{
					if(headNodeID.equals(node.getNodeID())) continue;

					if(null != node && !node.isHiddenNode( ))
					{
						if(node.getNodeType( ) == 101)
						{
							// Type 101 nodes report their export issues, filtered through
							// deduplicateAndFilter.
							tmpProblems = getCommunicationExportIssues( node.getNodeID( ) );
							tmpProblems = deduplicateAndFilter( node, tmpProblems );
							problems = ProblemReport.addAll( tmpProblems, problems );
						}
						else
						{
							tmpProblems = node.validateNodeForUI( node.getNodeDataDO( ), true, true, null );

							if(null != tmpProblems)
							{
								probList = tmpProblems.getProblemList( );

								// When any EXECUTE_PREV_NOT_READY entry is present, the report is
								// rebuilt without those entries and without null entries. If
								// nothing else remains, tmpProblems ends null and this node adds
								// nothing. Without such an entry, the report is added unchanged.
								boolean createFilteredProblems = false;
								for ( MAProblem prob : probList )
								{
									if(null != prob && ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode()))
									{
										createFilteredProblems = true;
										break;
									}
								}

								if(createFilteredProblems)
								{
									tmpProblems = null;

									for ( MAProblem prob : probList )
									{
										if(null != prob && !ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode()))
										{
											tmpProblems = ProblemReport.addProblem( prob, tmpProblems );
										}
									}
								}

								if(null != tmpProblems) problems = ProblemReport.addAll( tmpProblems, problems );
							}
						}
					}
				}
			}

			return problems;
		}
		finally
		{
			stopTimer( timer, "Time taken validating: ", false );
		}
	}

	// Drops repeated error codes and CAMPAIGN_NOT_APPROVED, and drops
	// EXECUTE_PREV_NOT_READY when the node is an initial node.
	ProblemReport deduplicateAndFilter( CINode node, ProblemReport problems ) throws ApplicationException
	{
		// If there were no problems to begin with, obviously nothing can be filtered out.
		if(null == problems) return null;

		ProblemReport rv = null;
		MAProblem problem;

		List<MAProblem> probList = problems.getProblemList( );
		if(null != probList)
		{
			// The set is seeded with the CAMPAIGN_NOT_APPROVED key, so that code is never kept.
			// Otherwise only the first problem of each key is kept, in list order.
			Set<String> usedCodes = new HashSet<>( probList.size( ) );
			ErrorCode code;
			boolean include;
			// CAMPAIGN_NOT_APPROVED is reported separately, so it is always filtered out here.
			usedCodes.add( ErrorCode.CAMPAIGN_NOT_APPROVED.getKey( ) );

			for ( Iterator<MAProblem> itr = probList.iterator( ); itr.hasNext( ); )
			{
				problem = itr.next( );
				include = true;
				code = problem.getErrorCode( );
				// Problems without a code are added without filtering.
				if(code == null)
				{
					getLog().debug( "Unable to determine Error Code! Adding error without filtering." );
				}

				if(null != code)
				{
					if(usedCodes.contains( code.getKey( ) ))
					{
						include = false;
					}
					else if(ErrorCode.EXECUTE_PREV_NOT_READY.getKey().equals(code.getKey()) && node.isInitialNode( ))
					{
						// Initial nodes do not report EXECUTE_PREV_NOT_READY.
						include = false;
					}
				}

				if(include)
				{
					// A key is recorded only for an included problem, so a skipped
					// EXECUTE_PREV_NOT_READY does not block the same code from a later problem.
					if(null != code) usedCodes.add( code.getKey( ) );
					rv = ProblemReport.addProblem( problem, rv );
				}
			}
		}

		// This is null when the list was null or every problem was filtered out.
		return rv;
	}

	public boolean isExecutionInProgress() throws ApplicationException
	{
		// The head node must be an MANode, otherwise the cast throws ClassCastException.
		return ((MANode)getHeadNode()).isNodeOrChildExecuting();
	}

	public List getAllMASplitNodeRefList () throws ApplicationException
	{
		List splitIDList = getAllMASplitNodeIDs();
		List splitRefList = null;

		// The result is null, not an empty list, when the flow has no split nodes. Any ID that is
		// null or not an MASplitNode aborts the whole call.
		if (splitIDList != null && splitIDList.size() > 0)
		{
			splitRefList = new ArrayList( splitIDList.size() );
			Iterator iter = splitIDList.iterator();
			String splitNodeID;
			CINode ciNode;

			while ( iter.hasNext() )
			{
				splitNodeID = (String) iter.next();
				if ( splitNodeID != null)
				{
					ciNode = getNodeReference( splitNodeID );
					if ( ciNode instanceof MASplitNode )
					{
						splitRefList.add( (MASplitNode)ciNode );
					}
					else
					{
						StringBuffer errMess = new StringBuffer( 80 );
						errMess.append( "Invalid node type found in splitID list in Flow " );
						errMess.append( getFlowName( ) );
						errMess.append( ": Split type " );
						errMess.append( ciNode.getNodeType() );
						getLog().error( errMess );
						throw new ApplicationException( errMess );
					}
				}
				else
				{
					StringBuffer errMess = new StringBuffer( 80 );
					errMess.append( "Invalid node type or null found in splitID list in Flow " );
					errMess.append( getFlowName( ) );
					errMess.append( ": Split NodeID " );
					errMess.append( splitNodeID );
					getLog().error( errMess );
					throw new ApplicationException( errMess );
				}
			}
		}

		return splitRefList;
	}

	public List getAllMASplitNodeIDs() throws ApplicationException
	{
		List allNodes = getNodeReferenceList();
		List splits = null;

		for(Iterator itr = allNodes.listIterator(); itr.hasNext(); )
		{
			// Every node in the flow must be an MANode for this cast to succeed.
			MANode maNode = (MANode)itr.next();

			if(maNode.getNodeType() == 7)
			{
				if(splits == null) splits = new ArrayList();
				splits.add(maNode.getNodeDO().getId());
			}
		}

		if(getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer( 80 );
			stb.append( "Retrieving all split node IDs for flow (" );
			stb.append( getFlowID( ) );
			stb.append( "): " );
			stb.append( getFlowName( ) );
			stb.append( " : " );
			if(splits != null) stb.append( splits.toString( ) );
			getLog().debug( stb );
		}

		// The result is null when no node has type 7.
		return splits;
	}

	/**
	 * Returns true if a flow includes a communication node that is configured to run against
	 * optimized data, false otherwise.
	 *
	 * @return boolean
	 */
	public boolean isOptimizedData() throws ApplicationException
	{
		List<MACommunicationNode> commNodeList = getAllCommunicationReferences();
		for(MACommunicationNode commNode : commNodeList)
		{
			// The method returns true at the first match.
			if(commNode.isOptimizedData()) return true;
		}

		return false;
	}

	/**
	 * This will verify that the all calculated items maintained by this MAFlow, (along with any referred items)
	 * exist.
	 *
	 * @param problemReport The report to add any encountered problems to, or null if no report is started yet.
	 * @return The provided problem report, or a newly initialized one to which the problem was added.
	 * @throws ApplicationException If the attempt to check for valid items failed in such a way that the check itself cannot continue.
	 */
	public ProblemReport validateCalculatedItems( ProblemReport problemReport ) throws ApplicationException
	{
		List<CalculatedItemDO> calcItems = getFlowDO( ).getCalculatedDataItemList( );

		if(null != calcItems && !calcItems.isEmpty( ))
		{
			VarInfoDO varDO;
			List<CalculatedItemDO> badItems = new ArrayList<>( calcItems.size( ) );
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

			for(CalculatedItemDO item : calcItems)
			{
				// Any failure looking up an item counts that item as bad. It is logged and the
				// check goes on with the next item.
				try
				{
					varDO = dpml.getVarInfo( getSessionId( ), item.getId( ) );
					if(!varDO.isValid( )) badItems.add( item );
				}
				catch ( Exception e )
				{
					getLog( ).error( "Error acquiring varInfo for validation:", e );
					badItems.add( item );
				}
			}

			if(!badItems.isEmpty( ))
			{
				String flowName = getName( );
				String flowID = getId( );

				StringBuilder builder = null;
				List<String> cRegularItems = new ArrayList<>( );
				List<CalculatedItemDO> badCalcItems = new ArrayList<>( );

				// The comparator is built from the full calcItems list, so getItemByID can tell
				// this flow's calculated items apart from regular item IDs.
				CalculatedItemUtil.ListComparator itemsById = new CalculatedItemUtil.ListComparator( calcItems, true );

				// Bad items are sorted so the problems are added in a stable order.
				Collections.sort( badItems, itemsById );

				List<String> refIDs;
				List<String> invalidIDs;
				CalculatedItemDO calcItem;
				boolean issueGenericMessage;

				// Each bad item yields exactly one problem. CALCULATED_ITEM_MISSING_REFERENCE is
				// used when at least one direct reference is invalid, otherwise the generic
				// CALCULATED_ITEM_INVALID_CHECKLOG. An exception while explaining also falls back
				// to the generic message.
				for(CalculatedItemDO item : badItems)
				{
					issueGenericMessage = true;

					try
					{
						refIDs = item.getDirectlyReferencedIDs( );
						if(null != refIDs && !refIDs.isEmpty())
						{
							invalidIDs = new ArrayList<>( refIDs.size( ) );

							for(String id : refIDs)
							{
								try
								{
									varDO = dpml.getVarInfo( getSessionId( ), id );
									if(!varDO.isValid( )) invalidIDs.add( id );
								}
								catch(Exception e)
								{
									// A reference whose lookup fails counts as invalid. It is not
									// logged here.
									invalidIDs.add( id );
								}
							}

							if(null != invalidIDs && !invalidIDs.isEmpty( ))
							{
								// The lists are reused for each bad item, so they are cleared
								// first.
								cRegularItems.clear( );
								badCalcItems.clear( );

								// Split the invalid references into regular items and calculated items of this flow:
								for(String id : invalidIDs)
								{
									calcItem = itemsById.getItemByID( id );
									if(null == calcItem)
									{
										cRegularItems.add( id );
									}
									else
									{
										badCalcItems.add( calcItem );
									}
								}

								Collections.sort( cRegularItems, new CalculatedItemUtil.BaseStringComparator( ) );
								Collections.sort( badCalcItems, new CalculatedItemUtil.ListComparator( ) );

								if(null == builder)
								{
									builder = new StringBuilder( 512 );
								}
								else
								{
									builder.setLength( 0 );
								}

								// Regular IDs come first, then the display IDs of calculated
								// items, joined by ", ". For example, two regular IDs x1 and x2
								// plus one calculated item give "x1, x2, " followed by that item's
								// display ID.
								for(String id : cRegularItems)
								{
									if(builder.length( ) > 0) builder.append( ", " );

									builder.append( id );
								}

								for(CalculatedItemDO badItem : badCalcItems)
								{
									if(builder.length( ) > 0) builder.append( ", " );

									builder.append( badItem.toDisplayStringID( ) );
								}

								String[] args = { item.toDisplayStringID( ), builder.toString( ) };
								problemReport = ProblemReport.addProblem( new MAProblem( "userException",
										ErrorCode.CALCULATED_ITEM_MISSING_REFERENCE, flowID, flowName, args ), problemReport );

								issueGenericMessage = false;
							}
						}
					}
					catch ( Exception e )
					{
						getLog( ).error( "Error explaining Calculated Item validation failure: ", e );
					}

					if(issueGenericMessage)
					{
						String[] args = { item.toDisplayStringID( ) };
						problemReport = ProblemReport.addProblem( new MAProblem( "userException",
								ErrorCode.CALCULATED_ITEM_INVALID_CHECKLOG, flowID, flowName, args ), problemReport );
					}
				}
			}
		}

		return problemReport;
	}

	/**
	 * Checks whether this campaign can be executed: it must be modifiable, the license must be valid,
	 * it must contain communications and executable nodes, the user must have the execute capability
	 * and no execution may be in progress. Export issues of the top level communications are added too.
	 *
	 * @param pr An existing report to which problems found may be added.
	 * @return The same ProblemReport instance passed in, or a new instance holding every problem found in this flow.
	 * @throws ApplicationException If a low level exception occurs, not indicative of a problem in this flow.
	 */
	public ProblemReport validateCampaignExecutable( ProblemReport pr ) throws ApplicationException
	{
		// Each failed check adds a problem instead of throwing, so the caller receives every
		// problem at once. Only the list lookups and isExecutionInProgress can still throw.
		try
		{
			assertCanModify( );
		}
		catch ( ApplicationException ae )
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.EXECUTE_READ_ONLY, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on READ ONLY campaign ");
				errMess.append(getCampaignName());

				getLog().warn(errMess);
			}
		}

		try
		{
			assertMALicenseValid( );
		}
		catch ( ApplicationException ae )
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.INVALID_LICENSE, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but the customer does not have a valid SAS license for Marketing Automation");

				getLog().warn(errMess);
			}
		}

		List<String> commIdList = getTopLevelCommunicationIDList( );

		if( null != commIdList && commIdList.size( ) > 0 )
		{
			for ( String commId : commIdList )
			{
				// Top level export issues are added here without deduplicateAndFilter.
				pr = ProblemReport.addAll( getCommunicationExportIssues(commId), pr );
			}
		}
		else
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.EXECUTE_NO_COMMUNICATIONS, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but it contained no communication nodes");

				getLog().warn(errMess);
			}

		}

		List terminalExecNodeList = getCampaignExecutionNodeList();

		if(null == terminalExecNodeList || terminalExecNodeList.size( ) == 0)
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.NO_EXECUTABLE_TERMINAL_NODES, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but it contained no executable nodes");

				getLog().warn(errMess);
			}
		}

		try
		{
			CapabilityHelper.requireCapability(getName(), "MAExecuteCampaign", getLog(), getSID());
		}
		catch ( ApplicationException ae )
		{
			// The capability exception is carried inside the problem instead of an error code.
			MAProblem maProblem = new MAProblem( getId(), getName(), null, null, ae );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but it user ");
				errMess.append(getMAUser().getUserName( ));
				errMess.append(" does not have permission to execute this campaign.");

				getLog().warn(errMess);
			}
		}

		if(isExecutionInProgress())
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("In campaign ");
				errMess.append(getName());
				errMess.append(", user ");
				errMess.append(getUserName());
				errMess.append(" tried to execute campaign while some nodes were being executed");

				getLog().warn(errMess);
			}
		}

		return pr;
	}

	/**
	 * Marks every node except the root node dirty after the flow has been loaded.
	 */
	@Override
	protected void fixupAfterLoad() throws ApplicationException
	{
		// Every node except MARootNode instances is marked, including hidden nodes.
		List<MANode> MAnodes = getNodeReferenceList( );
		if(MAnodes != null)
		{
			for ( MANode maNode : MAnodes )
			{
				if ( maNode instanceof MARootNode ) continue;

				maNode.markDirty( false, false );
			}
		}
	}

	/**
	 * Returns the statistics entry of each node table of this flow.
	 */
	@Override
	public List<MATableStats> getNodeTableStats() throws ApplicationException
	{
		Map<String, String> tableToNodeID = new HashMap<>( );

		getTableFactory().getNodeTableList(tableToNodeID);
		List<MATableStats> stats = new ArrayList<>( );
		for(Map.Entry<String, String> entry : tableToNodeID.entrySet())
		{
			String tableName = entry.getKey();
			String nodeID = entry.getValue();

			String subjectID = null;

			// A table with a null node ID, or whose node cannot be found, is still listed, with a
			// null subject ID. HashMap order leaves the result order unspecified.
			if (nodeID != null)
			{
				MANode node = getMANodeReference(nodeID);

				if(null != node) subjectID = node.getSubjectID( );
			}

			MATableStats tableStats = new MATableStats(tableName, subjectID, nodeID);
			stats.add(tableStats);
		}
		return stats;
	}

	/**
	 * Returns true if the most recent occurrence of every first level communication finished
	 * successfully and none of those communications is in node state 2.
	 *
	 * @return boolean
	 * @throws ApplicationException
	 */
	public boolean isAllFirstLevelCommsSucceeded() throws ApplicationException
	{
		String executionStatus;
        MACommunicationNode commNode;
        CommunicationDO commDO;
        OccurenceDO odo;
        boolean success = true;

        // A null or empty list leaves success true.
        List<MACommunicationNode> commList = getNodeReferenceList(101);
        if (commList != null)
        {
            for (Iterator<MACommunicationNode> itrOfComm = commList.iterator(); itrOfComm.hasNext();)
            {
                commNode = itrOfComm.next();

                // Not a top level node, and has a parent communication node - not first level comm
                if (commNode.hasMultistageCommAncestor())
                    continue;

                commDO = (CommunicationDO) commNode.getNodeDataDO();
                odo = commDO.getMostRecentlyExecutedOccurrence();
                // A first level communication that has never run makes the result false.
                if (odo == null)
                {
                    success = false;
                break;
                }

                executionStatus = odo.getStatusId();
                // Only status "_11" together with a node state other than 2 counts as success.
                // Anything else stops the loop with false.
                if ("_11".equals(executionStatus)
                    && 2 != commNode.getNodeState())
                    continue;

                success = false;
                break;
            }
        }
		return success;
	}

	// Rebuilds the calculated item references of all nodes in this flow.
	public void updateAllCalcItemReferences( ) throws ApplicationException
	{
		StopWatch timing = getLog( ).isDebugEnabled( ) ? new StopWatch( ) : null;
		if( null != timing ) timing.start( );

		// The map from calculated item to nodes is inverted into node to items, so each node's old
		// references can be compared with its current ones.
		Map<CINodeID, Set<VarRefDO>> existingReferences = new HashMap<>( );
		Set<VarRefDO> entries;

		for( Map.Entry<VarRefDO, Set<CINodeID>> entry : getNodeIDsByCalcItemID( ).entrySet( ) )
		{
			for( CINodeID nodeID : entry.getValue( ) )
			{
				VarRefDO calcItemRef = entry.getKey( );

				entries = existingReferences.get( nodeID );
				if( null == entries )
				{
					entries = new HashSet<>( );
					existingReferences.put( nodeID, entries );
				}

				entries.add( calcItemRef );
			}
		}

		List<CINode> nodes = getNodeReferenceList( );
		Set<VarRefDO> oldRefs, newRefs;
		CINodeID nodeID;

		if( null != nodes )
		{
			for( CINode n : nodes )
			{
				// A new CINodeID is used as the key, so the lookup depends on CINodeID comparing
				// equal by its node ID value. oldRefs is null for a node that had no references.
				nodeID = new CINodeID( n.getNodeID( ) );

				oldRefs = existingReferences.get( nodeID );
				newRefs = getCalcItemReferences( n.getNodeDataDO( ) );

				updateCalcItemReferences( nodeID, oldRefs, newRefs );

				// The node is removed once handled, so the entries left after this loop belong to
				// nodes that are not in the list.
				existingReferences.remove( nodeID );
			}
		}

		for( Map.Entry<CINodeID, Set<VarRefDO>> entry : existingReferences.entrySet( ) )
		{
			// Some node existed that either does not exist anymore, or is not in the Nodes list:
			updateCalcItemReferences( entry.getKey( ), entry.getValue( ), null );
		}

		if( null != timing )
		{
			timing.stop( );
			getLog().debug( "Time taken updating calculated item references: " + timing.toString( ) );
		}
	}

	/**
	 * Releases the session references of this flow to all of its referenced calculated items.
	 */
	public void freeCalcItemReferences( ) throws ApplicationException
	{
		Map<VarRefDO, Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID( );
		// The set is sized at twice the entry count to limit rehashing while copying.
		Set<String> itemIDs = new HashSet<>( nodeIDsByCalcItemID.size( ) * 2 );

		// Copy the IDs while holding the lock; the DataPatternManager call is made outside of it.
		synchronized( nodeIDsByCalcItemID )
		{
			for( VarRefDO ref : nodeIDsByCalcItemID.keySet( ) )
			{
				itemIDs.add( ref.getVarInfoId( ) );
			}
		}

		// The manager is not called when the flow references no calculated items.
		if( !itemIDs.isEmpty( ) )
		{
			DataPatternManager.getInstance( ).updateSessionCalcItemReferences( getSessionId( ), getFlowID( ), itemIDs, false );
		}
	}
}
