package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryBuilderContext;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a marketing cell node.
 **/

public class MACellNode extends MANonSQLNode implements MANodeCopyPaste, MarketingCellNode, PastePostReconnectionUpdate
{


	/**
	 * Instantiates a new Marketing Cell node object.
	 * 
	 * @param maFlow
	 *            The MA Campaign Flow containing this new node.
	 * @param nodeID
	 *            The ID of the new node.
	 * @throws ApplicationException
	 *             An exception occurred while creating the new cell.
	 */
	public MACellNode(MAFlow maFlow, String nodeID) throws ApplicationException
	{
		super(10, maFlow, nodeID);

		// for a new node (nodeID == null), we need to create the node DO
		if (nodeID == null) {
			CellNodeDataDO cnddo = new CellNodeDataDO(getNodeID());
			setNodeDataDO(cnddo);
			MarketingCellNodeCoreHelper.generateCellCodeIfAutogen(this);
		}

	}

	/**
	 * Set the name of the node.
	 * 
	 * @param newName
	 *            The new name for this node.
	 * 
	 * @throws ApplicationException
	 *             The node name could not be stored.
	 */
	@Override
	public void setNodeName(String newName) throws ApplicationException
	{
		// discover if the nodeData has been loaded - if it has, update name
		CellNodeDataDO cnddo = (CellNodeDataDO) getNodeDataDO();
		if (cnddo != null) {
			cnddo.setNodeName(newName);
		}

		super.setNodeName(newName);
	}

	/**
	 * Run this marketing cell.
	 * 
	 * @param userId
	 *            User ID.
	 * @param async
	 *            Run nodes asynchronously.
	 * @param maTasks
	 *            The task sequence to add to for async runs.
	 * @param forceExecution
	 *            Forces ancestors to execute, regardless of whether they have been executed previously.
	 * @param produceExports
	 *            Direct ancestors to produce export tables for the campaign.
	 * @param runContext
	 *            The context of the run.
	 * 
	 * @return The names of the tasks to wait on.
	 * @throws ApplicationException
	 *             The operation failed.
	 */
	@Override
	public List<String> run( String userId, boolean async, TaskSequence maTasks, boolean forceExecution,
							 boolean produceExports, NodeRunContext runContext )
			throws ApplicationException
	{

		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);

		MAQueryInterface maQuery = null;

