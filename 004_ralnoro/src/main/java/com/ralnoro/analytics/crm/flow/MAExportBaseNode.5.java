package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.ConsolidatedExportData;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportMergedInputTableStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.ExportMergedWidenStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used as the base class for a node to Export a subject.
 */
public abstract class MAExportBaseNode extends MANonSQLNode {

    /**
     * Build a query that includes the widened table joins and takes the place of the normal query built for export 
     * node.  The query executes on the merged input table and is filtered by the refinement queries if any.
     * Set this query to the task list.
     *
     * @param ced ConsolidatedExportData
     * @param  exportList   List of export definitions DOs.
     * @param  userID       The login ID of the user who executes the task.
     * @param  async        A flag indicating if this is an asynchronous execution.
     * @param  taskSequence TaskSequence to add the query and ETL.
     * @param  executionType String type of execution.
     * @param  sequenceNbr An integer representing the monotonically increasing sequence number.
     * @param  inputNodeID Identifies the source export node.
     * @param forceExecution  if true, all tasks will be executed regardless of whether their output already exists or not.
     * @param produceExports  Boolean, when true, indicates that ExportTasks should be generated for this node
     * @return List of FlowKeyValuePairs consisting of node ID + CellExportInfo
     * @throws ApplicationException if an exception occurs.
     *
     */
    public List<com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair> buildWidenedQuery(
        final ConsolidatedExportData ced,
        final List<ExportDO> exportList,
        final String userID,
        final boolean async,
        final TaskSequence taskSequence,
        final String executionType,
        final int sequenceNbr,
        final String inputNodeID,
        final boolean  forceExecution,
        final boolean  produceExports) throws ApplicationException {

//      Get manager
        final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

//      Create table to hold widened results
        final MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
        // The merge STP writes this table, and the join branch later reads it back as its
        // MATableSet.
        final String mergedTableName = wideTableDO.getTableName();

//      Create the STP to Populate the merged table input
        final ExportMergedInputTableStoredProcessData mergeSTP = new ExportMergedInputTableStoredProcessData(getSID(), mergedTableName);
        // One output mapping per table mapping, keyed by the map key. Null mapping lists
        // contribute nothing here and yield no cells in the loop below.
        for (Map.Entry<String, List<ConsolidatedExportData.TableMapping>> tmm : ced.getTableMapping().entrySet()) {
            for (final ConsolidatedExportData.TableMapping m : MAUtil.nonNullList(tmm.getValue())) {
                mergeSTP.addOutputTableMapping(tmm.getKey(), m.getOutputTableName());
            }
        }
        // Both STPs and the widened query use the input subject, not getSubjectID().
        mergeSTP.setSubject(getInputSubjectID());

        final StoredProcessInterface mergeSPI = dpml.createStoredProcess(getSID(), mergeSTP);
        MAQueryInterface maQuery = dpml.createMAQuery(getSID());
        maQuery.setInterface(mergeSPI);
        // Example: unique name "N" with sequence 3 gives "N_M_C3". This name is the merge STP's
        // dependency key.
        maQuery.setName(getUniqueTaskName() + "_M_C" + sequenceNbr);
        setQueryProperties(maQuery);

//      Enforce previous additions of node_name and node_id to properties.
        Map propMap = maQuery.getProperties();
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        propMap.put("query_type", "widen");

//      Make sure to set up the correct execution rule:
        final List precedenceList = new ArrayList(ced.getAllPrecedence());
        // The merge STP waits on every precedence task of the consolidated data, taken as a
        // separate list.
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceList));

