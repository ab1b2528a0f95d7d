package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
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

/**
 * Represents a Report Node in a Flow Task.  A Report Node lists the data based on the query.
 *
 */
public class MAReportNode extends MANode implements CINodeCopyPaste {
    private String _lastValidSubject = "sAsSubjectNotDefined";

    /**
     * Node data starts with no table data; it is filled only by updateAfterAsynchExecution().
     */
    public MAReportNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        super(201, maFlow, nodeID);
        setNodeDataDO(new ReportNodeDataDO(getNodeID(), getNodeName()));
        ReportNodeDataDO rnddo = getReportNodeDataDO();
        rnddo.setData(null);
    }
    
    /**
     * Return the NodeDataDO object that has had its transient fields populated for delivery to the UI.
     * @return NodeDataDO
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        ReportNodeDataDO nd=(ReportNodeDataDO)super.getNodeDataDOForUI();
        ReportNodeDataDO tmp=(ReportNodeDataDO)nd;
        // The VarInfoDO list is rebuilt from the stored ids on every call, so it follows any id
        // remapping or subject change.
        tmp.setVarInfoList(varIDtoVarDO(tmp.getVarIDList()));
        return nd;
    }                    

    private void setTableDataDO(TableDataDO data) throws ApplicationException {
    	((ReportNodeDataDO)getNodeDataDO()).setData(data);
    }

    /**
     *  Generates and runs query for the node.  If executed synchronously, it executes the query
     *  and updates the counts.  If executed asynchronously, it returns after creating and submitting the task.            
     *  The caller should read the node's nodeState and manage the status accordingly.
     *
     */
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) 
    throws ApplicationException {
    	// The parent's result is extended rather than replaced; it may be null, and the list is
    	// created only when a query is added.
    	List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);
    	
        MAQueryInterface maQuery = null;
        try {
            ReportNodeDataDO rnddo = (ReportNodeDataDO) getNodeDataDO();

            List rList = rnddo.getVarIDList();
            // An empty report column list is rejected before any query or task is built.
            if (null == rList || rList.isEmpty()) {
                throw new UserException(ErrorCode.NO_USE_IN_REPORTS_ATTR);
            }

            // Asynchronously, a node already in the task sequence is skipped so its query is not
            // queued twice; synchronous runs always build.
            if (!async || !super.isInTaskSequence()) {
                MANode upstreamNode = getOnlyInputNode();
                // With no single input node nothing is built, and only the parent's task list is
                // returned.
                if (upstreamNode != null) {
                    maQuery = buildMAQuery((ReportNodeDataDO) getNodeDataDO(), upstreamNode, async, maTasks, forceExecution, produceExports);
                    
                    if (async) {
                        maTasks.add(maQuery);

                        // Marking here is what makes the check above skip this node on a later
                        // async run in the same sequence.
                        markInTaskSequence();
                    } else {
                        maQuery.execute();
                        postExecutionUpdate(maQuery.getCount());
                    }
                }
            }
        } catch (ApplicationException e) {
            // Only async failures reset the node; a synchronous failure leaves the node state to
            // the caller.
            if (async) {
                markDirty();
                resetNodesRunnable(true);
            }
            throw e;
        }

        if (null != maQuery) {
        	if (tasksToWaitOn==null) {
        	    tasksToWaitOn=new ArrayList<String>(1);
        	}
        	//note: the name of the MAQuery is returned, not the Node itself.
        	tasksToWaitOn.add(maQuery.getName());
        }
        return tasksToWaitOn;
    }

    /**
     * Updates data members after an asynchronous execution completes. Gets the table data.
     */
    public void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
    	try {
	    	// Any other MAResultData subtype fails this cast with a ClassCastException, which the
	    	// catch below does not handle.
	    	MAFilterResultData filterResultData = (MAFilterResultData) maResultData;
	    	TableDataDO tableData = filterResultData.getData();
	    	
	    	// Rows are reordered before they are stored, so the stored table always matches the
	    	// node's column order.
	    	fixupTableData(tableData);
	    	
	        setTableDataDO(tableData);
	        
	        super.updateAfterAsynchExecution(maResultData);

	        // State 3 is raised to 4 after the parent update, matching updateNodeState().
	        if (getNodeState() == 3) {
	            setNodeState(4);
	        }
    	} catch (ApplicationException ae) {
    	    markDirty();
    	    resetNodesRunnable(true);
    	    getLog().error("Failure updating after async execution:" + ae.getLocalizedMessage());
    	    throw ae;
    	}
    }

    /**
     * Ensures that the order of data in the TableDataDO matches that displayed by the UI
     */
    private void fixupTableData(TableDataDO tableData) throws ApplicationException {
        ReportNodeDataDO dataDO = (ReportNodeDataDO) getNodeDataDO();
        if (null == dataDO) {
            return;
        }
        // rememberOrder=true gives, for each stored column, its sorted position, e.g. [b,d,a,e,c]
        // with key [b,a] gives [0,2,1,3,4].
        ItemSortComparator cmp=new ItemSortComparator(dataDO.getVarIDList(), true);
        tableData.reorderData(cmp.getRememberedOrder());
    }
    
    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        ReportNodeDataDO rnddo=(ReportNodeDataDO)nodeData;
        
        // don't allow UI to reset this.
        if (rnddo.getData() == null) {
            rnddo.setData(((ReportNodeDataDO) getNodeDataDO()).getData());         
        }

        super.updateNodeDataDO(userID, rnddo);
    }
    
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts)  throws ApplicationException {
    	throw new CodingException("Report node doesn't have a refreshNodeData()");
    }
    
    /**
     * Prepares node for client, and updates its info to reset to non-stale state
     * @return ProblemReport as defined by invoker
     */
    public  ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);
        
        int nodeState = getNodeDO().getNodeState();
        
        // The persist flags must be cleared after markDirty(), or any flag markDirty() sets would
        // stay in effect.
        if(nodeState == 3 || nodeState == 4) {
            setNodeState(0);
            markDirty();
            getNodeDO().setNeedToPersist(false);
            getNodeDataDO().setNeedToPersist(false);
            
            Serializable[] args={getNodeName()};
            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.RESET_REPORT_NODE, getNodeID(), getNodeName(), args), problemReport);
        }

        ReportNodeDataDO rnddo=getReportNodeDataDO();
        List vars=null;
        // An empty column list is refilled with defaults; varDOtoVarID() returns null for an empty
        // result, so the list can still be null afterwards.
        if (null==rnddo.getVarIDList() || rnddo.getVarIDList().isEmpty()) {
            MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
            if ("sAsSubjectNotDefined".equals(getSubjectID())) {
                vars = maConfig.getVariableList(getSID(), "IgnoredForNow");
            } else {
                // Uses the node's current subject.
                vars=DataPatternManager.getInstance().getVariableList(getSID(), "AddSubjectId", getSubjectID());
            }            
            rnddo.setVarIDList(varDOtoVarID(vars));
            markDirty();

        	Serializable[] args={getNodeName()};
            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REFRESH_REPORT_VARIABLES, getNodeID(), getNodeName(), args), problemReport);          
        }
        
        // Unlike setSubjectID(), this also stores "sAsSubjectNotDefined".
        _lastValidSubject = getSubjectID();
        return problemReport;
    }

    private MAQueryInterface buildMAQuery(ReportNodeDataDO rnddo, MANode upstreamNode, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
        String userID = getMAFlow().getUser();
        
        MAQueryInterface maQuery = DataPatternManagerLocalFactory.getDataPatternManager().createMAQuery(getSID());

        DataPatternBaseAndPrecedence dpbap = null;
        // The upstream node supplies the data interface and the precedent tasks used for the
        // execution rule below.
        dpbap = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports);
        maQuery.setInterface(dpbap.getInterface());

        // The query name is the node ID; run() returns it as the task to wait on.
        maQuery.setName(getNodeID());
        Map propMap = maQuery.getProperties();
        if (propMap == null) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }
        propMap.put("node_name", this.getNodeName());
        propMap.put("node_id", this.getNodeID());
        propMap.put("flow_id", this.getFlowID());

        maQuery.setMember(null);
        maQuery.setReporting(true);
        List<String> runtimeItems=null;
        if (null!=rnddo.getVarIDList()) {
            // A sorted copy is used so the stored column order, which fixupTableData() relies on,
            // stays unchanged.
            runtimeItems=new ArrayList<String>(rnddo.getVarIDList());
            ItemSortComparator sortComparator=new ItemSortComparator(runtimeItems);
            Collections.sort(runtimeItems, sortComparator);
            // Rows are preserved only when every subject key column is among the selected columns.
            maQuery.setPreserveRows(sortComparator.isContainsAllKeyItems());
            maQuery.setOutputVarsList(varIDtoVarDO(runtimeItems));
        }
	        
        // Set even for synchronous runs.
        maQuery.setGetDataAsync(true);
        
        maQuery.setSubjectId(getNodeDataDO().getSubjectID());
        
        List tablesToDelete = new ArrayList(1);
        // The member table is listed as created by this task.
        tablesToDelete.add(rnddo.getMemberTableDO());
        maQuery.setTablesCreatedByTask(tablesToDelete);
        maQuery.setExeRule(FlowUtility.getExecutionRule(dpbap.getPrecedentTaskList()));
        return maQuery;
    }

    public List getNodeAttributeList() throws ApplicationException {
        NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
        NodeDataDO nodeData = getNodeDataDO();
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Subject.txt"), getSubjectName(nodeData.getSubjectID()));
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DateLastRun.txt"), TextFormatter.formatDateTime(nodeData.getLastRunOn()));
        return nodeAttrs;
    }
    
    /**
     * Ask the node to construct a MANodeExecutionAttributesReport and return it in a list
     */
	public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        // Needs a defined subject and at least one column; see isReadyToBuildQuery().
        if (isReadyToBuildQuery()) {
            if (!doUpstreamNodesNeedExecuting()) {
                //Build and execute the query in a private task sequence in an attempt to get the SQL
                TaskSequence maTasks=new TaskSequence(getSID(),TaskType.TASK_TYPE_FLOW);
                try {
                MAQueryInterface maQuery = buildMAQuery((ReportNodeDataDO) getNodeDataDO(), getOnlyInputNode(), true, maTasks, false, false);
                // Only the SQL text is generated; no rows are fetched or stored.
                maQuery.setSqlGenerationOnly(true);
                maQuery.execute();
                nodeXAttrs.add(FlowResources.getResource("ReportNodeDocReport.SQL.txt"), maQuery.getSql());
                } finally {
                //Clean up
                getMAFlow().unlockAllNodesInTaskSequence(maTasks);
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
        ReportNodeDataDO rnddo = (ReportNodeDataDO) getNodeDataDO();
        if (rnddo == null) {
            return false;
        }
        if (rnddo.getSubjectID() == null) {
            return false;
        }
        if (rnddo.getSubjectID().equals("sAsSubjectNotDefined")) {
            return false;
        }
        if (rnddo.getVarIDList() == null || rnddo.getVarIDList().isEmpty()) {
            return false;
        }
        return true;
    }

	public void updateTotalCounts(long totalCount) throws ApplicationException {
        Date now = new Date();
        // The node is marked clean and its run date set before the parent records the count.
        markClean();

        setDateLastRun(now);

        super.updateTotalCounts(totalCount);
	}
	
	
	//-----Function below is override from abstract parent function ----//
	protected void validateResults(MAResultData resultData) {
	}

    public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs) throws ApplicationException {
        NodeDataDO nodeData = getNodeDataDO();
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Subject.txt"), getSubjectName(nodeData.getSubjectID()));
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DateLastRun.txt"), TextFormatter.formatDateTime(nodeData.getLastRunOn()));
        nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Description.txt"), nodeData.getNodeDescription());
        return nodeAttrs;
    }
	
	/**
	 * Casts from a List of VarInfoDO to a List of String--the VarInfoDO is narrowed to its id property.
	 * @param vars 	list of VarInfoDO
	 * @return 	list of mapped values, or null if the input is null or empty
	 * @see #varIDtoVarDO(List)
	 */
	private List<String> varDOtoVarID(List<VarInfoDO> vars) {
	    if(null==vars || vars.isEmpty()) {
	        return null;
	    }
	    List<String> rv=new ArrayList<String>(vars.size());
	    for (VarInfoDO var : vars) {
	    	rv.add(var.getId());
	    }
	    return rv;
	}

	/**
	 * Inverse of {@link #varDOtoVarID(List)}<br>
	 * Loads the list ids into {@link VarInfoDO} values using {@link DataPatternManager#getVarInfoDO(String, String)}
	 * @param varids	list of variable ids
	 * @return	list of the ids' VarInfoDO values, or null if the input is null or empty
	 * @see #varDOtoVarID(List)
	 */
	private List<VarInfoDO> varIDtoVarDO(List<String> varids) {
		// Ids that do not resolve or whose lookup throws are logged and dropped, so the result can
		// be shorter than the input, or empty but not null.
		if(null==varids || varids.isEmpty()) {
			return null;
		}
	    List<VarInfoDO> rv=new ArrayList<VarInfoDO>(varids.size());
	    for (String id : varids) {
	    	try {
		    	VarInfoDO varDO=DataPatternManager.getInstance().getVarInfoDO(getSID(), id);
		    	if(null!=varDO) {
			    	rv.add(varDO);
		    	}
	    	} catch (ApplicationException e) {
	    		try {
		    		// A failure while logging is swallowed so one bad id does not stop the rest.
		    		getLog().error(e);
	    		} catch (ApplicationException ignored) {}
	    	}
	    }
	    return rv;
	}

	/**
	 * set the subjectID for this node
	 */
	public void setSubjectID(String subjectID) throws ApplicationException {
	    //if the subjectID got re-specified, update the varIDList
	    if (!"sAsSubjectNotDefined".equals(subjectID)) {
	        // The column list is replaced only when the subject changes or none was set before;
	        // the same subject keeps the user's list.
	        if ("sAsSubjectNotDefined".equals(_lastValidSubject) || !_lastValidSubject.equals(subjectID)) {
                List vars = DataPatternManagerLocalFactory.getDataPatternManager().getVariableList(getSID(),
                        "AddSubjectId", subjectID);
	            getReportNodeDataDO().setVarIDList(varDOtoVarID(vars));
	        }
	        // An undefined subject never overwrites the last valid one.
	        _lastValidSubject = subjectID;        
	    }
	    
	    // The column list is updated before the parent records the new subject.
	    super.setSubjectID(subjectID);
	}

	/**
	 * Return the NodeDataDO object cast to the right type.
	 * @return NodeDataDO
	 */
	private ReportNodeDataDO getReportNodeDataDO() throws ApplicationException {
		return (ReportNodeDataDO)getNodeDataDO();
	}

	/**
     * Return the current state of the Node.  For a report, a completed task state is reported as the final state.
     */
    protected int updateNodeState() throws ApplicationException {
		int rv=super.updateNodeState();		
		// For a report, a completed state 3 is always reported as 4.
		if(3==rv) {
			rv=4;
		}
		return rv;
    }

    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        return problemReport;
    }	

	/**
     * updates any references held by the node to a data pattern variable id (ie filter or return var ids)
     * assumes that if a var does not exist in map, it doesn't need updating
     * @param itemIDs a map to convert the ids
     */
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		ReportNodeDataDO rnddo=getReportNodeDataDO();
		if(null!=rnddo && null!=itemIDs) {
			List<String> ids=rnddo.getVarIDList();
			if(null!=ids) {
				// Ids are replaced in place in the node's own list; ids absent from the map are
				// kept.
				ListIterator<String> iter=ids.listIterator();
				while(iter.hasNext()) {
					String id=iter.next();
					id=itemIDs.get(id);
					if(null!=id) {
						iter.set(id);
					}
				}
			}
		}
		super.updateReferencedItemIDs(itemIDs);
	}	
	
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, 
            int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr)  
    throws ApplicationException {
    //update from oldNodeDescriptor
         ProblemReport newProblemReport 
         = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

         ReportNodeDataDO pasteNodeDDO = (ReportNodeDataDO)getNodeDataDO();
         ReportNodeDataDO copiedNodeDDO = (ReportNodeDataDO)nodeDescriptor.getNodeDataDO();
         pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);
         // State is recomputed after the copied data is applied so it reflects the pasted data.
         int newNodeState = updateNodeState();
         setNodeState(newNodeState);

         return newProblemReport;
    }    

	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        return copydes;
	}	
        
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
    		List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
    	CINodeClipboardEntry nodeClipboardEntry = null;
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
        if(nodeCopyDescription.isCopyable()) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        } else {
        	// A non-copyable node still yields an entry, used only to carry the problems below.
        	nodeClipboardEntry = new CINodeClipboardEntry();    	
        }
        
        if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
        	// Problems from the copy check are merged with any already on the entry.
        	nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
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
     * Comparator implementation that sorts data column ids with respect to their expected ordering in the subject table primary key.<br>
     * This implemented by using {@link String}s that are the data column id as keys, and {@link Integer}s as values.  If two elements
     * are presented to {@link #compare(String, String)}, the difference of the {@link Integer} values is returned.  Entries without values
     * will have {@link Integer#MAX_VALUE}, and thus be sorted to the back of the queue.<br>
     * On initialization, the subject id columns will be numbered from the negative count of subject id columns up to -1.  Any other input
     * values are then given a non-negative value, based on its input position.<br>
     * 
     * ex:<pre>
     * Given input [ b, d, a, e, c] & key [ b, a]
     * Sort key = b(-2), a(-1)
     * Sort non-negatives = b(-2), d(0), a(-1), e(1), c(2)
     * Resulting sort = b,a,d,e,c
     * </pre>
     */
    private class ItemSortComparator implements Comparator<String> {

		private boolean _containsAllKeyItems=false; //set during creation based on inputs
		final Map<String,Integer> _sortIndex=new HashMap<String,Integer>();
		final List<Integer> _rememberedOrder;

		public boolean isContainsAllKeyItems() {
			return _containsAllKeyItems;
		}

		/**
		 * For each input position, the sorted position of that input.  So if the
		 * input is [b,d,a,e,c] and key order is [b,a], then this should
		 * be sorted as [b,a,d,e,c], and the list is [0,2,1,3,4].
		 * 
		 * @return null, or if list is requested during construction, a list
		 * indicating the sorted position of each input parameter.
		 */
		public List<Integer> getRememberedOrder() {
			return _rememberedOrder;
		}
	    
	    ItemSortComparator(List<String> ids)  throws ApplicationException {
	    	this(ids, false);
	    }	    

	    ItemSortComparator(List<String> ids, boolean rememberOrder) throws ApplicationException {
	    	if (null==ids || ids.isEmpty()) {
	    		_rememberedOrder=null;
	    		return;
	    	}
	    	_rememberedOrder=rememberOrder?new ArrayList<Integer>(ids.size()):null;
	    	
	    	//load the key ordering
			DataPatternManagerLocal dpml=DataPatternManagerLocalFactory.getDataPatternManager();
			List<VarInfoDO> idVarDOs=dpml.getSubjectVariableList(getSID(), getSubjectID());
			if(null!=idVarDOs) {
				//if caller wants the remembered order, work on a copy of the list.
				if(rememberOrder) {
					idVarDOs=new ArrayList<VarInfoDO>(idVarDOs);
				}
				
				// Key columns get -n..-1 in key order, so they always sort ahead of the
				// non-negative indexes of other columns.
				int keyIndex=-idVarDOs.size();
				
				//create the map based on the subject var list, in order.
				for (VarInfoDO varDO : idVarDOs) {
					// A null entry is skipped without using up an index.
					if(null==varDO) continue;
					_sortIndex.put(varDO.getId(), keyIndex);
					keyIndex++;
				}
			}
			
			//to distinguish non-key elements in the data fields that were selected as inputs, I track the key elements in a Set.
			Set<String> keyIDs=new HashSet<String>(10);
			
			//add any extra input elements with order that don't conflict with those on the primary key.
			int index=0;
			for (String sortid : ids) {
				//if the primary key is in the input, leave it.  otherwise set the sort index
				Integer curIndex=_sortIndex.get(sortid);
				
				// A selected key column keeps its negative index; every other id gets the next
				// index in input order.
				if(null!=curIndex && curIndex<0) {
					keyIDs.add(sortid);
					continue;
				}

				_sortIndex.put(sortid, index);
				index++;
			}
	    
			// False when there is no key list; buildMAQuery() passes this to setPreserveRows().
			_containsAllKeyItems=null!=idVarDOs && Integer.valueOf(keyIDs.size()).equals(idVarDOs.size());
	    
			//final pass: do we need to adjust key positions?  (ie missing key, or out of order key)
			if(rememberOrder) {
				//... to bring missing keys into bounds
				if(null!=idVarDOs && !Integer.valueOf(keyIDs.size()).equals(idVarDOs.size())) {
			        int keyIndex=-keyIDs.size();
					Iterator<VarInfoDO> iter=idVarDOs.iterator();
					while(iter.hasNext()) {
						VarInfoDO cur=iter.next();
						if(keyIDs.contains(cur.getId())) {
							_sortIndex.put(cur.getId(), keyIndex);
							keyIndex++;
						} else {
							_sortIndex.remove(cur.getId());
						}
					}
				}
				
				//adjust all indexed entries by the number of keys
				int adjustment=keyIDs.size();
				for (String inputId : ids) {
					// Adding the count of selected keys turns indexes into 0-based positions:
					// b(-2)+2=0, d(0)+2=2.
					_rememberedOrder.add(_sortIndex.get(inputId)+adjustment);
				}
			}
	    }

		public int compare(String o1, String o2) {
			return getDepth(o1)-getDepth(o2);
		}		
		
	    private int getDepth(String o) {
	        Integer rv=_sortIndex.get(o);
	        // Ids not in the map get Integer.MAX_VALUE and sort last.
	        return null==rv?Integer.MAX_VALUE:rv.intValue();
	    }

    }

}
