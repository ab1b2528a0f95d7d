/*
 * Defines a flow node that turns the members of its single input node into export queries and
 * appends them to a task sequence. It builds one query per export definition, or a single flat
 * export when there are none, and in synchronous runs it executes them at once. The run path
 * validates the node, asks the input node for its data pattern, widens that pattern with
 * buildWideningQuery, and passes the resulting member table descriptor and refinement where clause
 * to FlowExportUtilities to build each query. getNodeExecutionAttributeList repeats the same build
 * against a scratch task sequence only to report the SQL. The other methods keep the node state,
 * validation problems and copy/paste data in step with the ExportNodeDataDO that the constructor
 * installs and that every other method casts to.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.client.ExportManagerHome;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.ejb.CreateException;

/**
 * Implements both copy/paste interfaces: pasteNodeDataDO and updateFromOldNodeDescriptor bring the
 * data across, and pastePostReconnectionUpdate fixes refinement references and export definitions
 * after node IDs have been remapped.
 */
public class MAExportNode extends MAExportBaseNode implements
        CINodeCopyPaste, PastePostReconnectionUpdate {

    /**
     * Passes the fixed node type code 15 to the base class, then replaces the node data with an
     * empty ExportNodeDataDO keyed by this node's ID and name. Every later cast of getNodeDataDO
     * to ExportNodeDataDO depends on this.
     */
    public MAExportNode(MAFlow maFlow, String nodeID) throws ApplicationException 
    {
        super(15, maFlow, nodeID);
        setNodeDataDO(new ExportNodeDataDO(getNodeID(), getNodeName()));
    }

    /**
     * Append the tasks necessary to execute this node to the specified task
     * sequence so that they will run in the correct order.
     * 
     * {@inheritDoc}
     */
    @Override
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, 
                boolean produceExports) 
            throws ApplicationException 
    {
        // Check if modifications are locked
        if(produceExports)
        {
            // Only runs that actually produce exports need the flow to be modifiable; a run with
            // produceExports false skips this check.
            getMAFlow().assertCanModify();
        }
        
        // The base class supplies its own wait list. It is returned unchanged unless this method
        // builds or executes at least one query.
        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);

        MAQueryInterface maQuery = null;
        MemberTableDescriptor upstreamMemberTableDescriptor = null;

        // Queries are built on every synchronous run, but on an asynchronous run only when this
        // node is not yet in the task sequence, so the node's queries are added once. When async
        // is false this block always runs, so maTasks is non-null for the execution loop below
        // unless an exception is thrown.
        if (!async || !super.isInTaskSequence()) {
            try {

                // A validation failure marks the flow dirty, puts the node in state 2 and aborts
                // before any task is added.
                ProblemReport problemReport = this.validateNodeIsExecutable(
                        getNodeDataDO(), async, true, null);
                if (ProblemReport.hasProblems(problemReport)) {
                    markDirty();
                    setNodeState(2);
                    throw new UserException(problemReport);
                }

                // A caller may pass no sequence. A new flow-type sequence for this session is then
                // created, so the upstream tasks and the export tasks share one list.
                if (maTasks == null) {
                    maTasks = new TaskSequence(getSID(),
                            TaskType.TASK_TYPE_FLOW);
                }

                // The export reads from exactly one input node. A marketing cell input also
                // supplies cell data to the export info; for any other input cellDO stays null.
                MANode inputNode = getOnlyInputNode();

                MarketingCellNodeDataDO cellDO = null;
                if (inputNode instanceof MarketingCellNode)
                    cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();

                // checks if there are no export definitions, switch to flat file export
                List exportData = ((ExportNodeDataDO) getNodeDataDO())
                        .getExportDOList();
                // An empty list counts the same as a null one: both send the run to the flat
                // export branch.
                boolean hasExportDef = exportData != null
                        && exportData.size() > 0;

                // Asking the input node for its data pattern may append that node's own tasks to
                // maTasks, so they come before the export queries in the sequence.
                DataPatternBaseAndPrecedence dpbap = inputNode.getDPForTS(
                        userId, async, maTasks, forceExecution, produceExports);

                MemberTableDescriptorPlusWhereClause upstreamMemberTableDescriptorPlusWhereClause = null;
                // Returns both the member table descriptor and a refinement where clause. The
                // fixed label and the 0 argument are passed through as given.
                upstreamMemberTableDescriptorPlusWhereClause = buildWideningQuery(exportData,
                    dpbap, userId, async, maTasks, "ExecByUI",
                    0,
                    inputNode.getNodeID(), forceExecution, produceExports);
                // Only the descriptor is taken here; the refinement where clause is read from the
                // same result when the cell export info is built.
                upstreamMemberTableDescriptor = upstreamMemberTableDescriptorPlusWhereClause.getMemberTableDescriptor();


                // Get the precedence list if this is not a table descriptor
                List precedenceTaskList = null;
                // A null descriptor leaves the precedence list null, so the export queries are
                // built without precursor tasks.
                if (upstreamMemberTableDescriptor != null)
                    precedenceTaskList = upstreamMemberTableDescriptor
                            .getPrecursorTaskList();
                CellExportInfo cellDescriptor = new CellExportInfo(
                    // fold refinement where clause in
                    upstreamMemberTableDescriptor, cellDO, upstreamMemberTableDescriptorPlusWhereClause.getRefinementWhereClause());

                // loopCount numbers the definition-driven queries from 1; it stays 0 in the flat
                // export branch.
                int loopCount = 0;
                MemberTableDO memberTableToCreate = null;

                if (hasExportDef) {
                    Iterator exportDefinitionIterator = exportData.iterator();
                    while (exportDefinitionIterator.hasNext()) {
                        loopCount++;
                        ExportDO exportDO = (ExportDO) exportDefinitionIterator
                                .next();

                        // Only the final definition gets a member table to create; earlier ones
                        // pass null. With three definitions, queries 1 and 2 have no table, while
                        // query 3 creates it and becomes the last task, whose name this method
                        // returns.
                        if (exportDefinitionIterator.hasNext() == false) {
                            // this is the last query, so make it create the
                            // temp table
                            setMemberTableDO(getMAFlow().getNewMemberTableDO());
                            memberTableToCreate = getMemberTableDO();
                        }
                        // CCC Info for export definitions
                        ExportCccInfo cccInfo = new ExportCccInfo(getSID());
                        List cccIdMap = new ArrayList(1);
                        FlowExportUtilities.buildNodeExportCccData(exportDO,
                                cccInfo, cccIdMap, this, cellDescriptor, null, 
                                FlowUtility.getListExportDelimiterValue(getSID()));

                        List inputTableDescriptorList = null;
                        if (upstreamMemberTableDescriptor != null) {
                            inputTableDescriptorList = new ArrayList(1);
                            inputTableDescriptorList
                                    .add(upstreamMemberTableDescriptor);
                        }

                        // The false flag marks a definition-driven query. The node's subject ID
                        // and the upstream precedence list are passed with the per-definition loop
                        // count.
                        maQuery = FlowExportUtilities.buildExportQuery(getMAFlow()
                                .getSID(), getMAFlow().getUser(),
                                null,
                                exportDO, cccInfo, cccIdMap,
                                getMAFlow().getCampaignID(), getMAFlow().getId(),
                                getNodeID(), false, memberTableToCreate, null,
                                loopCount, null, null,
                                getNodeDataDO().getSubjectID(),
                                precedenceTaskList);

                        getLog().info(
                                "Added export definition " + exportDO.getName()
                                        + " for node " + getNodeName()
                                        + " to task sequence.");
                        // Queries are appended in list order, so they run in the order of the
                        // export definitions.
                        maTasks.add(maQuery);
                    }
                } else {

                    // CCC Info for export definitions
                    ExportCccInfo cccInfo = new ExportCccInfo(getSID());
                    
                    // The flat export is a single query, so it always creates the member table.
                    setMemberTableDO(getMAFlow().getNewMemberTableDO());
                    memberTableToCreate = getMemberTableDO();

                    List cccIdMap = new ArrayList(1);

                    List inputTableDescriptorList = null;
                    if (upstreamMemberTableDescriptor != null) {
                        inputTableDescriptorList = new ArrayList(1);
                        inputTableDescriptorList
                                .add(upstreamMemberTableDescriptor);
                    }

                    // This flat export differs from the definition-driven queries by a null export
                    // definition, a true flag, loopCount 0 and a null subject ID.
                    maQuery = FlowExportUtilities.buildExportQuery(getMAFlow()
                            .getSID(), getMAFlow().getUser(),
                            null,
                            null, cccInfo, cccIdMap,
                            getMAFlow().getCampaignID(), getMAFlow().getId(),
                            getNodeID(), true, memberTableToCreate, null,
                            loopCount, null, null, null,
                            precedenceTaskList);

                    getLog().info(
                            "Added export without export definition for node "
                                    + getNodeName() + " to task sequence.");
                    maTasks.add(maQuery);
                }
            } catch (ApplicationException ae) {
                markDirty();
                resetNodesRunnable();
                getMAFlow().unlockAllNodesInTaskSequence(maTasks);
                getLog().error(ae.getLocalizedMessage());
                throw ae;
            }

        }

        // The node is marked even when the block above was skipped, so later asynchronous calls
        // add nothing more for this node.
        markInTaskSequence();

        // A synchronous run executes every task in the sequence in insertion order, including any
        // the input node added, and updates this node's data after each one.
        if (!async) {
            // Execute the returned tasks if they are not part of a Task Sequence
            Iterator taskIter = maTasks.iterator();
            while (taskIter.hasNext()) {
                maQuery = (MAQueryInterface) taskIter.next();
                maQuery.execute();
                postSyncExecutionUpdate(maQuery, (ExportNodeDataDO) getNodeDataDO());
            }
        }

        // Return a list with the last task name
        if (maQuery != null) {
            // In a synchronous run maQuery is the last task executed; in an asynchronous run it is
            // the last query built. Callers then wait on that single task name instead of the base
            // class's list.
            tasksToWaitOn = new ArrayList(1);
            tasksToWaitOn.add(maQuery.getName());
        }

        return tasksToWaitOn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pasteNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
        // Only the export definitions, seeds and description are taken from the pasted data; this
        // node keeps its own data object.
        ExportNodeDataDO pastedNodeData = (ExportNodeDataDO) nodeData;
        ExportNodeDataDO existingNodeData = (ExportNodeDataDO) getNodeDataDO();
        existingNodeData.setExportDOList(pastedNodeData.getExportDOList());
        existingNodeData.setSeeds(pastedNodeData.getSeeds());
        existingNodeData.setNodeDescription(pastedNodeData.getNodeDescription());
    }

    /**
     * @return ExportManagerInterface
     * @throws ApplicationException
     */
    public static ExportManagerInterface getExportManagerInterface() throws ApplicationException {
        ExportManagerInterface exportManagerInterface = null;

        try {
            // Looks up the export manager home through EJBUtil and creates a bean from it. Both
            // creation failures and remote failures are wrapped in InfrastructureException, so
            // callers handle a single exception type.
            exportManagerInterface = ((ExportManagerHome) EJBUtil
                    .getEJB(ExportManagerHome.class)).create();
        } catch (CreateException ce) {
            throw new InfrastructureException("Unable to create ExportManager: ", ce);
        } catch (RemoteException re) {
            throw new InfrastructureException("Unable to create ExportManager: ", re);
        }
        return exportManagerInterface;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData)
            throws ApplicationException 
    {
        ProblemReport pr = null;
        // Problems from the three validations are collected in pr, checked against the incoming
        // data rather than thrown one by one, so the user sees all of them together.
        pr = validateExportAndInputSubjectMatch(nodeData,
            pr);
        ExportNodeDataDO exportNodeDataDO = (ExportNodeDataDO) nodeData;
        // First make sure export formats are ok
        pr = validateExportFormats(exportNodeDataDO, pr);
        
        pr = validateNoInvalidExportDefs(exportNodeDataDO.getExportDOList(), pr);
        // The new data is stored even when problems were found. It is stored before the state is
        // recomputed so that updateNodeState sees it.
        super.updateNodeDataDO(userID, nodeData);
        setNodeState(updateNodeState());
        //throw the collected runtime errors in the UI to notify the user. 
        if(ProblemReport.hasProblems(pr))
        {
        	// When there are problems, state 2 overrides whatever updateNodeState chose, and the
        	// UserException carries the whole report.
        	setNodeState(2);
        	throw new UserException(pr);
        }
    }

    /**
     * Update the nodeState attribute of this instance and mark the MAFlow dirty.
     * Derived instances may override this method for more detailed node state
     * determination. {@inheritDoc}
     */
    @Override
    protected int updateNodeState() throws ApplicationException 
    {

        // Starts from the base class state. A node without any export definition is forced to
        // state 2.
        int nodeState = super.updateNodeState();
        // see if any export types are defined
        if (!isHasExportDefinition()) {
            nodeState = 2;
        }
        
        //account for CC and campaign based export definitions with
        //campaign based collaboration 
        else if( (getExportDOList() != null) )
        {
        	// When definitions are present, any problem from the path check or the
        	// empty-definition check lowers the node to state 2. A state 3 from the base class is
        	// left as is here and is turned into 4 by setNodeState.
        	ProblemReport pr = null;
        	//validate that the paths are ok
        	pr = validateExportPaths(getExportDOList(), pr);
        	pr = validateNoInvalidExportDefs(getExportDOList(), pr);
        	
            if(ProblemReport.hasProblems(pr))
            {
            	nodeState = 2;
            }
           
        }
        else if (nodeState == 3) 
        {
            // Reached only when the data object flags a definition but the list is null.
            nodeState = 4;
        }

        return nodeState;
    }

    /**
     * State 3 is not allowed for this node; it is set to state 4 instead.
     * {@inheritDoc}
     */
    @Override
    public void setNodeState(int newState) throws ApplicationException {
        // Every state change in this class goes through here, so state 3 is never stored for this
        // node.
        if (newState == 3)
            newState = 4;
        super.setNodeState(newState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getNodeAttributeList() throws ApplicationException {

        // Extends the base attributes with one group per export definition, in list order.
        NodeAttributeList nodeAttrs = (NodeAttributeList) super
                .getNodeAttributeList();

        //
        // Export data
        //
        ExportNodeDataDO nodeData = (ExportNodeDataDO) getNodeDataDO();
        List exportDefinitionList = nodeData.getExportDOList();
        // Refinement attributes are added only when the list exists, even if it is empty. A null
        // list adds nothing beyond the base attributes.
        if (exportDefinitionList != null) {
            Iterator i = exportDefinitionList.iterator();

            while (i.hasNext()) {
                ExportDO xdo = (ExportDO) i.next();

                // Add the attribute info to the list
                nodeAttrs = addExportDOAttributes(xdo, nodeAttrs);
            }

            //
            // Refinement node attributes
            //
            nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);
        }

        return nodeAttrs;
    }

    /**
     * Used to provide node specific execution data.
     * {@inheritDoc}
     */
    @Override
    public List getNodeExecutionAttributeList() throws ApplicationException {
        // Builds against a scratch task sequence so the same widening and export query builders
        // can run for reporting only; no task is executed here.
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

        // Export data
        TaskSequence maTasks = new TaskSequence(getSID(),
                TaskType.TASK_TYPE_FLOW);
        // The finally block releases the node locks taken while the scratch sequence was filled,
        // even when building fails.
        try {
        List exportData = ((ExportNodeDataDO) getNodeDataDO())
                .getExportDOList();
        // A null list reports insufficient information. An empty list passes this check but
        // produces no SQL rows below.
        if (exportData == null) {
            nodeXAttrs
                    .add("",
                            FlowResources
                                    .getResource("AuditLogReport.InsufficientInfo.txt"));
        } else {
            MemberTableDescriptorPlusWhereClause upstreamMemberTableDescriptorPlusWhereClause = null;
            MemberTableDescriptor upstreamMemberTableDescriptor = null;
            MANode inputNode = getOnlyInputNode();

            // SQL is reported only in state 4 or 3; any other state adds the not-run message
            // instead.
            if (getNodeState() == 4
                    || getNodeState() == 3) {
                // Initialised before buildWideningQuery runs; the wide table queries are added to
                // the report at loopCount 1.
                initializeWideTableQueries();

                MarketingCellNodeDataDO cellDO = null;
                if (inputNode instanceof MarketingCellNode)
                    cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();

                // checks if there are no export definitions, switch to flat file
                // export
                boolean hasExportDef = exportData != null
                        && exportData.size() > 0;

                // Works like run, but with the flow's user, async true, forceExecution false and
                // produceExports false.
                DataPatternBaseAndPrecedence dpbap = inputNode.getDPForTS(
                        getMAFlow().getUser(), true, maTasks, false, false);

                upstreamMemberTableDescriptorPlusWhereClause = buildWideningQuery(
                    exportData, dpbap, getMAFlow().getUser(), true, maTasks,
                    "ExecByUI", 0,
                    inputNode.getNodeID(), false, false);
                upstreamMemberTableDescriptor = upstreamMemberTableDescriptorPlusWhereClause.getMemberTableDescriptor();

                // Get the precedence list if this is not a table descriptor
                List precedenceTaskList = null;
                if (upstreamMemberTableDescriptor != null)
                    precedenceTaskList = upstreamMemberTableDescriptor
                            .getPrecursorTaskList();
                CellExportInfo cellDescriptor = new CellExportInfo(
                    // fold refinement where clause in
                    upstreamMemberTableDescriptor, cellDO, upstreamMemberTableDescriptorPlusWhereClause.getRefinementWhereClause());

                int loopCount = 0;
                MemberTableDO memberTableToCreate = null;

                if (hasExportDef) {
                    Iterator exportDefinitionIterator = exportData.iterator();
                    while (exportDefinitionIterator.hasNext()) {
                        loopCount++;
                        ExportDO exportDO = (ExportDO) exportDefinitionIterator
                                .next();

                        if (exportDefinitionIterator.hasNext() == false) {
                            // this is the last query, so make it create the
                            // temp table
                            setMemberTableDO(getMAFlow().getNewMemberTableDO());
                            memberTableToCreate = getMemberTableDO();
                        }

                        // CCC Info for export definitions
                        ExportCccInfo cccInfo = new ExportCccInfo(getSID());
                        List cccIdMap = new ArrayList(1);
                        FlowExportUtilities.buildNodeExportCccData(exportDO,
                                cccInfo, cccIdMap, this, cellDescriptor, null, 
                                FlowUtility.getListExportDelimiterValue(getSID()));


                        // Wide table query attributes are added once, before the first
                        // definition's SQL.
                        if (loopCount == 1)
                            nodeXAttrs = FlowUtility.addWideTableQueryAttributes(
                                    getWideTableQueries(), nodeXAttrs);

                        // Built like the run-time queries but with a null subject ID. Only its SQL
                        // and its stored process description are used.
                        MAQueryInterface maQuery = FlowExportUtilities.buildExportQuery(
                            getMAFlow().getSID(), getMAFlow().getUser(), 
                            null, exportDO, cccInfo, cccIdMap, getMAFlow()
                                .getCampaignID(), getMAFlow().getId(),
                            getNodeID(), false, memberTableToCreate, null,
                            loopCount, null, null, null,
                            precedenceTaskList);

                        // Add the main SQL and SP. Metadata not needed

                        nodeXAttrs
                                .add(
                                        FlowResources
                                                .getResource("ExportNodeDocReport.SQL.txt")
                                                + exportDO.getName(),
                                        maQuery.getSql());

                        // Stored Process
                        nodeXAttrs.add(FlowUtility.getStoredProcessDescription(
                                maQuery, true));
                    }

                }

            } else { // Definitions exist
                // but not run yet
                nodeXAttrs
                        .add(
                                "",
                                FlowResources.getResource("AuditLogReport.ExportNotRun.txt"));
            }
        }

        } finally {
        getMAFlow().unlockAllNodesInTaskSequence(maTasks);
        }

        return nodeXAttrs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCalculatedDataItemInUse(String varInfoID)
            throws ApplicationException {
        // Scans every line item of every export definition for the variable ID. A match here
        // returns true without asking the base class.
        boolean rval = false;

        // Loop through all export definitions
        List exportDefinitions = ((ExportNodeDataDO) getNodeDataDO())
                .getExportDOList();
        if (exportDefinitions != null) {
            Iterator iter = exportDefinitions.iterator();
            while (iter.hasNext()) {
                ExportDO exportDO = (ExportDO) iter.next();

                // now loop through the export definition's lines for each
                // ExportDO
                ExportDefinitionDO exportDefinitionDO = exportDO
                        .getExportDefinitionDO();
                // A definition whose line item list is null is skipped.
                List lineItems = exportDefinitionDO.getLineItems();
                if (lineItems != null) {
                    ListIterator lineItemIterator = lineItems.listIterator();
                    while (lineItemIterator.hasNext()) {
                        ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) lineItemIterator
                                .next();
                        if (exportDefinitionLineItemDO.getVarID().equals(
                                varInfoID)) {
                            rval = true;
                            // break leaves only the line-item loop. The outer loop goes on, but
                            // rval stays true.
                            break;
                        }

                    }
                }
            }

        }

        // The base class decides only when no export line item uses the variable.
        if (rval == true) {
            return rval;
        }
        // try superclass
        return super.isCalculatedDataItemInUse(varInfoID);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        // Recomputes the refinement node list each time the UI asks for data, and marks the flow
        // dirty when the recomputed list differs from the stored one.
        ExportNodeDataDO nodeDataDO = (ExportNodeDataDO) super
                .getNodeDataDOForUI();
        List oldRefNodeList = nodeDataDO.getRefinementNodeList();
        List newRefNodeList = updateRefinementNodeList(oldRefNodeList);
        if (!isRefNodeListSame(oldRefNodeList, newRefNodeList)) {
            markDirty();
        }
        nodeDataDO.setRefinementNodeList(newRefNodeList);
        return nodeDataDO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) 
          throws ApplicationException
    {
      // Adds nothing to the base class reload; the report is passed through.
      problemReport = super.reloadSetup(problemReport);
      return problemReport;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ExportDO> getExportDOList() throws ApplicationException {
        // Returns null when the node has no data object, so callers must check before iterating.
        if (getExportNodeDataDO() != null)
            return getExportNodeDataDO().getExportDOList();
        else
            return null;
    }    
    
    /**
     * Returns the nodeDataDO cast as a ExportNodeDataDO.  Returns null if there is no
     * nodeDataDO. 
     * @return The nodeDataDO cast as a ExportNodeDataDO
     * @throws ApplicationException
     */
    private ExportNodeDataDO getExportNodeDataDO() throws ApplicationException
    {
      return (ExportNodeDataDO) getNodeDataDO();
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport)
      throws ApplicationException
    {
        // The report from the base check and the format check is passed into the cleansing step,
        // so the returned report holds all three sets of problems.
        problemReport = super.sanityCheck(problemReport);        
        problemReport = validateExportFormats((ExportNodeDataDO)getNodeDataDO(), problemReport);
        
        // Remove any comm and campaign level fields from the exportDOs
        // and report them to the user.  The export DOs are not copied
        // here, so the removal applies to the node's own list.
        CleansedExportDOList cleansedExportDOList = 
            removeCommCampExports(getExportDOList(), problemReport);
        // The node's list is replaced by the cleansed one before the state is recomputed, so
        // updateNodeState judges the definitions without the removed fields.
        getExportNodeDataDO().setExportDOList(cleansedExportDOList.getExportDOList());
        
        // Reset the state of the node in addition to our problem report        
        setNodeState(updateNodeState());        
        return cleansedExportDOList.getProblemReport();
    }


    /**
   	 * 
   	 * {@inheritDoc}
   	 */
    @Override
    public List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO ndo)
            throws ApplicationException {
        // Any other data object type yields null rather than an exception.
        if (ndo instanceof ExportNodeDataDO)
            return ((ExportNodeDataDO) ndo).getRefinementNodeList();
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public ProblemReport pastePostReconnectionUpdate(
      CINodeClipboardEntry nodeEntry, 
      List<CINodeClipboardEntry> nodeEntryList, 
      int xOffset,
      int yOffset,
      Map<CINodeID, CINodeID> old2NewNodeIDMap,
      String campDefID)
      throws ApplicationException
    {
      // Runs after the pasted nodes have new IDs. Refinement references from the clipboard copy
      // are remapped through old2NewNodeIDMap, export definitions are filtered for campDefID, and
      // then the paths are checked.
      ProblemReport pr = null;
      ExportNodeDataDO copyExportNodeDataDO = (ExportNodeDataDO)nodeEntry.getNodeDataDO();
      getExportNodeDataDO().setRefinementNodeList(
          updateRefinementListAfterPaste(
              copyExportNodeDataDO.getRefinementNodeList(), old2NewNodeIDMap));
      pr = filterExportDefsAfterPaste(campDefID, pr);
      
      // Validate export paths after pasting to make sure
      // they are ok
      if (getExportDOList() != null)
      {
        ProblemReport xpProblemReport = null;
        xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport);
        
        // Path problems mark the flow dirty, put the node in state 2 and are merged into the
        // returned report. Without problems the node state is left alone.
        if (ProblemReport.hasProblems(xpProblemReport))
        {
          markDirty();
          setNodeState(2);
          pr = ProblemReport.addAll(xpProblemReport,  pr);
        }
      }
      
      return pr;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor(
      CINodeClipboardEntry nodeDescriptor, 
      int xOffset,
      int yOffset,
      Map<CINodeID, CINodeID> old2NewNodeIDMap,
      ProblemReport pr)
        throws ApplicationException
    {
      // The base update runs first. Its report is extended only if copying the export data fails.
      ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

      try
      {
        ExportNodeDataDO pasteExportNodeDataDO = (ExportNodeDataDO)getExportNodeDataDO();
        ExportNodeDataDO copyExportNodeDataDO = (ExportNodeDataDO)nodeDescriptor.getNodeDataDO();

        pasteExportNodeDataDO.setDateModified(new Date());

        List<ExportDO> oldExportDOList = copyExportNodeDataDO.getExportDOList();
        List<ExportDO> newExportDOList = null; 
        if (oldExportDOList != null)
        {
          // Each export definition is cloned into a new list of the same size. A null source list
          // gives the pasted node a null list.
          newExportDOList = new ArrayList<ExportDO>(oldExportDOList.size());
          for (ExportDO oldExportDO : oldExportDOList)
          {
            newExportDOList.add((ExportDO)oldExportDO.clone());
          }
        }
        pasteExportNodeDataDO.setExportDOList(newExportDOList);
        // Seeds are cloned without a null check. A null value would throw a NullPointerException,
        // which the catch below records as a problem.
        pasteExportNodeDataDO.setSeeds((SeedsDO)copyExportNodeDataDO.getSeeds().clone());
        
        NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
        NodeDO pasteNodeDO = getNodeDO();
        
        // Node attributes are copied the same way, cloned one by one from the copied NodeDO into
        // this node's NodeDO.
        List<NodeAttributeDO> oldNodeAttributeDOList = copyNodeDO.getNodeAttributes();
        List<NodeAttributeDO> newNodeAttributeDOList = null;
        if (oldNodeAttributeDOList != null)
        {
          newNodeAttributeDOList = new ArrayList<NodeAttributeDO>(oldNodeAttributeDOList.size());
          for (NodeAttributeDO oldNodeAttributeDO : oldNodeAttributeDOList)
          {
            newNodeAttributeDOList.add((NodeAttributeDO)oldNodeAttributeDO.clone());
          }
        }
        pasteNodeDO.setNodeAttributes(newNodeAttributeDOList);
        
      }
      catch(Exception e)
      {
        // Any exception during the copy, checked or runtime, becomes one MAProblem for this node
        // instead of propagating.
        pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);
      }
      return pr2;
      
    }
    
    public boolean isHasExportDefinition() throws ApplicationException
    {
      // Reads the stored flag rather than inspecting the list, and returns false when there is no
      // node data.
      if (getExportNodeDataDO() == null)
        return false;
      else
        return getExportNodeDataDO().isHasExportDefinition();
    }
    
    /**
     * This method will remove all comm and camp level line items from the
     * export definitions
     * @param exportDOList
     * @param problemReport
     * @throws ApplicationException
     * @return A CleansedExportDOList object wrapping the export 
     * definition objects with all the applicable comm and camp references
     * removed. 
     */
    private CleansedExportDOList removeCommCampExports(List<ExportDO> exportDOList, ProblemReport problemReport)
      throws ApplicationException
   {
     // A null or empty list is returned as is, with the report unchanged.
     if (exportDOList == null || exportDOList.size() == 0)
       return new CleansedExportDOList(exportDOList, problemReport);

     //loop through the list
     List<ExportDO> cleanExportDOList = new ArrayList<ExportDO>(exportDOList.size());
     for (ExportDO exportDO : exportDOList)
     {
       //remove any lineitems that are at comm level
       List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
       List<ExportDefinitionLineItemDO> newLineItemList = null; 
       // newLineItemList stays null for a definition with no line items. That definition is then
       // reported as empty and left with null line items.
       if (exportDefinitionLineItemDOList != null && exportDefinitionLineItemDOList.size() > 0)
       {
         newLineItemList = new ArrayList(exportDefinitionLineItemDOList.size());
         for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList)
         {
           // Communication-level fields are always dropped; campaign-level fields are dropped only
           // when the flow is not a campaign flow. Example: items [comm X, campaign Y, node Z] in
           // a non-campaign flow keep only Z and add two problems.
           if (exportDefinitionLineItemDO.isFieldCommunicationLevel())
           {
             Serializable[] args = {exportDefinitionLineItemDO.getName(), exportDO.getName()};
             problemReport = ProblemReport.addProblem(
               new MAProblem("userException", ErrorCode.EXPORT_COMM_FIELD, getNodeID(), getNodeName(), args), problemReport);
           }
           //if this field is on the campaign level and 
           //the flow isn't a campaign flow then 
           //remove the field ref and report the problem
           else if (exportDefinitionLineItemDO.isFieldCampaignLevel() && 
                     !getCIFlow().isFlowCampaign())
           {
             Serializable[] args = {exportDefinitionLineItemDO.getName(), exportDO.getName()};
             problemReport = ProblemReport.addProblem(
               new MAProblem("userException", ErrorCode.EXPORT_CAMP_FIELD, getNodeID(), getNodeName(), args), problemReport);
           }
           else
           {
             newLineItemList.add(exportDefinitionLineItemDO);
           }
         }
       }
       // A definition whose fields were all removed gets an empty list and an
       // EXPORT_EMPTY_EXPORTDEF problem, but it still stays in the returned list.
       if (newLineItemList == null || newLineItemList.size() == 0)
       {
         Serializable[] args = {exportDO.getName()};
         problemReport = ProblemReport.addProblem(new MAProblem("userException", 
           ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(), args), problemReport);
       }
       
       //Replace the exportDO's lineitem list with the newly cleansed list        
       exportDO.setLineItems(newLineItemList);
       
       //Add the updated exportDO to the cleansed exportDOList
       cleanExportDOList.add(exportDO);
     }
     // Each ExportDO is changed in place and reused, so the cleansed list holds the same objects
     // as the input.
     return new CleansedExportDOList(cleanExportDOList, problemReport);
   }
    
    /**
     * This method will validate that there are no invalid export definitions.
     * @param exportDOList
     * @param problemReport
     * @throws ApplicationException
     */
    private ProblemReport validateNoInvalidExportDefs(List<ExportDO> exportDOList, ProblemReport problemReport)
      throws ApplicationException
    {
     // A null or empty list adds a single EXPORT_NO_EXPORTDEFS problem.
     if (exportDOList == null || exportDOList.size() == 0)
     {
       problemReport = ProblemReport.addProblem(new MAProblem("userException", 
           ErrorCode.EXPORT_NO_EXPORTDEFS, getNodeID(), getNodeName()), problemReport);
     }
     else
     {
       //loop through all the export defs, if one is even empty then report
       //an error because you should at least have a node level fields
       for (ExportDO exportDO : exportDOList)
       {
         // Each definition without line items adds its own EXPORT_EMPTY_EXPORTDEF problem, so two
         // empty definitions give two problems.
         List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
         if ( exportDefinitionLineItemDOList == null || exportDefinitionLineItemDOList.size() == 0)
         {
           Serializable[] args = {exportDO.getName()};
           problemReport = ProblemReport.addProblem(new MAProblem("userException", 
               ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(), args), problemReport);
         }
       }
     }
     // Returns the report that was passed in, extended, so callers can chain several validations
     // through one report.
     return problemReport;
    }
}
