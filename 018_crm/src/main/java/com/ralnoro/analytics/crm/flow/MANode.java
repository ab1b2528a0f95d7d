/*
 * Base behaviour for the nodes of a flow graph whose links are kept as lists of input and output
 * node IDs, each node reached through its flow. Each node tracks whether it is dirty, its total
 * count and last run date, whether a run was requested, whether it sits in a task sequence, and an
 * integer node state that the code treats as 1 running, 2 not ready and 5 locked. Editing links or
 * node data marks the node and its descendants dirty, which drops counts and the member table;
 * getMemberTableDescriptor later re-runs a dirty node through run. Async results come back through
 * updateAfterAsynchExecution, which stores counts and releases nodes that markAncestorsLocked and
 * markInTaskSequence locked. Subject IDs are reconciled across connected nodes by findTreeSubject
 * and propagateTreeSubject, and most graph walks carry a set of visited node IDs so shared or
 * looping paths are handled once.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract node whose instance fields hold per-node run state; markDirty, markClean,
 * updateTotalCounts and the task-sequence methods keep these fields consistent with each other and
 * with the NodeDO and node data objects.
 */
public abstract class MANode extends CINode {
	/**
	 * True once anything affecting output changes; while it is set, getNodeDataDO and getNodeDO
	 * report a count of -1, and getMemberTableDescriptor re-runs the node.
	 */
	private boolean _dirty;
	private boolean _inTaskSequence;  //hold state when the node is in the task sequence
	/**
	 * -1 stands for an unknown count; markDirty resets it and updateTotalCounts sets it from a run
	 * result.
	 */
	private long _totalCount;
	/**
	 * Set to the current time by updateTotalCounts only when a known count arrives; getNodeDataDO
	 * copies it onto the node data while the node is clean.
	 */
	private java.util.Date _dateLastRun;
	protected static final String MA_TABLES_ROOT= "MATables.";
	protected static final String TABLES_SOUT = "SOUT"; 
	protected static final String TABLES_TEMP = "_TEMP";
	/**
	 * Arguments for markDirty(boolean): the first value also dirties every descendant, the second
	 * only this node.
	 */
	protected static final boolean DIRTY_CHILDREN=true;
	protected static final boolean DIRTY_SELF_ONLY=false;
	/**
	 * Written by both setRunRequested and setRunRequestedImmediate; chooses between state 1 and
	 * state 5 in markInTaskSequence and setRunState.
	 */
	private boolean _runRequestedImmediate;
	/**
	 * Cached by getTS and cleared by releaseOutputTable, so a node whose table was released does
	 * not keep a table set built over it.
	 */
	private DataPatternBaseAndPrecedence _ts; //Tableset or Table Descriptor.
	/**
	 * Raised by getMemberTableDescriptor for an MASQLNode that needs a new table but already has a
	 * count, and lowered again before that method returns.
	 */
	private boolean _forceCount=false;
	/**
	 * Created lazily by addWideTableQuery; null until the first query is added and again after
	 * initializeWideTableQueries.
	 */
	private List _wideTableQueries = null;