//      Save STP name to add to remaining query's exeRule later
        final String mergedSTPName = maQuery.getName();

        // Registered before maQuery is reused for the widened query below, so this refers to the
        // merge STP task.
        addWideTableQuery (maQuery);

        taskSequence.add (maQuery);

        final List<String> tasksDependedOn = new ArrayList<String>();
        tasksDependedOn.add(maQuery.getName());

        // From here maQuery is the widened query, reading the input subject.
        maQuery = dpml.createMAQuery(getSID(), getInputSubjectID());
        setQueryProperties (maQuery);

        //  Collect the distinct export variable IDs attached to this communication node.
        final List<String> exportDefinitionVariableList = MAUtil.nonNullList(FlowExportUtilities.extractExportVarIDList(exportList, getNodeID(), getSID(), inputNodeID));
        final List      subjectVarList = getSubjectVars();
        maQuery.setExport (true);
        maQuery.setPreserveRows (true);

        //  The widened query writes to a newly generated table.
        String widenedTableName = getCIFlow().getTableFactory().generateTableName();
        maQuery.setMember(widenedTableName);

        // Set only on the filtered-table branch. On the join branch it stays null, so the widened
        // query's precedence then holds only the merge STP name.
        QueryInterfaceAndPrecedenceList refinementQueryComponents = null;
        QueryInterfaceAndPrecedenceList refinementQIAP  = ced.getQueryInterfaceAndPrecedence();

        List refinementQueryInterfaces = refinementQIAP == null ?
                                            null :
                                            refinementQIAP.getInterfaceList();

        Map subjectTableRefinements = null;

        // In filtered-table mode the refinements become subject refinement filters instead of
        // joins. The widened query then waits on the data-pattern base components as well as the
        // refinement components.
        if (MAUtil.useFilteredTableExport(getSID())) {
            final QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList ();
            allPrecedence.addAll(ced.getDataPatternBaseAndPrecedence());
            if (null != refinementQIAP) {
                allPrecedence.addAll(refinementQIAP);
            }
            subjectTableRefinements = createSubjectTableRefinements(getSubjectID(), allPrecedence, dpml, taskSequence, sequenceNbr, false);
            maQuery.setSubjectRefinementFilters(subjectTableRefinements);
            refinementQueryComponents = allPrecedence;
            refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
        } else {
            //  It looks like we do have to do the more manual and complicated joins.
            final MATableSetInterface ts = new MATableSet (getSID(), mergedTableName, getInputSubjectID());
            maQuery.setInterface(ts);


            //  Add in the refinement queries.
            if(refinementQueryInterfaces != null) {

                ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(getSubjectID());
                final Object baseInterface = maQuery.getInterface();
                // Sized for the base table set plus every refinement interface.
                final List fullQueryInterfaceList = new ArrayList (refinementQueryInterfaces.size () + 1);
                fullQueryInterfaceList.add(baseInterface);
                if (MAUtil.useStoredProcessTextRefinement(getSID())) {
                    // The combined expression ANDs the base table set with every refinement. The
                    // refinement-only expression becomes the separate refinement filter.
                    fullQueryInterfaceList.addAll (reflectCloneList (refinementQueryInterfaces));
                    final SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", fullQueryInterfaceList);
                    // Every node in the expression is set to this node's subject before the filter
                    // is created.
                    sqlExpr.executeOnNodes(tableSubjectSetter);
                    final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                    maQuery.setInterface(dpf);
                    final SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", refinementQueryInterfaces);
                    refinementExpr.executeOnNodes(tableSubjectSetter);
                    final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), refinementExpr);
                    maQuery.setRefinementFilter(refinementInterface);
                } else {
                    final List<AbstractNodeDO> joinedTables = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                    final List<AbstractNodeDO> otherFilters = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                    final List refinementClone = reflectCloneList (refinementQueryInterfaces);
                    SQLExpressionDOCore.splitRefinementCriteria(getSID(), getNodeDataDO(), getSubjectID(), refinementClone, joinedTables, otherFilters);
                    fullQueryInterfaceList.addAll (joinedTables);
                    // In the split path, the joined tables go into the main interface. The
                    // remaining filters, plus a not-null subject filter, form the refinement
                    // filter, so rows with a null subject are dropped there.
                    otherFilters.add (IQueryUtil.createNotNullSubjectDPF (getNodeDataDO(), getSID(), getInputSubjectID()).getSQLExpression().getRootNode());
                    final SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", fullQueryInterfaceList);
                    sqlExpr.executeOnNodes(tableSubjectSetter);
                    final DataPatternFilterInterface dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
                    maQuery.setInterface(dpf);
                    final SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", otherFilters);
                    refinementExpr.executeOnNodes(tableSubjectSetter);
                    // Only the refinement expression is marked for select-in handling. The main
                    // expression is not.
                    refinementExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
                    final DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), refinementExpr);
                    maQuery.setRefinementFilter(refinementInterface);
                }

            }
        }


        maQuery.setSubjectId(getInputSubjectID());

        // Example: with a unique task name "N" and sequence 3, this gives "N_C3" for "ExecByCB"
        // and "N_W3" for any other or null type. The sibling tasks are "N_M_C3" and
        // "N_WIDEN_STP_C_3".
        final StringBuffer queryName = new StringBuffer(32);
        queryName.append(getUniqueTaskName());
        if (executionType != null) {
            if (executionType.equals("ExecByCB")) queryName.append("_C");
            else {
                queryName.append("_W");
            }
        } else {
            queryName.append("_W");
        }

        //  New names should be constructed for each widening query based on the sequenceNbr
        queryName.append(sequenceNbr);
        maQuery.setName(queryName.toString());


        //  Enforce previous additions of node_name and node_id to properties.
        propMap = maQuery.getProperties();
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        propMap.put("query_type", "widen");

        //  We really don't have to set this and tell the server that
        //  this is such a trivial query for performance reasons anyway
        maQuery.setSupportGettingCount(false);


        //  Output variables: the subject variables plus the exported variables.
        final List exportVariableList = new ArrayList();
        // Subject variables come first, followed by the export variables in list order.
        exportVariableList.addAll(subjectVarList);
        if(exportDefinitionVariableList != null){

            final Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
            while(exportVarIDIterator.hasNext()){
                final String vid = (String)exportVarIDIterator.next();

                // Any lookup failure becomes a UserException naming only the node. The first
                // unknown variable stops the build.
                try {
                    exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                }catch (ApplicationException ae) {
                    final Serializable[] args = {getNodeName()};
                    throw new UserException(ErrorCode.VAR_INFO_NOT_FOUND, args);
                }
            }
        }


        maQuery.setOutputVarsList(exportVariableList);

        final List precedenceTaskList = new ArrayList();
        // Order of waits: the merge STP first, then each refinement component's precedence list in
        // order. Null inner lists are skipped.
        precedenceTaskList.add(mergedSTPName);
        if (refinementQueryComponents != null) {
            final List listOfLists = refinementQueryComponents.getPrecedenceList ();
            if (listOfLists != null) {
                final Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator ();
                while (refinementComponentPrecedenceListIterator.hasNext ()) {
                    final List refinementComponentPrecedenceList = (List)refinementComponentPrecedenceListIterator.next ();
                    if (refinementComponentPrecedenceList != null) {
                        precedenceTaskList.addAll (refinementComponentPrecedenceList);
                    }
                }
            }
        }
        // This call receives the same precedence list. The execution rule below is built from that
        // list only after the call returns.
        maQuery.setReplacementItemTables(buildDataItemReplacementTables (getSubjectID(), subjectTableRefinements, exportVariableList, dpml, taskSequence, precedenceTaskList, sequenceNbr));
        //  Create an overall execution rule.
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

        addWideTableQuery (maQuery);

        taskSequence.add(maQuery);
        final String singleWidenedQueryName = maQuery.getName();

        // The widen STP reads the table the widened query writes.
        final ExportMergedWidenStoredProcessData wideSTP = new ExportMergedWidenStoredProcessData(getSID(), widenedTableName);

        //  Setup the cell info and corresponding task name for responding to the caller.
        final String wideSTPTaskName = getUniqueTaskName() + "_WIDEN_STP_C_" + sequenceNbr;

        // The cell descriptors wait on this name before any task carries it. The widen STP added
        // at the end must be named exactly this, or the returned cells would depend on a task that
        // never runs.
        final List<String> tasksToWaitOn = new ArrayList<String>(1);
        tasksToWaitOn.add(wideSTPTaskName);




        final List<FlowKeyValuePair> rv = new ArrayList<FlowKeyValuePair> ();

