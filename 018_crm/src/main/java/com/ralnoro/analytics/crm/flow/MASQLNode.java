package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MA node class corresponding to a node whose selection is expressed as SQL
 * built from data pattern filters.
 */
abstract public class MASQLNode extends MANode {

    protected boolean _realAsyncExecution;
    /**
     * The latest base built for this node. It is set to null by markDirty, and by updateNodeDataDO
     * when the configuration changed.
     */
    DataPatternBaseAndPrecedence _dataPatternBaseAndPrecedence;
    DataPatternFilterAndPrecedence _dataPatternFilterAndPrecedence;

    /**
     * Keeps the count query to one per task sequence. Set by buildSQLNodeCountSQL and cleared by
     * markNotInTaskSequence.
     */
    boolean _isCountSQLInTaskSequence = false;
    /**
     * Set once the hidden-table query is queued. It also lets buildSQLNodeCountSQL queue a count
     * without forceExecution. Cleared by markNotInTaskSequence.
     */
    boolean _isHiddenSQLInTaskSequence = false;
    /**
     * This blocks only the synchronous run; in asynchronous mode the query is still queued.
     */
    boolean _isGeneratingAuditLog = false;  //When set, hidden table queries are not executed synchronously.

    /**
     * The hidden member table. It is allocated by the first buildSingleNodeMAQuery, marked
     * existing only after an OK hidden_table result, and dropped by releaseOutputTable.
     */
    MemberTableDO _cachedSingleNodeTable = null;

    /**
     * creates a new MASQL node.
     * 
     * @param nodeType
     *            an integer representation of the type of node
     * @param maFlow
     *            the parent flow for the node
     * @param nodeID
     *            a node identifier. Nodes are identified uniquely by id within
     *            a process flow.
     * @throws ApplicationException
     *             if unable to create the node
     */
    public MASQLNode(int nodeType, 
                     MAFlow maFlow, 
                     String nodeID) throws ApplicationException {
        super(nodeType, 
              maFlow, 
              nodeID);
    }





    /**
     * creates and caches a DataPatternBaseAndPrecedence object representing the
     * data pattern base for the node.
     * 
     * @param nodeDataDO_p
     *            node configuration for current node
     * @param UserID
     *            user context for possible file system activity
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file clean up tasks
     * @return a DataPatternBaseAndPrecedence object
     * @exception ApplicationException
     *                if error in creating data pattern base
     */
    protected DataPatternBaseAndPrecedence getDataPatternBaseAndPrecedence(NodeDataDO nodeDataDO_p,
                                                                           String UserID,
                                                                           boolean asynchExecution,
                                                                           TaskSequence tasks_p) throws ApplicationException {
        // Rebuilds on every call instead of reusing the cached value; the field only remembers the
        // latest result.
        setDataPatternBaseAndPrecedence(createDataPatternBaseAndPrecedence(nodeDataDO_p, 
                                                                           UserID, 
                                                                           asynchExecution, 
                                                                           tasks_p));
        return _dataPatternBaseAndPrecedence;
    }


    /**
     * creates and caches a DataPatternBaseAndPrecedence object representing the
     * data pattern base for the node, using the node's current configuration.
     * 
     * @param UserID
     *            user context for possible file system activity
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file clean up tasks
     * @return a DataPatternBaseAndPrecedence object
     * @exception ApplicationException
     *                if error in creating data pattern base
     */
    protected DataPatternBaseAndPrecedence getDataPatternBaseAndPrecedence(String UserID,
                                                                           boolean asynchExecution,
                                                                           TaskSequence tasks_p) throws ApplicationException {
        return getDataPatternBaseAndPrecedence(this.getNodeDataDO(), 
                                               UserID, 
                                               asynchExecution, 
                                               tasks_p);
    }


    /**
     * sets the data pattern base and precedence object associated with this
     * node.
     * 
     * @param dataPatternBaseAndPrecedence
     *            the data pattern base and precedence object to associate with
     *            this node
     */
    protected void 
    setDataPatternBaseAndPrecedence(DataPatternBaseAndPrecedence dataPatternBaseAndPrecedence) {
        _dataPatternBaseAndPrecedence = dataPatternBaseAndPrecedence;
    }


