/*
 * Makes a flow node take its members from a marketing cell in another diagram or campaign, instead
 * of running SQL of its own. The node holds two Link records. The current link drives execution,
 * counts, state and validation. The pending link is filled by setLinkNodeCell and is then either
 * promoted or reset by updateNodeDataDO. establishLink resolves a link by reusing a flow already
 * attached to the host flow, or by loading the campaign through loadFlow when
 * isLoadingOfReferenceCampaignRequired decides the persisted cell concise info is not enough. run
 * and refreshNodeData then build an MAQuery over the linked cell's member table, either as a plain
 * reference or, with the exclude flag, as a NOT IN table set; most MarketingCellNode methods
 * delegate to MarketingCellNodeCoreHelper with this node.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDependency;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.LinkTargetVO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * The two guard flags below stop a chain of links that leads back to this node. The linked cell is
 * treated as this node's only input, so several overrides read the current link directly and need
 * a linked node.
 */
public class MALinkNode extends MANonSQLNode implements MarketingCellNode, MANodeCopyPaste {

	/**
	 * Chooses how establishLink behaves. REFRESH updates the pending link. EXECUTE makes
	 * isLoadingOfReferenceCampaignRequired also check whether the linked campaign is dynamic. NONE
	 * and UPDATE_COUNTS both update the current link and add no extra load condition.
	 */
	public enum Scenario {NONE, REFRESH, UPDATE_COUNTS, EXECUTE};

	/**
	 * Inner class used to hold the linked diagram ID, folder, and cell info.
	 */
	private class Link {
		/**
		 * Loaded flow that holds the linked cell. It stays null for a Link built from concise info
		 * until establishLink copies a loaded flow into it. run and refreshNodeData read a null
		 * flow as no campaign to update and fall back to the stored target table.
		 */
		private MAFlow _maFlow = null;
		private String _cellID = null;
		/**
		 * Starts dirty. setLinkFromConciseInfo overwrites it with the persisted cell's flag.
		 */
		private Boolean _dirty = new Boolean(true);
		private String _memberTable = null;
		/**
		 * -1 means the count is unknown. run resets it to -1 before fetching.
		 * updateAfterAsynchExecution then falls back to the cell node's own count, and
		 * updateNodeDataDO skips copying the count while it is -1.
		 */
		private Long _totalCount = new Long(-1);
		private String _flowID;
		private FolderDO _folderDO;
		private String _nodeCode;
		/**
		 * Persisted state of the linked cell. The code treats 2 as not ready and 3 or 4 as
		 * executed or data prep, and several overrides read it as the worst ancestor state.
		 */
		private int _nodeState;
		private String _flowName;
		/**
		 * Subject of the linked cell. updateNodeDataDO, reloadSetup and updateDownstreamNodes push
		 * it down this node's output tree. checkForCellChanges compares it with equals, so it must
		 * be non-null there.
		 */
		private String _subjectId;
		private List _previousNodes;
		private Date _dateModified;
		private Date _dateLastRun;
		private String _nodeName;
		private String _nodeDescription;
		/**
		 * Non-null when the linked cell belongs to a campaign. loadFlow then loads that campaign
		 * instead of the flow ID, and updateLinkNodeDataDO derives the fromCampaign flag from it.
		 */
		private String _campaignId;
		/**
		 * Whether the linked flow's cells are dynamic when referenced by a link. The Boolean
		 * setter can store null, which isDynamicWhenRefByLink reads as false.
		 */
		private Boolean _dynamicWhenRefByLink = new Boolean(false);
        /**
         * Carries the report passed into loadFlow back to establishLink, which returns it to its
         * caller.
         */
        private ProblemReport problemReport = null;

		/**
		 * Wraps a flow that is already loaded and copies its dynamic-when-linked flag, so maFlow
		 * must not be null.
		 */
		protected Link(MAFlow maFlow, String flowID, FolderDO folderDO) {
			setMAFlow(maFlow);
			setFlowID(flowID);
			setFolderDO(folderDO);
			setDynamicWhenRefByLink(maFlow.isCellsDynamicWhenRefdByLink());
		}

		/**
		 * Loads the campaign's flow first; an ApplicationException from getMAFlow passes straight
		 * up.
		 */
		protected Link(Campaign campaign, String flowID, FolderDO folderDO) throws ApplicationException {
			this(campaign.getMAFlow(), flowID, folderDO);
		}

		/**
		 * Builds a link from persisted concise info with no loaded flow. _maFlow stays null and
		 * the dynamic flag keeps its default of false until setLinkFromConciseInfo sets it.
		 */
		protected Link(String flowID, FolderDO folderDO, String cellID) {
			setFlowID(flowID);
			setFolderDO(folderDO);
			setCellID(cellID);
		}

		protected MAFlow getMAFlow() {return  _maFlow;}

		protected String getCellID() {return _cellID;}

		protected void setCellID(String cellID) {_cellID = cellID;}

		protected void setMAFlow(MAFlow maFlow) {_maFlow = maFlow;}

		protected void setDirty(boolean dirty) {_dirty = dirty;}
		
		/**
		 * Unboxing cannot fail here: the field starts non-null and setDirty boxes a primitive.
		 */
		protected boolean isDirty() {return _dirty;}

		protected void setMemberTable(String memberTable) {_memberTable = memberTable;}

		protected String getMemberTable() {return _memberTable;}

		protected void setTotalCount(long count) {_totalCount = new Long(count);}
		
		/**
		 * Unboxing cannot fail: the field starts at -1 and setTotalCount always stores a new
		 * non-null Long.
		 */
		protected long getTotalCount() {return _totalCount;}

		protected void setFlowID(String flowID) {_flowID = flowID;}
		
		protected String getFlowID() {return _flowID;}

		protected void setFolderDO(FolderDO folderDO) {_folderDO = folderDO;}
		
		protected FolderDO getFolderDO() {return _folderDO;}

		private String getNodeCode() {
			return _nodeCode;
		}

		private void setNodeCode(String nodeCode) {
			this._nodeCode = nodeCode;
		}
		
		private int getNodeState(){
			return this._nodeState;
		}	
		
		private void setNodeState(int nodeState){
			this._nodeState = nodeState;
		}

		private String getFlowName() {
			return _flowName;
		}

		private void setFlowName(String flowName) {
			this._flowName = flowName;
		}

		private String getSubjectId() {
			return _subjectId;
		}

		private void setSubjectId(String subjectId) {
			this._subjectId = subjectId;
		}

		private List getPreviousNodes() {
			return _previousNodes;
		}

		private void setPreviousNodes(List previousNodes) {
			this._previousNodes = previousNodes;
		}

		private Date getDateModified() {
			return _dateModified;
		}

		private void setDateModified(Date dateModified) {
			this._dateModified = dateModified;
		}

		private Date getDateLastRun() {
			return _dateLastRun;
		}

		private void setDateLastRun(Date dateLastRun) {
			this._dateLastRun = dateLastRun;
		}

		private String getNodeName() {
			return _nodeName;
		}

		private void setNodeName(String nodeName) {
			this._nodeName = nodeName;
		}

		private String getNodeDescription() {
			return _nodeDescription;
		}

		private void setNodeDescription(String nodeDescription) {
			this._nodeDescription = nodeDescription;
		}

		private String getCampaignId() {
			return _campaignId;
		}

		private void setCampaignId(String campaignId) {
			this._campaignId = campaignId;
		}

		/**
		 * The null check is needed because the Boolean overload below accepts null.
		 */
		protected boolean isDynamicWhenRefByLink() {
			if (_dynamicWhenRefByLink != null){
				return _dynamicWhenRefByLink;
			}else{
				return false;
			}
		}

		protected void setDynamicWhenRefByLink(boolean dynamicWhenRefByLink) {
			_dynamicWhenRefByLink = new Boolean(dynamicWhenRefByLink);
		}

		/**
		 * Stores null as given; the getter then reports false.
		 */
		protected void setDynamicWhenRefByLink(Boolean dynamicWhenRefByLink) {
			_dynamicWhenRefByLink = dynamicWhenRefByLink;
		}

        public ProblemReport getProblemReport() {
            return problemReport;
        }

        public void setProblemReport(ProblemReport problemReport) {
            this.problemReport = problemReport;
        }
	}

	/**
	 * Confirmed link. It is set by updateNodeDataDO, reloadSetup and paste, and cleared by
	 * zapLinkNode. getWorstAncestorState, getTotalUpstreamCount, getValidInputs,
	 * doUpstreamNodesNeedExecuting and hasOneValidInput dereference it without a null check.
	 */
	Link _currentLinkedFlow = null;

	/**
	 * The pending link. setLinkNodeCell puts the user's new choice here. updateNodeDataDO either
	 * promotes it to the current link when the confirmed cell ID matches, or resets it to the
	 * current link. REFRESH scenarios and isAncestorExecuting read this one.
	 */
	Link _tempLinkedFlow = null;

	/**
	 * Set on entry to run and cleared in its finally block. Finding it already set means a chain
	 * of links has come back to this node, which is reported as LINK_LOOP.
	 */
	boolean _inRunLoop = false;
	/**
	 * Same guard for isAncestorExecuting.
	 */
	boolean _inAncestorCheckLoop = false;

	/**
	 * Once setTableNotFound sets it, nothing in this class clears it, and every later
	 * isLoadingOfReferenceCampaignRequired call forces a full campaign load. It is volatile so a
	 * write from another thread is seen here.
	 */
	volatile boolean _tableNotFound = false;