		// Validation and upstream work run for every synchronous call. For asynchronous calls they
		// run only when this cell is not already in the task sequence. An async call on a queued
		// cell returns the base result unchanged.
		if (!async || !super.isInTaskSequence()) {
			ProblemReport problemReport = null;
			// Export runs use the full executable check, which includes the cell code rule for
			// marketing cells. Other runs use validateNodeIsReady, which skips that rule.
			if (produceExports) {
				problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
			} else {
				problemReport = validateNodeIsReady(getNodeDataDO(), async, true, null);
			}

			// A failed validation leaves the node dirty and in state 2 before the UserException is
			// thrown.
			if (ProblemReport.hasProblems(problemReport)) {
				markDirty();
				setNodeState(2);
				throw new UserException(problemReport);
			}

			// the CI360 subject is only checked when executing the campaign or a node that needs to execute
			if (runContext != null && (runContext.isCampaignExecution() || runContext.processNodeNeedsToExecute())) {
				problemReport = validateCI360Subject(getNodeDataDO(), false, problemReport);
			}

			// A CI360 subject problem marks the node dirty, but its state is not changed.
			if (ProblemReport.hasProblems(problemReport)) {
				markDirty();
				throw new UserException(problemReport);
			}

			// Do the work this cell needs to do, namely "run" its upstream
			// node.
			MANode upstreamNode = getOnlyInputNode();

			// Force count is switched on only for the member table request and switched off again
			// once the table name is read.
			upstreamNode.setForceCount(true);
			MemberTableDescriptor memberTableDescriptor = upstreamNode.getMemberTableDescriptor(userId, getNodeID(), async, maTasks,
					forceExecution, produceExports, runContext);

			String ancestorTableName = memberTableDescriptor.getTableName();
			upstreamNode.setForceCount(false);

			// A null ancestor table name clears this cell's member table name and queues no query.
			// The cell is still marked clean below.
			if (ancestorTableName != null) {

				if (async) {
					if (isRunRequested()) {
					}

					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

					maQuery = dpml.createMAQuery(getSID());

					String taskName = getUniqueTaskName();
					maQuery.setName(taskName);
					setQueryProperties(maQuery);
					maQuery.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));
					// The execution rule comes from the upstream precursor tasks, so this query
					// waits for them. Its properties include query_type dependency_only, through
					// the override of setQueryProperties.
					maQuery.setPriority(1);

					CellNodeDataDO cellNodeDataDO = (CellNodeDataDO) getNodeDataDO();
					boolean generateMAQueryForS3Upload = cellNodeDataDO.generateMAQueryForS3Upload();
					if (generateMAQueryForS3Upload) {
						// A null run context counts as not a campaign execution, so no upload task
						// is generated.
						boolean campaignExecution = null == runContext ? false : runContext.isCampaignExecution();
						if (campaignExecution) {

							CIFlow ciFlow = getCIFlow();

							// for optimized campaigns, the upload is only supported if the member table is valid
							boolean uploadSupported = true;
							MemberTableDO memberTableDO = memberTableDescriptor.getMemberTableDO();
							// Without a CIFlow the upload is treated as supported and no table
							// check runs.
							if (ciFlow != null) {
								boolean isOptimizedCampaign = ciFlow.getCampaignDO().isMemberOfOptimizeGroup();
								if (isOptimizedCampaign && hasOptimizedCommDescendant()) {
									VerifySASObjectsStoredProcessData spData = new VerifySASObjectsStoredProcessData(getSID());
									spData.addTable(MAConst.LibRef.MATABLES, memberTableDO.getTableName());
									spData.execute();
									// The upload is allowed only when the stored process reports
									// no invalid tables in the MATABLES library.
									uploadSupported = spData.getResultInstance().getInvalidTables().isEmpty();
								}
							}

							if (uploadSupported) {

								MASessionInterface session = MASessionHelper.getMASession(getSID());
								BusinessContextDO bcDO = session.getBusinessContext();
								String businessContextName = bcDO.getName();

								CampaignDO campaignDO = getCampaignDO();

								MAQueryInterface maQueryForS3Upload = generateMAQueryForS3Upload(memberTableDO, taskName, bcDO,
										businessContextName, campaignDO, getLastRunOn(), getNodeDataDO(), getNodeDO());

								// Include it in the task sequence
								maTasks.add(maQueryForS3Upload);
								getLog().info("run() - CI360 Upload task generation for cell " + getNodeName());
							} else {
								getLog().info("run() - CI360 Upload task generation bypassed for cell " + getNodeName()
										+ " with no member table.");
							}
						}
					}

					// The upload query, when there is one, was added first, so it sits ahead of
					// the cell's own query in the sequence.
					maTasks.add(maQuery);
					markInTaskSequence(); // !!! place after task is added to task seq.
				} else {
					// In a synchronous run the count is taken straight from the upstream node for
					// this node's ID.
					postExecutionUpdate(upstreamNode.getTotalCount(getNodeID()));
				}
				if (memberTableDescriptor != null) {
					MemberTableDO memberTableDO = null;
					try {
						// The cell keeps a clone of the descriptor's member table, not the same
						// instance.
						memberTableDO = (MemberTableDO) memberTableDescriptor.getMemberTableDO().clone();
					} catch (CloneNotSupportedException ce) {
						throw new ApplicationException("Clone not supported exception in MACellNode.run(): ", ce);
					}
					setMemberTableDO(memberTableDO);
				} else {
					setMemberTableDO(null);
				}
			} else {
				setMemberTableName(null);
			}
			markClean();
		}

		getLog().debug("In cell " + getNodeName() + ", think the member table name is " + getMemberTableName());

		// When a query was queued, the base task list is replaced. Callers then wait only on this
		// cell's query name.
		if (maQuery != null) {
			// The maQuery name was created by getUniqueTaskName above
			tasksToWaitOn = new ArrayList<>(1);
			tasksToWaitOn.add(maQuery.getName());
		}

		return tasksToWaitOn;
	}

	/**
	 * Gets the node data for the UI, with the ancestor link node list and the marketing cell flag set.
	 * 
	 * @return the node data DO
	 * @throws ApplicationException
	 *             exception in super()
	 */
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException
	{
		// The ancestor link node list is rebuilt before the base builds the UI data, so the list
		// is included. The result must be a MarketingCellNodeDataDO for the cast that follows.
		MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);

		NodeDataDO nddo = super.getNodeDataDOForUI();

		((MarketingCellNodeDataDO) nddo).setMarketingCell(MarketingCellNodeCoreHelper.isActualMarketingCellNode(this));

		return nddo;
	}

	/**
	 * Update this node after the asynchronous task queue returns.
	 * 
	 * @param maResultData
	 *            Result data from running this node.
	 * @throws ApplicationException
	 *             The node could not be updated.
	 */
	@Override
	public void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException
	{
		MANode upstreamNode = getOnlyInputNode();
		// If the upstream node is not dirty, take its count and become clean.
		// If it is dirty, an upstream node was edited so it needs to be rerun
		// and we cannot become clean.
		if (!upstreamNode.isDirty()) {
			// The count is accepted only while upstream is clean. State 3 is set only when a run
			// was requested.
			setTotalCount(upstreamNode.getTotalCount(getNodeID()));
			markClean();
			if (isRunRequested()) {
				setNodeState(3);
			}
		} else {
			markDirty(); // No use trying to make ourselves clean, upstream
			// won't let us.
		}

		// The task-sequence flag, the run request and the last-run date are reset whether or not
		// the cell became clean.
		markNotInTaskSequence();
		setRunRequestedImmediate(false);
		resetNodesRunnable(true);
		setDateLastRun(new Date()); // date last run

		// notify the flow to refresh the screen with the updated data
		propagateExecutionUpdate(getNodeID(), getTotalCount());
	}

	/**
	 * Updates this cells count when cell below is run.
	 * 
	 * @param nodeID
	 *            The node ID requesting the count.
	 * @param totalCount
	 *            The ancestor's total count.
	 * @throws ApplicationException
	 *             Thrown on a real processing error.
	 */
	@Override
	protected void acceptCountFromUpstream(String nodeID, long totalCount) throws ApplicationException
	{

		updateTotalCounts(totalCount);

		// A count of -1 on a requested run leaves the cell dirty. Any other count, including 0,
		// keeps the dirty flag as it was.
		if ((isRunRequested()) && (totalCount == -1)) {
			markDirty();
		}

		// notify the flow to refresh the screen with the updated data
		propagateExecutionUpdate(getNodeID(), totalCount);
	}

	/**
	 * 
	 * Updates this cell when cell below a prioritize node is run. Sets the totalCount to the total count of the
	 * cell below.
	 * 
	 * @param nodeID
	 *            The node ID requesting the count.
	 * @param totalCount
	 *            The ancestor's total count.
	 * @throws ApplicationException
	 *             Thrown on a real processing error.
	 */
	protected void acceptCountFromPrioritize(String nodeID, long totalCount) throws ApplicationException
	{

		updateTotalCounts(totalCount);

		if ((isRunRequested()) && (totalCount == -1)) {
			markDirty();
		}

		// notify the flow to refresh the screen with the updated data
		propagateExecutionUpdate(getNodeID(), totalCount);
	}

	/**
	 * Asks the ancestor of this cell to get its member table information, then shoves that into the given set of
	 * node data.
	 * 
	 * @param nodeData
	 *            the node data container to update
	 * @param userID
	 *            the ID of the user.
	 * @param updateCounts
	 *            indicates whether the counts should be updated.
	 * @return the updated node data.
	 * @throws ApplicationException
	 *             Thrown on a processing error
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException
	{
		ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null);
		if (ProblemReport.hasProblems(problemReport)) {
			throw new UserException(problemReport);
		}

		// With no input node the cell reports a count of 0, no member table, and the current time
		// as last run.
		MANode upstreamNode = getOnlyInputNode();
		if (upstreamNode == null) {
			nodeData.setTotalCount(0L);
			nodeData.setMemberTableDO(null);
			nodeData.setLastRunOn(new Date());
		} else {

			upstreamNode.setForceCount(true);

			TaskSequence maTasks = createSyncRefreshTaskSequence();
			// The descriptor is requested with async true into a private task sequence, which is
			// executed on the next line. forceExecution and produceExports are both false.
			MemberTableDescriptor memberTableDescriptor = upstreamNode.getMemberTableDescriptor(userID, getNodeID(), true, maTasks, false, false,
					new NodeRunContext());
			executeSyncRefreshTaskSequence(maTasks);
			// The upstream count is read only after the sequence has run, and before force count
			// is switched off.
			long upstreamCount = upstreamNode.getTotalCount(getNodeID());
			upstreamNode.setForceCount(false);

			MemberTableDO memberTableDO = null;
			if (memberTableDescriptor != null) {
				memberTableDO = memberTableDescriptor.getMemberTableDO();
			}

			nodeData.setTotalCount(upstreamCount);

			nodeData.setMemberTableDO(memberTableDO);
			// the last run date is taken from the upstream node that was asked for its member table
			nodeData.setLastRunOn(upstreamNode.getLastRunOn());

		}
		// The base refresh runs last, so it sees the count and member table set here.
		nodeData = super.refreshNodeData(nodeData, userID, updateCounts);

		return nodeData;
	}

	/**
	 * Propagates the name change and resets the cell control group number, since control group data cached on the
	 * flow might need changing.
	 **/
	@Override
	protected Set<String> propagateNameChange( Set<String> alreadyVisitedNodes, String nodeID,
	                                           String nodeName ) throws ApplicationException
	{

    // do not visit a node twice
    if( alreadyVisitedNodes.contains( getNodeID() ) ) {
      return( alreadyVisitedNodes );
    }

    signalNodeTextChanged();

    // the control group number is recomputed the next time it is asked for
    setCellControlGroupNumber( 0 );

    return( super.propagateNameChange( alreadyVisitedNodes, nodeID, nodeName ) );
  }

	/**
	 * Specifies that the given node should be added as an input node. If the new ancestor has been executed, its
	 * member table and count are taken over.
	 * 
	 * @param node The node to add as an input.
	 * 
	 * @throws ApplicationException Thrown on a processing error.
	 **/
	@Override
  public void addInputNode( String node ) throws ApplicationException
	{
	  	// The base link is added first, so getOnlyInputNode already returns the new ancestor.
	  	super.addInputNode(node);

		MANode ancestor = getOnlyInputNode();

		// get count of new ancestor and use that as our count
		if (ancestor != null) {
			setNodeState(updateNodeState());
			// Only an ancestor in state 3 or 4 hands over its member table and count. Other states
			// leave this cell's table and count untouched.
			if (ancestor.getNodeState() == 3 || ancestor.getNodeState() == 4) {
				MemberTableDO memberTable = ancestor.getMemberTableDO( getNodeID() );
				setMemberTableDO(memberTable);
				// With no member table the count stays -1, and the cell is marked dirty below.
				long totalCount = -1;
				if( memberTable != null ) {
					totalCount = ancestor.getTotalCount( getNodeID() );
					}
				setTotalCount(totalCount);
				if (ancestor.isDirty() || (memberTable == null)) {
					markDirty();
				} else {
					markClean();
				}
			}
		}

		// The generated flag and sub type are refreshed whether or not an ancestor exists.
		setValuesOnNodeDO();

		signalNodeTextChanged();
	}

	/**
	 * Updates the node state of the "child" node.
	 * 
	 * @param nodeID
	 *            The node ID that just had its state changed.
	 * @param nodeState
	 *            The new state of the node.
	 * @throws ApplicationException
	 *             Thrown on a processing error.
	 **/
	@Override
  public void propagateNodeStateChange( String nodeID, int nodeState ) throws ApplicationException
	{
		//
		// discover if the node who changed states is my ancestor
		//
		if( nodeID != null && getOnlyInputNode() != null && nodeID.equals( getOnlyInputNode().getNodeID() ) ) {
			// set our node state to that of our ancestor
			setNodeState(nodeState);
		}

		super.propagateNodeStateChange( nodeID, nodeState );
	}

	/**
	 * This node validates itself and sets its node state accordingly.
	 * 
	 * @return Updated node state.
	 * @throws ApplicationException
	 *             Thrown on a processing error.
	 */
	@Override
  protected int updateNodeState() throws ApplicationException
	{
		int currentNodeState = getNodeState();
		// States 5 and 1 are kept as they are and never recomputed here.
		if (currentNodeState == 5 || currentNodeState == 1) {
			return currentNodeState;
		}

		// Only a null report counts as ready. Any returned report yields state 2.
		if (validateNodeIsReady(getNodeDataDO(), false, false, null) == null) {
			// A ready cell is in state 3 only when a run was requested and it is clean; otherwise
			// it is in state 0.
			if (isRunRequested() && !isDirty()) {
				return 3;
			}
			return 0;
		}
		return 2;
	}

	@Override
	public MemberTableDescriptor getMemberTableDescriptor( String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext ) throws ApplicationException
    {
		return getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports, false, runContext);
    }
            
	/**
	 * Generates the member table name of this cell for a downstream node, and generates and executes the query
	 * against the ancestor node to produce that table.
	 * 
	 * @param userID
	 *            The ID of the user requesting the member table data.
	 * @param requestorNodeID
	 *            The ID of the requestor node.
	 * @param async
	 *            Indicates that the node should execute asynchronously.
	 * @param maTasks
	 *            The task queue to use when executing the node asynchronously.
	 * @param forceExecution
	 *            Force the upstream nodes to run, regardless of whether they are dirty.
	 * @param produceExports
	 *            Instructs this marketing cell to produce the export table for the campaign.
	 * @param refByLinkNode
	 *            Indicates that the request for a member table was made from a Link node.
	 * @param runContext
	 *            The context of the run.
	 * 
	 * @return the member table descriptor.
	 * @throws ApplicationException
	 *             Thrown on a processing error.
	 */
	@Override
	public MemberTableDescriptor getMemberTableDescriptor( String userID, String requestorNodeID, boolean async,
														   TaskSequence maTasks, boolean forceExecution, boolean produceExports, boolean refByLinkNode, NodeRunContext runContext )
        throws ApplicationException
	{
		// The link handling below runs only when a link node sits somewhere up the chain of cells
		// and no ancestor is executing.
		if( isParentLinkNode() && !isAncestorExecuting() )  {

            MANode onlyInputNode = getOnlyInputNode();

            if( onlyInputNode instanceof MALinkNode )  {
                MALinkNode parentLinkNode = (MALinkNode) onlyInputNode;
                boolean suppressRun = parentLinkNode.isDontRun();
                // The ancestors are marked dirty only when the parent link node is not set to
                // "don't run".
                if( !suppressRun ) {
                    // mark the ancestors dirty so they are rerun
                    markAncestorsDirty( maTasks );
                }
            } 
            else {
	                // The chain reached a link through intermediate cells or a report link node,
	                // not a direct MALinkNode. This is only logged, and processing continues to
	                // the helper.
	                String campName = getCampaignName();
	                String nodeName = getNodeName();
	                StringBuffer buf = new StringBuffer( "For " ).append( campName ).append( "/" ).append( nodeName );
	                buf.append( " the input node expected to be link node is " );

	                if( onlyInputNode == null ) {
	                    buf.append( "null" );
	                } else {
	                    String nodeType = onlyInputNode.getClass().getSimpleName();
	                    String inputNodeName = onlyInputNode.getNodeName();
	                    buf.append( nodeType ).append( " " ).append( inputNodeName );
	                }
	                getLog().error( buf.toString() );
                }
        }


        // The helper always builds the descriptor, whichever of the branches above ran.
        MemberTableDescriptor mtd = MarketingCellNodeCoreHelper.getMemberTableDescriptor(this , userID, requestorNodeID, async, maTasks, forceExecution, produceExports, refByLinkNode , runContext );
        return mtd;
	}

	/**
	 * Sets the given node data (created from the UI) into existing node data. This is a subset of the data that is
	 * actually stored.
	 * 
	 * @param userID
	 *            The user requesting the update.
	 * @param nodeData
	 *            The new node data.
	 * @throws ApplicationException
	 *             Thrown on a processing error.
	 */
	@Override
  public void updateNodeDataDO( String userID, NodeDataDO nodeData ) throws ApplicationException
	{
		// The base update runs before the marketing cell and linking flags are made consistent on
		// the incoming data.
		super.updateNodeDataDO( userID, nodeData );

		((MarketingCellNodeDataDO) nodeData).makeMarketingCellAndAvailForLinkingConsistent();

		// Let a generating input node update its line items from its output cells.
		MANode inputNode = getOnlyInputNode();
		// A generating input node rebuilds its line items from its output cells, so edits made on
		// the cell show up there. A code node does this only when this cell is a generated node.
		if (inputNode != null) {
			if (inputNode instanceof MAPrioritizeNode) {
				// pass false so we don't propagate
				MAPrioritizeNode prioritizeNode = (MAPrioritizeNode) inputNode;
				prioritizeNode.updateLineItems(prioritizeNode.getNodeDataDO(), false);
				prioritizeNode.signalUI(100);
			}
			if (inputNode instanceof MASplitNode ) {
				MASplitNode splitNode = (MASplitNode) inputNode;
				splitNode.updateLineItemsFromOutputCells((SplitNodeDataDO) splitNode.getNodeDataDO());

				splitNode.signalUI(100);
			}
			if (inputNode instanceof MATestSplitNode) {
				MATestSplitNode testSplitNode = (MATestSplitNode) inputNode;
				testSplitNode.updateLineItemsFromOutputCells(testSplitNode.getNodeDataDO(), this);
				testSplitNode.signalUI(100);
			}
			if (inputNode instanceof MACodeNode  && getNodeDO().isGeneratedNode()) {
				MACodeNode processNode = (MACodeNode) inputNode;
				processNode.updateLineItemsFromOutputCells(processNode.getNodeDataDO());
				processNode.signalUI(100);
			}
		}

		// Downstream communication nodes are updated before the new node data is set on this cell.
		updateImmediateDownstreamCommNodes(false);

		setNodeDataDO(nodeData);

		// discover if the node is still in error state or not
		setNodeState(updateNodeState());
	}

	/**
	 * Set any attributes that can be viewed on report.
	 * 
	 * @param forDiagram
	 *            Whether getting attributes for diagram or not.
	 * @return The attributes.
	 * @throws ApplicationException
	 *             The operation failed.
	 */
	@Override
	public NodeAttributeList getNodeAttributeList( boolean forDiagram ) throws ApplicationException
	{
		// call the base to get the basic document att list
		NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);

		// method in helper to add messages from doc report data.
		nodeAttrs = MarketingCellNodeCoreHelper.getDocReportAttributes( this, nodeAttrs );

		return nodeAttrs;
	}

	/**
	 * Set cell node state.
	 * 
	 * @param newState
	 *            The state to set.
	 * @throws ApplicationException
	 *             The state could not be set.
	 */
	@Override
  public void setNodeState( int newState ) throws ApplicationException
	{
		super.setNodeState(newState);
	}

	/**
	 * Stores the communication code of a single downstream communication node on the cell before saving.
	 * 
	 * @throws ApplicationException
	 *             Thrown on a processing error.
	 */
	@Override
	protected void prepareNodeForSave() throws ApplicationException
	{
		List outputNodes = getOutputNodeIDList();
		// The communication code is copied only when there is exactly one output node of type 101.
		// With no outputs, several outputs or another type, the stored code is left as it was.
		if (outputNodes != null && outputNodes.size() == 1) {
			MANode maNode = getMAFlow().getMANodeReference((String) outputNodes.get(0));
			if (maNode != null && maNode.getNodeType() == 101) {
				MACommunicationNode commNode = (MACommunicationNode) maNode;
				String commCode = ((CommunicationDO) commNode.getNodeDataDO()).getCode();
				((CellNodeDataDO) getNodeDataDO()).setCommunicationCode(commCode);
			}
		}
		super.prepareNodeForSave();
	}

	/**
	 * Validates marketing cells have a cell code set before run
	 * 
	 * @param nodeData
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean async, boolean logExceptions,
												   ProblemReport problemReport ) throws ApplicationException
	{
		if (isMarketingCell()) {
			String cellCode = nodeData.getNodeCode();
			// A null, empty or whitespace-only code such as "  " is rejected, but only for
			// marketing cells. Problems are added to the report that was passed in.
			if (cellCode == null || cellCode.trim().length() == 0) {
				if (logExceptions) {
					getLog().error("A cell code has not been entered", getNodeName(), getNodeID());
				}
				problemReport = ProblemReport
						.addProblem(new MAProblem("userException", ErrorCode.NO_CELL_CODE, getNodeID(), getNodeName()), problemReport);
			}
		}
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
		return problemReport;
	}

	@Override
	public ProblemReport validateNodeForUI(final NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		problemReport = super.validateNodeForUI(nodeData, async, logExceptions, problemReport);
		// The UI check adds CI360 subject problems without the warning flag.
		problemReport = validateCI360Subject(nodeData, false, problemReport);
		return problemReport;
	}

	private ProblemReport validateCI360Subject(NodeDataDO nodeData, boolean needEWarning, ProblemReport problemReport) throws ApplicationException {
		problemReport = IntegrationUtil.validateCI360NodeSubject(getSID(), problemReport, nodeData, needEWarning);

		return problemReport;
	}

	/**
	 * A cell is ready if it passes the base executable checks; the cell code check is skipped.
	 * 
	 * @param nodeData
	 * @throws ApplicationException
	 */
	public ProblemReport validateNodeIsReady( NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport )
	        throws ApplicationException
	{
		// Calls the base check directly, so the cell code rule in this class's override is not
		// applied.
		problemReport = super.validateNodeIsExecutable( nodeData, async, logExceptions, problemReport );
		return problemReport;
	}

	/**
	 * Gets the nodeType specific attribute data for the audit log report.
	 * 
	 * @return the nodeType specific attribute data for the audit log report
	 */
	@SuppressWarnings ( "unchecked" )
	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException
	{
		//
		// generate attribute data for the report
		//
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

		nodeXAttrs.add( "", FlowResources.getResource( "AuditLogReport.NothingToDisplay.txt" ) );

		return nodeXAttrs;
	}

	/**
	 * 
	 * Reloads the cell.
	 * <p>
	 * 
	 * 
	 * @param problemReport the problem report into which to place any new problems identified
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport reloadSetup( ProblemReport problemReport ) throws ApplicationException
	{
		problemReport = super.reloadSetup( problemReport );
		setValuesOnNodeDO();
        return problemReport;
	}

	/**
	 * This method returns true if the Marketing Cell is available for link. isMarketingCell means is a specific
	 * cell, NOT that it is available for link. This is a more specific method and makes it immediately obvious
	 * which type of method call is being made.
	 */
	@Override
	public boolean isCellAvailableForLinking() throws ApplicationException
	{

		return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
	}

	@Override
	public boolean isCellSharedWithCI360() throws ApplicationException {
		return MarketingCellNodeCoreHelper.isCellSharedWithCI360(this);
	}

	/**
	 * Returns the count for the link pointed to this cell
	 * 
	 * @param userID
	 * @param requestorNodeID
	 * @param async
	 * @param maTasks
	 * @param forceExecution
	 * @return count for the link pointed to this cell
	 * 
	 * @throws ApplicationException
	 */
	public long getCountForLink( String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution )
	        throws ApplicationException
	{
		// If cells are dynamic when referenced by a link, mark the ancestors dirty so they are rerun.
	    if ( getMAFlow() != null && getMAFlow().isCellsDynamicWhenRefdByLink() )
	        markAncestorsDirty( maTasks );

		return getCount( userID, requestorNodeID, async, maTasks , forceExecution );
	}

	/**
	 * For a generated cell, the generating input node must accept the new output node.
	 * 
	 * @param node
	 * @throws ApplicationException
	 */
 	@Override
	public void addOutputNode( String node ) throws ApplicationException
	{
		// A generated cell asks its generating node first. A refusal throws INVALID_LINK before
		// any link is added.
		if ( isGeneratedCell() ) {
			MANode inputNode = getOnlyInputNode();
			if ( inputNode instanceof MACellGeneratingNode ) {
				MACellGeneratingNode cellGeneratingNode = (MACellGeneratingNode) inputNode;
				if ( !cellGeneratingNode.acceptAddOutputNode( getNodeID(), node ) )
					throw new UserException(ErrorCode.INVALID_LINK);
			}
		}

		// The surrogate key update runs after the base has recorded the new output link.
		super.addOutputNode( node );

		//
		// update surrogate key now if this is a campaign
		//
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, node);
	}

	/**
	 * Removes the output node, its control group name and caches the surrogate key if needed.
	 * 
	 * @param node
	 * @throws ApplicationException
	 */
	@Override
	public void removeOutputNode( String node ) throws ApplicationException
	{
		// The control group name is removed while the output link still exists. The cached key and
		// the group number are handled after the link is gone.
		MarketingCellNodeCoreHelper.removeControlGroupName(this, node);

		super.removeOutputNode(node);

		MarketingCellNodeCoreHelper.cacheSKIfOnlyCampaignOutputNodeRemoved(this);
    MarketingCellNodeCoreHelper.resetControlGroupNumber( this ); // will be lazy recomputed picking up new c.g.
	}
	/**
	 * Accepts line item data for update by an upstream node 
	 * 
	 * @param lineItem
	 * @param cellLinkAvailabilityChanged
	 * @param availableForLinking
	 * @throws ApplicationException
	 */
	public void acceptLineItemUpdates( CellLineItem lineItem,  boolean cellLinkAvailabilityChanged, boolean availableForLinking ) throws ApplicationException
	{
		setNodeName(lineItem.getTargetNodeName());

		CellNodeDataDO nodeData = (CellNodeDataDO)getNodeDataDO();

		nodeData.setNodeCode(lineItem.getCellCode());

	    acceptControlGroupUpdate( lineItem, nodeData );
	    
	    if  ( cellLinkAvailabilityChanged  ) {
	      nodeData.setCellAvailableForLinking( availableForLinking );
      }

        setNodeDataDO(nodeData);
        
        // This flag is set only when the line item carries a real count and the upstream node is
        // clean.
        boolean setDirty = false; // True if we change our dirty flag from true to false
        
        if ( -1 != lineItem.getActualCount() )
        {
            MANode upstreamNode = getOnlyInputNode();
            if ( null != upstreamNode )
            {
                if ( !upstreamNode.isDirty() )
                {
                	setDirty(false);
                	setDirty = true;
                }
            }
        }		
        
        // discover if the node is still in error state or not
        int nodeState = updateNodeState();
        // Only in state 3 are the count, member table and last-run date taken from the line item
        // and the input node.
        if ( nodeState == 3 ) {

        	setTotalCount(lineItem.getActualCount());
        	setMemberTableDO(lineItem.getMemberTableDO());

        	CINode inputNode = getOnlyInputCINode();
        	if (null != inputNode ) {
        		setDateLastRun(inputNode.getLastRunOn());	
        		nodeData.setLastRunOn( getDateLastRun() );
        	}
      	
        } else {
        	// Outside state 3 the cell is made dirty, unless it was just made clean above.
        	if (!setDirty)
        	{
        		setDirty(true);
        	}
        	
        }
		// Only test split line items set a champion/challenger type; any other line item clears
		// it.
		if ( lineItem instanceof TestSplitNodeLineItemDO ) {
			nodeData.setChampionChallengerType( ( (TestSplitNodeLineItemDO) lineItem ).getTestSplitCellType() );
		} else {
			nodeData.setChampionChallengerType( null );
		}

        setNodeState(nodeState);

    	updateImmediateDownstreamCommNodes(false);
        signalNodeTextChanged();
	}


	/**
	 * Sets the control group fields from the line item if it overrides the control group.
	 * 
	 * @param lineItem    Cell line item DO containing the current UI state of the cell.
	 * @param nodeData    The node data to update; the cell's own node data is used if null.
	 * 
	 * @throws ApplicationException
	 */
	public void acceptControlGroupUpdate( CellLineItem lineItem, CellNodeDataDO nodeData ) throws ApplicationException
	{
	    // A null line item changes nothing. A null nodeData falls back to this cell's own data.
	    if ( null == lineItem )
	      return;
	    
	    if ( null == nodeData ) nodeData = getCellNodeDataDO();

		// Overriding the control group clears the control group flag and takes the type and
		// hold-out group from the line item. Without an override nothing changes.
		if( lineItem.isOverrideControlGroup() ) {

			nodeData.setControlGroup( false );
			nodeData.setControlGroupType(lineItem.getControlGroupType());
			nodeData.setHoldOutControlGroupDO(lineItem.getHoldOutControlGroupDO());

	    }

	}

	/**
	 * Tell the marketing output nodes connected to this node that they need to be updated.
	 * 
	 * @param inPostLoadMigration whether this is called during post load migration.
	 * 
	 * @throws ApplicationException
	 */
	@Override
	public void updateImmediateDownstreamCommNodes( boolean inPostLoadMigration ) throws ApplicationException
        {
            MarketingCellNodeCoreHelper.updateMarketingOutputNodes( this, inPostLoadMigration );
        }

	/**
	 * Fetches the DataPatternBaseAndPrecedence for this node, caching it so the same table set is reused.
	 * 
	 * @param userID user ID.
	 * @param async
	 * @param maTasks task sequence to add to for async runs.
	 * @param forceExecution to force all upstream necessary ancestors to execute regardless of whether they have run or not
	 * @param produceExports requires all direct ancestors to produce the export tables also
	 * @param refByLinkNode
	 * @param runContext
	 *
	 * @return the TS for this node
	 *
	 * @throws ApplicationException if something goes wrong.
	 */
		protected DataPatternBaseAndPrecedence getTS( String userID, boolean async, TaskSequence maTasks, boolean forceExecution,
													  boolean produceExports, boolean refByLinkNode, NodeRunContext runContext ) throws ApplicationException
		{
        // When the input is an SQL node and surrogates are supported, the table set is cached in
        // the QueryBuilderContext flow properties. The input's getTS runs only when no properties
        // exist yet.
        if( ( getOnlyInputNode() instanceof MASQLNode ) && (QueryBuilderContext.isSurrogateSupported() ) )
        	{
        	MANodeQueryProperties props = QueryBuilderContext.getFlowProperty( getNodeID() , null );
            if( null == props ) {
                props = new MANodeQueryProperties( getNodeName(), getNodeID() );
                DataPatternBaseAndPrecedence dpbap = getOnlyInputNode().getTS( userID, async, maTasks,
                        forceExecution, produceExports, runContext );
                props.setDPBAP( dpbap );
                QueryBuilderContext.setFlowProperty( getNodeID(), props );
            }
            return props.getDPBAP();
        }

        // A cell already in the task sequence must reuse its cached TS or build one from its
        // member table. With neither present it cannot produce a table set, and an
        // ApplicationException is thrown.
        if( isInTaskSequence() ) {
            if( getTS() != null ) {
                return getTS();
            }
            else if( getMemberTableDO() != null ) {
            	DataPatternBaseAndPrecedence dpbap = createTS( getMemberTableDO()  );
                setTS( dpbap );
                return dpbap;
            }
            else {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "When building TaskSequence for node " );
                errMess.append( getNodeName() );
                errMess.append( ", found it to already be in the TaskSequence but still has null MemberTable and TS" );
                getLog().error( errMess );
                throw new ApplicationException( errMess );
            }
        }
        else {
            // A cell not yet in the sequence asks for its own member table descriptor, with itself
            // as requestor, and caches the resulting TS.
            MemberTableDescriptor mtd = getMemberTableDescriptor( userID, getNodeID() , async, maTasks, forceExecution, produceExports, runContext );
            DataPatternBaseAndPrecedence dpbap = createTS( mtd.getMemberTableDO() );
            setTS( dpbap );
            return dpbap;
        }
		}

	/**
	 * Creates a table set referencing the member table of this cell, together with the precursor task list.
	 * 
	 * @param userID
	 * @param async
	 * @param maTasks
	 * @param forceExecution
	 * @param produceExports
	 * @param refByLinkNode
	 * @param runContext
	 * 
	 * @return the TS created
	 * @throws ApplicationException
	 *             on a processing error
	 */
    protected DataPatternBaseAndPrecedence createTS( String userID, boolean async, TaskSequence maTasks, boolean forceExecution,
                                                     boolean produceExports, boolean refByLinkNode, NodeRunContext runContext )
            throws ApplicationException
    {
				        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			
		        MATableSetInterface ts = null;
		
		        // The descriptor is requested with a null requestor ID, and refByLinkNode is
		        // passed through.
		        MemberTableDescriptor memberTableDescriptor = getMemberTableDescriptor( userID, null, async, maTasks, forceExecution, produceExports, refByLinkNode , runContext );
		        String tableName = memberTableDescriptor.getTableName();
		
		        ts = dpml.createTableSet( getSID(), tableName, getNodeDataDO().getSubjectID() );
		
		// assemble response with TS and the precursor task list
		        DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
            dpip.setDataPatternBaseInterface( ts );
            // The precursor task list goes with the table set, so whatever consumes it can order
            // its work after the tasks that build this member table.
            dpip.setPrecedentTaskList( memberTableDescriptor.getPrecursorTaskList() );
		        return dpip;
    }

	/**
	 * Generates new surrogate keys for this cell and logs the old and new key when debugging.
	 * 
	 * @throws ApplicationException
	 */
	@Override
	public void generateNewSurrogateKeys() throws ApplicationException
	{
		// The old key is captured before regeneration, only so the debug message can show old and
		// new keys. A missing old key is logged as NULL.
		Long oldSK = null;
		if (getCellNodeDataDO().getSurrogateKeyNbr() != null) {
			oldSK = new Long(getCellNodeDataDO().getSurrogateKeyNbr().longValue());
		}
		MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);
		if (getLog().isDebugEnabled()) {
			StringBuilder stb = new StringBuilder(120);
			stb.append("generated new surrogate key for flow ");
			stb.append(getFlowName());
			stb.append(", cell ");
			stb.append(getNodeName());
			stb.append(",old SK was ");
			if (oldSK == null) {
				stb.append("NULL");
			} else {
				stb.append(oldSK);
			}
			stb.append(", new SK is ");
			stb.append(getCellNodeDataDO().getSurrogateKeyNbr());
			getLog().debug(stb);
		}
	}

    /**
     * Clears the cached surrogate key and regenerates the cell code if the flow needs a code fixup.
     *
     * @param updateNodeID indicates whether the node IDs should be generated.
     * @param calcIDMap a mapping between old and new IDs.
     * @throws ApplicationException exception updating
     */
    @Override
    public void updateUniqueValues( boolean updateNodeID, Map calcIDMap ) throws ApplicationException
    {
        super.updateUniqueValues( updateNodeID, calcIDMap );
        CellNodeDataDO cellData = getCellNodeDataDO();
        if( null != cellData) {
        // The cached surrogate key is cleared after the base update. The cell code is regenerated
        // only when the flow's fixup status needs a code fixup.
        cellData.setCachedSurrogateKeyNbr(null );
        }
        if ( getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup() ) {
        MarketingCellNodeCoreHelper.generateCellCode( this , WebAppContext.getMAConfigBean());
        }
    }
    
    
    @Override
    public void dumpSKs (StringBuffer stb) throws ApplicationException
	{	
		// Nothing is appended unless debug logging is on. Without node data the cell is reported
		// as having no SK and no cell code.
		if ( ! getLog().isDebugEnabled() )
			return;

    	Long sk  = null;
    	String code = null;
    	
		stb.append( "\n     Cell ").append( getNodeName() ) ;
		
		if  ( getNodeDataDO() != null) 
		{
			sk = getCellNodeDataDO().getSurrogateKeyNbr();
			
			code =  getCellNodeDataDO().getNodeCode();		
		}
		
		if (sk == null)
			
			stb.append(" has no SK.");
		
		else 
			
			stb.append(" SK: ").append(sk);

		if (code == null) 
		{
			stb.append(", has no Cell Code.");
		} else 
			stb.append(", Cell Code: ").append(code);

	} 

	protected CellNodeDataDO getCellNodeDataDO() throws ApplicationException {
		return (CellNodeDataDO) getNodeDataDO();
	}
	
	/**
	 * Sets the generated flag and the sub type on the node DO.
	 */
  private void setValuesOnNodeDO() throws ApplicationException {
		
		NodeDO nodeDO = getNodeDO();    
		
		if (null == nodeDO)
			getLog().error("setIsGeneratedOnNodeDO:No nodeDO on CELL " + getNodeName()  + ", continuing anyway.");
		else
		{
			MANode node = getOnlyInputNode();
			
			// A cell is generated when its input node does not accept user output links. The sub
			// type is 1 for a test split input and 0 otherwise. With no input it is not generated
			// and has sub type 0.
			boolean isGenerated = false;
			int subType = 0;
			if (null != node)
			{
				NodeDO upNodeDO = node.getNodeDO();
				isGenerated = !upNodeDO.isAcceptsUserOutputLinks();
				if (node instanceof MATestSplitNode)
					subType = 1;
			}		
			
			nodeDO.setGeneratedNode(isGenerated);	
			nodeDO.setNodeSubType(subType);
			
		}
	}		

	
	/**
	 * Performs the node validity checks of the base class.
	 * 
	 * @param problemReport
	 *            report to add problems to
	 * @return resulting problem report
	 * @throws ApplicationException
	 *             on a processing error
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
	{

		problemReport = super.sanityCheck(problemReport);
		

		return problemReport;

	}
    
 
	
	/**
	 * Returns true if this is an actual marketing cell.
	 **/
	@Override
    public boolean isMarketingCell() throws ApplicationException {
		return MarketingCellNodeCoreHelper.isActualMarketingCellNode(this);
	}
	
	

    /**
     * This method is called to update a Marketing node based on the old node
     * descriptor.
	 **/
    @Override
    public ProblemReport updateFromOldNodeDescriptor( CINodeClipboardEntry nodeDescriptor,
                                                          int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                          ProblemReport pr ) throws ApplicationException {
        ProblemReport pr2 = super.updateFromOldNodeDescriptor( nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr );
	  
	  CellNodeDataDO pasteCNDDO = getCellNodeDataDO();
	  CellNodeDataDO copyCNDDO = (CellNodeDataDO) nodeDescriptor.getNodeDataDO();

	  MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode( this, copyCNDDO );

	  // The pasted cell's subject ID is replaced with this fixed value, so the copied subject is
	  // not carried into the paste.
	  pasteCNDDO.setSubjectID( "sAsSubjectNotDefined" );

	  // The state is recomputed after the subject reset, so validation sees the pasted data as it
	  // now stands.
	  setNodeState( updateNodeState() );

	  // a generated cell is reconnected to the pasted copy of its generating node
	  NodeDO copyNodeDO =  nodeDescriptor.getNodeDO();
	  if ( copyNodeDO.isGeneratedNode() ) {
	  	nodeDescriptor.getNodeDO();
	   // The copied cell's first precedent is taken as its generating node. That old ID must be in
	   // old2NewNodeIDMap; a missing entry gives a null new ID, and getUuid then fails.
	   CINodeID oldCINodeID = nodeDescriptor.getNodePrecedentList().get(0);
		CINodeID newCINodeID = old2NewNodeIDMap.get( oldCINodeID);

	     getNodeDO();

			  	 List<String> pasteInputNodeList = new ArrayList<>();
					pasteInputNodeList.add( newCINodeID.getUuid());
		pasteCNDDO.setInputNodes(
						pasteInputNodeList );

	setInputNodes(
			pasteInputNodeList );

        // The pasted generated cell hangs off the pasted generating node, so its link from the
        // flow's head node is removed.
        getCIFlow().getHeadNode().removeOutputNode( getNodeID() );
	  }

        return( pr2 );
    }

	/**
	 * Checks whether this cell can be copied; a generated cell can only be copied together with its generating node.
	 * 
	 * @param copySetNodes the nodes being copied
	 * @return the copy description
	 * @throws ApplicationException
	 */
	@Override
	public NodeCopyDescription validateCopyable( List<CINodeID> copySetNodes ) throws ApplicationException
	{
		NodeCopyDescription copydes = super.validateCopyable( copySetNodes );
		// A generated cell can be copied only together with its generating node. The generating
		// node's own verdict is merged in first. The input is assumed to be a CellGenerator.
		if ( isGeneratedCell() ) {
			CellGenerator ancestorNode = (CellGenerator) getOnlyInputNode();
			NodeCopyDescription ancestorNCD = ancestorNode.validateCellIsCopyable( getCINodeID(), copySetNodes );
			copydes.appendNodeCopyDescription( ancestorNCD );
			MANode generatingNode = getOnlyInputNode();
			if ( !CINodeID.listContains( copySetNodes, generatingNode.getCINodeID() ) ) {
				copydes.setCopyable( false );
			}
			if ( !copydes.isCopyable() ) {
				// Both the cell name and the generating node's name go into the problem as
				// arguments.
				String[] args = { getNodeName(), ( (CINode) ancestorNode ).getNodeName() };
				MAProblem notCopyable = new MAProblem( "userException", ErrorCode.PASTE_GEN_NODE_NOT_COPIED, getNodeID(),
						getNodeName(), args );
				copydes.addProblem( notCopyable );
			}
		}
		return copydes;
	}

	/**
	 * Returns true if this cell is generated by its input node.
	 * 
	 * @return whether the cell is generated
	 * @throws ApplicationException
	 */
	public boolean isGeneratedCell() throws ApplicationException
	{
		MANode inputNode = getOnlyInputNode();
		if ( inputNode == null ) {
			return false;
		}
		// Split, prioritize and test split inputs always generate their cells. A code node does so
		// only when it has at least one output cell line item, so a code node with 0 line items
		// gives false.
		if ( !( inputNode instanceof MASplitNode ) && !( inputNode instanceof MAPrioritizeNode )
				&& !( inputNode instanceof MATestSplitNode ) ) {
			if ( getOnlyInputNode() instanceof MACodeNode ) {
				MACodeNode macn = (MACodeNode) getOnlyInputNode();
				if ( macn.getCodeNodeDataDO().getOutputCellLineItems().size() != 0 ) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor( List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard ) throws ApplicationException
	{
		CINodeClipboardEntry nodeClipboardEntry = null;
		// A cell already on the clipboard yields null, so it is not copied twice.
		if ( !CINode.isNodeAlreadyInClipboard( getNodeID(), currentClipboard ) ) {
			NodeCopyDescription nodeCopyDescription = validateCopyable( copySetNodes );
			if ( nodeCopyDescription.isCopyable() ) {
				nodeClipboardEntry = super.createSingleCopyPasteDescriptor( copySetNodes, currentClipboard );
				CellNodeDataDO pasteCNDDO = (CellNodeDataDO) nodeClipboardEntry.getNodeDataDO();
				CellNodeDataDO copyCNDDO = getCellNodeDataDO();
				// These cell flags are copied onto the clipboard data after the base has built the
				// entry.
				pasteCNDDO.setCachedSurrogateKeyNbr( copyCNDDO.getCachedSurrogateKeyNbr() );
				pasteCNDDO.setCellAvailableForLinking( copyCNDDO.isCellAvailableForLinking() );
				pasteCNDDO.setCellSharedWithCI360( copyCNDDO.isCellSharedWithCI360() );
				pasteCNDDO.setControlGroup( copyCNDDO.isControlGroup() );
			} else {
				// An uncopyable cell still gets an empty entry, so its problems can be reported.
				nodeClipboardEntry = new CINodeClipboardEntry();
			}
			if ( ProblemReport.hasProblems( nodeCopyDescription.getProblemReport() ) ) {
				nodeClipboardEntry.setProblemReport( ProblemReport.addAll( nodeCopyDescription.getProblemReport(),
						nodeClipboardEntry.getProblemReport() ) );
			}
		}
		return nodeClipboardEntry;
	}

	@Override
	public List<CINodeClipboardEntry> createCopyPasteDescriptor( List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard ) throws ApplicationException
	{
		// Returns null, not an empty list, when the cell is already on the clipboard.
		if ( currentClipboard != null && CINode.isNodeAlreadyInClipboard( getNodeID(), currentClipboard ) ) {
			return null;
		}
		List<CINodeClipboardEntry> nodeEntryList = null;
		CINodeClipboardEntry ciNodeClipboardEntry = createSingleCopyPasteDescriptor( copySetNodes, currentClipboard );
		if ( ciNodeClipboardEntry != null ) {
			nodeEntryList = new ArrayList<>( 1 );
			nodeEntryList.add( ciNodeClipboardEntry );
		}
		return nodeEntryList;
	}

	@Override
	public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getAncestorLinkNodes( this );
	}

	@Override
	public String getCommunicationCode() throws ApplicationException
	{
		// Returns null while the node data is not loaded.
		if ( getNodeDataDO() == null ) {
			return null;
		}
		return getCellNodeDataDO().getCommunicationCode();
	}

	@Override
	public String getMemberTable() throws ApplicationException
	{
		if ( getNodeDataDO() == null ) {
			return null;
		}
		return getNodeDataDO().getMemberTable();
	}

	@Override
	public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException
	{
		return (MarketingCellNodeDataDO) getNodeDataDO();
	}

	@Override
	public Long getSurrogateKeyNbr() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getSurrogateKeyNbr( this );
	}

	@Override
	public String getTrackingCode() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getTrackingCode( this );
	}

	@Override
	public boolean isControlGroup() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.isControlGroup( this );
	}

	@Override
	public void setSurrogateKeyNbr( Long surrogateKeyNbr ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setSurrogateKeyNbr( this, surrogateKeyNbr );
	}

	@Override
	public Long getCachedSurrogateKeyNbr() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr( this );
	}

	@Override
	public void setAncestorLinkNodes( List<NodeDataDO> ancestorLinkNodeDOList ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setAncestorLinkNodes( this, ancestorLinkNodeDOList );
	}

	@Override
	public void setCellAvailableForLinking( boolean availableForLinking ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setCellAvailableForLinking( this, availableForLinking );
	}

	@Override
	public void setCachedSurrogateKeyNbr( Long surrogateKey ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr( this, surrogateKey );
	}

	@Override
	public void setCommunicationCode( String communicationCode ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setCommunicationCode( this, communicationCode );
	}

	@Override
	public void setControlGroup( boolean isControlGroup ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setControlGroup( this, isControlGroup );
	}

	@Override
	public void setMarketingCell( boolean isMarketingCell ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setMarketingCell( this, isMarketingCell );
	}

	@Override
	public int getCellControlGroupNumber() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getMarketingCellControlGroupDisambiguationNumber( this );
	}

	@Override
	public void setCellControlGroupNumber( int newNumber ) throws ApplicationException
	{
		MarketingCellNodeCoreHelper.setMarketingCellControlGroupDisambiguationNumber( this, newNumber );
	}

	public String getCellCode() throws ApplicationException
	{
		if ( getCellNodeDataDO() == null ) {
			return null;
		}
		return getCellNodeDataDO().getCode();
	}

	public String getCellName() throws ApplicationException
	{
		if ( getCellNodeDataDO() == null ) {
			return null;
		}
		return getCellNodeDataDO().getNodeName();
	}

	public void setCellCode( String newCellCode ) throws ApplicationException
	{
		if ( getCellNodeDataDO() != null ) {
			getCellNodeDataDO().setCode( newCellCode );
		}
	}

	public void setCellName( String newCellName ) throws ApplicationException
	{
		if ( getCellNodeDataDO() != null ) {
			getCellNodeDataDO().setNodeName( newCellName );
		}
	}

	@Override
	public HoldOutControlGroupDO getHoldoutControlGroupDO() throws ApplicationException
	{
		CellNodeDataDO nodeData = getCellNodeDataDO();
		return null == nodeData ? null : nodeData.getHoldOutControlGroupDO();
	}

	/**
	 * Updates the generated flag and sub type on the node DO after the pasted node has been reconnected.
	 * 
	 * @param nodeEntry
	 * @param nodeEntryList
	 * @param xOffset
	 * @param yOffset
	 * @param old2NewNodeIDMap
	 * @param campaignDefinitionID
	 * @return always null
	 * 
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport pastePostReconnectionUpdate( CINodeClipboardEntry nodeEntry,
													  List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset,
													  Map<CINodeID, CINodeID> old2NewNodeIDMap, String campaignDefinitionID )
	        throws ApplicationException
		{
		// Runs after reconnection, so the generated flag and sub type reflect the pasted input
		// node.
		setValuesOnNodeDO();
		return null;
	}

	@Override
	public void prepareForSaveAs() throws ApplicationException
	{
		super.prepareForSaveAs();
		MarketingCellNodeCoreHelper.prepareForSaveAs( this );
	}

	@Override
	public List<String> getPersistentTableNames() throws ApplicationException
	{
		return Collections.emptyList();
	}

	@Override
	public void setQueryProperties( @NonNull MAQueryInterface iface ) throws ApplicationException
	{
		super.setQueryProperties( iface );
		// Set after the base properties, so this value replaces any query_type the base put there.
		iface.getProperties().put( "query_type", "dependency_only" );
	}

	/**
	 * Returns a warning if this cell, which is about to be removed, is linked to by other campaigns.
	 * 
	 * @param pr
	 * @throws ApplicationException
	 */
	@Override
		public ProblemReport getWarningsForRemovalOfNode( ProblemReport pr ) throws ApplicationException
		{
		
	       return getWarningIfCellIsLinkedTo( pr, true );
		}

	/**
	 * @return the VO for this DO and associated objects (lists).
	 * @throws ApplicationException
	 *             exception generating VO.
	 */
	@Override
	public NodeDataVO toNodeDataVO( SID sid, NodeDataDO nodeDataDO  ) throws ApplicationException
	{
		CellNodeDataVO nodeDataVO = (CellNodeDataVO) super.toNodeDataVO( sid, nodeDataDO );
		// set the CI 360 info button
		nodeDataVO.CI360ConnectionDetailsAvailable = true;
		
		return nodeDataVO;
	}

	/**
	 * Return any warnings if the changes made to node data
	 * result in a cell that is shared with CI360 or no longer available for linking but is linked to.
	 * @return the problem report.
	 * 
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport getWarningsForUpdateNodeData( final NodeDataDO nodeData
	                                                  , final ProblemReport pr
	) throws ApplicationException
	{
	    ProblemReport pr2 = pr;

	    CellNodeDataDO cellNodeDataDO = (CellNodeDataDO) nodeData;

		// The CI360 connection and subject checks, with warnings, run only for cells shared with
		// CI360. A null node data returns the report unchanged.
		if (cellNodeDataDO != null && cellNodeDataDO.isCellSharedWithCI360()) {
			pr2 = IntegrationUtil.validateCI360ConnectionDetails(getSID(), pr2);
			pr2 = validateCI360Subject(nodeData, true, pr2);
		}

	    // The linked-to warning applies only when the update makes the cell unavailable for
	    // linking.
	    if ( cellNodeDataDO != null && !cellNodeDataDO.isCellAvailableForLinking() ) {
	        pr2 = getWarningIfCellIsLinkedTo( pr2, false );
	    }

	    return pr2;
	}

	/**
	 * Helper to get campaigns associated with a cell where we do NOT use security as part of the query (don't care if user can access the campaigns)
	 * If the cell in question is associated with any campaigns the user cannot access the pr has warning added
	 * If the cell in question is associated with any campaigns the user can access the pr has warning added listing the campaigns
	 * @param pr ProblemReport to add to
	 * @param removeCell flag which indicates if this is part of the remove flow of removing the cell entirely
	 */
	protected ProblemReport getWarningIfCellIsLinkedTo ( ProblemReport pr, boolean removeCell )
	throws ApplicationException
	{
	    PersistenceSessionDO psdo = getMAFlow().getMASession().getPersistenceSessionDO();
		CellNodePersistenceManager persistor = new CellNodePersistenceManager( psdo );
        // The visible campaign list is filtered by security; the count below is not. A warning is
        // raised when either one is non-zero.
        List<CampaignConciseInfoDO> campaigns = persistor.getCampaignsAssocWithCell( getNodeID() );
        getLog().debug( "visible campaigns associated with cell " + getCellName() + ": " + campaigns );
	    int  count         = persistor.getCampaignsAssocWithCellNoSecurityCount( getNodeID() );
	    getLog().debug( "count associated with cell " + getCellName() + ": " + count );
	    if ( count > 0 || campaigns.size() > 0 )
	    {
	        // The first argument is the unsecured count and the second lists the visible campaign
	        // names, one per line. For example, a count of 3 with visible campaigns A and B gives
	        // "3" and "\n   A\n   B".
	        String[] args = new String[2];
	        args[0] = Integer.toString( count );
	        StringBuffer sb = new StringBuffer();
            for ( CampaignConciseInfoDO campaign : campaigns )
            {
                sb.append( "\n   " + campaign.getName() );
            }
            args[1] = sb.toString();
       
            // For removal, the code depends on whether any linked campaign is visible. For an
            // update, an empty visible list switches to the not-viewable code.
            ErrorCode ec = ErrorCode.CELL_NOT_AVAIL_FOR_LINKING_BUT_LINKED_TO_VIEWABLE;
	        // For removal of cells, the warning is a bit different.
            if ( removeCell )
            {
                if ( campaigns.isEmpty() ) {
                    ec = ErrorCode.CELL_IS_LINKED_TO_NOT_VIEWABLE;
                }
                else {
                    ec = ErrorCode.CELL_IS_LINKED_TO_VIEWABLE;
                }
            }
            else if ( campaigns.isEmpty() ) {
                ec = ErrorCode.CELL_NOT_AVAIL_FOR_LINKING_BUT_LINKED_TO_NOT_VIEWABLE;
            }
			pr = ProblemReport.addProblem( new MAProblem( "validationWarning", ec
                    ,getNodeID(), getNodeName(), args ), pr );
	    }

		return pr;
	}

	// Calculate the dropped count from the hold-out control group
	@Override
    public long calculateDroppedCount() throws ApplicationException {
        long dropCnt = -1;

        if ( getCellNodeDataDO() != null ) {
            HoldOutControlGroupDO hoCgDO = getCellNodeDataDO().getHoldOutControlGroupDO();
            // The result is -1 when there is no cell data, no hold-out group, or a hold-out count
            // of -1. Otherwise it is the hold-out group's actual count.
            if ( hoCgDO != null && hoCgDO.getActualCount().longValue() != -1 ) {
                dropCnt = hoCgDO.getActualCount().longValue();
            }
        }
        return dropCnt;
    }

    /** Returns true if the input node is a link or report link node, directly or through ancestor cells */
    private boolean isParentLinkNode () throws ApplicationException
    {
        MANode ancestorNode = getOnlyInputNode();
        if ( ancestorNode == null )
        {
            return false;
        }
        
        if ( ancestorNode instanceof MALinkNode || ancestorNode instanceof MAReportLinkNode )
        {
            return true;
        }
        
		// The search walks up through a chain of cells and stops at the first node that is neither
		// a cell nor a link node.
		if ( ancestorNode instanceof MACellNode )
		{
			return ((MACellNode ) ancestorNode).isParentLinkNode();
		}
        
        return false;
    }
    
    /**
     * Adds the node data to the flow's deleted node data list before removing the node.
     */
    @Override
    public void killMe() throws ApplicationException 
    {
		CellNodeDataDO cellNodeDataDO = (CellNodeDataDO) getNodeDataDO();
		// The node data is added to the flow's deleted list before the base removes the node.
		getMAFlow().addNodeToDeletedNodeDataDOList(cellNodeDataDO);
		super.killMe();
    }

}