    /**
     * creates and caches a DataPatternFilterAndPrecedence object representing
     * the data pattern filter for the node, incorporating ancestor nodes.
     * 
     * @param nodeDataDO_p
     *            node configuration for current node
     * @param UserID
     *            user context for possible file system activity
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file clean up tasks
     * @param forceExecution
     *            boolean indicating force run context
     * @param produceExports
     *            boolean indicating whether exports are produced
     * @return a DataPatternFilterAndPrecendence object
     * @exception ApplicationException
     *                if error in creating data pattern filter
     */
    protected
        DataPatternFilterAndPrecedence getDataPatternFilterAndPrecedence(NodeDataDO nodeDataDO_p,
                                                                         String UserID,
                                                                         boolean asynchExecution,
                                                                         TaskSequence tasks_p,
                                                                         boolean forceExecution,
                                                                         boolean produceExports) throws ApplicationException {
        // Rebuilds on every call, including the whole ancestor chain, and caches only the latest
        // result.
        setDataPatternFilterAndPrecedence(createDataPatternFilterAndPrecedence(nodeDataDO_p,
                                                                               UserID,
                                                                               asynchExecution,
                                                                               tasks_p,
                                                                               forceExecution,
                                                                               produceExports));
        return _dataPatternFilterAndPrecedence;
    }


    /**
     * creates and caches a DataPatternFilterAndPrecedence object representing
     * the data pattern filter for the node, using the node's current
     * configuration.
     * 
     * @param UserID
     *            user context for possible file system activity
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file clean up tasks
     * @param forceExecution
     *            boolean indicating force run context
     * @param produceExports
     *            boolean indicating whether exports are produced
     * @return a DataPatternFilterAndPrecendence object
     * @exception ApplicationException
     *                if error in creating data pattern filter
     */
    protected DataPatternFilterAndPrecedence getDataPatternFilterAndPrecedence(String UserID,
                                                                               boolean asynchExecution,
                                                                               TaskSequence tasks_p,
                                                                               boolean forceExecution,
                                                                               boolean produceExports) throws ApplicationException {
        return getDataPatternFilterAndPrecedence(this.getNodeDataDO(), 
                                                 UserID, 
                                                 asynchExecution, 
                                                 tasks_p, 
                                                 forceExecution, 
                                                 produceExports);
    }


    /**
     * sets the data pattern filter and precedence object associated with this
     * node.
     * 
     * @param dataPatternFilterAndPrecedence
     *            the data pattern filter and precedence object to associate
     *            with this node
     */
    protected
        void
        setDataPatternFilterAndPrecedence(DataPatternFilterAndPrecedence dataPatternFilterAndPrecedence) {
        _dataPatternFilterAndPrecedence = dataPatternFilterAndPrecedence;
    }


    protected void setIsGeneratingAuditLog(boolean bFlag) {
        _isGeneratingAuditLog = bFlag;
    }

    private boolean isGeneratingAuditLog() {
        return _isGeneratingAuditLog;
    }

    /**
     * creates the data pattern base for the node. Implemented by subclasses.
     * 
     * @param nodeDataDO_p
     *            node configuration for current node
     * @param UserID
     *            user context
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file cleanup tasks
     * @return the data pattern base interface and precedent tasks
     * @exception ApplicationException
     *                if error creating data pattern base
     */
    abstract protected DataPatternBaseAndPrecedence 
    createDataPatternBaseAndPrecedence(NodeDataDO nodeDataDO_p, 
                                       String UserID, 
                                       boolean asynchExecution, 
                                       TaskSequence tasks_p) throws ApplicationException;


    /**
     * creates the data pattern filter for the node. Calls getAncestorDPFs and
     * collects the ancestors' precedent tasks into the resulting data pattern
     * filter and precedence object.
     * 
     * @param nodeDataDO_p
     *            node configuration for current node
     * @param userID_p
     *            user context for possible file system activity
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file cleanup tasks
     * @param forceExecution
     *            boolean indicating force run context; also requests the count
     *            query
     * @param produceExports
     *            boolean indicating whether exports are produced
     * @return the data pattern filter interface and precedent tasks
     * @exception ApplicationException
     *                if error creating data pattern filter
     */
    protected
        DataPatternFilterAndPrecedence createDataPatternFilterAndPrecedence(NodeDataDO nodeDataDO_p,
                                                                            String userID_p,
                                                                            boolean asynchExecution,
                                                                            TaskSequence tasks_p,
                                                                            boolean forceExecution,
                                                                            boolean produceExports) throws ApplicationException {

        // Guarded so the message is only assembled when debug logging is enabled.
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Building DPF for node ");
            stb.append(getNodeName());
            stb.append("/");
            stb.append(getNodeID());
            stb.append(", forceExecution=");
            stb.append(forceExecution);
            stb.append(", produceExports=");
            stb.append(produceExports);
            getLog().debug(stb);
        }

