package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAFilterResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class MAReportNode extends MANode implements MANodeCopyPaste {
	
	//kind of a special case, we are going to track the subjectID of the input node if the
	//node has not changed or is not initialized.  The reason is that when the input node
	//is initialized so is our selected variable set.  We want it initialized to reflect
	//the subject ID of our input node.  So if we are ok then the variable set is ok
	//if the subject has changed.
	private String _lastValidSubject = "sAsSubjectNotDefined";

	public MAReportNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		super(201, maFlow, nodeID);
		setNodeDataDO(new ReportNodeDataDO(getNodeID(), getNodeName()));
		ReportNodeDataDO rnddo = getReportNodeDataDO();
		// A new report node starts with no table data until a run produces some.
		rnddo.setData(null); 
	}
	
	@Override
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		ReportNodeDataDO nd = (ReportNodeDataDO)super.getNodeDataDOForUI();
		ReportNodeDataDO tmp = nd;
		// Unresolvable variable ids are left out of the UI list.
		tmp.setVarInfoList( varIDtoVarDO( tmp.getVarIDList() ) );
		return nd;
	}

	//used to set the data after asynch execution.
	private void setTableDataDO(final TableDataDO tddo) throws ApplicationException {
		ReportNodeDataDO rnddo = (ReportNodeDataDO)getNodeDataDO();
		rnddo.setData(tddo);
	}
	
	@Override
	public List<String>
	run(String userId, 
		boolean async, 
		TaskSequence maTasks, 
		boolean forceExecution, 
		boolean produceExports,
		NodeRunContext runContext) throws ApplicationException 
	{
		List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
		
		MAQueryInterface maQuery = null;
		try {
			ReportNodeDataDO rnddo = (ReportNodeDataDO)getNodeDataDO();
			List rList = rnddo.getVarIDList();
			// This check comes after super.run, so the base run has already happened when it
			// throws.
			if (null == rList || rList.isEmpty()) {
				throw new UserException(ErrorCode.NO_USE_IN_REPORTS_ATTR);
			}
			// A query is added to a task sequence only once. markInTaskSequence below stops a
			// later async run from adding a second one.
			if (!async || !super.isInTaskSequence()) {
				MANode upstreamNode = getOnlyInputNode();
				// With no single input node, no query is built and only the tasks from super.run
				// are returned.
				if (upstreamNode != null) {
					maQuery = buildMAQuery((ReportNodeDataDO) getNodeDataDO(), upstreamNode, async, maTasks, forceExecution, produceExports, runContext);
					if (async) {
						maTasks.add(maQuery);
						//we are in a task sequence, so we need to be marked as such and
						//we will be asynchronous with the execution.
						markInTaskSequence();
					} else {
						//also don't do this for async...report only returns data for async
						maQuery.execute();
						//now that we have our results, update the node state
						postExecutionUpdate(maQuery.getCount());
					}
				}
			}
		} catch (ApplicationException e) {
			// On async failure the node is made dirty and runnable again, so it does not stay
			// waiting on a task that was never queued. Sync failures leave state alone.
			if (async) {
				//we need to reset the state of the node
				//based on an exception we resolve...  we will just mark the node as dirty to reset
				markDirty();
				this.resetNodesRunnable(true);
			}
			throw e;
		}
		//If we have a maQuery then show that we created it
		if (null != maQuery) {
			if (null == tasksToWaitOn) {
				tasksToWaitOn = new ArrayList<String>(1);
			}
			// Callers wait on the query by this name, which buildMAQuery sets to the unique task
			// name.
			tasksToWaitOn.add( maQuery.getName() );
		}
		return tasksToWaitOn;
	}

	@Override
	public void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
		try {
			// Async results for this node are always expected to be filter results carrying table
			// data.
			MAFilterResultData filterResultData = (MAFilterResultData)maResultData;
			TableDataDO tableData = filterResultData.getData();
			//we need to re-order the data in the returned table to be in the displayed order
			//according to our list
			fixupTableData(tableData);
			setTableDataDO(tableData);
			super.updateAfterAsynchExecution(maResultData);
			
			//reporting nodes move on from node state 3 to node state 4
			if (getNodeState() == 3)
				setNodeState(4);
			
		} catch (ApplicationException ae) {
			//we need to reset the state of the node
			//based on an exception we resolve...  we will just mark the node as dirty to reset
			markDirty();
			this.resetNodesRunnable(true);
			getLog().error("Failure updating after async execution:" + ae.getLocalizedMessage());	
			throw ae;
		}
	}
	
	private void fixupTableData(TableDataDO tableData) throws ApplicationException {
		ReportNodeDataDO dataDO = (ReportNodeDataDO)getNodeDataDO();
		if (null == dataDO) {
			return;
		}
		// The returned table is in the sorted query order. This maps it back to the order of the
		// node's variable list. The comparator has to be built the same way buildMAQuery built it.
		ItemSortComparator comparator = new ItemSortComparator(dataDO.getVarIDList(), true);
		tableData.reorderData( comparator.getRememberedOrder() );
	}
	
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		ReportNodeDataDO rnddo = (ReportNodeDataDO)nodeData;
		// An incoming DO without table data keeps the current results instead of clearing them.
		if (rnddo.getData() == null)
			rnddo.setData( ((ReportNodeDataDO)getNodeDataDO()).getData() );	//preserve data from the current node DO
		super.updateNodeDataDO(userID, rnddo);
	}
	
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
		//we do not do anything with refresh in the context of the report node
		throw new CodingException("Report node doesn't have a refreshNodeData()");
	}

	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.reloadSetup(problemReport);
		
		//if we ran, reset the node state back
		//this also makes us dirty so that we recalc when we run again
		int nodeState = getNodeDO().getNodeState();
		// A node that has run is reset to state 0 and made dirty on reload. The reset alone is not
		// flagged for persisting, but the user still gets a problem entry.
		if (nodeState == 3 || nodeState == 4) {
			setNodeState( 0 );
			markDirty();
			//remove any potential problems caused because we modified the node state above
			getNodeDO().setNeedToPersist(false);
			getNodeDataDO().setNeedToPersist(false);
			
			Serializable[] args = { getNodeName() };
			ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.RESET_REPORT_NODE,
					getNodeID(), getNodeName(),
					args),problemReport);
		}
		ReportNodeDataDO rnddo  = getReportNodeDataDO();
		if (null == rnddo.getVarIDList() || rnddo.getVarIDList().isEmpty()) {
			//need to populate the default variable list
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			List vars = null;
			// Without a defined subject the configured variable list is used. Otherwise the list
			// comes from the node's current subject.
			if ("sAsSubjectNotDefined".equals(getSubjectID())) {
				vars = maConfig.getVariableList(getSID(), "IgnoredForNow");
			} else {
				vars = DataPatternManager.getInstance().getVariableList(getSID(),  "AddSubjectId", getSubjectID());
			}
			rnddo.setVarIDList( this.varDOtoVarID(vars) );
			markDirty();
			Serializable[] args = { getNodeName() };
			ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.REFRESH_REPORT_VARIABLES,
					getNodeID(), getNodeName(),
					args),problemReport);
		}
		// This also stores the undefined-subject sentinel, unlike setSubjectID, which never does.
		_lastValidSubject = getSubjectID();
		return problemReport;
	}
	
	private MAQueryInterface buildMAQuery(final ReportNodeDataDO rnddo,
			final MANode upstreamNode, 
			boolean async,
			TaskSequence maTasks,
			boolean forceExecution,
			boolean produceExports,
			NodeRunContext runContext)
	throws ApplicationException 
	{
		String userID = getMAFlow().getUser();
		MAQueryInterface maQuery = WebAppContext.getDataPatternManagerBean().createMAQuery( getSID() );
		DataPatternBaseAndPrecedence dpbap = null;
		dpbap = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
		maQuery.setInterface(dpbap.getInterface());
		
		//always set the name of the query
		maQuery.setName( this.getUniqueTaskName() );
	
		setQueryProperties(maQuery);

	    // No member is set, and the query is flagged as reporting. Its data is always fetched
	    // asynchronously.
	    maQuery.setMember(null);
	    maQuery.setReporting(true);
	    
	    List<String> runtimeItems = null;
		if (null != rnddo.getVarIDList()) {
			runtimeItems = new ArrayList<String>(rnddo.getVarIDList());
			// A copy is sorted so the stored variable list keeps the user's order. Key variables
			// come first in the query output.
			ItemSortComparator sortComparator = new ItemSortComparator(runtimeItems);
			Collections.sort( runtimeItems, sortComparator );
			// Rows are preserved only when every subject key variable was selected.
			maQuery.setPreserveRows( sortComparator.isContainsAllKeyItems() );
			maQuery.setOutputVarsList(varIDtoVarDO(runtimeItems));
		}
	    
	    maQuery.setGetDataAsync( true );
	    maQuery.setSubjectId( getNodeDataDO().getSubjectID() );
	    
	    List tablesToDelete = new ArrayList<String>(1);
	    // The member table is listed as created by this task.
	    tablesToDelete.add(rnddo.getMemberTableDO());
	    maQuery.setTablesCreatedByTask(tablesToDelete);
	    
	    maQuery.setExeRule( FlowUtility.getExecutionRule( dpbap.getPrecedentTaskList() ) );
	    
	    return maQuery;
	}
	
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
		getNodeDataDO();
		return nodeAttrs;
	}
	
	@Override
	public List getNodeExecutionAttributeList() throws ApplicationException {
		//build the SQL attribute
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		if (isReadyToBuildQuery()) {
			//check node readiness
			if (!doUpstreamNodesNeedExecuting()) {
				//create our task sequence and query
				TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
				getMAFlow().setCampCode(maTasks);
				// The query is built as async in a throwaway task sequence with SQL generation
				// only, just to read its SQL text. The locks taken while building are released
				// afterwards.
				try {
				MAQueryInterface maQuery = buildMAQuery((ReportNodeDataDO)getNodeDataDO(), getOnlyInputNode(), true, maTasks, false, false, new NodeRunContext());
				maQuery.setSqlGenerationOnly(true);
				maQuery.execute();
				nodeXAttrs.add(FlowResources.getResource("ReportNodeDocReport.SQL.txt"), maQuery.getSql());
				} finally {
				getMAFlow().unlockAllNodesInTaskSequence(maTasks);
				//unlock all the items we created
				getMAFlow().unlockAllNodesInTaskSequence(maTasks);
				}
			} else {
				nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			}
		} else {
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		}
		return nodeXAttrs;
	}
	
	private boolean isReadyToBuildQuery() throws ApplicationException {
		ReportNodeDataDO rnddo = (ReportNodeDataDO)getNodeDataDO();
		if (rnddo == null)
			return false;
		if (rnddo.getSubjectID() == null)
			return false;
		if (rnddo.getSubjectID().equals("sAsSubjectNotDefined"))
			return false;
		if (rnddo.getVarIDList() == null || (rnddo.getVarIDList().isEmpty()))
			return false;
		return true;
	}
	
	@Override
	public void updateTotalCounts(long totalCount) throws ApplicationException {
		Date now = new Date();
		// The node is marked clean and stamped with the run time before the base class records the
		// count.
		markClean();
		setDateLastRun(now);
		super.updateTotalCounts(totalCount);
		
	}
	
	//no validation to do!!!
	protected void validateResults(MAResultData resultData) {		
	}
	
	public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
		NodeDataDO nodeData = getNodeDataDO();
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Subject.txt"), getSubjectName( nodeData.getSubjectID() ));
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DateLastRun.txt"), TextFormatter.formatDateTime(nodeData.getLastRunOn()));
		nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"), nodeData.getNodeDescription());
		return nodeAttrs;
	}

	//you have a list of VarInfoDO objects and need to turn it into a list of varids
	private List<String> varDOtoVarID(List<VarInfoDO> vars) {
		// This returns null, not an empty list, for no variables. Callers then store a null
		// variable list.
		if (null == vars || vars.isEmpty()) {
			return null;
		}
		List<String> rv = new ArrayList<String>(vars.size());
		for (VarInfoDO var : vars) {
			rv.add( var.getId() );
		}
		return rv;
	}
	
	//you have a list of Strings that are varids and you need to turn it into a list of VarInfoDO objects
	private List<VarInfoDO> varIDtoVarDO(List<String> varids) {
		if (null == varids || varids.isEmpty()) {
			return null;
		}
		List<VarInfoDO> rv = new ArrayList<VarInfoDO>(varids.size());
		for (String id : varids) {
			try {
				// Ids whose lookup fails or returns null are dropped, so the result can be shorter
				// than the input. Failures are logged, and a failure to log is ignored.
				VarInfoDO varDO = DataPatternManager.getInstance().getVarInfoDO(getSID(), id);
				if (null != varDO) {
					rv.add(varDO);
				}
			} catch (ApplicationException ae) {
				try {
					getLog().error(ae);
				} catch (ApplicationException ignored) {
					;
				}
			}
		}
		return rv;
	}

	@Override
	public void setSubjectID(String subjectID) throws ApplicationException {
		if (!"sAsSubjectNotDefined".equals(subjectID)) {
			// The default variable list is rebuilt only when a defined subject differs from the
			// last one, or none was set before. It replaces the user's selection. An empty result
			// leaves the list null, and run then fails with NO_USE_IN_REPORTS_ATTR.
			if ("sAsSubjectNotDefined".equals(_lastValidSubject) || !(_lastValidSubject.equals(subjectID))) {
				//now we need to re-calculate our default variable list
				List vars = WebAppContext.getDataPatternManagerBean().getVariableList(getSID(), "AddSubjectId", subjectID);
				getReportNodeDataDO().setVarIDList( varDOtoVarID(vars) );
			}
			_lastValidSubject = subjectID;
		}
		super.setSubjectID(subjectID);
	}
	
	private ReportNodeDataDO getReportNodeDataDO() throws ApplicationException {
		return (ReportNodeDataDO)getNodeDataDO();
	}
	
	@Override
	protected int updateNodeState() throws ApplicationException {
		int rv = super.updateNodeState();
		// A report node never settles in state 3; it is moved on to 4, matching
		// updateAfterAsynchExecution.
		if (3 == rv) {
			rv = 4;
		}
		return rv;
	}
	
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		return problemReport;
	}
	
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		ReportNodeDataDO rnddo = getReportNodeDataDO();
		if (null != rnddo && null != itemIDs) {
			List<String> ids = rnddo.getVarIDList();
			if (null != ids) {
				ListIterator<String> iter = ids.listIterator();
				while ( iter.hasNext() ) {
					String id = iter.next();
					// Ids are rewritten in place. Ids with no mapping keep their current value.
					id = itemIDs.get(id);
					if ( null != id ) {
						iter.set(id);
					}
				}
			}
		}
		super.updateReferencedItemIDs(itemIDs);
	}
	
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, 
			int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, 
			ProblemReport pr)
	throws ApplicationException {
		//we don't have any special pr
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		ReportNodeDataDO pasteNodeDDO = (ReportNodeDataDO) getNodeDataDO();
		ReportNodeDataDO copiedNodeDDO = (ReportNodeDataDO) nodeDescriptor.getNodeDataDO();
		pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);
		// The state is recomputed only after the copied data has been applied to the pasted node.
		int newNodeState = updateNodeState();
		setNodeState(newNodeState);
		return pr2;
	}
	
	 public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		 NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		 return copydes;
	 }
	 
	 public CINodeClipboardEntry createSingleCopyPasteDescriptor(
			 List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
	 throws ApplicationException {
		 
		 // A node already on the clipboard yields null so it is not copied twice.
		 if ((currentClipboard != null) && (CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)))
			 return null;
		 
		 CINodeClipboardEntry nodeClipboardEntry = null;
		 NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		 if (nodeCopyDescription.isCopyable()) {
			 nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		 } else {
			 // A node that cannot be copied still returns an entry, so its problem report reaches
			 // the caller.
			 nodeClipboardEntry = new CINodeClipboardEntry();
		 }
		 //Now create problem report
		 if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			 nodeClipboardEntry.setProblemReport(
					 ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		 }
		 return nodeClipboardEntry;
	}
	 
    public List<MarketingCellNode> getMarketingCellNodeList() throws ApplicationException {
    	return MarketingCellNodeCoreHelper.getMarketingCellNodeList(this, getLog());
    }
    
    public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException {
		getNodeHelper().updateCellCode(cellNodeID, cellCode);
		signalUI(100);
    }

	/**
	 * Helper class to sort a list of String id's.  Sort is in place and the id's store their sort depth
	 */
	private class ItemSortComparator implements Comparator<String> {

		//this is used to know if our id's contained every defined key
		private boolean _containsAllKeyItems = false;
		
		public boolean isContainsAllKeyItems() {
			return _containsAllKeyItems;
		}
		
		final Map<String, Integer> _sortIndex = new HashMap<String, Integer>();
		
		final List<Integer> _rememberedOrder;
		
		/**
		 * this is the order of each element after our sort as read from the original list.
		 * We will map the input elements to the output elements in this case as well
		 */
		public List<Integer> getRememberedOrder() {
			return _rememberedOrder;
		}

		//do a simple default sort.  We will not save the indices
		ItemSortComparator(List<String> ids) throws ApplicationException {
			this(ids, false);
		}
		
		ItemSortComparator(List<String> ids, boolean rememberOrder) throws ApplicationException {
			if (null != ids && !ids.isEmpty()) {
				// This is null unless rememberOrder is set. It is also null for a null or empty id
				// list.
				_rememberedOrder = (rememberOrder ? new ArrayList<Integer>(ids.size()) : null);
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				List<VarInfoDO> idVarDOs = dpml.getSubjectVariableList(getSID(), getSubjectID());
				if (null != idVarDOs) {
					//since we are potentially going to modify the contents of the list, copy it if we have to
					if (rememberOrder) {
						// The renumbering pass below walks this copy rather than the list returned
						// by the bean.
						idVarDOs = new ArrayList<VarInfoDO>(idVarDOs);
					}
					// Subject key variables get negative depths so they sort ahead of every other
					// id. With 3 key variables they get -3, -2 and -1. Null entries are skipped
					// but still count in the size.
					int keyIndex = -1 * idVarDOs.size();
					for (VarInfoDO varDO : idVarDOs) {
						if (null == varDO)
							continue;
						_sortIndex.put(varDO.getId(), keyIndex);
						keyIndex += 1;
					}
				}
				//right now they have a depth index of -N to -1 where N is the size of the list
				//Now for the hard part, there could be a depth index < 0 in our list that +is+ 
				//a key, lets add on 0 ... M where M is the number of occurrences of a key
				//this will smooth things out
				Set<String> keyIDs = new HashSet<String>(10);
				int index = 0;
				// Non-key ids get depths 0, 1, 2… in the order they appear in the list. A key id
				// keeps its negative depth and is only recorded in keyIDs.
				for (String sortid : ids ) {
					Integer curIndex = _sortIndex.get(sortid);
					if (null == curIndex || curIndex.intValue() >= 0) {
						_sortIndex.put(sortid, index);
						index +=1;
					} else {
						keyIDs.add(sortid);
					}
				}
				// This is true only when every subject key variable appears in ids. It is false
				// when the subject has no variable list.
				_containsAllKeyItems = (null != idVarDOs && keyIDs.size() == idVarDOs.size());
				if(rememberOrder) {
					//we need to recompute all of the key id's if we skipped one
					//remember that each time we see a key that we are actually using
					//it "adds one" to everything else.  so we need to adjust each key id 
					//to reflect that.
					if (null != idVarDOs && keyIDs.size() != idVarDOs.size()) {
						int keyIndex = -1 * keyIDs.size();
						for (Iterator<VarInfoDO> iter = idVarDOs.iterator(); iter.hasNext(); ) {
							VarInfoDO cur = iter.next();
							if(keyIDs.contains(cur.getId())) {
								_sortIndex.put(cur.getId(), keyIndex);
								keyIndex += 1;
							} else {
								//no need to keep the key id...no more key.
								_sortIndex.remove(cur.getId());
							}
						}
					}
					// The remembered order holds each input element's position after sorting. Keys
					// [A,B] with ids [x,B,y] give B=-1, x=0, y=1, so the order is [1,0,2], i.e.
					// sorted as B,x,y.
					final int adjustment = keyIDs.size();
					for (String inputId : ids) {
						_rememberedOrder.add( Integer.valueOf( adjustment +  _sortIndex.get( inputId ).intValue() ) );
					}
				}
			} else {
				_rememberedOrder = null;
			}
		}
		
		
		public int compare(String o1, String o2) {
			return getDepth(o1) - getDepth(o2);
		}
		
		private int getDepth(String o ) {
			Integer rv = _sortIndex.get(o);
			// Every id in the list the comparator was built from has a depth, so this fallback
			// only applies to ids outside that list.
			return (null == rv ? Integer.MAX_VALUE : rv.intValue());
		}

		
	}
	
}