	/**
	 * The flow is set before anything else because markNotInTaskSequence and setMemberTableDO read
	 * node data and the flow. A new node starts dirty, outside any task sequence, in state 2, with
	 * no run request, no last run date and a count of -1.
	 */
	public MANode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
		setMAFlow(maFlow);
		_dirty=true;
		markNotInTaskSequence();
		setNodeState(2);  // not ready
		if(!(this instanceof MARootNode))
			//Root node has a member table already attached to it - the source data
			setMemberTableDO(null);
		setRefreshedNodeDataDO(null);
		setRunRequested(false);
		setDateLastRun(null);
		setTotalCount(-1);
	}

	/**
	 * Stores the table on the node data. When no node data exists yet the table is dropped, and a
	 * warning is logged only when a non-null table was offered to a node other than the flow's
	 * head node.
	 */
	public void setMemberTableDO(MemberTableDO memberTableDO) throws ApplicationException {
		if (this.getNodeDataDO() != null)
			this.getNodeDataDO().setMemberTableDO(memberTableDO);
		else {
			//There can be times where this happens, node hasn't been set up as of now
			String rootNode = getMAFlow().getHeadNodeID();
			if (getLog().isWarnEnabled() && memberTableDO != null && getNodeID() != null && getNodeID().equals(rootNode) == false) {
				StringBuffer stb = new StringBuffer(80);
				stb.append("Null NodeDataDO when setting member table on node ");
				stb.append(getNodeName());
				stb.append("/");
				stb.append(getNodeID());
				getLog().warn(stb);
			}
		}
	}
	
	/**
	 * Returns the table holding this node's members, running the node first when needed. A missing
	 * table name gets a fresh member table from the flow; then, if the node is dirty, execution is
	 * forced, or the name was missing, run is called unless the node is already in a task
	 * sequence. The precursor task list run returns is stored on the member table so later callers
	 * see the same dependencies, and the descriptor pairs the table with that list.
	 */
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, 
			TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
		List precursorTaskList=null;
		// forceExecution counts as dirty here, so a clean node is still re-run when the caller
		// insists.
		boolean isDirty = isDirty() || forceExecution;
		String tableName = null;
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null) {
			tableName = memberTableDO.getTableName();
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
	    
		boolean tableNameWasNull = tableName == null;
	    if (tableNameWasNull) {
	    	memberTableDO = getMAFlow().getNewMemberTableDO();
	    	setMemberTableDO(memberTableDO);
	    	// An SQL node that already has a count (not -1) but no table must count again, so
	    	// forceCount is raised for the run below.
	    	if (this instanceof MASQLNode && getTotalCount() > -1)
	    		setForceCount(true);
	    }
	    
		// A node already in a task sequence is skipped because its run is queued; the descriptor
		// then carries whatever table and precursor list are already stored.
		if (!isInTaskSequence() && (isDirty || tableNameWasNull)) {
			precursorTaskList = this.run(userID, async, maTasks, forceExecution, produceExports);
			memberTableDO = this.getMemberTableDO();
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}
		// forceCount applies only to the run inside this call.
		setForceCount(false);

		MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
		return memberTableDescriptor;
	}
    
    @Override
    public void setTotalCount(long count)
	{
	    _totalCount = count;
	}

	public long getTotalCount()
	{
	    return _totalCount;
	}
	
	/**
	 * The requestor ID is not used; the stored count is returned.
	 */
	public long getTotalCount(String requestorNodeID) throws ApplicationException {
		return _totalCount;
	}
	
	/**
	 * Only a dirty node triggers getMemberTableDescriptor, so forceExecution has no effect on a
	 * clean node here. The count returned can still be -1 when the run is async or already queued
	 * in a task sequence.
	 */
	public long getCount(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution) throws ApplicationException {
		if (this.isDirty())
			this.getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, false);
		return getTotalCount();
	}

	public MemberTableDO getMemberTableDO() throws ApplicationException {
		//getMemberTable is not safe to be called without rechecking getDirty to decide whether or not to run a task sequence
		if (getNodeDataDO() == null)
			return null;
		return getNodeDataDO().getMemberTableDO();
	}

	/**
	 * Same result as the no-argument version; the requestor ID is ignored.
	 */
	public MemberTableDO getMemberTableDO(String requestorNodeID) throws ApplicationException {
		if (getNodeDataDO() == null)
			return null;
		return getNodeDataDO().getMemberTableDO();
	}	

    /**
     * Links an upstream node and reconciles subjects first. Links from the flow's head node skip
     * the subject checks. Otherwise the upstream tree's subject and this node's acceptable subject
     * are compared: if upstream has none, this side's subject is pushed into the upstream tree; if
     * both are defined and differ, a UserException is thrown before any link is made. The node is
     * marked dirty afterwards in every path that does not throw.
     */
    @Override
    public void addInputNode(String upstreamNodeID) throws ApplicationException
    {
	     if (!upstreamNodeID.equals(this.getMAFlow().getHeadNodeID()))
	     {
	         MANode node = this.getMAFlow().getMANodeReference(upstreamNodeID);
			// The upstream tree is searched with the "not defined" sentinel as fallback, starting
			// from the set returned by getInitialTraversedNodes(true).
			String testSubject = node.getAcceptableSubject("sAsSubjectNotDefined", false,
					getInitialTraversedNodes(true));
			// Falls back to the upstream subject, so a local tree with no subject of its own
			// adopts the upstream one.
			String goodSubject = getAcceptableSubject(testSubject, true);

			if ("sAsSubjectNotDefined".equals(testSubject)) {
				if ("sAsSubjectNotDefined".equals(goodSubject) == false) {
					node.propagateTreeSubject(goodSubject);
				}
			} else {
				if (goodSubject.equals(testSubject) == false)
					throw new UserException(ErrorCode.NONMATCHING_SUBJECTS);

				if (testSubject == goodSubject
						&& "sAsSubjectNotDefined".equals(goodSubject) == false) {
					// The upstream ID goes into the traversed set and the link is made first, so
					// the propagation below spreads the subject through this node's side of the
					// tree without walking back upstream.
					Set traversedNodes = getInitialTraversedNodes(false);
					traversedNodes.add(upstreamNodeID);
					super.addInputNode(upstreamNodeID);
					propagateTreeSubject(true, goodSubject, traversedNodes);
				}
			}
		}
		// Prevents a second entry when the branch above already linked the node.
		if (getInputNodeIDList().contains(upstreamNodeID) == false)
			super.addInputNode(upstreamNodeID);
		// let's always mark dirty, even if this is the node restore.
		markDirty();
		// don't call setNodeState, because if we're doing a node restore, we can
		// in-correctly change the node state
		if (!_skipSetNodeState)
			setNodeState(updateNodeState());
	}

    /**
     * Removing the last input relinks the node to the flow's head node on both ends, so after this
     * call the node keeps at least one input. Dropping a link to the head node does not re-check
     * subjects or mark the node dirty here.
     */
    @Override
    public void removeInputNode(String node) throws ApplicationException {
	    getInputNodeIDList().remove(node);
	    if(getInputNodeIDList().isEmpty())
	    { 
	    	 addInputNode(this.getCIFlow().getHeadNodeID());
	    	 this.getCIFlow().getHeadNode().addOutputNode(this.getNodeID()); 
	    }
	    if (false == node.equals(getMAFlow().getHeadNodeID())) {
			checkForLostSubject(true);
			markDirty();
		}
	    
	    if (!_skipSetNodeState)
	    	setNodeState(updateNodeState());	  
	 }
    
    /**
     * Once the link is gone, a non-root node checks whether its tree still has a subject and
     * clears it if not.
     */
    @Override
	public void removeOutputNode(String nodeid) throws ApplicationException {
		super.removeOutputNode(nodeid);
		if (!isRootNode())
			checkForLostSubject(false);
	}
    
	/**
	 * Searches the tree without trusting subject-dependant nodes; when no node that owns its
	 * subject remains connected, the "not defined" sentinel is propagated through the tree so
	 * stale subjects are cleared.
	 */
	protected void checkForLostSubject(boolean fromInput) throws ApplicationException {
		String treeSubject = findTreeSubject(false, fromInput);
		if ("sAsSubjectNotDefined".equals(treeSubject)) {
			propagateTreeSubject(fromInput, "sAsSubjectNotDefined",
					getInitialTraversedNodes(false));
		}
	}
	
  /**
  * Base implementation only clears the warning messages; subclasses run the node
  * and return the list of precursor tasks.
  * @return list of precursor tasks, null here
  * @throws ApplicationException
  */
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution,
			boolean produceExports) throws ApplicationException {
		this.setWarningMessages(null);
		return null;
	}

	/**
	 * Only async runs change state here: an immediate run request shows the node as running, and
	 * ancestors are locked either way. Synchronous calls leave all states untouched.
	 */
	public void setRunState(boolean async) throws ApplicationException
	{
	    if (async)
	    {
	        if (isRunRequestedImmediate())
	        {
	            this.setNodeState(1);  // running
	    		this.signalNodeTextChanged();
	        }
        
	        markAncestorsLocked();
	    }
    }

    public MANode getOnlyInputNode() throws ApplicationException
    {
	    //typical casting shorthand
	    return (MANode)super.getOnlyInputCINode();
    }

	/**
	 * Applies node data edited by the user. If a refreshed copy from refreshNodeData exists and
	 * the new data is like it, its count is reused: the node is marked clean, set to state 3 and
	 * its descendants are dirtied, with no execution. Separately, data unlike the stored data
	 * drops counts to -1, marks the node dirty and clears the run request. The refreshed copy is
	 * discarded whenever the method completes.
	 */
	@Override
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {

		NodeDataDO oldDO;

		NodeDataDO refreshDO = getRefreshedNodeDataDO();
		this.getNodeDataDO().getNodeState();
		if (null != refreshDO && nodeData.isLikeOldNodeDataDO(refreshDO)) {
			// Already refreshed with no meaningful changes: reuse the refreshed
			// total count and last run values instead of executing again.
			getLog().debug(
					"Have a NodeDataDO left over "
							+ "from recent refreshNodeDataDO() that we can "
							+ "use in lieu of executing it again", getNodeName(), getNodeID());
			markClean();
			setNodeState(3);
			setTotalCount(refreshDO.getTotalCount());
			setNodeDataDO(nodeData);
			updateTotalCounts(refreshDO.getTotalCount());
			//Run Request was true, even if exception is thrown due to UI save problems
			setRunRequested(true);
			propagateNodeStateChange(getNodeID(), getNodeDO().getNodeState());
			// Descendants are dirtied even though this node's count is known, because the node's
			// definition was replaced.
			polluteDownstream();
		}
		oldDO = getNodeDataDO();
		this.setNodeDataDO(nodeData);
		if (nodeData.isLikeOldNodeDataDO(oldDO) == false) {
			getLog().debug("User made meaningful changes in NodeDataDO", getNodeName(), getNodeID());
			updateTotalCounts(-1);
			this.markDirty();
			setRunRequested(false);
			propagateNodeStateChange(getNodeID(), getNodeDO().getNodeState());
		}
		// A null name throws a CodingException after the new data is already stored; a changed
		// name is pushed to the node itself.
		if (this.getNodeDataDO().getNodeName() == null)
			throw new CodingException("Nodes must have a name");
		else if (!this.getNodeDataDO().getNodeName().equals(oldDO.getNodeName()))
			setNodeName(getNodeDataDO().getNodeName());
		this.setRefreshedNodeDataDO(null);
		signalNodeTextChanged();
	}

    public boolean isDirty() {
	    return _dirty;
	}

    /**
     * Default dirtying also dirties every descendant.
     */
    public void markDirty() throws ApplicationException {
		this.markDirty(DIRTY_CHILDREN);
	}

    /**
     * Both final overloads start a fresh traversed set from getInitialTraversedNodes, so each
     * top-level call marks each reachable node once.
     */
    public final void markDirty(boolean markChildren) throws ApplicationException {
    	markDirty(markChildren, false);
    }
	public final void markDirty(boolean markChildren, boolean forExecution) throws ApplicationException {
    	markDirty(markChildren, forExecution, getInitialTraversedNodes(false));
    }
    
    
	/** 
	* Always adds the ID to the set of traversed nodes.  If it visits any of those
	* items twice, it just returns.  This prevents infinite loops due to the tracing of tree graphs.
	* NodeDO gets marked dirty here.  Node state is also updated here.
	* @param markChildren marks children as well.
	* @throws ApplicationException
	*/
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
    	
    	// Core of dirtying. Adds this node's ID to the shared set and returns if it was already
    	// there, which stops loops through shared or cyclic paths. It then resets the count on the
    	// node, its NodeDO and its node data to -1, clears the run request and the refreshed copy,
    	// releases the member table and table set, and recomputes state.
    	if (dirtyNodes.contains(getNodeID()))
    		return; //Already been marked.
    	dirtyNodes.add(getNodeID());
    	
		getLog().debug("Marking node dirty", getNodeName(), getNodeID());
		this.setDirty(true);
		setTotalCount(-1);
		NodeDO nodeDO = getNodeDO();
		if (null != nodeDO) {
			nodeDO.setCount(-1);
			nodeDO.setExcludeCount(-1);
		}
		if (getNodeDataDO() != null) {
			getNodeDataDO().setTotalCount(-1);
		}

		setRunRequested(false);
		setRefreshedNodeDataDO(null);

		// With the member table and table set dropped, the next getMemberTableDescriptor call must
		// re-run the node.
		releaseOutputTable();

		// While _skipSetNodeState is set the state is left as loaded.
		if (!_skipSetNodeState)
			setNodeState(updateNodeState());

		// Descendants share the same set, so a node reached by two paths is dirtied once.
		if (markChildren)
			polluteDownstream(forExecution, dirtyNodes);

		// updateNodeState returns 3 only for a clean node, so this matters when the recompute was
		// skipped: a node still showing state 3 is moved to 0 so it reads as needing a run.
		if (this.getNodeDO().getNodeState() == 3)
			//forget that we've done a successful run!  we're dirty, so force re-runs.
			setNodeState(0);

		signalNodeTextChanged();
    }
	
	/**
	 * Only clears the flag; counts, state and the member table are left as they are, so callers
	 * set those themselves.
	 */
	public void markClean() throws ApplicationException {
		getLog().debug("Marking node clean", getNodeName(), getNodeID());
		this._dirty = false;
	}

	/**
	 * Bumps the dirty flags just of the descendants of this node.  Cycle detection included per MarkDirty.
     */
    public void polluteDownstream() throws ApplicationException {
    	    	
    	// Starts a non-execution walk with a fresh traversed set; this node is only revisited if a
    	// path loops back to it.
    	polluteDownstream(false, getInitialTraversedNodes(false));
    	
    }


    /**
     * Dirties each direct output node not yet in the set, passing the set along so the downstream
     * region is covered once; IDs with no node in the flow are skipped. With forExecution true
     * each child goes through markDirtyForExecution, which is protected and overridable.
     */
    public void polluteDownstream(boolean forExecution, Set dirtyNodes) throws ApplicationException {
		List outputNodes = getOutputNodeIDList();

		Iterator i = outputNodes.iterator();
		while (i.hasNext()) {
			String nodeID = (String) i.next();
			
			if (dirtyNodes.contains(nodeID))
				//Already been marked.
				continue; //for next
			
			MANode node = (MANode) getMAFlow().getMANodeReference(nodeID);
			
			if (null == node) {
				continue; // for next i
			}
			if (forExecution)
				node.markDirtyForExecution(dirtyNodes);
			else
				node.markDirty(true, forExecution, dirtyNodes);
		}
    }

    /**
     * Lists the names of all nodes in this node's input tree, resolving each through the flow that
     * owns it with loading of linked flow sessions blocked; a null or empty tree yields an empty
     * list.
     */
    public final List getPredecessors()  throws ApplicationException {
		Set<String> nodeIds = this.buildInputNodeTree();
		List<String> predecessors = null;
		if(null == nodeIds || nodeIds.isEmpty()) {
			predecessors = new ArrayList<String>(0);
		} else {
			//iterate over nodes.
			boolean blockLinked = true;
			predecessors = new ArrayList<String>(nodeIds.size());
			for(String nodeId : nodeIds) {
				MANode node = this.getMAFlow(nodeId, blockLinked).getMANodeReference(nodeId);
				predecessors.add(node.getNodeName());
			}
		}
		return predecessors;
	}

	public boolean isInTaskSequence()
    {
	    return _inTaskSequence;
	}

	/**
	 * Entering a task sequence shows the node as running (1) when an immediate run was requested
	 * and as locked (5) otherwise; getMemberTableDescriptor will not run the node while the flag
	 * is set.
	 */
	public void markInTaskSequence() throws ApplicationException
    {
    	_inTaskSequence=true;
		if (this.isRunRequestedImmediate())
		{
			this.setNodeState(1);  // running
		} else {
			this.setNodeState(5);  // locked
		}
    	
	}

	/**
	 * Leaving the sequence also clears the precursor task list on the member table, so a later
	 * descriptor does not report tasks from the finished sequence.
	 */
	public void markNotInTaskSequence() throws ApplicationException
    {
    	_inTaskSequence=false;
    	//clear state of precursor tasks.
		MemberTableDO memberTableDO = getMemberTableDO();
		if(memberTableDO != null)
			memberTableDO.setPrecursorTaskList((List)null);
    }

	/**
	 * Handles results of an async run: validate them, copy the count into the node data, leave the
	 * task sequence, reset this node and its ancestors from running or locked, and, unless the
	 * result properties contain skipUpdateCounts, store the count, pass it downstream and set the
	 * final state. Any failure marks the node dirty and resets nodes in both directions before the
	 * exception leaves.
	 */
	protected void updateAfterAsynchExecution(MAResultData maResultData)
		throws ApplicationException
	{
		try {
			validateResults(maResultData);
			updateFromResults(maResultData, getNodeDataDO());
			this.markNotInTaskSequence();
			// Only this node and its ancestors are reset on success; downstream nodes keep their
			// state.
			this.resetNodesRunnable(true);
			Map queryPropMap = maResultData.getProperties();
			//When the property skipUpdateCounts is set in the properties map, the counts
			//of all upstream nodes are left intact.
			if ((null == queryPropMap) || (null == queryPropMap.get("skipUpdateCounts"))) 
				postExecutionUpdate(maResultData.getCount());
		} catch (StoredProcessException spe) {
			this.markDirty();
			this.resetNodesRunnable();
			//if the result carries an error code or message, just pass along the SP error
			if (maResultData.getMAErrorCode() != null || maResultData.getErrorMessage() != null)
				throw (spe);
			//otherwise pass along the generic SQL error / error log
			Serializable args[] = { getNodeName() };
			getLog().error("An error has occurred processing the query for node: " + getNodeName());
			throw new UserException(ErrorCode.SQL_ERROR, args);

		} catch (Exception ae) {
			this.markDirty();
			this.resetNodesRunnable();
		    StringBuffer errMess = new StringBuffer(256);
		    errMess.append("Failure updating after async execution in node ");
		    errMess.append(this.getNodeName());
		    errMess.append(":");
		    errMess.append(maResultData.getReturnCodes());
		    getLog().error(errMess);
			
			if(ae instanceof UserException) {
				UserException ue = (UserException) ae;
				throw ue;
			}
			else if(ae instanceof ApplicationException) {
				ApplicationException ae2 = (ApplicationException) ae;
				throw ae2;
			}
			else {
				throw new ApplicationException(ae);
			}
		}
	}

	/**
	 * A known count (anything but -1) marks the node clean and stamps the current time as the last
	 * run. The exclude count is computed only for an excluding node with a known count and is -1
	 * otherwise; the exclude flag is copied to the NodeDO in every case.
	 */
	public void updateTotalCounts(long totalCount) throws ApplicationException {
        if (totalCount != -1) {
    		java.util.Date now = new java.util.Date();
    		this.markClean();
    		this.setDateLastRun(now);
    	}
        setTotalCount(totalCount);
        if (getNodeDataDO().getExcludeFlag() && (totalCount != -1L)) {
			getNodeDO().setExcludeCount(calculateExcludeCount());
		} else {
			getNodeDO().setExcludeCount(-1);
		}
		getNodeDO().setExclude(getNodeDataDO().getExcludeFlag());
	}

	/**
	 * Members this node removed compared with its inputs: an upstream total of 1000 and a node
	 * count of 250 give an exclude count of 750. An upstream count of -1 is passed through
	 * unchanged.
	 */
	protected long calculateExcludeCount() throws ApplicationException {
		long excludeCount;
		long upstreamCount = getTotalUpstreamCount();
		if (upstreamCount != -1) {
			long totalCount = getTotalCount();
			excludeCount = upstreamCount - totalCount;
		} else {
			excludeCount = upstreamCount;
		}
		return excludeCount;
	}
	
	/**
	 * Adds up the counts of this node's direct inputs. With no inputs, or when the first input is
	 * missing or is the head node, the total stays -1. Otherwise the first input's count is taken
	 * as it is and later inputs add only positive counts: inputs with 400, 0 and 150 give 550.
	 */
	protected long getTotalUpstreamCount() throws ApplicationException {
		MANode upstream;
		long totalCount = -1L;
		List upstreamNodes = getInputNodeDOs();
		String nodeId;
		// The size comes from getInputNodeDOs while IDs are read by index from getInputNodeIDList,
		// so the two lists are expected to have the same length and order.
		int nNodes = upstreamNodes.size();
		if (nNodes > 0) {
			nodeId = (String) this.getInputNodeIDList().get(0);
			upstream = getMAFlow().getMANodeReference(nodeId);
			if (null == upstream || upstream.getNodeID().equals(this.getMAFlow().getHeadNodeID())) {
				if (getLog().isDebugEnabled()) {
					getLog().debug("Using total subject count due to single root upstream node - " + "node name: " + getNodeName() + ", "
							+ "node id: " + getNodeID() + " in flow " + getMAFlow().getFlowName());
				}
				//use default value of -1
			} else {
				totalCount = upstream.getTotalCount();
				for (int i = 1; i < nNodes; ++i) {
					upstream = getMAFlow().getMANodeReference((String) this.getInputNodeIDList().get(i));
					if (null != upstream) {
						long upstreamCount = upstream.getTotalCount();
						if (upstreamCount > 0) {
							totalCount += upstreamCount;
						}
					}
				}
			}
		} else {
			//check the log first (performance)
			if (getLog().isErrorEnabled()) {
				getLog().error("Using total subject count due to no upstream nodes from which to calculate total upstream count - " + "node name: "
						+ getNodeName() + ", " + "node id: " + getNodeID() + " in flow " + getMAFlow().getFlowName());
			}
			//use default value of -1
		}

		// Any total of exactly -1 falls back to the total subject count for this session and this
		// node's subject, fetched from the data pattern manager.
		if (totalCount == -1) //Missing table stats, the hard way.
		{
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			totalCount = dpml.getTotalSubjectCount(getMAFlow().getMASession().getSessionId(), getNodeDataDO().getSubjectID());
		}

		if (getLog().isDebugEnabled())
			getLog().debug(
					"Calculated total upstream count of " + totalCount + " - " + "node name: " + getNodeName() + ", " + "node id: "
							+ getNodeID() + ", " + "in flow " + getMAFlow().getFlowName());

		return totalCount;
	}


	/**
	 * Renews the inherited unique values and then remaps calculated-item IDs through the given ID
	 * map.
	 */
	public void updateUniqueValues(boolean updateNodeID, Map calcItemIDMap) throws ApplicationException {
		super.updateUniqueValues(updateNodeID);
		updateReferencedItemIDs(calcItemIDMap);
	}

	@Override
	public void updateReferencedItemIDs(Map<String, String> itemIDs)
			throws ApplicationException {
		// Only the sort-by list is remapped in this class.
		NodeHelper.updateSortByDOListCalculatedItems(getNodeDataDO()
				.getSortByList(), itemIDs, this.getSID());
	}

    /**
     * Detaches the member table from the node data when one is named and always drops the cached
     * table set; the table name is only logged here.
     */
    protected void releaseOutputTable() throws ApplicationException
    {
		String memberTable = getMemberTableName();
		if (memberTable != null)
		{
		    getLog().debug("Releasing table " + memberTable);
		    setMemberTableDO(null);
		}
		setTS(null);
	}

    //Returns true if the node is running or locked for execution,
    //i.e. whether the state of the node prevents re-execution.
    public boolean isExecuting() {
	    return ((this.getNodeDO().getNodeState() == 1)||
	    		(this.getNodeDO().getNodeState() == 5));
	}

    /**
     * Collects, into the list passed in, the names of nodes whose type is in
     * NodeTypes.SPLITTABLE_TYPES, walking from this node up through its ancestors. Excluded nodes
     * and names already present are not added. Nodes of type 1002, 11, 14 or 18 can still add
     * themselves but end the walk on their branch. The same list object is returned.
     */
    protected List getSplittableList(List splitters) throws ApplicationException
    {
	    //Recurse all ancestors.
	    int nodeType = getNodeType();
	    for (int i = 0; i < NodeTypes.SPLITTABLE_TYPES.length; i++){
	    	if (nodeType == NodeTypes.SPLITTABLE_TYPES[i]){
	    		if (!getNodeDataDO().getExcludeFlag()) { //if this node is excluded from ancestry, no need to let DPF populate.
	    			String nodeName = this.getNodeName();
	    			if(!splitters.contains(nodeName)) {
	    				splitters.add(nodeName);
	    			}
	    		}
	    		break;
	    	}
	    }
	    //These node types stop the search of ancestors.
	    if(nodeType != 1002 
	       && nodeType != 11 
	       && nodeType != 14
	       && nodeType != 18)
	    {
		
	    	List ancestors = getInputNodeIDList();
	    	for(Iterator i = ancestors.iterator(); i.hasNext();)
	    	{
	    		splitters = ((MANode)getMAFlow().getMANodeReference((String)i.next())).getSplittableList(splitters);
	    	}
	    }
	    return splitters;
	}

	/**
	 * @return true if the node has no inputs or its only input is not an MANode
	 */
	@Override
	protected boolean isInitialNode() throws ApplicationException
	{
		// Becomes true with no inputs, or with exactly one input for which getOnlyInputNode yields
		// null; two or more inputs never make the node initial.
		boolean george=false;

		if(getInputNodeIDList().size()>0)
		{
			if(getInputNodeIDList().size()==1)
			{
			    if(getOnlyInputNode()==null)
			    {
				george = true;
			    } 
			}
		} else {
	    	george = true;
		}  
	    return george;
	}

	/**
	* Return the member table of the only ancestor node.
	* @return
	*/
	protected MemberTableDO getAncestorMemberTableDO() throws ApplicationException
	{
		MemberTableDO memberTableDO = null;
		// Only a node with a single MANode input has an ancestor table here, and the ancestor is
		// not run; the overload below runs it when needed.
		if(getOnlyInputNode()!=null)
	        memberTableDO=getOnlyInputNode().getMemberTableDO();
		
		return memberTableDO;
	}

	/**
	* Return the member table ID from the ancestor node, triggering creating the table if not done already 
	* in ancestor
	* @return
	*/
	protected MemberTableDO getAncestorMemberTableDO(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException
	{
		MemberTableDO memberTableDO = null;
		// Goes through getMemberTableDescriptor, so the single ancestor is run when it is dirty,
		// forced, or has no table.
		if(getOnlyInputNode()!=null) {
			MemberTableDescriptor memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports);
			if (memberTableDescriptor != null)
				memberTableDO = memberTableDescriptor.getMemberTableDO();
		}
		return memberTableDO;
	}


    /**
     * Sends the new count to each direct output node; the base acceptCountFromUpstream does
     * nothing, so only overriding node types react.
     */
    protected void propagateExecutionUpdate(String nodeID, long totalCount) throws ApplicationException
    {
    	
        //Tell descendants new count from this node.
        for (Iterator iter = this.getOutputNodeIDList().iterator(); iter.hasNext();)
        {
            String outputNodeID =(String)iter.next();
            ((MANode)this.getMAFlow().getMANodeReference(outputNodeID)).
                    acceptCountFromUpstream(nodeID, totalCount);
        }
        
    }

    protected void acceptCountFromUpstream(String nodeID, long totalCount) throws ApplicationException
    {
        //Default is NOOP.
    }
    
    /**
     * Sets this node and, recursively, every node downstream to the given state regardless of
     * their current state.
     */
    public void forcePropagateStateChange(int nodeState) throws ApplicationException
    {
        this.setNodeState(nodeState);
 		for (Iterator iter = getOutputNodeIDList().iterator(); iter.hasNext();)
		{
            MANode node = (MANode)this.getMAFlow().getMANodeReference(
							 (String)iter.next());
 			node.forcePropagateStateChange(nodeState);
	    }
    }

	/**
	 * Locked (5) and running (1) are kept until async execution ends. Otherwise a node with
	 * validation problems becomes 2, a clean node with a run request becomes 3 unless it is
	 * already 4, and anything else becomes 0. For example, a dirty node that validates becomes 0.
	 */
	@Override
	protected int updateNodeState() throws ApplicationException 
	  {  	  
	    int rval;
	    
	    int currentNodeState = this.getNodeDO().getNodeState();
	    
	    if (currentNodeState == 5 || currentNodeState == 1) {
	        rval = currentNodeState; //only way out of these states is to finish/fail async. execution      
	    }
	    else
	    {
	    	// Validated as a synchronous run without logging, so only problems found by
	    	// validateNodeIsExecutable decide state 2.
	    	final ProblemReport problems = this.validateNodeIsExecutable(getNodeDataDO(), false, false, null);
	    	if(ProblemReport.hasProblems(problems))
	    		rval=2;
	    	else if(this.isRunRequested() && !this.isDirty())
	    	{
	    		if(4 == currentNodeState)
	    			rval = currentNodeState;
	    		else
	    			rval = 3;
	    	}
	    	else
	    		rval=0;
	    }
	    return rval;
	}
	

	/**
	 * Folds the states of direct inputs other than the head node into one value, starting from 3.
	 * Running or locked inputs are skipped. From 3 or 4 the value takes the input's state, from 0
	 * it moves only to 2, and 2 stays. Inputs in states 3, 0 and 2 give 3, then 0, then 2. A node
	 * with no inputs other than the head node yields 2.
	 */
	@Override
	protected int getWorstAncestorState() throws ApplicationException
	{
		int ancestorsState = 3;
		boolean haveAncestors = false;
		
		Iterator iter = getInputNodeIDList().iterator();
		String rootNodeID = getMAFlow().getHeadNodeID();
		
		while (iter.hasNext())
		{
			String ancestorID = (String) iter.next();
			
			if (!ancestorID.equals(rootNodeID))
			{
				haveAncestors = true;
			
				MANode maNode = (MANode) getMAFlow().getMANodeReference(ancestorID);
				if (maNode != null)
				{
					int ancestorNodeState = maNode.getNodeDO().getNodeState();
					

					if (ancestorNodeState == 5 || ancestorNodeState == 1) {
						continue;
					}
					
					switch (ancestorsState)
					{
					// Inputs in state 5 or 1 are skipped before the switch and the fold only
					// copies input states, so the accumulator does not hold 5 or 1.
					case 5:
					case 1:
						//Should not ever happen
					    {					
							MANode ancestorNode = getMAFlow().getMANodeReference(ancestorID);
							getLog().debug("getWorstAncestorState called on a node in 'running' state - " + 
										   "ancestor node name: " + ancestorNode.getNodeName() + ", " + 
										   "ancestor node id: " + ancestorNode.getNodeID());
					    }
						continue;
					case 2:
						continue;					
					case 3:
					case 4:
						ancestorsState = ancestorNodeState;
						continue;
					case 0:
						if (ancestorNodeState == 2)
						{
							ancestorsState = ancestorNodeState;
						}
						continue;
					default:
						throw new ApplicationException("Unknown node state in getWorstAncestorState():" + Integer.toString(ancestorNodeState));
					}
				}
			}
		}

		if (!haveAncestors)
		{
			ancestorsState = 2;
		}
			
		return ancestorsState;
	}

	/**
	 * Without node data the node has no subject and reports the "not defined" sentinel.
	 */
	@Override
	protected String getOutputSubjectID() throws ApplicationException {
		if (getNodeDataDO() != null)
			return getNodeDataDO().getSubjectID();
		else
			return "sAsSubjectNotDefined";
	}
	
	/**
	 * The base node uses one subject for both sides; overriding this pair lets a node have
	 * different input and output subjects.
	 */
	protected String getInputSubjectID() throws ApplicationException {	
		return getOutputSubjectID();
	}

	protected void setInputSubjectID(String subjectID) throws ApplicationException {
		setSubjectID(subjectID);
	}

	/**
	 * Adds only a debug log of the change; the value is stored by the inherited setter. The
	 * comparison requires a non-null subject on existing node data.
	 */
	@Override
	public void setSubjectID(String subjectID) throws ApplicationException {
	     NodeDataDO nodeDataDO = this.getNodeDataDO();
		  if(nodeDataDO!=null) {
		     String oldSubject=nodeDataDO.getSubjectID();
		  	  if (!oldSubject.equals(subjectID))
		  	      getLog().debug("Subject id updated - old value: " + oldSubject +  ", new value: " + subjectID, getNodeName(), getNodeID());
		  }
		  
		  super.setSubjectID(subjectID);
	}

	/**
	* Removes the link between the given upstream node and this node and refreshes the canvas.
	*/  
	protected void breakLinkToUpstreamNode(String upstreamNodeID) throws ApplicationException {
		MANode upstreamNode = (MANode) getMAFlow().getMANodeReference(upstreamNodeID);
		upstreamNode.removeOutputNode(getNodeID());
		this.removeInputNode(upstreamNodeID);
		signalUI(101, getNodeID(), getNodeName());
	}

	/**
	 * True when every non-head input reports the same output subject, compared exactly, and that
	 * subject is defined. A head-node input contributes this node's own subject only if the node
	 * can be initial. No flow, or an allowed empty input list, counts as sane, and a missing
	 * upstream node ends the check as sane. Inputs with subjects A and A give true; A and B give
	 * false; only a head input on a node that cannot be initial gives false because no subject is
	 * found.
	 */
	protected boolean areAllInputSubjectsSane(NodeDataDO nodeData) throws ApplicationException {
		if (getMAFlow() == null)
			return true;
		if (isSupportsNoInputs() && getInputNodeIDList().isEmpty())
			return true;

		String subject = null;
		
		for (Iterator iter = getInputNodeIDList().iterator(); iter.hasNext();) {
			MANode upstreamNode = getMAFlow().getMANodeReference((String) iter.next());
			
			//Should never happen.
			if (null == upstreamNode)
				return true;
			else if (getMAFlow().getHeadNodeID().equals(upstreamNode.getNodeID())) {
				if (isSupportsBeingInitial()) {
					subject = nodeData.getSubjectID();
				}
			} else {
				//Always default to first direct upstream subject
				if (null == subject)
					subject = upstreamNode.getOutputSubjectID();
				else if (!subject.equals(upstreamNode.getOutputSubjectID()))
					return false;
			}
		}
		return null != subject && false == "sAsSubjectNotDefined".equals(subject);
	}

	
	/**
	 * Compares each non-head input's subject with the given one, ignoring case; one difference is
	 * a mismatch. Missing nodes are skipped, and with no inputs nothing can mismatch.
	 */
	protected boolean isInputSubjectMismatch(String subjectID) throws ApplicationException {
		if (getInputNodeIDList().isEmpty() && isSupportsNoInputs())
			return false;
		
		for (Iterator iter = getInputNodeIDList().iterator(); iter.hasNext();){
			String id = (String)iter.next();
			MANode node = (MANode)getMAFlow().getMANodeReference(id);
			if(node!=null && !node.getNodeID().equals(getMAFlow().getHeadNodeID()))
			{
				if(node.getSubjectID().equalsIgnoreCase(subjectID)==false)
					return true;
			}
		}
			
		return false;
	}

	/**
	 * In the base class a node depends on its neighbours for its subject in both directions; the
	 * subject search and propagation treat a dependant node as following its tree rather than
	 * defining it.
	 */
	protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
		return true;
	}
	
	/**
	 * Sets this node to the new state and recurses into each non-root ancestor that is not in
	 * state 2, so not-ready ancestors and the nodes above them keep their state.
	 */
	protected void changeAncestorsState(int newState)
		throws ApplicationException
	{
		boolean blockLoadingOfLinkedFlowSession = true;
		Iterator iter = getInputNodeIDList().iterator();
		String rootID = getMAFlow().getHeadNodeID();

		this.setNodeState(newState);

		while (iter.hasNext()) {
			String nodeId = (String)iter.next();
			MANode ancestorNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			if(!rootID.equals(ancestorNode.getNodeID()) && (ancestorNode.getNodeDO().getNodeState() != 2))
				ancestorNode.changeAncestorsState(newState);
		}
	}

	protected final void unlockRunningNodes() throws ApplicationException {
		unlockRunningNodes(null);
	}
	/**
	 * Walks downstream from this node. A node that is running or locked is marked clean, taken out
	 * of its task sequence and set to 3 when a run is requested and its count is known (0 or
	 * more), else 0. Other nodes keep their state but are walked through. The visited set makes
	 * each node handled once.
	 */
	protected void unlockRunningNodes(Set<String> traversedNodes ) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes );
		traversedNodes.add(getNodeID());
		if (getNodeDO().getNodeState() == 1 || getNodeDO().getNodeState() == 5) {
			this.markClean();
			this.markNotInTaskSequence();
			if (this.isRunRequested() && (getTotalCount() >= 0))
				this.setNodeState(3);
			else
				this.setNodeState(0);
		}
		
		final List<String> nextNodes = getOutputNodeIDList();
		if (null != nextNodes && false == nextNodes.isEmpty()) {
			boolean blockLoadingOfLinkedFlowSession = true;
			for(String nodeId : nextNodes) {
				if(traversedNodes.contains(nodeId)) {
					continue;
				} 
				MANode descendantNode = (MANode) getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
				descendantNode.unlockRunningNodes(traversedNodes);
			}
		}		
	}

	protected final void resetNodesRunnable() throws ApplicationException {
		resetNodesRunnable(null);
	}
	/**
	 * Resets upstream first and downstream second with one shared set, so a node reachable in both
	 * directions is reset once and the downstream pass skips everything the upstream pass reached.
	 */
	protected void resetNodesRunnable(Set<String> traversedNodes) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		//upstream
		resetNodesRunnable(true, traversedNodes );
		//downstream
		resetNodesRunnable(false, traversedNodes);
	}
	
	protected final void resetNodesRunnable(boolean upstream) throws ApplicationException {
		resetNodesRunnable(upstream, null);
	}
	/**
	 * Resets running or locked nodes like unlockRunningNodes but without marking them clean,
	 * walking inputs or outputs depending on upstream; each reset node also leaves its task
	 * sequence and signals a text change.
	 */
	protected void resetNodesRunnable(boolean upstream, Set<String> traversedNodes) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		traversedNodes.add(getNodeID());
		if ((getNodeDO().getNodeState() == 1) || 
			    (getNodeDO().getNodeState() == 5)) {
			if (isRunRequested() && (getTotalCount() >= 0))
				setNodeState(3);
			else
				setNodeState(0);
			markNotInTaskSequence();
			signalNodeTextChanged();			
		}
		final List<String> nextNodes = upstream ? getInputNodeIDList() : getOutputNodeIDList();
		if (null != nextNodes && false == nextNodes.isEmpty()) {
			boolean blockLoadingOfLinkedFlowSession = true;
			for(String nodeId : nextNodes) {
				if(traversedNodes.contains(nodeId)) {
					continue;
				}
				MANode descendantNode = (MANode) getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
				descendantNode.resetNodesRunnable(upstream, traversedNodes);
			}
		}
	}
	/**
	 * Order matters: the count is stored first, which marks the node clean and sets the exclude
	 * count, then passed to children, and only then is the state chosen, 3 with a run request and
	 * 0 without. The immediate run flag is cleared once the async execution has finished.
	 */
	protected void postExecutionUpdate(long count) throws ApplicationException {
		this.updateTotalCounts(count);
		this.propagateExecutionUpdate(getNodeID(), count);
		markClean(); 
		setRunRequestedImmediate(false); //clear async executions
		if (this.isRunRequested())
			setNodeState(3);
		else
			setNodeState(0);
		signalNodeTextChanged(); //Changes text, size of node.
	}
	/**
	 * Both setters write the same flag; this one adds no state of its own.
	 */
	public void setRunRequested(boolean runRequested) throws ApplicationException{
		setRunRequestedImmediate(runRequested);
	}
	public void setRunRequestedImmediate(boolean runRequested) throws ApplicationException {
		if (_runRequestedImmediate != runRequested)
		{
			if (runRequested)
				getLog().debug("RunRequestedImmediate set to true", getNodeName(), getNodeID());
			else
				getLog().debug("RunRequestedImmediate set to false", getNodeName(), getNodeID());
		}
		
		_runRequestedImmediate = runRequested;
	}

	/**
	 * True in this class, so getNodeDO reports the count of any clean node and updateNodeState
	 * gives 3 to any clean, valid node not already in 4.
	 */
	protected boolean isRunRequested() {
		return true;
		}
	
	protected boolean isRunRequestedImmediate() {
		return _runRequestedImmediate;
	}

	public void setDateLastRun(Date dateLastRun) {
		_dateLastRun = dateLastRun;
	}

	protected Date getDateLastRun() {
		return _dateLastRun;
	}
	
	/**
	 * Delegates to getTS, which rebuilds the table set and may run the node.
	 */
	public DataPatternBaseAndPrecedence getDPForTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException
	{
		return getTS(userID, async, maTasks, forceExecution, produceExports);
	}

	/**
	 * Reuses the ancestorNodes and dirtyNodes sets stored as properties of the task sequence, so
	 * nodes already handled in the same sequence are skipped; missing sets are created for this
	 * call only and not stored back.
	 */
	protected void markAncestorsDirty(TaskSequence maTasks) throws ApplicationException {
		
		Set ancestorNodes=null, dirtyNodes=null; 
		if (maTasks != null) {
			ancestorNodes=(Set)maTasks.getProperty("ancestorNodes");
			dirtyNodes=(Set)maTasks.getProperty("dirtyNodes");
		}
		if (ancestorNodes == null)
			ancestorNodes = new TreeSet();
		if (dirtyNodes == null)
			dirtyNodes = new TreeSet();
		markAncestorsDirty(ancestorNodes, dirtyNodes);
	}
	
	/**
	 * Marks this node and its descendants dirty, then repeats for each input except nodes of type
	 * 1002, loading linked flow sessions if needed. The ancestors set stops a node being walked
	 * twice; the dirtyNodes set stops a node being dirtied twice, including descendants reached
	 * from several ancestors.
	 */
	protected void markAncestorsDirty(Set ancestors, Set dirtyNodes) throws  ApplicationException {

		if (ancestors.contains(getNodeID()))
			return;

		if (getLog().isDebugEnabled()) {
			StringBuffer buf = new StringBuffer(100);
			buf.append(" markAncestorsDirty(hitAncestorsNodes, markedDirtyNodes) ");
			buf.append('[').append(getNodeID()).append(", ").append(getNodeName()).append(']');
			getLog().debug(buf.toString());
		}
		ancestors.add(getNodeID());

		boolean blockLoadingOfLinkedFlowSession = false;
		markDirty(true, false, dirtyNodes);
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			String nodeId = (String) iter.next();
			MANode maNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			if (maNode.getNodeType() != 1002) {
				maNode.markAncestorsDirty(ancestors, dirtyNodes);
			}
		}
	}
	
	/**
	 * Starts the ancestor walk with two fresh sets through markAncestorsDirty, the variant that
	 * dirties without the execution flag.
	 */
	protected void markAncestorsDirtyForExecutionBase() throws ApplicationException {
		Set ancestors = getInitialTraversedNodes(false);
		Set dirty = getInitialTraversedNodes(false);
		markAncestorsDirty(ancestors, dirty);		
	}
	/**
	 * Same walk as markAncestorsDirty, but each node and its descendants go through
	 * markDirtyForExecution so overriding nodes can react to an execution-driven dirtying.
	 */
	protected void markAncestorsDirtyForExecution(Set ancestors, Set dirty) throws ApplicationException {
		
		if(ancestors.contains(getNodeID()))
			return;
		
		ancestors.add(getNodeID());
		
		boolean blockLoadingOfLinkedFlowSession = false;
		markDirtyForExecution(dirty);
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			String nodeId = (String)iter.next();			
			MANode maNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			if(maNode.getNodeType()!=1002) {
			    maNode.markAncestorsDirtyForExecution(ancestors, dirty);	
			}
		}
	}

    /**
     * The forExecution flag reaches polluteDownstream, which sends each child through its own
     * markDirtyForExecution.
     */
    protected void markDirtyForExecution(Set dirtyNodes) throws ApplicationException {
    	markDirty(DIRTY_CHILDREN, true, dirtyNodes);
    }

    /**
     * Sets the run request on this node and on every ancestor reachable without passing a
     * type-1002 node.
     */
    protected void markAncestorsRunRequested() throws ApplicationException {
		boolean blockLoadingOfLinkedFlowSession = true;
		this.setRunRequested(true);
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext()) {
			String nodeId = (String)iter.next();
			MANode maNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			if(maNode.getNodeType()!=1002) {
			    maNode.markAncestorsRunRequested();	
			}		
		}
	}

	/**
	 * Answers whether any input branch needs a table set. Inputs of type 1, 4, 5, 6 or 17 are cast
	 * to MASQLNode and asked recursively, type-1002 inputs are ignored, and any other input type
	 * returns true at once. With inputs of type 4 and 9 the answer is true from the second input
	 * alone; with a single type-4 input it depends on that node's own inputs.
	 */
	protected boolean containsTS() throws ApplicationException{ // basically look for SQL Node or other non-MANode..
		boolean hasNonSQLAncestor = false;
		boolean blockLoadingOfLinkedFlowSession = false;
		Iterator iter = getInputNodeIDList().iterator();
		while (iter.hasNext() && !hasNonSQLAncestor) {
			String nodeId = (String)iter.next();			
			MANode ancestorNode = getMAFlow(nodeId, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeId);
			switch( ancestorNode.getNodeType() ) {
				case 1:
				case 4:
				case 5: 
				case 6:
				case 17: hasNonSQLAncestor = hasNonSQLAncestor || ((MASQLNode)ancestorNode).containsTS();
					break;
				case 1002:
					break;
				default: return true;
				}
			}
			
		return hasNonSQLAncestor;
	}
	
	/**
	 * Asks the data pattern manager for the session's default subject and returns its ID.
	 */
	protected String getDefaultSubjectID() throws ApplicationException{
		String subjectID = null;

		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		SubjectDO subjectDO = dpml.getDefaultSubject(this.getSID());
		subjectID = subjectDO.getId();

		return subjectID;
	}
	
	/**
	 * After the inherited reload, a node restored in state 5 or 1 is set to 0 with an unknown
	 * count, and an UNLOCK_LOCKED_NODE problem naming the node is added to the report.
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.reloadSetup(problemReport);
		//A reloaded node cannot stay locked or running
		
		if (this.getNodeState() == 5|| 
		    this.getNodeState() == 1)
		{
			this.setNodeState(0);
			this.setTotalCount(-1);
		    getLog().debug("Corrected node in locked or running state:"  + this.getNodeName());
			Serializable args[] = {getNodeName()};
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.UNLOCK_LOCKED_NODE, getNodeID(), getNodeName(), args),problemReport);
		}
		return problemReport;
	}
	
	//Does this node have one valid input (May also have an invalid one.)
	public boolean hasOneValidInput() throws ApplicationException {
		// Returns true at the first input not in state 2; each input ID must resolve to a node.
		for (Iterator iter = getInputNodeIDList().iterator(); iter.hasNext();) {
			MANode upstreamNode = (MANode)getMAFlow().getMANodeReference((String)iter.next());
			if(upstreamNode.getNodeDO().getNodeState() != 2) 			//isInitialNode() is assumed to be the callers responsibility.  
				return true;
		}
		return false;
	}	
	
	public final boolean isCampaignNodeUpstream() throws ApplicationException {
		return isCampaignNodeUpstream(null);
	}
	
	/**
	 * Walks inputs depth-first with a visited set; this base version never answers true for
	 * itself, so true comes only from an input node whose override does.
	 */
	protected boolean isCampaignNodeUpstream(Set<String> traversedNodes ) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);
		traversedNodes.add(getNodeID());
		boolean blockLinkLoad = true;
		List<String> inputNodeIDs = getInputNodeIDList();
		if(null != inputNodeIDs){
			for(String id:inputNodeIDs){
				if(traversedNodes.contains(id))
					continue;
				MANode node = getMAFlow(id, blockLinkLoad).getMANodeReference(id);
				if(null != node){
					if(node.isCampaignNodeUpstream(traversedNodes))
						return true;
				}
				
			}
		}
		return false;
	}
	
	/**
	 * True when this node is an MASplitNode splitting on the given node ID, or when any node
	 * downstream is.
	 */
	protected boolean isSplitNodeSplittingOnID(String nodeID) throws ApplicationException
	{
		 //get this nodes split on node id
		 if(this instanceof MASplitNode) {
			MASplitNode splitNode = (MASplitNode)this;
			String splitOnID = splitNode.getSplitOnNodeID((SplitNodeDataDO)getNodeDataDO());
			if(splitOnID != null) {
				if(splitOnID.equals(nodeID))
					return true;
			}
		 }
		
		 //recurse all descendants of all split nodes to find ones splitting on ID
		 List outputNodes = this.getOutputNodeIDList();
		 if(outputNodes != null) {
			 for (Iterator iter = outputNodes.iterator(); iter.hasNext();) {
				 MANode maNode = (MANode)this.getMAFlow().getMANodeReference((String)iter.next());
				 if(maNode != null && maNode.isSplitNodeSplittingOnID(nodeID))
					return true;
			 }
		 }
		 return false;
		
	}
	
	/**
	 * Looks at direct inputs only: true when any non-head input is in state 2; a null input list
	 * gives false.
	 */
	protected boolean nonRunnableNodesUpstream() throws ApplicationException {	
		List inputNodes = this.getInputNodeIDList();
		
		if (inputNodes == null)
			return false;
		
		boolean blockLoadingOfLinkedFlowSession = true;		
	    for (Iterator i = inputNodes.iterator(); i.hasNext();) {
		   String nodeID =  (String)i.next();
		   if (!nodeID.equals(this.getMAFlow().getHeadNodeID())&& 
			   this.getMAFlow(nodeID, blockLoadingOfLinkedFlowSession).getMANodeReference(nodeID).getNodeDO().getNodeState() == 2)
		        return true;
		}
		return false;
	}
		
	
	  /**
	   * Descriptions of node groups, used for documentation purposes.
	   * 
	   * @return zero length list
	   * @throws ApplicationException
	   */
	public List getNodeGroupDescriptions() throws ApplicationException{
			
		List desc = new ArrayList();
		
		return desc;
	}
	
	
	/**
	 * Distinguishes no inputs (null) from inputs that are all not ready (empty list); otherwise
	 * lists the IDs of inputs not in state 2, which includes the head node when it is not in that
	 * state.
	 */
	protected List getValidInputs() throws ApplicationException{
		List allInputs = getInputNodeIDList();
		
		if(allInputs.isEmpty())
			return null;
		
		List validInputs = new java.util.ArrayList();
		
		for(Iterator iter = allInputs.iterator(); iter.hasNext();){
			MANode maNode = (MANode) this.getMAFlow().getMANodeReference((String)iter.next());
			if(maNode.getNodeDO().getNodeState() != 2)
				validInputs.add(maNode.getNodeID());
		}
		return validInputs;
		
	}
	
	/**
	 * Returns -1 unless both the count and the total are positive; the percentage is truncated to
	 * an int.
	 */
	protected int findPercent(long count, long total){
		if(total > 0 && count > 0){
			  Double pct = new Double(
		        			Double.longBitsToDouble(count) / Double.longBitsToDouble(total) * 100);
		  int intPct = pct.intValue();
		  return intPct;
		}
		return -1;
	}
	
	/**
	 * Looks up the table name of the node data's subject; a missing subject yields null and
	 * missing node data throws CodingException.
	 */
	public String getDefaultAncestorTableName(NodeDataDO ndo)
	    throws ApplicationException
	{
	    if(ndo == null)
	        throw new CodingException("null NodeDataDO passed in to getDefaultAncestorTableName()");
	        
	    if(ndo.getSubjectID() == null)
	        return null;
	    
	    DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
	    return dpml.getSubjectMetaData(
	        this.getSID(), ndo.getSubjectID()).getTableName();
	}
	
	 
	  /**
	   * Adds the standard attributes displayed for all node types.
	   * 
	   * @return subject, date last run, total count, exclude count (if known) and description
	   * @throws ApplicationException
	   */
	@Override
	public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs) throws ApplicationException{		
		
	    NodeDataDO nodeData = this.getNodeDataDO();
	    NodeDO ndo = this.getNodeDO();
	    long excludeCount = ndo.getExcludeCount();
	    
	    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Subject.txt"), 
	        getSubjectName(nodeData.getSubjectID()));
	        
	    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DateLastRun.txt"), 
			TextFormatter.formatDateTime(nodeData.getLastRunOn()));
			    
	    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.NodeCount.txt"), 
			nodeData.getTotalCount());
	 	if(excludeCount != -1){
	 	    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.NodeExcludeCount.txt"),
	 			excludeCount);	
	 	}
			    
	    nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"), 
	            nodeData.getNodeDescription());
			    
	    return nodeAttrs;
	}
	
	/**
	 * Builds a list of attributes related to sort by 
	 * 
	 * @return NodeAttributeList of Sort by attribs
	 * @throws ApplicationException
	 */
	protected NodeAttributeList addSortAttributes(NodeAttributeList nodeAttrs) 
		throws ApplicationException
	{
		NodeDataDO nodeData = this.getNodeDataDO();
		List sortByList = nodeData.getSortByList();
		
		// A heading row is always written, followed by variable and order rows at level 1 for each
		// sort entry that has a variable; sort entries without one add nothing, and with no sort
		// entries one blank pair is written.
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "");
		
		if (sortByList != null && sortByList.size() > 0)
		{
			for (int i=0; i < sortByList.size(); i++)
			{
				SortByDO sbdo = (SortByDO)sortByList.get(i);
				VarRefDO vrdo = sbdo.getVarRef();
				
				if (vrdo != null)
				{
					nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), vrdo.getVarName(), 1);
					nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), FlowUtility.convertValue("SortOrder.", sbdo.getSortOrder()), 1); 
				}
			}
		} else {
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), "", 1);
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), "", 1);
		}
		
		return nodeAttrs;
	}
	
	/**
	 * Returns an empty string when the subject is not found, so report rows never carry null.
	 */
	protected String getSubjectName(String subjectID) throws ApplicationException{
		String rval = "";
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		SubjectDO subjectDO = dpml.getSubject(this.getSID(), subjectID);
		
		if(subjectDO != null){
			rval = subjectDO.getName();
		}
		return rval;
	}

	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException
	{
		return new java.util.ArrayList();
	}
		
	protected final void markAncestorsLocked() throws ApplicationException {
		markAncestorsLocked(null);
	}
	/**
	 * Walks upstream and sets each reachable ancestor to locked (5). A not-ready ancestor (2) is
	 * skipped together with the nodes above it, and an ancestor already locked is not set again
	 * but still walked. Missing nodes are skipped.
	 */
	protected void markAncestorsLocked(Set<String> traversedNodes ) throws ApplicationException {
		
		traversedNodes = initIfNull(traversedNodes);
		traversedNodes.add(getNodeID());
		final List<String> inputNodes = getInputNodeIDList();
		if(null != inputNodes && false == inputNodes.isEmpty()){
			for (String nodeId : inputNodes) {
				if(traversedNodes.contains(nodeId)) 
					continue;
				MANode ancestorNode = getMAFlow(nodeId, true).getMANodeReference(nodeId);
				if(null == ancestorNode)
					continue;
				{
					int ancestorState = ancestorNode.getNodeState();
					if(ancestorState == 2)
						continue;
					else if(ancestorState != 5){
						ancestorNode.setNodeState(5);
					}
					ancestorNode.markAncestorsLocked(traversedNodes);
				}
			}
		}
	}

	public final boolean isAncestorExecuting() throws ApplicationException 
	{
		return isAncestorExecuting(getInitialTraversedNodes(false));
	}
	
	/**
	 * True if this node or any ancestor is running or locked; a missing input node is a
	 * CodingException. A node is added to the visited set only after its whole ancestry proved
	 * idle, so a later path reaching it again is cut short.
	 */
	public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException 
	{
		traversedNodes = initIfNull(traversedNodes);
		int nodeState=getNodeDO().getNodeState();
		
		if ((nodeState == 5) || (nodeState == 1))
			return true;
		
		List inputNodes = getInputNodeIDList();
		if (inputNodes != null)
		{
			for (Iterator i = inputNodes.iterator(); i.hasNext(); )
			{
				String nodeID = (String)i.next();
				
				if (traversedNodes.contains(nodeID))
					continue;
				MANode maNode = getMAFlow().getMANodeReference(nodeID);
				if (maNode == null)
				{
					StringBuffer errMess = new StringBuffer(60); 
					errMess.append("Error traversing tree, node ").append(nodeID).append(" not found");
					getLog().error(errMess.toString());
					throw new CodingException(errMess.toString());
				}
				if (maNode.isAncestorExecuting(traversedNodes))
					return true;
			}
		}
		traversedNodes.add(getNodeID());
		return false;
	}
	
	/**
	 * Iterates over a copy because removeInputNode changes the input list. Each non-head input is
	 * removed on both ends; a non-root node left with no inputs is linked to the head node here,
	 * and the canvas is signalled once at the end.
	 */
	public void removeAllInputLinks() throws ApplicationException {
		List inputNodes = getInputNodeIDList();
		
		if (inputNodes != null)
		{
			for (Iterator i = new ArrayList(inputNodes).iterator(); i.hasNext(); )
			{
				String nodeID = (String)i.next();
				if (!nodeID.equals(this.getMAFlow().getHeadNodeID()))
				{
					MANode upstreamNode = getMAFlow().getMANodeReference(nodeID);
					removeInputNode(nodeID);
					upstreamNode.removeOutputNode(getNodeID());
				}
			}		
		}
		
		if ((inputNodes == null || getInputNodeIDList().isEmpty()) && !isRootNode())
		{
			addInputNode(getMAFlow().getHeadNodeID());
		    getMAFlow().getHeadNode().addOutputNode(this.getNodeID());
		}
		
		signalUI(101);

	}

	protected boolean hasRefreshNodeDataDO()
	{
		return this.getRefreshedNodeDataDO()!=null;
	}
	
    	
	/**
	 * Tests whether the given table exists.  
	 * 
	 * @param targetTable
	 * @return True if table exists, false otherwise.
	 */
	public boolean assertTableExists(String targetTable) throws ApplicationException
	{
		// A null name is reported as not existing without a lookup.
		if(targetTable == null) return false;
			
		return MAUtil.isDestinationExists(targetTable, "TABLE", this.getSID());
	}
	
	
	@Override
	protected void acceptBriefChanged() throws ApplicationException
	{
	   // State is recomputed after the inherited handling.
	   super.acceptBriefChanged();
	   this.setNodeState(this.updateNodeState());

	}
	/*
	 * This function searches the upstream map nodes for a use of the subject ID indicated in
	 * the input parameter.
	 */
	public MapNodeDataDO findMapNodeTable(String subjectId) throws ApplicationException{
		MapNodeDataDO mapTableName = null;
		boolean found = false;
		for (Iterator i = getInputNodeDOs().iterator(); i.hasNext()&& !found;) {
			NodeDO nodeDO = (NodeDO)i.next();
			if(nodeDO.getNodeType() == 14) {
				MapNodeDataDO mapNodeData = (MapNodeDataDO)this.getMAFlow().getMANodeReference(nodeDO.getId()).getNodeDataDO();
				if(mapNodeData.getSubjectID().equals(subjectId)) {
					found = true;
					mapTableName = mapNodeData;
				}
			}
			if(!found) {
				mapTableName = this.getMAFlow().getMANodeReference(nodeDO.getId()).findMapNodeTable(subjectId);
				found = mapTableName != null;
			}
		}
		
		return mapTableName;
	}
	
	/**
	 * Variables of the input subject, not the output subject.
	 */
	public List getSubjectVars() throws ApplicationException{
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		return dpml.getSubjectVariableList(this.getSID(),this.getInputSubjectID());
	}
	
	
	/**
	 * Reads the result of a synchronous query. With a stored process the result is validated and
	 * copied into the node data, which throws when the results are not OK. Without one, the
	 * query's execution result is used; a failed result marks the node dirty and throws. The count
	 * is -1 when no result exists.
	 */
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) 
		throws ApplicationException
	{
		long count=-1;
		 
		MAResultData maResultData = null;
		StoredProcessInterface spi = maQuery.getStoredProcess();
		if (spi != null)
		{
			StoredProcessData storedProcessData = (StoredProcessData)spi.getData();
			maResultData = storedProcessData.getResultInstance();

			validateResults(maResultData);		
			updateFromResults(maResultData, nodeData);
		} else {
			maResultData = (MAResultData)maQuery.getExecutionResult();
			if (null != maResultData) {
				validateResults(maResultData);				
				if (!maResultData.getResultsOK()) {
					markDirty();
					getLog().error("Error executing query", getNodeName(), getNodeID());
					throw FlowUtility.getStoredProcessException(maResultData, getLog());
				}
				nodeData.setTotalCount(maResultData.getCount());
			}
		}
		if (null != maResultData) {
			count = maResultData.getCount();
		}
		
		return count;
	}
	  	
	/**
	 * Problems are gathered in one report: a missing subject, or else subject mismatches with
	 * inputs, then invalid variable references, then the inherited checks. Each step adds to the
	 * report instead of stopping, so the caller sees every problem; the single & evaluates both
	 * operands before logging.
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async,
		boolean logExceptions, ProblemReport problemReport) 
		throws ApplicationException
	{
		if("sAsSubjectNotDefined".equals(nodeData.getSubjectID()))
		{
			if(logExceptions & getLog().isDebugEnabled())
			{
				StringBuffer errMess = new StringBuffer(120);
			    errMess.append("In Diagram/Campaign ");
			    errMess.append(this.getFlowName());
			    errMess.append(", node ");
			    errMess.append(nodeData.getNodeName());
			    errMess.append(", node is not ready because it does not have a subject selected.");
			    getLog().debug(errMess);
			}

			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_SUBJECT, getNodeID(), nodeData.getNodeName()),problemReport);
		}
		else
		{
		    problemReport = validateExecutableMatchingSubjects(nodeData, async,
				logExceptions,problemReport);
		}
		problemReport = validateExecutableVarRefsValid(nodeData, problemReport);

		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions,problemReport);
		
		return problemReport;		
		
	}
	
	protected  ProblemReport validateReferencedCalcItems(ProblemReport problemReport) throws ApplicationException
	{
		return validateReferencedCalcItems(problemReport, getReferencedVarRefDOs());
	}
	
	/**
	 * Each distinct variable info ID is looked up once; a calculated item that is not valid adds a
	 * REPAIR_REFERENCED_MISSING_VARINFO problem. A lookup that throws is logged and skipped, so
	 * the remaining IDs are still checked.
	 */
	protected  ProblemReport validateReferencedCalcItems(ProblemReport problemReport, List<VarRefDO> itemIDs) throws ApplicationException {
		
		if(null == itemIDs || itemIDs.isEmpty())
			return problemReport;
		Set<String> uniqueIds = new HashSet<String>();
		for(VarRefDO refDO:itemIDs){
			if(null != refDO.getVarInfoId())
				uniqueIds.add(refDO.getVarInfoId());
		}

		for (String itemID:uniqueIds) {
			try{
				VarInfoDO varDO = getCIFlow().getVarInfo(this.getSID(), itemID, this.getNodeID());
				if (varDO.isCalculatedItem() && varDO.isValid() == false){
					String args[] = {this.getNodeName(), VarRefDO.makeDisplayStringID(varDO.getName(), varDO.getId())};
					problemReport =  ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_REFERENCED_MISSING_VARINFO, getNodeID(), getNodeName(), args),problemReport);
				}
			} catch (ApplicationException e) {
				getLog().error(e);
			}
		}
		return problemReport;
	}
	
	/**
	 * Checks referenced calculated items on this node and then on each node in its input tree,
	 * each node once through the shared visited set.
	 */
	protected  ProblemReport validateDependentCalcItems(ProblemReport problemReport, NodeDataDO ndo, Set<String> traversedNodes) 
	throws ApplicationException {
		
		traversedNodes = initIfNull(traversedNodes);
		
		if(traversedNodes.contains(getNodeID()))
			return problemReport;
		
		traversedNodes.add(getNodeID());
		
		
		if(null != ndo){
			problemReport = this.validateReferencedCalcItems(problemReport, ndo.getReferencedVarRefDO());
		}

		final List<String> inputIDs = getInputNodeIDList();
		
		if(null == inputIDs)
			return problemReport;
		final int count = inputIDs.size();
		for(int i = 0; i < count; ++i){
			String id = inputIDs.get(i);
			if(traversedNodes.contains(id))
				continue;
			MANode node =  getMAFlow().getMANodeReference(id);
			if(null != node){
				problemReport = node.validateDependentCalcItems(problemReport, node.getNodeDataDO(), traversedNodes);
			}
		}
		return problemReport;
	}
		
	
	/**
	 * Initial nodes are never in mismatch. Otherwise inputs that disagree with each other, or an
	 * input whose subject differs from this node's ignoring case, add a LINKED_SUBJECT_MISMATCH
	 * problem.
	 */
	protected ProblemReport validateExecutableMatchingSubjects(NodeDataDO nodeData, boolean async,
		boolean logExceptions,ProblemReport problemReport) 
		throws ApplicationException
	{
	    if(isInitialNode())
	        return problemReport;
	        
	    boolean subjectMismatch = !areAllInputSubjectsSane(nodeData);
	    if(!subjectMismatch)
	        subjectMismatch = isInputSubjectMismatch(nodeData.getSubjectID());
	        
		if(subjectMismatch)
		{
			if(logExceptions & getLog().isDebugEnabled())
			{
				StringBuffer errMess = new StringBuffer(120);
			    errMess.append("In Diagram/Campaign ");
			    errMess.append(this.getFlowName());
			    errMess.append(", node ");
			    errMess.append(nodeData.getNodeName());
			    errMess.append(", node is not ready because of an input subject mismatch.");
			    getLog().debug(errMess);
			}
			
			String args[] = {nodeData.getNodeName()};
			
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINKED_SUBJECT_MISMATCH, 
				getNodeID(), nodeData.getNodeName(), args),problemReport);
		}
		return problemReport;
	}
	
	/**
	 * Besides reporting, sets the valid flag on each referenced variable: references whose ID the
	 * data pattern manager returned as invalid become invalid and all others valid. One problem
	 * lists all invalid references.
	 */
	protected ProblemReport validateExecutableVarRefsValid(NodeDataDO nodeData,ProblemReport problemReport) 
	throws ApplicationException {
		if(null == nodeData)
			return problemReport;
		
		List<VarRefDO> referList = nodeData.getReferencedVarRefDO();
		if(null == referList || referList.isEmpty())
			return problemReport;
		
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(this.getSID(), this.getFlowID(), referList);
		Set<String> badIds = new HashSet<String>();
		if(null != problemList && false == problemList.isEmpty()){
			for(VarRefDO ref:problemList){
				badIds.add(ref.getVarInfoId());
			}
			String args[] = {nodeData.getNodeName(), VarRefDO.makeDisplayString(problemList)};
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_REFERENCED_MISSING_VARINFO, 
					nodeData.getNodeId(), nodeData.getNodeName(), args), problemReport);
		}
		for(VarRefDO usedRef:referList){
			usedRef.setValid(!badIds.contains(usedRef.getVarInfoId()));
		}
		
		return problemReport;
	}
	/**
	 * Debug-logs the first entry of the list only. An entry with a non-empty filter list is logged
	 * entry by entry through recursion; a filter without sub-filters is logged as an SQL
	 * expression or, when not multi-select, as its select node and line items; anything that is
	 * not a filter is cast to a table set and its table and subject are logged.
	 */
	public void logDPF(List DPFs) throws ApplicationException{
		Object DPForTS = DPFs.get(0);
		
		List filterList = null;
			if(DPForTS instanceof DataPatternFilterInterface)
				filterList = ((DataPatternFilterInterface)DPForTS).getFilterList();
				
			if(filterList == null||filterList.size()==0) {

				if(DPForTS instanceof DataPatternFilterInterface) {
					DataPatternFilterInterface dpf = ((DataPatternFilterInterface)DPForTS);
					if(dpf.isSQLExpression())
					        SQLExpressionDOCore.logSQLExpression(this.getSID(), 
							    dpf.getSQLExpression(), "", false);
					else if(!dpf.isMultiSelect()) {
					    SelectNodeDataDO snddo = dpf.getSelectNodeDataDO();
					    getLog().debug("Ancestor DPF - " + "node name: "  + snddo.getNodeName() + ", " +
					    				"node id: " + snddo.getNodeId() + ", " + 
					    				"var info id: " + snddo.getVarInfoId() + 
					    				" - create missing group: " + snddo.getCreateMissingGroup() + ", " + 
					    				"exclude: " + snddo.getExcludeFlag() + ", " +
					    				"discrete: " + snddo.isDiscreteVariable(), getNodeName(), getNodeID());
						Iterator lineItemIterator = snddo.getLineItems().iterator();						
						getLog().debug("Ancestor DPF line items:", getNodeName(), getNodeID());
						int index = 0;
						while(lineItemIterator.hasNext()) {
					       // Discrete items are logged only when selected, interval items always;
					       // the index advances only for logged items.
					       if(snddo.isDiscreteVariable()) {
					       		DiscreteLineItemDO discreteLineItemDO = (DiscreteLineItemDO)lineItemIterator.next();
					       		if(discreteLineItemDO.isSelected())
									getLog().debug("Line item " + index++ + ", value: " + 
							 			discreteLineItemDO.getFormattedValue(), getNodeName(), getNodeID());
					       } else {
					       		IntervalLineItemDO intervalLineItemDO =  (IntervalLineItemDO) lineItemIterator.next();
					       		getLog().debug("Line item " + index++ + 
									", lower bound: " + intervalLineItemDO.getLowerBound() + 
									", upper bound: " + intervalLineItemDO.getUpperBound(), getNodeName(), getNodeID());
					       }
						}
				    }	
				} else {
					MATableSetInterface upstreamTableSet = (MATableSetInterface)DPForTS;
					getLog().debug("Ancestor tableset - "+
							"table name: " + upstreamTableSet.getTableName()  + 
							", subject id: " +  upstreamTableSet.getSubjectId(), getNodeName(), getNodeID());

				}
			}else {
				
	            //recursively apply logDPF() to aggregate filter
				Iterator i = filterList.iterator();
				while(i.hasNext()) {
					Object upstreamDPForTS = i.next();
					List temp = new ArrayList();
					temp.add(upstreamDPForTS);
					logDPF(temp);
				}
			
			}
	}
	
	protected void setTS(DataPatternBaseAndPrecedence ts) {
		_ts= ts;
	}
	
	/**
	 * Builds a table set over this node's member table, obtained through getMemberTableDescriptor,
	 * which runs the node when it is dirty, forced or without a table, and carries that
	 * descriptor's precursor task list along.
	 */
	protected DataPatternBaseAndPrecedence createTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, 
			boolean produceExports) throws ApplicationException {
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
       	MATableSetInterface ts=null; //Table Descriptor or Table Set
       	MemberTableDescriptor memberTableDescriptor = getMemberTableDescriptor(userID, null, async, maTasks, forceExecution, produceExports);
		String tableName=memberTableDescriptor.getTableName();
       	ts = dpml.createTableSet(getSID(), tableName, getNodeDataDO().getSubjectID());
       	DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
       	dpip.setDataPatternBaseInterface(ts);
       	dpip.setPrecedentTaskList(memberTableDescriptor.getPrecursorTaskList());
       	
       	return dpip;
	}
	/**
	 * Rebuilds the table set on every call and caches the new one, so each call may run the node
	 * again if it has gone dirty since.
	 */
	protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, 
			boolean produceExports) throws ApplicationException{
		this.setTS(createTS(userID, async, maTasks, forceExecution, produceExports));
		return _ts;
     }
	
	
	/*
	 * Finds all nodes downstream of maNode that make use of the calculated data item id
	 * and marks them dirty.
	 */
	public void checkForCalculatedDataItems(MANode maNode, String varInfoID) throws ApplicationException{
		
		if(isDirty()&& !maNode.getNodeID().equals(getMAFlow().getHeadNodeID()))
			return;
		List outputNodes = maNode.getOutputNodeIDList();
		if(outputNodes == null) 
			return;
		for (Iterator iter = outputNodes.iterator(); iter.hasNext();) {
			MANode node = (MANode)getMAFlow().getMANodeReference((String)iter.next());
			if(node != null) {
				if(node.isCalculatedDataItemInUse(varInfoID)){
					node.markDirty();
					continue;
				}
				node.checkForCalculatedDataItems(node,varInfoID);
			}
		}
	}
	
	/**
	 * @param varInfoID to search
	 * @return true if calculatedDataInfoID is contained in node 
	 */
	 public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException{
		//check sort by
		boolean rval = false;
		
		NodeDataDO nodeData = this.getNodeDataDO();
		if(nodeData != null){
			List sortByList = nodeData.getSortByList();
			if(sortByList != null && sortByList.size() > 0){
				for (Iterator iter = sortByList.iterator(); iter.hasNext();) {
					SortByDO sdo = (SortByDO)iter.next();
					// Only sort-by entries are checked here; an entry without a variable reference
					// is skipped.
					if(sdo.getVarRef() != null && sdo.getVarRef().getVarInfoId().equals(varInfoID)){
						rval = true;
						break;
					}
					
				}
			}
		}
		return rval;
	}
	 
	
	
	/**
	 * Adds refinement descriptors depth-first, inputs before the node itself, so entries come out
	 * upstream first. Types 12, 1002, 101, 15 and 201 do not look at their inputs but can still
	 * add themselves. visitedNodes keeps a node from being walked twice; a missing input is logged
	 * and skipped.
	 */
	protected void getRefinementNodeDOList(List addList, Set visitedNodes) throws ApplicationException
	{
		visitedNodes.add(this.getNodeID());
		
		int nodeType = this.getNodeType();
		
		// Don't propagate through comm partitions
		
		if (nodeType != 12 &&
		    nodeType != 1002 &&  
			nodeType != 101 &&
			nodeType != 15 && 
			nodeType != 201 )
		{
			List myInputNodeList = getInputNodeIDList();
			
			if (myInputNodeList != null)
			{
				Iterator inputNodeIterator = myInputNodeList.iterator();
				while (inputNodeIterator.hasNext())
				{
					String inputNodeID = (String)inputNodeIterator.next();

					if (!visitedNodes.contains(inputNodeID)) {
					    MANode inputNode = (MANode)this.getMAFlow().getMANodeReference(inputNodeID);
					    if(inputNode == null) {
					        StringBuffer stb = new StringBuffer(80);
					        stb.append("Unable to locate node ");
					        stb.append(inputNodeID);
					        getLog().error(stb);
					    } else					    
					        inputNode.getRefinementNodeDOList(addList, visitedNodes);
					}
				}
			}
		}

		if (isNodeRefinementCandidate())
		{
			addList.add(getRefinementNodeDO(true));
		}
	}

	/**
	 * Only the listed node types qualify, and only when not hidden; setNodeState also uses this
	 * answer.
	 */
	protected boolean isNodeRefinementCandidate() throws ApplicationException {
		switch (this.getNodeType())
		{
		case 1:
		case 4:
		case 5:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
			return !this.isHiddenNode();
		default:
			return false;			
		}	
	
	}

	public boolean getForceCount() {
		return _forceCount;
	}
	
	public void setForceCount(boolean force) {
		_forceCount = force;
	}

	/**
	 * A failed result marks the node dirty and throws the stored process exception built from the
	 * result; a good one stores its count on the given node data only.
	 */
	public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException {
		if (maResultData.getResultsOK())
		{
			nodeData.setTotalCount(maResultData.getCount());
		}
		else 
		{	
			this.markDirty();
			throw FlowUtility.getStoredProcessException(maResultData, getLog());
		}
	}
	
	/**
	 * Only a node not in state 3 or 4 checks its predecessors; it needs upstream work when a
	 * predecessor not of type 1002 and not in state 2 reports isExecutionNeeded. The base
	 * isExecutionNeeded is false.
	 */
	public boolean doUpstreamNodesNeedExecuting() throws ApplicationException {
		boolean needsExecuting=false;
		
		if (getNodeState() != 3 && getNodeState() != 4) {
			List predecessors=null;
				predecessors = getPredecessorNodeIDs();
			if (predecessors != null && predecessors.size()>0) {
				for (Iterator i=predecessors.iterator();i.hasNext()&& !needsExecuting; ) {
				    String nodeID=(String)i.next();
				    MANode maNode = getMAFlow().getMANodeReference(nodeID);
				    if (maNode != null) {
						int nodeType=maNode.getNodeType();
						if (nodeType != 1002 && !(maNode.getNodeDO().getNodeState() == 2) && maNode.isExecutionNeeded()) {
							needsExecuting = true;
						}
				    }
				}
			}
		}
		
		return needsExecuting;
	}

	protected boolean isExecutionNeeded() throws ApplicationException {
		return false;
	}
	
    private boolean isNodeIDInRefinementNodeDOList(String probeNodeID,
	    List refinementNodeDOList)
    {
		// Linear scan for a refinement entry with the probe node ID; a null list or ID gives
		// false.
		if (refinementNodeDOList == null || probeNodeID == null)
		{
		    return false;
	            }
	        
		Iterator listIterator = refinementNodeDOList.iterator();
		while (listIterator.hasNext())
		{
			RefinementNodeDO mergedRefinementNodeDO = (RefinementNodeDO)listIterator.next();
			String listNodeID = mergedRefinementNodeDO.getNodeID();
	        
			if (probeNodeID.equals(listNodeID))
			    {
				return true;
			    }
		}
	        
		return false;
	}

	protected RefinementNodeDO getRefinementNodeDO(boolean upstream) throws ApplicationException
	{
		// Built as not inherited, with this node's input subject.
		return new RefinementNodeDO(false, // boolean isInherited
		    upstream, this.getInputSubjectID(), this.getNodeType(), this.getNodeID(),
		    this.getNodeName(), this.getNodeDescription());
	}
	
	protected boolean isLeafNode() throws ApplicationException
	{
		List outputNodes=getOutputNodes();
		return outputNodes == null || outputNodes.size() == 0;		
	}
	
	//true if there are no output nodes or all output nodes are not ready
	protected boolean isLeafOrVirtualLeafNode() throws ApplicationException {
	    List<NodeDO> outputNodes = getOutputNodes();
		if (outputNodes == null || outputNodes.size() == 0) 
		    return true;
		
		for(NodeDO nodeDO : outputNodes) {
			if (2 != nodeDO.getNodeState())
				return false;
		}
		return true;
		
	}
	
    /**
     * Null when there is no member table or it has no name.
     */
    public String getMemberTableName() throws ApplicationException
    {
        String memberTable = null;
        MemberTableDO memberTableDO = getMemberTableDO();
        if (memberTableDO != null)
        	memberTable = memberTableDO.getTableName();
         
        return memberTable;
        
    }

    public void setMemberTableName(String name) throws ApplicationException
    {
        // A name creates a new MemberTableDO holding only that name; null detaches the table.
        if (name == null)
            this.setMemberTableDO(null);
        else
        {
            MemberTableDO memberTableDO = new MemberTableDO();
            memberTableDO.setTableName(name);
            this.setMemberTableDO(memberTableDO);
        }
     }
    
	@Override
	public boolean isHiddenNode()
	{
		// Without a NodeDO the node counts as not hidden, and the setter below does nothing.
		if(getNodeDO() != null)
			return getNodeDO().isHiddenNode();
		
		return false; 
	}
    
	@Override
	public void setHiddenNode(boolean isHiddenNode)
	{
		if(this.getNodeDO() != null)
			this.getNodeDO().setHiddenNode(isHiddenNode);
	}
	
	protected List getWideTableQueries() {
		return _wideTableQueries;
	}
	
	/**
	 * Lazily creates the list; after initializeWideTableQueries resets it to null,
	 * getWideTableQueries returns null until the next add.
	 */
	protected void addWideTableQuery(MAQueryInterface maQuery) {
		if (_wideTableQueries == null) {
			_wideTableQueries = new ArrayList();
		}
		_wideTableQueries.add(maQuery);
	}
	
	protected void initializeWideTableQueries() {
		 _wideTableQueries = null;
	}
	
	protected void validateResults(MAResultData resultData) throws ApplicationException {
		// SQL nodes validate only when a run was requested; all other nodes always validate.
		if (this instanceof MASQLNode) {
			if (this.isRunRequested()) {
				resultData.validateResults();
			}
		} else {
			resultData.validateResults();
		}
	}
	
    /**
     * Describes the member table, subject variables and name of each non-head input; returns null,
     * not an empty list, when nothing but the head node feeds this node.
     */
    public List buildInputTableDescriptor() throws ApplicationException
    {
    	List inputTableDescriptor = null;
		
		for(Iterator i = getInputNodeIDList().iterator(); i.hasNext(); ){
			InputTableDescriptor itd = null;	
			String nodeID = (String)i.next();
			MANode inputNode = getMAFlow().getMANodeReference(nodeID);  
			String rootNode = this.getMAFlow().getHeadNodeID(); 
			if (!nodeID.equals(rootNode))
			{
			    itd = new InputTableDescriptor(
			        inputNode.getMemberTableDO(),
			        inputNode.getSubjectVars(),
			        inputNode.getNodeName());
			    
			    if(inputTableDescriptor == null) {
			        inputTableDescriptor = new ArrayList();
			    }
			    
				inputTableDescriptor.add(itd);
			}
		}
		
		return inputTableDescriptor;
    }
    
    
	/**
	 * @param wideTableDO member table DO representing wide table of export
	 * @param expectedColumns subject vars describing columns expected in wide table
	 * @return inputTableDescriptor based on wideTable
	 * @throws ApplicationException
	 */
    public InputTableDescriptor buildInputWideTableDescriptor(MemberTableDO wideTableDO, List expectedColumns)
        throws ApplicationException
    {
    	InputTableDescriptor itd = new InputTableDescriptor(wideTableDO, expectedColumns, this.getNodeName());
    	
		return itd;
	}

	public MAFlow getMAFlow() throws ApplicationException {
		// Throws, after logging, when the node's flow is not an MAFlow.
		if (super.getCIFlow() instanceof MAFlow) {
			return (MAFlow)getCIFlow();
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Requested MAFlow on a Flow that isn't an MAFlow in Flow ");
			errMess.append(this.getCIFlow().getFlowName());
			this.getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
	protected void setMAFlow(MAFlow maFlow) {
		super.setCIFlow(maFlow);
	}

	public void setDirty(boolean dirty)
	{
		_dirty = dirty;
	}
	
	/**
	 * Each call overwrites the count and last run on the node data from this node: -1 and no date
	 * while dirty, the stored values when clean, so callers see counts consistent with the dirty
	 * flag.
	 */
	@Override
	public NodeDataDO getNodeDataDO() throws ApplicationException
	{
		NodeDataDO nodeDataDO = super.getNodeDataDO();
		if (nodeDataDO != null)
		{
			if (isDirty())
			{
				nodeDataDO.setTotalCount(-1);
				nodeDataDO.setLastRunOn(null);
			} else {
				nodeDataDO.setTotalCount(this.getTotalCount());
				nodeDataDO.setLastRunOn(getDateLastRun());
			}
		}
		return nodeDataDO;
	}
	
	/**
	 * The NodeDO shows a count only for a clean node with a run request; otherwise -1.
	 */
	@Override
	public NodeDO getNodeDO() {
		NodeDO nodeDO = super.getNodeDO();

		if (nodeDO != null) {
			if (isRunRequested() && !isDirty()) {
				nodeDO.setCount(getTotalCount());
			} else {
				nodeDO.setCount(-1);
			}
		}

		return nodeDO;
	}
	
	/**
	 * Returns the flow owning nodeId, or null when the inherited lookup finds none; a flow of
	 * another type throws after logging.
	 */
	public MAFlow getMAFlow(String nodeId, boolean blockLoad) throws ApplicationException {
		CIFlow ciFlow = super.getCIFlow(nodeId, blockLoad);
		if (ciFlow != null && !(ciFlow instanceof MAFlow)) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("MAFlow requested but flow type is NOT MAFlow, flow ");
			if (ciFlow == null) {
			errMess.append("is null");
		} else {
			errMess.append(ciFlow.getFlowName());
		}
			this.getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		return (MAFlow)ciFlow;
	}

    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException
    {
        //returns different subclass of node data depending upon node type
        return super.refreshNodeData(nodeData, this.getCIFlow().getUserName(),false);
    }

    
	
	protected boolean hasCommAncestor() throws ApplicationException {
		return hasCommRelative(true);
	}

	protected final boolean hasCommDescendant() throws ApplicationException {
		return hasCommRelative(false);		
	}

	private final boolean hasCommRelative(boolean upstream) throws ApplicationException {
		return hasCommRelative(upstream, null);
	}
	
	/**
	 * Depth-first search in one direction for a node of type 101, sharing one visited set across
	 * the search; this node's own type is not tested.
	 */
	private boolean hasCommRelative(boolean upstream, Set<String> traversedNodes) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);		
		traversedNodes.add(getNodeID());
		
		final List<String> immedRelatives = upstream ? getInputNodeIDList() : getOutputNodeIDList();
		if(null == immedRelatives || immedRelatives.isEmpty())
			return false;

		MANode maNode;
		for(String nodeID : immedRelatives){
			if(traversedNodes.contains(nodeID))
				continue;
			maNode = (MANode) this.getMAFlow().getNodeReference(nodeID);
			if(null != maNode){
				if(maNode.getNodeType() == 101)
					return true;
				else if(maNode.hasCommRelative(upstream, traversedNodes))
					return true;
			}
		}
		return false;
	}
	

	protected final boolean hasMultistageCommAncestor() throws ApplicationException {
		return hasMultistageCommAncestor(null);
	}

	/**
	 * True when some ancestor of type 101 has another type-101 node downstream of it, or when such
	 * a pair lies further up. The downstream check from each type-101 ancestor starts a fresh
	 * visited set, so it can pass through this node and its descendants.
	 */
	protected boolean hasMultistageCommAncestor(Set<String> traversedNodes) throws ApplicationException {
		traversedNodes = initIfNull(traversedNodes);		
		traversedNodes.add(getNodeID());
		
		
		
		final List<String> ancestors = getInputNodeIDList();
		if(null == ancestors || ancestors.isEmpty())
			return false;

		MANode maNode;
		for(String nodeID : ancestors){
			if(traversedNodes.contains(nodeID))
				continue;
			maNode = (MANode) this.getMAFlow().getNodeReference(nodeID);
			if(null != maNode){
				if(maNode.getNodeType() == 101){
					if(maNode.hasCommDescendant())
						return true;
					else
						if(maNode.hasMultistageCommAncestor(traversedNodes))
							return true;
					continue;
				}
				
				if(maNode.hasMultistageCommAncestor(traversedNodes))
					return true;
			}
		}
		return false;
	}
	
	protected DataPatternBaseAndPrecedence getTS(){
		return _ts;
	}
	
	/**
	 * Builds a table set over the given member table without running anything, passing the exclude
	 * flag to setIsNotIn and carrying the table's precursor tasks.
	 */
	protected DataPatternBaseAndPrecedence createTS(MemberTableDO memberTableDO) throws ApplicationException
	{
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
    		MATableSetInterface ts=null;
    		String tableName=memberTableDO.getTableName();
    		ts = dpml.createTableSet(getSID(), tableName, getSubjectID());
    		ts.setIsNotIn(getExcludeFlag());
    		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
       	dpip.setDataPatternBaseInterface(ts);
       	dpip.setPrecedentTaskList(memberTableDO.getPrecursorTaskList());
       	
       	return dpip;
	}
	
	protected void executionCancelledCleanup(Map propMap) throws ApplicationException {
		return;
	}
	    
	/**
	 * Tells each MASplitNode downstream about the select node, walking all descendants; other
	 * nodes are passed through.
	 */
	public void propagateSelectNodePriority(String selectNodeId) throws ApplicationException {
		List outputNodeIDList = getOutputNodeIDList();
		if (outputNodeIDList != null) {
			for (Iterator iter = outputNodeIDList.iterator(); iter.hasNext();)
			{
				String nodeID = (String)iter.next();
				MANode maNode = (MANode)getMAFlow().getMANodeReference(nodeID);
				if (maNode != null) {
				    if(maNode instanceof MASplitNode)
				        ((MASplitNode)maNode).updatePriority(selectNodeId);
				    maNode.propagateSelectNodePriority(selectNodeId);
				}
			}
		}
	}
	
    protected String getAcceptableSubject(String defaultSubject, boolean isInput) throws ApplicationException {
    	return getAcceptableSubject(defaultSubject, isInput, getInitialTraversedNodes(false));
    }
    
	/**
	 * A dependant node with no subject of its own on that side takes the default. Otherwise the
	 * tree subject is searched, trusting dependant nodes, and the default is used only when none
	 * is found.
	 */
	protected String getAcceptableSubject(String defaultSubject, boolean isInput, Set traversedNodes) throws ApplicationException {
		if (isDependantSubjectNode(isInput)) {
			String compSubject = isInput ? getInputSubjectID() : getOutputSubjectID();
			if ("sAsSubjectNotDefined".equals(compSubject))
				return defaultSubject;
		}
		String treeSubject = findTreeSubject(true, isInput, traversedNodes);
		return "sAsSubjectNotDefined".equals(treeSubject) ? defaultSubject : treeSubject;
	}
	
	/**
	 * Input checks ignore case while output checks below compare exactly; the sentinel is always
	 * acceptable.
	 */
	protected boolean canAcceptInputSubject(String subjectID) throws ApplicationException {
		return "sAsSubjectNotDefined".equals(subjectID)
				|| subjectID.equalsIgnoreCase(getAcceptableSubject(subjectID, true));
	}	
	
	protected boolean canAcceptOutputSubject(String subjectID) throws ApplicationException {
		return "sAsSubjectNotDefined".equals(subjectID)
				|| subjectID.equals(getAcceptableSubject(subjectID, false));
	}
	
	public String findTreeSubject(boolean trustDependantNodes, boolean forInput) throws ApplicationException {
		return findTreeSubject(trustDependantNodes, forInput, getInitialTraversedNodes(false));
	}
	
	/**
	 * Returns the first defined subject found: this node's own, used only when trusted or not
	 * dependant, then anything through its inputs, read as their output subjects, then through its
	 * outputs, read as their input subjects. With an untrusted dependant node A between an
	 * upstream B holding X and a downstream C without one, the search returns X from B.
	 */
	protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException {
		
		traversedNodes.add(this.getNodeID());
		if (trustDepNodes || !isDependantSubjectNode(forInput)) {
			String subjectID = forInput ? getInputSubjectID() : getOutputSubjectID();
			if (null != subjectID && !"sAsSubjectNotDefined".equals(subjectID))
				return subjectID;
		} 
		String subject = findTreeSubject(trustDepNodes, false, getInputNodeIDList(), traversedNodes);
		if (!"sAsSubjectNotDefined".equals(subject))
			return subject;
		subject = findTreeSubject(trustDepNodes, true, getOutputNodeIDList(), traversedNodes);
		if (!"sAsSubjectNotDefined".equals(subject))
			return subject;
		return "sAsSubjectNotDefined";
	}

	/**
	 * Asks each unvisited neighbour in order and stops at the first defined subject.
	 */
	protected String findTreeSubject(boolean trustDepNodes, boolean forInput, List nodeIDs, Set traversedNodes) throws ApplicationException {
		String subject = null;
		for (Iterator iter = nodeIDs.iterator(); iter.hasNext();) {
			String nodeID = (String) iter.next();
			if (!traversedNodes.contains(nodeID)) {
				MANode node = (MANode) getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					subject = node.findTreeSubject(trustDepNodes, forInput, traversedNodes);
					if (!"sAsSubjectNotDefined".equals(subject))
						return subject;
				}
			}
		}
		return "sAsSubjectNotDefined";
	}
	
	protected void propagateTreeSubject(String subjectID) throws ApplicationException {
		propagateTreeSubject(true, subjectID, getInitialTraversedNodes(false));
	}

	/**
	 * Applies a subject arriving from the input or output side. A node dependant on that side
	 * stores it there, also on the other side when it depends on that too, recomputes state, marks
	 * itself dirty and passes it on in the changed directions; an unchanged subject stops here. A
	 * node dependant on neither side passes the subject both ways without changing itself, but
	 * only when its own subject is undefined or equal. In any other case propagation stops at this
	 * node.
	 */
	protected void propagateTreeSubject(boolean fromInput, String subjectID, Set traversedNodes) throws ApplicationException {
		
	    traversedNodes.add(this.getNodeID());
		// propagate or not depending on conditions.
		boolean propagateUp = false;
		boolean propagateDown = false;
		if (isDependantSubjectNode(fromInput)) {
			boolean changed = false;
			if (fromInput) {
				if (!subjectID.equals(getInputSubjectID())) {
					setInputSubjectID(subjectID);
					changed = true;
					propagateUp = true;
					propagateDown = isDependantSubjectNode(false);
					if (propagateDown) {
						setSubjectID(subjectID);
					}
				}
			} else {
				if (!subjectID.equals(getSubjectID())) {
					setSubjectID(subjectID);
					changed = true;
					propagateDown = true;
					propagateUp = isDependantSubjectNode(true);
					if (propagateUp) {
						setInputSubjectID(subjectID);
					}
				}
			}
			if (!changed)
				return;
			this.setNodeState(this.updateNodeState());

			this.markDirty();
		} else if (!isDependantSubjectNode(!fromInput)) {
			String compSubj = getSubjectID();
			if ("sAsSubjectNotDefined".equals(compSubj) || subjectID.equals(compSubj)) {
				propagateUp = true;
				propagateDown = true;
			}
		}
		if (propagateUp) {
			propagateTreeSubject(false, subjectID, getInputNodeIDList(), traversedNodes);
		}
		if (propagateDown) {
			propagateTreeSubject(true, subjectID, getOutputNodeIDList(), traversedNodes);
		}
	}

	protected void propagateTreeSubject(boolean fromInput, String subjectID, List targets, Set traversedNodes) throws ApplicationException {
		for (Iterator iter = targets.iterator(); iter.hasNext();) {
			String nodeID = (String) iter.next();
			if (!traversedNodes.contains(nodeID)) {
				MANode node = (MANode) getMAFlow().getMANodeReference(nodeID);
					if (null != node)
						node.propagateTreeSubject(fromInput, subjectID, traversedNodes);
				}
		}
	}
	
	/**
	 * Checks inputs first, then outputs, sharing one cache of judged nodes, and reports whether
	 * any link was broken.
	 */
	protected boolean breakLinksOnTreeSubjectMismatch(String subjectID) throws ApplicationException {
		boolean brokenLinks = false;
		TraversedSubjectNodes traversedNodes = new TraversedSubjectNodes(subjectID);
		if (breakLinksOnInputTreeSubjectMismatch(traversedNodes)){
			brokenLinks = true;
		}
		if (breakLinksOnOutputTreeSubjectMismatch(traversedNodes)) {
			brokenLinks = true;
		}
		return brokenLinks;
	}

	/**
	 * For each neighbour except the head node, finds the subject of its side of the tree and
	 * breaks the link when that subject is defined and differs ignoring case. Whole visited
	 * regions go into the match or mismatch set, so a neighbour in a region already judged is
	 * decided without searching. Links are collected first and broken afterwards because breaking
	 * changes the lists being iterated.
	 */
	private boolean breakLinksOnSubjectMismatch(boolean nodesUpstream, 
				List  nodesToCheck,  TraversedSubjectNodes traversedNodes) throws ApplicationException {
		List linksToBreak = new java.util.ArrayList(nodesToCheck.size());

		for (Iterator iter = nodesToCheck.iterator(); iter.hasNext();) {
			String nodeID = (String) iter.next();
			if (traversedNodes.headNodeID.equals(nodeID)) {
				continue;
			}
			if (traversedNodes.mismatchSet.contains(nodeID)) {
				linksToBreak.add(nodeID);
				continue;
			}
			if (!traversedNodes.matchSet.contains(nodeID)) {
				MANode node = (MANode) getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					Set curTravNodes = getInitialTraversedNodes(true);
					String subjectID = node.findTreeSubject(false, !nodesUpstream, curTravNodes);
					if (!"sAsSubjectNotDefined".equals(subjectID) && !traversedNodes.checkSubject.equalsIgnoreCase(subjectID)) {
						linksToBreak.add(nodeID);
						traversedNodes.mismatchSet.addAll(curTravNodes);
					} else
						traversedNodes.matchSet.addAll(curTravNodes);
				}
			}
		}

		for (Iterator iter = linksToBreak.iterator(); iter.hasNext();) {
			String nodeID = (String) iter.next();
			if (nodesUpstream)
				breakLinkToUpstreamNode(nodeID);
			else {
				MANode node = (MANode) getMAFlow().getMANodeReference(nodeID);
				if (null != node) {
					node.breakLinkToUpstreamNode(getNodeID());
				}
			}
		}
		return !linksToBreak.isEmpty();
	}

	protected boolean breakLinksOnInputTreeSubjectMismatch(TraversedSubjectNodes traversedNodes) throws ApplicationException {
		return breakLinksOnSubjectMismatch(true, getInputNodeIDList(), traversedNodes);
	}

	protected boolean breakLinksOnOutputTreeSubjectMismatch(TraversedSubjectNodes traversedNodes) throws ApplicationException {
		return breakLinksOnSubjectMismatch(false, getOutputNodeIDList(), traversedNodes);
	}

	
	/**
	 * Cache for breakLinksOnSubjectMismatch: node IDs already found in matching or mismatching
	 * regions, the head node's ID to skip, and the subject being checked.
	 */
	protected class TraversedSubjectNodes {
		Set mismatchSet = getInitialTraversedNodes(false);
		Set matchSet = getInitialTraversedNodes(false);
		final String headNodeID = getMAFlow().getHeadNodeID();
		String checkSubject;
		TraversedSubjectNodes(String subject) throws ApplicationException {
			checkSubject = subject;
		}
	}

   
   
   public boolean isRootNode(){
	   return
	   		(
	   			this.getNodeID() != null && 
	   			this.getNodeID().equals(this.getCIFlow().getHeadNodeID()));
   }
   
	protected final List<VarRefDO> getReferencedVarRefDOs() throws ApplicationException {
		NodeDataDO ldo = this.getNodeDataDO();
		if(null == ldo)
			return null;
		return ldo.getReferencedVarRefDO();
	}
	
	/**
	 * Reports the invalid IDs as one problem, logs them and asks the data pattern manager to
	 * create dummy var infos for them in this flow.
	 */
	protected final ProblemReport handleInvalidVarInfoIDs(ProblemReport problems, List<VarRefDO> invalidIDs)
	throws ApplicationException {
		if (null != invalidIDs && false == invalidIDs.isEmpty()) {
			String args[] = { this.getNodeName(), VarRefDO.makeDisplayString(invalidIDs) };
			problems = ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.REPAIR_REFERENCED_MISSING_VARINFO, this.getNodeID(), this.getNodeName(), args), problems);
			getLog().error("Node:" + args[0] + " referenced invalid DataItem ID(s): " + args[1]);
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			dpml.createDummyVarInfoDOs(getSID(), this.getCIFlow().getId(), invalidIDs);
		}
		return problems;	
	}

	//check all referenced var infos and set the valid flag as appropriate.
	ProblemReport repairInvalidVarInfoIDs(ProblemReport problems, Set<String> changedNodes) throws ApplicationException 	 {
		List<VarRefDO> referList = getReferencedVarRefDOs();
		if(null == referList || referList.isEmpty())
			return problems;
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
		Set<String> badIdSet = new HashSet<String>();
		if(null != problemList && false == problemList.isEmpty()){
			problems = handleInvalidVarInfoIDs(problems, problemList);
			for(VarRefDO badRef:problemList){
				badIdSet.add(badRef.getVarInfoId());
			}
		}
		boolean preValid, isValid, changed = false;
		for(VarRefDO usedRef:referList){
			preValid = usedRef.isValid();
			isValid = !badIdSet.contains(usedRef.getVarInfoId());
			if(isValid != preValid){
				usedRef.setValid(isValid);
				changed = true;
			}
		}
		if(changed && null != changedNodes)
			changedNodes.add(this.getNodeID());
		
		return problems;
	}

	/**
	 * Tells the UI which subjects fit: the input side from the input tree, the output side from
	 * the output tree. When no output subject is found but a walk from the outputs returns to this
	 * node, the output is marked "SASSubjectMatchesInput".
	 */
	protected void setAllowedUISubjects(NodeDataDO nodeDO) throws ApplicationException{
		nodeDO.setValidInputSubject(findTreeSubject(false, false, 
				 this.getInputNodeIDList(), getInitialTraversedNodes(true)));
		String outputSubject = findTreeSubject(false, true, 
				 this.getOutputNodeIDList(), getInitialTraversedNodes(true));
		if("sAsSubjectNotDefined".equals(outputSubject) && 
			hasUndirectedTreeLoop_helper(true, this.getNodeID(), this.getOutputNodeIDList(), getInitialTraversedNodes(false))){
			outputSubject = "SASSubjectMatchesInput";
		}
		nodeDO.setValidOutputSubject(outputSubject);
		
	}
	
	/**
	 * Reaching nodeId again returns fromInput: true when the walk arrived there through an output
	 * list, false through an input list. Other nodes are entered once per shared visited set and
	 * search inputs before outputs.
	 */
	protected boolean hasUndirectedTreeLoop(boolean fromInput, String nodeId, Set traversedNodes) throws ApplicationException{
		
		 
		if(	this.getNodeID().equals(nodeId)) 
			return fromInput;
		
		traversedNodes.add(this.getNodeID());
		
		if(hasUndirectedTreeLoop_helper(false, nodeId, this.getInputNodeIDList(), traversedNodes))
			return true;
		
		if(hasUndirectedTreeLoop_helper(true, nodeId, this.getOutputNodeIDList(), traversedNodes))
			return true;	
		
		return false;
	}
	
	protected final boolean hasUndirectedTreeLoop_helper(boolean fromInput, String nodeId, List nextTravelNodes, Set traversedNodes)
		throws ApplicationException
	{
		for (Iterator iter = nextTravelNodes.iterator(); iter.hasNext();) {
			String nextNodeId = (String) iter.next();
			if (!traversedNodes.contains(nextNodeId)) {
				MANode nextNode = (MANode) getMAFlow().getMANodeReference(nextNodeId);
				if (null != nextNode && nextNode.hasUndirectedTreeLoop(fromInput, nodeId, traversedNodes)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		NodeDataDO nodeDO = super.getNodeDataDOForUI();
		setAllowedUISubjects(nodeDO);

		return nodeDO;
	}
	
	/**
	 * True when this node or any node in its output tree is in a task sequence, running or locked.
	 */
	protected final boolean isNodeOrChildExecuting() throws ApplicationException {
		int nodeState = getNodeState();
		if (isInTaskSequence() || nodeState == 5 || nodeState == 1)
			return true;

		Set<String> nodeIDs = this.buildOutputNodeTree();
		if(null != nodeIDs && false == nodeIDs.isEmpty()){
			for (String nodeID:nodeIDs) {
				MANode maNode = this.getMAFlow().getMANodeReference(nodeID);
				nodeState = maNode.getNodeState();
				if (maNode.isInTaskSequence() || nodeState == 5 || nodeState == 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	@Override
	public CINodeID getCINodeID(){
		return new MANodeID(this.getNodeID());
	}
	
	@Override
	public List<CINodeID> convertStringNodeIDListToCINodeIDList(List<String> stringNodeIDList){
		// Null stays null; each string ID is wrapped in a new MANodeID.
		if(stringNodeIDList == null)
			return null;
		
		final List<CINodeID> maNodeIDList = new ArrayList<CINodeID>(stringNodeIDList.size());
		for(String stringNodeID:stringNodeIDList){
			maNodeIDList.add(new MANodeID(stringNodeID));
		}	
		return maNodeIDList;
	}
	
	@Override
	public MANode getNodeReference(String nodeID) throws ApplicationException {
		return (MANode)super.getNodeReference(nodeID);
	}
	
	/**
	 * Refinement candidates also ask the node helper to update state for this node's ID.
	 */
	@Override
	public void setNodeState(int newState) throws ApplicationException {
		super.setNodeState(newState);
		
		if(isNodeRefinementCandidate()){
			getNodeHelper().updateStateIfSelectedROChangedState(getCINodeID());
		}
	}
	
	/**
	 * Refuses, with a logged ApplicationException, when the node is not ready (2).
	 */
	protected void validateStateForUpdateCounts() throws ApplicationException {
		if(2 == getNodeState()){
			StringBuilder stb = new StringBuilder();
			stb.append("Node ");
			stb.append(getNodeName());
			stb.append(" in campaign or diagram ");
			stb.append(getFlowName());
			stb.append(" run method called while it was in the ");
			stb.append("NOT READY");
			stb.append(" state");
			getLog().error(stb);
			throw new ApplicationException(stb);
		}
	}
}