        // get the list of ancestor DPFs
        List ancestorBaseOrFilterPrecedence = 
            getAncestorDPFs(nodeDataDO_p, userID_p, asynchExecution, tasks_p, forceExecution, 
                            produceExports);
        // Sized one larger than the ancestor list because the base-select branch may append this
        // node's own filter before AND-ing them.
        List ancestorDPFs = new ArrayList(ancestorBaseOrFilterPrecedence.size() + 1);

        // collect the precedent tasks of the ancestor nodes
        List precedentTaskList = null;
        // Merges ancestor precedent lists in input order and keeps duplicates. The result stays
        // null until the first non-null list, which is copied so later addAll calls do not modify
        // the ancestor's list.
        Iterator iter = ancestorBaseOrFilterPrecedence.iterator();
        while (iter.hasNext()) {
            // Every element must be a DataPatternBaseAndPrecedence; getAncestorDPFs fills the list
            // with getDPForTS results, which may be filter objects assigned as their base type.
            DataPatternBaseAndPrecedence dpbap = (DataPatternBaseAndPrecedence)iter.next();
            ancestorDPFs.add(dpbap.getInterface());
            List precedentTasks = dpbap.getPrecedentTaskList();
            if (null != precedentTasks) {
                if (null == precedentTaskList) {
                    precedentTaskList = new ArrayList(precedentTasks);
                } else {
                    precedentTaskList.addAll(precedentTasks);
                }
            }
        }

        /* Get a data pattern filter manager EJB. */
        DataPatternManagerLocal dataPatternManager = 
            DataPatternManagerLocalFactory.getDataPatternManager();

        DataPatternFilterInterface dpf = null;

        /* Switch instead of polymorphism to obtain nodeSelection. */
        if (this instanceof MABaseSelectNode) {
            /* Create a datapattern filter using a SQLExpressionDO representing the node selection. */
            dpf = 
                    dataPatternManager.createDataPatternFilter(getSID(), 
                                                               SQLExpressionDOCore.buildNodeDataExpression(getSID(), 
                                                                                                           nodeDataDO_p));

            // Initial nodes are served through getDPForTS and getTS, so only non-initial nodes
            // build and switch to the hidden table here.
            if (needsHiddenTable() && !isInitialNode()) {
                // In asynchronous mode a list is created even when no ancestor supplied one, so
                // the hidden-table query name can be recorded as a precedent. Synchronously a null
                // list stays null and no precedent is recorded.
                if (asynchExecution && null == precedentTaskList) {
                    precedentTaskList = new ArrayList(1);
                }
                if (null != precedentTaskList) {
                    precedentTaskList.add(getSingleNodeQueryName());
                }
                // Skips rebuilding while this node's hidden-table query is already queued in the
                // current task sequence, so it is queued at most once per sequence.
                if (!isHiddenSQLInTaskSequence()) {
                    if (null == _cachedSingleNodeTable || !_cachedSingleNodeTable.isExists()) {
                        // getting into here means we would like a hidden table and we don't
                        // already have one, but if we are building audit log, don't execute now.
                        MAQueryInterface singleNodeQuery = 
                            buildSingleNodeMAQuery(userID_p, asynchExecution, dpf, precedentTaskList);
                        // Both must be non-null to run or queue the query; otherwise only an error
                        // is logged. The check below switches to the table only once it exists
                        // or its query is queued.
                        if ((null != _cachedSingleNodeTable) && (null != singleNodeQuery)) {
                            if (asynchExecution) {
                                // The queued query runs later; the table is marked as existing
                                // only when updateAfterAsynchExecution sees a successful
                                // hidden_table result.
                                tasks_p.add(singleNodeQuery);
                                setHiddenSQLInTaskSequence(true);
                            } else if (!isGeneratingAuditLog()) {
                                // The synchronous path runs the query now; postSyncExecutionUpdate
                                // marks the table as existing if the result is OK. In audit-log
                                // mode neither happens and the table stays unconfirmed.
                                singleNodeQuery.execute();
                                postSyncExecutionUpdate(singleNodeQuery, getNodeDataDO());
                            }
                        } else {
                            getLog().error("Unable to create hidden table for Rule, proceeding with old method.");
                        }
                    }
                }
                // From here the node's filter reads from the hidden table rather than
                // re-evaluating the selection, once the table exists or its query is queued.
                // In the asynchronous case the hidden-table query name is already among
                // the precedent tasks.
                if (null != _cachedSingleNodeTable
                    && (_cachedSingleNodeTable.isExists() || isHiddenSQLInTaskSequence())) {
                    // we have the updated table ready, treat as though we have the table now.
                    MATableSetInterface ts = 
                        dataPatternManager.createTableSet(getSID(), 
                                                          _cachedSingleNodeTable.getTableName(), 
                                                          nodeDataDO_p.getSubjectID());
                    DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
                    dpip.setDataPatternBaseInterface(ts);
                    dpip.setPrecedentTaskList(new ArrayList(0));
                    dpf = 
                            dataPatternManager.createDataPatternFilter(getSID(), 
                                                                       SQLExpressionDOCore.convertDPBToSQLExDO(ts));
                }
            }

            /* Now that we have the initial DPF, we will need to add the ancestorDPFs 
              to produce the resulting node dpf. */
            if (ancestorDPFs != null && !ancestorDPFs.isEmpty()) {
                // This node's own filter is appended after the ancestors' filters, so the AND
                // lists ancestors first. The list itself is reused, not copied.
                ancestorDPFs.add(dpf);
                dpf = 
                        dataPatternManager.createDataPatternFilter(getSID(), 
                                                                   SQLExpressionDOCore.buildLogicalExpression(nodeDataDO_p, 
                                                                                                              "and", 
                                                                                                              ancestorDPFs));
            }
        } else if (this instanceof MALogicNode) {

            /* Create a datapattern filter using a SQLExpressionDO representing the node selection. */
            dpf = 
                    dataPatternManager.createDataPatternFilter(getSID(), 
                                                               SQLExpressionDOCore.buildNodeDataExpression(getSID(), 
                                                                                                           nodeDataDO_p, 
                                                                                                           ancestorDPFs));
        } else
            throw new ApplicationException(new InvalidClassException(getClass().getName()));