//      Each returned cell depends on the widen STP task
        for (List<ConsolidatedExportData.TableMapping> tml : ced.getTableMapping().values()) {
            for (final ConsolidatedExportData.TableMapping m: MAUtil.nonNullList(tml)) {
                //  Setup the output table for the cell.
                final MemberTableDO exportInputTableDO = getMAFlow().getNewMemberTableDO();
                // Each descriptor gets its own copy of the wait list.
                final MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(exportInputTableDO, new ArrayList (tasksToWaitOn), true);

                final MarketingCellNodeDataDO cellDO = m.getCellDO();

                final CellExportInfo cei = new CellExportInfo(memberTableDescriptor, cellDO, null);
                // The cell is keyed by its own node ID, so the cell DO must also be a NodeDataDO.
                final FlowKeyValuePair fkvp = new FlowKeyValuePair(((NodeDataDO)cellDO).getNodeId(), cei);
                rv.add(fkvp);

                // The mapping runs from the cell's output table name to the new per-cell table.
                wideSTP.addOutputTableMapping(m.getOutputTableName(), exportInputTableDO.getTableName());
            }
        }


        wideSTP.setSubject(getInputSubjectID());

        final StoredProcessInterface wideSPI = dpml.createStoredProcess(getSID(), wideSTP);
        maQuery = dpml.createMAQuery(getSID());
        setQueryProperties(maQuery);
        maQuery.setInterface(wideSPI);
        // Must equal wideSTPTaskName, the dependency given to every descriptor in the returned
        // list.
        maQuery.setName(wideSTPTaskName);

        //  Enforce previous additions of node_name and node_id to properties.
        propMap = maQuery.getProperties();
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        propMap.put("query_type", "widen");

        final List<String> widenedDependency = new ArrayList<String>(1);
        widenedDependency.add (singleWidenedQueryName);
        // The widen STP runs only after the single widened query finishes.
        maQuery.setExeRule(FlowUtility.getExecutionRule(widenedDependency));

        taskSequence.add(maQuery);

        return rv;
    }

    
    /**
     * Build a query without refinement.
     * Set output variable list to subject variables plus exported variables.
     * Add the query into task list.
     *
     * @param exportDOList         List of export definitions DOs.
     * @param dpBaseAndPrecedence DataPatternBaseAndPrecedence containing the input interface and
     *                             corresponding precedence task list for a given node.
     * @param userID               The login ID of the user who executes the task.
     * @param async                A flag indicating if this is an asynchronous execution.
     * @param taskSequence         TaskSequence to add the query and ETL.
     * @param executionType        String type of execution.
     * @param sequenceNbr          An integer representing the monotonically increasing sequence number.
     * @return MemberTableDescriptor identifying the output table for this task and its dependent tasks
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if an exception occurs.
     */
    protected MemberTableDescriptor buildWideningQueryWithoutRefinement(
        List exportDOList,
        DataPatternBaseAndPrecedence dpBaseAndPrecedence,
        String userID,
        boolean async,
        TaskSequence taskSequence,
        String executionType,
        int sequenceNbr)
        throws ApplicationException {

//		Variable to contain the Table name where the SubjectValues and ExportValues will be
//		contained.
        String cellOrWideTableName = null;
        MemberTableDescriptor cellOrWideTableDescriptor = null;

        List exportDefinitionVariableList   = FlowExportUtilities.extractExportVarIDList(exportDOList, getNodeID(), getSID(), null);
        List subjectVarList = getSubjectVars();
        // A query is built only when non-subject variables are exported. Otherwise the input table
        // is reused as it stands.
        if(FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList)){
            // Get manager
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            // Create queryInterface
            MAQueryInterface maQuery = dpml.createMAQuery(getSID());
            MADataPatternBaseInterface inputInterface = dpBaseAndPrecedence.getInterface();
            setQueryProperties(maQuery);
            maQuery.setInterface(inputInterface);
            maQuery.setExport (true);
            maQuery.setPreserveRows (true);

            //  Apply the not-null subject filter to the main query, after optimization.
            maQuery.setSubjectId(getInputSubjectID());
            // The not-null subject filter is applied after optimization, so rows without a subject
            // ID never reach the output table.
            maQuery.setPostOptimizationFilter(IQueryUtil.createNotNullSubjectDPF(getNodeDataDO(), getSID(), getInputSubjectID()));

            StringBuffer queryName = new StringBuffer(32);
            queryName.append(getUniqueTaskName());
            if (executionType != null) {
                if (executionType.equals("ExecByCB"))
                    queryName.append("_C");
                else {
                    queryName.append("_W");
                }
            } else {
                queryName.append("_W");
            }
            // The name uses the current value. The increment stays local to this call.
            queryName.append(sequenceNbr++);
            maQuery.setName(queryName.toString());
            setQueryProperties(maQuery);

            // Enforce previous addition of query_type to properties.
            Map propMap = maQuery.getProperties();
            propMap.put("query_type", "widen");

            //  We really don't have to set this and tell the server that
            //  this is such a trivial query for performance reasons anyway
            maQuery.setSupportGettingCount(false);


            //  Let us make sure our output table can be deleted.
            MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
            cellOrWideTableName = wideTableDO.getTableName();

            List exportVariableList = new ArrayList();
            exportVariableList.addAll(subjectVarList);
            // The first variable whose info cannot be found aborts the loop and is reported as
            // VAR_INFO_NOT_FOUND for this node.
            try {
                if(exportDefinitionVariableList != null){
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while(exportVarIDIterator.hasNext()){
                        String vid = (String)exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(getSID(), vid));
                    }
                }
            }catch (ApplicationException ae) {
                Serializable[] args = {getNodeName()};
                throw new UserException(ErrorCode.VAR_INFO_NOT_FOUND, args);
            }
            maQuery.setOutputVarsList(exportVariableList);
            maQuery.setMember(cellOrWideTableName);
            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(wideTableDO);
            // Recording the new table as created by this task lets it be deleted later.
            maQuery.setTablesCreatedByTask(tablesToDelete);
            List precedenceTaskList = new ArrayList();
            if (dpBaseAndPrecedence.getPrecedentTaskList() != null) {
                precedenceTaskList.addAll (dpBaseAndPrecedence.getPrecedentTaskList ());
            }
            //  Create an overall execution rule.
            maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
            taskSequence.add(maQuery);

            List<String> tasksToWaitOn = new ArrayList<String>(1);
            tasksToWaitOn.add(maQuery.getName());
            // Callers wait only on this query. The query itself waits on the input precedence
            // tasks.
            cellOrWideTableDescriptor = new MemberTableDescriptor (wideTableDO, tasksToWaitOn, true);

            addWideTableQuery (maQuery);
        } else {
            //  Only subject variables are exported, so the input table set is used directly.
            if (!(dpBaseAndPrecedence.getDataPatternBaseInterface() instanceof MATableSet)) {
                StringBuffer errMess = new StringBuffer();
                errMess.append ("buildWideningQueryWithoutRefinement called with dpBaseAndPrecedenc that is not a TableSet for node ");
                errMess.append(getNodeName());
                getLog().error(errMess);
                throw new CodingException (errMess.toString());
            }

            cellOrWideTableName = ((MATableSet) dpBaseAndPrecedence.getDataPatternBaseInterface()).getTableName();
            MemberTableDO memberTableDO = new MemberTableDO(cellOrWideTableName);
            // The precedence list here may be null, as the query branch above treats it as
            // nullable.
            cellOrWideTableDescriptor = new MemberTableDescriptor (memberTableDO, dpBaseAndPrecedence.getPrecedentTaskList (), true);
        }

        return cellOrWideTableDescriptor;

    }

    /**
     * Checks whether a device export node is executable.
     *
     * @param   exportDO ExportDO
     * @param   pr       existing ProblemReport
     * @return  ProblemReport.
     * @throws  ApplicationException if an exception occurs.
     */
    public ProblemReport validateExportDOExecutable(ExportDO exportDO, ProblemReport pr)
    throws ApplicationException
    {

        // Built only when debug is enabled. Every later use is guarded by the same check, so it is
        // never dereferenced while null.
        StringBuffer stb = null;
        if (getLog().isDebugEnabled()) {
            stb = new StringBuffer(120);
            stb.append("Node Name:" + getNodeName() + ", Node ID:" + getNodeID());
        }

        // A missing ExportDO is the only problem reported in that case. All other checks need it.
        if (exportDO == null) {
            // addProblem returns the report to use, so pr must be reassigned each time. Several
            // problems can accumulate in one call.
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDO, getNodeID(), getNodeName()), pr);
            if (getLog().isDebugEnabled()) {
                // Messages are appended to the same buffer, so a later debug line repeats the
                // earlier failures.
                stb.append(" - executability validation failed due to communication node with no ExportDO");
                getLog().debug(stb);
            }
        } else {
            if (exportDO.getDestinationName() == null) {
                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_NAME, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) {
                    stb.append(" - executability validation failed due to communication node with no Destination Name");
                    getLog().debug(stb);
                }
            }

            ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
            if (exportDefinitionDO == null) {
                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDEFINITIONDO, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) {
                    stb.append(" - executability validation failed due to communication node with no ExportDefinitionDO");
                    getLog().debug(stb);
                }
            }

            final MAConfigInterface iface = WebAppContext.getMAConfigBean();

            try {
                // The destination path check is skipped while a migration is in progress.
                if (!iface.isMigrationInProgress(getSID())) {
                    if(!exportDO.isPathValidated()){
                        pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_PATH, getNodeID(), getNodeName()), pr);
                        if (getLog().isDebugEnabled()) {
                            stb.append(" - executability validation failed due to communication node with invalid export destination path");
                            getLog().debug(stb);
                        }
                    }

                }
            } catch (RemoteException e) {
                // The remote failure is rethrown as an ApplicationException, ending validation
                // without returning the report.
                throw new ApplicationException (e);
            }

            List lineItems = exportDO.getLineItems();
            // Both a null and an empty line-item list count as exporting no fields.
            if (lineItems == null || lineItems.size() == 0) {
                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORT_FIELDS, getNodeID(), getNodeName()), pr);
                if (getLog().isDebugEnabled()) {
                    stb.append(" - executability validation failed due to communication node with export definition with no fields being exported.");
                    getLog().debug(stb);
                }
            }
        }

        return pr;
    }


}
