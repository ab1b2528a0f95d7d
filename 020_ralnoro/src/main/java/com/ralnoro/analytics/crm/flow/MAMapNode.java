package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MapLimitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.MapNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapToSubjectVO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecSetNodeParentage;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * The Map node maps the members of one subject (the FROM subject) to the members of another subject (the TO subject), optionally
 * refining the output with rules, a subject rule and a record limit.
 */
public class MAMapNode extends MANonSQLNode implements MANodeCopyPaste {

    /**
     * True when the node has filter rules (an SQL expression) to apply.
     */
    boolean _haveRules = false;

    /** Relationship between the two subjects. */
    String _relationship = null;

    /** Sorting variables used. */
    List _sortVariables = null;
    
    /**
     * Constructor calls the parent class's constructor.
     * 
     * @param maFlow the MA Flow this node is associated with for interaction if required.
     * @param nodeID the unique ID of this node.
     */
    public MAMapNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        super(14, maFlow, nodeID);
        setNodeDataDO(new MapNodeDataDO(getNodeID(), getNodeName()));
    }
    
    /**
     * Overridden here to perform migration of lineItems into sqlExpressions.
     * @param problemReport problems found while reloading the node
     * @return problems found while reloading the node
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);
        // Migration runs before the parentage pass, so expressions produced from old line items
        // are walked too.
        problemReport = migrateLineItems(getMapNodeDataDO(), problemReport);
        MapNodeDataDO mnddo = getMapNodeDataDO();
        if ((null != mnddo) && (null != mnddo.getSQLExpression())) {
            ExecSetNodeParentage parentExec = new ExecSetNodeParentage();
            mnddo.getSQLExpression().executeOnNodes(parentExec); 
        }
        return problemReport;
    }

    /**
     * Migrate the lineItems to SQLExpressions.
     * @param mnddo the map node data do.
     * @param problemReport possible added problems
     * @return possible added problems
     */
    private ProblemReport migrateLineItems(MapNodeDataDO mnddo, ProblemReport problemReport) throws ApplicationException {
        // Null or empty line items mean there is nothing to migrate.
        if ((null != mnddo.getLineItems()) && !mnddo.getLineItems().isEmpty()) {
            SQLExpressionDO newExpr = SQLExpressionDOCore.convertDPBToSQLExDO(createDPFOld(mnddo.getLineItems(), mnddo));
            fillFormattedValues(newExpr.getRootNode());
            mnddo.setSQLExpression(newExpr);
            // Line items are cleared so that the migration runs only once.
            mnddo.setLineItems(null);
            Serializable[] args = { getNodeName() };
            ProblemReport.addProblem(new MAProblem(
                    "userException", ErrorCode.MIGRATED_MAP_LINEITEMS, getNodeID(), getNodeName(), args), problemReport );
            // The flow is flagged as modified so the converted form gets saved.
            getCIFlow().setFlowModified(true);
        }
        return problemReport;
    }
    
    /**
     * Fill formatted values for all filter nodes being migrated.
     * @param node migrated node
     */
    private static void fillFormattedValues(AbstractNodeDO node) {

        if (null == node) {
            return;
        }

        // Logic nodes are walked recursively, and filter nodes get formatted values built from
        // their values. Other node types are left as they are.
        if (node.isLogicNode()) {
            List<AbstractNodeDO> children = node.getChildren();
            if (null != children) {
                for (AbstractNodeDO child : children) {
                    fillFormattedValues(child);
                }
            }
        } else if (node.isFilterNode()) {
            FilterNodeDO filter = (FilterNodeDO) node;
            filter.setFormattedValues(filter.getValues(filter.getValues()));
        }
    }

    /**
     * Builds the map query (and the limit stored process query, if a limit is set) and either executes it or adds it to the task sequence.
     *
     * @param userID the user ID used to login to the UI
     * @param async true if run asynchronously
     * @param maTasks the task sequence the node's tasks are added to
     * @param forceExecution true if force execute all nodes
     * @param produceExports true if exports should be generated
     * @param runContext context in which node is being executed
     * @return a list of IDs of precursor tasks that must be complete before another task can run
     */
    @Override
    public List<String> run(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        List<String> tasksToWaitOn = super.run(userID, async, maTasks, forceExecution, produceExports, runContext); 
        MAQueryInterface maQuery = null;

        // When running async and the node is already queued, nothing is rebuilt. The node reuses
        // the precursor tasks recorded on its member table, and a missing member table is treated
        // as an internal error.
        if ((async == true) && (super.isInTaskSequence() == true)) {
            // node has already been added to task sequence
            if (super.isInTaskSequence() == true) {
                if (getMemberTableDO() == null) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("null MemberTableDO when node is marked as already in task sequence - node "); 
                    errMess.append(getNodeName()); 
                    getLog().error(errMess); 
                    throw new ApplicationException(errMess.toString());
                }
                tasksToWaitOn = getMemberTableDO().getPrecursorTaskList();
            }
        } else {
            // Figure out if this node has rules
            MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();

            // _haveRules must be set before buildMAQuery, which reads it through hasRules.
            if(null != mnddo.getSQLExpression()) {
                setHaveRules();
            } else {
                setDoNotHaveRules();
            }

            // Validate the node
            ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null); 
            // A validation failure marks the node dirty, sets state 2 and throws before any member
            // table or query is created.
            if (ProblemReport.hasProblems(problemReport)) {
                markDirty();
                setNodeState(2);
                throw new UserException(problemReport);
            }

            // Each run writes to a fresh member table.
            setMemberTableDO(getMAFlow().getNewMemberTableDO());

            maQuery = buildMAQuery(userID, (MapNodeDataDO) getNodeDataDO(), async, maTasks, forceExecution, produceExports, runContext);

            // Build the stored process if we have a limit to do
            MAQueryInterface limitQuery = null;
            if(hasLimit((MapNodeDataDO) getNodeDataDO()) == true) {
                // The map query becomes the precursor of the limit query. The limit query's
                // execution rule waits on this name, and the map's output table becomes the stored
                // process input.
                String previousTask = maQuery.getName();
                maQuery.setIsPrecursor(true);
                // This is read before the member table is replaced below, so it still names the
                // table the map query writes and the limit stored process reads. getMapLimitData
                // also reads the FROM variable list that buildMAQuery set on the map interface, so
                // it must come after that call.
                MemberTableDO procInputMemberTableDO = getNodeDataDO().getMemberTableDO();
                MapLimitStoredProcessData mapLimitData = getMapLimitData(maQuery, procInputMemberTableDO, (MapNodeDataDO) getNodeDataDO());

                // The node gets a fresh member table for the limited output, while
                // procInputMemberTableDO keeps naming the map query's table.
                setMemberTableDO(getMAFlow().getNewMemberTableDO());
                limitQuery = buildLimitMAQuery(userID, procInputMemberTableDO, (MapNodeDataDO) getNodeDataDO(), previousTask, mapLimitData);
            } else {
                // Only an unlimited map query reports the node's count. With a limit, the count
                // comes from the stored process output instead.
                maQuery.setSupportGettingCount(true); 
            }

            // Execute the node or add it to a task sequence depending on what asynchronous is set to
            if (async) {
                // In async mode downstream nodes wait on the last task added: the limit query when
                // there is a limit, otherwise the map query.
                getLog().info("Added map node " + getNodeName() + " to task sequence."); 
                maTasks.add(maQuery);
                // use standard semantics of last task in seq is precursor
                tasksToWaitOn = new ArrayList<String>(1);
                if (hasLimit((MapNodeDataDO) getNodeDataDO()) == true) {
                    maTasks.add(limitQuery);
                    tasksToWaitOn.add(limitQuery.getName());
                } else {
                    tasksToWaitOn.add(maQuery.getName());
                }
                // The mark sends a later async run in the same sequence to the early branch above,
                // so the tasks are not added twice.
                markInTaskSequence();
            } else {
                // Execute the query
                maQuery.execute();

                if(hasLimit((MapNodeDataDO) getNodeDataDO()) == true) {
                    limitQuery.execute();
                    // Update the node
                    NodeDataDO nddo = getNodeDataDO();
                    postSyncExecutionUpdate(limitQuery, nddo);
					// With a limit, the count is read from the node data only after
					// postSyncExecutionUpdate has applied the limit query's results.
					postExecutionUpdate(nddo.getTotalCount());
                } else {
                    postSyncExecutionUpdate(maQuery, getNodeDataDO());
                    postExecutionUpdate(maQuery.getCount());
                }
            }
        }
        return tasksToWaitOn;
    }

    /**
     * Builds the same queries as <code>run()</code> except it uses the nodeData passed in and builds a new member table instead of using the
     * one on the Node.
     *
     * @param nodeData the node data to be used to update the final node model prior to executing the node.
     * @param userID the caller's user ID
     * @param updateCounts if true then the queries are run to refresh the counts
     * @return updated node data, has been updated and all tooltip data refreshed
     * @throws ApplicationException when problem running node
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
        // If the data was marked as containing an invalidFieldReference and the user didn't erase it fix that case
        if (((MapNodeDataDO) nodeData).isContainsInvalidFieldReference()) {
            ((MapNodeDataDO) nodeData).setContainsInvalidFieldReference(false);
        }

        // This is stored first so that hasRules can read the refreshed data instead of the node's
        // saved data while the queries are built.
        setRefreshedNodeDataDO(nodeData);

        // Run the query if we have to get updated counts
        if (updateCounts) {

            TaskSequence maTasks = createSyncRefreshTaskSequence(); 

            // Run the node if we are suppose to and build the MA Query object
            MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;

            setRelationship(mnddo);

            // Figure out if this node has rules
            if(null != mnddo.getSQLExpression()) {
                setHaveRules();
            } else {
                setDoNotHaveRules();
            }

            // validate the refreshed node ... first set the subject id on the node to the refreshed mnddo to ensure that we don't flag an error just
            // because a link has not been set up yet.
            String currentSubject = getSubjectID();
            getNodeDataDO().setSubjectID(mnddo.getToSubjectId());
            ProblemReport problemReport = validateNodeIsExecutable(nodeData, false, true, null); 
            // The saved subject is restored right after validation, so a refresh does not change
            // the node's own subject.
            getNodeDataDO().setSubjectID(currentSubject);
            if (ProblemReport.hasProblems(problemReport)) {
                throw new UserException(problemReport);
            }
            // The refresh writes to its own new member table, set on the passed node data.
            MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
            nodeData.setMemberTableDO(memberTableDO);

            // The query is built as async so it is added to maTasks; the whole sequence is then
            // run synchronously below.
            MAQueryInterface maQuery = buildMAQuery(userID, (MapNodeDataDO) nodeData, true, maTasks, false, false, new NodeRunContext());

            //By default, counts are not valid when using limit on map node
            if(hasLimit((MapNodeDataDO) nodeData) == true) {
                maQuery.setIsPrecursor(true);
            } else {
                maQuery.setSupportGettingCount(true); 
            }

            maTasks.add(maQuery);

            // Build the stored process if we have a limit to do
            if(hasLimit((MapNodeDataDO) nodeData) == true) {
                String previousTask = maQuery.getName();
                MemberTableDO procInputMemberTableDO = nodeData.getMemberTableDO();
                MapLimitStoredProcessData mapLimitData = getMapLimitData(maQuery, procInputMemberTableDO, (MapNodeDataDO) nodeData);

                // As in run, the map output table becomes the stored process input, and the node
                // data gets a new table for the limited result.
                nodeData.setMemberTableDO(getMAFlow().getNewMemberTableDO());
                maQuery = buildLimitMAQuery(userID, procInputMemberTableDO, (MapNodeDataDO) nodeData, previousTask, mapLimitData);
                maTasks.add(maQuery);
            }

            executeSyncRefreshTaskSequence(maTasks);
            // maQuery now holds the last task built (the limit query when there is one), so the
            // counts come from the final output.
            postSyncExecutionUpdate(maQuery, nodeData);
        }
        // The base-class refresh runs whether or not counts were updated.
        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
        return nodeData;
    }

    /**
     * Builds the MA query that maps the members of the FROM subject to the TO subject.
     *
     * @param userID the user ID used to login to the UI
     * @param mapNodeDataDO node data from UI
     * @param async true if run asynchronously
     * @param maTasks the task sequence
     * @param forceExecution true if force execute all nodes
     * @param produceExports true if exports should be generated
     * @param runContext context in which node is being executed
     * @return the map MA Query object
     */
    private MAQueryInterface buildMAQuery(String userID, MapNodeDataDO mapNodeDataDO, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
        DataPatternManagerBean dpml = null;

        List precedentTaskList = null;

        dpml = WebAppContext.getDataPatternManagerBean();

        // Determine the relationship between the two subjects
        setRelationship(mapNodeDataDO);
        String relationship = getRelationship();

        MAMapInterface maMap = dpml.createMAMap(getSID());

        // adjust subject rule to deal with the case where the map node is simply mapping from 1:1 and where no filter is in force
        boolean isEquivalent = "Equivalent".equals(relationship); 
        if (relationship.equals("OneToMany") || relationship.equals("OneToOne") || isEquivalent || !mapNodeDataDO.getRemoveDups()) {
            /*
             * Either there is no de-dup, or we're going from 1:m or 1:1, the business rule is that subject rule 'Any' must be set
             */
            maMap.setSubjectRule(1);
        } else {
            // Subject rules map as Any 1, MoreThanOne 2, One 3, None 4. Any other value leaves the
            // map's subject rule unset.
            String subjectRule = mapNodeDataDO.getSubjectRule();
            if (subjectRule.equals("Any")) { 
                maMap.setSubjectRule(1);
            } else if (subjectRule.equals("MoreThanOne")) { 
                maMap.setSubjectRule(2);
            } else if (subjectRule.equals("One")) { 
                maMap.setSubjectRule(3);
            } else if (subjectRule.equals("None")) {
                maMap.setSubjectRule(4);
            }
        }
        maMap.setFromSubjectId(mapNodeDataDO.getFromSubjectId());

        DataPatternFilterInterface dpf = null;
        MANode upstreamNode = getOnlyInputNode();

        // A SQL upstream node supplies its filter directly, and the map then reads from a newly
        // generated input table name. Equivalent relationships never take this path; they use the
        // table set below.
        if (!isEquivalent && (upstreamNode instanceof MASQLNode)) {
            DataPatternFilterAndPrecedence dpfap = ((MASQLNode) upstreamNode).getDataPatternFilterAndPrecedence(userID, async, maTasks, forceExecution, produceExports, runContext); 
            dpf = dpfap.getDataPatternFilterInterface();
            precedentTaskList = dpfap.getPrecedentTaskList();
            maMap.setInputTableName(getMAFlow().getTableFactory().generateTableName());
        } else {
            // Otherwise build the filter from the upstream node's data pattern, if there is an upstream node
            MADataPatternBaseInterface upstreamDPF = null;
            // With no upstream node, dpf and precedentTaskList stay null, so the map has no FROM
            // filter and FlowUtility.getExecutionRule receives null.
            if (upstreamNode != null) {
                DataPatternBaseAndPrecedence dpbap = null;
                // For an Equivalent relationship the upstream table set is reused and re-tagged
                // with the TO subject. Both the wrapper and the table set are cloned first, so the
                // upstream node's own objects keep their subject.
                if (isEquivalent) {
                    dpbap = upstreamNode.getTS(userID, async, maTasks, forceExecution, produceExports, runContext);
                    try {
                        dpbap = (DataPatternBaseAndPrecedence) dpbap.clone();
                        MATableSetInterface ts = (MATableSetInterface) dpbap.getInterface();
                        ts = (MATableSetInterface) ts.clone();
                        ts.setSubjectId(mapNodeDataDO.getToSubjectId());
                        dpbap.setDataPatternBaseInterface(ts);
                        // The FROM subject is set to the TO subject too, replacing the value set
                        // above, so both sides of the map name the same subject.
                        maMap.setFromSubjectId(mapNodeDataDO.getToSubjectId());
                    } catch (CloneNotSupportedException e) {
                        throw new CodingException(e);
                    }
                } else {
                    dpbap = upstreamNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
                }
                upstreamDPF = dpbap.getInterface(); 
                List dpfList = new ArrayList();
                dpfList.add(upstreamDPF);

                // Other upstream nodes expose a data pattern, which is turned into an SQL
                // expression and wrapped as the map's FROM filter.
                SQLExpressionDO sqlExpression = SQLExpressionDOCore.convertDPBToSQLExDO(upstreamDPF);
                dpf = dpml.createDataPatternFilter(getSID(), sqlExpression);
                precedentTaskList = dpbap.getPrecedentTaskList();
            }
        }
        maMap.setFromObject(dpf);

        maMap.setToSubjectId(mapNodeDataDO.getToSubjectId());

        MAQueryInterface maQuery = null;
        maQuery = dpml.createMAQuery(getSID());

        // The query subject Id is the to subject Id
        maQuery.setSubjectId(mapNodeDataDO.getToSubjectId());

        String taskName = getNodeID();
        if(hasLimit((MapNodeDataDO) mapNodeDataDO) == true) {
            // The suffix keeps the map task's name apart from the limit task's, which takes the
            // bare node ID. updateAfterAsynchExecution uses this suffix to skip the base update
            // for the intermediate map task.
            taskName = taskName + "_MAP";
        }
        maQuery.setName(taskName);			

        // Rules become a TO-side filter only when the map fans out (OneToMany or ManyToMany) and
        // hasRules is true, which itself needs removeDups. Otherwise a stored SQL expression has
        // no effect on the query.
        if (hasRules() == true && (relationship.equalsIgnoreCase("OneToMany") || relationship.equalsIgnoreCase("ManyToMany") )) {
            DataPatternFilterInterface DPF = null;
            DPF = createDPF(mapNodeDataDO); 
            maMap.setToObject(DPF);
        }
        // adding sort variables if specified
        if ( hasLimit((MapNodeDataDO) mapNodeDataDO) ) {
            // A limited map writes the FROM subject's columns plus any sort columns not already in
            // the FROM or TO subject. This lets the limit stored process sort the rows it reads
            // from the map output.
            List combinedList = getOutputVarsList(mapNodeDataDO, false);

            // write out the from sort variables
            List sortVars = getSortVars(mapNodeDataDO);
            if ( sortVars != null ) {
                combinedList.addAll(sortVars);			
            }

            // need from subject columns in output table
            maMap.setFromSubjectVarList(combinedList);
        }

        // pass the interface to the query
        maQuery.setInterface(maMap);

        // create member table = output table; we need to know this name
        if (mapNodeDataDO.getMemberTable() == null) {
            // A member table is created here only if none is set; run and refreshNodeData assign
            // one before calling this method.
            mapNodeDataDO.setMemberTableDO(getMAFlow().getNewMemberTableDO());
        }        
        maQuery.setMember(mapNodeDataDO.getMemberTable());
        setQueryProperties(maQuery);
        // The output table is listed as created by this task, tying its cleanup to the task.
        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
        maQuery.setTablesCreatedByTask(tablesToDelete);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));

        return maQuery;
    }

    /**
     * Builds the MA query that runs the map limit stored process after the map query.
     *
     * @param userID the user ID used to login to the UI
     * @param inputMemberTableDO the input table for the stored process
     * @param mapNodeDataDO node data from UI
     * @param previousTask the task to be added to the execution rule
     * @param mapLimitData the map limit stored process data
     * @return the map MA Query object
     */
    private MAQueryInterface buildLimitMAQuery(String userID, MemberTableDO inputMemberTableDO, MapNodeDataDO mapNodeDataDO, String previousTask, MapLimitStoredProcessData mapLimitData) throws ApplicationException {

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        MAQueryInterface maQuery = dpml.createMAQuery(getSID());

        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), mapLimitData); 

        // Fill in the stored process data
        mapLimitData.setInputTable(inputMemberTableDO);
        mapLimitData.setOutputTable(mapNodeDataDO.getMemberTableDO());
        mapLimitData.setLimit(mapNodeDataDO.getRecordLimit());
        mapLimitData.setSubject(mapNodeDataDO.getToSubjectId());
        mapLimitData.setSortVarList(mapNodeDataDO.getSortByList());
        mapLimitData.setFromSubject(mapNodeDataDO.getFromSubjectId());

        // pass the stored process to the query		
        maQuery.setStoredProcess(spi);
        maQuery.setName(getNodeID());
        maQuery.setMember(mapNodeDataDO.getMemberTable());
        // The output carries both FROM and TO subject variables, matching the columns
        // getMapLimitData declares for the input table.
        maQuery.setOutputVarsList(getOutputVarsList(mapNodeDataDO, true));
        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
        maQuery.setTablesCreatedByTask(tablesToDelete);
        // The limit query runs only after the map query named previousTask.
        List precedentTaskList = new ArrayList(1);
        precedentTaskList.add(previousTask);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
        setQueryProperties(maQuery);

        return maQuery;
    }
    
    /**
     * Overridden here to check for an invalid state. The from subjectid may not be correct depending on the order in which this piece of the flow
     * was built. Set it correctly before passing it on to the front end.
     *
     * @return The nodeDataDO
     * @throws ApplicationException when problem getting the nodeDataDO for UI
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        MapNodeDataDO rv = (MapNodeDataDO) super.getNodeDataDO();

        // This applies only to an initial node with a defined FROM subject. The data is cloned so
        // that replacing FROM for display leaves the stored node data unchanged.
        if (isInitialNode() && !"sAsSubjectNotDefined".equals(rv.getFromSubjectId())) {
            try {
                rv = (MapNodeDataDO) rv.clone();
            } catch(CloneNotSupportedException e) {
                throw new ApplicationException(e);
            }

            // getObjectiveFromSubject returns undefined when every input is the head node.
            rv.setFromSubjectId(getObjectiveFromSubject(rv));
        }

        setAllowedUISubjects(rv);

        // The warning is attached to the returned data, and updateNodeState forces state 2 for as
        // long as the flag stays set.
        if (rv.isContainsInvalidFieldReference()) {
            ProblemReport pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_MAP_FIELD, getNodeID(), getNodeName()),new ProblemReport());
            rv.setWarningErrorMessage(pr);
            setNodeState(updateNodeState());
        }

        return rv;
    }
    
    /**
     * Update the node data DO for this node.
     *
     * @param userID the caller's user ID
     * @param nodeData node data from UI that is used to update the node
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;

        if ("sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
            /*
             * With an undefined FROM subject the node data is not in a usable state, so it is not saved to the node.
             */
            return;
        }

        // If the data was marked as containing an invalidFieldReference and the user didn't erase it fix that case
        if (mnddo.isContainsInvalidFieldReference()) { 
            mnddo.setContainsInvalidFieldReference(false);
        }

        // Save the previous output subject ID
        String previousSubjectID = ((MapNodeDataDO) getNodeDataDO()).getToSubjectId();

        // Old-style line items are turned into an SQL expression before the data is saved; the
        // problems this returns are not kept.
        migrateLineItems(mnddo, null);

        // Call the parent class to update the flow editor information and reset the nodeState
        super.updateNodeDataDO(userID, nodeData);

        // Figure out what should happen with the subject propagation
        if(null != mnddo.getSQLExpression()) {
            setHaveRules();
        } else {
            setDoNotHaveRules();
        }

        setRelationship(mnddo);

        // Save the node data and set the node state
        nodeData.setSubjectID(mnddo.getToSubjectId());

        // If the outgoing subject was changed then perform some fix ups
        if(!mnddo.getToSubjectId().equals(previousSubjectID)) {
            // A new TO subject can conflict with downstream nodes. Mismatched output links are
            // broken first, then the new subject is pushed downstream.
            breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(mnddo.getToSubjectId()));

            propagateTreeSubject(true, mnddo.getToSubjectId(), getOutputNodeIDList(), getInitialTraversedNodes(true)); 
        }

        setNodeState(updateNodeState());
    }
    
    /**
     * Get the relationship between the two subjects for this flow.
     *
     * @return relationship between the two subjects
     */
    private String getRelationship() throws ApplicationException {
        return _relationship;
    }


    /**
     * Set the relationship between the two subjects for this flow.
     *
     * @param mapNodeDataDO map node data do
     */
    private void setRelationship(MapNodeDataDO mapNodeDataDO) throws ApplicationException {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        SubjectDO fromSubjectDO = dpMgr.getSubject(getSID(), mapNodeDataDO.getFromSubjectId());
        SubjectDO toSubjectDO = dpMgr.getSubject(getSID(), mapNodeDataDO.getToSubjectId());
        // If either subject cannot be found, the previous relationship stays in place.
        // _relationship can then describe an earlier pair or remain null.
        if (fromSubjectDO != null && toSubjectDO != null) {
            _relationship = fromSubjectDO.getSubjectRelationship(toSubjectDO);
        }
    }

    /**
     * Determine if this map node has any rules(filtering) associated with it.
     *
     * @return true if this map node has rules
     */
    private boolean hasRules() throws ApplicationException {

        // it has rules if someone has specified that it is to be implemented AND rules exist ... which is to say _haveRules is true.
        MapNodeDataDO mapNodeDataDO = getMapNodeDataDO();
        // During a refresh with updated counts, removeDups is read from the refreshed data instead
        // of the saved data.
        if (isRefreshUpdateCounts() == true) {
            NodeDataDO nodeDataDO = getRefreshedNodeDataDO();
            if (nodeDataDO instanceof MapNodeDataDO) {
                mapNodeDataDO = (MapNodeDataDO) nodeDataDO;
            }
        }
        // Rules are never applied unless removeDups is set, whatever _haveRules says. With no node
        // data, the flag alone decides.
        if (mapNodeDataDO != null && !mapNodeDataDO.getRemoveDups()) {
            return false;
        }
        return _haveRules;
    }
    
    /**
     * Set a flag that says we are to execute the rules associated with this map node.
     */
    private void setHaveRules() {
        _haveRules = true;
    }
    
    /**
     * Set a flag that says we are not to execute the rules associated with this map node.
     */
    private void setDoNotHaveRules() {
        _haveRules = false;
    }

    /**
     * Create a DataPatternFilter which has a subselect filter
     *
     * @param mapNodeDataDO map node data DO
     */
    private DataPatternFilterInterface createDPF(MapNodeDataDO mapNodeDataDO) throws ApplicationException {
        
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        SQLExpressionDO sqlExpr = null;

        try {
            // The expression is cloned so that optimizing for the IN-list item limit never alters
            // the node's stored expression.
            sqlExpr = (SQLExpressionDO) mapNodeDataDO.getSQLExpression().clone(); 
            int maxItemsForInQuery = DataPatternManager.getInstance().getMaxItemsForInQuery(getSID());
            SQLExpressionDOCore.optimizeExpression(getSID(), sqlExpr, maxItemsForInQuery);
        } catch (Exception e) {
            // Any failure while optimizing is logged, and a plain clone is used instead, so the
            // map still runs with the unoptimized expression.
            getLog().error("Couldn't optimize MAP Line Items", e);
            try {
                sqlExpr = (SQLExpressionDO) mapNodeDataDO.getSQLExpression().clone();
            } catch(CloneNotSupportedException e2) {
                // can't happen
                throw new ApplicationException(e2);
            }
        }

        return dpml.createDataPatternFilter(getSID(), sqlExpr); 
    }

    /**
     * Create a DataPatternFilter from the old style line items
     *
     * @param lineItemList line item list to process
     * @param mapNodeDataDO map node data DO
     */
    private DataPatternFilterInterface createDPFOld(List lineItemList, MapNodeDataDO mapNodeDataDO) throws ApplicationException {

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // An empty list is refused. A single item becomes a select filter on its one variable.
        if (lineItemList.size() == 0) {
            throw new ApplicationException("lineItemList in MAMapNode.createDPF() is empty."); 
        } else if (lineItemList.size() == 1) {
            // build a select DataDO for this variable, set it into this data pattern filter
            NodeDataDO snddo = buildNodeDataDO(lineItemList, mapNodeDataDO.getToSubjectId());
            if (snddo instanceof SelectNodeDataDO) {
                return dpml.createDataPatternFilter(getSID(), null, (SelectNodeDataDO) snddo); 
            } else if (snddo instanceof MultiSelectNodeDataDO) {
                return dpml.createDataPatternFilter(getSID(), null, (MultiSelectNodeDataDO) snddo); 
            } else {
                throw new CodingException("Illegal class type: " + snddo.getClass().getName()); 
            }
        }

        // if no paren involved, go ahead and build individual DPFs
        List dpfList = new ArrayList();
        List opList = new ArrayList();
        ListIterator iteratorLineItems = lineItemList.listIterator();
        while (iteratorLineItems.hasNext()) {
            MapNodeLineItemDO lineItem = (MapNodeLineItemDO) iteratorLineItems.next();
            // Each item's rule, for example "andAny", records how the item joins the one before
            // it. The first item's rule is dropped below.
            opList.add(lineItem.getRule());
            // An item with no left parenthesis becomes its own filter through the single-item
            // branch.
            if (lineItem.getLeftParen().length() == 0) {
                // add this line item to list to be called recursively
                List tempLineItemList = new ArrayList();
                tempLineItemList.add(lineItem);
                dpfList.add(createDPFOld(tempLineItemList, mapNodeDataDO));
            } else {
                // we need to count the parentheses and figure out where it is closed
                MapNodeLineItemDO clonedLineItem;
                try {
                    clonedLineItem = (MapNodeLineItemDO) lineItem.clone();
                } catch (CloneNotSupportedException ce) {
                    throw new ApplicationException("Clone not supported for MapNodeLineItemDO"); 
                }
                // The level counts opening parentheses on the first item minus closing ones. Items
                // are collected until the level returns to zero.
                int parenlevel = 0;
                parenlevel += getParenCountInString("(", clonedLineItem.getLeftParen()); 
                parenlevel -= getParenCountInString(")", clonedLineItem.getRightParen()); 
                // One outer parenthesis is stripped here from the first item, and below from the
                // closing item. The recursive call therefore sees the group's contents without the
                // enclosing pair.
                clonedLineItem.setLeftParen(clonedLineItem.getLeftParen().substring(1));
                List tempLineItemList = new ArrayList();
                boolean matchingParenFound = (parenlevel == 0);
                if (matchingParenFound) {
                    clonedLineItem.setRightParen(clonedLineItem.getRightParen().substring(1));
                }
                tempLineItemList.add(clonedLineItem);
                while (!matchingParenFound) {
                    if (iteratorLineItems.hasNext()) {
                        lineItem = (MapNodeLineItemDO) iteratorLineItems.next();
                        try {
                            clonedLineItem = (MapNodeLineItemDO) lineItem.clone();
                        } catch (CloneNotSupportedException ce) {
                            throw new ApplicationException("Clone not supported for MapNodeLineItemDO"); 
                        }
                        parenlevel += getParenCountInString("(", clonedLineItem.getLeftParen()); 
                        parenlevel -= getParenCountInString(")", clonedLineItem.getRightParen()); 
                        if (parenlevel == 0) {
                            matchingParenFound = true;
                            clonedLineItem.setRightParen(clonedLineItem.getRightParen().substring(1));
                        }
                    } else {
                        // Running out of items while a group is still open is a user error.
                        if (parenlevel != 0) {
                            throw new UserException(ErrorCode.NONMATCHING_PARENTHESES);
                        }
                    }
                    tempLineItemList.add(clonedLineItem);
                }
                // create a datapatternfilter for this data
                dpfList.add(createDPFOld(tempLineItemList, mapNodeDataDO));
            }
        }

        DataPatternFilterInterface currentDPF = null;
        if (opList.size() > 1) {
            // remove the first operator, it is irrelevant
            opList.remove(0);
            ListIterator opLineItems = opList.listIterator();
            boolean opAllTheSame = true;
            String prevOp = (String) opList.get(0);
            while (opLineItems.hasNext()) {
                String currentOp = (String) opLineItems.next();
                if (!(currentOp.equals(prevOp))) {
                    opAllTheSame = false;
                    break;
                }
            }
            if (opAllTheSame) {
                // just pass the dpfList to the new data pattern filter
                LogicalOperatorType lop = null;
                // When every joining rule is the same, all filters sit under one operator: AND if
                // the rule contains "AND" in any case, otherwise OR.
                String operator = ((String)opList.get(0)).toUpperCase();
                if (operator.indexOf("AND") >= 0) { 
                    lop = LogicalOperatorType.AND;
                } else {
                    lop = LogicalOperatorType.OR;
                }
                return dpml.createDataPatternFilter(getSID(), dpfList, null, lop); 
            }

            // we need to build it recursively.
            Iterator dpfIter = dpfList.iterator();
            Iterator opIter = opList.iterator();
            LogicalOperatorType currentOp = null;
            currentDPF = (DataPatternFilterInterface) dpfIter.next();
            String currentRule = (String) opIter.next();
            if (currentRule.equals("andAny")) { 
                currentOp = LogicalOperatorType.AND;
            } else {
                currentOp = LogicalOperatorType.OR;
            }
            while (dpfIter.hasNext()) {
                List listOfTwo = new ArrayList();
                listOfTwo.add(currentDPF);
                listOfTwo.add(dpfIter.next());
                currentDPF = dpml.createDataPatternFilter(getSID(), listOfTwo, null, currentOp); 
                if (opIter.hasNext()) {
                    currentRule = (String) opIter.next();
                    if (currentRule.equals("andAny")) { 
                        currentOp = LogicalOperatorType.AND;
                    } else {
                        currentOp = LogicalOperatorType.OR;
                    }
                }
            }
        } else {
            currentDPF = (DataPatternFilterInterface) dpfList.get(0);
        }
        return currentDPF;
    }

    /**
     * Build a SelectDataDO for a lineItem to be used to create this part of the overall where clause for the map node
     *
     * @param lineItem line item to process
     * @param toSubjectID to subject ID
     */
    private NodeDataDO buildNodeDataDO(List lineItem, String toSubjectID) throws ApplicationException {
        // Get the varinfoDO and varRefDO
        SelectNodeDataDO snddo = new SelectNodeDataDO(null);  
        MapNodeLineItemDO mnlido = (MapNodeLineItemDO) lineItem.get(0);
        VarRefDO varRefDO = mnlido.getVarRef();
        String varInfoID = varRefDO.getVarInfoId();
        VarInfoDO varInfoDO = WebAppContext.getDataPatternManagerBean().getVarInfo(getSID(), varInfoID); 
        snddo.setVarRefDO(new VarRefDO(varInfoDO));
        snddo.setSubjectID(toSubjectID);
        snddo.setDiscreteVariable(varRefDO.isDiscrete());
        String rule = mnlido.getRule();
        // strip off the and or the or from the rule
        if (rule.startsWith("and")) { 
            rule = rule.substring(3);
        } else {
            rule = rule.substring(2);
        }
        // the selected rule is also the operator
        snddo.setSelectedRule(rule);
        String op = mnlido.getOperator();
        List lineItemList = new ArrayList();
        if (varInfoDO.isDiscrete()) {
            // this is a discrete variable, so we don't need to build a bunch of other stuff, just the discreteLineItem
            // build the SelectedNodeDataDO
            snddo.setHasNoMetaData(true);
            // A discrete variable gets a single selected line item that holds the raw value, with
            // priority -1.
            DiscreteLineItemDO discLineItem = new DiscreteLineItemDO();
            discLineItem.setValue(mnlido.getValue());
            discLineItem.setPriority(-1);
            discLineItem.setSelected(true);
            lineItemList.add(discLineItem);
            snddo.setLineItems(lineItemList);
        } else {
            // build the rest of the line item information, we have a single line item, but it can have more than one upbound, lowerbound, value, or
            // whatever
            IntervalLineItemDO intervalLineItemDO = new IntervalLineItemDO();
            // most of the time we are inclusive
            boolean lowerBoundInclusive = true;
            boolean upperBoundInclusive = true;
            //  decide whether to use the value, lowerbound, or upper bound
            if (op.equals("equals") || op.equals("notEquals")) {
                // equals and notEquals use the value as both bounds, both inclusive, so the
                // interval holds just that value.
                intervalLineItemDO.setLowerBound(mnlido.getValue());
                intervalLineItemDO.setUpperBound(mnlido.getValue());
            } else if (op.equals("greaterThan") || op.equals("greaterThanEquals")) {
                intervalLineItemDO.setLowerBound(mnlido.getValue());
                // The upper bound is "infinite", and the lower bound is inclusive only for
                // greaterThanEquals.
                intervalLineItemDO.setUpperBound("infinite");
                lowerBoundInclusive = (op.equals("greaterThanEquals")) ? true : false;
            } else if (op.equals("inList") || op.equals("notInList")) {
                throw new CodingException("Unsupported operator: " + op);
            } else if (op.equals("inRange") || op.equals("notInRange")) {
                // Ranges skip the interval form and return a multi-select node data with one
                // filter over the range list. The exclude flag below is therefore never set for
                // them.
                List lstRanges = (List) mnlido.getValue();

                MultiSelectNodeDataDO rv = new MultiSelectNodeDataDO();
                rv.setSubjectID(toSubjectID);
                FilterNodeDO filter = new FilterNodeDO();

                filter.setVarRef(varRefDO);
                filter.setOperator(op);
                filter.setValues(lstRanges);

                filter.setSubjectId(toSubjectID);

                SQLExpressionDO rdo = new SQLExpressionDO();
                rdo.setRootNode(filter);

                rv.setSQLExpression(rdo);

                return rv;

            } else if (op.equals("isMissing") || op.equals("isNotMissing")) {
                // Missing tests have no bounds; they select the missing group instead.
                intervalLineItemDO.setMissingGroup(true);
                snddo.setCreateMissingGroup(true);
                // straight through, since we don't have any bounds to set
            } else if (op.equals("like") || op.equals("notLike")) {
                throw new CodingException("Unsupported operator: " + op);
            } else if (op.equals("lessThan") || op.equals("lessThanEquals")) {
                // The lower bound is "unset", and the upper bound is inclusive only for
                // lessThanEquals.
                intervalLineItemDO.setLowerBound("unset");
                intervalLineItemDO.setUpperBound(mnlido.getValue());
                upperBoundInclusive = (op.equals("lessThanEquals")) ? true : false;
            }
            intervalLineItemDO.setLowerBoundInclusive(lowerBoundInclusive);
            intervalLineItemDO.setUpperBoundInclusive(upperBoundInclusive);

            // using interval line item class so it's the same
            lineItemList.add(intervalLineItemDO);	
            snddo.setLineItems(lineItemList);
        }        
        // Negated operators that reach this point are expressed by excluding the selection rather
        // than by changing the bounds.
        if (op.equals("notEquals") || op.equals("notInList") || op.equals("notInRange") || op.equals("isNotMissing")) { 
            snddo.setExcludeFlag(true);
        }

        return snddo;
    }	
    
    /**
     * Perform the actual counting for the string passed in
     */
    private int getParenCountInString(String charToCount, String stringToSearch) {
        int counter = 0;
        // A one-character string always counts as one occurrence.
        if (stringToSearch.length()==1) {
            counter=1;
        } else {
            while (stringToSearch.indexOf(charToCount, counter) != -1) {
                counter++;
            }
        }
        return counter;
    }
    
    /**
     * Sets the subject id for this node and explicitly sets the subject ids for the from and to in the case where a user has not chosen a
     * subject.
     */
    public void setSubjectID(String subjectID) throws ApplicationException {
        MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();

        // Only the undefined marker is taken from the caller, and it clears the node, FROM and TO
        // subjects. Any other value is ignored, and the node's subject follows its TO subject.
        if ("sAsSubjectNotDefined".equals(subjectID)) {
            getNodeDataDO().setSubjectID(subjectID);
            getNodeDO().setSubjectID(subjectID);
            mnddo.setFromSubjectId("sAsSubjectNotDefined");
            mnddo.setToSubjectId("sAsSubjectNotDefined");
        } else {
            getNodeDataDO().setSubjectID(mnddo.getToSubjectId());
            getNodeDO().setSubjectID(mnddo.getToSubjectId());
        }
    }

    /**
     *	Get the list of node attributes to be used for the node doc report.
     *
     * @return list of attribute names and values in order for the report
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        MapNodeDataDO nodeData = (MapNodeDataDO) getNodeDataDO();

        NodeAttributeList nodeAttrs;
        // An uninitialised node reports a single line.
        if ("sAsSubjectNotDefined".equals(nodeData.getFromSubjectId())) {
            nodeAttrs = new NodeAttributeList();
            nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), ""); 
        } else {
            nodeAttrs = super.getNodeAttributeList(forDiagram);
            nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.FromSubjectID.txt"), getSubjectName(nodeData.getFromSubjectId()));
            nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.ToSubjectID.txt"), getSubjectName(nodeData.getToSubjectId()));

            // Subject rule, sort, limit and filter details are listed only when output is refined,
            // since only then does buildMAQuery use them.
            if (nodeData.getRemoveDups()) {
                nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RefineOutput.txt"), Boolean.valueOf(nodeData.getRemoveDups()), true);
                nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.SubjectRule.txt"), FlowUtility.convertValue("VariableRule.", nodeData.getSubjectRule()), 1, true);
                nodeAttrs = addSortAttributes(nodeAttrs, 1);
                nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RecordLimit.txt"), nodeData.getRecordLimit(), 1, true);
                nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);
            } else {
                nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RefineOutput.txt"), nodeData.getRemoveDups());
            }
        }
        return nodeAttrs;
    }

    /**
     * Returns the list of attributes at node execution for the report.
     *
     * @return List of attributes captured at node execution
     */
    public List getNodeExecutionAttributeList() throws ApplicationException {
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

        // Build and get the SQL for the node if it has not been executed yet.
        if (getNodeDO().getNodeState() != 2) {
            // SQL is produced only when the node is not in state 2 and its upstream nodes have
            // run; otherwise a message line is added.
            if ( !doUpstreamNodesNeedExecuting() ) {
                TaskSequence maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
                try {
                MAQueryInterface maQuery = buildMAQuery(getMAFlow().getUser(), (MapNodeDataDO) getNodeDataDO(), true, maTasks, false, false, new NodeRunContext());
                // The query only generates SQL; nothing runs against the data.
                maQuery.setSqlGenerationOnly(true);
                maQuery.execute();
                nodeXAttrs.add(FlowResources.getResource("MapNodeDocReport.SQL.txt"), maQuery.getSql()); 

                MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();
                if (hasLimit((MapNodeDataDO) getNodeDataDO()) == true) {
                    String previousTask = maQuery.getName();
                    MemberTableDO procInputMemberTableDO = getNodeDataDO().getMemberTableDO();
                    // A fresh stored process data object is enough here, because the limit query
                    // is built only for its description.
                    MapLimitStoredProcessData mapLimitData = new MapLimitStoredProcessData(getSID());
                    maQuery = buildLimitMAQuery(getMAFlow().getUser(), procInputMemberTableDO, mnddo, previousTask, mapLimitData);
                    nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
                } 
                } finally {
                // Nodes touched while building maTasks are unlocked once the descriptions are
                // taken.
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
    
    /**
     * Check to see if the node has a limit or not.
     *
     * @param nodeDataDO node data DO to check
     * @return true if it has a record limit greater than zero
     */
    private boolean hasLimit(NodeDataDO nodeDataDO) throws ApplicationException {
        MapNodeDataDO mnddo = (MapNodeDataDO) nodeDataDO;
        boolean hasLimit = false;
        // This reads the cached _relationship, so setRelationship must already have run for the
        // current FROM and TO subjects. buildMAQuery calls it before any hasLimit check in it or
        // after it. Example: removeDups true, OneToMany and a record limit of 500 give true; a
        // limit of 0 or a OneToOne relationship gives false.
        if ((mnddo.getRemoveDups()) &&
            (getRelationship().equalsIgnoreCase("OneToMany") || getRelationship().equalsIgnoreCase("ManyToMany"))) { 
            // add the limit if record limit is populated
            hasLimit = (mnddo.getRecordLimit() > 0);
        } 
        return hasLimit;
    }

    /**
     * Get list of output variables based on input and output subject ID and flow
     *
     * @param mapNodeDataDO map node data DO
     * @param includeToSubjectId include output subject id
     * @return List of output variables
     */
    private List getOutputVarsList(MapNodeDataDO mapNodeDataDO, boolean includeToSubjectId) throws ApplicationException {
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        List varInfoDOs = new ArrayList();
        List varsList = new ArrayList();
        varInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getFromSubjectId()); 

        // Use the varinfo DOs from the from and to subjects
        for(int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex++) {
            VarInfoDO varInfoDO = (VarInfoDO) varInfoDOs.get(varInfoDOIndex);
            varsList.add(varInfoDO);
        }

        // FROM variables come first, then TO variables if requested. Names shared by both subjects
        // are not merged.
        if (includeToSubjectId) {
            varInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getToSubjectId()); 
            for(int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex++) {
                VarInfoDO varInfoDO = (VarInfoDO) varInfoDOs.get(varInfoDOIndex);
                varsList.add(varInfoDO);
            }
        }

        return varsList;
    }
    
    /**
     * Updates node state and sets nodes to be run to false (base class impl).
     *
     * @param maResultData results of the Multi-Access Calculation for update
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
        try {
            // A failed cell result is reported to the user as an SQL error.
            if ((maResultData instanceof MACellResultData) && (maResultData.getResultsOK() == false)) {
                Serializable[] args = { getNodeName() };
                getLog().error("An error has occurred processing the query for node: " + getNodeName()); 
                throw new UserException(ErrorCode.SQL_ERROR, args);
            }

            // The map query of a limited node is named with a "_MAP" suffix (see buildMAQuery), so
            // its result is only an intermediate step. The base-class update runs only for the
            // limit query, which carries the bare node ID, or for an unlimited map query, whose
            // name has no extension.
            String execCode = MANode.getNodeIDExt(maResultData.getName());

            if (null != execCode) {
                if (!execCode.equals("MAP")) {
                    super.updateAfterAsynchExecution(maResultData);
                }
            } else {
                super.updateAfterAsynchExecution(maResultData);
            }
        } catch (ApplicationException ae) {
            // we must mark as dirty, and mark all flowing nodes as runnable and then pass it up to caller
            markDirty();
            resetNodesRunnable();
            StringBuffer errMess = new StringBuffer(256);
            errMess.append("Failure updating after async execution in node "); 
            errMess.append(getNodeName());
            errMess.append(":"); 
            errMess.append(maResultData.getReturnCodes());
            getLog().error(errMess); 
            throw ae;
        }
    }

    /**
     * Get the list of sort variables that are not already variables of the TO or FROM subject
     * @param mapNodeDataDO map node data DO
     * @return list of sort variables
     */
    private List getSortVars(MapNodeDataDO mapNodeDataDO) throws ApplicationException {		
        List varsList = null;
        // The method returns null, not an empty list, when there are no sort variables;
        // buildMAQuery checks for that.
        if( mapNodeDataDO.getSortByList()!= null && mapNodeDataDO.getSortByList().size() > 0 ) {
            varsList = new ArrayList(mapNodeDataDO.getSortByList().size());
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            Iterator i = mapNodeDataDO.getSortByList().iterator();
            while (i.hasNext()) {
                SortByDO sdo = (SortByDO)i.next();
                VarInfoDO vido = dpml.getVarInfo(getSID(), sdo.getVarRef().getVarInfoId()); 

                // check for variable name dupes between sort and input and output
                boolean varFound = false;
                // A sort variable whose name matches a TO or FROM subject variable, ignoring case,
                // is left out. Example: sorting on "AGE" when FROM has "age" adds nothing.
                List toVarInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getToSubjectId()); 
                for (int toVarInfoDOIndex = 0; toVarInfoDOIndex < toVarInfoDOs.size(); toVarInfoDOIndex++) {
                    VarInfoDO toVarInfoDO = (VarInfoDO) toVarInfoDOs.get(toVarInfoDOIndex);
                    if (toVarInfoDO.getName().equalsIgnoreCase(vido.getName())) {
                        varFound = true;
                        break;
                    }
                }
                if ( !varFound ) {
                    List fromVarInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getFromSubjectId()); 
                    for (int fromVarInfoDOIndex = 0; fromVarInfoDOIndex < fromVarInfoDOs.size(); fromVarInfoDOIndex++) {
                        VarInfoDO toVarInfoDO = (VarInfoDO) fromVarInfoDOs.get(fromVarInfoDOIndex);
                        if (toVarInfoDO.getName().equalsIgnoreCase(vido.getName())) {
                            varFound = true;
                            break;
                        }
                    }
					if ( !varFound ) {
						// add it to the list
						varsList.add(vido);
					}
				}
			}
		}

		return varsList;
	}

    /**
     * Validate that the node is ready to execute.
     *
     * @param nodeData node data DO
     * @param async should the nodes be run asynchronously
     * @param logExceptions whether or not to log the exceptions
     * @param problemReport current list of problems
     * @return problem report representing any errors with the flow
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
        MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;

        // Subject checks are skipped for an initial node.
        if ( !isInitialNode() ) {
            if ("sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
                if(logExceptions) {
                    getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - tried to execute map node but map node 'FROM' subject ID is undefined"); 
                }
                // The report is created only when the first problem is found.
                if ( problemReport == null ) { 
                    problemReport = new ProblemReport();
                }
                problemReport = ProblemReport.addProblem(new MAProblem(
                    "userException", ErrorCode.LINKED_SUBJECT_MISMATCH, getNodeID(), getNodeName(), new String[]{ getNodeName() } ), problemReport );
            }
            if ("sAsSubjectNotDefined".equals(mnddo.getToSubjectId())) {
                if(logExceptions) {
                    getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - tried to execute map node but map node 'TO' subject ID is undefined"); 
                }
                if ( problemReport == null ) { 
                    problemReport = new ProblemReport();
                }
                problemReport = ProblemReport.addProblem(new MAProblem(
                    "userException", ErrorCode.NO_OUTPUT_SUBJECT, getNodeID(), getNodeName()), problemReport );
            }
        }

        ProblemReport tmpProblem = null;
        // The expression is checked only when one exists.
        if(null != mnddo.getSQLExpression()) {
            tmpProblem = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), mnddo.getSQLExpression(), getNodeID(), getNodeName());
        }
        if (null != tmpProblem) {
            if(logExceptions) {
                 getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - tried to multi execute select node without first selecting a variable or setting a value"); 
            }
            problemReport = ProblemReport.addAll(tmpProblem , problemReport);
        }

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
        return problemReport;
    }
    
    /**
     * Check to see if the Calculated DataItem with the given ID is in use by this node.
     * Base class handles Input Variables and Transformations, this adds line item support.
     * @param varInfoID the ID of the Calculated DataItem
     * @return <code>true</code> if the Calculated DataItem is in use on this node
     * @throws ApplicationException if there is an internal error
     */
    public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        boolean rval = false;
        // check the data map
        if(SQLExpressionDOCore.containsVarInfoID(getMapNodeDataDO().getSQLExpression(), varInfoID)) {
            rval = true;
        }
        if (rval == true) {
            return rval;
        } else {
            // nothing here, fall back to base class.
            return super.isCalculatedDataItemInUse(varInfoID);
        }
    }

    /**
     * Accepts node state change. Map nodes require an output subject before setting its state to be active.
     * @param nodeID node id that is reporting the new nodestate
     * @param nodeState the new nodestate
     */
    public void acceptNodeStateChange(String nodeID, int nodeState) throws ApplicationException {
         // make sure that there is an output subject before changing the state of this node
        if(!((MapNodeDataDO) getNodeDataDO()).getToSubjectId().equals("sAsSubjectNotDefined")) {
            super.acceptNodeStateChange(nodeID, nodeState);
         }
    }

    /**
     * Get the ID of the subject being mapped from.
     */
    protected String getInputSubjectID() throws ApplicationException {
        return ((MapNodeDataDO) getNodeDataDO()).getFromSubjectId();
    }

    /**
     * Get the ID of the subject being mapped to.
     */
    protected String getOutputSubjectID() throws ApplicationException {
        return ((MapNodeDataDO) getNodeDataDO()).getToSubjectId();
    }
    
    /**
     * Get the MapLimitStoredProcessData object to be used for stored process generation.
     *
     * @param maQuery ma query object
     * @param memberTableDO member table do
     * @param mnddo map node data DO
     * @return the new stored process data object
     */
    private MapLimitStoredProcessData getMapLimitData(MAQueryInterface maQuery, MemberTableDO memberTableDO, MapNodeDataDO mnddo) throws ApplicationException {

        MapLimitStoredProcessData mapLimitData = new MapLimitStoredProcessData(getSID());
        // The expected input columns are the FROM variables (plus any extra sort variables)
        // written by the map query, followed by all TO subject variables. They are copied into a
        // new list so the map interface's own list is not extended.
        List expectedColumns = new ArrayList(((MAMapInterface) maQuery.getInterface()).getFromSubjectVarList());
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List toSubjectVarList = dpml.getSubjectVariableList(getSID(), mnddo.getToSubjectId());
        expectedColumns.addAll(toSubjectVarList);

        // Any existing input descriptor is cleared, so the stored process sees exactly one
        // wide-table descriptor.
        mapLimitData.setInputTableDescriptor(null);
        mapLimitData.addInputTableDescriptor(buildInputWideTableDescriptor(memberTableDO, expectedColumns));

        return mapLimitData;
    }

    /**
     * Get the list of subject var info DOs that are valid for this node.
     * @return list of subject var info DOs
     */
    public List getSubjectVars() throws ApplicationException {
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // These are the variables of the TO subject.
        return dpml.getSubjectVariableList(getSID(), getOutputSubjectID());
    }

    /**
     * Overriden to update node state for input node removal.
     * @param node ID of the node being removed
     */
    public void removeInputNode(String node) throws ApplicationException {
        super.removeInputNode(node);
        setNodeState(updateNodeState()); // in case the node's output was mismatched with its input being removed
    }

    /**
     * Overriden to keep the TO subject of a deduping node when an output link is removed.
     */
    public void removeOutputNode(String node) throws ApplicationException {
        String subjectToPreserve = null;
        MapNodeDataDO mnddo = getMapNodeDataDO();
        if (null != mnddo) {
            // A deduping node's TO subject is captured before unlinking so it can be restored
            // afterwards.
            if (mnddo.getRemoveDups()) {
                subjectToPreserve = mnddo.getToSubjectId();
            }
        }

        try {
            super.removeOutputNode(node);
        } finally {
            // The subject is restored in the finally block, so it holds even if the base class
            // throws, and only while the node is still deduping.
            if (null != subjectToPreserve) {
                MapNodeDataDO curDO = getMapNodeDataDO();
                if (null != curDO) {
                    if (curDO.getRemoveDups()) {
                        curDO.setToSubjectId(subjectToPreserve);
                    }
                }
            }
        }
    }

    /**
     * Overriden here to prevent links from being made that mismatch subjects.
     */
    public void addInputNode(String node) throws ApplicationException {
        MANode upNode = getMAFlow().getMANodeReference(node);

        if (null != upNode) {
            MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();

            // The upstream tree subject is looked up without trusting its dependent nodes.
            String upSubject = upNode.findTreeSubject(true, false, getInitialTraversedNodes(false));
            if (!"sAsSubjectNotDefined".equals(upSubject)) {
                // A defined upstream subject that differs from FROM clears FROM to undefined
                // before the link is made. An undefined upstream subject leaves FROM as it is.
                if (!upSubject.equals(mnddo.getFromSubjectId())) {
                    mnddo.setFromSubjectId("sAsSubjectNotDefined");
                }
            }
        }
        super.addInputNode(node);
    }

    /**
     * Overriden here to update the node status in case it goes from undefined to defined.
     */
    public void addOutputNode(String node) throws ApplicationException {
        getMAFlow().getMANodeReference(node);

        super.addOutputNode(node);

        setNodeState(updateNodeState());
    }

    public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
        // Only IDs found in itemIDs are replaced. A sort reference or expression node without a
        // mapping keeps its ID.
        if ( (itemIDs != null) && (getMapNodeDataDO() != null)) {
            DataPatternManagerBean dataPatternManagerBean = WebAppContext.getDataPatternManagerBean();
            if ( getMapNodeDataDO().getSortVarRef() != null ) {
                String newFieldID = itemIDs.get(getMapNodeDataDO().getSortVarRef().getVarInfoId());
                if ( newFieldID != null ) {
                    VarInfoDO varInfoDO = dataPatternManagerBean.getVarInfo(getSID(), newFieldID);
                    getMapNodeDataDO().getSortVarRef().setVarInfoDO(varInfoDO);
                }
            }

            if(null != getMapNodeDataDO().getSQLExpression()) { 
                UpdateCalcItems updateCalcItems = new UpdateCalcItems(itemIDs, getSID());
                getMapNodeDataDO().getSQLExpression().executeOnNodes(updateCalcItems);
            }
        }
        super.updateReferencedItemIDs(itemIDs);
    }

	/**
     * Get the map node data DO from the base node data DO.
     *
     * @return map node data DO
     */
    private MapNodeDataDO getMapNodeDataDO() throws ApplicationException {
        if(getNodeDataDO() != null) {
            return (MapNodeDataDO) getNodeDataDO();
        } 
        return null;

    }
    
    /**
     * Get the subjects that the given FROM subject can be mapped to.
     *
     * @param fromSubjectID the FROM subject ID
     * @return the related subjects, or null if there are none
     */
    private List getValidToSubjects(String fromSubjectID) throws ApplicationException {
        List rval = null;

        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

        // The method returns null, not an empty list, when FROM is undefined, unknown or related
        // to no other subject. The FROM subject itself is never included.
        if ((null != fromSubjectID) && !"sAsSubjectNotDefined".equals(fromSubjectID)) {
            SubjectDO fromSubject = dpMgr.getSubject(getSID(), fromSubjectID);
            if (null == fromSubject) {
                return null;
            }

            List subjects = dpMgr.getSubjects(getSID());

            Iterator iter = subjects.iterator();
            while (iter.hasNext()) {
                SubjectDO subject = (SubjectDO) iter.next();
                if (!subject.equals(fromSubject) && fromSubject.getSubjectRelationship(subject) != "None") {
                    if (rval == null) {
                        rval = new ArrayList();
                    }
                    rval.add(subject);
                }
            }
        }

        return rval;
    }
    
    /**
     * Refuse to call the base class method, we aren't even a subject node.
     */
    protected boolean isInputSubjectMismatch(String subjectID) throws ApplicationException {
        return false;
    }

    /**
     * Called internally as part of setting subject, recurses to downstream nodes.
     *
     * @param fromInput true if input, otherwise output
     * @param subjectID to be adopted
     * @param traversedNodes traversed nodes
     */
    protected void propagateTreeSubject(boolean fromInput, String subjectID, Set traversedNodes) throws ApplicationException {
        if (fromInput) {
            // call came from the input
            if (getMapNodeDataDO().getFromSubjectId().equalsIgnoreCase(subjectID)) {
                if (2 == getNodeState()) {
                    markDirty();
                    setNodeState(updateNodeState());
                }
            } else {
                if (!"sAsSubjectNotDefined".equalsIgnoreCase(subjectID)) {
                    // A deduping node whose TO subject is not reachable from the new FROM drops
                    // its FROM to undefined instead of changing TO.
                    if (!canAcceptInputSubject(subjectID, false)) {
                        getMapNodeDataDO().setFromSubjectId("sAsSubjectNotDefined");
                    } else {
                        ((MapNodeDataDO) getNodeDataDO()).setFromSubjectId(subjectID);

                        // looks good, so now we go on and check to see whether we can persist or discard the output subject ID
                        String oldSubject = getMapNodeDataDO().getToSubjectId();
                        // TO is recomputed for the new FROM. It may stay the same, be taken from
                        // downstream, default to the first related subject, or become undefined.
                        String outputSubject = tryGetSubjectFromOutput(getMapNodeDataDO());
                        getMapNodeDataDO().setToSubjectId(outputSubject);
                        getMapNodeDataDO().setSubjectID(outputSubject);
    
                        if ( !oldSubject.equalsIgnoreCase(outputSubject) && !"sAsSubjectNotDefined".equals(outputSubject)) {
                            /*
                             * Old output subject was replaced with another subject, so possible downstream mismatches must be eliminated.
                             * A deduping map node keeps its output subject, so it cannot get here.
                             */
    
                            if (getMapNodeDataDO().getRemoveDups()) {
                                throw new CodingException(new IllegalStateException());
                            }
    
                            breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(outputSubject));
    
                            propagateTreeSubject(true, outputSubject, getOutputNodeIDList(), getInitialTraversedNodes(true));
                        }
                    }
                }
                markDirty();
                setNodeState(updateNodeState());
            }
        } else {
            // call came from output
            if (canAcceptOutputSubject(subjectID)) {
                // When the call comes from the output side, an initial node clears its FROM.
                if (isInitialNode()) {
                    getMapNodeDataDO().setFromSubjectId("sAsSubjectNotDefined");
                }
                if ((!subjectID.equals(getMapNodeDataDO().getToSubjectId()))) {
                    getMapNodeDataDO().setToSubjectId(subjectID);
                    getMapNodeDataDO().setSubjectID(subjectID);
                    markDirty();
                    setNodeState(updateNodeState());
                }

                // Downstream nodes are told of the subject even when TO did not change.
                propagateTreeSubject(true, subjectID, getOutputNodeIDList(), traversedNodes);
            } else {

                // If the output subject is refused, a defined FROM paired with a different TO is
                // an inconsistent state and raises a coding error.
                if(!getMapNodeDataDO().getFromSubjectId().equals("sAsSubjectNotDefined") && 
                    !getMapNodeDataDO().getToSubjectId().equalsIgnoreCase(subjectID)) {
                    throw new CodingException(new IllegalStateException());
                }
            }
        }
    }

    /**
     * Check for compatibility when we aren't making any changes.
     */
    protected boolean canAcceptInputSubject(String subjectID) throws ApplicationException {
        return canAcceptInputSubject(subjectID, true);
    }

    /**
     * Check whether we can actually set to subjectID, and optionally throw an exception if not.
     * 
     * Side effects: none
     * 
     * @param subjectID candidate subject
     * @param throwException true to throw a UserException instead of returning false
     */
    protected boolean canAcceptInputSubject(String subjectID, boolean throwException) throws ApplicationException {
        // The undefined marker is always acceptable.
        if ("sAsSubjectNotDefined".equals(subjectID)) {
            return true;
        }

        MapNodeDataDO mnddo = getMapNodeDataDO();

        // Only deduping nodes restrict their input. The current TO must be one of the subjects
        // related to the candidate FROM, compared ignoring case. Non-deduping nodes accept any
        // input subject.
        if ((mnddo != null) && mnddo.getRemoveDups()) {

            String targetID = mnddo.getToSubjectId();
            List<SubjectDO> subjects = getValidToSubjects(subjectID);

            if (null != subjects) {

                for (SubjectDO subj : subjects) {
                    if (targetID.equalsIgnoreCase(subj.getId())) {
                        return true;
                    }
                }

            }

            if (throwException) {
                throw new UserException(ErrorCode.MAP_BAD_INPUT_SUBJECT);
            } 

            return false;

        }
        return true;
    }

    protected boolean canAcceptOutputSubject(String subjectID) throws ApplicationException {
        // An undefined candidate, an initial node, or an undefined FROM or TO accepts any output
        // subject.
        if ("sAsSubjectNotDefined".equals(subjectID) ||
            isInitialNode() ||
            "sAsSubjectNotDefined".equals(getMapNodeDataDO().getToSubjectId()) ||
            "sAsSubjectNotDefined".equals(getMapNodeDataDO().getFromSubjectId()) ) {
            return true;
        } else if (subjectID != null && subjectID.equals(getMapNodeDataDO().getToSubjectId())) {
            return true;
        } else if (isValidOutputSubject(subjectID, getMapNodeDataDO())) {
            // A related subject is accepted only when no downstream node holds a subject of its
            // own.
            String treeSubject = findTreeSubject(false, true, getOutputNodeIDList(), getInitialTraversedNodes(true));

            if ("sAsSubjectNotDefined".equals(treeSubject)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Find a tree subject either by running through the I/O chain or by using a cached value.
     */
    protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException {
        // The node is marked as traversed before anything else, so cyclic traversals stop here.
        traversedNodes.add(getNodeID());

        if (forInput) {
            // When asked for its input side, the node reports FROM only if dependent nodes are
            // trusted, and undefined otherwise.
            if (trustDepNodes) {
                return getInputSubjectID();
            } else {
                return "sAsSubjectNotDefined";
            }
        }

        // Non-initial and deduping nodes answer with their own TO when it is defined; otherwise
        // the question is passed downstream.
        if ((!isInitialNode()) || getMapNodeDataDO().getRemoveDups()) {
            String rv = "sAsSubjectNotDefined";

            rv = getOutputSubjectID();

            if (!"sAsSubjectNotDefined".equals(rv)) {
                return rv;
            }
        }

        return findTreeSubject(trustDepNodes, true, getOutputNodeIDList(), traversedNodes);
    }

    protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
        // map nodes have dependencies on their inputs only -- simply because if their output were moved, they would lose awareness of the code that
        // the user put into their FROM subject list

        return forInput;
    }

    protected String getAcceptableSubject(String defaultSubject, boolean isInput) throws ApplicationException {
        MapNodeDataDO mnddo = getMapNodeDataDO();

        if (isInput) {

            // A deduping node that cannot take the offered input keeps its current FROM.
            if (mnddo.getRemoveDups()) {
                if (!canAcceptInputSubject(defaultSubject, false)) {
                    return mnddo.getFromSubjectId();
                }
            }

            return defaultSubject;
        } else {

            // A non-deduping node whose FROM counts as undefined takes whatever output subject is
            // offered.
            if (!mnddo.getRemoveDups()) {
                if ("sAsSubjectNotDefined".equals(getObjectiveFromSubject(mnddo))) {
                    return defaultSubject;
                }
            }

            if (isValidOutputSubject(defaultSubject, mnddo)) {
                return defaultSubject;
            } else if ("sAsSubjectNotDefined".equals(defaultSubject)) {
                return mnddo.getToSubjectId();
            } else {
                // The trailing underscore makes this value differ from the undefined marker, so
                // equality checks against "sAsSubjectNotDefined" do not treat it as undefined.
                return "sAsSubjectNotDefined_"; // a kind of NULL
            }
        }
    }

    private boolean isValidOutputSubject(String subject, MapNodeDataDO nodeData) throws ApplicationException {
        if ("sAsSubjectNotDefined".equals(subject)) {
            return false;
        }

        // A deduping node accepts only its current TO. Any other node accepts any subject related
        // to FROM, ignoring case.
        if (nodeData.getRemoveDups()) {
            return nodeData.getToSubjectId().equalsIgnoreCase(subject);
        } else {

            List acceptableSubjects = getValidToSubjects(nodeData.getFromSubjectId());
            if (acceptableSubjects != null) {
                Iterator iter = acceptableSubjects.iterator();

                while (iter.hasNext()) {

                    SubjectDO sdo = (SubjectDO) iter.next();
                    if (subject.equalsIgnoreCase(sdo.getId())) {
                        return true;
                    }

                }
            }

        }
        
        return false;
    }

    /**
     * Get the output subject based on our current input subject.
     */
    private String tryGetSubjectFromOutput(MapNodeDataDO mnddo) throws ApplicationException {
        String rval = "sAsSubjectNotDefined";

        // The order of preference is: the current TO if still valid, then a valid subject found
        // downstream, then the first related subject. With FROM undefined, the result stays
        // undefined.
        if (isValidOutputSubject(mnddo.getToSubjectId(), mnddo)) { 
            rval = mnddo.getToSubjectId();
        } else if ( !"sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) { 
            // see our output node or those downstream for best match, if null then use default picking algorithm from valid list
            String treeSubject = findTreeSubject(false, true, getOutputNodeIDList(), getInitialTraversedNodes(true)); 
            if ("sAsSubjectNotDefined".equals(treeSubject)) { 
                // no subject found -- pick the first valid subject
                List outSubjects = getValidToSubjects(mnddo.getFromSubjectId());
                if ( (outSubjects != null) && !outSubjects.isEmpty()) {
                    rval = ((SubjectDO) outSubjects.get(0)).getId(); 
                }
            } else {
                if (isValidOutputSubject(treeSubject, mnddo)) {
                    rval = treeSubject;
                }
            }
        }

        return rval;
    }

    /**
     * Returns the FROM subject unless the only input is the head node, otherwise ret val is undefined.
     */
    private String getObjectiveFromSubject(MapNodeDataDO nodeData) throws ApplicationException {
        String rval = "sAsSubjectNotDefined";

        String headNodeID = getMAFlow().getHeadNodeID();
        // The flag starts true, so a node with no inputs also yields undefined. Example: inputs
        // [head] give undefined; inputs [head, other] give the stored FROM subject.
        boolean hasOnlyHeadNode = true;

        Iterator iter = getInputNodeIDList().iterator();
        while (hasOnlyHeadNode && iter.hasNext()) {
            if ( !headNodeID.equals(iter.next())) {
                hasOnlyHeadNode = false;
            }
        }

        if (!hasOnlyHeadNode) {
            rval = nodeData.getFromSubjectId();
        }

        return rval;
    }
    
    /**
     * Overriding here to throw separate caches in for input and output directions.
     */
    protected boolean hasUndirectedTreeLoop(boolean fromInput, String nodeId, Set traversedNodes) throws ApplicationException {
        traversedNodes.add(getNodeID());
        List nodesToUse = fromInput ? getInputNodeIDList() : getOutputNodeIDList();

        return hasUndirectedTreeLoop_helper(!fromInput, nodeId, nodesToUse, traversedNodes);
    }
    
	/**
     * Sanity Check is called just after the MAFlow has been loaded; delegates to the base class.
     *
     * @param problemReport current problem report DO
     * @return the problem report
     */
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.sanityCheck(problemReport);

        return problemReport;
    }
    
    protected int updateNodeState() throws ApplicationException {
        int nodeState = super.updateNodeState();

        if (((MapNodeDataDO) getNodeDataDO()).isContainsInvalidFieldReference()) {
            /*
             * Ensure this node will be fix'ed when it wakes up to the UI, where there will be UI-specific code to fix it.
             */
            nodeState = 2;
            setNodeState(nodeState);
        }

        return nodeState;
    }
    
    /**
     * Provide the information for clipboard copy paste.
     * @param nodeDescriptor descriptor of the node being pasted
     * @param xOffset the x offset to add to current node's X coordinate for paste
     * @param yOffset the y offset to add to current node's Y coordinate for paste
     * @param old2NewNodeIDMap A map of old campaign nodeIDs with new campaign nodeIDs
     * @param pr current problems
     * @return problems created with this call appended to pr (current problems)
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
        MapNodeDataDO pasteNodeDDO = (MapNodeDataDO) getMapNodeDataDO();
        MapNodeDataDO copiedNodeDDO = (MapNodeDataDO) nodeDescriptor.getNodeDataDO();
        pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);
        // When there are no inputNodes OR if no inputNode nodes have been pasted, the FROM/TO subjectid must be undefined
        List<String> copiedInputNodes = copiedNodeDDO.getInputNodes();
        if ((copiedInputNodes == null) || (copiedInputNodes.size() == 0)) {
            pasteNodeDDO.setFromSubjectId("sAsSubjectNotDefined");
            pasteNodeDDO.setToSubjectId("sAsSubjectNotDefined");
        } else {
            // Only the first copied input is checked. If it was not pasted along, FROM and TO are
            // reset.
            CINodeID inCiNodeId = new CINodeID(copiedInputNodes.get(0));
            CINodeID pasteInCiNodeId = old2NewNodeIDMap.get(inCiNodeId);
            if (pasteInCiNodeId == null) {
                pasteNodeDDO.setFromSubjectId("sAsSubjectNotDefined");
                pasteNodeDDO.setToSubjectId("sAsSubjectNotDefined");
            }
        }
        int newNodeState = updateNodeState();
        setNodeState(newNodeState);
        return pr2;
    }    

    /**
     * Validates whether this node can be copied within the given copy set.
     * @param copySetNodes the list of node IDs that are proposed to be copied
     * @return descriptor of this node's copy description
     */
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        return copydes;
    }

    /**
     * Create a description for the clipboard which allows proper handling of copy & paste operation.
     * @param copySetNodes the set of node IDs being copied with this node
     * @param currentClipboard the clipboard entries collected at this point 
     * @return information for clipboard entry
     */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
        CINodeClipboardEntry nodeClipboardEntry = null;
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
        if ( nodeCopyDescription.isCopyable()) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        } else {
            // A node that cannot be copied still gets an entry, so its problems can be attached
            // below.
            nodeClipboardEntry = new CINodeClipboardEntry();
        }
        if ( ProblemReport.hasProblems( nodeCopyDescription.getProblemReport() )) {
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(),  nodeClipboardEntry.getProblemReport()));
        }
        return nodeClipboardEntry;
   }    

    /**
     * Overridden so that map nodes have additional data copied to the message object.
     */
    public NodeDataVO toNodeDataVO( SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
        MapNodeDataVO result = new MapNodeDataVO();
        MapNodeDataDO mapNode = (MapNodeDataDO)nodeDataDO;

        nodeDataDO.updateNodeDataVO(result);

        List<MapToSubjectVO> validSubjects = new ArrayList<MapToSubjectVO>();

        result.fromSubjectId    = mapNode.getFromSubjectId();
        result.refineOutput     = mapNode.getRemoveDups();
        result.subjectRule      = mapNode.getSubjectRule();
        result.recordLimit      = mapNode.getRecordLimit();
        // The list is assigned before it is filled, so the VO sees the entries added below.
        result.validSubjects    = validSubjects;
        result.mappingCriteria  = SQLExpressionDOCore.getSelectCriteria(this, mapNode.getSQLExpression());

        /*
         * Copy the required subject from the DO to the VO
         */
        result.subjectID        = mapNode.getToSubjectId();

        /*
         * Build and copy the list of valid To subjects from the subjects and relationships lists
         */
        SubjectDO fromSubject = null;

        if (result.fromSubjectId == null || result.fromSubjectId.equals("sAsSubjectNotDefined")) {
            /*
             * The Map Node does not have a From subject defined so all other subjects are valid. Add them all with the relationship of OneToOne
             * which is always valid.
             */
            List<SubjectDO> subjects = DataPatternManager.getInstance().getSubjects(sid);

            for (SubjectDO subject : subjects) {
                MapToSubjectVO mapSubject = new MapToSubjectVO();
                subject.updateSubjectVO(mapSubject);
                mapSubject.subjectRelationship = "OneToOne"; 
                validSubjects.add(mapSubject);
            }
        } else {
            List<SubjectDO> subjects = DataPatternManager.getInstance().getSubjects(sid);

            for (SubjectDO subject : subjects) {
                if (result.fromSubjectId.equals(subject.getId())) {
                    fromSubject = subject;
                    break;
                } 
            }
            
            for (SubjectDO subject : subjects) {
                // The FROM subject itself, matched by identity, is left out.
                if (fromSubject == subject) {
                   continue; 
                }
                
                String relationship = fromSubject.getSubjectRelationship(subject);
                if (relationship != "None") {
                    MapToSubjectVO mapSubject   = new MapToSubjectVO();
                    subject.updateSubjectVO(mapSubject);
                    mapSubject.subjectRelationship  = relationship;
                    validSubjects.add(mapSubject);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Updates the node data DO from the message object.
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        MapNodeDataDO mapNode = (MapNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
        MapNodeDataVO mapNodeVO = (MapNodeDataVO)nodeDataVO;
        
        /*
         *  Map the criteria metadata
         */
        mapNodeVO.mappingCriteria = mapSelectedCriteriaMetadata(mapNodeVO.mappingCriteria);
        
        /*
         * Set any filter criteria
         */
        SQLExpressionDO sqlExpression = null;
        // When criteria are present, the existing expression is reused if there is one, and
        // updateSQLExpression works on it. No criteria leaves sqlExpression null, which clears the
        // filter.
        if (mapNodeVO.mappingCriteria != null && mapNodeVO.mappingCriteria.size() > 0) {
            sqlExpression = mapNode.getSQLExpression();
            if (sqlExpression == null) {
                sqlExpression = new SQLExpressionDO();
            }
        }
        
        /*
         * In case the filter was cleared, we need to persist that state
         */
        mapNode.setSQLExpression(sqlExpression);

        if(sqlExpression != null) {
            SQLExpressionDOCore.updateSQLExpression(this, null, mapNodeVO.mappingCriteria, sqlExpression);
        }

        mapNode.setRemoveDups(mapNodeVO.refineOutput);
        mapNode.setSubjectRule(mapNodeVO.subjectRule);
        mapNode.setRecordLimit(mapNodeVO.recordLimit);
        mapNode.setToSubjectId(mapNodeVO.subjectID);

        return mapNode;
    }

    public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
    }
    
    public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException {
        return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
    }

    public List<HistogramValueVO> getHistogramMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return SQLExpressionDOCore.getHistogramMetadata(getSID(), criteria);
    }
    
    public SelectCriteriaVO runSelectCriteria(SelectCriteriaVO criteria) throws ApplicationException, RemoteException {
        return getNodeHelper().calculateLineItemCounts(criteria);
    }
}