        /* Determine if a sql query should be built to get a count of the node records. If so, 
                  * ensure that we only add 1 sql query per task sequence. */
        buildSQLNodeCountSQL(dpf, precedentTaskList, forceExecution, tasks_p);

        DataPatternFilterAndPrecedence dpfap = new DataPatternFilterAndPrecedence();
        dpfap.setDataPatternFilterInterface(dpf);
        dpfap.setPrecedentTaskList(precedentTaskList);
        return dpfap;
    }


    /**
     * returns a List composed of the data pattern base (or data pattern filter)
     * and precedence objects of the input nodes.
     * 
     * @param nodeDataDO_p
     *            node configuration for current node
     * @param UserID
     *            user context for possible file system activity
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file cleanup tasks
     * @param forceExecution
     *            boolean indicating force run context
     * @param produceExports
     *            boolean indicating whether exports are produced
     * @return a list of data pattern base and precedence objects, possibly empty
     * @throws ApplicationException
     *             error identifying ancestor data pattern filter interfaces
     */
    protected List getAncestorDPFs(NodeDataDO nodeDataDO_p, 
                                   String UserID, 
                                   boolean asynchExecution, 
                                   TaskSequence tasks_p,
                                   boolean forceExecution, 
                                   boolean produceExports) throws ApplicationException {

        // Returns an empty list, never null, when the node has no inputs.
        List ancestorDPFs = new ArrayList();

        /* Collect the DPF of each input node. */
        if (this.getInputNodeIDList() != null) {
            Iterator i = this.getInputNodeIDList().iterator();
            while (i.hasNext()) {
                // Every listed input ID must resolve to a node in the flow; getNodeType is called
                // on the result without a null check.
                String nodeID = (String)i.next();
                MANode maNode = getMAFlow().getMANodeReference(nodeID);
                /* Skip nodes of type 1002 and nodes in state 2. */
                int nodeType = maNode.getNodeType();
                // Inputs of type 1002 or in node state 2 are left out, so they contribute neither
                // a filter nor precedent tasks.
                if ((nodeType != 1002) && 
                    ((maNode.getNodeDO()).getNodeState() != 2)) {
                    // Each input builds its own filter through getDPForTS with the same flags, so
                    // the whole upstream chain is evaluated recursively.
                    ancestorDPFs.add(maNode.getDPForTS(UserID, asynchExecution, tasks_p, forceExecution, 
                                                       produceExports));
                }
            }
        }

        return ancestorDPFs;
    }


    /**
     * Clears the cached DPB and DPF, then marks the node dirty through the
     * superclass.
     * 
     * @param markChildren
     *            flag indicating whether to mark the child nodes
     * @param forExecution
     *            indicates that the mark is occurring for a run rather than an
     *            update
     * @param dirtyNodesSet
     *            a Set of dirty nodes accumulated on the current update
     * @exception ApplicationException
     *                if error marking the node
     */
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodesSet) throws ApplicationException {
        // before relying on super class, clear cached DPB and DPF references
        setDataPatternBaseAndPrecedence(null);
        setDataPatternFilterAndPrecedence(null);
        super.markDirty(markChildren, forExecution, dirtyNodesSet);
        return;
    }


    /**
     * sets the real async execution flag on the MASQL node.
     * 
     * @param realAsyncExecution
     *            boolean true if asynchronous execution is occurring
     */
    protected void setRealAsyncExecution(boolean realAsyncExecution) {
        _realAsyncExecution = realAsyncExecution;
    }


    /**
     * returns the real async execution flag on the MASQL node.
     * 
     * @return boolean true if asynchronous execution is occurring
     */
    protected boolean isRealAsyncExecution() {
        return _realAsyncExecution;
    }


    /**
     * sets the node data object for the node. When the new configuration
     * differs from the current one, clears the cached DPB/DPF and pollutes
     * downstream nodes.
     * 
     * @param inUserID ID of user
     * @param nodeDataDO node data to update
     * 
     * @exception ApplicationException
     *                if an error occurs during the update
     */
    public void updateNodeDataDO(String inUserID, 
                                 NodeDataDO nodeDataDO) throws ApplicationException {
        /* Invalidate cached data when the configuration has changed. */
        if ((nodeDataDO != null) && nodeDataDO.isLikeOldNodeDataDO(this.getRefreshedNodeDataDO()) && 
            !nodeDataDO.isLikeOldNodeDataDO(this.getNodeDataDO())) {

            /* arrange to recalculate on next get */
            setDataPatternBaseAndPrecedence(null);
            setDataPatternFilterAndPrecedence(null);

            /* pollute downstream */
            polluteDownstream();
        }

        /* Go and have the Super Class do their thing. */
        super.updateNodeDataDO(inUserID, 
                               nodeDataDO);
        // The state is recomputed after the superclass has stored the new data, so it reflects the
        // update. Cached filters are invalidated above only when the new data matches the
        // refreshed copy but differs from the current one; null data skips that step.
        this.setNodeState(this.updateNodeState());
    }

    /**
     * Queues a count query only when the node is dirty, either forced or its hidden-table query is
     * already queued, not otherwise in the task sequence, and not yet counted. Any exception is
     * logged as a warning and never thrown, so a failed count does not fail the caller.
     */
    protected void buildSQLNodeCountSQL(DataPatternFilterInterface dpf, List precedentTaskList, 
                                        boolean forceExecution, TaskSequence tasks_p) throws ApplicationException {
        /* Determine if a sql query should be built to get a count of the node records (on-demand). If so,
           * ensure that we only add 1 sql query per task sequence. */
        if (isDirty() && (forceExecution || isHiddenSQLInTaskSequence()) && !isInTaskSequence() && 
            !isCountSQLInTaskSequence()) {
            try {
                // The count query receives a clone rather than the filter object the caller keeps
                // and returns.
                dpf = (DataPatternFilterInterface)dpf.clone();
                DataPatternManagerLocal dataPatternManager = 
                    DataPatternManagerLocalFactory.getDataPatternManager();
                    MAQueryInterface maQuery = dataPatternManager.createMAQuery(getSID());
                    maQuery.setInterface(dpf);
                    maQuery.setExport(false);
                    maQuery.setPreserveRows(true);
                    maQuery.setSubjectId(this.getInputSubjectID());
                    // For example, node ID "N7" gives the query name "N7_C".
                    maQuery.setName(this.getNodeID() + "_C");
                    // task query properties useful for logging and parsing
                    Map propMap = maQuery.getProperties();
                    // Properties may be absent on a new query, so a QueryPropMap is created before
                    // the puts below.
                    if (propMap == null) {
                        propMap = new QueryPropMap();
                        maQuery.setProperties(propMap);
                    }
                    /* For convenience, put the id and name of the parent node in the map. */
                    propMap.put("node_name", this.getNodeName());
                    propMap.put("node_id", this.getNodeID());
                    propMap.put("flow_id", this.getFlowID());
                    maQuery.setSupportGettingCount(true);

                    /* Output all variables of the input subject. */
                    List subjectVariables = dataPatternManager.getSubjectVariableList(getSID(), this.getInputSubjectID());
                    maQuery.setOutputVarsList(subjectVariables);

                    maQuery.setMember(null);
                    maQuery.setTablesCreatedByTask(null);
                    // The execution rule comes from the collected precedent tasks, which may be
                    // null when no ancestor supplied any.
                    maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
                    tasks_p.add(maQuery);
                    // Set only after the query is added. If anything above throws, the flag stays
                    // false and a later call can try again.
                    this.setCountSQLInTaskSequence(true);
                }catch (Exception dpe) {
                    /* Swallow the error, it is not essential to success. */
                    getLog().warn("Unable to get count for " + getNodeName() + ":" + dpe);
                }
        }
    }
	
    
    /**
     * utility method for establishing whether a node's count is added to a task
     * sequence for on-demand query.
     * 
     * @return boolean true if the node's count is part of a task sequence
     */
    public boolean isCountSQLInTaskSequence() {
        return _isCountSQLInTaskSequence;
    }


    /**
     * utility method for marking a node's count as added (or removed) to a task
     * sequence for on-demand query.
     * 
     * @param isCountSQLInTaskSequence_p
     *            boolean true if the node's count is part of a task sequence
     */
    public void setCountSQLInTaskSequence(boolean isCountSQLInTaskSequence_p) {
        _isCountSQLInTaskSequence = isCountSQLInTaskSequence_p;
    }
    
    /**
     * utility method for marking a node's intermediate SQL file as added (or
     * removed) to a task sequence for on-demand query.
     * 
     * @param isHiddenSQLInTaskSequence_p
     *            boolean true if the node's intermedite SQL is part of a task
     *            sequence
     */
    public void setHiddenSQLInTaskSequence(boolean isHiddenSQLInTaskSequence_p){
    	_isHiddenSQLInTaskSequence = isHiddenSQLInTaskSequence_p;
    }

    /**
     * utility method for establishing whether a nodes intermediate SQL is added
     * to a task sequence for on-demand query.
     * 
     * @return boolean true if the node's intermediate SQL is part of a task
     *         sequence
     */
    public boolean isHiddenSQLInTaskSequence() {
        return _isHiddenSQLInTaskSequence;
    }
    
    /**
     * Marks the node as not in a task sequence, resetting the count and hidden
     * SQL flags.
     */
    public void markNotInTaskSequence() throws ApplicationException {
        // Clearing both flags lets the next task sequence queue the count and hidden-table queries
        // again.
        setCountSQLInTaskSequence(false);
    	setHiddenSQLInTaskSequence(false);
        super.markNotInTaskSequence();
    }

    /**
     * Returns false here, so every hidden-table path is skipped unless a subclass in this package
     * overrides it.
     */
    boolean needsHiddenTable() throws ApplicationException {
        boolean needsHiddenTable = false;
        return needsHiddenTable;
    }

    /**
     * returns the DPF associated with the node for a task sequence, or the
     * table set when the node is an initial node that needs a hidden table.
     * 
     * @param UserID
     *            the user context from which the method is called
     * @param asynchExecution
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file cleanup tasks
     * @param force_p
     *            boolean indicating force run context
     * @param produceExports
     *            boolean indicating whether exports are produced
     * @return a DataPatternBaseAndPrecedence object representing the DPB or DPF
     *         associated with the node
     * @exception ApplicationException
     *                if an error occurs attempting to create the DPF
     *                and precedent task
     */
    public 
    DataPatternBaseAndPrecedence getDPForTS(String UserID,
                                            boolean asynchExecution,
                                            TaskSequence tasks_p,
                                            boolean force_p,
                                            boolean produceExports) throws ApplicationException {
        DataPatternBaseAndPrecedence dpbrv = null;
        // Only an initial node that needs a hidden table hands out its table set. Every other case
        // returns the node's filter, which is assigned here as its base type.
        if (needsHiddenTable() && isInitialNode()) {
            dpbrv = getTS(UserID, asynchExecution, tasks_p, force_p, produceExports);
        } else {
            dpbrv = 
                    getDataPatternFilterAndPrecedence(UserID, asynchExecution, tasks_p, force_p, produceExports);
        }
        return dpbrv;
    }

    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
        // Only results tagged query_type=hidden_table by buildSingleNodeMAQuery are handled here,
        // and they never reach the superclass. A failed result leaves the table unconfirmed, so
        // the next filter build queues it again.
        if (null != maResultData && null != maResultData.getProperties() && "hidden_table".equals(((MAResultData)maResultData).getProperties().get("query_type"))) {
            if (null == _cachedSingleNodeTable) {
                getLog().warn("Unexpected Query Type without cached table: hidden_table");
            } else {
                if (maResultData.getResultsOK()) {
                    _cachedSingleNodeTable.setExists(true);                                                                                      
                }                                                                                                                                           }
            return;
        }
        super.updateAfterAsynchExecution(maResultData);
    }
    protected boolean isExecutionNeeded() throws ApplicationException { 
        boolean rv = super.isExecutionNeeded(); 
        if (!rv) { 
            if (needsHiddenTable()) {  // Node specific logic. 
                // If record Count is -1, it will try to execute the hidden table 
                // here if have one. 
                if (getNodeDO().getCount() == -1) { 
                    rv = true; 
                } 
            } 
        } 
        return rv; 
    }

    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeDataDO) throws ApplicationException { 
        long recordCount = -1; 
        Object executionResult = maQuery.getExecutionResult(); 
        MAResultData maResultData = (MAResultData) executionResult;                 
        // Hidden-table results are handled here and not passed to the superclass. For them the
        // method returns -1, since they carry no node count.
        if (null != maResultData && null != maResultData.getProperties() && "hidden_table".equals(((MAResultData)maResultData).getProperties().get("query_type"))) {
            if (null == _cachedSingleNodeTable) {
                getLog().warn("Unexpected Query Type without cached table: hidden_table");
            } else {
                if (((MAResultData)executionResult).getResultsOK()) {
                    _cachedSingleNodeTable.setExists(true);
                }                                                                                                                                                           }
            return recordCount;
        }
        recordCount = super.postSyncExecutionUpdate(maQuery, nodeDataDO); 
        return recordCount; 
    }

    /**
     * A dirty node with any MACellNode among its direct outputs defers to the superclass.
     * Otherwise it runs itself before returning its total count. A clean node returns its total
     * count without running.
     */
    public long getCount(String userID_p, String requestorNodeID_p, boolean asynchExecution, TaskSequence tasks_p, boolean forceExecution) throws ApplicationException { 
        if (this.isDirty()) { 
            // if we do not have any cell nodes as direct output, go run ourselves. 
            MAFlow maFlow = this.getMAFlow(); 
            Iterator nodeIDs = getOutputNodeIDList().iterator(); 
            while (nodeIDs.hasNext()) { 
                String nodeID = (String) nodeIDs.next(); 

                MANode node = (MANode) maFlow.getMANodeReference(nodeID); 
                if (node instanceof MACellNode) { 
                    return super.getCount(userID_p, requestorNodeID_p, asynchExecution, tasks_p, forceExecution); 
                } 
            } 
            run(userID_p, asynchExecution, tasks_p, forceExecution, false);
        } 
        return getTotalCount(); 
    } 

    /**
     * Allocates the hidden member table once per node and reuses it until releaseOutputTable
     * clears the reference. The query writes its rows into that table.
     */
    protected MAQueryInterface buildSingleNodeMAQuery(String UserID, boolean asynchExecution, DataPatternFilterInterface dpf, List precedentTaskList) throws ApplicationException {
        if (null == _cachedSingleNodeTable) {
            _cachedSingleNodeTable = this.getMAFlow().getNewMemberTableDO();
        }                 
        MAQueryInterface query = DataPatternManagerLocalFactory.getDataPatternManager().createMAQuery(getSID());
        query.setInterface(dpf);
        query.setSubjectId(dpf.getSubjectId());
        query.setSupportGettingCount(true);
        query.setName(getSingleNodeQueryName());
        query.setIsPrecursor(true);
        // task query properties useful for logging and parsing
        Map propMap = query.getProperties();

        /* For convenience, put the id and name of the parent node in the map. */
        propMap.put("node_name", this.getNodeName());
        propMap.put("node_id", this.getNodeID());
        // This tag is how updateAfterAsynchExecution and postSyncExecutionUpdate recognise a
        // hidden-table result.
        propMap.put("query_type", "hidden_table");
        query.setMember(_cachedSingleNodeTable.getTableName());
        // Built with no precedent tasks of its own. Callers instead add its name to their own
        // precedent list.
        query.setExeRule(FlowUtility.getExecutionRule(new ArrayList(0)));
        return query;
    }

    /**
     * Node ID "N7" gives "N7_HT". The query name and the precedent-list entry both come from here,
     * so they always match.
     */
    private String getSingleNodeQueryName() { 
        return getNodeID() + "_HT";
    }

    /**
     * Adds no problems and returns the same report it was given.
     */
    public ProblemReport sanityCheck(ProblemReport sanityCheckProblemReport) throws ApplicationException { 
        return sanityCheckProblemReport;
    }


    /**
     * Dropping the reference makes the next buildSingleNodeMAQuery allocate a fresh member table,
     * and the next filter build treats the hidden table as missing.
     */
    protected void releaseOutputTable() throws ApplicationException { 
         _cachedSingleNodeTable = null; 
        super.releaseOutputTable(); 
    }


    /**
     * returns the total upstream count. When the upstream count needs a query
     * and the first input node is not the head node, sums the total counts of
     * the input nodes; otherwise defers to the superclass.
     *
     * @return the total upstream record count
     * @exception ApplicationException
     *                if unable to query records or access database
     */
    protected long getTotalUpstreamCount() throws ApplicationException {
        // Example with inputs A=100, B=50, C=-1: the result is 150, because counts after the first
        // are added only when positive. The first input's count is taken as is, even if it is -1.
        long rv = -1;
        boolean callSuperFunction = true;
        if (this.isTotalUpstreamCountNeedQuery()) {
            List upstreamNodes = getInputNodeDOs();
            // The size comes from getInputNodeDOs while the loop indexes getInputNodeIDList, so
            // both lists must have the same length and order.
            int nNodes = upstreamNodes.size();
            // first calculate rv with first node:
            if (0 < nNodes) {
                String nodeId = (String) getInputNodeIDList().get(0);
                MANode upstream = getMAFlow().getMANodeReference(nodeId);
                // If the first input is missing or is the head node, the superclass value is used,
                // whatever the later inputs hold.
                if ((null != upstream) && !upstream.getNodeID().equals(getMAFlow().getHeadNodeID())) {
                    // only if upstream node is a real MANode (not just head node)
                    callSuperFunction = false;
                    rv = upstream.getTotalCount();
                    // now add for 2nd, 3rd, ...
                    for (int i = 1; i < nNodes; i++) {
                        upstream = getMAFlow().getMANodeReference((String) getInputNodeIDList().get(i));
                        if (null != upstream) {
                            long upstreamCount = upstream.getTotalCount();
                            if (upstreamCount > 0) {
                                rv += upstreamCount;
                            }
                        }
                    }
                }
            }
        }
        if (callSuperFunction) {
            rv = super.getTotalUpstreamCount();
        }
        return rv;
    }

    /**
     * accepts the total count of an upstream node. When the upstream count
     * needs a query and the node is one of this node's inputs, recalculates
     * the exclude count and signals a node text change.
     * 
     * @param upstreamNodeID
     *            String node ID of node from which count is obtained
     * @param upstreamCount
     *            long total number of records returned by upstream node
     * @exception ApplicationException
     *                if error updating the node
     */
    protected void acceptCountFromUpstream(String upstreamNodeID, long upstreamCount)
        throws ApplicationException {
        // The superclass runs first. The exclude count is then recomputed only when the reporting
        // node is one of this node's inputs; an input listed twice triggers the recomputation
        // twice.
        super.acceptCountFromUpstream(upstreamNodeID, upstreamCount);
        if (isTotalUpstreamCountNeedQuery()) { // Node specific logic.
            List inputIDs = getInputNodeIDList();
            if (null != inputIDs) {
                Iterator iter = inputIDs.iterator();
                while (iter.hasNext()) {
                    String inputID = (String) iter.next();
                    if (inputID.equals(upstreamNodeID)) {
                        getNodeDO().setExcludeCount(calculateExcludeCount());
                        signalNodeTextChanged();
                    }
                }
            }
        }
    }


    /**
     * Overridable method telling whether the total upstream count needs to be
     * queried; by default determined by the exclude flag.
     * 
     * @return true when the total upstream count needs to be queried
     * @exception ApplicationException
     *                when error has occurred
     */
    protected boolean isTotalUpstreamCountNeedQuery() throws ApplicationException {
        // By default tied to the exclude flag, which therefore also gates the upstream summing and
        // the exclude-count refresh.
        return getExcludeFlag();
    }

}