	/**
	 * A null nodeID means a brand-new node. It gets an empty LinkNodeDataDO with this node's ID
	 * and name, plus a cell code if the helper's autogeneration applies. With a non-null ID no
	 * node data is created here.
	 */
	public MALinkNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(11, maFlow, nodeID); // 11 = link node type
		if (nodeID == null){
			final LinkNodeDataDO lnddo = new LinkNodeDataDO(getNodeID(),getNodeName());
			setNodeDataDO(lnddo);
			MarketingCellNodeCoreHelper.generateCellCodeIfAutogen(this);
		}
	}

	/**
	 * Second step of a link change. If the submitted cell ID matches the pending link, the pending
	 * link becomes current. Otherwise the cell must equal the current link's cell, and the pending
	 * link is reset to the current one. Example: current on cell A and the user picks B, which
	 * becomes pending. OK with B promotes B. Submitting A keeps A and drops B. Submitting C throws
	 * ApplicationException. A utility client with a pending link takes it without the cell check.
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO newNodeDataDO) throws ApplicationException {
		final LinkNodeDataDO lnddo = (LinkNodeDataDO)newNodeDataDO;
		// Starts as true so a node with no earlier data counts as changed.
		boolean dataChanged = true;
		if (simpleGetNodeDataDO() != null){	//dataChanged doesn't mean graphical changes have been made
			dataChanged = !simpleGetNodeDataDO().isLikeOldNodeDataDO(newNodeDataDO);
		}

		// Only a utility client may submit data without a cell ID.
		if (lnddo.getCellId() == null && !isUtilityUser()){
			final StringBuilder stb = new StringBuilder();
			stb.append("In node ");
			stb.append(getNodeName());
			stb.append(", in Flow ");
			stb.append(getFlowName());
			stb.append(" attempted to link without a cell ID");
			getLog().error(stb);
			throw new ApplicationException(stb);
		}
		
		// Normalizes the incoming data before it is validated; the second call after
		// super.updateNodeDataDO has its own reason below.
		lnddo.makeMarketingCellAndAvailForLinkingConsistent();		
		
		//if this is the utility when a import is being done, lnddo will have a cell ID but there won't be a
		//tempLinkedFlow for comparison below, however, we'll just trust what's in lnddo in this case.
		final boolean doUtilsImport = (isUtilityUser() && getTempLinkedFlow() != null);
		
		// True only for a non-utility client whose submitted cell equals the cell held by the
		// pending link.
		final boolean doNonUtilsImport = !isUtilityUser() && getTempLinkedFlow() != null && lnddo.getCellId() != null && lnddo.getCellId().equals(getTempLinkedFlow().getCellID());

		// Neither import case applies, so the current link stays. For a utility client with no
		// pending link the checks are skipped and the pending link becomes the current one, which
		// may be null.
		if (! doUtilsImport && ! doNonUtilsImport){
			if (!isUtilityUser()) {
				if (getCurrentLinkedFlow() == null) {
					getLog().error("User clicked OK on properties dialog with no link cell selected.");
					throw new UserException(ErrorCode.NO_LINK);
				}
				//the cell being linked to must be the one set by setLinkNodeCell
				if (!lnddo.getCellId().equals(getCurrentLinkedFlow().getCellID())) {
					final StringBuilder stb = new StringBuilder();
					stb.append("In node ");
					stb.append(getNodeName());
					stb.append(", in Flow ");
					stb.append(getFlowName());
					stb.append(" UpdateNodeDataDO called to link to a new cell without first calling setLinkNodeCell");
					getLog().error(stb);
					throw new ApplicationException(stb);
				}	
			}
			// Any unconfirmed choice is discarded here.
			setTempLinkedFlow(getCurrentLinkedFlow());	
		}else{
			// After this, both fields refer to the same Link object. establishLink changes Link
			// objects in place, so an update made through either field is seen through both.
			final Link newLink = getTempLinkedFlow();
			setCurrentLinkedFlow(newLink);
		}
		

		//validate the connections at the UI level not from establish link
		MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this,newNodeDataDO);
		// The superclass applies the data; per the comment below, it calls breakLinksAndPropagate.
		super.updateNodeDataDO(userID, newNodeDataDO);

		final Link link = getCurrentLinkedFlow();
        // Runs only when the data actually changed. It pushes the linked subject downstream. Then,
        // for a node that does not exclude, whose linked cell is in state 3 or 4 and has a known
        // count, it adopts that count and marks the node clean and run-requested. Example: cell
        // state 3 with count 1200 gives a node total of 1200, and updateNodeState then returns 3
        // unless the state is 5 or 1.
        if (link != null && dataChanged) {
            breakLinksAndPropagate(link.getSubjectId());
            // 3 = executed, 4 = data prep
            if (!getExcludeFlag() && (link.getNodeState() == 3 || link.getNodeState() == 4)) {
                if (link.getTotalCount() != -1) {
                    setRunRequested(true);
                    markClean();
                    setTotalCount(link.getTotalCount());
                }
            }
        }
		
		//kept out of breakLinksAndPropagate(), which is called from super.updateNodeDataDO(), so that if a
		//MarketingCellNode has output nodes of the wrong type (other than commNode) a user exception will be thrown.
		lnddo.makeMarketingCellAndAvailForLinkingConsistent();
		// Downstream comm nodes are refreshed before the state is recomputed from the link just
		// confirmed.
		updateImmediateDownstreamCommNodes(false);
		setNodeState(updateNodeState());
		signalNodeTextChanged();
	}

   /**
    * Repeats the tail of updateNodeDataDO without changing data or links. It normalizes the data,
    * checks connections, pushes the current link's subject if there is a link, updates comm nodes
    * and recomputes the state.
    */
   public void updateDownstreamNodes() throws ApplicationException {
	  final LinkNodeDataDO lnddo = getLinkNodeDataDO();
	  lnddo.makeMarketingCellAndAvailForLinkingConsistent();
	  MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this, lnddo);
	  final Link link = getCurrentLinkedFlow();
      if (link != null) {
		  breakLinksAndPropagate(link.getSubjectId());
	  }
	  lnddo.makeMarketingCellAndAvailForLinkingConsistent();	   
	  updateImmediateDownstreamCommNodes(false);
	  setNodeState(updateNodeState());
	  signalNodeTextChanged();
   }
		
	/**
	 * Runs the node inside the re-entry guard, after the superclass run. Unless the run is async
	 * and the node is already in a task sequence, it resolves the link, gets the linked cell's
	 * member table and builds an MAQuery. Async runs add the query to maTasks, and results come
	 * back through updateAfterAsynchExecution. Sync runs compute the count here and post it. The
	 * returned list holds the query's name (this node's ID) when a query was built; otherwise it
	 * is whatever the superclass returned.
	 */
	@Override
	public List<String> run(String userID, boolean async, TaskSequence maTasks, boolean forceExecution,boolean produceExports, NodeRunContext runContext) throws ApplicationException {

		// Entering again while the guard is set means the links form a loop back to this node.
		if (_inRunLoop) {
			final StringBuilder stb = new StringBuilder();
			stb.append("Detected link loop at runtime when node ");
			stb.append(getNodeName());
			stb.append(" in Flow ");
			stb.append(getFlowName());
			stb.append(" was being processed");
			getLog().error(stb);
			final Serializable[] args = {getNodeName()};
			throw new UserException(ErrorCode.LINK_LOOP, args);
		}
		_inRunLoop = true;
		List<String> tasksToWaitOn = null;
		try {
			validateStateForUpdateCounts();
			//MANonSQLNode will unlock the new MAQuery for us and will post the
			//results.
			tasksToWaitOn = super.run(userID, async, maTasks, forceExecution,produceExports, runContext);
			MAQueryInterface maQuery = null;
			if (!async || !super.isInTaskSequence()){
				try {
					ProblemReport problemReport = null;
					MemberTableDescriptor memberTableDescriptor = null;
					MemberTableDO upstreamMemberTableDO = null;

					// Campaign or comm-node execution selects EXECUTE, which forces a full
					// campaign load when the linked flow is dynamic. Other runs use UPDATE_COUNTS.
					Scenario scenario = Scenario.UPDATE_COUNTS;
					if (runContext.isCampaignExecution() || runContext.isCommNodeExecution()){
						scenario = Scenario.EXECUTE;
					}
					
					// limitLoading is true, so concise info may suffice and leave the link without
					// a loaded flow. If a needed load fails, establishLink zaps the node and
					// throws.
					problemReport = establishLink((LinkNodeDataDO)getNodeDataDO(), scenario,true, problemReport);

					// No flow was loaded, so the stored target table is cloned as the upstream
					// table and the descriptor has no precursor tasks. On that path
					// isLoadingOfReferenceCampaignRequired has already brought the table name into
					// line with the concise info.
					if (getCurrentLinkedFlow().getMAFlow() == null) {	//there was no campaign to update
						final MemberTableDO targetDO = getLinkNodeDataDO().getTargetTableDO();
						upstreamMemberTableDO = (MemberTableDO)targetDO.clone();
						memberTableDescriptor = new MemberTableDescriptor(upstreamMemberTableDO, null, false);
					}else{
						// Clearing the cached count makes updateAfterAsynchExecution read the cell
						// node's current count instead of one that may be stale.
						getCurrentLinkedFlow().setTotalCount(-1);
						// Checks the cell on the current link against its loaded flow. It throws
						// if the cell is missing or in state 2.
						validateLinkedCellState(getCurrentLinkedFlow());
						memberTableDescriptor = getLinkedCellMemberTableDescriptor(getCurrentLinkedFlow(),
                                (LinkNodeDataDO)getNodeDataDO(), userID, async, maTasks);

                        // The clone gives this node its own MemberTableDO object rather than the
                        // one inside the linked cell's descriptor.
                        upstreamMemberTableDO = (MemberTableDO)memberTableDescriptor.getMemberTableDO().clone();
					}

					// The cell-code check runs only when exports are produced.
					if (produceExports) {
						// validate for export? currently the same.

						problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, problemReport);

					}

					// Problems leave the node dirty and in state 2 before the UserException is
					// raised.
					if (ProblemReport.hasProblems(problemReport)){
						markDirty();
						setNodeState(2);
						throw new UserException(problemReport);
					}

					// Cached upstreamMemberTableDO.getTableName() and passed to MAQuery
					// where union table set input includes tables from upstream task
					// sequence rather than unioning all upstream tables.
					final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					maQuery = dpml.createMAQuery(getSID());
					maQuery.setName(getNodeID());
					setQueryProperties(maQuery);
					maQuery.setSubjectId(getOutputSubjectID());

					// With exclude, the query is a NOT IN table set over the linked cell's table,
					// writes to a fresh member table owned by this node and supports counting.
					// Without exclude, this node's member table is the linked cell's table itself
					// and the query has no interface.
					if (getExcludeFlag()){
						final MATableSetInterface maTS = dpml.createTableSet(getSID(),upstreamMemberTableDO.getTableName(), getInputSubjectID());
						maTS.setIsNotIn(true);
						maQuery.setInterface(maTS);

						MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
						setMemberTableDO(memberTableDO);
						maQuery.setMember(memberTableDO.getTableName());
						maQuery.setSupportGettingCount(true);
					}else{
						setMemberTableDO(upstreamMemberTableDO);
						maQuery.setInterface(null);
					}
					// The target table always records the linked cell's table, whichever branch
					// ran.
					setTargetTableDO(upstreamMemberTableDO);
					final List tablesToDelete = new ArrayList(1);
					tablesToDelete.add(getMemberTableDO());
					maQuery.setTablesCreatedByTask(tablesToDelete);
					// The execution rule comes from the precursor tasks of the linked cell's
					// descriptor.
					maQuery.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));
					if (async){
						// add maQuery to maTasks to be run with the task sequence
						maTasks.add(maQuery);
						markInTaskSequence();
					}else{
						// Sync count. With exclude, the query is executed and its count read.
						// Otherwise no query runs: a link with no flow ID resolves the cell in
						// this node's own flow through the helper, and otherwise the loaded flow
						// reports the cell's count. The cell count on the node data is set only in
						// the non-exclude case.
						long count = -1;
						if (getExcludeFlag()){
							maQuery.execute();
							count = maQuery.getCount();
						}else{
							if (getCurrentLinkedFlow().getFlowID() == null) {
								final MANode myNode = getMAFlow().getMANodeReference(getCurrentLinkedFlow().getCellID());
								count = MarketingCellNodeCoreHelper.getCountForLink(myNode, userID,getNodeID(), async, maTasks, forceExecution);
							}else{
								count = getCurrentLinkedFlow().getMAFlow().getLinkedCellCount(getCurrentLinkedFlow().getCellID(), true); //we need the record count to decide whether or not to execute
							}
					    	((LinkNodeDataDO)getNodeDataDO()).setCellCount(count);
						}
						// The count goes onto the query and then into the node before it is marked
						// clean.
						maQuery.setCount(count);
						postSyncExecutionUpdate(maQuery, getNodeDataDO());
						postExecutionUpdate(count);
						markClean();
					}
				}catch (CloneNotSupportedException ce) {
					throw new ApplicationException("Clone not supported exception in MALinkNode.run(): ", ce);
				}catch (ApplicationException ae){
					if (async){
						unlockRunningNodes();
					}
					throw ae;
				}
			}
			getLog().debug("In link node " + getNodeName() + ", think the member table name is " + getMemberTableName());
			// The superclass's list is replaced by one holding only this query's name.
			if (maQuery != null){
				tasksToWaitOn = new ArrayList<String>(1);
				tasksToWaitOn.add(maQuery.getName());
			}
		}finally{
			// Clearing the guard in finally keeps a failed run from being reported as a loop on
			// the next run.
			_inRunLoop = false;
		}
		return tasksToWaitOn;

	}

	/**
	 * The ancestor link list is built first. The warning message is then the report from
	 * doesTargetExist, which also marks the node dirty when the linked cell is gone.
	 */
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);
		final LinkNodeDataDO lnddo = (LinkNodeDataDO)super.getNodeDataDOForUI();
	    lnddo.setWarningErrorMessage(doesTargetExist(null));
		return lnddo;
	}

	/**
	 * Count refresh, resolved against the pending link with REFRESH. The cell count comes from the
	 * stored value when no flow is loaded, from this flow's node when the link has no flow ID, and
	 * from the pending link otherwise. A negative count adds a counting query, and exclude adds a
	 * second NOT IN query named with an "_EX" suffix. The superclass then sets the dropped count,
	 * which exclude overrides with the linked cell's total.
	 */
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		if (updateCounts){
			final TaskSequence maTasks = createSyncRefreshTaskSequence();
			final LinkNodeDataDO linkNodeData = (LinkNodeDataDO) nodeData;

            //Get the problem report for any problems with the node prior to execution.
            ProblemReport problemReport = null;
            if (!ProblemReport.hasProblems(problemReport)) {
                problemReport = validateNodeIsExecutable(nodeData, false, true, problemReport);
            }
            //Add to the problem report any problems with the flow link.
            problemReport = establishLink(linkNodeData, Scenario.REFRESH,true, problemReport);
            // Without a pending link there is nothing to count against, which is reported as
            // NO_LINK.
            if (getTempLinkedFlow() == null){
	            getLog().error( "Node Name:" + getNodeName()+", Node ID:" + getNodeID()+" - tried to execute link node linked to a deleted cell or diagram in refreshNodeData()");
	            throw new UserException(ErrorCode.NO_LINK);
	        }

			long cellCount = -1;
			MemberTableDescriptor memberTableDescriptor = null;
			MemberTableDO upstreamMemberTableDO = null;

			// No loaded flow: the stored target table and stored cell count are used as they are.
			// The clone keeps the node data's object separate from the one that will be set as
			// target below.
			if (getTempLinkedFlow().getMAFlow() == null) {	//there was no campaign to update
				final MemberTableDO targetDO = linkNodeData.getTargetTableDO();
				try{
					upstreamMemberTableDO = (MemberTableDO)targetDO.clone();
				}catch(CloneNotSupportedException e){
					throw new RuntimeException(e);
				}
				memberTableDescriptor = new MemberTableDescriptor(upstreamMemberTableDO, null, false);
				cellCount = linkNodeData.getCellCount();
			}else{
				// Only this branch has a loaded flow, which validateLinkedCellState needs.
				validateLinkedCellState(getTempLinkedFlow());
				memberTableDescriptor = getLinkedCellMemberTableDescriptor(getTempLinkedFlow(),
                        (LinkNodeDataDO) nodeData, userID, true, maTasks);
				upstreamMemberTableDO = memberTableDescriptor.getMemberTableDO();
				if (getTempLinkedFlow().getFlowID() == null) {
					final MANode upstreamNode = getMAFlow().getMANodeReference(getTempLinkedFlow().getCellID());
					cellCount = upstreamNode.getTotalCount();
				}else{
					cellCount = getTempLinkedFlow().getTotalCount();
				}
			}

            // The linked cell has been handled above, so now we can validate.
            problemReport = validateDependentCalcItems(problemReport, nodeData, null, true);
            // Throw user exception if there are problems.  These will be displayed to the user by property or
            // flowchart
            if (ProblemReport.hasProblems(problemReport)) {
                throw new UserException(problemReport);
            }
            
            // Cached upstreamMemberTableDO.getTableName() and passed to MAQuery
            // where union table set input includes tables from upstream task
            // sequence rather than unioning all upstream tables.
            final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            MAQueryInterface maQuery = dpml.createMAQuery(getSID());
            maQuery.setName(getNodeID());
            maQuery.setSubjectId(nodeData.getSubjectID());
            setQueryProperties(maQuery);
            linkNodeData.setTargetTableDO(upstreamMemberTableDO);
            final MATableSetInterface maTS = dpml.createTableSet(getSID(), upstreamMemberTableDO.getTableName(), nodeData.getSubjectID());
            // A counting query is added only when the count is unknown. With a known count, for
            // example 500, no such query goes into maTasks, and 500 is written straight to the
            // query and the node data in the non-exclude branch.
            if (cellCount < 0){
                maTS.setIsNotIn(false);
                maQuery.setInterface(maTS);
                maQuery.setSupportGettingCount(true);
                maTasks.add(maQuery);
            }
			// With exclude, maQuery is replaced by a new NOT IN query, so postSyncExecutionUpdate
			// reads that query's results.
			if (!linkNodeData.getExcludeFlag()) {
				maQuery.setCount(cellCount);
				nodeData.setTotalCount(cellCount);
			}else{
			    maQuery = dpml.createMAQuery(getSID());
			    setQueryProperties(maQuery);
			    maQuery.setName(getNodeID()+"_EX");
			    maQuery.setSubjectId(nodeData.getSubjectID());
			    maTS.setIsNotIn(true);
				maQuery.setInterface(maTS);
				maQuery.setSupportGettingCount(true);
				maTasks.add(maQuery);
			}
			executeSyncRefreshTaskSequence(maTasks);
			((LinkNodeDataDO)nodeData).setCellCount(cellCount);
			postSyncExecutionUpdate(maQuery, nodeData);
		}
		// The superclass fills in the dropped count; for an exclude node it is then replaced by
		// the linked cell's total from the pending link.
		final NodeDataDO nddo = super.refreshNodeData(nodeData, userID, updateCounts);  //this will take care of the droppedcount
		if(null!=nddo){
		    if(nddo.getExcludeFlag()){
		        nddo.setDroppedCount(calculateExcludeCount(getTempLinkedFlow()));
		     }
		}
		return nddo;
	}

	/**
	 * A node already visited returns the set unchanged. Otherwise the control group number is
	 * reset to 0 before the superclass propagates the name.
	 */
	@Override
  	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName) throws ApplicationException{
		if (alreadyVisitedNodes.contains(getNodeID())) {
            return alreadyVisitedNodes;
		}
		setCellControlGroupNumber(0);
		return super.propagateNameChange(alreadyVisitedNodes,nodeID, nodeName);
	}

	/*
	 * Computes the node state from the linked cell's state.
	 */
	@Override
	protected int updateNodeState() throws ApplicationException {
		// States 5 and 1 are kept as they are. With no current link, or a linked cell in state 2,
		// the result is 2. A run-requested clean node gives 3. Anything else gives 0. Example: a
		// linked cell in state 3 with this node dirty gives 0.
		final int currentNodeState = getNodeState();
		if (currentNodeState == 5 || currentNodeState == 1) {
			return currentNodeState;
		}
		final Link upstreamLink = getCurrentLinkedFlow();
		if (upstreamLink == null) {
			return 2;
		}
		final Link link = getCurrentLinkedFlow();
		if (link.getNodeState() == 2) {
			return 2;
		}
		if (isRunRequested() && !isDirty()) {
			return 3;
		}
		return 0;
	}

	/**
	 * Loads the flow specified by <code>flowID</code> and inserts it into the MAFlow linked to this LinkNode. This is a recursive algorithm so it is possible that this
	 * method will trigger a deep cascade of building MASerializable objects to load the new MAFlow.
	 *
	 * @param flowID
	 *            ID of the flow that this method will load into this link node.
	 * @param flowFolder
	 *            FolderDO for the flow that this method will load into the link node.
	 * @param refresh
	 *            Set this to true if linked to the temporary MAFlow linked to this LinkNode or false if linked to the currently linked MaFlow
	 * @param problemReport
	 *            problem report stored on the returned Link
	 * @return A Link object for the flow specified by <code>flowID</code>
	 * @throws ApplicationException
	 */
	private Link loadFlow(String flowID, FolderDO flowFolder, boolean refresh, ProblemReport problemReport) throws ApplicationException {
		// refresh picks the pending link, otherwise the current one. With neither, the result is
		// null and nothing is loaded. The campaign ID defaults to flowID and is replaced by the
		// link's campaign ID when one is set. The loaded flow is registered on the host flow
		// through addLinkedFlow, so later getLinkedFlow calls find it without loading it again.
		Link link = null;
		boolean linkedCellInCampaign = false;
		Link linkedFlow = null;
		if (refresh) {
			linkedFlow = getTempLinkedFlow();
		} else {
			linkedFlow = getCurrentLinkedFlow();
		}
		if (linkedFlow != null) {
			final LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
			// The persistence session is looked up from the session ID of this node's own flow.
			final PersistenceSessionDO psdo = MASessionHelper.getMASession(getMAFlow().getMASession().getSessionId()).getPersistenceSessionDO();
			String campaignID = flowID;
			if (linkedFlow.getCampaignId() != null) {
				campaignID = linkedFlow.getCampaignId();
			}

			final CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

				linkedCellInCampaign = true;

                final boolean targetIsStandaloneDiagram = (!persistor.isViewable(linkedFlow.getCampaignId()) && persistor.isViewable(flowID));
                boolean isViewable = false;
                // The target counts as present if either the link's campaign or the flow ID is
                // viewable. Returning null makes establishLink zap the node and throw
                // NAMED_LINK_NODE_TARGET_CELL_NOT_FOUND.
                if (persistor.isViewable(linkedFlow.getCampaignId()) || persistor.isViewable(flowID)) {
						isViewable = true;
                }
                if (!isViewable) {
                    getLog().error("The " + lnddo.getNodeName() + " link node is linked to a diagram that no longer exists.");
                    return null;
                }

			MAFlow flow = null;

			getLog().debug("In MALinkNode, trying to load flow " + flowID + " for campaign "
					+ linkedFlow.getCampaignId());

			// Linking to a cell in the link node's own flow is rejected here as well as in
			// setLinkNodeCell.
			if (flowID.equals(getMAFlow().getFlowID())) {
				// The cell you're attempting to link to is in the same flow as the link node.  This is
		    	// not permitted.
				getLog().error( "The cell you're attempting to link to is in the " +
					"same diagram as the link node.  This is not permitted in this release.");
		    	throw new UserException(ErrorCode.LINK_SAME_DIAGRAM);
			}else{
			    // A null folder is replaced with a new FolderDO before the campaign is
			    // constructed.
			    if(flowFolder==null){
			        flowFolder = new FolderDO("");
			    }
                Campaign campaign = null;

                campaign = new Campaign(getSID(), campaignID, flowFolder,true, true);
				flow = campaign.getMAFlow();


			}
			if (flow == null) {
				final StringBuilder stb = new StringBuilder();
				stb.append("Unable to load linked campaign for flowID ");
				stb.append(flowID);
				getLog().error(stb);
				throw new ApplicationException(stb);
			}
			// A flow the load marked as needing a save is saved before use.
			if (flow.isNeedsSavePostLoad()){
				flow.saveFlow();
			}
			// The linked flow takes the host flow's initial flow ID.
			flow.setInitialFlowID(getCIFlow().getInitialFlowID());
			if (getLog().isDebugEnabled()){
				final StringBuffer stb = new StringBuffer(80);
				stb.append("In MALinkNode.loadFlow(), found flow ");
				stb.append(flow.getName());
				stb.append(" / ");
				stb.append(flowID);
				if (linkedCellInCampaign){
					stb.append(" for campaign ");
					stb.append(flow.getCampaignName());
					stb.append(" / ");
					stb.append(linkedFlow.getCampaignId());
				}
				getLog().debug(stb);
			}
			((LinkNodeDataDO)getNodeDataDO()).setTargetDynamic(flow.isCellsDynamicWhenRefdByLink());
			getMAFlow().addLinkedFlow(flow);
			link = new Link(flow, flowID, flowFolder);
			link.setFlowName(flow.getName());
		}
		// The report rides on the Link so establishLink can hand it back.
		if (link != null) {
		    link.setProblemReport(problemReport);
		}
		return link;
	}

	private Link getCurrentLinkedFlow() {
		return _currentLinkedFlow;
	}

	private void setCurrentLinkedFlow(Link currentLinkedFlow) {
		_currentLinkedFlow = currentLinkedFlow;
	}

	private Link getTempLinkedFlow() {
		return _tempLinkedFlow;
	}

	private void setTempLinkedFlow(Link tempLinkedFlow) {
		_tempLinkedFlow = tempLinkedFlow;
	}

	/**
	 * First step of a link change. It rejects a cell in the same flow and clones the current node
	 * data so the node's own data is untouched. It builds a Link from the concise info and stores
	 * it as pending, then fills the clone from it, including the member table, count, description
	 * and a unique name made of the link-to text and the cell name. The clone goes back to the
	 * dialog; nothing becomes current until updateNodeDataDO receives the same cell ID.
	 */
	public LinkNodeDataDO setLinkNodeCell(NodeConciseInfoDO conciseInfoDO) throws ApplicationException {
		if (getNodeDataDO() != null){
			getNodeDataDO().setWarningErrorMessage(null);
		}
		if (getMAFlow().getFlowID().equals(conciseInfoDO.getFlowId())) {
			//The cell you're attempting to link to is in the same flow as the link node.
	    	//this is not valid.
			getLog().error( "The cell you're attempting to link to is in the " +
				"same diagram as the link node.");
	    	throw new UserException(ErrorCode.LINK_SAME_DIAGRAM);
		}
		LinkNodeDataDO lnddo = null;
		try {
			lnddo = (LinkNodeDataDO)getNodeDataDO().clone();
		}catch (CloneNotSupportedException ce) {
			throw new ApplicationException("Clone not supported exception: ", ce);
		}
		final Link link = setLinkFromConciseInfo(conciseInfoDO);

		setTempLinkedFlow(link);
		// A null Link makes updateLinkNodeDataDO throw before the count is read.
		updateLinkNodeDataDO(lnddo, link, true);
		lnddo.setTotalCount(link.getTotalCount());
		lnddo.setNodeDescription(link.getNodeDescription());
		final StringBuffer linkToBuffer = new StringBuffer(30);
		linkToBuffer.append(FlowResources.getResource("linkNode.linkTo.txt")).append(" ").append(conciseInfoDO.getName());
		// The name is made unique among nodes of type 11, the link node type per the constructor.
		final String nodeName = getMAFlow().makeNameUnique(linkToBuffer.toString(), 11);
		lnddo.setNodeName(nodeName);
		// The state is still computed from the current link, not the pending one.
		setNodeState(updateNodeState());
		return lnddo;
	}

	/**
	 * Uses a fresh NodeRunContext and refByLinkNode false.
	 */
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution,boolean produceExports) throws ApplicationException {
		return getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports, false, new NodeRunContext());
	}

	@Override
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution,boolean produceExports, boolean refByLinkNode, NodeRunContext runContext) throws ApplicationException {
		return MarketingCellNodeCoreHelper.getMemberTableDescriptor(this, userID, requestorNodeID, async, maTasks, forceExecution,produceExports, refByLinkNode, runContext);
	}

	/**
	 * With exclude, a failed result raises the stored exception, and after the superclass update
	 * the cell count becomes the exclude count. Otherwise the result count is replaced by the
	 * linked cell's total, read from the cell node in this node's flow when the link count is -1,
	 * which it always is after run. Example: a cell node total of 800 gives a result count and
	 * cell count of 800.
	 */
	@Override
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
		// The node leaves the task sequence before results are checked, so a failure also leaves
		// it out.
		markNotInTaskSequence();
		if (getExcludeFlag()){
			//The "in" count from an exclude is the number excluded.
	    	//If query was cancelled this will throw an ApplicationException
	        if (!maResultData.getResultsOK()) {
	            final StringBuffer errMess = new StringBuffer(256);
	            errMess.append("Exclusion of Linked Cell failed in node ");
	            errMess.append(getNodeName());
	            getLog().error(errMess);
	            throw FlowUtility.getStoredProcessException(maResultData,getLog());
	    	}
		}else{
			final Link link = getCurrentLinkedFlow();
			long totalCount = link.getTotalCount();
			if (totalCount == -1) {
				final String cellNodeID = link.getCellID();
				final MANode cellNode = (MANode)getMAFlow().getNodeReference(cellNodeID);
				totalCount = cellNode.getTotalCount();
			}
			maResultData.setCount(totalCount); //use this so it doesn't overwrite what we set for exclusion
			LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
			lnddo.setTargetDynamic(link.isDynamicWhenRefByLink());  //overwrite because it may have been stale info on the cell concise
		}
		super.updateAfterAsynchExecution(maResultData);
		if (getExcludeFlag()){
			((LinkNodeDataDO)getNodeDataDO()).setCellCount(getNodeDO().getExcludeCount());
		}else{
			((LinkNodeDataDO)getNodeDataDO()).setCellCount(maResultData.getCount());
		}
	}

	/**
	 * Inside a task sequence, the cached TS is returned, or one is built from this node's member
	 * table; being in a sequence with no member table is an error. Outside a sequence, the member
	 * table descriptor is fetched (which may add tasks to maTasks) and the TS is built and cached.
	 * createTS below forces an IN table set.
	 */
	protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks,
                                                 boolean forceExecution, boolean produceExports)
                                                     throws ApplicationException {
		DataPatternBaseAndPrecedence dpbap = null;
		//If we are contributing to a TaskSequence and have already been added create
		//the DataPatternBaseAndPrecedence.
		if (isInTaskSequence()){
			if (getTS() != null) {
				return getTS();
			}
			if (getMemberTableDO() != null){
				//Happens if we are in the TaskSequence but are not the last node in the TS.
				dpbap = createTS(getMemberTableDO());
				setTS(dpbap);
				return dpbap;
			}
			final StringBuffer errMess = new StringBuffer();
			errMess.append("Node ");
			errMess.append(getNodeName());
			errMess.append(" is in the current TaskSequence but does not have a MemberTable");
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		final MemberTableDescriptor mtd = getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports);
		//If the data is not cached then the TS is still to be added to the TaskSequence.
		dpbap = createTS(mtd.getMemberTableDO());
		setTS(dpbap);
		return dpbap;
	}

	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		// The superclass runs first, so its problems are in the report this method adds to.
		problemReport = super.reloadSetup(problemReport);
		final LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();

		final Link currentLinkedFlow = getCurrentLinkedFlow();
		// A loaded flow means the link was already resolved, and reloading it is treated as an
		// error.
		if (currentLinkedFlow != null && currentLinkedFlow.getMAFlow() != null) {
			final StringBuilder stb = new StringBuilder();
			stb.append("In Flow ");
			stb.append(getFlowName());
			stb.append(", node ");
			stb.append(getNodeName());
			stb.append(", Tried to reload link that was already loaded");
			getLog().error(stb);
			throw new ApplicationException(stb);
		}

		// A version mismatch on a non-exclude node resets the target table to the node's own
		// member table; without exclude they name the same table.
		if (!BaseDO.getLatestVersionNumber().equals(lnddo.getVersionNumber()) &&
                !lnddo.getExcludeFlag()) { // Version number changed
			lnddo.setTargetTableDO(lnddo.getMemberTableDO());
		}

		// Imported data: the flag is cleared, then the cell is found by ID when a flow ID is
		// present. Failing that, persistence is searched by campaign flag, folder, flow name and
		// cell name. If nothing is found, LINK_TARGET_MISSING is added to the report instead of
		// being thrown.
		if (lnddo.isImported()){
			lnddo.setImported(false);
			Link link = null;
			String cellId = null;
			if (lnddo.getFlowId() != null){  //could be an old sandbox cell, check to see if we can sniff it out
				cellId = lnddo.getCellId();
				if (cellId != null){
					link = getLinkedCellConciseInfo(cellId);
				}
			}
			if (link == null){  //try to find it if it's in persistence
				final boolean isCampaign = lnddo.isFromCampaign();
				final String cellName = lnddo.getCellName();
				final String flowName = lnddo.getFlowName();
				final FolderDO folder = lnddo.getFlowFolder();
				cellId = getLinkCellId(isCampaign, folder, flowName, cellName);
				if (cellId != null) {
					lnddo.setCellId(cellId);
					link = getLinkedCellConciseInfo(cellId);
				}
			}
			if (link == null){  //give up
				final Serializable[] args = {getNodeName(),lnddo.getCellName(),lnddo.getFlowName()};
				problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.LINK_TARGET_MISSING, getNodeID(), getNodeName(),args), problemReport);
			}else{
				// Both fields share one Link object. The node data is refreshed without rebuilding
				// the member table and is marked as not needing to be persisted.
				setCurrentLinkedFlow(link);
				setTempLinkedFlow(link);
				updateLinkNodeDataDO(lnddo, link, false);
				// Break all links in output tree where subject will not match *after*
				// the link is resolved.
				breakLinksAndPropagate(link.getSubjectId());
				setNodeState(updateNodeState());
				lnddo.setNeedToPersist(false);
				// A dynamic target marks the node dirty so it runs again against current cell
				// data.
				if (lnddo.isTargetDynamic()){
					markDirty();
				}
			}
		}else if (lnddo.getFlowId()!=null){
			final Link link = getLinkedCellConciseInfo(lnddo.getCellId());
			if (link != null){
				setCurrentLinkedFlow(link);
				setTempLinkedFlow(link);
				updateLinkNodeDataDO(lnddo, link, false);
				// Break all links in output tree where subject will not match *after*
				// the link is resolved.
				breakLinksAndPropagate(link.getSubjectId());
				setNodeState(updateNodeState());
				lnddo.setNeedToPersist(false);
				checkForCellChanges(lnddo, link);
			}
		}
		// Migration problems are merged into whatever has been gathered so far.
		final ProblemReport pr = MarketingCellNodeCoreHelper.checkNodeForMigration(this);
		if (ProblemReport.hasProblems(pr)){
			problemReport = ProblemReport.addAll(pr, problemReport);
		}
		return problemReport;
	}

	/**
	 * Resets the node after its target is lost. It reinitializes the data, clears both links,
	 * marks the node dirty and not runnable, sets state 2, and sets the undefined-subject sentinel
	 * locally and downstream before propagating the state change.
	 */
	private void zapLinkNode(LinkNodeDataDO lnddo) throws ApplicationException {
		getNodeHelper().initializeNode(lnddo);
		setCurrentLinkedFlow(null);
		setTempLinkedFlow(null);
		markDirty();
		resetNodesRunnable();
		setNodeState(2);
		setSubjectID("sAsSubjectNotDefined");
		breakLinksAndPropagate("sAsSubjectNotDefined");
		propagateNodeStateChange(getNodeID(), 2);
	}

	/**
	 * With a real subject, output links whose subject does not match are broken first and the
	 * subject is then propagated. With the undefined sentinel nothing is broken, and propagation
	 * happens only when the tree subject search also gives the sentinel.
	 */
	void breakLinksAndPropagate(String subjectID) throws ApplicationException {
		if (!subjectID.equals("sAsSubjectNotDefined")) {
            breakLinksOnOutputTreeSubjectMismatch(new MANode.TraversedSubjectNodes(subjectID));
		}
        if (!subjectID.equals("sAsSubjectNotDefined") ||
			"sAsSubjectNotDefined".equals(findTreeSubject(false, true))) {
			propagateTreeSubject(true, subjectID, getOutputNodeIDList(), getInitialTraversedNodes(true));
		}
	}


	/**
	 * The result count goes both to the node data passed in and to the node's own total.
	 */
	@Override
	public void updateFromResults(MAResultData maResultData, NodeDataDO ndo) throws ApplicationException {
		super.updateFromResults(maResultData, ndo);
		final LinkNodeDataDO lnddo = (LinkNodeDataDO)ndo;
		lnddo.setTotalCount(maResultData.getCount());
		setTotalCount(maResultData.getCount());
	}

	/**
	 * An unlinked node reports a single not-initialized row. A linked one adds the source cell,
	 * flow, folder, count, dynamic flag, marketing-cell attributes and exclude flag after the
	 * superclass rows.
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		final LinkNodeDataDO linkNodeData = (LinkNodeDataDO)getNodeDataDO();
		NodeAttributeList nodeAttrs;
		if (getCurrentLinkedFlow() == null) {
			nodeAttrs = new NodeAttributeList();
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
		} else {
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.SourceCell.txt"), linkNodeData.getCellName());
			nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedFlowName.txt"), linkNodeData.getFlowName(), 1, false);
			nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedFlowFolder.txt"), MAUtil.getShortenedFolderName(getSID(),linkNodeData.getFlowFolder()), 1, false);
			nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedTotalCount.txt"), linkNodeData.getCellCount(), 1, false);
			nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.UseCurrentData.txt"), linkNodeData.isTargetDynamic(), 1, false);
			nodeAttrs = MarketingCellNodeCoreHelper.getDocReportAttributes(this, nodeAttrs);
			nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.ExcludeFlag.txt"), linkNodeData.getExcludeFlag());
		}
		return nodeAttrs;
	}

	/**
	 * The dropped count of an exclude link node equals the linked cell's total count.
	 */
	@Override
	protected long calculateExcludeCount() throws ApplicationException{
		final Link link = getCurrentLinkedFlow();
		return calculateExcludeCount(link);
	}

	/**
	 * The cell node in this node's flow is preferred, with persisted concise info as the fallback.
	 * With no link the result is -1.
	 */
	protected long calculateExcludeCount(Link link) throws ApplicationException{
	   long thoseDropped = -1;
		if (link != null) {
			final String cellNodeID = link.getCellID();
			final MANode cellNode = (MANode)getMAFlow().getNodeReference(cellNodeID);
			if (cellNode == null){   //cell not in current flow, use concise info to get from persisted data
				final NodeConciseInfoDO nodeFromConcise = getCellNodeConciseInfo(link.getCellID());
			   thoseDropped = nodeFromConcise.getTotalCount();
			}else{
			   thoseDropped = cellNode.getTotalCount();
			}
		}
		return thoseDropped;
	}

	/**
	 * The only check is a non-blank cell code, and only when the node is a marketing cell; a node
	 * that is not a marketing cell is not checked.
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException{

	    if(isMarketingCell()){
	        final String cellCode = nodeData.getNodeCode();
            if (cellCode == null || cellCode.trim().length() == 0){
                if (logExceptions)
                    getLog().error("A cell code has not been entered for link node", getNodeName(), getNodeID());
                problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_CELL_CODE, getNodeID(), getNodeName()), problemReport);
            }
            return problemReport;
      }else{
          // it's not a Marketing cell so do nothing.
          return null;
          }
}

	@Override
	public ProblemReport validateNodeForUI(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {

		// After the superclass checks, a missing current link adds LINK_NO_TARGET_SELECTED, and a
		// linked cell in state 2 adds LINK_NODE_TARGET_CELL_NOT_READY.
		problemReport = super.validateNodeForUI(nodeData, async, logExceptions, problemReport);

		if (null == getCurrentLinkedFlow()) {
			final MAProblem problem = new MAProblem("userException",ErrorCode.LINK_NO_TARGET_SELECTED, getNodeID(), getNodeName());
			problemReport = ProblemReport.addProblem(problem, problemReport);
		} else if (getCurrentLinkedFlow().getNodeState() == 2) {
			final MAProblem problem = new MAProblem("userException",ErrorCode.LINK_NODE_TARGET_CELL_NOT_READY, getNodeID(), getNodeName());
			problemReport = ProblemReport.addProblem(problem, problemReport);
		}
		return problemReport;

	}

	/**
	 * Clears the member table on both the link and the node when the cached table may be out of
	 * date. That happens when the cell never ran but the node recorded a run, or when no cell run
	 * was recorded and the node never ran or ran before the cell. It also happens when the two run
	 * times differ, or when the target is dynamic. Example: recorded cell run at T1 and persisted
	 * run at a later T2 clears it. A subject mismatch only marks the node dirty.
	 */
	private void checkForCellChanges(LinkNodeDataDO lnddo, Link link) throws ApplicationException {

		final Date cellLastExecuted = link.getDateLastRun();
		final String memberTable = link.getMemberTable();
		boolean markDirty = false;
		boolean nullMemberTable = memberTable == null;

		final Date linkCellLastExecuted = lnddo.getCellLastExecuted();
		if (cellLastExecuted == null) {
			if (linkCellLastExecuted != null) {
				nullMemberTable = true;
			}
		} else if (linkCellLastExecuted == null) {
			if (lnddo.getLastRunOn() == null) {
				nullMemberTable = true;
			} else if (lnddo.getLastRunOn().before(cellLastExecuted)) {
				getLog().debug("Target cell run date more recent than link node run date - link node will be marked dirty");
				nullMemberTable = true;
			}
		} else if (!cellLastExecuted.equals(linkCellLastExecuted)) {
			getLog().debug("Target cell and link node last run dates differ - link node will be marked dirty");
			nullMemberTable = true;
		}
		if (lnddo.isTargetDynamic()){
			nullMemberTable = true;
		}
		if (!link.getSubjectId().equals(lnddo.getSubjectID())) {
			getLog().debug("Target cell subject mismatch - link node will be marked dirty");
			markDirty = true;
		}
		if (nullMemberTable) {
			link.setMemberTable(null);
			setMemberTableDO(null);
		}
		if (markDirty) {
			markDirty();
		}
	}

	@Override
	public boolean isNodeConnectedH(String nodeID, boolean upstream, Set traversedNodes) throws ApplicationException {

		// Downstream checks go to the superclass; upstream, the only neighbour is the linked cell.
		if (!upstream) {
			return super.isNodeConnectedH(nodeID, upstream, traversedNodes);
		}

		if (nodeID == null) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("In flow ");
			errMsg.append(getFlowName());
			errMsg.append(", node ");
			errMsg.append(getNodeName());
			errMsg.append(" searching for null neighbor");
			getLog().error(errMsg);
			throw new ApplicationException(errMsg);
		}
		// A null set is replaced with the initial traversed set before it is passed on.
		if (traversedNodes == null) {
			traversedNodes = getInitialTraversedNodes(false);
		}
		if (null == getCurrentLinkedFlow()) {
			return false;
			}

		final String ancestorCell = getCurrentLinkedFlow().getCellID();
		if (ancestorCell == null) {
			return false;
		}
		if (ancestorCell.equals(nodeID)) {
			return true;
		}

		final LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
		if (null != lnddo && null != lnddo.getFlowId()) {
			// With limitLoading false, the linked flow is always loaded or reused, so the current
			// link has a flow for the lookup. The search then continues inside the linked flow
			// with the same traversed set.
			establishLink(lnddo, Scenario.NONE, false, null);

			final MANode linkedCell = getCurrentLinkedFlow().getMAFlow().getMANodeReference(ancestorCell);
			return linkedCell.isNodeConnectedH(nodeID, upstream, traversedNodes);
		}
	    return false;
	}
	
	@Override
	public List getNodeExecutionAttributeList()throws ApplicationException{
		// A link node has no execution attributes, only a single nothing-to-display row.
		final NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
		return nodeXAttrs;
	}

	/**
	 * Finds only flows already attached to the host flow, for example by loadFlow's addLinkedFlow;
	 * otherwise it returns null. The name is taken from the FlowDO when there is one.
	 */
	private Link getLinkedFlow(String flowId, FolderDO flowFolder) throws ApplicationException {
		Link link = null;
		final MAFlow linkedFlow = (MAFlow) getCIFlow().getLinkedFlow(flowId);
		if (linkedFlow != null) {
			link = new Link(linkedFlow, flowId, flowFolder);
			final FlowDO flowdo = linkedFlow.getFlowDO();
			if (null != flowdo){
				link.setFlowName(flowdo.getName());
			}
		}
		return link;
	}

	/**
	 * Returns null for a null ID or a cell with no persisted concise info.
	 */
	private Link getLinkedCellConciseInfo(String cellId) throws ApplicationException {
		Link link = null;
		final NodeConciseInfoDO conciseDO = getCellNodeConciseInfo(cellId);
		if (conciseDO != null) {
			link = setLinkFromConciseInfo(conciseDO);
		}
		return link;
	}

	protected NodeConciseInfoDO getCellNodeConciseInfo(String cellId) throws ApplicationException {
		if (cellId == null) {
			return null;
		}
		// The lookup uses the persistence session of this node's own flow.
		final PersistenceSessionDO psdo = getMAFlow().getMASession().getPersistenceSessionDO();
		final CellNodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
		return (NodeConciseInfoDO)(Object)persistor.getConciseByID(cellId);
	}

	/**
	 * Copies the persisted cell fields into a new Link that has no loaded flow, and returns null
	 * for null input. The dynamic flag is looked up from the campaign when the cell is a campaign
	 * member, otherwise from the standalone flow. A utility client skips the lookup when the
	 * cell's flow ID is null or empty.
	 */
	private Link setLinkFromConciseInfo(NodeConciseInfoDO ncido) throws ApplicationException {
		if (getNodeDataDO() != null){
			getNodeDataDO().setWarningErrorMessage(null);
		}
		Link link = null;
		if (ncido != null) {
			link = new Link(ncido.getFlowId(), ncido.getFolderDO(), ncido.getId());
			link.setDateLastRun(ncido.getLastRunOn());
			link.setDateModified(ncido.getDateModified());
			link.setDirty(ncido.isDirty());
			link.setNodeCode(ncido.getNodeCode());
			link.setFlowName(ncido.getFlowName());
			link.setMemberTable(ncido.getMemberTable());
			link.setNodeState(ncido.getNodeState());
			link.setNodeCode(ncido.getNodeCode());
			link.setNodeName(ncido.getName());
			link.setNodeDescription(ncido.getDescription());
			link.setPreviousNodes(ncido.getPreviousNodes());
			link.setSubjectId(ncido.getSubjectId());
			link.setTotalCount(ncido.getTotalCount());
			link.setCampaignId(ncido.getCampaignId());
            boolean makeCall = true;
            if (isUtilityUser()) {
                if (ncido.getFlowId() == null || ncido.getFlowId().length() == 0) {
                    makeCall = false;
                }
            }
            if (makeCall) {
                if (ncido.getCampaignId() != null) {
                    // Need the campaign member cell to find out whether it's dynamic.
                    link.setDynamicWhenRefByLink(FlowUtility.getFlowDynamicOnLink(getSID(), ncido.getCampaignId(), ncido.getFolderDO(), true));
                }else{
                	//standalone diagram
                	link.setDynamicWhenRefByLink(FlowUtility.getFlowDynamicOnLink(getSID(), ncido.getFlowId(),ncido.getFolderDO(),false));
                }
            }
		}
		return link;
	}

	/**
	 * An attached flow is reused. Otherwise a flow is loaded unless limitLoading finds the concise
	 * info enough, in which case neither Link field changes and its flow may stay null. A resolved
	 * flow and its name are copied into the existing pending link for REFRESH (along with the cell
	 * ID) or into the current link otherwise (along with the dynamic flag), so that Link must
	 * already exist.
	 */
	public ProblemReport establishLink( LinkNodeDataDO lnddo, Scenario scenario, boolean limitLoading, ProblemReport problemReport) throws ApplicationException {
		final boolean refresh = (scenario == Scenario.REFRESH);
		final boolean forExecution = (scenario == Scenario.EXECUTE);

		Link link = getLinkedFlow(lnddo.getFlowId(), lnddo.getFlowFolder());
		if (link == null) {
			boolean loadFlow = true;
			if (limitLoading) {
				loadFlow = isLoadingOfReferenceCampaignRequired(lnddo, forExecution);
			}
			if (loadFlow) {
                // A report is created before loading so the result always carries one.
                if (problemReport == null) {
                    problemReport = new ProblemReport();
                }
				link = loadFlow(lnddo.getFlowId(), lnddo.getFlowFolder(), refresh, problemReport);
				
				// A failed load zaps the node before throwing, so the node is left unlinked rather
				// than half-linked.
				if (link == null) {
					zapLinkNode(lnddo);
					final StringBuilder errMsg = new StringBuilder();
					errMsg.append("In Flow ");
					errMsg.append(getFlowName());
					errMsg.append(", node ");
					errMsg.append(getNodeName());
					errMsg.append(", tried to link to node ");
					errMsg.append(lnddo.getFlowName());
					errMsg.append(", node ");
					errMsg.append(lnddo.getCellName());
					errMsg.append(" but it could not be found.");
					getLog().error(errMsg);
					final Serializable[] args = {getNodeName()};

                    throw new UserException(ErrorCode.NAMED_LINK_NODE_TARGET_CELL_NOT_FOUND, args);
				}
                problemReport = link.getProblemReport();
			}
		}

		if (link != null) {
			if (refresh) {
				final Link tempLinkedFlow = getTempLinkedFlow();
				tempLinkedFlow.setMAFlow(link.getMAFlow());
				tempLinkedFlow.setFlowName(link.getFlowName());
				tempLinkedFlow.setCellID(lnddo.getCellId());
				setTempLinkedFlow(tempLinkedFlow);
			} else {
				final Link currentLinkedFlow = getCurrentLinkedFlow();
				currentLinkedFlow.setMAFlow(link.getMAFlow());
				currentLinkedFlow.setFlowName(link.getFlowName());
				currentLinkedFlow.setDynamicWhenRefByLink(link.isDynamicWhenRefByLink());
				setCurrentLinkedFlow(currentLinkedFlow);
			}
		}
        return problemReport;
	}

	private void updateLinkNodeDataDO(LinkNodeDataDO lnddo, Link link, boolean resetMemberTable) throws ApplicationException {
		if (link == null) {
        	throw new ApplicationException("Unable to link to cell specified in link node");
	    }
		checkForCellChanges(lnddo, link);
		lnddo.setCellId(link.getCellID());
		lnddo.setCellCount(link.getTotalCount());
		lnddo.setCellLastExecuted(link.getDateLastRun());
		lnddo.setCellName(link.getNodeName());
		lnddo.setFlowName(link.getFlowName());
		lnddo.setFlowFolder(link.getFolderDO());
		lnddo.setFlowId(link.getFlowID());
		lnddo.setPreviousNodes(link.getPreviousNodes());
		lnddo.setSubjectID(link.getSubjectId());
		lnddo.setTargetDynamic(link.isDynamicWhenRefByLink());
		lnddo.setFromCampaign(link.getCampaignId() != null);
		if (resetMemberTable) {
			assignLinkedCellMemberTableDO(lnddo, link);
		}
	}

	@Override
	protected  int getWorstAncestorState() throws ApplicationException {
		// The linked cell is the only ancestor.
		return getCurrentLinkedFlow().getNodeState();
	}
	/**
	 * Used in performing checks before running this node.
	 */
	@Override
	protected long getTotalUpstreamCount(String subjectId) throws ApplicationException {
		// This is the current link's cached count and may be -1 when unknown.
		final long totalCount = getCurrentLinkedFlow().getTotalCount();
		if (getLog().isDebugEnabled()){
			getLog().debug("Calculated total upstream count of " + totalCount + " - node name: " + getNodeName() + ", node id: " + getNodeID() + ", in flow " + getCurrentLinkedFlow().getFlowID());
		}
		return totalCount;
	}

	/**
	 * Used in performing checks before running this node.
	 */
	@Override
	protected List getValidInputs() {
		// The linked cell is the only input and is valid unless it is in state 2.
		final List validInputs = new ArrayList();
		if (getCurrentLinkedFlow().getNodeState() != 2) {
			validInputs.add(getCurrentLinkedFlow().getCellID());
		}
		return validInputs;
	}

	@Override
	public boolean doUpstreamNodesNeedExecuting() throws ApplicationException {
		// True only when neither this node nor the linked cell is in state 3 or 4. Example: node
		// in state 0 and cell in state 3 gives false.
		boolean needsExecuting = false;
		if (getNodeState() != 3 && getNodeState() != 4) {
			final int nodeState = getCurrentLinkedFlow().getNodeState();
			if (nodeState != 3 && nodeState != 4) {
				needsExecuting = true;
			}
		}
		return needsExecuting;
	}

	@Override
	public boolean hasOneValidInput() {
		// True when the linked cell is in any state but 2.
		final int nodeState = getCurrentLinkedFlow().getNodeState();
		if (nodeState != 2){
			return true;
		}
		return false;
	}

	@Override
	public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException {
		// States 5 and 1 on this node count as executing. A target already in traversedNodes,
		// which must be non-null, ends the search with false. Otherwise the linked cell in the
		// pending link's flow is asked. This node is added to the set only when no executing
		// ancestor was found.
		try{
			if (_inAncestorCheckLoop) {
				final StringBuilder stb = new StringBuilder();
				stb.append("Detected link loop in isAncestorExecuting at runtime when node ");
				stb.append(getNodeName());
				stb.append(" in Flow ");
				stb.append(getFlowName());
				stb.append(" was being processed");
				getLog().error(stb);
				final Serializable[] args = {getNodeName()};
				throw new UserException(ErrorCode.LINK_LOOP, args);
			}
			_inAncestorCheckLoop = true;
			final int nodeState = getNodeDO().getNodeState();
			if (nodeState == 5 || nodeState == 1) {
				return true;
			}
			final String targetCellID = ((LinkNodeDataDO)getNodeDataDO()).getCellId();
			if (traversedNodes.contains(targetCellID)){
				return false;
			}
			if (getTempLinkedFlow() != null) {
				final MAFlow targetFlow = getTempLinkedFlow().getMAFlow();
				if (targetFlow != null) {
					final MANode targetNode = targetFlow.getMANodeReference(targetCellID);
					if (targetNode != null) {
						if (targetNode.isAncestorExecuting(traversedNodes)) {
							return true;
						}
					}
				}
			}
			traversedNodes.add(getNodeID());
		}finally{
			_inAncestorCheckLoop = false;
		}
		return false;
	}

	@Override
	protected void markAncestorsDirty(TaskSequence maTasks) throws ApplicationException {
		// Only this node is marked dirty, and its ID is recorded in the task sequence's
		// "dirtyNodes" set, which is created as a TreeSet on first use. Nothing is marked in the
		// linked flow.
		markDirty();
		if (maTasks != null){
			Set dirtyNodes = (Set)maTasks.getProperty("dirtyNodes");
			if (dirtyNodes == null) {
				dirtyNodes = new TreeSet();
				maTasks.addProperty("dirtyNodes", dirtyNodes);
			}
			dirtyNodes.add(getNodeID());
		}
	}

	@Override
	protected boolean containsTS() throws ApplicationException{
		// Logs the warning, then uses the superclass result unchanged.
		getLog().warn("Assumption that link node does not call containsTS() incorrect");
		return super.containsTS();
	}

	@Override
    protected boolean nonRunnableNodesUpstream() throws ApplicationException {
		getLog().warn("Assumption that link node does not call nonRunnableNodesUpstream() incorrect");
		return super.nonRunnableNodesUpstream();
	}

	private MemberTableDescriptor getLinkedCellMemberTableDescriptor( Link linkedFlow, LinkNodeDataDO lnddo, String userID, boolean async, TaskSequence maTasks) throws ApplicationException {

		// The cell is looked up in this node's own flow; a null reference is reported as NO_LINK.
		final MANode maNode = getMAFlow().getMANodeReference(linkedFlow.getCellID());

        if (maNode == null){
            getLog().error( "Node Name:" + getNodeName()+", Node ID:" + getNodeID()+" - tried to execute link node linked to a deleted cell or diagram in getLinkedCellMemberTableDescriptor()");
           	getLog().error( "Node Name:" + getNodeName()+", Node ID:" + getNodeID()+" - MANode reference was null for linked flow cell ID: " + linkedFlow.getCellID());
            throw new UserException(ErrorCode.NO_LINK);
        }

		MemberTableDescriptor memberTableDescriptor = null;
		// Marketing cells are asked with refByLinkNode true; every other node is cast to
		// MACellNode.
		if (maNode instanceof MarketingCellNode){
			memberTableDescriptor = ((MarketingCellNode)maNode).getMemberTableDescriptor(userID, getNodeID(), async, maTasks, false, false, true, new NodeRunContext());
		}else{
			memberTableDescriptor = ((MACellNode)maNode).getMemberTableDescriptor(userID, getNodeID(), async, maTasks, false, false, new NodeRunContext());
		}
		getLog().debug("In link node, upstream told me its member table was " + memberTableDescriptor.getTableName());
		//Create a default table with the member table from the MACellNode and then refresh it from
		//the persisted cell if it has been changed

		final Link link = getLinkedCellConciseInfo(lnddo.getCellId());
		if (link == null) {
        	zapLinkNode(lnddo);
        	final StringBuilder errMsg = new StringBuilder();
        	errMsg.append("In Flow ");
        	errMsg.append(getFlowName());
        	errMsg.append(", node ");
        	errMsg.append(getNodeName());
        	errMsg.append(", tried to link to node ");
        	errMsg.append(lnddo.getFlowName());
        	errMsg.append(", node ");
        	errMsg.append(lnddo.getCellName());
        	errMsg.append(" but it could not be found.");
            getLog().error(errMsg);
            throw new UserException(ErrorCode.DELETED_DIAGRAM);

        }

		final Date linkCellLastExecuted = lnddo.getCellLastExecuted();
		final Date cellLastExecuted = link.getDateLastRun();
		//must be dynamic, change the memberTableDO
		if (linkCellLastExecuted != null && cellLastExecuted != null && linkCellLastExecuted.before(cellLastExecuted)) {
			final MemberTableDO memberTable = memberTableDescriptor.getMemberTableDO();
			memberTable.setTableName(link.getMemberTable());
		}
		return memberTableDescriptor;
	}

	/**
	 * Put a new MemberTableDO object into the MALinkNode's NodeDataDO.
	 *
	 * @param lnddo
	 * @param link
	 * @throws ApplicationException
	 */
	private void assignLinkedCellMemberTableDO(LinkNodeDataDO lnddo, Link link) throws ApplicationException {
		// The live cell node in this flow is preferred. Otherwise a MemberTableDO is built from
		// the persisted table name, and with no concise info the target table becomes null.
		final MANode maNode = getMAFlow().getMANodeReference(link.getCellID());
		if (maNode == null){
			final NodeConciseInfoDO nodeFromConcise = getCellNodeConciseInfo(link.getCellID());
			if (nodeFromConcise == null) {
				lnddo.setTargetTableDO(null);
			}else{
				getLog().debug("assignLinkedCellMemberTableDO is rebuilding the targetTableDO");
				final MemberTableDO memberTableDO = new MemberTableDO(nodeFromConcise.getMemberTable());
				lnddo.setTargetTableDO(memberTableDO);
			}
		}else{
			lnddo.setTargetTableDO(maNode.getMemberTableDO());
		}
	}

	private String getLinkCellId(boolean isCampaign, FolderDO folder, String name, String cellName) throws ApplicationException {
		// Scans every persisted concise entry and returns the first whose flow name, cell name,
		// campaign membership and folder all match. An entry with a null folder never matches, and
		// a null name or cell name returns null without scanning.
		String linkCellId = null;
		if (name != null && cellName != null){
			final CellNodePersistenceManager cellNodePersistor = new CellNodePersistenceManager(getMAFlow().getMASession().getPersistenceSessionDO());
			final List cellList = cellNodePersistor.getConciseInfoList();
			if (cellList != null && cellList.size() >0){
				final Iterator cellIt = cellList.iterator();
				while (cellIt.hasNext()){
					final Object next = cellIt.next();
					if (next != null && next instanceof NodeConciseInfoDO){
						final NodeConciseInfoDO nodeConcise = (NodeConciseInfoDO)next;
						final boolean isFromCampaign = nodeConcise.getCampaignId() != null;
						if (name.equals(nodeConcise.getFlowName()) &&
	                            cellName.equals(nodeConcise.getName()) && isCampaign == isFromCampaign){
	                            final FolderDO thisFolder = nodeConcise.getFolderDO();
	                            if (thisFolder != null 
	                            		&& thisFolder.equals(folder)){  //thisFolder could be null
	                                linkCellId = nodeConcise.getId();
	                                return linkCellId;
	                            }
	                    }

					}
				}
			}
		}
		return linkCellId;
	}

	private boolean isUtilityUser() {
		try {
			// Client type 5 is the utility client; any exception while reading it counts as not a
			// utility user.
			if (getMAFlow().getMAUser().getClientType() == 5) { // 5 = utility client
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * The order matters. The control group name is removed while the node is still an output. The
	 * helper comment below requires every output removal to happen before the group number is
	 * reset.
	 */
	@Override
	public void removeOutputNode(String node) throws ApplicationException {
		// Remove cellControlGroupName from the node (linked-to) that is being removed.
		MarketingCellNodeCoreHelper.removeControlGroupName(this, node);

		// Remove node from output list.
		getOutputNodeIDList().remove(node);
		//with no linked cell, the subject is undefined
		if (getCurrentLinkedFlow() == null){
			setSubjectID("sAsSubjectNotDefined");
		}
		//if the only output node left is campaign, copy mcsk from node
		MarketingCellNodeCoreHelper.cacheSKIfOnlyCampaignOutputNodeRemoved(this);
		//reset control group number:: needs all outputnodes removed prior and if any campaign exists downstream, it will retain the same number.
		MarketingCellNodeCoreHelper.resetControlGroupNumber(this);

	}

	/**
	 * Forces a plain IN table set, so consumers of the TS get the table's members; exclude results
	 * are already in this node's own member table.
	 */
	@Override
	protected DataPatternBaseAndPrecedence createTS(MemberTableDO memberTableDO) throws ApplicationException{
		final DataPatternBaseAndPrecedence dpip = super.createTS(memberTableDO);
		final MATableSetInterface ts = (MATableSetInterface)dpip.getInterface();
		ts.setIsNotIn(false);
		return dpip;
	}

	public ProblemReport doesTargetExist(ProblemReport problemReport) throws ApplicationException {
        // Imported data and nodes with no cell ID are skipped. A cell with no persisted concise
        // info marks the node dirty and adds LINK_NODE_TARGET_CELL_NOT_FOUND.
        final LinkNodeDataDO nodeData = (LinkNodeDataDO)getNodeDataDO();
        if (!nodeData.isImported() && nodeData.getCellId() != null && getLinkedCellConciseInfo(nodeData.getCellId())==null) {
            markDirty();
            final StringBuilder stb = new StringBuilder();
            stb.append("Link node ");
            stb.append(getNodeName());
            stb.append(" in campaign/diagram ");
            stb.append(getFlowName());
            stb.append(" is unable to access diagram/cell to which it is linked, probably deleted");
            getLog().error(stb);
            problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.LINK_NODE_TARGET_CELL_NOT_FOUND, getNodeID(), getNodeName()), problemReport);
        }
		return problemReport;
	}

    @Override
    protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
        // The subject comes from the linked cell, not from an input node.
        return false;
    }

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException{
    	// The data is normalized after the superclass checks and before the target check adds its
    	// own problem.
    	problemReport = super.sanityCheck(problemReport);
    	getLinkNodeDataDO().makeMarketingCellAndAvailForLinkingConsistent();
    	problemReport = doesTargetExist(problemReport);
    	return problemReport;
    	
    }
    
    @Override
    protected ProblemReport  validateDependentCalcItems(ProblemReport problemReport, NodeDataDO ndo, Set<String> traversedNodes)  throws ApplicationException{
   	// Outside the refresh path, links resolve with NONE.
   	return validateDependentCalcItems(problemReport, ndo, traversedNodes, false);
    }

    /*
     * Removes any invalid var info IDs through the linked cell.
     */
    @Override
    ProblemReport repairInvalidVarInfoIDsRecursive(ProblemReport problemReport, Set<String> changedNodes, NodeDataDO ndo, Set<String> traversedNodes)  throws ApplicationException{
        // This node is added to the set first, so a link chain that returns here stops at the
        // traversed check. No flow ID adds NO_LINK. A resolved link continues into the linked
        // cell. If that throws, the node is zapped before the exception is rethrown.
        traversedNodes = initIfNull(traversedNodes);

        traversedNodes.add(getNodeID());
        if(null!=ndo && ndo instanceof LinkNodeDataDO){
           if(((LinkNodeDataDO) ndo).getFlowId() == null){
        	   problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_LINK, ndo.getNodeId(), ndo.getNodeName()), problemReport);
		   	   return problemReport;
           }
           
           final String targetCellID = ((LinkNodeDataDO)ndo).getCellId();
           if (traversedNodes.contains(targetCellID)){
		   	return problemReport;
           }

       		problemReport = establishLink((LinkNodeDataDO)ndo, Scenario.NONE,true, problemReport);

       		if(null != getCurrentLinkedFlow())
       		{
           		final MAFlow targetFlow = getCurrentLinkedFlow().getMAFlow();
           		if (targetFlow != null) {
           			final MANode targetNode = targetFlow.getMANodeReference(targetCellID);
           			if (targetNode != null) {
           				try {
           					problemReport = targetNode.repairInvalidVarInfoIDsRecursive(problemReport, changedNodes, targetNode.getNodeDataDO(), traversedNodes);
           				} catch (ApplicationException ae) {
           					zapLinkNode(getLinkNodeDataDO());
           					throw ae; //rethrow
           				}
           			}
           		}
       		}
           return problemReport;
        }
    	return problemReport;
    }    
    
	private ProblemReport  validateDependentCalcItems(ProblemReport problemReport, NodeDataDO ndo, Set<String> traversedNodes, boolean refresh)  throws ApplicationException{
        // Same walk as repairInvalidVarInfoIDsRecursive. refresh only selects REFRESH for
        // establishLink.
        traversedNodes = initIfNull(traversedNodes);

        traversedNodes.add(getNodeID());
        if(null!=ndo && ndo instanceof LinkNodeDataDO){		   
           if(((LinkNodeDataDO)ndo).getFlowId() == null){
        	 problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NO_LINK, ndo.getNodeId(), ndo.getNodeName()), problemReport);
		   	 return problemReport;
           }
           final String targetCellID = ((LinkNodeDataDO)ndo).getCellId();
           if (traversedNodes.contains(targetCellID)){
		   	return problemReport;
           }
           Scenario scenario = Scenario.NONE;
           if (refresh ){
        	   scenario = Scenario.REFRESH;
           }
           problemReport = establishLink((LinkNodeDataDO)ndo, scenario,true, problemReport);
           if(null != getCurrentLinkedFlow()){
           		MAFlow targetFlow = getCurrentLinkedFlow().getMAFlow();
           	   if (targetFlow != null) {
           		 	MANode targetNode = targetFlow.getMANodeReference(targetCellID);
           		 	if (targetNode != null) {
           				try{
           				    problemReport = targetNode.validateDependentCalcItems(problemReport, targetNode.getNodeDataDO(), traversedNodes);
           				}catch(ApplicationException ae){           				
							zapLinkNode(getLinkNodeDataDO());
           					throw ae; //rethrow
           				}
           			}
           	   }
           }
           return problemReport;
        }
	return problemReport;
    }

	/**The MarketingCellNodeDialog needs to be able to set the MALinkNodes table as well so it can
	 * use the interface for it's Campaign cells.
	 */
	public void setTargetTableDO(MemberTableDO memberTableDO) throws ApplicationException{
		// Without node data nothing is stored. A warning is logged only for a non-null table on a
		// node that is not the flow's head node.
		if (getNodeDataDO() != null){
			((LinkNodeDataDO)getNodeDataDO()).setTargetTableDO(memberTableDO);
		}else{
			final String rootNode = getMAFlow().getHeadNodeID();
			if (getLog().isWarnEnabled() && memberTableDO != null && getNodeID() != null && !getNodeID().equals(rootNode)){
				final StringBuffer stb = new StringBuffer(80);
				stb.append("Null NodeDataDO when setting target table on node ");
				stb.append(getNodeName());
				stb.append("/");
				stb.append(getNodeID());
				getLog().warn(stb);
			}
		}
	}

	/**
     * Updates MALinkNode state from the data in the CINodeClipboardEntry.
     * This is used in the scenario when the user (1) performs a copy - paste
     * or (2) performs a copy - modification dialog OK - paste.
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException{
		// The count is reset to -1 so the pasted node starts unknown. If the copied cell still has
		// concise info, both links point to one new Link and the data is refreshed without
		// rebuilding the member table; otherwise the links stay as they were.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        // New node will get the same target cell and new subject ID at the very end of this method.
		setTotalCount(-1);
        final LinkNodeDataDO pasteNodeDDO = (LinkNodeDataDO)getNodeDataDO();
        final LinkNodeDataDO copiedNodeDDO = (LinkNodeDataDO)nodeDescriptor.getNodeDataDO();
        pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);
        MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode(this, copiedNodeDDO);
	    Link link = getLinkedCellConciseInfo(pasteNodeDDO.getCellId());	   
        if(link!=null){
			setCurrentLinkedFlow(link);
			setTempLinkedFlow(link);
	     	updateLinkNodeDataDO(pasteNodeDDO, link, false);	
        }     
        return pr2;
    }
        

	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		// Adds no checks beyond the superclass.
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
    }
	
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException{
		// A node that cannot be copied gets an empty clipboard entry, and copy problems are merged
		// into the entry either way.
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
        if (nodeCopyDescription.isCopyable()){
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes,currentClipboard);
        }else{
            nodeClipboardEntry = new CINodeClipboardEntry();
         }
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));           
        }
        return nodeClipboardEntry;
    }
    	

    /**
     * Marketing Cell Node interface method "getCommunicationCode".
     */
    @Override
    public String getCommunicationCode()  throws ApplicationException{
		// Nodes without data report no communication code.
		if (getNodeDataDO() == null) {return null;}
		return getLinkNodeDataDO().getCommunicationCode();
    }

    /**
     * Marketing Cell Node interface method "getMemberTable".
     */
    @Override
    public String getMemberTable() throws ApplicationException{
		if (getNodeDataDO() == null){return null;}
		return getNodeDataDO().getMemberTable();
    }

    /**
     * Marketing Cell Node interface method "getMarketingCellNodeDataDO".
     */
    @Override
    public MarketingCellNodeDataDO getMarketingCellNodeDataDO()  throws ApplicationException{
		return (MarketingCellNodeDataDO)getNodeDataDO();
    }

    /**
     * Marketing Cell Node interface method "getSurrogateKeyNbr".
     */
    @Override
    public Long getSurrogateKeyNbr() throws ApplicationException{
    	return MarketingCellNodeCoreHelper.getSurrogateKeyNbr(this);
    }

    /**
     * Marketing Cell Node interface method "getTrackingCode".
     */
    @Override
    public String getTrackingCode() throws ApplicationException{
    	return MarketingCellNodeCoreHelper.getTrackingCode(this);
    }

    /**
     * Marketing Cell Node interface method "isCellAvailableForLinking".
     */
    @Override
    public boolean isCellAvailableForLinking()  throws ApplicationException{
    	return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
    }

    /**
     * Marketing Cell Node interface method "isControlGroup".
     */
    @Override
    public boolean isControlGroup() throws ApplicationException{
		// Nodes without data are never control groups.
		if ((getNodeDataDO() == null)) {
			return false;
		}
		return getLinkNodeDataDO().isControlGroup();
    }

	/**
	 * @return a List&lt;NodeDataDO&gt; of ancestor link nodes.
	 */
    @Override
    public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException{
    	return MarketingCellNodeCoreHelper.getAncestorLinkNodes(this);
    }

    private LinkNodeDataDO getLinkNodeDataDO() throws ApplicationException {
		return (LinkNodeDataDO)getNodeDataDO();
    }

	@Override
	public boolean isMarketingCell() throws ApplicationException {
		return MarketingCellNodeCoreHelper.isPotentialMarketingCellNode(this);
	}

	@Override
	public void updateImmediateDownstreamCommNodes(boolean inPostLoadMigration) throws ApplicationException{
		MarketingCellNodeCoreHelper.updateMarketingOutputNodes(this, inPostLoadMigration);
	}


    @Override
    public void generateNewSurrogateKeys() throws ApplicationException{
		MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);
		if (getLog().isDebugEnabled()){
			StringBuilder stb = new StringBuilder(120);
			stb.append("generated new surrogate key for flow ");
			stb.append(getFlowName());
			stb.append(", cell ");
			stb.append(getNodeName());
			stb.append(", new SK is ");
			stb.append(getMarketingCellNodeDataDO().getSurrogateKeyNbr());
			getLog().debug(stb);
		}
	}

	@Override
	public void addOutputNode(String downstreamNodeID) throws ApplicationException {
		MarketingCellNodeCoreHelper.validatePotentialDownstreamNode(this, downstreamNodeID);
		super.addOutputNode(downstreamNodeID);
		//if new node is campaignNode and there's not an existing node or you're unsourced, steal the key
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, downstreamNodeID);
	}

    /**
     * For setting a surrogate key directly.
     */
    @Override
    public void setSurrogateKeyNbr(Long surrogateKeyNbr) throws ApplicationException {
		MarketingCellNodeCoreHelper.setSurrogateKeyNbr(this, surrogateKeyNbr);
    }

    @Override
    public Long getCachedSurrogateKeyNbr() throws ApplicationException{
    	return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr(this);
    }

    /**
	 * List&lt;NodeDataDO&gt; of ancestor link nodes.
     */
    @Override
    public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodeDOList) throws ApplicationException{
    	MarketingCellNodeCoreHelper.setAncestorLinkNodes(this, ancestorLinkNodeDOList);
    }

    /**
     * Marketing Cell Node interface method "setCellAvailableForLinking".
     */
    @Override
    public void setCellAvailableForLinking(boolean availableForLinking) throws ApplicationException{
    	MarketingCellNodeCoreHelper.setCellAvailableForLinking(this,availableForLinking);
    }


    /**
     * For setting a cached surrogate key directly.
     */
    @Override
    public void setCachedSurrogateKeyNbr(Long surrogateKey) throws ApplicationException{
    	MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr(this, surrogateKey);
    }


    /**
     * Marketing Cell Node interface method "setCommunicationCode".
     */
    @Override
    public void setCommunicationCode(String communicationCode) throws ApplicationException{
    	MarketingCellNodeCoreHelper.setCommunicationCode(this, communicationCode);
    }

    /**
     * Marketing Cell Node interface method "setControlGroup".
     */
    @Override
    public void setControlGroup(boolean isControlGroup) throws ApplicationException{
    	MarketingCellNodeCoreHelper.setControlGroup(this, isControlGroup);
    }

    /**
     * Marketing Cell Node interface method "setMarketingCell".
     */
    @Override
    public void setMarketingCell(boolean isMarketingCell) throws ApplicationException{
    	MarketingCellNodeCoreHelper.setMarketingCell(this, isMarketingCell);
    }


	/**
	 * Used for pasting a node.
	 *
	 */
	@Override
	public void updateUniqueValues(boolean updateNodeID, Map calcItemIDMap) throws ApplicationException{
		// calcItemIDMap is not passed on. The cached surrogate key is cleared so the pasted node
		// does not reuse it, and a cell code is regenerated when the host flow needs a code fixup.
		super.updateUniqueValues(updateNodeID);
		final LinkNodeDataDO linkNodeDataDO = getLinkNodeDataDO();
		if (linkNodeDataDO != null){
			linkNodeDataDO.setCachedSurrogateKeyNbr(null);
		}
        if(getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
			MarketingCellNodeCoreHelper.generateCellCode(this, WebAppContext.getMAConfigBean());
		}
	}

    @Override
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
        final LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO) nodeDataDO;
        final LinkNodeDataVO nodeDataVO = (LinkNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);
        // For a campaign cell the target ID becomes the campaign ID. A missing object is allowed
        // and leaves the ID as it was; other UserExceptions are rethrown. A stored folder is shown
        // as its shortened path.
        if (nodeDataVO.target != null) {
            if (linkNodeDataDO.isFromCampaign()) {
                try {
                    nodeDataVO.target.targetId = WebAppContext.getCampaignManagerBean().getCampaignIdFromCellId(sid, linkNodeDataDO.getCellId());
                } catch (UserException e) {
                    if (!ErrorCode.OBJECT_DOES_NOT_EXIST.equals(e.getErrorCode()) &&
                            !ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST.equals(e.getErrorCode())) {
                        throw e;
                    }
                    // Allow a missing target object.
                }
            }
            final FolderDO folderDO = ((LinkNodeDataDO) nodeDataDO).getFlowFolder();
            if (folderDO != null) {
                final FolderVO folder = nodeDataVO.target.folder;
                folder.pathName = MAUtil.getShortenedFolderName(getSID(),folderDO);
            }
        }
        return nodeDataVO;
    }

    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        // A target node ID must resolve to concise info. The node data is then refreshed with a
        // rebuilt target table, while neither Link field is touched.
        final LinkNodeDataDO nodeDataDO = (LinkNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
        final LinkTargetVO linkTargetVO = ((LinkNodeDataVO) nodeDataVO).target;
        if (linkTargetVO != null) {
            Link link = getLinkedCellConciseInfo(linkTargetVO.nodeId);
            if (link == null) {
                throw new UserException(ErrorCode.LINK_NODE_TARGET_CELL_NOT_FOUND);
            }
            updateLinkNodeDataDO(nodeDataDO, link, true);
        }
        return nodeDataDO;
    }

    @Override
    public int getCellControlGroupNumber() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getMarketingCellControlGroupDisambiguationNumber(this);
    }

    @Override
    public void setCellControlGroupNumber(int newNumber) throws ApplicationException {
        MarketingCellNodeCoreHelper.setMarketingCellControlGroupDisambiguationNumber(this, newNumber);
    }

    @Override
    public HoldOutControlGroupDO getHoldoutControlGroupDO() throws ApplicationException {
        // Link nodes have no holdout control group.
        return null;
    }

    @Override
    public void prepareForSaveAs() throws ApplicationException {
		super.prepareForSaveAs();
		MarketingCellNodeCoreHelper.prepareForSaveAs(this);
	}

    @Override
    public List<String> getPersistentTableNames() throws ApplicationException {
        // Only an exclude node owns a table. Without exclude the member table is the linked
        // cell's, so nothing is listed.
        List<String> rv = new ArrayList<String>(1);
        final LinkNodeDataDO linkNodeDataDO = getLinkNodeDataDO();
        if ((null != linkNodeDataDO) && linkNodeDataDO.getExcludeFlag()) {
            String tableName = getMemberTableName();
            if(tableName != null) {
                rv.add(tableName);
            }
        }
        return rv;
    }

    /**
     * Used to avoid loading the campaign flow when the cell concise info suffices.
     * @param lnddo
     * @param forExecution
     * @return true if the campaign must be loaded fully, false if the cell concise info will suffice
     * @throws ApplicationException
     */
    protected boolean isLoadingOfReferenceCampaignRequired(LinkNodeDataDO lnddo, boolean forExecution) throws ApplicationException{
        //conditions that require full loading of the campaign...
        //(1) target cell has no table
        //(2) the user is running the link node and the target campaign is dynamic
        //whereas we need to make sure the target cell's table name is accurate no matter what.
        if (lnddo == null){
            // Each check that forces a load returns early. Only when every one passes does the
            // concise path update the target table and return false.
            logLoadCheckResult("unknown", true, "LinkNodeDataDO is null");
            return true;
        }

        //grab the target cell concise info
        final NodeConciseInfoDO conciseDO = getCellNodeConciseInfo(lnddo.getCellId());
        // With no concise info there is nothing to read a table name from.
        if (conciseDO == null){
            logLoadCheckResult(lnddo.getFlowName(), true, "Could not find cell concise info for " + lnddo.getCellId());
            return true;
        }

        //get the table name from the cell concise info
        final String tableNameFromLinkCellConcise = conciseDO.getMemberTable();
        if (StringUtils.isEmpty(tableNameFromLinkCellConcise)){
            logLoadCheckResult(lnddo.getFlowName(), true, "Cell does not have a table.");
            return true;
        }

        //the link node does not know whether or not the target member table exists
        if (_tableNotFound){
            logLoadCheckResult(lnddo.getFlowName(), true, "MAFlowValidator did not find the table in persistence.");
            return true;
        }

        //If the user is running the link node the campaign is loaded only if it is dynamic.
        if (forExecution){
            final boolean flowDynamic = FlowUtility.getFlowDynamicOnLink(getSID(),conciseDO.getCampaignId(),null, true);
            if (flowDynamic){
                logLoadCheckResult(lnddo.getFlowName(), true, "The user is executing and the campaign is dynamic.");
                return true;
            }
        }

        //If we get here the target cell has a table, so grab the table name from the concise DO
        if(lnddo.getTargetTableDO() == null) {
            getLog().debug("target table DO is null.  Rebuilding from link cell concise.");
            final MemberTableDO memberTableDO = new MemberTableDO(tableNameFromLinkCellConcise);
            lnddo.setTargetTableDO(memberTableDO);
        }else{
            final String tableNameFromLinkNode = lnddo.getTargetTable();
            if(tableNameFromLinkNode == null || !tableNameFromLinkNode.equals(tableNameFromLinkCellConcise)) {
                getLog().debug("changing lnddo target table from " + tableNameFromLinkNode + " to " + tableNameFromLinkCellConcise);
                lnddo.getTargetTableDO().setTableName(tableNameFromLinkCellConcise);
            }
        }

        logLoadCheckResult(lnddo.getFlowName(), false, "Cell concise info will suffice.");
        return false;
    }

    private void logLoadCheckResult(String campaignName, boolean required, String reason) throws ApplicationException{
        // The message is built only when debug logging is on.
        if (getLog().isDebugEnabled()){
            final StringBuffer sb = new StringBuffer();
            sb.append("loading of linked-to campaign " + campaignName + " is ");
            if (required){
                sb.append("required.  ");
            }else{
                sb.append("NOT required.  ");
            }
            sb.append(reason);
            getLog().debug(sb.toString());
        }
    }

    public void setTableNotFound(){
        // Stays set for the life of this node object.
        _tableNotFound = true;
    }


	/**
	 * Requires a link with a loaded flow. A null state means the cell was not found, and
	 * state 2 is rejected as not ready.
	 */
	protected void validateLinkedCellState(Link link)throws ApplicationException{

			// link.getMAFlow() must be loaded, which is why run and refreshNodeData call this only
			// in their loaded-flow branch.
			final Integer state =  link.getMAFlow().getLinkedCellState(link.getCellID());
			if (state == null) {
				final Serializable[] args = {getNodeName()};
                throw new UserException(ErrorCode.NAMED_LINK_NODE_TARGET_CELL_NOT_FOUND, args);
			}

			if (state.intValue() == 2){
				final Serializable[] args = {getNodeName()};
                throw new UserException(ErrorCode.NAMED_LINK_NODE_TARGET_CELL_NOT_READY, args);
			}
    }

	@Override
	public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeDataDO,ProblemReport pr) throws ApplicationException {
       // Warnings only, and only when the host campaign belongs to a group. A linked cell whose
       // campaign is a group member adds a direct-dependency warning. Each dependency the group
       // service finds between the linked campaign and the group adds an indirect one.
       // Optimization groups get their own codes.
       final Campaign campaign=getCIFlow().getCampaign();
       final CampaignGroupDO campaignGroupDO=campaign.getCampaignGroupDO();
       if(campaignGroupDO !=null)
       {
	      final NodeConciseInfoDO conciseDO=getCellNodeConciseInfo(((LinkNodeDataDO) nodeDataDO).getCellId());
	      if(campaignGroupDO.getMembers().contains(conciseDO.getCampaignId()))
	      {
	    	  ErrorCode ec = ErrorCode.LINK_NODE_GROUP_MEMBER_DIRECT_DEP_NO_EXE_NOW;
	    	  if (campaignGroupDO.isOptimizationGroup()) {
	    		  ec = ErrorCode.LINK_NODE_GROUP_MEMBER_DIRECT_DEP_NO_OPT_NO_EXE_NOW;
	    	  }
	    	  final MAProblem prob=new MAProblem("validationWarning",ec,nodeDataDO.getNodeId(),nodeDataDO.getNodeName(),new String[]{conciseDO.getFlowName(),campaignGroupDO.getName()});
	    	  pr=ProblemReport.addProblem(prob,pr);
	      }
	      //check for indirect dependency
	      final List<String> campaignsToCheck=new ArrayList<String>();
	      campaignsToCheck.add(conciseDO.getCampaignId());
	      // The campaigns of interest are the group members plus the linked campaign, added only
	      // once.
	      final List<String> campaignsOfInterest=new ArrayList<String>(campaignGroupDO.getMembers());
	      if(!campaignsOfInterest.contains(conciseDO.getCampaignId()))
	      {
	    	  	campaignsOfInterest.add(conciseDO.getCampaignId());
	      }
	      final CampaignGroupServiceBean groupBean=WebAppContext.getCampaignGroupServiceBean();
	      final Set<CampaignDependency> dependencies=groupBean.getGroupMemberDependencies(getSID(),campaignGroupDO.getName(),campaignsToCheck,campaignsOfInterest);
	      for(CampaignDependency campaignDependency:dependencies)
	      {
	    	  ErrorCode ec = ErrorCode.LINK_NODE_GROUP_MEMBER_INDIRECT_DEP_NO_EXE_NOW;
	    	  if (campaignGroupDO.isOptimizationGroup()) {
	    		  ec = ErrorCode.LINK_NODE_GROUP_MEMBER_INDIRECT_DEP_NO_OPT_NO_EXE_NOW;
	    	  }
	    	  final MAProblem prob=new MAProblem("validationWarning",ec,nodeDataDO.getNodeId(),nodeDataDO.getNodeName(),new String[]{campaignDependency.getCampaignWithCellNode().getName(),campaignGroupDO.getName()});
	    	  pr=ProblemReport.addProblem(prob,pr);
	      }
       }
	   return pr;
	}
}
